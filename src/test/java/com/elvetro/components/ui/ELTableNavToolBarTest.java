/*
 * Drives ELTableNavToolBar by clicking its buttons by child index against the three-row sample
 * table. The tests check row navigation, the insert, delete and duplicate change buffers, save and
 * rollback, and that rollback brings back a group total. Two more tests cover the print preview
 * dialog when the toolbar is given a new table. previewNextPageEnabled queues a task before
 * pressing print. Because print blocks in a modal preview, that task runs inside the preview's
 * loop, reads the next-page button and hides the dialog.
 */
package com.elvetro.components.ui;

import static com.elvetro.components.ui.SampleTables.find;
import static com.elvetro.components.ui.SampleTables.model;
import static com.elvetro.components.ui.SampleTables.onEdt;
import static com.elvetro.components.ui.SampleTables.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.elvetro.components.ui.table.ELColumnTotal;
import com.elvetro.components.ui.table.ELGroupModel;
import com.elvetro.components.ui.table.ELTablePrintPreview;

class ELTableNavToolBarTest {

    // buttons in the order the toolbar adds them
    static final int FIRST = 0, PRIOR = 1, NEXT = 2, LAST = 3, INSERT = 4, DELETE = 5, DUPLICATE = 6,
            SAVE = 8, ROLLBACK = 9, PRINT = 10;

    /**
     * The index is a child position cast straight to JButton, so the constants must match the
     * toolbar's add order. Index 7 has no constant and is never clicked.
     */
    static void click(ELTableNavToolBar bar, int button) {
        ((JButton) bar.getComponent(button)).doClick();
    }

    @Test
    void navigatesEditsAndSavesOrRollsBackTheChangeBuffers() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ELGroupModel model = model(table);
            ELTableNavToolBar bar = new ELTableNavToolBar();
            bar.setTable(table);

            // The sample has three rows, so LAST selects row 2 and the moves that follow step
            // through rows 1, 0 and 1.
            click(bar, LAST);
            assertEquals(2, table.getSelectedRow());
            click(bar, PRIOR);
            assertEquals(1, table.getSelectedRow());
            click(bar, FIRST);
            assertEquals(0, table.getSelectedRow());
            click(bar, NEXT);
            assertEquals(1, table.getSelectedRow());

            // INSERT adds a fourth row and records it in the inserted buffer.
            click(bar, INSERT);
            assertEquals(4, table.getRowCount());
            assertEquals(1, model.getInsertedRows().size());
            // SAVE empties every change buffer, which also disables the save button.
            click(bar, SAVE);
            assertTrue(model.isChangeBufferEmpty());
            assertFalse(bar.getComponent(SAVE).isEnabled());

            // This keeps the row vector under the selection so it can be compared by equals after
            // the delete and the rollback.
            Vector inserted = (Vector) model.getDataVector().get(table.getSelectedRow());
            // DELETE drops that row and files the same vector in the deleted buffer.
            click(bar, DELETE);
            assertEquals(3, table.getRowCount());
            assertEquals(inserted, model.getDeletedRows().get(0));
            // DUPLICATE adds a row at the selection that equals the first entry of the inserted
            // buffer. Having unsaved changes enables rollback.
            click(bar, DUPLICATE);
            assertEquals(4, table.getRowCount());
            assertEquals(model.getInsertedRows().get(0), model.getDataVector().get(table.getSelectedRow()));
            assertTrue(bar.getComponent(ROLLBACK).isEnabled());

            // ROLLBACK returns to the state at the last save. The deleted row comes back, the
            // duplicate goes and the buffers are empty, leaving four rows.
            click(bar, ROLLBACK);
            assertEquals(4, table.getRowCount());
            assertTrue(model.getDataVector().contains(inserted));
            assertTrue(model.isChangeBufferEmpty());
        });
    }

    @Test
    void rollbackRestoresTheGrandTotal() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ELGroupModel model = model(table);
            // Grouping on Name with a sum of Qty gives a grand total of 5 + 3 + 1 = 9.
            model.setGroupColumns(new int[] {0});
            model.setTotals(new ELColumnTotal[] {new ELColumnTotal(ELColumnTotal.TOTAL_TYPE_SUM, 1)});
            ELTableNavToolBar bar = new ELTableNavToolBar();
            bar.setTable(table);
            // Row 0 lies in a group after the grouping, and setting its Qty to 10 changes the sum
            // away from 9.
            table.setValueAt(10, 0, 1);
            click(bar, ROLLBACK);
            // Rollback must recompute the total back to the 9 it had before the edit.
            assertEquals(9, model.getRootGroup().getTotalResult().get(1));
        });
    }

    @Test
    void setTableDisposesTheEarlierPrintDialog() throws Exception {
        onEdt(() -> {
            ELTableNavToolBar bar = new ELTableNavToolBar();
            bar.setTable(sample());
            // This snapshot lets the preview dialog created next be told apart from windows that
            // already existed.
            List<Window> before = Arrays.asList(Window.getWindows());
            previewNextPageEnabled(bar);
            // The first JDialog missing from the snapshot is taken as the preview. get() throws if
            // no new dialog appeared.
            Window dialog = Arrays.stream(Window.getWindows())
                    .filter(w -> w instanceof JDialog && !before.contains(w)).findFirst().get();
            // Giving the toolbar another table must dispose the earlier dialog, so it is no longer
            // displayable.
            bar.setTable(sample());
            assertFalse(dialog.isDisplayable());
        });
    }

    /** Fault 8: after setTable the print button previewed the first table. */
    @Test
    void printShowsTheTableSetLast() throws Exception {
        onEdt(() -> {
            ELTableNavToolBar bar = new ELTableNavToolBar();
            bar.setTable(sample());
            // The first preview is built for the three-row table, which fits on one page.
            previewNextPageEnabled(bar);
            ELTable longTable = sample();
            // The loop adds 200 extra rows, so the table runs past one page.
            for (int i = 0; i < 200; i++)
                model(longTable).addRow(SampleTables.row("C", i, "1"));
            bar.setTable(longTable);
            // only the long table runs over one page
            assertTrue(previewNextPageEnabled(bar));
        });
    }

    /** Presses print, reads the modal preview's next-page button and closes the preview. */
    static boolean previewNextPageEnabled(ELTableNavToolBar bar) {
        boolean[] enabled = new boolean[1];
        // The task is queued before the click. Since the click blocks the event thread in the
        // modal preview, the task runs inside the preview's loop and hides each showing preview
        // after reading its next-page button.
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane() instanceof ELTablePrintPreview) {
                    enabled[0] = find((JDialog) w, JButton.class, b -> "Next page".equals(b.getToolTipText())).isEnabled();
                    w.setVisible(false);
                }
            }
        });
        // The click returns once the task has hidden the preview. The result stays false if no
        // preview was showing when the task ran.
        click(bar, PRINT);
        return enabled[0];
    }
}
