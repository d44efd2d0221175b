/*
 * Extends JTable so that it works only over an ELGroupModel, which supplies the row heights, row
 * positions, first-column inset, group totals and search mode that the geometry methods read. Cell
 * rectangles, hit tests and column resizing add the inset and skip the hidden columns of the
 * ELTableColumnModel. Resizing spreads a width over columns in proportion to their min, preferred
 * and max widths, through two accessor interfaces. In search mode the top band maps to the pseudo
 * rows -1000, -1001 and -1002, which the editing methods turn into editors for a column's search
 * condition. Printing goes through ELTablePrintable, optionally on a background thread with a
 * progress dialog.
 */
package com.elvetro.components.ui;

import com.elvetro.components.ui.table.ELColumnTotal;
import com.elvetro.components.ui.table.ELGroup;
import com.elvetro.components.ui.table.ELGroupModel;
import com.elvetro.components.ui.table.ELObjectsPosition;
import com.elvetro.components.ui.table.ELTableColumn;
import com.elvetro.components.ui.table.ELTableColumnModel;
import com.elvetro.components.ui.table.ELTableGroupHeaderRenderer;
import com.elvetro.components.ui.table.ELTableGroupTotalHeaderRenderer;
import com.elvetro.components.ui.table.ELTableGroupTotalRenderer;
import com.elvetro.components.ui.table.ELTableHeader;
import com.elvetro.components.ui.table.ELTableMenu;
import com.elvetro.components.ui.table.ELTablePrintAttribute;
import com.elvetro.components.ui.table.ELTablePrintPreview;
import com.elvetro.components.ui.table.ELTablePrintable;
import com.elvetro.components.ui.table.ELTableRowHeader;
import com.elvetro.components.ui.table.ELTableSearchCondition;
import com.elvetro.components.ui.table.ELTableSearchConditionEditor;
import com.elvetro.components.ui.table.ELTableSearchConditionRenderer;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The model must be an ELGroupModel at all times: setModel rejects anything else and
 * createDefaultDataModel supplies one, which is why the casts throughout the class hold.
 */
public class ELTable extends JTable {

    private ResourceBundle resourceBundle;
    private ELTableGroupHeaderRenderer groupHeaderRenderer;
    private ELTableGroupTotalRenderer groupTotalRenderer;
    private ELTableGroupTotalHeaderRenderer groupTotalHeaderRenderer;
    private TableCellRenderer searchConditionRenderer;
    private TableCellEditor searchConditionEditor;
    /**
     * Installed on the keyboard focus manager when a search-condition edit starts, and removed and
     * reset to null in removeEditor; null means no listener is registered.
     */
    private PropertyChangeListener focusListener = null;
    private JPanel tableMenu;
    private JDialog tableMenuDialog;
    private ELTablePrintPreview printPreview;
    private JDialog printDialog;
    private ELTablePrintAttribute printAttribute;
    /**
     * Has no field initializer on purpose: JTable's constructor calls setModel before this class's
     * initializers run, so an initializer would overwrite the listener already registered on the
     * model.
     */
    private ELTable.ModelChangeListener modelListener;
    /**
     * Holds the menu dialog's visibility as read just after setVisible returns in
     * setTableMenuVisible.
     */
    private boolean tableMenuShown = false;
    protected JComponent tableRowHeader;
    /**
     * Если значение <code>true</code>, то показывается фиксированный столбец номера строки,
     * в противном случае не показывается.
     *
     * @see #setRowHeaderVisible
     * @see #isRowHeaderVisible
     */
    private boolean rowHeaderVisible = true;
    /**
     * Если значение <code>true</code>, то показывается кнопочка 'Искать в БД',
     * в противном случае не показывается.
     *
     * @see #setButtonSearchInDBVisible
     * @see #isButtonSearchInDBVisible
     */
    private boolean buttonSearchInDBVisible = false;
    /**
     * Print modes passed through getPrintable to ELTablePrintable; the argument-less print uses
     * PRINT_MODE_FIT_WIDTH.
     */
    public static final int PRINT_MODE_NORMAL = 0;
    public static final int PRINT_MODE_FIT_WIDTH = 1;
    private int resizeMode = 1;
    /**
     * True while a non-interactive job or a single interactive page is being printed; set and
     * cleared in print and in PrintableWrapper.
     */
    private boolean printing = false;
    /**
     * Carries the background printing thread's failure back to the interactive print call, guarded
     * by that call's local lock object.
     */
    private Throwable printException;
    /**
     * Default print header and footer patterns read from the resource bundle in initialize and
     * setLocale; they stay null when the pattern is empty.
     */
    private MessageFormat printHeaderFormat;
    private MessageFormat printFooterFormat;
    private static final String UI_CLASS_ID = "ELTableUI";

    /**
     * Passing nulls lets JTable build the defaults through createDefaultDataModel and
     * createDefaultColumnModel, so the table starts with an ELGroupModel and an
     * ELTableColumnModel.
     */
    public ELTable() {
        this(null, null, null);
    }

    public ELTable(TableModel dm) {
        this(dm, null, null);
    }

    public ELTable(TableModel dm, ELTableColumnModel cm) {
        this(dm, cm, null);
    }

    /**
     * Every constructor ends here; initialize runs after JTable has installed model, column model
     * and header.
     */
    public ELTable(TableModel dm, ELTableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
        this.initialize();
    }

    /**
     * The convenience constructors wrap their data in an ELGroupModel, since setModel accepts no
     * other model type.
     */
    public ELTable(int numRows, int numColumns) {
        this(new ELGroupModel(numRows, numColumns));
    }

    public ELTable(Vector rowData, Vector columnNames) {
        this(new ELGroupModel(rowData, columnNames));
    }

    public ELTable(Object rowData[][], Object columnNames[]) {
        this(new ELGroupModel(rowData, columnNames));
    }

    /**
     * Key under which UIManager is asked for the delegate; registerUIDelegate reads the same key
     * directly.
     */
    public String getUIClassID() {
        return "ELTableUI";
    }

    /**
     * Installs the delegate from registerUIDelegate, then refreshes the look of components that
     * sit outside the component tree: the menu panel, each column's renderer, editor and header
     * renderer, the default renderers and editors per class, and a header with no parent.
     */
    public void updateUI() {
        setUI(this.registerUIDelegate());
        if (this.tableMenu != null) {
            SwingUtilities.updateComponentTreeUI(this.tableMenu);
        }

        // Dropping the search renderer and editor makes their getters build new ones under the new
        // look and feel on next use.
        this.searchConditionRenderer = null;
        this.searchConditionEditor = null;
        TableColumnModel cm = this.getColumnModel();

        for (int i = 0; i < cm.getColumnCount(); ++i) {
            TableColumn column = cm.getColumn(i);
            this.updateComponentTreeFor(column.getCellRenderer());
            this.updateComponentTreeFor(column.getCellEditor());
            this.updateComponentTreeFor(column.getHeaderRenderer());
        }

        Enumeration renderers = this.defaultRenderersByColumnClass.elements();

        Enumeration e;
        while (renderers.hasMoreElements()) {
            this.updateComponentTreeFor(renderers.nextElement());
        }

        e = this.defaultEditorsByColumnClass.elements();

        while (e.hasMoreElements()) {
            this.updateComponentTreeFor(e.nextElement());
        }

        // Only a header without a parent is updated here; one placed in a scroll pane belongs to
        // that component tree.
        if (this.tableHeader != null && this.tableHeader.getParent() == null) {
            this.tableHeader.updateUI();
        }

    }

