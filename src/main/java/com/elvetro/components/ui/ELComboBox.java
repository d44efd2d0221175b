/*
 * Implements a multi-column lookup combo box: a text field shows the chosen row through a pattern,
 * an erase button clears the text and a dropdown button opens a popup listing the rows in columns.
 * The rows come once from a caller's Connection and SQL, from an Object[][] or from a Vector of
 * row Vectors, and are kept in memory. Text the user types into the field is search text: the
 * popup narrows to the rows whose searchable columns contain it. The value is the chosen row's
 * cell in column valueIndex; picking a row in the popup or calling setValue chooses a row and
 * notifies the action listeners. The popup closes on Escape, focus loss, outside mouse presses
 * and any move or resize of the field.
 */
package com.elvetro.components.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

/**
 * ELComboBox shows the chosen row of a table of rows in a text field, with a popup listing the
 * rows in columns and narrowing them to the text typed in the field.
 */
public class ELComboBox extends JComponent {

    /**
     * Creates an empty combo box with no rows and no columns.
     */
    public ELComboBox() {
        this(new Vector(), new String[0], new boolean[0], new boolean[0], null);
    }

    /**
     * Creates a combo box over the rows of a query. The SQL runs once, as given, on the caller's
     * connection, which stays open; every column of the result is kept, in result order.
     *
     * @param connection  the connection the query runs on
     * @param sql         the query giving the rows
     * @param columns     the column names shown in the popup header
     * @param visibles    which columns the popup shows
     * @param searchables which columns the typed text is matched against
     * @param pattern     the MessageFormat pattern of the text shown for the chosen row
     */
    public ELComboBox(Connection connection, String sql, String columns[],
                      boolean visibles[], boolean searchables[], String pattern) {
        this(readRows(connection, sql), columns, visibles, searchables, pattern);
    }

    /**
     * Creates a combo box over an array of rows.
     */
    public ELComboBox(Object[][] data, String[] columns,
                      boolean visibles[], boolean searchables[], String pattern) {
        this(toVector(data), columns, visibles, searchables, pattern);
    }

    /**
     * Creates a combo box over a Vector of rows, each row a Vector of cells.
     */
    public ELComboBox(Vector data, String[] columns,
                      boolean visibles[], boolean searchables[], String pattern) {
        rows = data;
        columnNames = columns;
        columnVisible = visibles;
        columnSearchable = searchables;
        this.pattern = pattern;

        initialize();
    }

