/*
 * Draws combo-box cells by acting as the component itself: one instance is reused for every cell,
 * loaded with the cell's value and restyled for focus and selection before the table paints it.
 * Table colors are captured the first time it renders and then reused for every later cell.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ELComboBoxCellRenderer extends ELComboBox implements TableCellRenderer {

    /**
     * Focus is shown by swapping between a black and a white line border of the same width, so the
     * cell's contents do not shift.
     */
    private Border focusBorder = BorderFactory.createLineBorder(Color.black);
    private Border noFocusBorder = BorderFactory.createLineBorder(Color.white);       
    
    /**
     * Plain copies of the table's colors, filled lazily on the first render; null means not yet
     * captured.
     */
    private Color foreground;
    private Color background;

    private Color selectionForeground;
    private Color selectionBackground;    
    
		public 	ELComboBoxCellRenderer()
		{
			super();
			configureRenderer();
		}
	
		public 	ELComboBoxCellRenderer(Connection connection, String sql, String columns[], 
				boolean visibles[], boolean searchables[], String pattern)
		{
			super(connection, sql, columns, visibles, searchables, pattern);
			configureRenderer();
		}

		public 	ELComboBoxCellRenderer(Object[][] data, String[] columns, 
				boolean visibles[], boolean searchables[], String pattern)
		{
			super(data, columns, visibles, searchables, pattern);
			configureRenderer();
		}

		public 	ELComboBoxCellRenderer(Vector data, String[] columns, 
				boolean visibles[], boolean searchables[], String pattern)
		{
			super(data, columns, visibles, searchables, pattern);
			configureRenderer();
		}
	    
  	private void configureRenderer()
  	{
  		// Both buttons are hidden and the borders removed so the cell shows only the text.
  		this.setVisibleButtonEraseText(false);
  		this.setVisibleButtonShowPopup(false);
      setBorder(null);
      getTextField().setBorder(null);
  	}
  	
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
        setValue(value);

        if (this.foreground == null)
        	this.foreground = new Color(table.getForeground().getRGB());
        if (this.background == null)
        	this.background = new Color(table.getBackground().getRGB());
        if (this.selectionForeground == null)
        	this.selectionForeground = new Color(table.getSelectionForeground().getRGB());
        if (this.selectionBackground == null)
        	this.selectionBackground = new Color(table.getSelectionBackground().getRGB());
            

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