    /**
     * Uses the object stored under the ELTableUI key of UIManager when there is one, otherwise
     * instantiates BasicELTableUI by reflection; if that fails the exception is printed and null
     * is returned.
     */
    protected ComponentUI registerUIDelegate() {
        ComponentUI uid = (ComponentUI) UIManager.get("ELTableUI");
        String uiClassName;
        if (uid == null) {
            uiClassName = "com.elvetro.components.plaf.basic.BasicELTableUI";

            try {
                uid = (ComponentUI) Class.forName(uiClassName).newInstance();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }

        return uid;
    }

    /**
     * Handles renderers that are themselves components and DefaultCellEditor, whose editing
     * component is fetched; null and any other object are skipped.
     */
    private void updateComponentTreeFor(Object rendererOrEditor) {
        if (rendererOrEditor != null) {
            Component x = null;
            if (rendererOrEditor instanceof Component) {
                x = (Component) rendererOrEditor;
            }

            if (rendererOrEditor instanceof DefaultCellEditor) {
                x = ((DefaultCellEditor) rendererOrEditor).getComponent();
            }

            if (x != null) {
                SwingUtilities.updateComponentTreeUI(x);
            }

        }
    }

    /**
     * Used by JTable during construction, so the column model is the ELTableColumnModel that the
     * casts in this class expect.
     */
    protected TableColumnModel createDefaultColumnModel() {
        return new ELTableColumnModel();
    }

    /**
     * Likewise gives an ELTableHeader, whose resizing column doLayout reads.
     */
    protected JTableHeader createDefaultTableHeader() {
        return new ELTableHeader(this.columnModel);
    }

    /**
     * Loads the bundle for the default locale, replaces the header with a new ELTableHeader on the
     * current column model, and reads the print header and footer patterns.
     * ResourceBundle.getString throws MissingResourceException when a key is absent.
     */
    private void initialize() {
        this.loadResourceBundle(Locale.getDefault());
        this.setTableHeader(new ELTableHeader(this.getColumnModel()));
        String headerFormat = this.getResourceString("Print.HeaderFormat.Pattern");
        if (headerFormat != null && headerFormat.length() > 0) {
            this.printHeaderFormat = new MessageFormat(headerFormat);
        }

        String footerFormat = this.getResourceString("Print.FooterFormat.Pattern");
        if (footerFormat != null && footerFormat.length() > 0) {
            this.printFooterFormat = new MessageFormat(footerFormat);
        }

    }

    /**
     * Accepts only a non-null ELGroupModel. The model listener moves from the old model to the new
     * one, and setting the same model again does nothing, so the listener is never added twice.
     * While JTable's constructor runs getModel still returns null, hence the null check.
     */
    public void setModel(TableModel dataModel) {
        if (dataModel == null) {
            throw new IllegalArgumentException("Cannot set a null TableModel");
        } else if (!(dataModel instanceof ELGroupModel)) {
            throw new IllegalArgumentException("Can set ELGroupModel only");
        } else {
            TableModel oldModel = this.getModel();
            if (oldModel != dataModel) {
                if (oldModel != null) {
                    oldModel.removeTableModelListener(this.getModelListener());
                }

                super.setModel(dataModel);
                dataModel.addTableModelListener(this.getModelListener());
            }

        }
    }

    protected TableModel createDefaultDataModel() {
        return new ELGroupModel();
    }


    /**
     * In search mode, points above the model's search panel height map to pseudo rows: y 3..24
     * gives -1000 (condition), 26..42 gives -1001 (first value), 43..58 gives -1002 (second
     * value). Other y, such as 0..2 or 25, fall through to the model's getRowAtPoint. Example: y =
     * 30 in search mode returns -1001, which editCellAt sends to editSearchConditionAt.
     */
    public int rowAtPoint(Point point) {
        ELGroupModel model = (ELGroupModel) this.getModel();
        return model.getMode() == ELGroupModel.MODE_SEARCH && point.y < model.getSearchPanelHeight() ? (point.y >= 3 && point.y <= 24 ? -1000 : (point.y >= 26 && point.y <= 42 ? -1001 : (point.y >= 43 && point.y <= 58 ? -1002 : model.getRowAtPoint(point)))) : model.getRowAtPoint(point);
    }

    /**
     * Horizontal scrolling moves a fixed 100 pixels per unit; vertical scrolling moves by the
     * model's row height.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.HORIZONTAL ? 100 : this.getRowHeight();
    }


    public int getTableHeight() {
        return ((ELGroupModel) this.getModel()).getHeigth();
    }

    /**
     * Row heights live in the model rather than in JTable, so these getters and the setters below
     * go to ELGroupModel.
     */
    public int getRowHeight() {
        return ((ELGroupModel) this.getModel()).getRowHeight();
    }

    public int getRowHeight(int row) {
        return ((ELGroupModel) this.getModel()).getRowHeight(row);
    }

    /**
     * After a height changes, the row header is revalidated and repainted together with the table
     * so both show the new height.
     */
    public void setRowHeight(int row, int rowHeight) {
        ((ELGroupModel) this.getModel()).setRowHeight(row, rowHeight);
        this.revalidate();
        this.repaint();
        this.getTableRowHeader().revalidate();
        this.getTableRowHeader().repaint();
    }

    public void setRowHeight(int rowHeight) {
        ((ELGroupModel) this.getModel()).setRowHeights(rowHeight);
        this.revalidate();
        this.repaint();
        this.getTableRowHeader().revalidate();
        this.getTableRowHeader().repaint();
    }


    public Printable getPrintable(int printMode, MessageFormat headerFormat, MessageFormat footerFormat) {
        return new ELTablePrintable(this, printMode, headerFormat, footerFormat);
    }

    public ELTablePrintPreview getPrintPreview() {
        return new ELTablePrintPreview(this);
    }


    /**
     * Subtracts the model's first-column inset before asking the column model, so x values inside
     * the inset come out negative; in right-to-left orientation x is measured from the right edge.
     * Example: inset 20, point x 50 gives x 30, which lies in a first column 80 wide.
     */
    public int columnAtPoint(Point point) {
        int x = point.x - ((ELGroupModel) this.getModel()).getFirstColumnInset();
        if (!this.getComponentOrientation().isLeftToRight()) {
            x = this.getWidth() - point.x - ((ELGroupModel) this.getModel()).getFirstColumnInset();
        }

        return this.getColumnModel().getColumnIndexAtX(x);
    }


    /**
     * The vertical position comes from the model's getRowPosition and per-row height. The
     * horizontal position starts at the inset and adds the widths of the visible columns before
     * the target, so hidden columns take no space. Example: inset 20 and visible columns 0 and 1
     * of widths 80 and 100 give column 2 an x of 200. Rows or columns out of range yield a
     * rectangle marked invalid that keeps only an edge coordinate.
     */
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = new Rectangle();
        boolean valid = true;
        if (row < 0) {
            valid = false;
        } else if (row >= this.getRowCount()) {
            r.y = this.getHeight();
            valid = false;
        } else {
            r.height = this.getRowHeight(row);
            r.y = ((ELGroupModel) this.getModel()).getRowPosition(row);
        }

        if (column < 0) {
            if (!this.getComponentOrientation().isLeftToRight()) {
                r.x = this.getWidth();
            }

            valid = false;
        } else if (column >= this.getColumnCount()) {
            if (this.getComponentOrientation().isLeftToRight()) {
                r.x = this.getWidth();
            }

            valid = false;
        } else {
            ELTableColumnModel columns = (ELTableColumnModel) this.getColumnModel();
            int i;
            if (this.getComponentOrientation().isLeftToRight()) {
                r.x = ((ELGroupModel) this.getModel()).getFirstColumnInset();

                for (i = 0; i < column; ++i) {
                    if (columns.isVisibleColumn(columns.getColumn(i))) {
                        r.x += columns.getColumn(i).getWidth();
                    }
                }
            } else {
                // Right to left sums the visible columns after the target; the inset is not added
                // on this side.
                for (i = columns.getColumnCount() - 1; i > column; --i) {
                    if (columns.isVisibleColumn(columns.getColumn(i))) {
                        r.x += columns.getColumn(i).getWidth();
                    }
                }
            }

            r.width = columns.getColumn(column).getWidth();
        }

        // Without spacing, the margins are split around the cell: with column and row margin 1, x
        // and y stay put (1 / 2 = 0) and width and height shrink by 1.
        if (valid && !includeSpacing) {
            int rm = this.getRowMargin();
            int cm = this.getColumnModel().getColumnMargin();
            r.setBounds(r.x + cm / 2, r.y + rm / 2, r.width - cm, r.height - rm);
        }

        return r;
    }

