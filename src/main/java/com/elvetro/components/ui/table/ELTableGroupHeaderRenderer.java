/*
 * Renders a group's header row as a label reading "column name: value", with an arrow icon that
 * shows whether the group is open. Each call to getTableCellRendererComponent rewrites the text,
 * font, gradient colours and icon on this one shared label and returns it, so anything a call does
 * not set stays as the previous call left it. The orientation given to setOrientation decides the
 * text alignment and which closed arrow is used. The three arrow icons are loaded lazily and kept
 * in fields.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELLabel;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Class used for rendering the header the group.
 */
public class ELTableGroupHeaderRenderer extends ELLabel implements TableCellRenderer {
	
	/**
	 * Each icon stays null until its getter first needs it, then is loaded from the classpath once
	 * and reused.
	 */
	private ImageIcon rightArrowIcon;
	private ImageIcon leftArrowIcon;
	private ImageIcon downArrowIcon;
	
	/**
	 * Stays null until setOrientation is called; getClosedIcon treats null as left-to-right.
	 */
	private ComponentOrientation orientation;
	
	/**
	 * Indicates whether to always display the opened icon.
	 */
	private boolean alwaysOpenedIcon;
	
	public ELTableGroupHeaderRenderer() {
		alwaysOpenedIcon = false;
		
		setOpaque(true);
	}
	
	/**
	 * Sets the orientation for the header's renderer
	 * 
	 * @param orientation The orientation to set
	 */
	public void setOrientation(ComponentOrientation orientation) {
		this.orientation = orientation;
		
		// Left-to-right puts the label at the left with the text after the arrow; right-to-left
		// mirrors both.
		if (orientation.isLeftToRight()) {
			setHorizontalAlignment(SwingConstants.LEFT);
			setHorizontalTextPosition(SwingConstants.TRAILING);
		} else {
			setHorizontalAlignment(SwingConstants.RIGHT);
			setHorizontalTextPosition(SwingConstants.LEADING);
		}
	}
	
	/**
	 * Sets whether the always opened icon (the "down" arrow icon) is always shown
	 * 
	 * @param alwaysOpenedIcon The alwaysOpenedIcon to set
	 */
	public void setAlwaysOpenedIcon(boolean alwaysOpenedIcon) {
		this.alwaysOpenedIcon = alwaysOpenedIcon;
	}

	/**
	 * Used for getting the header
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof ELGroup) {
			ELGroup group = (ELGroup)value;
			
			// A negative group column skips the model lookup and leaves the name empty.
			String columnName = ""; //$NON-NLS-1$
			if (group.getGroupColumn() >= 0) {
				columnName = table.getModel().getColumnName(group.getGroupColumn());
			}
			
			Object data = group.getValue(group.getGroupColumn());
			// For a column named City and a value Paris this gives "City: Paris"; a null or empty
			// name drops the prefix, and a null value drops the value part.
			setText((columnName == null || columnName.length() == 0 ? "" : (columnName + ": ")) + (data == null ? "" : data.toString()));  //$NON-NLS-1$//$NON-NLS-2$
			
			ELGroupAttribute groupAttribute = group.getAttribute();
			setFont(groupAttribute.getHeaderAttribute().getFont());
			setBackgroundGradientColor1(groupAttribute.getHeaderAttribute().getBackgroundAttribute().getGradientColor1());
			setBackgroundGradientColor2(groupAttribute.getHeaderAttribute().getBackgroundAttribute().getGradientColor2());
			setBackgroundGradientDirection(groupAttribute.getHeaderAttribute().getBackgroundAttribute().getGradientDirection());
			setBackgroundNumberOfCycles(groupAttribute.getHeaderAttribute().getBackgroundAttribute().getNumberOfCycles());
			setForegroundGradientColor1(groupAttribute.getHeaderAttribute().getForegroundAttribute().getGradientColor1());
			setForegroundGradientColor2(groupAttribute.getHeaderAttribute().getForegroundAttribute().getGradientColor2());			
			setForegroundGradientDirection(groupAttribute.getHeaderAttribute().getForegroundAttribute().getGradientDirection());
			setForegroundNumberOfCycles(groupAttribute.getHeaderAttribute().getForegroundAttribute().getNumberOfCycles());

			// alwaysOpenedIcon forces the down arrow even for a closed group.
			if (group.isOpened() || alwaysOpenedIcon) {
				setIcon(getOpenedIcon());
			} else {
				setIcon(getClosedIcon());
			}
		} else {
			// For other values only the font and text are set; the icon and gradient settings
			// remain from the previous call.
			setFont(table.getFont());
			setText(value.toString());
		}
		
		return this;
	}

	private ImageIcon getClosedIcon() {
		if (orientation == null || orientation.isLeftToRight()) {
			if (rightArrowIcon == null) {
				this.rightArrowIcon = new ImageIcon(getClass().
						getResource("/com/elvetro/components/resources/images/arrowRight.png")); //$NON-NLS-1$
			}
			
			return rightArrowIcon;
		} else {
			if (leftArrowIcon == null) {
				this.leftArrowIcon = new ImageIcon(getClass().
						getResource("/com/elvetro/components/resources/images/arrowLeft.png")); //$NON-NLS-1$
			}
			
			return leftArrowIcon;
		}
	}
	
	private ImageIcon getOpenedIcon() {
		if (downArrowIcon == null) {
			this.downArrowIcon = new ImageIcon(getClass().
					 getResource("/com/elvetro/components/resources/images/arrowDown.png")); //$NON-NLS-1$
		}
		
		return downArrowIcon;
	}

	/**
	 * Gets whether the always opened icon (the "down" arrow icon) is always shown
	 * 
	 * @return The alwaysOpenedIcon
	 */
	public boolean isAlwaysOpenedIcon() {
		return alwaysOpenedIcon;
	}
}
