/*
 * Renders Color cells by reusing itself, an ELColorField, for every cell: each call loads the
 * cell's value and sets a focus-dependent border before returning the same instance for the table
 * to paint.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ELColorFieldCellRenderer extends ELColorField implements TableCellRenderer {

    private Border focusBorder = BorderFactory.createLineBorder(Color.black);
    private Border noFocusBorder = BorderFactory.createLineBorder(Color.white);       
    
    public 	ELColorFieldCellRenderer()
    {
        super();
        configureRenderer();
    }

    public 	ELColorFieldCellRenderer(Color c)
    {
        super(c);
        configureRenderer();
    }
    
  	private void configureRenderer()
  	{
  		// The popup button is hidden because a renderer is only painted and never receives clicks.
  		this.setVisibleButtonShowPopup(false);
      setBorder(null);
  	}
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
        setValue((Color)value);
        // Focused cells get a black line border and all others a white one.
        if (hasFocus) 
            setBorder(focusBorder);            
         else 
            setBorder(noFocusBorder);            
                
        return this;
    }
}