    /**
     * Same column arithmetic as the row-based overload, but y and height are taken from the given
     * ELObjectsPosition instead of a row. For a negative column in right-to-left orientation x is
     * the width minus the inset.
     */
    public Rectangle getCellRect(ELObjectsPosition objs, int column, boolean includeSpacing) {
        Rectangle r = new Rectangle();
        boolean valid = true;
        r.y = objs.getY();
        r.height = objs.getHeight();
        if (column < 0) {
            if (!this.getComponentOrientation().isLeftToRight()) {
                r.x = this.getWidth() - ((ELGroupModel) this.getModel()).getFirstColumnInset();
            }

            valid = false;
        } else if (column >= this.getColumnCount()) {
            if (this.getComponentOrientation().isLeftToRight()) {
                r.x = this.getWidth();
            }

            valid = false;
        } else {
            ELTableColumnModel columns = (ELTableColumnModel) this.getColumnModel();
            int i;
            if (this.getComponentOrientation().isLeftToRight()) {
                r.x = ((ELGroupModel) this.getModel()).getFirstColumnInset();

                for (i = 0; i < column; ++i) {
                    if (columns.isVisibleColumn(columns.getColumn(i))) {
                        r.x += columns.getColumn(i).getWidth();
                    }
                }
            } else {
                for (i = columns.getColumnCount() - 1; i > column; --i) {
                    if (columns.isVisibleColumn(columns.getColumn(i))) {
                        r.x += columns.getColumn(i).getWidth();
                    }
                }
            }

            r.width = columns.getColumn(column).getWidth();
        }

        if (valid && !includeSpacing) {
            int rm = this.getRowMargin();
            int cm = this.getColumnModel().getColumnMargin();
            r.setBounds(r.x + cm / 2, r.y + rm / 2, r.width - cm, r.height - rm);
        }

        return r;
    }

    /**
     * Rebuilds the column model after removing every existing column: one ELTableColumn per model
     * column index, in model order.
     */
    public void createDefaultColumnsFromModel() {
        TableModel m = this.getModel();
        if (m != null) {
            TableColumnModel cm = this.getColumnModel();

            while (cm.getColumnCount() > 0) {
                cm.removeColumn(cm.getColumn(0));
            }

            for (int i = 0; i < m.getColumnCount(); ++i) {
                this.addColumn(new ELTableColumn(i));
            }

        }
    }

    /**
     * With no column being dragged in the header, all columns are fitted to the width minus the
     * inset. While one is dragged, the columns chosen by the auto resize mode absorb the
     * difference. Whatever rounding or width limits leave over then goes to the dragged column, so
     * the total again equals width minus inset.
     */
    public void doLayout() {
        TableColumn resizingColumn = this.findResizingColumn();
        if (resizingColumn == null) {
            this.fitColumnsToWidth(false);
        } else {
            int columnIndex = this.indexOfColumn(resizingColumn);
            ELTableColumnModel tcm = (ELTableColumnModel) this.getColumnModel();
            // The difference is positive when the columns are narrower than the space. Example:
            // width 500, inset 20 and columns totalling 470 hand 10 pixels to distribute.
            this.distributeColumnWidth(columnIndex, this.getWidth() - tcm.getTotalColumnWidth() - ((ELGroupModel) this.getModel()).getFirstColumnInset());
            int delta = this.getWidth() - tcm.getTotalColumnWidth() - ((ELGroupModel) this.getModel()).getFirstColumnInset();
            if (delta != 0) {
                resizingColumn.setWidth(resizingColumn.getWidth() + delta);
            }
        }
    }

    private int indexOfColumn(TableColumn column) {
        TableColumnModel cm = this.getColumnModel();

        for (int i = 0; i < cm.getColumnCount(); ++i) {
            if (cm.getColumn(i) == column) {
                return i;
            }
        }

        return -1;
    }

    private TableColumn findResizingColumn() {
        return this.tableHeader == null ? null : this.tableHeader.getResizingColumn();
    }

    /**
     * An index of -1 means fit all columns. With auto resize off, the column's current width
     * becomes its preferred width. Otherwise the leftover width is spread by distributeColumnWidth
     * under the current auto resize mode.
     */
    public void sizeColumnsToFit(int resizingColumn) {
        if (resizingColumn == -1) {
            this.fitColumnsToWidth(false);
        } else if (this.autoResizeMode == AUTO_RESIZE_OFF) {
            TableColumn column = this.getColumnModel().getColumn(resizingColumn);
            column.setPreferredWidth(column.getWidth());
        } else {
            this.distributeColumnWidth(resizingColumn, this.getWidth() - ((ELTableColumnModel) this.getColumnModel()).getTotalColumnWidth() - ((ELGroupModel) this.getModel()).getFirstColumnInset());
        }

    }

    /**
     * With totalToPreferred false, spreads width minus inset over the visible columns starting
     * from their preferred widths and writes actual widths. With true, it starts from the current
     * widths against the preferred size and writes preferred widths, so the preferred widths
     * follow the widths just set. Hidden columns report 0 for every limit and are never written.
     */
    private void fitColumnsToWidth(boolean totalToPreferred) {
        int availableWidth = this.getWidth() - ((ELGroupModel) this.getModel()).getFirstColumnInset();
        int availablePreferredWidth = this.getPreferredSize().width - ((ELGroupModel) this.getModel()).getFirstColumnInset();

        final ELTableColumnModel columns = (ELTableColumnModel) this.columnModel;
        this.adjustWidthsFromModel(!totalToPreferred ? (long) availableWidth : (long) availablePreferredWidth, new ELTable.PreferredColumnWidthAccessor() {
            public int getCount() {
                return columns.getColumnCount();
            }

            public int getMinWidth(int col) {
                return columns.isVisibleColumn(columns.getColumn(col)) ? columns.getColumn(col).getMinWidth() : 0;
            }

            public int getMaxWidth(int col) {
                return columns.isVisibleColumn(columns.getColumn(col)) ? columns.getColumn(col).getMaxWidth() : 0;
            }

            public int getPreferredWidth(int col) {
                return !totalToPreferred ? (columns.isVisibleColumn(columns.getColumn(col)) ? columns.getColumn(col).getPreferredWidth() : 0) : (columns.isVisibleColumn(columns.getColumn(col)) ? columns.getColumn(col).getWidth() : 0);
            }

            public void setWidth(int width, int col) {
                if (columns.isVisibleColumn(columns.getColumn(col))) {
                    if (!totalToPreferred) {
                        columns.getColumn(col).setWidth(width);
                    } else {
                        columns.getColumn(col).setPreferredWidth(width);
                    }
                }

            }
        }, totalToPreferred);
    }

