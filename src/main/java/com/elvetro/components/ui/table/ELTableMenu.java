/*
 * Builds a tabbed control panel that edits an ELTable in place: display options, visible columns,
 * sorting, search, row heights, grouping, totals, header and group colours, and printing. Each tab
 * is an inner panel whose build method reads the table's current state into its controls. Its
 * listeners write changes straight back to the table, to its model (cast to ELGroupModel) or to
 * its column model, then revalidate and repaint the table and its row header. The panels share the
 * outer table, the resource bundle and the columns snapshot, so the bundle must be loaded and the
 * snapshot filled before any panel is constructed. A column model listener rebuilds the snapshot
 * when columns are added, moved or removed, and setLocale reloads the bundle and pushes new texts
 * into every panel.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELColorField;
import com.elvetro.components.ui.ELFontField;
import com.elvetro.components.ui.ELGradientConstants;
import com.elvetro.components.ui.ELGradientRectangle;
import com.elvetro.components.ui.ELPanel;
import com.elvetro.components.ui.ELTabbedPane;
import com.elvetro.components.ui.ELTable;
import com.elvetro.components.ui.ELTitledBevelBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The table handed in must already have an ELGroupModel model, an ELTableColumnModel column model
 * and an ELTableHeader header, because the panels cast to these types both while building and
 * inside their listeners.
 */
public class ELTableMenu extends JPanel {
    private ELTable table;
    private Dimension panelSize;
    private BorderLayout layout = new BorderLayout();
    private ELTabbedPane tabs = new ELTabbedPane();

    /**
     * Holds the table's TableColumn objects in view order. VisibleColumnsPanel, SortPanel,
     * GroupPanel and TotalPanel use it as list data. refreshPanels replaces it with a new Vector
     * rather than changing it, so each of those panels must be given the new one through its
     * refresh method.
     */
    private Vector columns;

    private OptionsPanel optionsPanel;
    private VisibleColumnsPanel visibleColumnsPanel;
    private SortPanel sortPanel;
    private SearchPanel searchPanel;
    private RowHeightPanel rowHeightPanel;
    private GroupPanel groupPanel;
    private TotalPanel totalPanel;
    private ColorPanel colorPanel;
    private PrintPanel printPanel;

    private ELPanel toolPanel = new ELPanel();
    private JButton expandButton;
    private JButton collapseButton;
    private GridBagLayout toolLayout = new GridBagLayout();
    private ELGradientRectangle filler = new ELGradientRectangle();

    /**
     * Each flag records whether its tab is currently in tabs. All start true because initialize
     * adds every tab. The setPanel...Visible methods compare against the flag so a tab is never
     * added twice or removed when it is absent.
     */
    private boolean optionsVisible = true;
    private boolean visibleColumnsVisible = true;
    private boolean sortVisible = true;
    private boolean searchVisible = true;
    private boolean rowHeightVisible = true;
    private boolean groupVisible = true;
    private boolean totalVisible = true;
    private boolean colorVisible = true;
    private boolean printVisible = true;

    /**
     * Every build, updateTexts and tooltip call reads labels from this bundle. getString throws
     * MissingResourceException for a key the bundle lacks.
     */
    private ResourceBundle bundle;
    /**
     * Starts as the JVM default locale. setLocale replaces it and reloads the bundle.
     */
    private Locale locale = Locale.getDefault();

