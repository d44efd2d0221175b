package com.elvetro.components.ui.table;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableCellRenderer;

/**
 * This renderer draws table search condition
 */
public class ELTableSearchConditionRenderer extends JComboBox implements TableCellRenderer, AncestorListener
{
	/**
	 * Creates a new Search condition renderer
	 */
	public ELTableSearchConditionRenderer()
	{
		// We already know what is available in the combo box
		ELTableSearchCondition sc = new ELTableSearchCondition();
		for (int i = 0; i < sc.getPossibleConditionCount(); i++)
			addItem(sc.getConditionString(i));
		addAncestorListener(this);
	}

	// This method is called each time a cell in a column
	// using this renderer needs to be rendered.
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
	{
		setSelectedIndex(((ELTableSearchCondition)value).getCondition());
		return this;
	}

	public void ancestorAdded(AncestorEvent event)
	{
		setPopupVisible(true);
	}

	public void ancestorRemoved(AncestorEvent event)
	{
	}

	public void ancestorMoved(AncestorEvent event)
	{
	}
}
