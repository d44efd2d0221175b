/*
 * Tests ELComboBox built from an array or from a JDBC query over an in-memory H2 database, along
 * with its cell editor and renderer. Helpers show a component in a frame, press the combo's button
 * to open its popup, find the popup's table among all windows, click a row and type keys, all on
 * the event dispatch thread. The tests check which columns and rows the popup lists and what a
 * pick sets, shows and fires. They also check how typing narrows rows by the searchable columns,
 * and that an unknown value or a failing query leaves no value.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ELComboBoxTest {

    /**
     * Each row is id, name, city; the id column is hidden from the popup and only Name is
     * searched.
     */
    static final Object[][] DATA = { { 1, "Alice", "Rome" }, { 2, "Bob", "Oslo" }, { 3, "Carla", "Bern" } };
    static final String[] COLUMNS = { "Id", "Name", "City" };
    static final boolean[] VISIBLES = { false, true, true };
    static final boolean[] SEARCHABLES = { false, true, false };
    /**
     * The row with id 2 shows as Bob (Oslo), so {1} and {2} take the name and city columns.
     */
    static final String PATTERN = "{1} ({2})";

    /**
     * Holds the frame of the last show call, so the AfterEach method can dispose it.
     */
    private JFrame frame;

    @AfterEach
    void dispose() throws Exception {
        // Disposal runs on the event dispatch thread like the rest of the Swing work; tests that
        // never call show leave frame null.
        edt(() -> {
            if (frame != null)
                frame.dispose();
        });
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static ELComboBox arrayCombo() {
        return new ELComboBox(DATA, COLUMNS, VISIBLES, SEARCHABLES, PATTERN);
    }

    void show(JComponent c) throws Exception {
        edt(() -> {
            frame = new JFrame();
            frame.getContentPane().add(c, BorderLayout.NORTH);
            frame.setSize(400, 400);
            frame.setVisible(true);
        });
        // This empty call returns only after the events queued while the frame was being shown
        // have been handled.
        edt(() -> { });
    }

    static void openPopup(ELComboBox combo) throws Exception {
        // The combo is expected to use a BorderLayout with its popup button at EAST; doClick
        // presses that button.
        edt(() -> ((JButton) ((BorderLayout) combo.getLayout()).getLayoutComponent(BorderLayout.EAST)).doClick());
    }

    /** The showing popup table: the showing JTable other than the given one. */
    static JTable popupTable(JTable other) {
        // Windows are searched in the order Window.getWindows gives; other, when not null, lets
        // the cell editor tests skip the host table.
        for (Window w : Window.getWindows()) {
            JTable t = findTable(w, other);
            if (t != null)
                return t;
        }
        return null;
    }

    static JTable findTable(Container c, JTable other) {
        for (Component child : c.getComponents()) {
            // Only a showing table counts, so a closed popup is passed over.
            if (child instanceof JTable && child != other && child.isShowing())
                return (JTable) child;
            if (child instanceof Container) {
                JTable t = findTable((Container) child, other);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static List<List<Object>> rowsOf(JTable table) {
        List<List<Object>> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            List<Object> row = new ArrayList<>();
            for (int c = 0; c < table.getColumnCount(); c++)
                row.add(table.getValueAt(r, c));
            rows.add(row);
        }
        return rows;
    }

    static void click(JTable table, int row) {
        Rectangle cell = table.getCellRect(row, 0, true);
        // The click goes to the middle of the row's column 0 cell, as press, release and click in
        // turn.
        int x = cell.x + cell.width / 2, y = cell.y + cell.height / 2;
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
            table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static void type(JTextField field, String text) {
        for (char ch : text.toCharArray()) {
            // Each character is sent as a key press, then a key typed; the typed event carries
            // VK_UNDEFINED, as AWT requires for KEY_TYPED.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(ch), ch));
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
        }
    }

    @Test
    void comboOverAnH2TableListsItsRows() throws Exception {
        // The named in-memory database lives while this connection is open, so the combo's query
        // sees the inserted rows.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:combo")) {
            connection.createStatement().execute("CREATE TABLE person (id INT, name VARCHAR(20), city VARCHAR(20))");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO person VALUES (?, ?, ?)")) {
                for (Object[] row : DATA) {
                    insert.setInt(1, (Integer) row[0]);
                    insert.setString(2, (String) row[1]);
                    insert.setString(3, (String) row[2]);
                    insert.executeUpdate();
                }
            }
            // ORDER BY id fixes the row order that the assertion below relies on.
            ELComboBox combo = new ELComboBox(connection, "SELECT id, name, city FROM person ORDER BY id", COLUMNS, VISIBLES, SEARCHABLES, PATTERN);
            show(combo);
            openPopup(combo);

            edt(() -> {
                JTable table = popupTable(null);
                // Only the visible columns appear, so popup column 0 is Name.
                assertEquals(Arrays.asList("Name", "City"), Arrays.asList(table.getColumnName(0), table.getColumnName(1)));
                assertEquals(Arrays.asList(Arrays.asList("Alice", "Rome"), Arrays.asList("Bob", "Oslo"), Arrays.asList("Carla", "Bern")), rowsOf(table));
            });
        }
    }

    @Test
    void pickingARowSetsTheValueShowsThePatternAndFires() throws Exception {
        ELComboBox combo = arrayCombo();
        List<String> events = new ArrayList<>();
        combo.addActionListener(e -> events.add(e.getActionCommand()));
        show(combo);
        openPopup(combo);

        // Popup row 1 is Bob, whose id is 2.
        edt(() -> click(popupTable(null), 1));

        edt(() -> {
            assertEquals(2, combo.getValue());
            assertEquals("Bob (Oslo)", combo.getTextField().getText());
            // One pick fires exactly one event, with this command.
            assertEquals(Arrays.asList("New Value"), events);
            assertFalse(combo.isPopupVisible());
        });
    }

    @Test
    void typingNarrowsToSearchableColumnsAndEraseBringsAllBack() throws Exception {
        ELComboBox combo = arrayCombo();
        show(combo);

        // "r" is in Carla, and in Rome and Bern too, but City is not searchable.
        edt(() -> type(combo.getTextField(), "R"));
        edt(() -> {
            // The typed R is uppercase and still matches Carla, so the match ignores case here.
            assertEquals(Arrays.asList(Arrays.asList("Carla", "Bern")), rowsOf(popupTable(null)));
            combo.eraseSearchText();
            assertEquals("", combo.getTextField().getText());
            // Erasing empties the text and brings back all three rows.
            assertEquals(3, popupTable(null).getRowCount());

            // typed after a row was chosen, the text is the search, not the row's text plus it
            combo.setPopupVisible(false);
            combo.setValue(3);
            type(combo.getTextField(), "B");
            // Only the typed B is used: Bob is the only name holding b, and Bern is not searched.
            assertEquals(Arrays.asList(Arrays.asList("Bob", "Oslo")), rowsOf(popupTable(null)));
        });
    }

    @Test
    void setValueThatNoRowHoldsShowsNothing() {
        ELComboBox combo = arrayCombo();
        combo.setValue(2);

        // An id that no row holds clears the earlier value 2 instead of keeping it.
        combo.setValue(99);

        assertEquals("", combo.getTextField().getText());
        assertNull(combo.getValue());
    }

    @Test
    void cellEditorWritesTheChosenValueIntoTheCell() throws Exception {
        // The cell starts at 1, so the editor opens showing Alice's text.
        JTable table = new ELTable(new Object[][] { { 1 } }, new Object[] { "Person" });
        ELComboBoxCellEditor editor = new ELComboBoxCellEditor(DATA, COLUMNS, VISIBLES, SEARCHABLES, PATTERN);
        table.getColumnModel().getColumn(0).setCellEditor(editor);
        show(table);

        edt(() -> table.editCellAt(0, 0));
        assertEquals("Alice (Rome)", editor.getField().getTextField().getText());
        openPopup(editor.getField());
        // popupTable skips the host table; popup row 2 is Carla, id 3.
        edt(() -> click(popupTable(table), 2));

        edt(() -> {
            // Picking a row ends the edit and writes the id, not the shown text, into the cell.
            assertFalse(table.isEditing());
            assertEquals(3, table.getValueAt(0, 0));
        });
    }

    @Test
    void cellRendererShowsTheTextOfTheCellValue() {
        ELComboBoxCellRenderer renderer = new ELComboBoxCellRenderer(DATA, COLUMNS, VISIBLES, SEARCHABLES, PATTERN);

        // Value 3 is looked up in the id column and shown through the pattern.
        renderer.getTableCellRendererComponent(new JTable(), 3, false, false, 0, 0);

        assertEquals("Carla (Bern)", renderer.getTextField().getText());
    }

    @Test
    void downAndEnterChooseTheHighlightedRowInACell() throws Exception {
        JTable table = new ELTable(new Object[][] { { 1 }, { 2 } }, new Object[] { "Person" });
        ELComboBoxCellEditor editor = new ELComboBoxCellEditor(DATA, COLUMNS, VISIBLES, SEARCHABLES, PATTERN);
        table.getColumnModel().getColumn(0).setCellEditor(editor);
        show(table);

        edt(() -> table.editCellAt(0, 0));
        edt(() -> type(editor.getField().getTextField(), "a"));
        edt(() -> {
            JTextField field = editor.getField().getTextField();
            // Only KEY_PRESSED events with no character are sent, because Down and Enter produce
            // no KEY_TYPED.
            for (int code : new int[] { KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER })
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
        });

        // "a" leaves Alice and Carla; the first Down highlights Alice, the second Carla; the
        // table acts on none of the keys.
        assertEquals(3, table.getValueAt(0, 0));
    }

    @Test
    void failingQueryGivesAnEmptyCombo() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:empty")) {
            // The table does not exist, so the query fails; the constructor is expected not to
            // throw and to leave the combo with no rows.
            ELComboBox combo = new ELComboBox(connection, "SELECT * FROM missing", COLUMNS, VISIBLES, SEARCHABLES, PATTERN);

            combo.setValue(1);

            // With no rows, setValue(1) finds nothing and the value stays null.
            assertNull(combo.getValue());
        }
    }
}
