/*
 * Puts an ELColorFieldCellEditor and an ELColorFieldCellRenderer on a one-cell JTable in a shown
 * frame. It starts editing, changes the field's value as a pick would, and checks that editing
 * stops, the new colour reaches the model and the renderer paints it.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class ELColorFieldCellTest {

    @Test
    void tableEditsAndShowsAColorCell() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(new DefaultTableModel(new Object[][] {{Color.red}}, new Object[] {"c"}));
            ELColorFieldCellEditor editor = new ELColorFieldCellEditor();
            table.getColumnModel().getColumn(0).setCellEditor(editor);
            table.getColumnModel().getColumn(0).setCellRenderer(new ELColorFieldCellRenderer());
            JFrame frame = new JFrame();
            frame.add(table);
            frame.pack();
            frame.setVisible(true);

            assertTrue(table.editCellAt(0, 0));
            // The editor's field starts from the cell's current value.
            assertEquals(Color.red, editor.getField().getValue());
            editor.getField().setValue(Color.blue); // what a pick in the field's popup does
            // Setting the value alone ends the edit; no stopCellEditing call is made here.
            assertFalse(table.isEditing());
            assertEquals(Color.blue, table.getValueAt(0, 0));

            // The centre of the only cell must be painted pure blue; rgbAt masks off the top byte,
            // leaving 0x0000ff.
            assertEquals(0x0000ff, ELColorFieldTest.rgbAt(table, table.getWidth() / 2, table.getRowHeight() / 2));
            frame.dispose();
        });
    }
}
