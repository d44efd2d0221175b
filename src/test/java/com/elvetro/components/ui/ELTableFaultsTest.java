/*
 * Tests four ELTable behaviours: array rows reaching the group model, editing and printing a table
 * with empty cells, a search dropping a selection past the remaining rows, and a row header set
 * after the table is in a scroll pane. Table setup and event-thread handling come from the
 * SampleTables helpers. The search test drives selection through the click helper of
 * ELTableNavToolBarTest.
 */
package com.elvetro.components.ui;

import static com.elvetro.components.ui.SampleTables.frame;
import static com.elvetro.components.ui.SampleTables.model;
import static com.elvetro.components.ui.SampleTables.onEdt;
import static com.elvetro.components.ui.SampleTables.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

import com.elvetro.components.ui.table.ELColumnTotal;
import com.elvetro.components.ui.table.ELGroupModel;
import com.elvetro.components.ui.table.ELTableSearchCondition;

/** The grid's faults 2, 3, 5 and 9 (1 and 4 are caught by ELTableTest's row height and totals jobs). */
class ELTableFaultsTest {

    @Test
    void arrayRowsReachTheModelData() throws Exception {
        onEdt(() -> {
            ELTable table = new ELTable(new Object[][] {{"a", 1}, {"b", 2}}, new Object[] {"Name", "Qty"});
            ELGroupModel model = model(table);
            // Asks for a sum over column index 1, the Qty column.
            model.setTotals(new ELColumnTotal[] {new ELColumnTotal(ELColumnTotal.TOTAL_TYPE_SUM, 1)});
            // The root group's total for column 1 is 1 + 2 = 3, which holds only if the array rows
            // are in the model's data.
            assertEquals(3, model.getRootGroup().getTotalResult().get(1));
        });
    }

    @Test
    void cellsOfAnEmptyTableCanBeEditedAndPrinted() throws Exception {
        onEdt(() -> {
            ELTable table = new ELTable(2, 2);
            JFrame frame = frame(table);
            // editCellAt returning true means an editor started on an empty cell; cancelling it
            // takes the table out of editing before printing.
            assertTrue(table.editCellAt(0, 0));
            table.getCellEditor().cancelCellEditing();

            PageFormat page = new PageFormat();
            // The image matches the default page size, so the graphics cover the whole page being
            // printed.
            BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // Page 0 in fit-width mode, with no header or footer, must report PAGE_EXISTS.
            assertEquals(Printable.PAGE_EXISTS, table.getPrintable(ELTable.PRINT_MODE_FIT_WIDTH, null, null).print(g, page, 0));
            g.dispose();
            frame.dispose();
        });
    }

    @Test
    void aSearchLeavingFewerRowsDropsTheStaleSelection() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ELTableNavToolBar bar = new ELTableNavToolBar();
            bar.setTable(table);
            // Selects the last row before the search shrinks the rows.
            ELTableNavToolBarTest.click(bar, ELTableNavToolBarTest.LAST);
            ELTableSearchCondition name = (ELTableSearchCondition) model(table).getSearchConditions().get(0);
            name.setCondition(ELTableSearchCondition.EQUALS);
            name.setValue1("B");
            model(table).search();
            // After the search, the old selected index is dropped rather than left pointing past
            // the remaining rows.
            assertEquals(-1, table.getSelectedRow());

            ELTableNavToolBarTest.click(bar, ELTableNavToolBarTest.NEXT);
            // NEXT from no selection goes to the first row, which must hold the searched "B".
            assertEquals(0, table.getSelectedRow());
            assertEquals("B", table.getValueAt(table.getSelectedRow(), 0));
        });
    }

    @Test
    void aNewRowHeaderShowsInTheScrollPane() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            JFrame frame = frame(table);
            JLabel rowHeader = new JLabel("rows");
            // The row header is set after frame has put the table in a scroll pane, and it must
            // appear as that scroll pane's row header view.
            table.setTableRowHeader(rowHeader);
            // The cast expects the scroll pane to be the content pane's first component.
            assertSame(rowHeader, ((JScrollPane) frame.getContentPane().getComponent(0)).getRowHeader().getView());
            frame.dispose();
        });
    }
}