    /**
     * Chooses which columns absorb targetColumnWidthDiff from the auto resize mode: the next
     * visible column, every column after the target, the last visible column, or all columns; any
     * other mode returns without change. The range's visible widths are summed, the difference
     * added, and the range spread again. Then fitColumnsToWidth(true) copies the outcome into the
     * preferred widths.
     */
    private void distributeColumnWidth(int targetColumnIndex, int targetColumnWidthDiff) {
        int columnsNumber = ((ELTableColumnModel) this.getColumnModel()).getColumnCount();
        int from = targetColumnIndex;
        int to = columnsNumber;
        switch (this.autoResizeMode) {
            case AUTO_RESIZE_NEXT_COLUMN:
                from = ((ELTableColumnModel) this.getColumnModel()).getNextVisibleColumn(targetColumnIndex);
                to = Math.min(from + 1, columnsNumber);
                break;
            case AUTO_RESIZE_SUBSEQUENT_COLUMNS:
                from = ((ELTableColumnModel) this.getColumnModel()).getNextVisibleColumn(targetColumnIndex);
                to = columnsNumber;
                break;
            case AUTO_RESIZE_LAST_COLUMN:
                from = ((ELTableColumnModel) this.getColumnModel()).getPreviousVisibleColumn(columnsNumber);
                to = columnsNumber;
                break;
            case AUTO_RESIZE_ALL_COLUMNS:
                from = 0;
                to = columnsNumber;
                break;
            default:
                return;
        }

        final ELTableColumnModel columns = (ELTableColumnModel) this.columnModel;
        // Keeps the range inside 0 to the column count, whatever index the visible-column lookups
        // returned.
        if (from < 0) {
            from = 0;
        }

        if (to > columns.getColumnCount()) {
            to = columns.getColumnCount();
        }

        final int finalEnd = to;
        final int finalStart = from;
        // Indexes given to this accessor are relative to the range start, so col 0 is column
        // finalStart; the preferred width here is the current width.
        ELTable.PreferredColumnWidthAccessor acc = new ELTable.PreferredColumnWidthAccessor() {
            public int getCount() {
                return finalEnd - finalStart;
            }

            public int getMinWidth(int col) {
                return columns.isVisibleColumn(columns.getColumn(col + finalStart)) ? columns.getColumn(col + finalStart).getMinWidth() : 0;
            }

            public int getMaxWidth(int col) {
                return columns.isVisibleColumn(columns.getColumn(col + finalStart)) ? columns.getColumn(col + finalStart).getMaxWidth() : 0;
            }

            public int getPreferredWidth(int col) {
                return columns.isVisibleColumn(columns.getColumn(col + finalStart)) ? columns.getColumn(col + finalStart).getWidth() : 0;
            }

            public void setWidth(int width, int col) {
                if (columns.isVisibleColumn(columns.getColumn(col + finalStart))) {
                    columns.getColumn(col + finalStart).setWidth(width);
                }

            }
        };
        int totalWidth = 0;

        for (int i = from; i < to; ++i) {
            if (columns.isVisibleColumn(columns.getColumn(i))) {
                totalWidth += columns.getColumn(i).getWidth();
            }
        }

        int targetTotalWidth = totalWidth + targetColumnWidthDiff;
        this.adjustWidthsFromModel((long) targetTotalWidth, acc, false);
        this.fitColumnsToWidth(true);
    }

    /**
     * Picks the interval each column moves in. Not inverse: a target below the summed preferred
     * widths shrinks columns within min..preferred, any other target grows them within
     * preferred..max, and adjustWidthsInRange clamps the target. With inverse set, the comparison
     * flips and no clamping is done. Example, not inverse: preferred 100 and 200 with target 250
     * below 300 moves each column between its min and its preferred width.
     */
    private void adjustWidthsFromModel(long targetWidth, final ELTable.PreferredColumnWidthAccessor acc, boolean inverse) {
        int total = acc.getCount();
        long prefWidth = 0L;

        ELTable.ColumnWidthAccessor maxAcc;
        int i;
        for (i = 0; i < total; ++i) {
            prefWidth += (long) acc.getPreferredWidth(i);
        }

        if ((targetWidth < prefWidth) == !inverse) {
            maxAcc = new ELTable.ColumnWidthAccessor() {
                public int getCount() {
                    return acc.getCount();
                }

                public int getMinWidth(int col) {
                    return acc.getMinWidth(col);
                }

                public int getMaxWidth(int col) {
                    return acc.getPreferredWidth(col);
                }

                public void setWidth(int width, int col) {
                    acc.setWidth(width, col);
                }
            };
        } else {
            maxAcc = new ELTable.ColumnWidthAccessor() {
                public int getCount() {
                    return acc.getCount();
                }

                public int getMinWidth(int col) {
                    return acc.getPreferredWidth(col);
                }

                public int getMaxWidth(int col) {
                    return acc.getMaxWidth(col);
                }

                public void setWidth(int width, int col) {
                    acc.setWidth(width, col);
                }
            };
        }

        this.adjustWidthsInRange(targetWidth, maxAcc, !inverse);
    }

    /**
     * Gives each column the same fraction of its own min..max span, recomputed after each column
     * from what is left of the target and the totals, so rounding carries into the later columns.
     * Example: mins 50 and 50, maxes 100 and 200, target 200: fraction (200-100)/200 = 0.5 gives
     * 75; the remaining 125 over 50..200 gives 0.5 again and 125; total 200.
     */
    private void adjustWidthsInRange(long targetWidth, ELTable.ColumnWidthAccessor acc, boolean limitToRange) {
        int total = acc.getCount();
        long totalMinWidth = 0L;
        long totalMaxWidth = 0L;

        int i;
        for (i = 0; i < total; ++i) {
            totalMinWidth += (long) acc.getMinWidth(i);
            totalMaxWidth += (long) acc.getMaxWidth(i);
        }

        // When clamped, the target stays within the summed bounds; an unclamped target outside
        // them gives a fraction below 0 or above 1, moving columns past their limits.
        if (limitToRange) {
            targetWidth = Math.min(Math.max(totalMinWidth, targetWidth), totalMaxWidth);
        }

        for (i = 0; i < total; ++i) {
            int minColumnWidth = acc.getMinWidth(i);
            int maxColumnWidth = acc.getMaxWidth(i);
            int destWidth;
            // When the summed min equals the summed max there is no span to divide, so every
            // column gets its min and the division by zero is avoided.
            if (totalMinWidth == totalMaxWidth) {
                destWidth = minColumnWidth;
            } else {
                double columnWidthFraction = (double) (targetWidth - totalMinWidth) / (double) (totalMaxWidth - totalMinWidth);
                double delta = columnWidthFraction * (double) (maxColumnWidth - minColumnWidth);
                destWidth = (int) Math.round((double) minColumnWidth + delta);
            }

            acc.setWidth(destWidth, i);
            // Removing this column's share keeps the next fraction based only on the columns still
            // to come.
            targetWidth -= (long) destWidth;
            totalMinWidth -= (long) minColumnWidth;
            totalMaxWidth -= (long) maxColumnWidth;
        }

    }


    /**
     * Passes the ELGroup itself as the value, never with focus; the renderer receives 0 and row in
     * the row and column positions.
     */
    public Component prepareGroupRenderer(TableCellRenderer renderer, ELGroup group, int row, boolean isSelected) {
        return renderer.getTableCellRendererComponent(this, group, isSelected, false, 0, row);
    }

    /**
     * The group and search renderers and editors are created on first request; setting one to null
     * brings back a default on the next get.
     */
    public ELTableGroupHeaderRenderer getGroupHeaderRenderer() {
        if (this.groupHeaderRenderer == null) {
            this.groupHeaderRenderer = new ELTableGroupHeaderRenderer();
        }

        return this.groupHeaderRenderer;
    }

