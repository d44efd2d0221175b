/*
 * Checks that both date cell editors write a typed date back into a table cell. Each test runs on
 * the event dispatch thread. edit builds a one-cell ELTable in a shown frame, starts editing,
 * feeds key events to the editor's field, commits, reads the cell back and disposes the frame in
 * finally. The SQL test also checks that the stored value keeps the java.sql.Date class.
 */
package com.elvetro.components.ui;

import static com.elvetro.components.ui.ELDateFieldTest.day;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.junit.jupiter.api.Test;

class ELDateFieldCellEditorTableTest {

	/**
	 * The event goes straight to the field, so the keys arrive without the field needing real
	 * keyboard focus.
	 */
	private static void key(ELDateField field, KeyEvent e) {
		field.dispatchEvent(e);
	}

	// edits cell (0,0) as typing over it does: the keys ('\b' for Backspace) go to the editor's
	// field, whose key bindings run on its text field; the table then stops the editing as on Enter
	private static Object edit(Object cellValue, TableCellEditor editor, ELDateField field, String text) {
		JTable table = new ELTable(new Object[][] { { cellValue } }, new Object[] { "Date" });
		table.getColumnModel().getColumn(0).setCellEditor(editor);
		JFrame frame = new JFrame();
		try {
			frame.getContentPane().add(new JScrollPane(table));
			frame.pack();
			frame.setVisible(true);
			// The pattern is set before editCellAt so the editor shows the cell as "10.03.2024",
			// which is the text the Backspaces act on.
			field.setPattern("dd.MM.yyyy");
			table.editCellAt(0, 0);
			for (char ch : text.toCharArray()) {
				if (ch == '\b')
					key(field, new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
				else
					key(field, new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
			}
			// Commits the editor's value into the model; without it getValueAt would still return
			// the old cell value.
			table.getCellEditor().stopCellEditing();
			return table.getValueAt(0, 0);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void dateCellEditorPutsTheTypedDateIntoTheTable() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ELDateFieldCellEditor editor = new ELDateFieldCellEditor();
			// With the caret at the end, four Backspaces remove "2024" from "10.03.2024" and
			// "2025" is typed, giving 10.03.2025.
			assertEquals(day(2025, 3, 10), edit(day(2024, 3, 10), editor, editor.getField(), "\b\b\b\b2025"));
		});
	}

	@Test
	void sqlDateCellEditorPutsTheTypedSqlDateIntoTheTable() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ELDateFieldSQLCellEditor editor = new ELDateFieldSQLCellEditor();
			// "\b5" deletes the last "4" of "10.03.2024" and types "5", turning the year into
			// 2025.
			Object value = edit(java.sql.Date.valueOf("2024-03-10"), editor, editor.getField(), "\b5");
			// The class check is needed because java.sql.Date inherits Date.equals, which compares
			// only milliseconds, so a plain Date of the same instant would pass the next
			// assertion.
			assertEquals(java.sql.Date.class, value.getClass());
			assertEquals(java.sql.Date.valueOf("2025-03-10"), value);
		});
	}
}
