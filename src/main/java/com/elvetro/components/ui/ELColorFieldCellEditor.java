/*
 * Edits table cells holding a Color with a single reused ELColorField. The table asks for the
 * component, the field shows the cell's value, and any action event from the field ends the edit,
 * after which the table reads the new color back through getCellEditorValue.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ELColorFieldCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
    public ELColorField field;
    
		public ELColorFieldCellEditor(Color c)
		{
			super();
			field = new ELColorField(c);
			configureField();
		}

		public ELColorFieldCellEditor()
		{
			super();
			field = new ELColorField();
			configureField();
		}
		
		private void configureField()
		{
			// The editor listens to the field so that an action commits the edit; the border is
			// removed so the field fits the cell.
			field.addActionListener(this);
			field.setBorder(null);
		}
	    
		public ELColorField getField()
		{
			return field;	
		}
	
	    public Component getTableCellEditorComponent  ( JTable table, Object value, boolean isSelected, int row, int col ) 
	    {
				// A non-Color value throws ClassCastException here; null passes the cast.
				field.setValue((Color)value);
	      return field;
	    }
	    
	    public Object getCellEditorValue() 
	    {
	      return field.getValue();
	    }

			public void actionPerformed(ActionEvent event)
			{
				fireEditingStopped();	
			}	    
	  }
