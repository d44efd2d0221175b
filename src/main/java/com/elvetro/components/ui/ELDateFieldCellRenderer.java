/*
 * Paints Date cells by reusing itself, an ELDateField, as the stamp for every cell. Each call sets
 * the value, picks a border for focus and colours the inner text field for selection. The table's
 * four colors are copied on the first call and kept for all later cells.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ELDateFieldCellRenderer extends ELDateField implements TableCellRenderer {

    private Border focusBorder = BorderFactory.createLineBorder(Color.black);
    private Border noFocusBorder = BorderFactory.createLineBorder(Color.white);       
    
    private Color foreground;
    private Color background;

    private Color selectionForeground;
    private Color selectionBackground;      
    
    public 	ELDateFieldCellRenderer()
    {
				super();
        configureRenderer();
    }
    
    public 	ELDateFieldCellRenderer(Date date)
    {
				super(date);
        configureRenderer();
    }
    
  	private void configureRenderer()
  	{
  		// Only the popup button is hidden and both borders are cleared, leaving the text field as
  		// the visible cell content.
  		this.setVisibleButtonShowPopup(false);
      setBorder(null);
      getTextField().setBorder(null);
  	}
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
        setValue((Date)value);

        // Copying through getRGB yields an opaque plain Color. The fields are filled only while
        // null, so a change to the table's colors after the first render is not reflected.
        if (this.foreground == null)
        	this.foreground = new Color(table.getForeground().getRGB());
        if (this.background == null)
        	this.background = new Color(table.getBackground().getRGB());
        if (this.selectionForeground == null)
        	this.selectionForeground = new Color(table.getSelectionForeground().getRGB());
        if (this.selectionBackground == null)
        	this.selectionBackground = new Color(table.getSelectionBackground().getRGB());
        
        // A black line border marks the focused cell and a white one all others; both are one
        // pixel wide, so the layout stays fixed.
        if (hasFocus) 
            setBorder(this.focusBorder);            
        else 
            setBorder(this.noFocusBorder);            
            
        
        if (isSelected) 
        {
            getTextField().setForeground(this.selectionForeground);
            getTextField().setBackground(this.selectionBackground);
        } 
        else 
        {
            getTextField().setForeground( this.foreground );
            getTextField().setBackground( this.background);
        }
        		
        return this;
    }
}