    /**
     * Reads every row of the query into a Vector of row Vectors. The constructors declare no
     * SQLException, so a failing query is reported on standard error and leaves the rows read so
     * far.
     */
    private static Vector readRows(Connection connection, String sql) {
        Vector result = new Vector();
        Statement statement = null;

        try {
            statement = connection.createStatement();
            ResultSet resultSet = statement.executeQuery(sql);
            int count = resultSet.getMetaData().getColumnCount();

            while (resultSet.next()) {
                Vector row = new Vector();

                for (int i = 1; i <= count; i++)
                    row.add(resultSet.getObject(i));

                result.add(row);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Closing the statement closes its result set too; the connection is the caller's.
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static Vector toVector(Object[][] data) {
        Vector result = new Vector();

        for (int i = 0; i < data.length; i++)
            result.add(new Vector(Arrays.asList(data[i])));

        return result;
    }

    /**
     * Initializes JComponent UI.
     */
    private void initialize() {
        loadBundle(Locale.getDefault());

        setPreferredSize(new Dimension(120, 21));

        actionListeners = new Vector();
        filteredRows = new Vector(rows);

        owner = this;

        PopupDismissListener dismissListener = new PopupDismissListener();

        addComponentListener(dismissListener);
        addAncestorListener(dismissListener);

        textField = new JTextField();
        textField.setMinimumSize(new Dimension(18, 18));
        textField.addMouseListener(dismissListener);
        textField.addFocusListener(dismissListener);
        textField.addKeyListener(new KeyHandler());
        // Only text the user types is search text: setText from showSelectedItem and
        // eraseSearchText runs with settingText set and leaves the filter alone.
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                searchTextChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                searchTextChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                // no-op
            }
        });

        eraseButton = createButton("/com/elvetro/components/resources/images/eraseUp.png");
        eraseButton.setToolTipText(bundle.getString("ButtonEraseText.ToolTipText"));
        eraseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                eraseSearchText();
            }
        });

        dropdownButton = createButton("/com/elvetro/components/resources/images/arrow.png");
        dropdownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPopupVisible(!popupVisible);
            }
        });

        border = BorderFactory.createRaisedBevelBorder();
        setBorder(border);

        popupPanel = new PopupPanel();
        popupFactory = PopupFactory.getSharedInstance();
        popupMenu = new JPopupMenu();

        // The erase button sits at the east of the text, inside the centre, so the dropdown
        // button alone holds the east edge of the field.
        textPanel = new JPanel(new BorderLayout());
        textPanel.add(textField, BorderLayout.CENTER);
        textPanel.add(eraseButton, BorderLayout.EAST);

        setLayout(new BorderLayout());
        add(textPanel, BorderLayout.CENTER);
        add(dropdownButton, BorderLayout.EAST);
    }

    private JButton createButton(String iconPath) {
        // Neither button takes focus, so a click leaves focus, and an open popup, on the text.
        JButton button = new ELComboButton();
        button.setFocusable(false);
        button.setIcon(new ImageIcon(getClass().getResource(iconPath)));
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setIconTextGap(0);
        button.setMargin(new Insets(0, 0, 0, 0));

        return button;
    }

    public void updateUI() {
        super.updateUI();

        // The popup panel is not a child of this component while it is hidden.
        if (popupPanel != null)
            SwingUtilities.updateComponentTreeUI(popupPanel);
    }

    /**
     * Sets the locale to this component and components in it.
     *
     * @param l the locale
     */
    public void setLocale(Locale l) {
        super.setLocale(l);

        loadBundle(l);

        eraseButton.setToolTipText(bundle.getString("ButtonEraseText.ToolTipText"));
    }

    private void loadBundle(Locale l) {
        bundle = ResourceBundle.getBundle("com.elvetro.components.resources.ELComboBox", l);
    }

    /**
     * Adds an action listener that is called when a row is chosen.
     *
     * @param l the action listener to add
     */
    public void addActionListener(ActionListener l) {
        if (l != null)
            actionListeners.add(l);
    }

    /**
     * Removes an action listener.
     *
     * @param l the action listener to remove
     */
    public void removeActionListener(ActionListener l) {
        if (l != null)
            actionListeners.remove(l);
    }

    /**
     * Gets the text field that shows the chosen row and takes the search text.
     *
     * @return the text field
     */
    public JTextField getTextField() {
        return textField;
    }

    /**
     * Set whether the component is enable.
     *
     * @param enabled true if the component is enable, false otherwise.
     */
    public void setEnabled(boolean enabled) {
        boolean old = isEnabled();

        super.setEnabled(enabled);

        if (enabled != old) {
            textField.setEnabled(enabled);
            eraseButton.setEnabled(enabled);
            dropdownButton.setEnabled(enabled);
        }
    }

    public boolean isVisibleButtonShowPopup() {
        return visibleButtonShowPopup;
    }

    public void setVisibleButtonShowPopup(boolean whether) {
        if (visibleButtonShowPopup != whether) {
            visibleButtonShowPopup = whether;

            if (whether)
                add(dropdownButton, BorderLayout.EAST);
            else
                remove(dropdownButton);

            revalidate();
        }
    }

    public boolean isVisibleButtonEraseText() {
        return visibleButtonEraseText;
    }

    public void setVisibleButtonEraseText(boolean whether) {
        if (visibleButtonEraseText != whether) {
            visibleButtonEraseText = whether;

            if (whether)
                textPanel.add(eraseButton, BorderLayout.EAST);
            else
                textPanel.remove(eraseButton);

            revalidate();
        }
    }

    /**
     * Empties the text field and brings every row back into the popup. The chosen row stays.
     */
    public void eraseSearchText() {
        settingText = true;
        textField.setText("");
        settingText = false;

        setSearchText("");
    }

    private void searchTextChanged() {
        if (!settingText)
            setSearchText(textField.getText());
    }

    /**
     * Keeps the rows in which a searchable column contains the text, ignoring case; an empty text
     * keeps every row.
     */
    private void setSearchText(String text) {
        searchText = text.toLowerCase();

        filteredRows.clear();

        for (int r = 0; r < rows.size(); r++) {
            Vector row = (Vector) rows.get(r);

            if (searchText.length() == 0 || matches(row))
                filteredRows.add(row);
        }

        popupPanel.tableModel.fireTableDataChanged();
    }

    private boolean matches(Vector row) {
        for (int i = 0; i < columnNames.length; i++) {
            Object cell = getCell(row, i);

            if (isSet(columnSearchable, i) && cell != null && cell.toString().toLowerCase().indexOf(searchText) >= 0)
                return true;
        }

        return false;
    }

    private static Object getCell(Vector row, int column) {
        return column < row.size() ? row.get(column) : null;
    }

    private static boolean isSet(boolean[] flags, int column) {
        return flags != null && column < flags.length && flags[column];
    }

    /**
     * Gets the value: the chosen row's cell in column valueIndex, or null when no row is chosen.
     */
    public Object getValue() {
        return selectedItem == null ? null : getCell((Vector) selectedItem, valueIndex);
    }

    /**
     * Chooses the first row whose cell in column valueIndex equals the value; null or a value that
     * no row holds chooses nothing. It respects the action listeners.
     *
     * @param value the value
     */
    public void setValue(Object value) {
        Object item = null;

        for (int r = 0; value != null && item == null && r < rows.size(); r++) {
            if (value.equals(getCell((Vector) rows.get(r), valueIndex)))
                item = rows.get(r);
        }

        setSelectedItem(item);
    }

    /**
     * Gets the chosen row, a Vector of cells, or null.
     */
    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Chooses a row, shows its text and notifies the action listeners.
     *
     * @param item the row, a Vector of cells, or null
     */
    public void setSelectedItem(Object item) {
        selectedItem = item;

        showSelectedItem();

        fireActionPerformed();
    }

    /**
     * Shows the chosen row's text and brings every row back into the popup. The pattern is read
     * as a java.text.MessageFormat whose arguments {0}, {1}, ... are the row's cells in column
     * order, formatted as MessageFormat does (numbers in the default locale, quotes escape);
     * without a pattern the value itself is shown.
     */
    private void showSelectedItem() {
        String text = "";

        if (selectedItem != null) {
            if (pattern == null)
                text = String.valueOf(getValue());
            else
                text = MessageFormat.format(pattern, ((Vector) selectedItem).toArray());
        }

        settingText = true;
        textField.setText(text);
        settingText = false;

        // The renderer sets a value for every painted cell, so the rows are refiltered only when
        // a search has narrowed them.
        if (searchText.length() > 0)
            setSearchText("");
    }

    /**
     * Fires action listeners when a row has been chosen.
     */
    protected void fireActionPerformed() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "New Value");

        for (int i = actionListeners.size() - 1; i >= 0; i--) {
            ((ActionListener) actionListeners.get(i)).actionPerformed(e);
        }
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;

        popupPanel.tableModel.fireTableStructureChanged();
    }

    public boolean[] getColumnVisible() {
        return columnVisible;
    }

    public void setColumnVisible(boolean[] columnVisible) {
        this.columnVisible = columnVisible;

        popupPanel.tableModel.fireTableStructureChanged();
    }

    public boolean[] getColumnSearchable() {
        return columnSearchable;
    }

    public void setColumnSearchable(boolean[] columnSearchable) {
        this.columnSearchable = columnSearchable;

        setSearchText(searchText);
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;

        showSelectedItem();
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    public void setPopupHeight(int popupHeight) {
        this.popupHeight = popupHeight;
    }

    public int getValueIndex() {
        return valueIndex;
    }

    public void setValueIndex(int valueIndex) {
        this.valueIndex = valueIndex;
    }

    /**
     * Gets whether the popup listing the rows is visible.
     */
    public boolean isPopupVisible() {
        return popupVisible;
    }

    /**
     * Sets whether the popup listing the rows is visible.
     */
    public void setPopupVisible(boolean whether) {
        if (popupVisible != whether) {
            popupVisible = whether;

            if (popupVisible) {
                textField.requestFocus();

                // The popup is as wide as the field and popupHeight high.
                popupPanel.setPreferredSize(new Dimension(owner.getWidth(), popupHeight));
                popupPanel.setSize(popupPanel.getPreferredSize());

                int index = filteredRows.indexOf(selectedItem);

                if (index >= 0)
                    popupPanel.table.setRowSelectionInterval(index, index);
                else
                    popupPanel.table.clearSelection();

                popupMenu.setSize(popupPanel.getSize());
                popupMenu.setPreferredSize(popupPanel.getPreferredSize());

                Point point = ELUtilities.getPopupLocationOnScreen(owner, popupPanel);
                popup = popupFactory.getPopup(owner, popupMenu, point.x, point.y);

                popupMenu.setSize(new Dimension(0, 0));
                popupMenu.setPreferredSize(new Dimension(0, 0));

                // The collapsed placeholder goes north and the row panel fills the centre of the
                // popup container.
                if (popupMenu.getParent() instanceof JPanel) {
                    JPanel panel = (JPanel) popupMenu.getParent();

                    panel.remove(popupMenu);

                    if (panel.getLayout() instanceof BorderLayout) {
                        panel.add(popupMenu, BorderLayout.NORTH);
                        panel.add(popupPanel, BorderLayout.CENTER);
                    }
                }

                popupPanel.setListening(true);

                popup.show();
            } else {
                if (popup != null) {
                    popupPanel.setListening(false);

                    popup.hide();
                }
            }
        }
    }

    /**
     * Chooses the row at the index of the popup list and closes the popup.
     */
    private void pickRow(int index) {
        if (index >= 0 && index < filteredRows.size()) {
            setPopupVisible(false);

            setSelectedItem(filteredRows.get(index));
        }
    }

    ////////////////////////////////////////////////////////////////////////////////

    /**
     * KeyHandler opens the popup when the user types and moves through it with the arrow keys.
     */
    private class KeyHandler implements KeyListener {

        public void keyTyped(KeyEvent e) {
            // no-op
        }

        public void keyPressed(KeyEvent e) {
            int code = e.getKeyCode();

            if (!popupVisible) {
                if (code != KeyEvent.VK_LEFT && code != KeyEvent.VK_RIGHT &&
                        code != KeyEvent.VK_HOME && code != KeyEvent.VK_END &&
                        code != KeyEvent.VK_SHIFT && code != KeyEvent.VK_ENTER &&
                        code != KeyEvent.VK_ESCAPE && code != KeyEvent.VK_TAB &&
                        !e.isAltDown() && !e.isControlDown()) {
                    // A typed character starts the search in place of the chosen row's text.
                    if (searchText.length() == 0 && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
                        eraseSearchText();
                    setPopupVisible(true);
                }
            } else {
                JTable table = popupPanel.table;
                int index = table.getSelectedRow();

                // Up and Down move the highlighted row, Enter chooses it and Escape closes the
                // popup without choosing; the keys used are consumed, so a table editing the
                // cell does not act on them too.
                if (code == KeyEvent.VK_ESCAPE) {
                    setPopupVisible(false);
                    e.consume();
                } else if (code == KeyEvent.VK_ENTER) {
                    pickRow(index);
                    e.consume();
                } else if (code == KeyEvent.VK_DOWN && index + 1 < table.getRowCount()) {
                    table.setRowSelectionInterval(index + 1, index + 1);
                    table.scrollRectToVisible(table.getCellRect(index + 1, 0, true));
                    e.consume();
                } else if (code == KeyEvent.VK_UP && index > 0) {
                    table.setRowSelectionInterval(index - 1, index - 1);
                    table.scrollRectToVisible(table.getCellRect(index - 1, 0, true));
                    e.consume();
                }
            }
        }

        public void keyReleased(KeyEvent e) {
            // no-op
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * PopupDismissListener hides the popup on component, ancestor and focus changes.
     */
    private class PopupDismissListener extends MouseAdapter implements ComponentListener, AncestorListener, FocusListener {

        public void ancestorAdded(AncestorEvent e) {
            // no-op
        }

        public void ancestorRemoved(AncestorEvent e) {
            // no-op
        }

        public void ancestorMoved(AncestorEvent e) {
            setPopupVisible(false);
        }

        public void componentHidden(ComponentEvent e) {
            // no-op
        }

        public void componentMoved(ComponentEvent e) {
            setPopupVisible(false);
        }

        public void componentResized(ComponentEvent e) {
            setPopupVisible(false);
        }

        public void componentShown(ComponentEvent e) {
            // no-op
        }

        public void focusGained(FocusEvent e) {
            // no-op
        }

        public void focusLost(FocusEvent e) {
            setPopupVisible(false);
        }

        /**
         * Toggles the popup on a double click.
         */
        public void mouseClicked(MouseEvent e) {
            if (isEnabled() && e.getClickCount() > 1)
                setPopupVisible(!popupVisible);
        }

        public void mouseEntered(MouseEvent e) {
            ELUtilities.showSplash(owner);
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * PopupPanel lists the rows left by the search text in the visible columns.
     */
    private class PopupPanel extends JPanel implements AWTEventListener {

        public PopupPanel() {
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, Color.darkGray, Color.gray));
            setFocusable(false);

            tableModel = new RowTableModel();
            table = new JTable(tableModel);
            table.setFocusable(false);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.getTableHeader().setReorderingAllowed(false);
            table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    pickRow(table.rowAtPoint(e.getPoint()));
                }
            });

            add(new JScrollPane(table), BorderLayout.CENTER);
        }

        /**
         * Closes the popup on a mouse press or wheel turn outside the field and this panel.
         */
        public void eventDispatched(AWTEvent e) {
            Object source = e.getSource();

            if ((e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_WHEEL) &&
                    !isDescendantOrSelf(owner, source) && !isDescendantOrSelf(this, source)) {
                setPopupVisible(false);
            }
        }

        private boolean isDescendantOrSelf(Container c, Object source) {
            return source instanceof Component && SwingUtilities.isDescendingFrom((Component) source, c);
        }

        /**
         * Sets listening for AWT mouse events.
         */
        public void setListening(boolean whether) {
            if (whether)
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        Toolkit.getDefaultToolkit().addAWTEventListener(PopupPanel.this,
                                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);

                        return null;
                    }
                });
            else
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        Toolkit.getDefaultToolkit().removeAWTEventListener(PopupPanel.this);

                        return null;
                    }
                });
        }

        private RowTableModel tableModel;
        private JTable table;
    }

    /**
     * Shows the filtered rows in the visible columns; popup column c is the c-th visible column.
     */
    private class RowTableModel extends AbstractTableModel {

        private int getColumn(int visibleIndex) {
            int count = -1;

            for (int i = 0; i < columnNames.length; i++) {
                if (isSet(columnVisible, i) && ++count == visibleIndex)
                    return i;
            }

            return -1;
        }

        public int getColumnCount() {
            int count = 0;

            for (int i = 0; i < columnNames.length; i++) {
                if (isSet(columnVisible, i))
                    count++;
            }

            return count;
        }

        public String getColumnName(int column) {
            return columnNames[getColumn(column)];
        }

        public int getRowCount() {
            return filteredRows.size();
        }

        public Object getValueAt(int row, int column) {
            return getCell((Vector) filteredRows.get(row), getColumn(column));
        }
    }


    private ResourceBundle bundle;
    /**
     * Always this field; kept as a JComponent for the popup and hit-test code.
     */
    private JComponent owner;
    private Vector actionListeners;
    private Border border;
    private JTextField textField;
    private JPanel textPanel;
    private JButton eraseButton;
    private JButton dropdownButton;
    private boolean visibleButtonShowPopup = true;
    private boolean visibleButtonEraseText = true;
    /**
     * All rows, each a Vector of cells, and the rows the search text leaves, in the same order.
     */
    private Vector rows;
    private Vector filteredRows;
    private String[] columnNames;
    private boolean[] columnVisible;
    private boolean[] columnSearchable;
    private String pattern;
    private int valueIndex = 0;
    private int popupHeight = 150;
    private Object selectedItem;
    /**
     * The search text in lower case; empty when every row is listed.
     */
    private String searchText = "";
    /**
     * Set while the field's text is written by the component, so the write is no search.
     */
    private boolean settingText = false;
    private PopupPanel popupPanel;
    private Popup popup;
    private PopupFactory popupFactory;
    private JPopupMenu popupMenu;
    private boolean popupVisible = false;
}
