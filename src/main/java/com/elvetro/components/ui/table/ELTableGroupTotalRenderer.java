/*
 * Renders a group's total value for one column. The value is taken from the group's total result
 * at the column index and formatted with the format of the total defined for that column. Cells
 * with no value are drawn non-opaque and borderless, and filled ones are drawn opaque with a
 * raised bevel when selected, all styled from the group attribute's total settings.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELLabel;

import java.awt.Component;
import java.text.Format;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Class used for rendering the total renderer for each column.
 */
public class ELTableGroupTotalRenderer extends ELLabel implements TableCellRenderer {
	/**
	 * The bevel border Border if the value is not null
	 */
	private Border bevelBorder;
	
	public ELTableGroupTotalRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof ELGroup) {			
			ELGroup group = (ELGroup)value;
			Vector result = group.getTotalResult();
			
			Format format = null;
			
			ELColumnTotal[] totals = group.getModel().getTotals();
			// The matching total also sets the alignment; with no match, the alignment stays as
			// the previous call or the constructor's centre setting left it.
			for (int i = 0; totals != null && i < totals.length; i++) {
				if (totals[i].getColumnIndex() == column) {
					format = totals[i].getFormat();
					setHorizontalAlignment(totals[i].getHorizontalAlignment());
					break;
				}
			}
		
			// When the result is not null, it must hold an entry at this column index, or
			// Vector.get throws.
			Object o = result == null ? null : result.get(column);
			if (o == null) {
				setText(""); //$NON-NLS-1$
			} else if (format != null) {
				try {
					setText(format.format(o));
				} catch (IllegalArgumentException ex) {
					setText(o.toString());
				}
			} else {
				setText(o.toString());
			}
			
			if (o == null) {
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
			setFont(groupAttribute.getTotalAttribute().getFont());
			setBackgroundGradientColor1(groupAttribute.getTotalAttribute().getBackgroundAttribute().getGradientColor1());
			setBackgroundGradientColor2(groupAttribute.getTotalAttribute().getBackgroundAttribute().getGradientColor2());
			setBackgroundGradientDirection(groupAttribute.getTotalAttribute().getBackgroundAttribute().getGradientDirection());
			setBackgroundNumberOfCycles(groupAttribute.getTotalAttribute().getBackgroundAttribute().getNumberOfCycles());
			setForegroundGradientColor1(groupAttribute.getTotalAttribute().getForegroundAttribute().getGradientColor1());
			setForegroundGradientColor2(groupAttribute.getTotalAttribute().getForegroundAttribute().getGradientColor2());			
			setForegroundGradientDirection(groupAttribute.getTotalAttribute().getForegroundAttribute().getGradientDirection());
			setForegroundNumberOfCycles(groupAttribute.getTotalAttribute().getForegroundAttribute().getNumberOfCycles());
		
			return this;
		} else {
			// Non-group values keep the border, opacity, alignment and gradients from the previous
			// call.
			setFont(table.getFont());
			setText(value.toString());
			
			return this;
		} 
	}

    private Border getBevelBorder() {
    	if (bevelBorder == null) {
    		bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    	}
    	
        return bevelBorder;
    }
}