    public void setGroupHeaderRenderer(ELTableGroupHeaderRenderer groupHeaderRenderer) {
        this.groupHeaderRenderer = groupHeaderRenderer;
    }

    public ELTableGroupTotalRenderer getGroupTotalRenderer() {
        if (this.groupTotalRenderer == null) {
            this.groupTotalRenderer = new ELTableGroupTotalRenderer();
        }

        return this.groupTotalRenderer;
    }

    public void setGroupTotalRenderer(ELTableGroupTotalRenderer groupTotalRenderer) {
        this.groupTotalRenderer = groupTotalRenderer;
    }

    public ELTableGroupTotalHeaderRenderer getGroupTotalHeaderRenderer() {
        if (this.groupTotalHeaderRenderer == null) {
            this.groupTotalHeaderRenderer = new ELTableGroupTotalHeaderRenderer();
        }

        return this.groupTotalHeaderRenderer;
    }

    public void setGroupTotalHeaderRenderer(ELTableGroupTotalHeaderRenderer groupTotalHeaderRenderer) {
        this.groupTotalHeaderRenderer = groupTotalHeaderRenderer;
    }

    public TableCellRenderer getSearchConditionRenderer() {
        if (this.searchConditionRenderer == null) {
            this.searchConditionRenderer = new ELTableSearchConditionRenderer();
        }

        return this.searchConditionRenderer;
    }

    public void setSearchConditionRenderer(TableCellRenderer searchRenderer) {
        this.searchConditionRenderer = searchRenderer;
    }

    public TableCellEditor getSearchConditionEditor() {
        if (this.searchConditionEditor == null) {
            this.searchConditionEditor = new ELTableSearchConditionEditor();
        }

        return this.searchConditionEditor;
    }

    public void setSearchConditionEditor(TableCellEditor searchEditor) {
        this.searchConditionEditor = searchEditor;
    }

    /**
     * In search mode, rows at or below -1000, which rowAtPoint returns for the search band, go to
     * editSearchConditionAt; everything else uses JTable's editing.
     */
    public boolean editCellAt(int row, int column, EventObject e) {
        return ((ELGroupModel) this.getModel()).getMode() == ELGroupModel.MODE_SEARCH && row <= -1000 ? this.editSearchConditionAt(row, column, e) : super.editCellAt(row, column, e);
    }

