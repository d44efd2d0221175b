/*
 * Edits table cells with one reused ELComboBox built from a database query, an array or a Vector
 * of rows. Each edit clears leftover search text, loads the cell value and hands the field to the
 * table. An action event from the combo box fires editingStopped, after which the table reads the
 * choice through getCellEditorValue.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ELComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
    public ELComboBox field;
    
		public ELComboBoxCellEditor()
		{
			super();
			field = new ELComboBox();
			configureField();
		}

		/**
		 * Arguments are passed unchanged to the matching ELComboBox constructor, and all three
		 * data-source variants then share configureField.
		 */
		public ELComboBoxCellEditor(Connection connection, String sql, String columns[], 
			boolean visibles[], boolean searchables[], String pattern)
		{
			super();
			field = new ELComboBox(connection, sql, columns, visibles, searchables, pattern);
			configureField();
		}

		public ELComboBoxCellEditor(Object[][] data, String[] columns, 
			boolean visibles[], boolean searchables[], String pattern)
		{
			super();
			field = new ELComboBox(data, columns, visibles, searchables, pattern);
			configureField();
		}

		public ELComboBoxCellEditor(Vector data, String[] columns, 
			boolean visibles[], boolean searchables[], String pattern)
		{
			super();
			field = new ELComboBox(data, columns, visibles, searchables, pattern);
			configureField();
		}
		
		
		private void configureField()
		{
			field.addActionListener(this);
			field.setBorder(null);
			// The outer border is dropped while the inner text field gets a black line, so the
			// editing cell is outlined at the text itself.
			field.getTextField().setBorder(BorderFactory.createLineBorder(Color.black));
		}
	    
		public ELComboBox getField()
		{
			return field;	
		}
	    
	    public Object getCellEditorValue() 
	    {
	      return field.getValue();
	    }

	    
	    public Component getTableCellEditorComponent  ( JTable table, Object value, boolean isSelected, int row, int col ) 
	    {
				// Search text is erased first because the same field serves every edited cell, so
				// input typed during an earlier edit is cleared before the next cell's value is
				// shown.
				field.eraseSearchText();
				field.setValue(value);
				return field;
	    }
	    
			public void actionPerformed(ActionEvent event)
			{
				fireEditingStopped();	
			}
	  }
