/*
 * Exercises the grid end to end on the sample rows (B 5 4, A 3 2, A 1 1). The tests cover grouping
 * with collapse and expand, group and grand totals, header sort buttons, search mode, hiding a
 * column from the menu, row heights, column groups in the header and headers with null values.
 * Every test runs on the event thread through onEdt. Tests that need real geometry put the table
 * in a packed frame and dispose it at the end. The column helper reads values as the view shows
 * them, and press delivers synthetic mouse events straight to a component.
 */
package com.elvetro.components.ui;

import static com.elvetro.components.ui.SampleTables.find;
import static com.elvetro.components.ui.SampleTables.frame;
import static com.elvetro.components.ui.SampleTables.model;
import static com.elvetro.components.ui.SampleTables.onEdt;
import static com.elvetro.components.ui.SampleTables.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

import com.elvetro.components.ui.table.ELColumnGroup;
import com.elvetro.components.ui.table.ELColumnTotal;
import com.elvetro.components.ui.table.ELGroup;
import com.elvetro.components.ui.table.ELGroupModel;
import com.elvetro.components.ui.table.ELTableColumn;
import com.elvetro.components.ui.table.ELTableHeader;
import com.elvetro.components.ui.table.ELTableSearchCondition;

/** The grid's jobs, driven through ELTable as a user builds it. */
class ELTableTest {

    /**
     * Reads the column top to bottom through the table, so the values reflect grouping, sorting
     * and filtering rather than the stored order.
     */
    static List<Object> column(ELTable table, int column) {
        Vector<Object> values = new Vector<>();
        for (int row = 0; row < table.getRowCount(); row++)
            values.add(table.getValueAt(row, column));
        return values;
    }

