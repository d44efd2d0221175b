/*
 * Paints java.sql.Date cells by loading each value into this one ELDateFieldSQL and returning it
 * for every cell, with the popup button and inner borders removed. Table colours are copied on the
 * first call and reused afterwards. The border is black for the focused cell and white otherwise,
 * and selection swaps the text field's colours.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.sql.Date;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ELDateFieldSQLCellRenderer extends ELDateFieldSQL implements TableCellRenderer{
    private Border focusBorder = BorderFactory.createLineBorder(Color.black);
    private Border unfocusedBorder = BorderFactory.createLineBorder(Color.white);
	private Color foregroundColor;
	private Color backgroundColor;
	private Color selectedForeground;
	private Color selectedBackground;

	public ELDateFieldSQLCellRenderer() {
		super();
		setupRenderer();
	}
	
	public ELDateFieldSQLCellRenderer(Date value) {
		super(value);
		setupRenderer();
	}
	
	private void setupRenderer(){
		// The popup button is hidden because a renderer is only used to paint and never receives
		// clicks.
		setVisibleButtonShowPopup(false);
		setBorder(null);
		getTextField().setBorder(null);

	}

	public Component getTableCellRendererComponent(
			JTable table,
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row,
			int column) {
		// The value must be a java.sql.Date or null, or the cast fails.
		setValue((Date)value);
		// These colours are cached from the first table rendered, so later colour changes on that
		// table are not picked up.
		if (foregroundColor==null)
			foregroundColor = new Color(table.getForeground().getRGB());
		if (backgroundColor==null)
			backgroundColor = new Color(table.getBackground().getRGB());
		if (selectedForeground==null)
			selectedForeground = new Color(table.getSelectionForeground().getRGB());
		if (selectedBackground==null)
			selectedBackground = new Color(table.getSelectionBackground().getRGB());
		if ( hasFocus )
			setBorder( focusBorder );
		else
			setBorder( unfocusedBorder );

		if ( isSelected ){
			getTextField().setForeground( selectedForeground );
			getTextField().setBackground( selectedBackground );
		}else{
			getTextField().setForeground( foregroundColor );
			getTextField().setBackground( backgroundColor );
		}
		
        return this;
	}

}