    /**
     * Finishes any running edit first and refuses when it cannot. The condition row uses the
     * search condition editor; the value rows use the column's ordinary editor for row 0. The
     * editor sits in the column's row-0 rectangle narrowed by 2 pixels per side, at y 3 with
     * height 21 for the condition and at y 26 or 43 with height 16 for the values, matching the
     * bands in rowAtPoint.
     */
    public boolean editSearchConditionAt(int row, int column, EventObject e) {
        if (this.cellEditor != null && !this.cellEditor.stopCellEditing()) {
            return false;
        } else {
            // The focus listener lets a search edit end when focus moves elsewhere in the table's
            // window; removeEditor takes it off again.
            if (this.focusListener == null) {
                KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                this.focusListener = new ELTable.FocusOwnerListener(focusManager);
                focusManager.addPropertyChangeListener("permanentFocusOwner", this.focusListener);
            }

            TableCellEditor editor;
            if (row == -1000) {
                editor = this.getSearchConditionEditor();
            } else {
                editor = this.getCellEditor(0, column);
            }

            if (editor != null) {
                // The search conditions list is indexed by model column, hence the conversion from
                // the view column.
                ELTableSearchCondition value = (ELTableSearchCondition) ((ELGroupModel) this.getModel()).getSearchConditions().get(this.convertColumnIndexToModel(column));
                Rectangle cellRect = this.getCellRect(0, column, false);
                cellRect.height = 16;
                cellRect.x += 2;
                cellRect.width -= 4;
                if (row == -1000) {
                    this.editorComp = editor.getTableCellEditorComponent(this, value, false, row, column);
                    cellRect.y = 3;
                    cellRect.height = 21;
                } else if (row == -1001 && value.getNecassaryValueCount() >= 1) {
                    this.editorComp = editor.getTableCellEditorComponent(this, value.getValue1(), false, row, column);
                    cellRect.y = 26;
                    --cellRect.width;
                } else if (row == -1002 && value.getNecassaryValueCount() == 2) {
                    this.editorComp = editor.getTableCellEditorComponent(this, value.getValue2(), false, row, column);
                    cellRect.y = 43;
                    --cellRect.width;
                }

                // With no editor component there is nothing to show, so the editing state is
                // cleared and false returned.
                if (this.editorComp == null) {
                    this.removeEditor();
                    return false;
                } else {
                    if (this.getAutoscrolls() && cellRect != null) {
                        this.scrollRectToVisible(cellRect);
                    }

                    // The component is added as a child of the table at the computed bounds, and
                    // the table listens to the editor so that editingStopped receives the value.
                    this.editorComp.setBounds(cellRect);
                    this.add(this.editorComp);
                    this.editorComp.validate();
                    this.setCellEditor(editor);
                    this.setEditingRow(row);
                    this.setEditingColumn(column);
                    editor.addCellEditorListener(this);
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Non-negative rows store the value in the model. The negative search rows store it in the
     * column's search condition instead: the condition selector's value must be an Integer, and
     * the two value rows store whatever the editor returned.
     */
    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = this.getCellEditor();
        if (editor != null) {
            Object value = editor.getCellEditorValue();
            if (this.editingRow >= 0) {
                this.setValueAt(value, this.editingRow, this.editingColumn);
            } else {
                ELTableSearchCondition cond = (ELTableSearchCondition) ((ELGroupModel) this.getModel()).getSearchConditions().get(this.convertColumnIndexToModel(this.editingColumn));
                if (this.editingRow == -1000) {
                    cond.setCondition((Integer) value);
                } else if (this.editingRow == -1001) {
                    cond.setValue1(value);
                } else if (this.editingRow == -1002) {
                    cond.setValue2(value);
                }
            }

            this.removeEditor();
        }

    }

    /**
     * Detaches the focus listener first, even when no editor is active. Search edits have negative
     * rows, for which getCellRect gives no usable rectangle, so their repaint area comes from the
     * editor component's own bounds.
     */
    public void removeEditor() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", this.focusListener);
        this.focusListener = null;
        TableCellEditor editor = this.getCellEditor();
        if (editor != null) {
            editor.removeCellEditorListener(this);
            if (this.editorComp != null) {
                // Focus goes back to the table before a focused editor is removed, so it stays
                // within the table.
                if (this.editorComp.hasFocus()) {
                    this.requestFocusInWindow();
                }

                this.remove(this.editorComp);
            }

            Rectangle cellRect = null;
            if (this.editingRow >= 0) {
                cellRect = this.getCellRect(this.editingRow, this.editingColumn, false);
                this.setCellEditor(null);
                this.setEditingColumn(-1);
                this.setEditingRow(-1);
                this.editorComp = null;
                this.repaint(cellRect);
            } else {
                cellRect = this.editorComp.getBounds();
                this.setCellEditor(null);
                this.setEditingColumn(-1);
                this.setEditingRow(-1);
                this.editorComp = null;
                this.repaint(cellRect);
            }
        }

    }

    /**
     * Negative rows are ignored. A request for a hidden column becomes a move to the nearest
     * visible column in the direction of travel, judged against the currently selected column.
     * Moving past either end wraps to the next or previous row, and the row index wraps around the
     * table. Example: from the last visible column, a request for the hidden column after it
     * selects the first visible column of the next row, or of row 0 from the last row.
     */
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        if (rowIndex >= 0) {
            ELTableColumnModel cm = (ELTableColumnModel) this.getColumnModel();
            if (cm.isVisibleColumn(cm.getColumn(columnIndex))) {
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
            } else {
                int prevRowIndex = rowIndex == 0 ? this.getRowCount() - 1 : rowIndex - 1;
                int nextRowIndex = rowIndex == this.getRowCount() - 1 ? 0 : rowIndex + 1;
                int actualColumnIndex = this.getSelectedColumn();
                if (actualColumnIndex == -1) {
                    super.changeSelection(rowIndex, cm.getFirstVisibleColumn(), toggle, extend);
                } else if (columnIndex >= actualColumnIndex) {
                    if (actualColumnIndex == cm.getLastVisibleColumn()) {
                        super.changeSelection(nextRowIndex, cm.getFirstVisibleColumn(), toggle, extend);
                    } else if (columnIndex == cm.getColumnCount() - 1) {
                        super.changeSelection(prevRowIndex, cm.getLastVisibleColumn(), toggle, extend);
                    } else {
                        super.changeSelection(rowIndex, cm.getNextVisibleColumn(columnIndex), toggle, extend);
                    }
                } else if (columnIndex == 0 && actualColumnIndex == cm.getLastVisibleColumn()) {
                    super.changeSelection(nextRowIndex, cm.getFirstVisibleColumn(), toggle, extend);
                } else if (actualColumnIndex == cm.getFirstVisibleColumn()) {
                    super.changeSelection(prevRowIndex, cm.getLastVisibleColumn(), toggle, extend);
                } else {
                    super.changeSelection(rowIndex, cm.getPreviousVisibleColumn(columnIndex), toggle, extend);
                }
            }
        }

    }

    /**
     * Tooltips are shown only where rowAtPoint reports 0 or more, so the search pseudo rows get
     * none.
     */
    public String getToolTipText(MouseEvent event) {
        return this.rowAtPoint(event.getPoint()) >= 0 ? super.getToolTipText(event) : null;
    }

    public void setPrintAttribute(ELTablePrintAttribute printAttribute) {
        this.printAttribute = printAttribute;
    }

    /**
     * The dialog is built once: owned by the nearest Dialog or Frame up the window chain, or
     * unowned when there is none, and modal with HIDE_ON_CLOSE so it can be shown again. The
     * location is applied only when it is being shown, and nothing happens when it already has the
     * requested visibility.
     */
    public void setTableMenuVisible(boolean visible, Point location) {
        if (this.tableMenuDialog == null) {
            Window owner = SwingUtilities.windowForComponent(this);
            while (owner != null && !(owner instanceof Dialog) && !(owner instanceof Frame)) {
                owner = owner.getOwner();
            }
            if (owner == null) {
                this.tableMenuDialog = new JDialog();
                this.tableMenuDialog.setTitle("Table menu");
                this.tableMenuDialog.setModal(true);
            } else if (owner instanceof Dialog) {
                this.tableMenuDialog = new JDialog((Dialog) owner, "Table menu", true);
            } else if (owner instanceof Frame) {
                this.tableMenuDialog = new JDialog((Frame) owner, "Table menu", true);
            }

            this.tableMenuDialog.setContentPane(this.getTableMenu());
            this.tableMenuDialog.pack();
            this.tableMenuDialog.setLocationRelativeTo(this);
            this.tableMenuDialog.setResizable(true);
            this.tableMenuDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        }

        if (this.tableMenuDialog.isVisible() != visible) {
            if (!this.tableMenuDialog.isVisible()) {
                this.tableMenuDialog.setLocation(location);
            }

            this.tableMenuDialog.setVisible(!this.tableMenuDialog.isVisible());
            this.tableMenuShown = this.tableMenuDialog.isVisible();
        }
    }

    public JPanel getTableMenu() {
        if (this.tableMenu == null) {
            this.tableMenu = new ELTableMenu(this);
        }

        return this.tableMenu;
    }

    /**
     * Swaps the panel into an existing dialog and repacks it; a null panel makes getTableMenu
     * create a new ELTableMenu.
     */
    public void setTableMenu(JPanel tableMenu) {
        this.tableMenu = tableMenu;
        if (this.tableMenuDialog != null) {
            this.tableMenuDialog.setContentPane(this.getTableMenu());
            this.tableMenuDialog.pack();
        }

    }

    public ELTablePrintAttribute getPrintAttribute() {
        if (this.printAttribute == null) {
            this.printAttribute = new ELTablePrintAttribute();
        }

        return this.printAttribute;
    }

    /**
     * Passes the locale to the menu, creating it if needed, reloads the bundle and replaces the
     * print header and footer patterns; an empty pattern leaves the previous format in place.
     */
    public void setLocale(Locale l) {
        super.setLocale(l);
        this.getTableMenu().setLocale(l);
        this.loadResourceBundle(l);
        String headerFormat = this.getResourceString("Print.HeaderFormat.Pattern");
        if (headerFormat != null && headerFormat.length() > 0) {
            this.printHeaderFormat = new MessageFormat(headerFormat);
        }

        String footerFormat = this.getResourceString("Print.FooterFormat.Pattern");
        if (footerFormat != null && footerFormat.length() > 0) {
            this.printFooterFormat = new MessageFormat(footerFormat);
        }

    }

    private void loadResourceBundle(Locale locale) {
        this.resourceBundle = ResourceBundle.getBundle("com.elvetro.components.resources.ELTable", locale);
    }

    /**
     * Loads the default-locale bundle if none is loaded yet; a missing key throws
     * MissingResourceException.
     */
    public String getResourceString(String key) {
        if (this.resourceBundle == null) {
            this.loadResourceBundle(Locale.getDefault());
        }

        return this.resourceBundle.getString(key);
    }

    private ELTable.ModelChangeListener getModelListener() {
        if (this.modelListener == null) {
            this.modelListener = new ELTable.ModelChangeListener();
        }

        return this.modelListener;
    }

    /**
     * Acts only when the table is the view of a scroll pane's viewport. It installs the table
     * header as the column header and, when rowHeaderVisible is true, the row header as the row
     * header view. It also sets the look-and-feel table border unless the scroll pane already has
     * a border that is not a UIResource.
     */
    protected void configureEnclosingScrollPane() {
        Container p = this.getParent();
        if (p instanceof JViewport) {
            Container gp = p.getParent();
            if (gp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) gp;
                JViewport viewport = scrollPane.getViewport();
                if (viewport != null && viewport.getView() == this) {
                    scrollPane.setColumnHeaderView(this.getTableHeader());
                    if (this.rowHeaderVisible) {
                        scrollPane.setRowHeaderView(this.getTableRowHeader());
                    } else {
                        scrollPane.setRowHeaderView(null);
                    }

                    Border border = scrollPane.getBorder();
                    if (border == null || border instanceof UIResource) {
                        Border scrollPaneBorder = UIManager.getBorder("Table.scrollPaneBorder");
                        if (scrollPaneBorder != null) {
                            scrollPane.setBorder(scrollPaneBorder);
                        }
                    }
                }
            }
        }

    }