    static void press(java.awt.Component c, int id, Point p, int button) {
        // The event has time 0, no modifiers, a click count of 1 and no popup trigger. Dispatching
        // it straight to the component means no window needs to be showing.
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, p.x, p.y, 1, false, button));
    }

    @Test
    void groupsRowsUnderHeadersThatCollapseAndExpandOnAPress() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ELGroupModel model = model(table);
            // Grouping on Name moves the two A rows ahead of B and creates two group headers.
            model.setGroupColumns(new int[] {0});
            assertEquals(Arrays.asList("A", "A", "B"), column(table, 0));
            // The span from 0 to 1000 covers the whole table, so every header is counted.
            assertEquals(2, model.groupHeadersToPaint(new Point(0, 0), new Point(0, 1000)).size());
            int height = table.getTableHeight();

            // The point is 10 pixels in and 5 pixels below the inset that precedes the first
            // group, which the test treats as inside group A's header.
            Point firstHeader = new Point(10, model.getInsetBetweenGroups() + 5);
            press(table, MouseEvent.MOUSE_PRESSED, firstHeader, MouseEvent.BUTTON1);
            // Collapsing group A hides its two rows, leaving only B's row to paint.
            assertEquals(1, model.rowsToPaint(new Point(0, 0), new Point(0, 1000)).size());
            // The height drops by two 16-pixel rows plus one more pixel.
            assertEquals(height - 1 - 2 * 16, table.getTableHeight());

            // A second press on the same header expands it, restoring three rows and the original
            // height.
            press(table, MouseEvent.MOUSE_PRESSED, firstHeader, MouseEvent.BUTTON1);
            assertEquals(3, model.rowsToPaint(new Point(0, 0), new Point(0, 1000)).size());
            assertEquals(height, table.getTableHeight());
        });
    }

    @Test
    void totalsPerGroupAndGrandTotal() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ELGroupModel model = model(table);
            model.setGroupColumns(new int[] {0});
            // per total type: group A, group B, grand total of Qty
            Object[][] expected = {
                {ELColumnTotal.TOTAL_TYPE_SUM, 4, 5, 9},
                {ELColumnTotal.TOTAL_TYPE_MIN, 1, 5, 1},
                {ELColumnTotal.TOTAL_TYPE_MAX, 3, 5, 5},
                {ELColumnTotal.TOTAL_TYPE_AVG, 2.0, 5.0, 3.0},
                {ELColumnTotal.TOTAL_TYPE_COUNT, 2, 1, 3}};
            // Each pass sets one total type on Qty. Group A holds 3 and 1 and group B holds 5,
            // giving sums of 4, 5 and 9, averages of 2.0, 5.0 and 3.0, and counts of 2, 1 and 3.
            for (Object[] e : expected) {
                // setTotals replaces the earlier totals, so each pass sees only its own type.
                model.setTotals(new ELColumnTotal[] {new ELColumnTotal((Integer) e[0], 1)});
                ELGroup root = model.getRootGroup();
                // The subgroups come in sorted order, so A is at index 0 and B at index 1.
                List groups = root.getSubGroups();
                assertEquals(e[1], ((ELGroup) groups.get(0)).getTotalResult().get(1), "type " + e[0]);
                assertEquals(e[2], ((ELGroup) groups.get(1)).getTotalResult().get(1), "type " + e[0]);
                assertEquals(e[3], root.getTotalResult().get(1), "type " + e[0]);
            }
            // AVG of BigDecimals: (1 + 2) / 2 and (4 + 2 + 1) / 3, to two places
            model.setTotals(new ELColumnTotal[] {new ELColumnTotal(ELColumnTotal.TOTAL_TYPE_AVG, 2)});
            ELGroup groupA = (ELGroup) model.getRootGroup().getSubGroups().get(0);
            // BigDecimal.equals compares scale too, so the average must come back as 1.50 and not
            // 1.5.
            assertEquals(new BigDecimal("1.50"), groupA.getTotalResult().get(2));
            assertEquals(new BigDecimal("2.33"), model.getRootGroup().getTotalResult().get(2));
        });
    }

    @Test
    void headerSortButtonsSortAscendingAndDescending() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            // The frame gives the header real bounds, so getHeaderRect returns usable rectangles.
            JFrame frame = frame(table);
            ELTableHeader header = (ELTableHeader) table.getTableHeader();
            Rectangle qty = header.getHeaderRect(1);
            // A move over the middle of the Qty header comes before the lookup, and clicking the
            // buttons found is then expected to sort column 1.
            press(header, MouseEvent.MOUSE_MOVED, new Point(qty.x + qty.width / 2, qty.height / 2), MouseEvent.NOBUTTON);

            find(header, JButton.class, b -> "Sort ascending".equals(b.getToolTipText())).doClick();
            // Ascending sorts Qty to 1, 3, 5, and descending sorts it to 5, 3, 1.
            assertEquals(Arrays.asList(1, 3, 5), column(table, 1));
            find(header, JButton.class, b -> "Sort descending".equals(b.getToolTipText())).doClick();
            assertEquals(Arrays.asList(5, 3, 1), column(table, 1));
            frame.dispose();
        });
    }

    @Test
    void searchModeFiltersByAnOperatorAndNormalModeRestoresTheRows() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ELGroupModel model = model(table);
            model.setMode(ELGroupModel.MODE_SEARCH);
            // Search conditions are indexed by column, so index 1 is Qty.
            ELTableSearchCondition qty = (ELTableSearchCondition) model.getSearchConditions().get(1);
            // GREATER than 2 keeps Qty 5 and 3 in their stored order and drops 1.
            qty.setCondition(ELTableSearchCondition.GREATER);
            qty.setValue1(2);
            model.search();
            assertEquals(Arrays.asList(5, 3), column(table, 1));

            // Returning to normal mode shows all three rows again in their original order.
            model.setMode(ELGroupModel.MODE_NORMAL);
            assertEquals(Arrays.asList(5, 3, 1), column(table, 1));
        });
    }

    @Test
    void hidingAColumnInTheMenuPutsItsNeighboursSideBySide() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            JFrame frame = frame(table);
            // The menu's column list is recognised by having three entries with an ELTableColumn
            // at index 1, which is Qty.
            JList list = find(table.getTableMenu(), JList.class,
                    l -> l.getModel().getSize() == 3 && l.getModel().getElementAt(1) instanceof ELTableColumn);
            Point cell = list.indexToLocation(1);
            // The click lands 2 pixels inside the Qty entry.
            press(list, MouseEvent.MOUSE_CLICKED, new Point(cell.x + 2, cell.y + 2), MouseEvent.BUTTON1);
            // Layout is redone so the column widths reflect the hidden column.
            table.doLayout();

            // The hidden column stays in the column model at index 1, with visible set to false.
            assertEquals(false, ((ELTableColumn) table.getColumnModel().getColumn(1)).isVisible());
            Rectangle name = table.getCellRect(0, 0, true);
            // Price starts where Name ends, so the hidden column takes no width.
            assertEquals(name.x + name.width, table.getCellRect(0, 2, true).x);
            // A point 2 pixels past Name's right edge falls in Price, column index 2.
            assertEquals(2, table.columnAtPoint(new Point(name.x + name.width + 2, 5)));
            frame.dispose();
        });
    }

    @Test
    void rowHeightForOneRowAndForAll() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            JFrame frame = frame(table);
            // The height is set for row 1 only. Row 2 keeps the 16-pixel default and starts 30
            // pixels below row 1.
            table.setRowHeight(1, 30);
            assertEquals(30, table.getRowHeight(1));
            assertEquals(16, table.getRowHeight(2));
            assertEquals(table.getCellRect(1, 0, true).y + 30, table.getCellRect(2, 0, true).y);

            // Setting one height for all rows overrides the earlier per-row value, so every row
            // becomes 20.
            table.setRowHeight(20);
            for (int row = 0; row < 3; row++)
                assertEquals(20, table.getRowHeight(row));
            frame.dispose();
        });
    }

    @Test
    void aColumnGroupSpansTwoColumnsAboveTheirHeaders() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ELTableHeader header = (ELTableHeader) table.getTableHeader();
            // The group is added before the frame is built, so the header layout includes the
            // group row.
            ELColumnGroup group = new ELColumnGroup("Stock");
            group.add(table.getColumnModel().getColumn(1));
            group.add(table.getColumnModel().getColumn(2));
            header.addColumnGroup(group);
            JFrame frame = frame(table);

            Rectangle qty = header.getHeaderRect(1);
            Rectangle name = header.getHeaderRect(0);
            // Grouped columns start below the group row, while the ungrouped Name column spans
            // from y 0.
            assertTrue(qty.y > 0);
            assertEquals(0, name.y);
            // At y 2, points over Qty or Price hit the group, while a point inside Qty's own
            // rectangle hits the column.
            assertSame(group, header.getColumnAtPoint(new Point(qty.x + 2, 2)));
            assertSame(group, header.getColumnAtPoint(new Point(header.getHeaderRect(2).x + 2, 2)));
            assertSame(table.getColumnModel().getColumn(1), header.getColumnAtPoint(new Point(qty.x + 2, qty.y + 2)));
            // The group is as wide as its two columns together.
            assertEquals(qty.width + header.getHeaderRect(2).width, group.getSize(table).width);
            frame.dispose();
        });
    }

    @Test
    void headersWithoutAValuePaintEmpty() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ELTableHeader header = (ELTableHeader) table.getTableHeader();
            ELTableColumn name = (ELTableColumn) table.getColumnModel().getColumn(0);
            // Both the column's header value and the group's name are null.
            name.setHeaderValue(null);
            ELColumnGroup group = new ELColumnGroup(null);
            group.add(table.getColumnModel().getColumn(1));
            header.addColumnGroup(group);
            JFrame frame = frame(table);
            // Painting into an offscreen image runs the header renderers on the null values, and
            // this must not throw.
            header.paint(new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
            // The renderers get the column or group itself as the value and row -1. With no header
            // value they show empty text.
            assertEquals("", ((JLabel) name.getHeaderRenderer().getTableCellRendererComponent(table, name, false, false, -1, 0)).getText());
            assertEquals("", ((JLabel) group.getHeaderRenderer().getTableCellRendererComponent(table, group, false, false, -1, 1)).getText());
            frame.dispose();
        });
    }
}
