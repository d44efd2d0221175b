/*
 * Covers nested column groups and three actions from the table menu: an empty find after a hit, a
 * colour change on the group tab, and a find in a collapsed table. The menu's inner panels are
 * located by the suffix of their nested class name and their controls by text or colour. Some
 * checks read Swing state directly: a component's validity, or the RepaintManager's dirty region
 * after it has been cleared.
 */
package com.elvetro.components.ui.table;

import static com.elvetro.components.ui.SampleTables.find;
import static com.elvetro.components.ui.SampleTables.onEdt;
import static com.elvetro.components.ui.SampleTables.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

import com.elvetro.components.ui.ELColorField;
import com.elvetro.components.ui.ELTable;
import com.elvetro.components.ui.SampleTables;

/** The grid's faults 6 (column groups) and 7 (find tab). */
class ELTableHeaderMenuFaultsTest {

    @Test
    void draggingAGroupTakesAlongGroupsNestedTwoDeep() throws Exception {
        onEdt(() -> {
            // Only the sample's column model is kept, since grouping needs columns and not a shown
            // table.
            TableColumnModel cm = sample().getColumnModel();
            ELColumnGroup top = new ELColumnGroup("top"), middle = new ELColumnGroup("middle"),
                    inner = new ELColumnGroup("inner");
            // The nesting is top, then middle, which holds inner (with Price) followed by Qty.
            inner.add(cm.getColumn(2));
            middle.add(inner);
            middle.add(cm.getColumn(1));
            top.add(middle);
            // Starting from an empty Vector, the elements are expected depth first, each group
            // before its contents in add order, down two levels.
            assertEquals(Arrays.asList(top, middle, inner, cm.getColumn(2), cm.getColumn(1)),
                    top.getGroupElements(new Vector()));
        });
    }

    @Test
    void anEmptyFindAfterAHitReportsNothingFound() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            // The find tab's panel is matched by the suffix of its nested class name.
            JPanel find = find(table.getTableMenu(), JPanel.class, p -> p.getClass().getName().endsWith("$SearchPanel"));
            JTextField query = find(find, JTextField.class, f -> true);
            JButton findButton = find(find, JButton.class, b -> "Find".equals(b.getText()));
            // The status label is the one with a blue foreground.
            JLabel status = find(find, JLabel.class, l -> l.getForeground().equals(java.awt.Color.blue));

            // The lowercase query is expected to find the single "B" in row 0 and select it.
            query.setText("b");
            findButton.doClick();
            assertEquals("1 found", status.getText());
            assertEquals(0, table.getSelectedRow());

            // An empty query after a hit must report "Not found" and clear the selection to -1.
            query.setText("");
            findButton.doClick();
            assertEquals("Not found", status.getText());
            assertEquals(-1, table.getSelectedRow());
        });
    }

    @Test
    void aColourChangeOnTheGroupTabRevalidatesTheRowHeader() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ((ELGroupModel) table.getModel()).setGroupColumns(new int[] {0});
            // The group tab's attribute panel is the one whose parent also holds a radio button.
            JPanel group = find(table.getTableMenu(), JPanel.class, p -> p.getClass().getName().endsWith("$LabelAttributePanel")
                    && find(p.getParent(), JRadioButton.class, r -> true) != null);
            // Packing the frame lays out the row header so it starts valid.
            JFrame frame = SampleTables.frame(table);
            JComponent rowHeader = table.getTableRowHeader();
            // Setting the colour field must invalidate the row header.
            find(group, ELColorField.class, f -> true).setValue(Color.red);
            assertFalse(rowHeader.isValid());
            frame.dispose();
        });
    }

    @Test
    void aFindInAFoldedTableRepaintsTheRowHeader() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            ((ELGroupModel) table.getModel()).setGroupColumns(new int[] {0});
            ((ELGroupModel) table.getModel()).collapseAllGroup();
            JFrame frame = SampleTables.frame(table);
            // The frame is shown so the RepaintManager tracks the row header.
            frame.setVisible(true);
            JPanel find = find(table.getTableMenu(), JPanel.class, p -> p.getClass().getName().endsWith("$SearchPanel"));
            JComponent rowHeader = table.getTableRowHeader();
            RepaintManager.currentManager(rowHeader).markCompletelyClean(rowHeader); // the paint left from showing the frame
            find(find, JTextField.class, f -> true).setText("b");
            find(find, JButton.class, b -> "Find".equals(b.getText())).doClick();
            // A non-empty dirty region means the find queued a repaint of the row header.
            assertFalse(RepaintManager.currentManager(rowHeader).getDirtyRegion(rowHeader).isEmpty());
            frame.dispose();
        });
    }
}