    /**
     * Any exception from initialize, such as a missing bundle key, is printed and swallowed. The
     * constructor then returns a panel built only up to the failing step instead of throwing.
     */
    public ELTableMenu(ELTable table) {
        this.table = table;

        try {
            initialize();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialize() throws Exception {
        // The bundle is loaded first because every later step, including each inner panel's build,
        // reads texts from it.
        loadBundle(locale);

        this.setBorder(BorderFactory.createBevelBorder(
                BevelBorder.RAISED, Color.white, Color.gray,
                Color.darkGray, Color.gray));
        setPreferredSize(new Dimension(260, 300));

        this.setLayout(layout);

        // The snapshot is taken before the panels are created because their build methods call
        // setListData(columns) or size rows from columns.size().
        columns = new Vector(table.getColumnCount());
        for (int i = 0; i < table.getColumnCount(); i++) {
            columns.add(table.getColumnModel().getColumn(i));
        }

        // The construction order only matters for fields read while building. SearchPanel.search
        // reaches into optionsPanel, and the VisibleColumnsPanel click handler null-checks
        // searchPanel, but both run only on user events, after all nine panels exist.
        optionsPanel = new OptionsPanel();
        visibleColumnsPanel = new VisibleColumnsPanel();
        sortPanel = new SortPanel();
        searchPanel = new SearchPanel();
        rowHeightPanel = new RowHeightPanel();
        groupPanel = new GroupPanel();
        totalPanel = new TotalPanel();
        colorPanel = new ColorPanel();
        printPanel = new PrintPanel();

        // The tab panels share a light lavender first gradient colour. sortPanel also gets its
        // cycle count and direction here, while OptionsPanel sets its own gradient inside its
        // build method.
        sortPanel.setNumberOfCycles(3);
        sortPanel.setGradientColor1(new Color(217, 217, 250));
        sortPanel.setGradientDirection(ELGradientConstants.TOP_LEFT_TO_BOTTOM_RIGHT);
        visibleColumnsPanel.setGradientColor1(new Color(217, 217, 250));
        sortPanel.setGradientColor1(new Color(217, 217, 250));
        searchPanel.setGradientColor1(new Color(217, 217, 250));
        rowHeightPanel.setGradientColor1(new Color(217, 217, 250));
        groupPanel.setGradientColor1(new Color(217, 217, 250));
        totalPanel.setGradientColor1(new Color(217, 217, 250));
        colorPanel.setGradientColor1(new Color(217, 217, 250));
        printPanel.setGradientColor1(new Color(217, 217, 250));

        // The tool strip fades from white to this panel's own background colour over one cycle.
        toolPanel.setGradientDirection(ELGradientConstants.DOWN);
        toolPanel.setNumberOfCycles(1);
        toolPanel.setGradientColor1(Color.white);
        toolPanel.setGradientColor2(getBackground());
        toolPanel.setLayout(toolLayout);

        // The button icons are loaded from the classpath. getResource returns null when an image
        // is missing from the jar.
        expandButton = new JButton(new ImageIcon(
                getClass().getResource("/com/elvetro/components/resources/images/table/menu/plus.png")));
        collapseButton = new JButton(new ImageIcon(
                getClass().getResource("/com/elvetro/components/resources/images/table/menu/minus.png")));
        
        expandButton.setOpaque(false);
        expandButton.setToolTipText(
        bundle.getString("panelTool.buttonExpandAll.ToolTipText"));
        expandButton.setMargin(new Insets(1, 1, 1, 1));
        expandButton.addActionListener(new ActionListener() {

            // Expanding changes which rows exist, so both the table and the row header, which
            // shows the row numbers, are revalidated as well as repainted.
            public void actionPerformed(ActionEvent e) {
                ((ELGroupModel) table.getModel()).expandAllGroup();
                 table.revalidate();
                 table.repaint();
                 table.getTableRowHeader().revalidate();
                 table.getTableRowHeader().repaint();
            }

        });

        collapseButton.setOpaque(false);
        collapseButton.setToolTipText(
        bundle.getString("panelTool.buttonCollapceAll.ToolTipText"));
        collapseButton.setMargin(new Insets(1, 1, 1, 1));
        collapseButton.addActionListener(new ActionListener() {

            // Mirrors the expand button but calls collapseAllGroup, with the same refresh of table
            // and row header.
            public void actionPerformed(ActionEvent e) {
                 ((ELGroupModel) table.getModel()).collapseAllGroup();
                 table.revalidate();
                 table.repaint();
                 table.getTableRowHeader().revalidate();
                 table.getTableRowHeader().repaint();
            }

        });

        // A one-pixel strip placed in grid column 3 with weightx 1 takes up all the spare width,
        // which keeps the two buttons packed at the left of the tool strip.
        filler.setNumberOfCycles(1);
        filler.setGradientColor1(Color.yellow);
        filler.setGradientColor2(Color.blue);
        filler.setGradientDirection(ELGradientConstants.LEFT_TO_RIGHT);
        filler.setPreferredSize(new Dimension(1, 1));

        // Only column additions, moves and removals trigger refreshPanels. Margin and column
        // selection changes are ignored by the listener.
        table.getColumnModel().addColumnModelListener(
        new ColumnModelListener());

        // The tabs carry only an icon and a tooltip, and the order in which they are added here is
        // the initial tab order. Re-showing a hidden tab through a setPanel...Visible call appends
        // it at the end instead of returning it to this position.
        tabs.setTabPlacement(ELTabbedPane.BOTTOM);
        tabs.addTab(
                "",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/options.png")),
                optionsPanel, bundle.getString("panelOptions.ToolTipText"));
        tabs.addTab(
                "",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/visible.png")),
                visibleColumnsPanel, bundle.getString("panelVisibleColumn.ToolTipText"));
        tabs.addTab("",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/sort.png")), sortPanel,
        bundle.getString("panelSort.ToolTipText"));
        tabs.addTab("",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/rowHeight.png")),
                rowHeightPanel, bundle.getString("panelRowHeight.ToolTipText"));
        tabs.addTab("",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/group.png")), groupPanel,
        bundle.getString("panelGroup.ToolTipText"));
        tabs.addTab("",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/total.png")), totalPanel,
        bundle.getString("panelTotal.ToolTipText"));
        tabs.addTab("",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/search.png")),
                searchPanel, bundle.getString("panelSearch.ToolTipText"));
        tabs.addTab("",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/color.png")),
                colorPanel, bundle.getString("panelColor.ToolTipText"));
        tabs.addTab("",
                new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/print.png")), printPanel,
        bundle.getString("panelPrint.ToolTipText"));

        // The tab set fills the centre and the expand and collapse strip sits above it.
        add(tabs, BorderLayout.CENTER);
        add(toolPanel, BorderLayout.NORTH);
        // The buttons take grid columns 0 and 1 and the filler column 3. Column 2 holds nothing,
        // so GridBagLayout gives it zero width.
        toolPanel.add(expandButton,
        new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        toolPanel.add(collapseButton,
        new GridBagConstraints(1, 0, 1, 1, 0, 0,
        GridBagConstraints.CENTER,
        GridBagConstraints.NONE, new Insets(1, 0, 1, 1), 0, 0));
        toolPanel.add(filler,
        new GridBagConstraints(3, 0, 1, 1, 1, 0,
        GridBagConstraints.SOUTH,
        GridBagConstraints.HORIZONTAL, new Insets(0, 2, 1, 2), 0, 0));
    }

    /**
     * Returns a new group-column array with columnIndex added at the end if it is absent, or
     * removed if it is present. The model's own array is never modified. For example, with groups
     * {2,5,7}, toggling 5 gives {2,7} and toggling 4 gives {2,5,7,4}.
     */
    private int[] toggleGroupColumn(int columnIndex) {
        int[] oldGroupColumns = ((ELGroupModel) table.getModel()).
                getGroupColumns();
        int[] newGroupColumns;

        // No grouping yet, so the column becomes the only group column.
        if (oldGroupColumns == null) {
            return new int[] {columnIndex};
        }

        // Removing the last group column returns null rather than an empty array. The clear button
        // also passes null, so both paths hand the model the same "no grouping" value.
        if ( (oldGroupColumns.length == 1) &&
            (oldGroupColumns[0] == columnIndex)) {

            return null;
        }

        // The search does not break early, so if the array held duplicates the last match would be
        // removed. The toggle itself never adds a duplicate.
        int groupIndex = -1;
        for (int i = 0; i < oldGroupColumns.length; i++) {
            if (oldGroupColumns[i] == columnIndex) {
                groupIndex = i;
            }
        }

        if (groupIndex == -1) {
            newGroupColumns = new int[oldGroupColumns.length + 1];
            for (int i = 0; i < oldGroupColumns.length; i++) {
                newGroupColumns[i] = oldGroupColumns[i];
            }
            newGroupColumns[newGroupColumns.length - 1] = columnIndex;
        }
        else {
            // Copies the entries before groupIndex as they are and shifts the ones after it left
            // by one. Removing index 1 from {2,5,7} writes 2 to slot 0 and 7 to slot 1.
            newGroupColumns = new int[oldGroupColumns.length - 1];
            for (int i = 0; i < groupIndex; i++) {
                newGroupColumns[i] = oldGroupColumns[i];
            }
            for (int i = groupIndex + 1; i < oldGroupColumns.length; i++) {
                newGroupColumns[i - 1] = oldGroupColumns[i];
            }
        }

        return newGroupColumns;
    }

    /**
     * Sets, adds or removes the total of one model column in the model's totals array. Any
     * totalType of 0 or more sets that type, and a negative one removes the total.
     * TotalsTableModel passes the combo index minus one, so the blank first option becomes -1.
     */
    private void setColumnTotal(int columnIndex, int totalType) {
        ELGroupModel model = (ELGroupModel) table.getModel();

        ELColumnTotal totals[] = model.getTotals();
        ELColumnTotal newTotals[] = null;

        // With no totals at all and a real type, a one-element array is built. The i == -1 branch
        // below then builds an equal one-element array from length 0, so that branch's result is
        // what reaches the model.
        if ( (totals == null) && (totalType > -1)) {
            newTotals = new ELColumnTotal[] {
                        new ELColumnTotal(totalType, columnIndex)};
        }

        // Finds the first total that belongs to this model column. i stays -1 when there is none
        // or when totals is null.
        int i = -1;
        for (int k = 0; (totals != null) && (k < totals.length); k++) {
            if (totals[k].getColumnIndex() == columnIndex) {
                i = k;
                break;
            }
        }

        if (i == -1) {
            if (totalType > -1) {
                // A null totals array counts as length 0. Adding type 2 for column 3 to a null
                // array therefore yields {ELColumnTotal(2, 3)}.
                int length = totals == null ? 0 : totals.length;
                newTotals = new ELColumnTotal[length + 1];

                for (int j = 0; j < length; j++) {
                    newTotals[j] = totals[j];
                }

                newTotals[length] = new ELColumnTotal(totalType, columnIndex);
            }
            else {
                // no total for this column to remove, keep the others
                newTotals = totals;
            }
        }
        else {
            // Removal copies every total except the one at i into an array one shorter. Removing
            // the middle of three keeps entries 0 and 2, in that order.
            if (totalType <= -1) {
                newTotals = new ELColumnTotal[totals.length - 1];

                for (int j = 0; j < i; j++) {
                    newTotals[j] = totals[j];
                }

                for (int j = i + 1; j < totals.length; j++) {
                    newTotals[j - 1] = totals[j];
                }
            }
            else {
                // A type change edits the existing ELColumnTotal in place and hands the model the
                // very same array object back.
                newTotals = totals;
                newTotals[i].setTotalType(totalType);
            }
        }

        // The result always goes to the model, including null. For example, removing from a null
        // array keeps newTotals as null, and that null is passed to setTotals.
        model.setTotals(newTotals);

    }

    /**
     * Called by ColumnModelListener after any column is added, moved or removed. The options,
     * row-height and print panels hold no column data, so they are not touched.
     */
    private void refreshPanels() {
        columns = new Vector(table.getColumnCount());
        for (int i = 0; i < table.getColumnCount(); i++) {
            columns.add(table.getColumnModel().getColumn(i));
        }

        // The snapshot must be rebuilt first, because the group, sort, total and visible-columns
        // panels read the columns field. The search and color panels instead re-read the column
        // model directly.
        groupPanel.refresh();
        searchPanel.refreshColumns();
        sortPanel.refresh();
        totalPanel.refresh();
        visibleColumnsPanel.refresh();
        colorPanel.refreshColumnList();
    }

    /**
     * Does nothing when the state is unchanged. Showing the tab appends the same panel object with
     * the icon and tooltip used in initialize, so the controls keep their state across hide and
     * show. Hiding removes the panel by component reference.
     */
    public void setPanelColorVisible(boolean visible) {
        if (colorVisible == visible) {
            return;
        }
        colorVisible = visible;
        if (visible) {
            tabs.addTab(
            "",
            new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/color.png")),
            colorPanel, bundle.getString("panelColor.ToolTipText"));
        }
        else {
            tabs.remove(colorPanel);
        }
        tabs.revalidate();
    }

    /**
     * Hiding this tab removes only the controls. Any grouping already set on the model stays in
     * effect.
     */
    public void setPanelGroupVisible(boolean visible) {
        if (groupVisible == visible) {
            return;
        }
        groupVisible = visible;
        if (visible) {
            tabs.addTab(
                    "",
                    new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/group.png")),
                    groupPanel, bundle.getString("panelGroup.ToolTipText"));
        }
        else {
            tabs.remove(groupPanel);
        }
        tabs.revalidate();
    }

    /**
     * Even while this tab is hidden, the panel object stays alive, and SearchPanel.search still
     * ticks its selection checkboxes.
     */
    public void setPanelOptionsVisible(boolean visible) {
        if (optionsVisible == visible) {
            return;
        }
        optionsVisible = visible;
        if (visible) {
            tabs.addTab(
                    "",
                    new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/options.png")),
                    optionsPanel, bundle.getString("panelOptions.ToolTipText"));
        }
        else {
            tabs.remove(optionsPanel);
        }
        tabs.revalidate();
    }

    /**
     * Heights already applied through this tab remain on the model after the tab is hidden.
     */
    public void setPanelRowHeightVisible(boolean visible) {
        if (rowHeightVisible == visible) {
            return;
        }
        rowHeightVisible = visible;
        if (visible) {
            tabs.addTab(
                    "",
                    new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/rowHeight.png")),
                    rowHeightPanel, bundle.getString("panelRowHeight.ToolTipText"));
        }
        else {
            tabs.remove(rowHeightPanel);
        }
        tabs.revalidate();
    }

    /**
     * The visible-columns click handler refreshes searchPanel whether or not this tab is shown,
     * because its null check only guards against the panel not yet existing.
     */
    public void setPanelSearchVisible(boolean visible) {
        if (searchVisible == visible) {
            return;
        }
        searchVisible = visible;
        if (visible) {
            tabs.addTab(
                    "",
                    new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/search.png")),
                    searchPanel, bundle.getString("panelSearch.ToolTipText"));
        }
        else {
            tabs.remove(searchPanel);
        }
        tabs.revalidate();
    }

    /**
     * The sort tab is appended back at the end when shown again, with its list selection kept.
     */
    public void setPanelSortVisible(boolean visible) {
        if (sortVisible == visible) {
            return;
        }
        sortVisible = visible;
        if (visible) {
            tabs.addTab(
                    "",
                    new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/sort.png")),
                    sortPanel, bundle.getString("panelSort.ToolTipText"));
        }
        else {
            tabs.remove(sortPanel);
        }
        tabs.revalidate();
    }

    /**
     * Totals configured through this tab remain in the model while the tab is hidden.
     */
    public void setPanelTotalVisible(boolean visible) {
        if (totalVisible == visible) {
            return;
        }
        totalVisible = visible;
        if (visible) {
            tabs.addTab(
                    "",
                    new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/total.png")),
                    totalPanel, bundle.getString("panelTotal.ToolTipText"));
        }
        else {
            tabs.remove(totalPanel);
        }
        tabs.revalidate();
    }

    /**
     * The print panel keeps its page-setup attributes and any preview dialog it has created while
     * the tab is hidden.
     */
    public void setPanelPrintVisible(boolean visible){
        if(printVisible == visible){
            return;
        }
        printVisible = visible;
        if(visible){
            tabs.addTab(
                    "",
                    new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/print.png")),
                    printPanel, bundle.getString("panelPrint.ToolTipText"));
        }
        else{
            tabs.remove(printPanel);
        }
        tabs.revalidate();
    }

    /**
     * The visible-columns tab reuses the same list and renderer when it is added back.
     */
    public void setPanelVisibleColumnsVisible(boolean visible) {
        if (visibleColumnsVisible == visible) {
            return;
        }
        visibleColumnsVisible = visible;
        if (visible) {
            tabs.addTab(
                    "",
                    new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/menu/visible.png")),
                    visibleColumnsPanel, bundle.getString("panelVisibleColumn.ToolTipText"));
        }
        else {
            tabs.remove(visibleColumnsPanel);
        }
        tabs.revalidate();
    }

    /**
     * These getters report the flags, which follow the last setPanel...Visible call. They are all
     * true after construction.
     */
    public boolean isPanelColorVisible() {
        return colorVisible;
    }

    public boolean isPanelGroupVisible() {
        return groupVisible;
    }

    public boolean isPanelOptionsVisible() {
        return optionsVisible;
    }

    public boolean isPanelRowHeightVisible() {
        return rowHeightVisible;
    }

    public boolean isPanelSearchVisible() {
        return searchVisible;
    }

    public boolean isPanelSortVisible() {
        return sortVisible;
    }

    public boolean isPanelTotalVisible() {
        return totalVisible;
    }

    public boolean isPanelPrintVisible(){
        return printVisible;
    }

    public boolean isPanelVisibleColumnsVisible() {
        return visibleColumnsVisible;
    }

    /**
     * ResourceBundle.getBundle looks up the base name for the given locale, falling back through
     * less specific locales to the base bundle. It throws MissingResourceException when none is
     * found.
     */
    private void loadBundle(Locale locale) {
        bundle = ResourceBundle.getBundle(
                "com.elvetro.components.resources.ELTableMenu", locale);
    }

    /**
     * A null locale is ignored before anything changes, including the component's own locale.
     * Otherwise the bundle is reloaded and the tool button tooltips and every panel's texts are
     * reset from it.
     */
    public void setLocale(Locale l) {
        if (l == null) {
            return;
        }
        super.setLocale(l);
        locale = l;
        loadBundle(locale);

        expandButton.setToolTipText(bundle.getString("panelTool.buttonExpandAll.ToolTipText"));
        collapseButton.setToolTipText(bundle.getString("panelTool.buttonCollapceAll.ToolTipText"));

        // Each panel re-reads its own keys from the freshly loaded bundle, which is why this runs
        // after loadBundle.
        optionsPanel.updateTexts();
        visibleColumnsPanel.updateTexts();
        sortPanel.updateTexts();
        searchPanel.updateTexts();
        rowHeightPanel.updateTexts();
        groupPanel.updateTexts();
        totalPanel.updateTexts();
        colorPanel.updateTexts();
        printPanel.updateTexts();
    }

    /**
     * Every control starts from the table's current setting and, on each user action, writes its
     * new value straight back to the table.
     */
    private class OptionsPanel extends ELPanel {
        private JCheckBox verticalLinesBox;
        private JCheckBox horizontalLinesBox;
        private GridBagLayout layout = new GridBagLayout();
        private JLabel autoResizeLabel = new JLabel();
        private ELGradientRectangle topSpacer = new ELGradientRectangle();
        /**
         * These two boxes are public so that SearchPanel.search can tick them when it turns cell
         * selection on.
         */
        public JCheckBox columnSelectionBox;
        public JCheckBox rowSelectionBox;
        private JLabel selectionModeLabel;
        private JComboBox selectionModeCombo;
        private ELGradientRectangle bottomSpacer = new ELGradientRectangle();
        private JComboBox autoResizeCombo;
        private JCheckBox rowNumbersBox;

        public OptionsPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            horizontalLinesBox = new JCheckBox();

            horizontalLinesBox.setText(bundle.getString(
                    "panelOptions.checkboxShowHorizontalLines.Text"));
            horizontalLinesBox.setOpaque(false);
            // The checkbox starts from the table's current grid-line setting. setSelected fires no
            // ActionEvent, so seeding it here does not write back to the table.
            horizontalLinesBox.setSelected(table.getShowHorizontalLines());
            horizontalLinesBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.setShowHorizontalLines(
                            horizontalLinesBox.isSelected());
                }

            });

            verticalLinesBox = new JCheckBox();

            verticalLinesBox.setText(
                    bundle.getString("panelOptions.checkboxShowVerticalLines.Text"));
            verticalLinesBox.setOpaque(false);
            verticalLinesBox.setSelected(table.getShowVerticalLines());
            verticalLinesBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.setShowVerticalLines(verticalLinesBox.isSelected());
                }

            });
            columnSelectionBox = new JCheckBox();
            columnSelectionBox.setText(
            bundle.getString("panelOptions.checkboxColumnSelection.Text"));
            columnSelectionBox.setOpaque(false);
            // Unlike the other boxes, column selection always starts unticked rather than reading
            // table.getColumnSelectionAllowed.
            columnSelectionBox.setSelected(false);
            columnSelectionBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The table is repainted because allowing column or row selection changes how
                    // the selected cells are highlighted.
                    table.setColumnSelectionAllowed(
                            columnSelectionBox.isSelected());
                    table.repaint();
                }

            });

            rowSelectionBox = new JCheckBox();
            rowSelectionBox.setText(
            bundle.getString("panelOptions.checkboxRowSelection.Text"));
            rowSelectionBox.setOpaque(false);
            rowSelectionBox.setSelected(table.getRowSelectionAllowed());
            rowSelectionBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.setRowSelectionAllowed(rowSelectionBox.isSelected());
                    table.repaint();
                }

            });
            selectionModeLabel = new JLabel();
            // Size 11 is used for both section labels.
            selectionModeLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
            selectionModeLabel.setText(
                bundle.getString("panelOptions.labelSelectionMode.Text"));
            selectionModeCombo = new JComboBox();

            // The items are added in the order of the ListSelectionModel constants
            // SINGLE_SELECTION (0), SINGLE_INTERVAL_SELECTION (1) and MULTIPLE_INTERVAL_SELECTION
            // (2). The combo index is passed to the table as the mode itself, so this order must
            // not change.
            selectionModeCombo.addItem(
            bundle.getString("panelOptions.comboboxSelectionMode.item0.Text"));
            selectionModeCombo.addItem(
            bundle.getString("panelOptions.comboboxSelectionMode.item1.Text"));
            selectionModeCombo.addItem(
            bundle.getString("panelOptions.comboboxSelectionMode.item2.Text"));
            // The current mode is selected before the item listener is attached, so seeding the
            // combo does not call setSelectionMode.
            selectionModeCombo.setSelectedIndex(table.getSelectionModel().
                                                getSelectionMode());
            selectionModeCombo.addItemListener(new ItemListener() {

                // An ItemListener gets both the deselect and the select event for one change. The
                // mode is therefore set twice, both times from the combo's already updated
                // selected index.
                public void itemStateChanged(ItemEvent e) {
                    table.setSelectionMode(selectionModeCombo.
                                                getSelectedIndex());
                }

            });

            autoResizeLabel.setFont(new Font("Dialog", Font.ITALIC, 11));
            autoResizeLabel.setOpaque(false);
            autoResizeLabel.setText(
                    bundle.getString("panelOptions.labelAutoResizeMode.Text"));
            autoResizeCombo = new JComboBox();
            autoResizeCombo.setFocusable(false);
            // The five items follow JTable's AUTO_RESIZE_OFF (0), AUTO_RESIZE_NEXT_COLUMN (1),
            // AUTO_RESIZE_SUBSEQUENT_COLUMNS (2), AUTO_RESIZE_LAST_COLUMN (3) and
            // AUTO_RESIZE_ALL_COLUMNS (4). The selected index is handed over directly as the mode.
            autoResizeCombo.addItem(
            bundle.getString("panelOptions.comboboxAutoResizeMode.item0.Text"));
            autoResizeCombo.addItem(
            bundle.getString("panelOptions.comboboxAutoResizeMode.item1.Text"));
            autoResizeCombo.addItem(
            bundle.getString("panelOptions.comboboxAutoResizeMode.item2.Text"));
            autoResizeCombo.addItem(
            bundle.getString("panelOptions.comboboxAutoResizeMode.item3.Text"));
            autoResizeCombo.addItem(
            bundle.getString("panelOptions.comboboxAutoResizeMode.item4.Text"));
            autoResizeCombo.setSelectedIndex(table.getAutoResizeMode());
            autoResizeCombo.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    table.setAutoResizeMode(autoResizeCombo.getSelectedIndex());
                }

            });
            rowNumbersBox = new JCheckBox();

            rowNumbersBox.setText(
                    bundle.getString("panelOptions.checkboxShowRowNumbers.Text"));
            rowNumbersBox.setOpaque(false);
            // Row numbers are shown through the table's row header, so this box tracks
            // isRowHeaderVisible.
            rowNumbersBox.setSelected(table.isRowHeaderVisible());
            rowNumbersBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.setRowHeaderVisible(rowNumbersBox.isSelected());
                }

            });

            // The two spacers are one-pixel gradient lines, stretched horizontally by the layout,
            // that separate the line options from the selection options and the selection options
            // from the resize options.
            topSpacer.setNumberOfCycles(2);
            topSpacer.setGradientColor1(new Color(200, 200, 255));
            topSpacer.setGradientColor2(Color.blue);
            topSpacer.setGradientDirection(ELGradientConstants.LEFT_TO_RIGHT);
            topSpacer.setPreferredSize(new Dimension(1, 1));

            bottomSpacer.setNumberOfCycles(2);
            bottomSpacer.setGradientColor1(new Color(200, 200, 255));
            bottomSpacer.setGradientColor2(Color.blue);
            bottomSpacer.setGradientDirection(ELGradientConstants.LEFT_TO_RIGHT);
            bottomSpacer.setPreferredSize(new Dimension(1, 1));

            horizontalLinesBox.setOpaque(false);
            verticalLinesBox.setOpaque(false);
            columnSelectionBox.setOpaque(false);
            rowSelectionBox.setOpaque(false);
            rowNumbersBox.setOpaque(false);

            setNumberOfCycles(3);
            setGradientColor1(new Color(217, 217, 250));
            setGradientColor2(new Color(247, 247, 255));
            setGradientDirection(ELGradientConstants.TOP_LEFT_TO_BOTTOM_RIGHT);

            // Everything sits in one grid column, in rows 1 to 11. Row 0 holds nothing, so it
            // takes no height.
            setLayout(layout);
            add(rowNumbersBox,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(horizontalLinesBox,
                    new GridBagConstraints(0, 2, 1, 1, 0, 0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(verticalLinesBox,
                    new GridBagConstraints(0, 3, 1, 1, 0, 0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(topSpacer,
                    new GridBagConstraints(0, 4, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(1, 1, 1, 1), 0, 0));
            add(columnSelectionBox,
                    new GridBagConstraints(0, 5, 1, 1, 0, 0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(rowSelectionBox,
                    new GridBagConstraints(0, 6, 1, 1, 0, 0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(selectionModeLabel,
                    new GridBagConstraints(0, 7, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(selectionModeCombo,
                    new GridBagConstraints(0, 8, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(bottomSpacer,
                    new GridBagConstraints(0, 9, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(3, 1, 1, 1), 0, 0));
            add(autoResizeLabel,
                    new GridBagConstraints(0, 10, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(autoResizeCombo,
                    new GridBagConstraints(0, 11, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Only the checkbox and label texts are reset. The combo box items keep the texts they
         * were given in build.
         */
        public void updateTexts() {
            horizontalLinesBox.setText(
            bundle.getString("panelOptions.checkboxShowHorizontalLines.Text"));
            verticalLinesBox.setText(
                    bundle.getString("panelOptions.checkboxShowVerticalLines.Text"));
            rowNumbersBox.setText(
                    bundle.getString("panelOptions.checkboxShowRowNumbers.Text"));
            columnSelectionBox.setText(
            bundle.getString("panelOptions.checkboxColumnSelection.Text"));
            rowSelectionBox.setText(
            bundle.getString("panelOptions.checkboxRowSelection.Text"));
            selectionModeLabel.setText(
            bundle.getString("panelOptions.labelSelectionMode.Text"));
            autoResizeLabel.setText(
                    bundle.getString("panelOptions.labelAutoResizeMode.Text"));
        }
    }

    /**
     * Lists every column in the snapshot with a checkbox showing its visibility. Clicking a row
     * toggles that column's visibility directly on the ELTableColumn.
     */
    private class VisibleColumnsPanel extends ELPanel {
        private GridBagLayout layout = new GridBagLayout();
        private JLabel label = new JLabel();
        private JList columnList = new JList();
        private JScrollPane scrollPane = new JScrollPane();

        public VisibleColumnsPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            label.setText(bundle.getString("panelVisibleColumn.labelVisibleColumn.Text"));
            // The list shows the shared columns Vector. refresh hands it the replacement after the
            // column model changes.
            columnList.setListData(columns);
            columnList.setCellRenderer(new ColumnCheckRenderer());
            columnList.addMouseListener(new MouseListener() {

                // locationToIndex returns the row nearest the click, so a click below the last row
                // acts on the last row. As an example of the guard below: with one of three
                // columns visible, clicking that column is refused, while clicking a hidden one
                // shows it.
                public void mouseClicked(MouseEvent e) {
                    Object value = columnList.getModel().
                                   getElementAt(columnList.locationToIndex(
                            e.getPoint()));
                    // the last visible column cannot be hidden
                    if (value instanceof ELTableColumn &&
                        ( ((ELTableColumnModel) table.getColumnModel()).
                                getVisibleColumnCount() != 1 ||
                        !((ELTableColumn) value).isVisible())) {
                        ELTableColumn column = (ELTableColumn) value;
                        column.setVisible(!column.isVisible());
                        columnList.repaint();
                        // The header is revalidated together with the table because showing or
                        // hiding a column changes the header's column layout.
                        table.revalidate();
                        table.repaint();
                        table.getTableHeader().revalidate();
                        table.getTableHeader().repaint();
                        // The search list holds only visible columns, so it is rebuilt after each
                        // toggle.
                        if (searchPanel != null) {
                            searchPanel.refreshColumns();
                        }
                    }
                }

                // These empty handlers exist only because MouseListener requires all five methods.
                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }
            });

            // Adding the list to the viewport makes it the scroll pane's view.
            scrollPane.getViewport().add(columnList, null);

            setLayout(layout);
            add(label,
                    new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(scrollPane,
                    new GridBagConstraints(0, 1, 1, 1, 1, 1,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(0, 2, 2, 2), 0, 0));
        }

        public void updateTexts() {
            label.setText(bundle.getString("panelVisibleColumn.labelVisibleColumn.Text"));
        }

        /**
         * The selection is cleared before the data is swapped, so no selection index points past
         * the end of the new list.
         */
        public void refresh() {
            columnList.clearSelection();
            columnList.setListData(columns);
            columnList.revalidate();
        }
    }

    /**
     * A single-selection list of columns and two buttons that ask the group model to sort by the
     * chosen column, ascending or descending.
     */
    private class SortPanel extends ELPanel {
        private JList sortList;
        private GridBagLayout layout = new GridBagLayout();
        private JScrollPane scrollPane = new JScrollPane();
        private JLabel label = new JLabel();
        private JButton ascendButton = new JButton();
        private JButton descentButton = new JButton();

        public SortPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            sortList = new JList();
            sortList.setListData(columns);

            // The first column is preselected so the sort buttons have a column to send as soon as
            // the panel is shown.
            if (columns.size() > 0) {
                sortList.setSelectedIndex(0);
            }
            sortList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            sortList.setCellRenderer(new ColumnLabelRenderer());

            label.setText(bundle.getString("panelSort.labelSort.Text"));
            ascendButton.setOpaque(false);
            ascendButton.setText(bundle.getString("panelSort.buttonSortAscend.Text"));
            ascendButton.addActionListener(new ActionListener() {

                // sortGroup gets the selected TableColumn and true for ascending. Only repaints
                // follow, without revalidate, because sorting reorders rows without changing their
                // number.
                public void actionPerformed(ActionEvent e) {
                    ((ELGroupModel) table.getModel()).sortGroup( (
                            TableColumn) sortList.getSelectedValue(), true);
                    table.repaint();
                    table.getTableRowHeader().repaint();
                }

            });

            descentButton.setOpaque(false);
            descentButton.setText(bundle.getString("panelSort.buttonSortDescent.Text"));
            descentButton.addActionListener(new ActionListener() {

                // The same call as the ascend button, with false for descending order.
                public void actionPerformed(ActionEvent e) {
                    ((ELGroupModel) table.getModel()).sortGroup( (
                            TableColumn) sortList.getSelectedValue(), false);
                    table.repaint();
                    table.getTableRowHeader().repaint();
                }

            });

            scrollPane.getViewport().add(sortList, null);

            setLayout(layout);
            // The list spans both grid columns in row 1. The label spans rows 2 and 3 in column 0,
            // next to the two buttons stacked in column 1.
            add(scrollPane,
            new GridBagConstraints(0, 1, 2, 1, 1, 1,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
            add(label,
            new GridBagConstraints(0, 2, 1, 2, 1, 0,
            GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
            add(ascendButton,
                    new GridBagConstraints(1, 2, 1, 1, 1, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 5), 0, 0));
            add(descentButton,
            new GridBagConstraints(1, 3, 1, 1, 1, 0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        }

        public void updateTexts() {
            label.setText(bundle.getString("panelSort.labelSort.Text"));
            ascendButton.setText(bundle.getString("panelSort.buttonSortAscend.Text"));
            descentButton.setText(bundle.getString("panelSort.buttonSortDescent.Text"));
        }

        /**
         * setListData drops the selection, so the first column is selected again whenever there is
         * one.
         */
        public void refresh() {
            sortList.clearSelection();
            sortList.setListData(columns);
            if (columns.size() > 0) {
                sortList.setSelectedIndex(0);
            }
            sortList.revalidate();
        }
    }

    /**
     * Finds rows whose value in one chosen column contains the typed text, ignoring case, and
     * steps through the hits by selecting each one in the table.
     */
    private class SearchPanel extends ELPanel {
        private GridBagLayout layout = new GridBagLayout();
        private JLabel titleLabel = new JLabel();
        private JScrollPane listScroll = new JScrollPane();
        private JList columnList = new JList();
        private JLabel valueLabel = new JLabel();
        private JTextField searchField = new JTextField();
        private JLabel statusLabel = new JLabel();
        private JPanel buttonPanel = new JPanel();
        private JButton searchButton = new JButton();
        private JButton nextButton;
        private JButton previousButton;
        /**
         * matches holds the model row indices of the hits as Integer objects, in ascending order.
         * currentMatch indexes into it and is -1 before the first hit is shown.
         */
        private Vector matches = new Vector();
        private int currentMatch = -1;
        /**
         * columnIndex is the chosen column's model index, used to read values. viewColumn is its
         * position in the column model, used when selecting the cell, and stays -1 if the column
         * is not found there.
         */
        private int columnIndex = -1;
        private int viewColumn = -1;
        private String foundText;
        private String notFoundText;

        public SearchPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            // A DefaultListModel is installed so refreshColumns can clear the list and add to it
            // in place.
            columnList.setModel(new DefaultListModel());

            columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            columnList.setCellRenderer(new ColumnLabelRenderer());

            // refreshColumns needs only the table, so it can run before the labels and buttons are
            // set up.
            refreshColumns();

            foundText = bundle.getString("panelSearch.searchFound.String");
            notFoundText = bundle.getString("panelSearch.searchNotFound.String");

            valueLabel.setText(bundle.getString("panelSearch.labelValue.Text"));
            searchField.setText("");
            statusLabel.setMinimumSize(new Dimension(34, 15));
            statusLabel.setForeground(Color.blue);
            statusLabel.setText("");
            searchButton.setText(bundle.getString("panelSearch.buttonSearch.Text"));
            searchButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    search();
                }

            });

            nextButton = new JButton(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/arrowRight.png")));
            nextButton.setOpaque(false);
            nextButton.setToolTipText(
                    bundle.getString("panelSearch.buttonSearchNext.ToolTipText"));
            nextButton.setMargin(new Insets(2, 2, 2, 2));
            nextButton.setText("");
            nextButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    selectNextMatch();
                }

            });

            previousButton = new JButton(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/arrowLeft.png")));
            previousButton.setOpaque(false);
            previousButton.setToolTipText(bundle.getString("panelSearch.buttonSearchPrevious.ToolTipText"));
            previousButton.setMargin(new Insets(2, 2, 2, 2));
            previousButton.setText("");
            previousButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    selectPreviousMatch();
                }

            });

            // Both step buttons start disabled. They are enabled only by selectNextMatch and
            // selectPreviousMatch once a search has hits.
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);

            buttonPanel.setOpaque(false);

            listScroll.getViewport().add(columnList, null);
            buttonPanel.add(searchButton, null);
            buttonPanel.add(previousButton, null);
            buttonPanel.add(nextButton, null);

            setLayout(layout);
            // The column list spans both grid columns and takes all spare space. Below it sit the
            // value label and the text field, then the status label, then the row of buttons.
            add(listScroll,
                    new GridBagConstraints(0, 0, 2, 1, 1, 1,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(5, 5, 5, 5), 0, 0));
            add(searchField,
                    new GridBagConstraints(1, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 5, 0, 5), 0, 0));
            add(valueLabel,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 5, 5, 0), 0, 0));
            add(statusLabel,
                    new GridBagConstraints(1, 2, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(buttonPanel,
                    new GridBagConstraints(0, 3, 2, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Lists only the columns the ELTableColumnModel reports as visible, in view order, then
         * selects and scrolls to the first one so a search always has a column when any column is
         * shown.
         */
        private void refreshColumns() {
            ELTableColumnModel cm = (ELTableColumnModel) table.getColumnModel();
            columnList.clearSelection();
            DefaultListModel model = (DefaultListModel) columnList.getModel();
            model.clear();

            for (int i = 0; i < table.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                if (cm.isVisibleColumn(column)) {
                    model.addElement(column);
                }
            }
            if (model.size() > 0) {
                columnList.setSelectedIndex(0);
                columnList.ensureIndexIsVisible(0);
            }

            columnList.revalidate();
            columnList.repaint();
        }

        /**
         * Prepares the table, collects every hit, then shows the first one. Example: a search for
         * "ab" over the values "Cab", null and "xyz" gives matches [0] and a status text of "1 "
         * followed by the found text.
         */
        private void search() {
            table.getSelectionModel().clearSelection();
            // setSelected on a checkbox fires no ActionEvent, so the options tab's listeners do
            // not run. That is why the table is switched to cell selection explicitly just below,
            // and the boxes only display the new state.
            optionsPanel.columnSelectionBox.setSelected(true);
            optionsPanel.rowSelectionBox.setSelected(true);
            // With both row and column selection allowed, changeSelection selects a single cell,
            // which points the user at the matching value. Next, all groups are expanded, and the
            // scanned row numbers are later passed to changeSelection as they are, so the scan and
            // the selection both work on the same expanded rows.
            table.setColumnSelectionAllowed(true);
            table.setRowSelectionAllowed(true);
            ( (ELGroupModel) table.getModel()).expandAllGroup();
            table.revalidate();
            table.repaint();
            table.getTableRowHeader().revalidate();
            table.getTableRowHeader().repaint();

            // The chosen column's model index selects which value to read from each row. The view
            // position is then found by comparing the column against each column model entry by
            // reference.
            columnIndex = ( (TableColumn) columnList.getSelectedValue()).
                          getModelIndex();
            TableColumn tc = (TableColumn) columnList.getSelectedValue();
            viewColumn = -1;
            ELTableColumnModel cm = (ELTableColumnModel) table.
                                    getColumnModel();

            for (int i = 0; i < table.getColumnCount(); i++) {
                if (tc == cm.getColumn(i)) {
                    viewColumn = i;
                    break;
                }
            }

            // Both the query and each cell text are lower-cased, which makes the substring test
            // case-insensitive.
            String value = searchField.getText().toLowerCase();
            // The step state and status text are reset before each search, so stale hits cannot be
            // stepped to while the new search runs.
            currentMatch = -1;
            matches.clear();
            statusLabel.setText("");
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);

            if ( (columnIndex != -1) &&
                (value != null) &&
                (value.length() != 0)) {
                // Rows are scanned in model order from 0 up, so matches ends up sorted and
                // stepping forward moves down the table.
                for (int i = 0; i < table.getModel().getRowCount(); i++) {
                    Object val = table.getModel().getValueAt(i, columnIndex);

                    // A null cell counts as an empty string. It can never contain a non-empty
                    // query, so it never becomes a hit.
                    String cellText = (val == null) ? "" : val.toString();

                    if (cellText.toLowerCase().indexOf(value, 0) != -1) {
                        matches.addElement(new Integer(i));
                    }
                }
            }

            // With, say, 3 hits the status reads "3 " followed by the found text, and
            // selectNextMatch moves from -1 to the first hit.
            if (matches.size() == 0) {
                statusLabel.setText(notFoundText);
            }
            else {
                statusLabel.setText(matches.size() + " " + foundText);
                selectNextMatch();
            }

        }

        /**
         * Advances only when a later hit exists, then sets both buttons from the new position.
         * Trace with 3 hits: starting at -1 it selects hit 0, enables next (1 < 3) and disables
         * previous. At hit 2, next turns off.
         */
        private void selectNextMatch() {
            if (currentMatch + 1 < matches.size()) {
                currentMatch++;
                // changeSelection with both flags false replaces the selection with this single
                // cell. JTable also scrolls the cell into view when autoscrolls is on.
                table.changeSelection( ( (Integer) matches.get(currentMatch)).
                                      intValue(), viewColumn, false, false);
            }

            if (currentMatch + 1 < matches.size()) {
                nextButton.setEnabled(true);
            }
            else {
                nextButton.setEnabled(false);
            }

            // Previous is disabled only at the first hit. Anywhere after it there is an earlier
            // hit to go back to.
            if (currentMatch == 0) {
                previousButton.setEnabled(false);
            }
            else {
                previousButton.setEnabled(true);
            }
        }

        /**
         * Mirrors selectNextMatch: it steps back only when currentMatch is above 0 and recomputes
         * both button states the same way.
         */
        private void selectPreviousMatch() {
            if (currentMatch > 0) {
                currentMatch--;
                table.changeSelection( ( (Integer) matches.get(currentMatch)).
                                      intValue(), viewColumn, false, false);
            }

            if (currentMatch + 1 < matches.size()) {
                nextButton.setEnabled(true);
            }
            else {
                nextButton.setEnabled(false);
            }

            if (currentMatch == 0) {
                previousButton.setEnabled(false);
            }
            else {
                previousButton.setEnabled(true);
            }
        }

        /**
         * The stored found and not-found texts change here, but the status label keeps its current
         * text until the next search writes it.
         */
        public void updateTexts() {
            foundText = bundle.getString("panelSearch.searchFound.String");
            notFoundText = bundle.getString("panelSearch.searchNotFound.String");
            valueLabel.setText(bundle.getString("panelSearch.labelValue.Text"));
            searchButton.setText(bundle.getString("panelSearch.buttonSearch.Text"));
            nextButton.setToolTipText(
                    bundle.getString("panelSearch.buttonSearchNext.ToolTipText"));
            previousButton.setToolTipText(bundle.getString(
                    "panelSearch.buttonSearchPrevious.ToolTipText"));
        }
    }

    private class RowHeightPanel extends ELPanel {
        private GridBagLayout layout = new GridBagLayout();
        private JLabel label = new JLabel();
        private JSpinner heightSpinner;
        private JButton selectedRowButton = new JButton();
        private JButton allRowsButton = new JButton();

        public RowHeightPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            label.setText(
                    bundle.getString("panelRowHeight.labelSetRowHeight.Text"));
            // The spinner starts at 16 and allows heights from 5 to 100 in steps of 1.
            heightSpinner = new JSpinner(new SpinnerNumberModel(new Integer(16),
                    new Integer(5), new Integer(100), new Integer(1)));
            selectedRowButton.setText(bundle.getString("panelRowHeight.buttonSelectedRow.Text"));
            selectedRowButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Only acts when rows are selected. It passes the spinner value and the
                    // table's selected row indices to setRowHeights, then refreshes the row header
                    // as well, since its row heights follow the table's.
                    if (table.getSelectedRowCount() > 0) {
                        ( (ELGroupModel) table.getModel()).setRowHeights( ( (
                                Integer) heightSpinner.getValue()).intValue(),
                                table.getSelectedRows());
                    table.revalidate();
                    table.repaint();
                    table.getTableRowHeader().revalidate();
                    table.getTableRowHeader().repaint();
                    }
                    
                }

            });

            allRowsButton.setText(bundle.getString("panelRowHeight.buttonAllRow.Text"));
            allRowsButton.addActionListener(new ActionListener() {

                // The one-argument setRowHeights applies the spinner value to every row, whether
                // or not any are selected.
                public void actionPerformed(ActionEvent e) {
                    ( (ELGroupModel) table.getModel()).setRowHeights( ( (
                            Integer) heightSpinner.getValue()).intValue());
                    table.revalidate();
                    table.repaint();
                    table.getTableRowHeader().revalidate();
                    table.getTableRowHeader().repaint();
                }

            });

            setLayout(layout);
            add(label,
                    new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            add(heightSpinner,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(2, 2, 2, 2), 0, 0));
            add(selectedRowButton,
                    new GridBagConstraints(0, 2, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(2, 2, 2, 2), 0, 0));
            add(allRowsButton,
                    new GridBagConstraints(0, 3, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(2, 2, 2, 2), 0, 0));
        }

        public void updateTexts() {
            label.setText(
                    bundle.getString("panelRowHeight.labelSetRowHeight.Text"));
            selectedRowButton.setText(bundle.getString(
                    "panelRowHeight.buttonSelectedRow.Text"));
            allRowsButton.setText(bundle.getString(
                    "panelRowHeight.buttonAllRow.Text"));
        }
    }

    /**
     * Edits the table's print header and footer formats and the fonts and colours of its print
     * attribute, and holds the page setup, fit mode and preview dialog used for printing.
     */
    private class PrintPanel extends ELPanel {
        private GridBagLayout layout = new GridBagLayout();

        /**
         * Fetched once in build and used only to show the page setup dialog.
         */
        private PrinterJob printerJob;

        /**
         * One attribute set is shared by the page setup dialog, the preview and the print call, so
         * choices made in page setup carry over to both.
         */
        private PrintRequestAttributeSet attributes;

        private ELPanel headerPanel;
        private ELPanel footerPanel;
        private JPanel buttonPanel;

        private ELTitledBevelBorder headerBorder,
                                    footerBorder;

        private JTextField headerField,
                           footerField;

        private JLabel headerFontLabel,
                       footerFontLabel,
                       headerColorLabel,
                       footerColorLabel;

        private ELFontField headerFontField = new ELFontField(),
                            footerFontField = new ELFontField();

        private ELColorField headerColorField = new ELColorField(),
                             footerColorField = new ELColorField();

        // print mode passed to the table: 1 while "fit width" is checked, 0 otherwise
        private int fitMode;

        private JCheckBox fitWidthBox = new JCheckBox(),
                          openClosedBox = new JCheckBox();

        private JButton pageSetupButton = new JButton(),
                        previewButton = new JButton(),
                        printButton = new JButton();                    

        /**
         * The preview dialog is created on the first preview click and reused after that. It is
         * only hidden, never disposed.
         */
        public JDialog previewDialog;

        public ELTablePrintPreview preview;

        public PrintPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            attributes = new HashPrintRequestAttributeSet();
            printerJob = PrinterJob.getPrinterJob();

            // fitMode starts at 1 to match fitWidthBox, which is ticked initially.
            fitMode = ELTable.PRINT_MODE_FIT_WIDTH;

            headerPanel = new ELPanel();
            footerPanel = new ELPanel();
            buttonPanel = new JPanel();

            headerPanel.setOpaque(false);
            footerPanel.setOpaque(false);
            buttonPanel.setOpaque(false);

            Color color = new Color(217, 217, 250);

            headerPanel.setGradientColor1(color);
            footerPanel.setGradientColor1(color);

            headerPanel.setNumberOfCycles(2);
            footerPanel.setNumberOfCycles(2);

            String title;

            // The title is padded with a space on each side so the border line does not touch the
            // text. updateTexts pads it the same way.
            title = " " + bundle.getString("panelPrint.borderHeader.Text") +
                    " ";
            headerBorder = new ELTitledBevelBorder(
                    BevelBorder.RAISED, 1, title, ELTitledBevelBorder.NORTH, ELTitledBevelBorder.CENTER,
                    new Font("Times New Roman", Font.BOLD, 12),
                    new Color(0, 100, 0),
                    Color.white, color, color, Color.gray);

            title = " " + bundle.getString("panelPrint.borderFooter.Text") +
                    " ";
            footerBorder = new ELTitledBevelBorder(
                    BevelBorder.RAISED, 1, title, ELTitledBevelBorder.NORTH, ELTitledBevelBorder.CENTER,
                    new Font("Times New Roman", Font.BOLD, 12),
                    new Color(0, 100, 0),
                    Color.white, color, color, Color.gray);

            headerPanel.setBorder(headerBorder);
            footerPanel.setBorder(footerBorder);

            headerFontLabel = new JLabel();
            headerFontLabel.setText(bundle.getString("panelPrint.labelFont.Text"));
            footerFontLabel = new JLabel();
            footerFontLabel.setText(bundle.getString("panelPrint.labelFont.Text"));
            headerColorLabel = new JLabel();
            headerColorLabel.setText(bundle.getString("panelPrint.labelColor.Text"));
            footerColorLabel = new JLabel();
            footerColorLabel.setText(bundle.getString("panelPrint.labelColor.Text"));

            MessageFormat format;

            // The fields start from the pattern of the table's current MessageFormat, or empty
            // when the table has none.
            format = table.getPrintHeaderFormat();
            String headerText = "";
            if (format != null) {
                headerText = format.toPattern();
            }
            headerField = new JTextField(headerText);

            format = table.getPrintFooterFormat();
            String footerText = "";
            if (format != null) {
                footerText = format.toPattern();
            }
            footerField = new JTextField(footerText);

            headerField.addActionListener(new ActionListener() {

                // Both Enter and focus loss commit the text. Empty text clears the format to null.
                // A malformed pattern makes the MessageFormat constructor throw
                // IllegalArgumentException before the setter runs, so the table keeps its previous
                // format.
                public void actionPerformed(ActionEvent e) {
                    String text = headerField.getText();
                    table.setPrintHeaderFormat(text == null || text.length() == 0 ?
                                               null :
                                               new MessageFormat(text));
                }

            });

            headerField.addFocusListener(new FocusListener() {

                public void focusGained(FocusEvent e) {
                }

                // Focus loss commits the same way as Enter, so text typed without pressing Enter
                // still reaches the table when the user clicks elsewhere.
                public void focusLost(FocusEvent e) {
                    String text = headerField.getText();
                    table.setPrintHeaderFormat(text == null || text.length() == 0 ?
                                               null :
                                               new MessageFormat(text));
                }

            });

            footerField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    String text = footerField.getText();
                    table.setPrintFooterFormat(text == null || text.length() == 0 ?
                                               null :
                                               new MessageFormat(text));
                }

            });

            footerField.addFocusListener(new FocusListener() {

                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    String text = footerField.getText();
                    table.setPrintFooterFormat(text == null || text.length() == 0 ?
                                               null :
                                               new MessageFormat(text));
                }

            });

            // The font and colour fields start from the table's print attribute. Their listeners
            // fetch getPrintAttribute again on every change rather than holding this reference.
            ELTablePrintAttribute printAttribute = table.getPrintAttribute();
            headerFontField.setValue(printAttribute.getHeaderFont());
            footerFontField.setValue(printAttribute.getFooterFont());
            headerColorField.setValue(printAttribute.getHeaderColor());
            footerColorField.setValue(printAttribute.getFooterColor());

            headerFontField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.getPrintAttribute().setHeaderFont(headerFontField.
                            getValue());
                }

            });

            footerFontField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.getPrintAttribute().setFooterFont(footerFontField.
                            getValue());
                }

            });

            headerColorField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.getPrintAttribute().setHeaderColor(headerColorField.
                            getValue());
                }

            });

            footerColorField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.getPrintAttribute().setFooterColor(footerColorField.
                            getValue());
                }

            });

            openClosedBox.setText(bundle.getString("panelPrint.checkboxOpenClosedGroups.Text"));
            openClosedBox.setOpaque(false);
            openClosedBox.setSelected(true);
            // Each toggle writes the box state to the print attribute's open/closed groups
            // setting.
            openClosedBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    table.getPrintAttribute().setOpenClosedGroups(openClosedBox.
                            isSelected());
                }

            });

            fitWidthBox.setText(bundle.getString("panelPrint.checkboxFitWidth.Text"));
            fitWidthBox.setOpaque(false);
            fitWidthBox.setSelected(true);
            fitWidthBox.addActionListener(new ActionListener() {

                // fitMode is only read when previewing or printing, so changing the box alters
                // nothing until the next preview or print.
                public void actionPerformed(ActionEvent e) {
                    if (fitWidthBox.isSelected()) {
                        fitMode = ELTable.PRINT_MODE_FIT_WIDTH;
                    }
                    else {
                        fitMode = ELTable.PRINT_MODE_NORMAL;
                    }
                }

            });
            fitWidthBox.setOpaque(false);
            openClosedBox.setOpaque(false);

            pageSetupButton.setText(bundle.getString("panelPrint.buttonPageSetup.Text"));
            pageSetupButton.setOpaque(false);
            pageSetupButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                     // pageDialog updates the shared attribute set when the user confirms. The
                     // returned PageFormat is not kept, so the user's choices survive only in
                     // attributes.
                     printerJob.pageDialog(attributes);
                }

            });

            previewButton.setText(bundle.getString("panelPrint.buttonPrintPreview.Text"));
            previewButton.setOpaque(false);
            previewButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    ELTablePrintPreview preview = getPreview();
                    // The owner is looked up once, when the dialog is first created. With no
                    // window around the button an ownerless modal dialog is made, and otherwise
                    // the nearest Dialog or Frame among the window and its owners becomes its
                    // parent.
                    if (previewDialog == null) {
                        Window parent = SwingUtilities.
                                        windowForComponent(previewButton);
                        while (parent != null && !(parent instanceof Dialog) &&
                               !(parent instanceof Frame)) {
                            parent = parent.getOwner();
                        }
                        if (parent == null) {
                            previewDialog = new JDialog();
                            previewDialog.setTitle("Table print preview");
                            previewDialog.setModal(true);
                        }
                        else if (parent instanceof Dialog) {
                            previewDialog = new JDialog(
                                    (Dialog) parent, "Table print preview", true);
                        }
                        else if (parent instanceof Frame) {
                            previewDialog = new JDialog(
                                    (Frame) parent, "Table print preview", true);
                        }
                        // The preview component is the whole content pane, and pack sizes the
                        // dialog to the preview's preferred size.
                        previewDialog.setContentPane(preview);
                        previewDialog.pack();
                        previewDialog.setLocationRelativeTo(previewButton);
                        previewDialog.setResizable(true);
                        // HIDE_ON_CLOSE keeps the dialog and its preview for the next click
                        // instead of disposing them.
                        previewDialog.setDefaultCloseOperation(
                                JDialog.HIDE_ON_CLOSE);
                    }
                    // The dialog is reused, so on each click the current attributes, fit mode and
                    // formats are pushed into the preview and it is reset to page 0 before being
                    // shown.
                    preview.setAttribute(attributes, fitMode,
                                         table.getPrintHeaderFormat(),
                                         table.getPrintFooterFormat());
                    preview.setPage(0);
                    // The dialog is modal, so setVisible(true) blocks here until it is closed.
                    previewDialog.setVisible(true);
                }

            });

            printButton.setText(bundle.getString("panelPrint.buttonPrint.Text"));
            printButton.setOpaque(false);
            printButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    try {
                        // Prints with the current fit mode, formats and shared attributes.
                        // HeadlessException is dropped, as no message can be shown; a
                        // PrinterException shows its message.
                        table.print(fitMode, table.getPrintHeaderFormat(),
                                    table.getPrintFooterFormat(), true,
                                    attributes, true);
                    }
                    catch (HeadlessException f) {
                    }
                    catch (PrinterException f) {
                        JOptionPane.showMessageDialog(printButton, f.getMessage(),
                                printButton.getText(), JOptionPane.ERROR_MESSAGE);
                    }
                }

            });

            headerPanel.setLayout(new GridBagLayout());
            footerPanel.setLayout(new GridBagLayout());
            buttonPanel.setLayout(new GridBagLayout());

            // In both the header and footer panels the text field spans all four grid columns of
            // row 0. Row 1 holds a font label, the font field, which takes the spare width, a
            // colour label and the colour field.
            headerPanel.add(headerField,
                    new GridBagConstraints(0, 0, 4, 1, 1, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 1, 0), 0, 0));
            headerPanel.add(headerFontLabel,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 1), 0, 0));
            headerPanel.add(headerFontField,
                    new GridBagConstraints(1, 1, 1, 1, 1, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 1), 0, 0));
            headerPanel.add(headerColorLabel,
                    new GridBagConstraints(2, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 1), 0, 0));
            headerPanel.add(headerColorField,
                    new GridBagConstraints(3, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));

            footerPanel.add(footerField,
                    new GridBagConstraints(0, 0, 4, 1, 1, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 1, 0), 0, 0));
            footerPanel.add(footerFontLabel,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 1), 0, 0));
            footerPanel.add(footerFontField,
                    new GridBagConstraints(1, 1, 1, 1, 1, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 1), 0, 0));
            footerPanel.add(footerColorLabel,
                    new GridBagConstraints(2, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 1), 0, 0));
            footerPanel.add(footerColorField,
                    new GridBagConstraints(3, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));

            // The two checkboxes sit above the three buttons in a single grid column, and the
            // buttons stretch to a common width.
            buttonPanel.add(openClosedBox,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            buttonPanel.add(fitWidthBox,
                    new GridBagConstraints(0, 2, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
            buttonPanel.add(pageSetupButton,
                    new GridBagConstraints(0, 3, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
            buttonPanel.add(previewButton,
                    new GridBagConstraints(0, 4, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
            buttonPanel.add(printButton,
                    new GridBagConstraints(0, 5, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));

            // The header, footer and button panels take rows 1 to 3. Row 0 is empty and takes no
            // height.
            setLayout(layout);
            add(headerPanel,
                    new GridBagConstraints(0, 1, 1, 1, 1, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 1, 0), 0, 0));
            add(footerPanel,
                    new GridBagConstraints(0, 2, 1, 1, 1, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 1, 0), 0, 0));
            add(buttonPanel,
                    new GridBagConstraints(0, 3, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Asks the table for its preview only once and keeps it for later previews.
         */
        private ELTablePrintPreview getPreview() {
            if (preview == null) {
                preview = table.getPrintPreview();
            }
            return preview;
        }

        /**
         * The preview sits in a separate dialog, outside this component tree, so it is updated
         * explicitly when the look and feel changes. This method also runs from the JPanel
         * constructor before any field is set, while preview is still null, which is why the null
         * check is needed.
         */
        public void updateUI() {

            super.updateUI();

            if (preview != null) {
                SwingUtilities.updateComponentTreeUI(preview);
            }
        }

        /**
         * The border titles are replaced on the existing ELTitledBevelBorder objects, padded like
         * the originals.
         */
        public void updateTexts() {
            headerBorder.setTitle(
            " " + bundle.getString("panelPrint.borderHeader.Text") + " ");
            footerBorder.setTitle(
            " " + bundle.getString("panelPrint.borderFooter.Text") + " ");
            headerFontLabel.setText(bundle.getString("panelPrint.labelFont.Text"));
            footerFontLabel.setText(bundle.getString("panelPrint.labelFont.Text"));
            headerColorLabel.setText(bundle.getString("panelPrint.labelColor.Text"));
            footerColorLabel.setText(bundle.getString("panelPrint.labelColor.Text"));
            openClosedBox.setText(
            bundle.getString("panelPrint.checkboxOpenClosedGroups.Text"));
            fitWidthBox.setText(bundle.getString("panelPrint.checkboxFitWidth.Text"));
            pageSetupButton.setText(bundle.getString("panelPrint.buttonPageSetup.Text"));
            previewButton.setText(bundle.getString("panelPrint.buttonPrintPreview.Text"));
            printButton.setText(bundle.getString("panelPrint.buttonPrint.Text"));
        }

    }

    /**
     * Lists the columns with a checkbox marking those the model groups by. A click toggles
     * grouping on the clicked column, the text area names the current group columns, and the clear
     * button removes all grouping.
     */
    private class GroupPanel extends ELPanel {
        private GridBagLayout layout = new GridBagLayout();
        private JLabel label = new JLabel();
        private JScrollPane listScroll = new JScrollPane();
        private JList groupList = new JList();
        private JScrollPane descriptionScroll = new JScrollPane();
        private JButton clearButton = new JButton();
        private JTextArea groupText = new JTextArea();

        public GroupPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            label.setText(bundle.getString("panelGroup.labelGroupBy.Text"));
            groupList.setListData(columns);

            // GroupColumnRenderer reads the model's group columns on every paint, so repainting
            // the list is enough to update the ticks.
            groupList.setCellRenderer(new GroupColumnRenderer());
            groupList.addMouseListener(new MouseListener() {

                public void mouseClicked(MouseEvent e) {
                    // The list's own mouse handling selects the row on press, before this click
                    // event arrives, so getSelectedValue is the clicked column. Clicking it again
                    // toggles it back off.
                    TableColumn column = (TableColumn) groupList.
                                         getSelectedValue();
                    ( (ELGroupModel) table.getModel()).setGroupColumns(
                            toggleGroupColumn(column.getModelIndex()));
                    groupList.repaint();
                    // The description is rebuilt from the model after setGroupColumns, so it shows
                    // the new grouping.
                    updateGroupText();
                    table.revalidate();
                    table.repaint();
                    table.getTableHeader().revalidate();
                    table.getTableHeader().repaint();
                    table.getTableRowHeader().revalidate();
                    table.getTableRowHeader().repaint();

                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

            });

            // The area is read-only and wraps at word boundaries, so long column lists fold into its
            // 40-pixel-high scroll pane.
            groupText.setFont(new Font("Dialog", Font.PLAIN, 11));
            groupText.setEditable(false);
            groupText.setText("");
            groupText.setLineWrap(true);
            groupText.setWrapStyleWord(true);
            updateGroupText();

            clearButton.setMargin(new Insets(2, 4, 2, 4));
            clearButton.setText(bundle.getString("panelGroup.buttonClear.Text"));
            clearButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Passing null removes all grouping, the same value toggleGroupColumn returns
                    // when the last group column is removed.
                    groupText.setText("");
                    ( (ELGroupModel) table.getModel()).setGroupColumns(null);
                    groupList.repaint();
                    table.revalidate();
                    table.repaint();
                    table.getTableRowHeader().revalidate();
                    table.getTableRowHeader().repaint();
                }
            });

            listScroll.getViewport().add(groupList, null);
            descriptionScroll.setMinimumSize(new Dimension(23, 40));
            descriptionScroll.setPreferredSize(new Dimension(138, 40));
            descriptionScroll.getViewport().add(groupText, null);

            setLayout(layout);
            add(label,
            new GridBagConstraints(0, 0, 2, 1, 0, 0,
            GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(listScroll,
            new GridBagConstraints(0, 1, 2, 1, 1, 1,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
            // The description stretches with weightx 0.5 while the clear button keeps its natural
            // size beside it.
            add(descriptionScroll,
            new GridBagConstraints(0, 2, 1, 1, .5, 0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
            add(clearButton,
            new GridBagConstraints(1, 2, 1, 1, 0, 0,
            GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        }

        /**
         * Joins the group columns' model names with ", ", in grouping order, and shows an unnamed
         * column as "{index} ". For example, groups {3,1} named "City" and "" give "City, {1} ".
         */
        private void updateGroupText() {
            String text = "";
            String columnName;

            int[] groupColumns = ( (ELGroupModel) table.getModel()).
                                 getGroupColumns();
            for (int i = 0; (groupColumns != null) && (i < groupColumns.length);
                 i++) {
                columnName = table.getModel().getColumnName(groupColumns[i]);
                text = text + (text.length() == 0 ? "" : ", ") +
                       ( (columnName == null || columnName.length() == 0) ?
                        "{" + groupColumns[i] + "} " : columnName);
            }

            groupText.setText(text);
        }

        public void updateTexts() {
            label.setText(bundle.getString("panelGroup.labelGroupBy.Text"));
            clearButton.setText(bundle.getString("panelGroup.buttonClear.Text"));
        }

        /**
         * After the columns change, the list gets the new snapshot and the description is rebuilt
         * from the model.
         */
        public void refresh() {
            groupList.clearSelection();
            groupList.setListData(columns);
            groupList.revalidate();
            updateGroupText();
        }
    }

    /**
     * Shows one row per column with that column's total type. Choosing a type in the second column
     * adds, changes or removes the total through setColumnTotal.
     */
    private class TotalPanel extends ELPanel {
        private GridBagLayout layout = new GridBagLayout();
        private JLabel label = new JLabel();
        private JScrollPane scrollPane = new JScrollPane();
        private JTable totalsTable;
        private Vector totalRows;
        private JButton clearButton = new JButton();

        public TotalPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            label.setText(bundle.getString("panelTotal.labelTotal.Text"));

            // Each row is a two-element Vector holding the column and null. The type cell stays
            // null because TotalTypeRenderer and TotalTypeEditor read the type from the group
            // model instead.
            totalRows = new Vector(columns.size());
            Vector row;
            for (int i = 0; i < columns.size(); i++) {
                row = new Vector(2);
                row.addElement(columns.get(i));
                row.addElement(null);
                totalRows.addElement(row);
            }
            Vector totalColumns = new Vector(2);
            totalColumns.addElement(bundle.getString(
                    "panelTotal.column.Column.Header"));
            totalColumns.addElement(bundle.getString(
                    "panelTotal.column.TotalType.Header"));
            totalsTable = new JTable(new TotalsTableModel(totalRows,
                    totalColumns));

            // Column 0 shows the column's header text and column 1 shows the type name looked up
            // in the model.
            totalsTable.getColumnModel().getColumn(0).setCellRenderer(new
                    HeaderCellRenderer());
            totalsTable.getColumnModel().getColumn(1).setCellRenderer(new
                    TotalTypeRenderer());

            // The combo holds the blank option at index 0 and type names 0 to 4 at indexes 1 to 5,
            // so a combo index is always the total type plus one. Type 2 shows at index 3, and
            // picking index 0 removes the total.
            TotalTypeEditor editor = new TotalTypeEditor();

            // the empty first option removes the total of a column
            editor.addOption("");

            // This ELColumnTotal is only used to read the names of types 0 to 4 through
            // getTotalTypeName. It is never added to the model.
            ELColumnTotal t = new ELColumnTotal(ELColumnTotal.TOTAL_TYPE_SUM, 0);

            editor.addOption(t.getTotalTypeName(ELColumnTotal.TOTAL_TYPE_SUM));
            editor.addOption(t.getTotalTypeName(ELColumnTotal.TOTAL_TYPE_MIN));
            editor.addOption(t.getTotalTypeName(ELColumnTotal.TOTAL_TYPE_MAX));
            editor.addOption(t.getTotalTypeName(ELColumnTotal.TOTAL_TYPE_AVG));
            editor.addOption(t.getTotalTypeName(ELColumnTotal.TOTAL_TYPE_COUNT));

            totalsTable.getColumnModel().getColumn(1).setCellEditor(editor);

            clearButton.setOpaque(false);
            clearButton.setMargin(new Insets(2, 4, 2, 4));
            clearButton.setText(bundle.getString("panelTotal.buttonClear.Text"));
            clearButton.addActionListener(new ActionListener() {

                // setTotals(null) removes every total. Only the totals table is repainted, since
                // its renderer reads the now empty totals from the model.
                public void actionPerformed(ActionEvent e) {
                    ( (ELGroupModel) table.getModel()).setTotals(null);
                    totalsTable.repaint();
                    table.revalidate();
                    table.repaint();
                    table.getTableRowHeader().revalidate();
                    table.getTableRowHeader().repaint();
                }

            });

            scrollPane.getViewport().add(totalsTable, null);

            setLayout(layout);
            add(label,
                    new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 0, 5), 0, 0));
            add(scrollPane,
                    new GridBagConstraints(0, 1, 1, 1, 1, 1,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(5, 5, 0, 5), 0, 0));
            add(clearButton,
                    new GridBagConstraints(0, 2, 1, 1, 0, 0,
                                           GridBagConstraints.EAST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));

        }

        public void updateTexts() {
            label.setText(bundle.getString("panelTotal.labelTotal.Text"));
            // The header texts are changed on the existing TableColumn objects of the totals
            // table.
            totalsTable.getColumnModel().getColumn(0).setHeaderValue(
                    bundle.getString("panelTotal.column.Column.Header"));
            totalsTable.getColumnModel().getColumn(1).setHeaderValue(
                    bundle.getString("panelTotal.column.TotalType.Header"));
            clearButton.setText(bundle.getString("panelTotal.buttonClear.Text"));
        }

        /**
         * Rebuilds the rows from the new snapshot in the same two-slot form as build, assigns
         * them to the model's rows field and tells the totals table.
         */
        public void refresh() {
            totalRows = new Vector(columns.size());
            Vector row;
            for (int i = 0; i < columns.size(); i++) {
                row = new Vector(2);
                row.addElement(columns.get(i));
                row.addElement(null);
                totalRows.addElement(row);
            }

            ( (TotalsTableModel) totalsTable.getModel()).rows = totalRows;
            ( (TotalsTableModel) totalsTable.getModel()).fireTableDataChanged();
            totalsTable.revalidate();
        }
    }

    /**
     * Two inner tabs. The first lists the table's columns and header column groups and edits the
     * header label attribute of the chosen one. The second edits, for one group level, the border,
     * the row heights and the label attributes of the header, total header and total rows.
     */
    private class ColorPanel extends ELPanel {
        private GridBagLayout layout = new GridBagLayout();
        private ELTabbedPane tabs = new ELTabbedPane();

        private ELPanel headerTab = new ELPanel();
        private ELPanel groupTab = new ELPanel();

        private GridBagLayout headerLayout = new GridBagLayout();
        private JScrollPane listScroll = new JScrollPane();
        private JList columnList = new JList(new DefaultListModel());
        private LabelAttributePanel headerAttributePanel = new
                LabelAttributePanel();

        private GridBagLayout groupLayout = new GridBagLayout();
        private JLabel levelLabel = new JLabel();
        /**
         * The level spinner allows levels 0 to 10. Each value picks the group attribute returned
         * by the model for that level.
         */
        private JSpinner levelSpinner = new JSpinner(new SpinnerNumberModel(
                new Integer(0), new Integer(0), new Integer(10),
                new Integer(1)));
        private JCheckBox borderBox = new JCheckBox();
        private JLabel borderColorLabel = new JLabel();
        private ELColorField borderColorField = new ELColorField();
        private ELGradientRectangle headerSpacer = new ELGradientRectangle();
        private ButtonGroup heightGroup = new ButtonGroup();
        private JRadioButton headerRadio = new JRadioButton();
        private JRadioButton totalHeaderRadio = new JRadioButton();
        private JRadioButton totalRadio = new JRadioButton();

        private ELGradientRectangle groupSpacer = new ELGradientRectangle();
        private JLabel heightLabel = new JLabel();
        /**
         * Heights from 0 to 50. The spinner shows whichever height the selected radio button
         * names.
         */
        private JSpinner heightSpinner = new JSpinner(new SpinnerNumberModel(
                new Integer(0), new Integer(0), new Integer(50),
                new Integer(1)));
        private LabelAttributePanel groupAttributePanel = new
                LabelAttributePanel();

        /**
         * The attribute of the level currently shown. It is re-fetched when the level changes and
         * after each height edit, and the border and height listeners write into it.
         */
        private ELGroupAttribute groupAttribute;

        // set while the controls are filled from the attribute, so their listeners do not write back
        private boolean updating = false;

        public ColorPanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            columnList.setSelectionMode(ListSelectionModel.
                                        SINGLE_SELECTION);
            columnList.setCellRenderer(new ColumnLabelRenderer());
            columnList.addListSelectionListener(new ListSelectionListener() {

                // A column or a column group hands its header attribute to the editing panel. With
                // no selection, null is passed, which leaves the old values on screen but stops
                // the panel's listeners from writing anywhere.
                public void valueChanged(ListSelectionEvent e) {

                    Object value = columnList.getSelectedValue();
                    if (value != null && value instanceof ELTableColumn) {
                        headerAttributePanel.setAttribute( ( (ELTableColumn) value).
                                getHeaderAttribute());

                    }
                    else if (value != null && value instanceof ELColumnGroup) {
                        headerAttributePanel.setAttribute( ( (ELColumnGroup) value).
                                getHeaderAttribute());

                    }
                    else {
                        headerAttributePanel.setAttribute(null);
                    }
                }

            });
            // The list is filled after the selection listener is attached, so selecting the first
            // entry immediately loads its attribute into the panel.
            refreshColumnList();

            listScroll.getViewport().add(columnList, null);
            headerTab.setLayout(headerLayout);
            headerTab.add(listScroll,
                    new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(2, 2, 2, 2), 0, 0));
            headerTab.add(headerAttributePanel,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 2, 2, 2), 0, 0));
            headerTab.setGradientColor1(new Color(217, 217, 250));
            headerTab.setNumberOfCycles(2);

            levelLabel.setText(bundle.getString("panelColor.labelLevel.Text"));
            borderBox.setText(bundle.getString("panelColor.checkboxBorder.Text"));
            borderBox.setOpaque(false);
            borderColorLabel.setText(bundle.getString(
                    "panelColor.labelBorderColor.Text"));

            headerSpacer.setNumberOfCycles(2);
            headerSpacer.setGradientColor1(Color.yellow);
            headerSpacer.setGradientColor2(Color.blue);
            headerSpacer.setGradientDirection(ELGradientConstants.LEFT_TO_RIGHT);
            headerSpacer.setPreferredSize(new Dimension(1, 1));

            groupSpacer.setPreferredSize(new Dimension(1, 1));
            groupSpacer.setNumberOfCycles(2);
            groupSpacer.setGradientColor1(Color.yellow);
            groupSpacer.setGradientColor2(Color.blue);

            headerRadio.setText(bundle.getString("panelColor.radioButtonHeader.Text"));
            totalHeaderRadio.setText(bundle.getString(
                    "panelColor.radioButtonTotalHeader.Text"));
            totalRadio.setText(bundle.getString(
                    "panelColor.radioButtonTotal.Text"));

            headerRadio.setOpaque(false);
            totalHeaderRadio.setOpaque(false);
            totalRadio.setOpaque(false);

            // The button group keeps exactly one of the three radios selected. loadHeightAttribute
            // and the height listener rely on this, since each runs the one branch for the
            // selected radio.
            heightGroup.add(headerRadio);
            heightGroup.add(totalHeaderRadio);
            heightGroup.add(totalRadio);
            headerRadio.setSelected(true);

            heightLabel.setText(bundle.getString("panelColor.labelHeight.Text"));

            // Loads level 0 before the listeners below are attached, so seeding the controls
            // writes nothing back.
            loadGroupAttribute();

            // Changing the level switches groupAttribute to that level and reloads the border and
            // height controls from it.
            levelSpinner.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    loadGroupAttribute();
                }

            });

            borderBox.addActionListener(new ActionListener() {

                // The colour field is enabled only while the border is painted, matching the state
                // set by loadGroupAttribute.
                public void actionPerformed(ActionEvent e) {
                    groupAttribute.setBorderPainted(borderBox.isSelected());
                    borderColorField.setEnabled(borderBox.isSelected());
                    table.repaint();
                }

            });

            // The chosen colour is stored on the current level's attribute, and the table is
            // repainted to show it.
            borderColorField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    groupAttribute.setBorderColor(borderColorField.getValue());
                    table.repaint();
                }

            });

            // Switching the radio button only reloads the spinner and the attribute panel for that
            // part. Nothing is written.
            headerRadio.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    loadHeightAttribute();
                }

            });

            totalHeaderRadio.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    loadHeightAttribute();
                }

            });

            totalRadio.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    loadHeightAttribute();
                }

            });

            heightSpinner.addChangeListener(new ChangeListener() {

                // While updating is set, the spinner is only being loaded, so nothing is written.
                // loadGroupAttribute runs either way; it sets the spinner again under the updating
                // guard, and the spinner model fires only when the value actually changes, so the
                // reload does not loop.
                public void stateChanged(ChangeEvent e) {

                    if (!updating) {

                        if (headerRadio.isSelected()) {
                            groupAttribute.setHeaderHeight( ( (Integer)
                                    heightSpinner.getValue()).intValue());
                        }
                        if (totalHeaderRadio.isSelected()) {
                            groupAttribute.setTotalHeaderHeight( ( (Integer)
                                                                  heightSpinner.
                                                                  getValue()).
                                    intValue());
                        }
                        if (totalRadio.isSelected()) {
                            groupAttribute.setTotalHeight( ( (Integer)
                                    heightSpinner.getValue()).intValue());
                        }

                        ((ELGroupModel) table.getModel()).refreshGroupState();

                        // After a height edit the model refreshes its group state, and the table
                        // and row header are revalidated because row heights have changed.
                        table.revalidate();
                        table.repaint();
                        table.getTableRowHeader().revalidate();
                        table.getTableRowHeader().repaint();
                    }
                    loadGroupAttribute();
                }

            });

            groupTab.setLayout(groupLayout);
            groupTab.setGradientColor1(new Color(217, 217, 250));
            groupTab.setNumberOfCycles(2);
            // Level controls sit in row 0 above a spacer. The border controls take row 2, and the
            // three radios take rows 3 to 5 in column 0, beside a vertical spacer and the height
            // label and spinner. The label attribute editor sits below in row 7.
            groupTab.add(levelLabel,
                                    new GridBagConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            groupTab.add(levelSpinner,
                                    new GridBagConstraints(2, 0, 2, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            groupTab.add(headerSpacer,
                                    new GridBagConstraints(0, 1, 4, 1, 1, 1,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
            groupTab.add(borderBox,
                                    new GridBagConstraints(0, 2, 1, 1, 1, 1,
                    GridBagConstraints.EAST,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 2, 2, 2), 0, 0));
            groupTab.add(borderColorLabel,
                                    new GridBagConstraints(2, 2, 1, 1, 1, 1,
                    GridBagConstraints.EAST,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 2, 2, 2), 0, 0));
            groupTab.add(borderColorField,
                                    new GridBagConstraints(3, 2, 1, 1, 1, 1,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 2, 2, 2), 0, 0));

            groupTab.add(headerRadio,
                                    new GridBagConstraints(0, 3, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0));
            groupTab.add(totalHeaderRadio,
                                    new GridBagConstraints(0, 4, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0));
            groupTab.add(totalRadio,
                                    new GridBagConstraints(0, 5, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 1, 0, 1), 0, 0));

            groupTab.add(groupSpacer,
                                    new GridBagConstraints(1, 3, 1, 3, 0, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

            groupTab.add(heightLabel,
                                    new GridBagConstraints(2, 4, 1, 1, 0, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            groupTab.add(heightSpinner,
                                    new GridBagConstraints(3, 4, 1, 1, 0, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

            groupTab.add(groupAttributePanel,
                                    new GridBagConstraints(0, 7, 4, 1, 0, 0,
                    GridBagConstraints.SOUTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));

            // Tab 0 is the header tab and tab 1 the group tab. updateTexts retitles them by these
            // indexes, so the order must not change.
            tabs.add(headerTab, bundle.getString("panelColor.tabbedPane.Header.Text"));
            tabs.add(groupTab, bundle.getString("panelColor.tabbedPane.Group.Text"));

            setLayout(layout);
            add(tabs,
                    new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Lists every column model entry and then the header's column groups, all in one list, and
         * selects the first entry so its attribute loads at once.
         */
        private void refreshColumnList() {

            ELTableColumnModel cm = (ELTableColumnModel) table.getColumnModel();
            DefaultListModel model = (DefaultListModel) columnList.getModel();
            model.clear();

            for (int i = 0; i < table.getColumnCount(); i++) {
                model.addElement(cm.getColumn(i));
            }

            // The header is cast to ELTableHeader to reach its column groups. A null result just
            // means no groups are listed.
            Vector groups = ( (ELTableHeader) table.getTableHeader()).
                            getColumnGroups();

            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    model.addElement(groups.get(i));
                }
            }

            if (model.size() > 0) {
                columnList.setSelectedIndex(0);
            }

        }

        /**
         * The level is passed to the model as the spinner's Integer value. The border checkbox and
         * colour are loaded before the height and label controls.
         */
        private void loadGroupAttribute() {
            groupAttribute = ( (ELGroupModel) table.getModel()).
                             getGroupAttribute( (Integer) levelSpinner.
                    getValue());
            borderBox.setSelected(groupAttribute.isBorderPainted());
            borderColorField.setValue(groupAttribute.getBorderColor());
            borderColorField.setEnabled(borderBox.isSelected());

            loadHeightAttribute();
        }

        /**
         * updating is raised while the spinner is set, so the height listener does not write the
         * value it was just given back into the attribute.
         */
        private void loadHeightAttribute() {
            updating = true;

            if (headerRadio.isSelected()) {
                heightSpinner.setValue(new Integer(groupAttribute.
                        getHeaderHeight()));
                groupAttributePanel.setAttribute(groupAttribute.
                        getHeaderAttribute());
            }
            if (totalHeaderRadio.isSelected()) {
                heightSpinner.setValue(new Integer(groupAttribute.
                        getTotalHeaderHeight()));
                groupAttributePanel.setAttribute(groupAttribute.
                        getTotalHeaderAttribute());
            }

            if (totalRadio.isSelected()) {
                heightSpinner.setValue(new Integer(groupAttribute.
                        getTotalHeight()));
                groupAttributePanel.setAttribute(groupAttribute.
                        getTotalAttribute());
            }

            updating = false;
        }

        public void updateTexts() {
            levelLabel.setText(bundle.getString("panelColor.labelLevel.Text"));
            borderBox.setText(bundle.getString(
                    "panelColor.checkboxBorder.Text"));
            borderColorLabel.setText(bundle.getString(
                    "panelColor.labelBorderColor.Text"));

            headerRadio.setText(bundle.getString(
                    "panelColor.radioButtonHeader.Text"));
            totalHeaderRadio.setText(bundle.getString(
                    "panelColor.radioButtonTotalHeader.Text"));
            totalRadio.setText(bundle.getString(
                    "panelColor.radioButtonTotal.Text"));
            heightLabel.setText(bundle.getString("panelColor.labelHeight.Text"));
            tabs.setTitleAt(0, bundle.getString("panelColor.tabbedPane.Header.Text"));
            tabs.setTitleAt(1, bundle.getString("panelColor.tabbedPane.Group.Text"));

            headerAttributePanel.updateTexts();
            groupAttributePanel.updateTexts();
        }
    }

    /**
     * Edits one ELLabelAttribute: its font, plus a foreground and a background gradient made of
     * two colours, a direction chosen by icon and a cycle count from 1 to 99. Each control writes
     * into the attribute and refreshes the table, but only while an attribute is set.
     */
    private class LabelAttributePanel extends ELPanel {
        private GridBagLayout layout = new GridBagLayout();
        private JLabel fontLabel = new JLabel();
        private ELFontField fontField = new ELFontField();
        private ELTabbedPane tabs = new ELTabbedPane();

        private ELPanel foregroundPanel = new ELPanel();
        private GridBagLayout foregroundLayout = new GridBagLayout();
        private JLabel color1Label = new JLabel();
        private ELColorField color1Field = new ELColorField();
        private JLabel color2Label = new JLabel();
        private ELColorField color2Field = new ELColorField();
        private JLabel directionLabel = new JLabel();
        private JComboBox directionCombo = new JComboBox();
        private JLabel cyclesLabel = new JLabel();
        private JSpinner cyclesSpinner = new JSpinner(new SpinnerNumberModel(
                new Integer(1), new Integer(1), new Integer(99), new Integer(1)));

        private ELPanel backgroundPanel = new ELPanel();
        private GridBagLayout backgroundLayout = new GridBagLayout();
        private JLabel bgColor1Label = new JLabel();
        private ELColorField bgColor1Field = new ELColorField();
        private JLabel bgColor2Label = new JLabel();
        private ELColorField bgColor2Field = new ELColorField();
        private JLabel bgDirectionLabel = new JLabel();
        private JComboBox bgDirectionCombo = new JComboBox();
        private JLabel bgCyclesLabel = new JLabel();
        private JSpinner bgCyclesSpinner = new JSpinner(new SpinnerNumberModel(
                new Integer(1), new Integer(1), new Integer(99), new Integer(1)));

        private ELLabelAttribute attribute;
        /**
         * Guards only the two cycle spinners, which would otherwise write back the values
         * setAttribute is loading.
         */
        private boolean updating = false;

        public LabelAttributePanel() {
            try {
                build();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void build() throws Exception {
            setGradientColor1(new Color(217, 217, 250));
            fontLabel.setText(bundle.getString("panelColor.labelFont.Text"));

            fontField.setShowFontNameWithSelectedFont(false);
            fontField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (attribute != null) {
                        attribute.setFont(fontField.getValue());
                        refreshTable();
                    }
                }

            });

            // These two panels are the Foreground and Background tabs, each a 2-by-4 grid of
            // colour, direction and cycle controls.
            foregroundPanel.setGradientDirection(ELGradientConstants.DOWN);
            backgroundPanel.setGradientDirection(ELGradientConstants.DOWN);

            foregroundPanel.setNumberOfCycles(2);
            backgroundPanel.setNumberOfCycles(2);

            foregroundPanel.setGradientColor1(new Color(250, 250, 255));
            foregroundPanel.setGradientColor2(new Color(210, 210, 240));
            backgroundPanel.setGradientColor1(new Color(220, 220, 240));
            backgroundPanel.setGradientColor2(new Color(250, 250, 255));

            color1Label.setText(bundle.getString("panelColor.labelColor1.Text"));
            color2Label.setText(bundle.getString("panelColor.labelColor2.Text"));
            directionLabel.setText(bundle.getString(
                    "panelColor.labelDirection.Text"));
            cyclesLabel.setText(bundle.getString("panelColor.labelCycles.Text"));

            bgColor1Label.setText(bundle.getString(
                    "panelColor.labelColor1.Text"));
            bgColor2Label.setText(bundle.getString(
                    "panelColor.labelColor2.Text"));
            bgDirectionLabel.setText(bundle.getString(
                    "panelColor.labelDirection.Text"));
            bgCyclesLabel.setText(bundle.getString(
                    "panelColor.labelCycles.Text"));

            // The four icons are added in order, and the selected index is written as the gradient
            // direction, so the icon order must follow the direction values.
            directionCombo.addItem(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/direction0.png")));
            directionCombo.addItem(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/direction1.png")));
            directionCombo.addItem(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/direction2.png")));
            directionCombo.addItem(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/direction3.png")));

            bgDirectionCombo.addItem(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/direction0.png")));
            bgDirectionCombo.addItem(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/direction1.png")));
            bgDirectionCombo.addItem(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/direction2.png")));
            bgDirectionCombo.addItem(new ImageIcon(
                    getClass().getResource("/com/elvetro/components/resources/images/direction3.png")));

            // The combo items are ImageIcons, so IconRenderer draws each item as a centred icon
            // with no text.
            directionCombo.setRenderer(new IconRenderer());
            bgDirectionCombo.setRenderer(new IconRenderer());

            directionCombo.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (attribute != null) {
                        // The combo's selected index is stored as the foreground gradient
                        // direction of the attribute being edited.
                        attribute.getForegroundAttribute().setGradientDirection(
                                directionCombo.getSelectedIndex());
                        refreshTable();
                    }
                }

            });
            bgDirectionCombo.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (attribute != null) {
                        attribute.getBackgroundAttribute().setGradientDirection(
                                bgDirectionCombo.getSelectedIndex());
                        refreshTable();
                    }
                }

            });

            color1Field.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (attribute != null) {
                        attribute.getForegroundAttribute().setGradientColor1(
                                color1Field.getValue());
                        refreshTable();
                    }
                }

            });
            color2Field.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (attribute != null) {
                        attribute.getForegroundAttribute().setGradientColor2(
                                color2Field.getValue());
                        refreshTable();
                    }
                }

            });

            bgColor1Field.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (attribute != null) {
                        attribute.getBackgroundAttribute().setGradientColor1(
                                bgColor1Field.getValue());
                        refreshTable();
                    }
                }

            });
            bgColor2Field.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (attribute != null) {
                        attribute.getBackgroundAttribute().setGradientColor2(
                                bgColor2Field.getValue());
                        refreshTable();
                    }
                }

            });

            cyclesSpinner.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    if (!updating && attribute != null) {
                        // Spinner values are Integer objects, so they are unboxed with intValue
                        // before being stored as the cycle count.
                        attribute.getForegroundAttribute().setNumberOfCycles( ( (
                                Integer) cyclesSpinner.getValue()).intValue());
                        refreshTable();
                    }
                }

            });

            bgCyclesSpinner.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    if (!updating && attribute != null) {
                        attribute.getBackgroundAttribute().setNumberOfCycles( ( (
                                Integer) bgCyclesSpinner.getValue()).intValue());
                        refreshTable();
                    }
                }

            });

            foregroundPanel.setLayout(foregroundLayout);

            foregroundPanel.add(color1Label,
                                new GridBagConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            foregroundPanel.add(color1Field,
                                new GridBagConstraints(1, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            foregroundPanel.add(color2Label,
                                new GridBagConstraints(2, 0, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            foregroundPanel.add(color2Field,
                                new GridBagConstraints(3, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            foregroundPanel.add(directionLabel,
                                new GridBagConstraints(0, 1, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            foregroundPanel.add(directionCombo,
                                new GridBagConstraints(1, 1, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            foregroundPanel.add(cyclesLabel,
                                new GridBagConstraints(2, 1, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            foregroundPanel.add(cyclesSpinner,
                                new GridBagConstraints(3, 1, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

            backgroundPanel.setLayout(backgroundLayout);

            backgroundPanel.add(bgColor1Label,
                                new GridBagConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            backgroundPanel.add(bgColor1Field,
                                new GridBagConstraints(1, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            backgroundPanel.add(bgColor2Label,
                                new GridBagConstraints(2, 0, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            backgroundPanel.add(bgColor2Field,
                                new GridBagConstraints(3, 0, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            backgroundPanel.add(bgDirectionLabel,
                                new GridBagConstraints(0, 1, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            backgroundPanel.add(bgDirectionCombo,
                                new GridBagConstraints(1, 1, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            backgroundPanel.add(bgCyclesLabel,
                                new GridBagConstraints(2, 1, 1, 1, 0, 0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            backgroundPanel.add(bgCyclesSpinner,
                                new GridBagConstraints(3, 1, 1, 1, 0, 0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

            // Tab 0 is foreground and tab 1 background. updateTexts retitles them by these
            // indexes.
            tabs.add(foregroundPanel, bundle.getString("panelColor.tabbedPane.Foreground.Text"));
            tabs.add(backgroundPanel, bundle.getString("panelColor.tabbedPane.Background.Text"));

            setLayout(layout);
            add(fontLabel,
                                new GridBagConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            add(fontField,
                                new GridBagConstraints(1, 0, 1, 1, 1, 0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 2), 0, 0));
            add(tabs,
                                new GridBagConstraints(0, 1, 2, 1, 1, 1,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * The header is refreshed as well as the table, because the edited attribute may belong to
         * a header cell, and so is the row header, whose group labels take the group header's colours.
         */
        public void refreshTable() {
            table.getTableHeader().revalidate();
            table.getTableHeader().repaint();
            table.revalidate();
            table.repaint();
            table.getTableRowHeader().revalidate();
            table.getTableRowHeader().repaint();

        }

        /**
         * The attribute is stored even when null, which switches off every write. Only a non-null
         * attribute is copied into the controls, with updating raised so the spinners do not echo
         * the values back.
         */
        public void setAttribute(ELLabelAttribute attribute) {
            this.attribute = attribute;

            if (attribute != null) {
                updating = true;
                fontField.setValue(attribute.getFont());
                color1Field.setValue(attribute.getForegroundAttribute().
                                     getGradientColor1());
                color2Field.setValue(attribute.getForegroundAttribute().
                                     getGradientColor2());
                directionCombo.setSelectedIndex(attribute.getForegroundAttribute().
                        getGradientDirection());
                cyclesSpinner.setValue(new Integer(attribute.getForegroundAttribute().
                        getNumberOfCycles()));

                bgColor1Field.setValue(attribute.getBackgroundAttribute().
                                       getGradientColor1());
                bgColor2Field.setValue(attribute.getBackgroundAttribute().
                                       getGradientColor2());
                bgDirectionCombo.setSelectedIndex(attribute.getBackgroundAttribute().
                        getGradientDirection());
                bgCyclesSpinner.setValue(new Integer(attribute.
                        getBackgroundAttribute().getNumberOfCycles()));
                updating = false;

            }
        }

        public void updateTexts() {
            fontLabel.setText(bundle.getString("panelColor.labelFont.Text"));
            color1Label.setText(bundle.getString(
                    "panelColor.labelColor1.Text"));
            color2Label.setText(bundle.getString(
                    "panelColor.labelColor2.Text"));
            directionLabel.setText(bundle.getString(
                    "panelColor.labelDirection.Text"));
            cyclesLabel.setText(bundle.getString("panelColor.labelCycles.Text"));

            bgColor1Label.setText(bundle.getString(
                    "panelColor.labelColor1.Text"));
            bgColor2Label.setText(bundle.getString(
                    "panelColor.labelColor2.Text"));
            bgDirectionLabel.setText(bundle.getString(
                    "panelColor.labelDirection.Text"));
            bgCyclesLabel.setText(bundle.getString(
                    "panelColor.labelCycles.Text"));
            tabs.setTitleAt(0, bundle.getString(
                    "panelColor.tabbedPane.Foreground.Text"));
            tabs.setTitleAt(1, bundle.getString(
                    "panelColor.tabbedPane.Background.Text"));

        }
    }

    /**
     * One label is reused for every cell. It takes the list's selection or normal colours and
     * shows the item, which must be an Icon, centred.
     */
    class IconRenderer extends JLabel implements ListCellRenderer {
        public IconRenderer() {
            this.setOpaque(true);
            this.setHorizontalAlignment(CENTER);
            this.setVerticalAlignment(CENTER);
        }

        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected,
                boolean cellHasFocus) {

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setIcon( (Icon) value);
            return this;
        }
    }

    /**
     * Ticks an ELTableColumn's checkbox according to its visibility. Any other value is drawn
     * ticked and disabled. The text is the column's header value, or "{modelIndex} " when that
     * text is empty.
     */
    private class ColumnCheckRenderer extends JCheckBox implements
            ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            if (value instanceof ELTableColumn) {
                ELTableColumn column = (ELTableColumn) value;

                setSelected(column.isVisible());
                setEnabled(true);

            }
            else {
                setSelected(true);
                setEnabled(false);
            }

            // Any TableColumn is labelled from its header value. Other values fall back to
            // toString.
            if (value instanceof TableColumn) {
                String line = ( (TableColumn) value).getHeaderValue().
                              toString();
                setText( (line == null || line.length() == 0) ?
                        "{" + ( (TableColumn) value).getModelIndex() + "} " :
                        line);
            }
            else {
                setText(value.toString());
            }
            return this;
        }
    }

    /**
     * The tick is recomputed from the model's group columns each time a cell is painted. For
     * example, with groups {3,1}, the column with model index 1 is ticked.
     */
    private class GroupColumnRenderer extends JCheckBox implements
            ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            // Stays -1 for values that are not TableColumns. Group columns are model indexes, so
            // no entry equals -1 and such values stay unticked.
            int modelIndex = -1;
            if (value instanceof TableColumn) {
                TableColumn column = (TableColumn) value;
                modelIndex = column.getModelIndex();
            }

            int[] groupColumns = ( (ELGroupModel) table.getModel()).
                                 getGroupColumns();

            if (groupColumns != null) {
                boolean selected = false;
                for (int i = 0; i < groupColumns.length; i++) {
                    if (groupColumns[i] == modelIndex) {
                        selected = true;
                        break;
                    }
                }
                setSelected(selected);
            }
            else {
                setSelected(false);
            }

            String text = ( (ELTableColumn) value).getHeaderValue().toString();
            setText( (text == null || text.length() == 0) ?
                    "{" + ( (ELTableColumn) value).getModelIndex() + "} " :
                    text);

            return this;
        }
    }

    /**
     * Labels list entries that are table columns or header column groups. A group's header value
     * is turned into text by concatenating it with an empty string.
     */
    private class ColumnLabelRenderer extends JLabel implements
            ListCellRenderer {

        public ColumnLabelRenderer() {
            this.setOpaque(true);
            // The preferred height of 20 makes every row of a list using this renderer 20 pixels
            // high. The width of 10 is only a minimum, since JList sizes cells to its own width.
            this.setPreferredSize(new Dimension(10, 20));
        }

        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected,
                boolean cellHasFocus) {

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            if (value instanceof TableColumn) {
                String line = ( (TableColumn) value).getHeaderValue().
                              toString();
                setText( (line == null || line.length() == 0) ?
                        "{" + ( (TableColumn) value).getModelIndex() + "} " :
                        line);
            }
            else if (value instanceof ELColumnGroup) {
                setText(((ELColumnGroup) value).getHeaderValue() + "");
            }
            else {
                setText(value.toString());
            }
            return this;
        }
    }

    /**
     * Draws the column cells of the totals table with the same text rules as ColumnLabelRenderer.
     * Colours come from the totals table passed in.
     */
    private class HeaderCellRenderer extends JLabel
            implements TableCellRenderer {

        public HeaderCellRenderer() {
            this.setOpaque(true);
            this.setPreferredSize(new Dimension(10, 20));
        }

        //implements TableCellRenderer
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
            else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            if (value instanceof TableColumn) {
                String line = ( (TableColumn) value).getHeaderValue().
                              toString();
                setText( (line == null || line.length() == 0) ?
                        "{" + ( (TableColumn) value).getModelIndex() + "} " :
                        line);
            }
            else if (value instanceof ELColumnGroup) {
                setText(((ELColumnGroup) value).getHeaderValue() + "");
            }
            else {
                setText(value.toString());
            }
            return this;
        }
    }

    /**
     * Backs the totals table with a Vector of two-element row Vectors. Only the type column can be
     * edited, and an edit is turned into a call to setColumnTotal instead of being stored in the
     * row.
     */
    private class TotalsTableModel extends AbstractTableModel {
        protected Vector rows;
        protected Vector columnNames;

        public TotalsTableModel(Vector rows, Vector columnNames) {
            this.rows = rows;
            this.columnNames = columnNames;
            fireTableStructureChanged();

        }

        public int getColumnCount() {
            return columnNames.size();
        }

        /**
         * Falls back to AbstractTableModel's default column names when no name is stored for a
         * column.
         */
        public String getColumnName(int col) {
            Object value = null;
            if (col < columnNames.size()) {
                value = columnNames.elementAt(col);
            }
            return (value == null) ?
                    super.getColumnName(col) :
                    value.toString();
        }

        public Class getColumnClass(int c) {
            return String.class;
        }

        public int getRowCount() {
            return rows.size();
        }

        /**
         * Only the total-type column, index 1, opens the combo editor. The column cells are
         * read-only.
         */
        public boolean isCellEditable(int nRow, int nCol) {
            return (nCol == 1);
        }

        public Object getValueAt(int nRow, int nCol) {
            return ( (Vector) rows.elementAt(nRow)).elementAt(nCol);
        }

        /**
         * The value passed in is the editor's JComboBox, because
         * TotalTypeEditor.getCellEditorValue returns the combo itself. Subtracting one turns its
         * index into a total type: index 0 becomes -1 and removes the total, and index 3 becomes
         * type 2.
         */
        public void setValueAt(Object value, int nRow, int nCol) {
            //on ne repond qu'aux moddifications de la colonne TotalType
            int columnIndex = ( (TableColumn) getValueAt(nRow, 0)).
                              getModelIndex();

            setColumnTotal(columnIndex, ( (JComboBox) value).getSelectedIndex() -
                           1);

            // The row keeps its null type slot. The cell update only makes TotalTypeRenderer paint
            // again from the model, and the main table is refreshed because totals change its
            // rows.
            fireTableCellUpdated(nRow, nCol);
            table.revalidate();
            table.repaint();
            table.getTableRowHeader().revalidate();
            table.getTableRowHeader().repaint();
        }

    }

    /**
     * Shows the name of the total the model holds for this row's column, or nothing when there is
     * none. The table parameter is the totals table, so ELTableMenu.this.table is needed to reach
     * the grouped table.
     */
    private class TotalTypeRenderer extends JLabel
            implements TableCellRenderer {
        public TotalTypeRenderer() {
            this.setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
            else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            String totalName = "";
            ELColumnTotal totals[] = ( (ELGroupModel) ELTableMenu.this.table.getModel()).
                                     getTotals();

            // Column 0 of the totals table holds the TableColumn, whose model index is matched
            // against each total's column index.
            int columnIndex = ( (TableColumn) table.getModel().getValueAt(row, 0)).
                              getModelIndex();
            for (int i = 0; (totals != null) && (i < totals.length); i++) {
                if (totals[i].getColumnIndex() == columnIndex) {
                    totalName = totals[i].getTotalTypeName();
                    break;
                }
            }
            setText(totalName);

            return this;
        }
    }

    /**
     * Edits the total-type cell with a combo box. Any action on the combo stops editing at once,
     * so a single pick commits without pressing Enter.
     */
    private class TotalTypeEditor extends AbstractCellEditor
            implements TableCellEditor, ActionListener {

        private JComboBox combo = new JComboBox();

        public TotalTypeEditor() {
            super();
            combo.setBorder(null);
            combo.setEditable(false);
            combo.addActionListener(this);
        }

        public void addOption(Object value) {
            combo.addItem(value);
        }

        /**
         * Preselects the combo from the model: index 0, the blank option, when the column has no
         * total, and otherwise the total type plus one.
         */
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            int index = -1;

            int columnIndex = ( (TableColumn) table.getModel().getValueAt(row, 0)).
                              getModelIndex();
            ELColumnTotal totals[] = ( (ELGroupModel) ELTableMenu.this.table.getModel()).
                                     getTotals();

            for (int i = 0; (totals != null) && (i < totals.length); i++) {
                if (totals[i].getColumnIndex() == columnIndex) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                combo.setSelectedIndex(0);
            }
            else {
                combo.setSelectedIndex(totals[index].getTotalType() + 1);
            }
            return combo;
        }

        /**
         * The combo itself is returned, not the chosen text. TotalsTableModel.setValueAt reads its
         * selected index from it.
         */
        public Object getCellEditorValue() {
            return combo;
        }

        public void actionPerformed(ActionEvent e) {
            fireEditingStopped();
        }

    }

    /**
     * Registered on the table's column model in initialize, and forwards every structural change
     * to refreshPanels.
     */
    private class ColumnModelListener implements TableColumnModelListener {

        /**
         * Margin and selection changes do not alter the set or order of columns, so the panels are
         * left as they are.
         */
        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }

        /**
         * Added, moved and removed columns all rebuild the snapshot and every column-dependent
         * panel.
         */
        public void columnAdded(TableColumnModelEvent e) {
            refreshPanels();
        }

        public void columnMoved(TableColumnModelEvent e) {
            refreshPanels();
        }

        public void columnRemoved(TableColumnModelEvent e) {
            refreshPanels();
        }

    }
}
