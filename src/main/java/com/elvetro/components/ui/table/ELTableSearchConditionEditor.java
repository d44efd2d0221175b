package com.elvetro.components.ui.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This editor shows operators list. The list contains
 * all possible tests.
 */
public class ELTableSearchConditionEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
	public JComboBox combo = new JComboBox();
	
	public ELTableSearchConditionEditor()
	{
		combo.setFocusable(false);
		ELTableSearchCondition sc = new ELTableSearchCondition();
		// Fill the combo box with the possible conditions
		for (int i = 0; i < sc.getPossibleConditionCount(); i++)
			combo.addItem(sc.getConditionString(i));
		combo.addActionListener(this);
	}
	
    // This method is called when a cell value is edited by the user.
	public Component getTableCellEditorComponent(JTable table, Object value,
										 boolean isSelected,
										 int rowIndex, int vColIndex)
	{
		// Configure the component with the specified value
		combo.setSelectedIndex(((ELTableSearchCondition)value).getCondition());
		// Return the configured component
		return combo;
	}
	
    // This method is called when editing is completed.
    // It must return the new value to be stored in the cell.
	public Object getCellEditorValue()
	{
		return new Integer(combo.getSelectedIndex());
	}
   
	public void actionPerformed(ActionEvent e)
	{
		this.fireEditingStopped();
	}
   
}