    /**
     * Undoes only the header placement of configureEnclosingScrollPane; the border is left as it
     * is.
     */
    protected void unconfigureEnclosingScrollPane() {
        Container p = this.getParent();
        if (p instanceof JViewport) {
            Container gp = p.getParent();
            if (gp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) gp;
                JViewport viewport = scrollPane.getViewport();
                if (viewport != null && viewport.getView() == this) {
                    scrollPane.setColumnHeaderView(null);
                    scrollPane.setRowHeaderView(null);
                }
            }
        }

    }

    /**
     * Created on first request, so configureEnclosingScrollPane and the height setters always have
     * a row header to work with.
     */
    public JComponent getTableRowHeader() {
        if (this.tableRowHeader == null) {
            this.tableRowHeader = new ELTableRowHeader(this);
        }

        return this.tableRowHeader;
    }

    /**
     * Replacing the row header reinstalls the scroll pane headers, so the new component appears at
     * once.
     */
    public void setTableRowHeader(JComponent tableRowHeader) {
        if (this.tableRowHeader != tableRowHeader) {
            this.tableRowHeader = tableRowHeader;
            this.configureEnclosingScrollPane();
        }

    }

    public boolean isRowHeaderVisible() {
        return this.rowHeaderVisible;
    }

    /**
     * Toggling updates a live scroll pane immediately; when the table is not yet in one, the flag
     * takes effect in configureEnclosingScrollPane.
     */
    public void setRowHeaderVisible(boolean rowHeaderVisible) {
        if (this.rowHeaderVisible != rowHeaderVisible) {
            this.rowHeaderVisible = rowHeaderVisible;
            Container p = this.getParent();
            if (p instanceof JViewport) {
                Container gp = p.getParent();
                if (gp instanceof JScrollPane) {
                    JScrollPane scrollPane = (JScrollPane) gp;
                    if (this.rowHeaderVisible) {
                        scrollPane.setRowHeaderView(this.getTableRowHeader());
                    } else {
                        scrollPane.setRowHeaderView(null);
                    }

                    scrollPane.revalidate();
                }
            }
        }

    }

    public boolean isButtonSearchInDBVisible() {
        return this.buttonSearchInDBVisible;
    }

    public void setButtonSearchInDBVisible(boolean buttonSearchInDBVisible) {
        this.buttonSearchInDBVisible = buttonSearchInDBVisible;
        this.repaint();
    }

    public MessageFormat getPrintHeaderFormat() {
        return this.printHeaderFormat;
    }

    public MessageFormat getPrintFooterFormat() {
        return this.printFooterFormat;
    }


    public void setPrintHeaderFormat(MessageFormat format) {
        this.printHeaderFormat = format;
    }

    public void setPrintFooterFormat(MessageFormat format) {
        this.printFooterFormat = format;
    }

    /**
     * Prints fitted to the page width with null header and footer formats, not the stored print
     * formats.
     */
    public boolean print() throws PrinterException {
        return this.print(PRINT_MODE_FIT_WIDTH);
    }

    public boolean print(int printMode) throws PrinterException {
        return this.print(printMode, null, null);
    }

    /**
     * Shows the print dialog and runs interactively unless the environment is headless.
     */
    public boolean print(int printMode, MessageFormat headerFormat, MessageFormat footerFormat) throws PrinterException {
        boolean showPrintDialog = !GraphicsEnvironment.isHeadless();
        boolean interactive = showPrintDialog;
        return this.print(printMode, headerFormat, footerFormat, showPrintDialog, null, interactive);
    }


    /**
     * Refuses a dialog or interactive run when headless, ends or cancels any cell edit, asks
     * through the print dialog if requested, then prints. Non-interactive printing runs on the
     * calling thread with printing set. Interactive printing runs the job on a new thread while a
     * modal progress dialog with a cancel button blocks this call, and PrintableWrapper draws each
     * page on the event dispatch thread. Returns true when done, false on cancel or abort, and
     * rethrows other failures.
     */
    public boolean print(int printMode, MessageFormat headerFormat, MessageFormat footerFormat, boolean showPrintDialog, PrintRequestAttributeSet attr, boolean interactive) throws PrinterException, HeadlessException {
        if (GraphicsEnvironment.isHeadless()) {
            if (showPrintDialog) {
                throw new HeadlessException("Can\'t show print dialog.");
            }

            if (interactive) {
                throw new HeadlessException("Can\'t run interactively.");
            }
        }

        // An edit that cannot be stopped is cancelled, so no editor component is left on the table
        // while it prints.
        if (this.isEditing() && !this.getCellEditor().stopCellEditing()) {
            this.getCellEditor().cancelCellEditing();
        }

        PrintRequestAttributeSet printAttributes;
        if (attr == null) {
            printAttributes = new HashPrintRequestAttributeSet();
        } else {
            printAttributes = attr;
        }

        final PrinterJob job = PrinterJob.getPrinterJob();
        Printable printable = this.getPrintable(printMode, headerFormat, footerFormat);
        // Interactive printing must use the wrapper, because the code below casts the printable
        // back to PrintableWrapper to show page progress.
        if (interactive) {
            printable = new ELTable.PrintableWrapper(printable);
        }

        job.setPrintable(printable);
        // A cancelled print dialog returns false before anything is printed.
        if (showPrintDialog && !job.printDialog(printAttributes)) {
            return false;
        } else if (!interactive) {
            this.printing = true;

            try {
                job.print(printAttributes);
            } finally {
                this.printing = false;
            }

            return true;
        } else {
            String title = UIManager.getString("PrintingDialog.titleProgressText");
            if (title == null) {
                title = "Progress...";
            }

            String content = UIManager.getString("PrintingDialog.contentInitialText");
            if (content == null) {
                content = "Printing in progress...";
            }

            UIManager.getString("PrintingDialog.contentInitialText");
            String progress = UIManager.getString("PrintingDialog.contentProgressText");
            if (progress == null) {
                progress = "Printing page {0}...";
            }

            // The progress pattern takes the page number as argument {0}, supplied by
            // PrintableWrapper.
            MessageFormat progressFormat = new MessageFormat(progress);
            String abortText = UIManager.getString("PrintingDialog.abortButtonText");
            if (abortText == null) {
                abortText = "Cancel";
            }

            String abortTooltip = UIManager.getString("PrintingDialog.abortButtonToolTipText");
            if (abortTooltip == null) {
                abortTooltip = "Printing (Aborting)";
            }

            JButton abortButton = new JButton(abortText);
            abortButton.setToolTipText(abortTooltip);
            JLabel statusContent = new JLabel(content);
            Object[] options = new Object[]{abortButton};
            JOptionPane abortPane = new JOptionPane(statusContent, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, abortButton);
            final ELTable.PrintableWrapper wrappedPrintable = (ELTable.PrintableWrapper) printable;
            wrappedPrintable.setStatus(progressFormat, statusContent);
            // The dialog is anchored to the viewport when the table sits in one, otherwise to the
            // table.
            final JDialog abortDialog = abortPane.createDialog(this.getParent() instanceof JViewport ? this.getParent() : this, title);
            abortDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            // The first trigger disables the button, switches the title and text to the aborting
            // state, stops page-number updates and cancels the job; later triggers do nothing. The
            // cancel button, the pane's close action and closing the window all run these steps.
            AbstractAction abortDialogAction = new AbstractAction() {
                boolean aborting = false;

                public void actionPerformed(ActionEvent ae) {
                    if (!this.aborting) {
                        this.aborting = true;
                        abortButton.setEnabled(false);
                        String title = UIManager.getString("PrintingDialog.titleAbortingText");
                        if (title == null) {
                            title = "Progress...";
                        }

                        abortDialog.setTitle(title);
                        String message = UIManager.getString("PrintingDialog.contentAbortingText");
                        if (message == null) {
                            message = "Printing aborting...";
                        }

                        statusContent.setText(message);
                        wrappedPrintable.clearStatus();
                        job.cancel();
                    }
                }
            };
            abortButton.addActionListener(abortDialogAction);
            abortPane.getActionMap().put("close", abortDialogAction);
            WindowAdapter abortDialogListener = new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    abortDialogAction.actionPerformed(null);
                }
            };
            abortDialog.addWindowListener(abortDialogListener);
            // Cleared before the thread starts, so an earlier failure is never reported for this
            // job.
            this.printException = null;
            final Object lock = new Object();
            // Runs the job off the event dispatch thread; however it ends, the dialog is disposed
            // on the event dispatch thread afterwards, which ends the modal setVisible below.
            Runnable runnable = new Runnable() {
                public void run() {
                    try {
                        job.print(printAttributes);
                    } catch (Throwable ex) {
                        synchronized (lock) {
                            printException = ex;
                        }
                    } finally {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                abortDialog.removeWindowListener(abortDialogListener);
                                abortDialog.dispose();
                            }
                        });
                    }

                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
            // Blocks until the printing thread disposes the dialog, while still dispatching
            // events, so the pages the wrapper queues on the event thread can run.
            abortDialog.setVisible(true);
            // PrinterAbortException means the job was cancelled and gives false; other throwables
            // are rethrown by type, and any other checked one is wrapped in AssertionError.
            synchronized (lock) {
                Throwable t = this.printException;
                this.printException = null;
                if (t != null) {
                    if (t instanceof PrinterAbortException) {
                        return false;
                    } else if (t instanceof PrinterException) {
                        throw (PrinterException) t;
                    } else if (t instanceof RuntimeException) {
                        throw (RuntimeException) t;
                    } else if (t instanceof Error) {
                        throw (Error) t;
                    } else {
                        throw new AssertionError(t);
                    }
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Adds a preferred width, the starting point adjustWidthsFromModel uses to choose between the
     * shrink and the grow interval.
     */
    private interface PreferredColumnWidthAccessor extends ELTable.ColumnWidthAccessor {
        int getPreferredWidth(int col);
    }

    /**
     * Lets the width algorithms work on any column range through indexes starting at 0, while the
     * implementations map them to real columns and skip hidden ones.
     */
    private interface ColumnWidthAccessor {
        int getCount();

        int getMinWidth(int col);

        int getMaxWidth(int col);

        void setWidth(int width, int col);
    }

    /**
     * Runs each page's printing on the event dispatch thread instead of the job thread and shows
     * the page number in the progress label. clearStatus empties the status fields on abort, so
     * later pages leave the label alone.
     */
    private class PrintableWrapper implements Printable {
        private Printable delegate;
        private MessageFormat messageFormat;
        private JLabel statusLabel;
        /**
         * -1 means the page has not finished; Printable results are 0 (PAGE_EXISTS) or 1
         * (NO_SUCH_PAGE).
         */
        private int printResult;
        private Throwable printError;

        public PrintableWrapper(Printable delegate) {
            this.delegate = delegate;
        }

        public void setStatus(MessageFormat format, JLabel label) {
            this.messageFormat = format;
            this.statusLabel = label;
        }

        public void clearStatus() {
            this.messageFormat = null;
            this.statusLabel = null;
        }

        public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
            // Prints the page on the event dispatch thread while this thread waits for the result
            Runnable runnable = new Runnable() {
                public synchronized void run() {
                    ELTable.this.printing = true;

                    try {
                        if (ELTable.PrintableWrapper.this.statusLabel != null) {
                            // Pages are numbered from 1 for the user while pageIndex starts at 0,
                            // so page index 0 shows page 1.
                            Object[] args = new Object[]{new Integer(pageIndex + 1)};
                            ELTable.PrintableWrapper.this.statusLabel.setText(ELTable.PrintableWrapper.this.messageFormat.format(args));
                        }

                        ELTable.PrintableWrapper.this.printResult = ELTable.PrintableWrapper.this.delegate.print(graphics, pageFormat, pageIndex);
                    } catch (Throwable ex) {
                        ELTable.PrintableWrapper.this.printError = ex;
                    } finally {
                        ELTable.this.printing = false;
                        this.notifyAll();
                    }

                }
            };
            // The job thread holds the runnable's monitor while queuing it; wait releases the
            // monitor so the synchronized run can execute on the event thread and call notifyAll.
            // Interrupts are ignored and the loop keeps waiting until a result or an error
            // arrives.
            synchronized (runnable) {
                this.printResult = -1;
                this.printError = null;
                SwingUtilities.invokeLater(runnable);

                while (this.printResult == -1 && this.printError == null) {
                    try {
                        runnable.wait();
                    } catch (InterruptedException ex) {
                    }
                }

                // A failure on the event thread is rethrown here on the job thread, so PrinterJob
                // sees it.
                if (this.printError != null) {
                    if (this.printError instanceof PrinterException) {
                        throw (PrinterException) this.printError;
                    } else if (this.printError instanceof RuntimeException) {
                        throw (RuntimeException) this.printError;
                    } else if (this.printError instanceof Error) {
                        throw (Error) this.printError;
                    } else {
                        throw new AssertionError(this.printError);
                    }
                } else {
                    return this.printResult;
                }
            }
        }
    }

    /**
     * Ends an edit when the client property terminateEditOnFocusLost is Boolean.TRUE and permanent
     * focus moves elsewhere inside the table's own top-level window. Focus still inside the table
     * leaves the edit alone. Focus in another window also leaves it, since the walk stops at that
     * window without matching the table's root, and a null focus owner skips the walk. If the
     * editor refuses to stop, the edit is cancelled.
     */
    class FocusOwnerListener implements PropertyChangeListener {
        KeyboardFocusManager focusManager;

        public FocusOwnerListener(KeyboardFocusManager focusManager) {
            this.focusManager = focusManager;
        }

        public void propertyChange(PropertyChangeEvent e) {
            if (ELTable.this.isEditing() && ELTable.this.getClientProperty("terminateEditOnFocusLost") == Boolean.TRUE) {
                Component focusOwner;
                for (focusOwner = this.focusManager.getPermanentFocusOwner(); focusOwner != null; focusOwner = focusOwner.getParent()) {
                    if (focusOwner == ELTable.this) {
                        return;
                    }

                    if (focusOwner instanceof Window || (focusOwner instanceof Applet && focusOwner.getParent() == null)) {
                        if (focusOwner == SwingUtilities.getRoot(ELTable.this) && !ELTable.this.getCellEditor().stopCellEditing()) {
                            ELTable.this.getCellEditor().cancelCellEditing();
                        }
                        break;
                    }
                }
            }

        }
    }

    /**
     * Keeps grouping and totals in step with the data. Header-row events are ignored. Inserts and
     * deletes regroup the rows and refresh the table and row header. A change to one column
     * recalculates the totals only when that column carries a total; a change to all columns
     * always recalculates. Example: with totals on columns 2 and 5, an update to column 3 leaves
     * the totals alone.
     */
    private class ModelChangeListener implements TableModelListener {
        private ModelChangeListener() {
        }

        public void tableChanged(TableModelEvent e) {
            if (ELTable.this.getModel() != null && ELTable.this.getModel() instanceof ELGroupModel) {
                ELGroupModel model = (ELGroupModel) ELTable.this.getModel();
                if (e != null && e.getFirstRow() != TableModelEvent.HEADER_ROW) {
                    if (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE) {
                        model.organizeGroup();
                        ELTable.this.repaint();
                        ELTable.this.getTableRowHeader().revalidate();
                        ELTable.this.getTableRowHeader().repaint();
                    }

                    if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
                        boolean totalColumnChanged = false;
                        ELColumnTotal[] totals = model.getTotals();

                        for (int i = 0; totals != null && i < totals.length; ++i) {
                            if (totals[i].getColumnIndex() == e.getColumn()) {
                                totalColumnChanged = true;
                                break;
                            }
                        }

                        if (totalColumnChanged) {
                            model.getRootGroup().calculateTotals();
                            ELTable.this.repaint();
                        }

                    } else {
                        model.getRootGroup().calculateTotals();
                        ELTable.this.repaint();
                    }
                }
            }
        }
    }
}
