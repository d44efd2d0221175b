/*
 * Renders the per-column heading of a group's totals row, which is the name of the total type
 * defined for that column, or nothing. The look comes from the group attribute's total header
 * settings. A heading cell is drawn opaque, with a raised bevel when selected, only when it has
 * text.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELLabel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Class used for rendering the total header's renderer for each column.
 */
public class ELTableGroupTotalHeaderRenderer extends ELLabel implements TableCellRenderer {
	/**
	 * The bevel border Border if the value is not null
	 */
	private Border bevelBorder;
	
	public ELTableGroupTotalHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof ELGroup) {			
			String headerTitle = ""; //$NON-NLS-1$
			
			ELGroup group = (ELGroup)value;
			// The first total whose column index equals the column argument supplies the title; a
			// null array, no match or a null type name all give an empty title.
			ELColumnTotal[] totals = group.getModel().getTotals();
			for (int i = 0; totals != null && i < totals.length; i++) {
				if (totals[i].getColumnIndex() == column) {
					headerTitle = totals[i].getTotalTypeName() == null ? "" : totals[i].getTotalTypeName(); //$NON-NLS-1$
					break;
				}
			}
			
			setText(headerTitle);
			
			// An empty title makes the cell non-opaque and borderless, so no background or border
			// is drawn for it.
			if (headerTitle.length() == 0) { //$NON-NLS-1$
				setOpaque(false);
				setBorder(null);
			} else {
				setOpaque(true);
				if (isSelected) {
					setBorder(getBevelBorder());
				} else {
					setBorder(null);
				}
			}
			
			ELGroupAttribute groupAttribute = group.getAttribute();
			setFont(groupAttribute.getTotalHeaderAttribute().getFont());
			setBackgroundGradientColor1(groupAttribute.getTotalHeaderAttribute().getBackgroundAttribute().getGradientColor1());
			setBackgroundGradientColor2(groupAttribute.getTotalHeaderAttribute().getBackgroundAttribute().getGradientColor2());
			setBackgroundGradientDirection(groupAttribute.getTotalHeaderAttribute().getBackgroundAttribute().getGradientDirection());
			setBackgroundNumberOfCycles(groupAttribute.getTotalHeaderAttribute().getBackgroundAttribute().getNumberOfCycles());
			setForegroundGradientColor1(groupAttribute.getTotalHeaderAttribute().getForegroundAttribute().getGradientColor1());
			setForegroundGradientColor2(groupAttribute.getTotalHeaderAttribute().getForegroundAttribute().getGradientColor2());			
			setForegroundGradientDirection(groupAttribute.getTotalHeaderAttribute().getForegroundAttribute().getGradientDirection());
			setForegroundNumberOfCycles(groupAttribute.getTotalHeaderAttribute().getForegroundAttribute().getNumberOfCycles());
		} else {
			// Non-group values only get the table font and their text; opacity, border and
			// gradients stay as the last call left them.
			setFont(table.getFont());
			setText(value.toString());
		}
		
		return this;
	}

    /**
     * The bevel border is created on first use and then shared by every later selected cell.
     */
    private Border getBevelBorder() {
    	if (bevelBorder == null) {
    		bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    	}
    	
        return bevelBorder;
    }
}
