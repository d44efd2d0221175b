/*
 * Paints and drives a table header whose columns can be nested under multi-level column groups,
 * and adds two small sort buttons over the column under the mouse. installUI attaches a renderer
 * pane, a mouse handler and the two buttons to the header; uninstallUI removes them and clears the
 * fields. paint lays out each visible column and its groups, painting the groups stacked above the
 * column cell, and draws any dragged column or group shifted by the header's dragged distance. The
 * mouse handler keeps the header's resizing column, dragged item and dragged distance up to date,
 * moves columns in the model while dragging, and opens the table menu on a right-click.
 * hoveredColumn is shared between painting, the mouse handler and the button actions, so a sort
 * applies to whichever column was last hovered.
 */
package com.elvetro.components.plaf.basic;

import com.elvetro.components.ui.ELTable;
import com.elvetro.components.ui.table.ELColumnGroup;
import com.elvetro.components.ui.table.ELGroupModel;
import com.elvetro.components.ui.table.ELTableColumnModel;
import com.elvetro.components.ui.table.ELTableHeader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Basic l&f for a <code>ELTableHeader</code>.
 */
public class BasicELTableHeaderUI extends BasicTableHeaderUI {

    // Cursor shown while the mouse is over a resizable column edge.
    private static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

    /**
     * Created in installUI and registered for both mouse and motion events; uninstallUI needs the
     * same instance to unregister it.
     */
    private MouseInputListener mouseInputListener;

    /**
     * The component this UI is installed on; it is cast to ELTableHeader in installUI, so any
     * other header type fails there with a ClassCastException.
     */
    private ELTableHeader header;
    /**
     * Paints the header renderers without adding them to the header for good; paint empties it
     * after each pass.
     */
    private CellRendererPane rendererPane;
    /**
     * The TableColumn or ELColumnGroup under the mouse, or null. It is compared by identity when
     * painting and is the target of both sort buttons.
     */
    private Object hoveredColumn = null;

    /**
     * Sort buttons are real child components of the header, but paintColumnHeader sets their
     * bounds, so they only move when the header repaints.
     */
    private SortButton ascendButton;
    private SortButton descendButton;

    /**
     * One listener is shared by both buttons so that leaving either button clears the hover state.
     */
    private HeaderExitListener exitListener;


    /**
     * Kept public for reflective UI creation; all setup happens in installUI.
     */
    public BasicELTableHeaderUI() {
    }

    /**
     * Shows the sort buttons only for a plain column, not a group, and only if the header allows
     * them. The header is repainted on a change because the buttons get their bounds during paint.
     */
    private void updateHoveredColumn(MouseEvent event) {
        // While a column or group is being dragged the hover state stays frozen, so the dragged
        // item keeps its highlight.
        if (header.getDraggedGroupableColumn() == null) {
            // Returns the deepest item at the point, a column or a group, or null over empty
            // space.
            Object col = header.getColumnAtPoint(event.getPoint());
            if (col != hoveredColumn) {
                hoveredColumn = col;
                ascendButton.setVisible(false);
                descendButton.setVisible(false);
                // The null check is kept alongside instanceof, which already yields false for
                // null.
                if (hoveredColumn != null && hoveredColumn instanceof TableColumn) {
                    ascendButton.setVisible(header.isSortButtonsVisible());
                    descendButton.setVisible(header.isSortButtonsVisible());
                }
                // Repainting only when the hovered item changes avoids repainting on every mouse
                // move inside the same cell.
                header.repaint();
            }
        }
    }

    /**
     * Does not repaint; each caller repaints itself when the cleared state has to show.
     */
    private void clearHoveredColumn() {
        hoveredColumn = null;
        descendButton.setVisible(false);
        ascendButton.setVisible(false);
    }


    /**
     * Every header gets its own instance, since the UI keeps per-header state in its fields.
     */
    public static ComponentUI createUI(JComponent h) {
        return new BasicELTableHeaderUI();
    }


    /**
     * Swing calls this when the UI is installed; it fills every field that paint and the listeners
     * later rely on.
     */
    public void installUI(JComponent c) {
        header = (ELTableHeader) c;

        // The pane is added as a child so renderers painted through it have a valid parent during
        // paint.
        rendererPane = new CellRendererPane();
        header.add(rendererPane);
        // Uses the standard table header keys of the look and feel for background, foreground and
        // font.
        LookAndFeel.installColorsAndFont(header, "TableHeader.background",
                "TableHeader.foreground", "TableHeader.font");

        // One handler serves both press and click events and motion events, so its drag anchor is
        // shared between mousePressed and mouseDragged.
        mouseInputListener = new HeaderMouseHandler();
        header.addMouseListener(mouseInputListener);
        header.addMouseMotionListener(mouseInputListener);

        // The English tooltip is only a default; mouseEntered replaces both tooltips with the
        // table's resource strings.
        ascendButton = new SortButton(true);
        ascendButton.setToolTipText("Sort ascending");
        ascendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reads hoveredColumn when the click happens; clicking a button does not change
                // it, because mouseExited on the header ignores points inside a button.
                if (hoveredColumn != null) {
                    if (hoveredColumn instanceof TableColumn) {
                        ((ELGroupModel) header.getTable().getModel()).sortGroup((TableColumn) hoveredColumn, true);
                        ((ELTable) header.getTable()).getTableRowHeader().repaint();
                        header.getTable().repaint();
                    }
                }
            }
        });
        // Same as the ascending action, but it passes false to sortGroup for descending order.
        descendButton = new SortButton(false);
        descendButton.setToolTipText("Sort descending");
        descendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (hoveredColumn != null) {
                    if (hoveredColumn instanceof TableColumn) {
                        ((ELGroupModel) header.getTable().getModel()).sortGroup((TableColumn) hoveredColumn, false);
                        ((ELTable) header.getTable()).getTableRowHeader().repaint();
                        header.getTable().repaint();
                    }
                }
            }
        });

        // When the mouse leaves a button it reaches this listener, not the header's handler, so
        // hover has to be cleared here.
        exitListener = new HeaderExitListener();
        ascendButton.addMouseListener(exitListener);
        descendButton.addMouseListener(exitListener);

        // Both buttons start with empty bounds and become visible only after updateHoveredColumn
        // and a paint place them.
        header.add(descendButton);
        header.add(ascendButton);
    }


    /**
     * Undoes installUI: it unregisters the listeners, removes the child components, then drops
     * every reference so the UI holds nothing from the header.
     */
    public void uninstallUI(JComponent c) {
        header.removeMouseListener(mouseInputListener);
        header.removeMouseMotionListener(mouseInputListener);
        mouseInputListener = null;
        // The components are removed before their fields are nulled, because remove needs the same
        // instances that were added.
        header.remove(rendererPane);
        header.remove(descendButton);
        header.remove(ascendButton);
        rendererPane = null;

        // The exit listener is detached from the buttons before they are dropped, so no hover
        // clearing runs on a header that is no longer installed.
        ascendButton.removeMouseListener(exitListener);
        descendButton.removeMouseListener(exitListener);
        exitListener = null;

        descendButton = null;
        ascendButton = null;
        header = null;
    }


    /**
     * Visits the visible columns in model order, painting each column's group chain once, then
     * paints the dragged item last so it lies on top.
     */
    public void paint(Graphics g, JComponent c) {
        ELTableColumnModel cm = (ELTableColumnModel) header.getColumnModel();
        // Nothing is painted for a missing or empty column model; the model must be an
        // ELTableColumnModel or the cast fails.
        if (cm == null || cm.getColumnCount() <= 0) {
            return;
        }
        // In right-to-left order the cell rectangle moves leftwards, so the same model order still
        // fills the header from its right edge.
        boolean ltr = header.getComponentOrientation().isLeftToRight();

        Rectangle clipBounds = g.getClipBounds();
        Object draggedGroupableColumn = header.getDraggedGroupableColumn();
        // Holds everything that moves with the drag: the single dragged column, or the elements
        // returned by the dragged group's getGroupElements. These are left out of the normal pass.
        Vector draggedEntities = new Vector();
        if (draggedGroupableColumn != null) {
            if (draggedGroupableColumn instanceof TableColumn)
                draggedEntities.add(draggedGroupableColumn);
            else {
                // The passed Vector is the collection that getGroupElements fills and returns; it
                // replaces the empty vector made above.
                draggedEntities = (Vector) ((ELColumnGroup) draggedGroupableColumn).getGroupElements(new Vector());
            }
        }


        // All columns are visited; those outside the clip are skipped by the intersects tests
        // below rather than by narrowing this range.
        int columnbegin = 0;
        int columnend = cm.getColumnCount() - 1;

        // Paint the visible headers from left to right
        Dimension size = header.getSize();
        // Reused for every visible column; only x, width, y and height are updated in place.
        Rectangle cellRect = null;

        // Maps each group to its rectangle once laid out, so a group spanning many columns is
        // measured and painted only at its first visible column.
        Hashtable resizedColGroups = new Hashtable();
        // Maps dragged columns and groups to their rectangles at their normal place, for the
        // overlay pass after the loop.
        Hashtable draggedItems = new Hashtable(); //холдер для отрисовки перемещаемых эден

        // Only the first visible column takes its x from getHeaderRect; the others are found from
        // the running x.
        boolean firstColumn = true;
        for (int column = columnbegin; column <= columnend; column++) {
            TableColumn aColumn = cm.getColumn(column);
            if (!cm.isVisibleColumn(aColumn)) {
                continue;
            }
            int groupHeight = 0;
            int columnWidth = aColumn.getWidth();
            // For the first visible column the rectangle from getHeaderRect is taken as is, in
            // either direction.
            if (firstColumn) {
                firstColumn = false;
                cellRect = header.getHeaderRect(column);
            } else {
                // Right-to-left: x is moved left by the column's own width before use. Example: if
                // the previous cell began at 300 and this column is 80 wide, this one begins at
                // 220.
                if (!ltr) {
                    cellRect.x -= columnWidth;
                }
            }
            // Only the width is set here; y and height depend on how many group rows sit above the
            // column.
            cellRect.width = columnWidth;

            // The column's groups in the order they are stacked from the top down; null means the
            // column has no groups and spans the full header height.
            Vector columnGroupsVector = (Vector) header.getColumnGroups(aColumn);
            if (columnGroupsVector != null) {
                int colGroupsNum = columnGroupsVector.size();
                Rectangle groupRect;
                ELColumnGroup currentColGroup;
                for (int i = 0; i < colGroupsNum; i++) {
                    currentColGroup = (ELColumnGroup) columnGroupsVector.elementAt(i);
                    // Found in the cache when an earlier column already laid out this group, so
                    // only its height is needed here.
                    groupRect = (Rectangle) resizedColGroups.get(currentColGroup);
                    if (groupRect == null) {
                        // The copy starts at the current column's x, so a group begins where its
                        // first visible column begins.
                        groupRect = new Rectangle(cellRect);
                        Dimension groupSize = currentColGroup.getSize(header.getTable());

                        groupRect.width = groupSize.width;
                        groupRect.height = groupSize.height;
                        // Each group sits directly below the groups listed before it for this
                        // column.
                        groupRect.y = groupHeight;
                        // Right-to-left: the group's right edge is lined up with the current
                        // cell's right edge. Example: cell x=220, width 80, group width 200 gives
                        // group x=100.
                        if (!ltr) {
                            groupRect.x = cellRect.x + cellRect.width - groupSize.width;
                        }
                        // Cached even when the group is outside the clip, so later columns of the
                        // same group do not lay it out again.
                        resizedColGroups.put(currentColGroup, groupRect);
                        // Dragged groups are not painted in place; their rectangle is kept for the
                        // overlay pass.
                        if (groupRect.intersects(clipBounds)) {
							if (!draggedEntities.contains(currentColGroup))
                            	paintColumnGroup(g, groupRect, currentColGroup, false);
                            else
                                draggedItems.put(currentColGroup, new Rectangle(groupRect));
						}

                    }
                    // Adds the cached height as well, so every column under a group starts below
                    // it, whichever column laid the group out.
                    groupHeight += groupRect.height;
                }

                // The column cell fills what is left below its groups. Example: header 60 high,
                // groups of 20 and 15 give y=35 and height 25.
                cellRect.height = size.height - groupHeight;
                cellRect.y = groupHeight;
            } else {
                // No groups: the column cell uses the whole header height.
                cellRect.height = size.height;
                cellRect.y = 0;
            }
            // Columns outside the clip are skipped, but the running x below still advances.
            if (cellRect.intersects(clipBounds)) {
                if (!draggedEntities.contains(aColumn))
                    paintColumnHeader(g, cellRect, column, false);
                else
                    draggedItems.put(aColumn, new Rectangle(cellRect));
            }
            // Left-to-right advances x after the cell; right-to-left already moved it before the
            // cell.
            if (ltr)
                cellRect.x += columnWidth;
        }

        // The overlay runs only when a drag is active and its first element was inside the clip;
        // otherwise nothing dragged is drawn.
        if (draggedGroupableColumn != null) {
            Rectangle draggedRect;
            int firstElemIndex = 0;
            Rectangle firstRect;
            int topX;
            int topY;
            int bottomX;
            int bottomY;

            int draggedCount = draggedEntities.size();
            // The first dragged element seeds the bounding box; a null means it was outside the
            // clip, and the overlay is skipped.
            firstRect = (Rectangle) draggedItems.get(draggedEntities.elementAt(firstElemIndex));
            if (firstRect != null) {
                topX = firstRect.x;
                topY = firstRect.y;
                bottomX = firstRect.width + topX;
                bottomY = firstRect.height + topY;

                // Grows the box to cover every dragged element that was laid out. Example: rects
                // 100..180 and 180..240 wide give a box from 100 to 240.
                for (int i = 0; i < draggedCount; i++) {
                    draggedRect = (Rectangle) draggedItems.get(draggedEntities.elementAt(i));
                    if (draggedRect != null) {
                        topX = Math.min(topX, draggedRect.x);
                        topY = Math.min(topY, draggedRect.y);
                        bottomX = Math.max(bottomX, draggedRect.width + draggedRect.x);
                        bottomY = Math.max(bottomY, draggedRect.height + draggedRect.y);
                    }
                }

                // The union of all dragged parts, which is moved as one block.
                draggedRect = new Rectangle(topX, topY, bottomX - topX, bottomY - topY);

                // The original place is filled with the parent's background, leaving a gap where
                // the dragged item was; the parent must not be null.
                g.setColor(header.getParent().getBackground());
                g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width, draggedRect.height);
                // The block is moved by the header's dragged distance and filled with the header
                // background, so cells under the moved block are covered before the items are
                // redrawn.
                draggedRect.x += header.getDraggedDistance();
                g.setColor(header.getBackground());
                g.fillRect(draggedRect.x, draggedRect.y, draggedRect.width, draggedRect.height);

                // Each dragged group or column is drawn highlighted at its shifted place; columns
                // are found by identity to get their model index.
                for (int i = 0; i < draggedCount; i++) {
                    Object draggedEntity = draggedEntities.elementAt(i);
                    draggedRect = (Rectangle) draggedItems.get(draggedEntity);
                    if (draggedRect != null) {
                        // The stored rectangles are copies, so moving them leaves the cached group
                        // layout alone.
                        draggedRect.x += header.getDraggedDistance();
                        if (draggedEntity instanceof ELColumnGroup)
                            paintColumnGroup(g, draggedRect, (ELColumnGroup) draggedEntity, true);
                        else
                            paintColumnHeader(g, draggedRect, getColumnIndex((TableColumn) draggedEntity), true);
                    }
                }
            }
        }
        // Remove any renderers that may be left in the rendererPane.
        rendererPane.removeAll();
    }

    /**
     * Paints one column cell through its renderer, or the header's default renderer, and places
     * the sort buttons when this column is hovered.
     */
    private void paintColumnHeader(Graphics g, Rectangle cellRect, int columnIndex, boolean dragged) {
        TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);

        // A renderer set on the column wins over the header's default renderer.
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }

        // A dragged cell is always drawn highlighted, through the isSelected argument of the
        // renderer.
        boolean isHovered = (aColumn == hoveredColumn) || dragged;
        Component headerComponent = renderer.getTableCellRendererComponent(header.getTable(), aColumn, isHovered, false, 1, columnIndex);

        rendererPane.paintComponent(g, headerComponent, header, cellRect.x, cellRect.y,
                cellRect.width, cellRect.height, true);

        // Button bounds are set on each column's paint. Only the hovered column, when wide enough,
        // gets non-empty bounds; any other painted cell collapses them to zero.
        if (header.isSortButtonsVisible()) {
            //отрисовка кнопок сортировки
            if (aColumn == hoveredColumn && cellRect.width > 35) {
                //Если заголовок достаточно широк отрисовываем кнопки
                ascendButton.setBounds(cellRect.x + 3, cellRect.y + 3, 12, 12);
                // Buttons are 12 by 12 and inset 3 pixels from the top. Example: cell x=100, width
                // 80 gives the ascending button at x=103 and the descending one at x=164.
                descendButton.setBounds(cellRect.x + cellRect.width - 16, cellRect.y + 3, 12, 12);
            } else {
                //Если заголовок НЕ достаточно широк кнопки не отрисовываем
                ascendButton.setBounds(0, 0, 0, 0);
                // Zero bounds hide the buttons without touching their visibility, so a too-narrow
                // hovered cell shows no buttons.
                descendButton.setBounds(0, 0, 0, 0);
            }
        } else {
            ascendButton.setBounds(0, 0, 0, 0);
            descendButton.setBounds(0, 0, 0, 0);
        }
    }

    /**
     * Paints a group cell; the renderer gets the group object itself as the value and fixed row
     * and column arguments of 1.
     */
    private void paintColumnGroup(Graphics g, Rectangle cellRect, ELColumnGroup columnGroup, boolean dragged) {
        TableCellRenderer renderer = columnGroup.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        // Groups can be hovered as well, since hoveredColumn may hold an ELColumnGroup.
        boolean isHovered = (columnGroup == hoveredColumn) || dragged;
        Component headerComponent = renderer.getTableCellRendererComponent(header.getTable(),
                columnGroup, isHovered, false, 1, 1);
        rendererPane.paintComponent(g, headerComponent, header, cellRect.x, cellRect.y,
                cellRect.width, cellRect.height, true);
    }


    /**
     * Takes, for every column, the renderer's preferred height plus the heights of all its groups,
     * and returns the largest. Example: a 22-high cell under groups of 20 and 15 needs 57.
     */
    private int getHeaderHeight() {
        int height = 0;
        TableColumnModel columnModel = header.getColumnModel();
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            TableColumn aColumn = columnModel.getColumn(column);
            TableCellRenderer renderer = aColumn.getHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }
            Component comp = renderer.getTableCellRendererComponent(header.getTable(),
                    aColumn, false, false, -1, column);
            // The renderer is asked for a non-hovered, non-selected cell, so hover styling does
            // not change the measured height.
            int cHeight = comp.getPreferredSize().height;

            ELColumnGroup cg;
            Vector columnGroupsVector = (Vector) header.getColumnGroups(aColumn);
            // Columns without groups count their own cell height only.
            if (columnGroupsVector != null) {
                int colGroupsNum = columnGroupsVector.size();
                for (int i = 0; i < colGroupsNum; i++) {
                    cg = (ELColumnGroup) columnGroupsVector.elementAt(i);
                    cHeight += cg.getSize(header.getTable()).height;
                }
            }
            // Hidden columns are measured too, because this loop does not check visibility.
            height = Math.max(height, cHeight);
        }
        return height;
    }

    /**
     * Linear search by identity in the current model order; the result changes whenever moveColumn
     * reorders the model.
     */
    private int getColumnIndex(TableColumn column) {
        TableColumnModel cm = header.getColumnModel();
        int size = cm.getColumnCount();
        for (int i = 0; i < size; i++) {
            if (cm.getColumn(i) == column)
                return i;
        }
        // -1 when the column is not in the model.
        return -1;
    }


    /**
     * Widths are summed as long so many wide columns cannot overflow int; the sum is then capped
     * at Integer.MAX_VALUE.
     */
    private Dimension createSizeFromWidth(long width) {
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, getHeaderHeight());
    }

    /**
     * Width is the model's first-column inset plus the preferred widths of the visible columns;
     * height comes from getHeaderHeight.
     */
    public Dimension getMinimumSize(JComponent c) {
        long minWidth = ((ELGroupModel) ((ELTable) header.getTable()).getModel()).getFirstColumnInset();
        ELTableColumnModel cm = (ELTableColumnModel) header.getColumnModel();
        int columnCount = cm.getColumnCount();
        for (int column = 0; column < columnCount; column++) {
            TableColumn aColumn = cm.getColumn(column);
            if (cm.isVisibleColumn(aColumn)) {
                minWidth += aColumn.getPreferredWidth();
            }
        }
        return createSizeFromWidth(minWidth);
    }

    /**
     * Same sum as the minimum size: the inset plus the visible columns' preferred widths, so the
     * two results match.
     */
    public Dimension getPreferredSize(JComponent c) {
        long prefWidth = ((ELGroupModel) ((ELTable) header.getTable()).getModel()).getFirstColumnInset();
        ELTableColumnModel cm = (ELTableColumnModel) header.getColumnModel();
        int columnCount = cm.getColumnCount();
        for (int column = 0; column < columnCount; column++) {
            TableColumn aColumn = cm.getColumn(column);
            if (cm.isVisibleColumn(aColumn)) {
                prefWidth += aColumn.getPreferredWidth();
            }
        }
        return createSizeFromWidth(prefWidth);
    }

    /**
     * Built from the same inset and preferred widths as the minimum and preferred sizes.
     */
    public Dimension getMaximumSize(JComponent c) {
        long maxWidth = ((ELGroupModel) ((ELTable) header.getTable()).getModel()).getFirstColumnInset();
        ELTableColumnModel cm = (ELTableColumnModel) header.getColumnModel();
        int columnCount = cm.getColumnCount();
        for (int column = 0; column < columnCount; column++) {
            TableColumn aColumn = cm.getColumn(column);
            if (cm.isVisibleColumn(aColumn)) {
                maxWidth += aColumn.getPreferredWidth();
            }
        }
        return createSizeFromWidth(maxWidth);
    }

    // Handles the context menu, resizing and dragging of header columns and groups.
    public class HeaderMouseHandler implements MouseInputListener {
        /**
         * Drag anchor. For resizing, it is chosen so that the mouse x minus it gives the new
         * width; for reordering, it is the x from which the dragged distance is measured and it
         * moves after each column swap.
         */
        private int dragStartX;
        /**
         * Holds whichever cursor is not showing; it starts as the resize cursor, so the first swap
         * shows it.
         */
        private Cursor savedCursor = resizeCursor;

        public HeaderMouseHandler() {
        }

        /**
         * Goes on for a right-button click, or a click made with Ctrl as the only held modifier;
         * any other click returns.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getButton() != MouseEvent.BUTTON3 && e.getModifiersEx() != MouseEvent.CTRL_DOWN_MASK)
                return;
            // Editing is stopped first so a pending edit is committed before the menu opens.
            if (header.getTable().isEditing())
                header.getTable().getCellEditor().stopCellEditing();
            // Hover is cleared so the sort buttons do not stay up behind the menu.
            clearHoveredColumn();
            Point p = e.getPoint();
            // Moves the point into screen coordinates, one pixel down and right of the click,
            // which setTableMenuVisible takes.
            p.translate(header.getLocationOnScreen().x + 1, header.getLocationOnScreen().y + 1);
            ((ELTable) header.getTable()).setTableMenuVisible(true, p);
        }

        /**
         * False for null, and false for every item when the header forbids resizing; otherwise the
         * column's or group's own resizable flag decides.
         */
        private boolean isColumnResizable(Object groupableColumn) {
            if (groupableColumn == null)
                return false;

            boolean rc = false;
            if (header.getResizingAllowed())
            {
                if (groupableColumn instanceof TableColumn) {
                    rc = ((TableColumn) groupableColumn).getResizable();
                } else if (groupableColumn instanceof ELColumnGroup) {
                    rc = ((ELColumnGroup) groupableColumn).getResizable();
                }
            }
            return rc;
        }

        /**
         * Uses the model column index at the point to find the column whose edge is near the
         * mouse.
         */
        private TableColumn findResizableColumn(Point pos) {
            return findResizeColumnAt(pos, header.columnAtPoint(pos));
        }

        /**
         * Returns the column to resize when the point is within 3 pixels of an edge of the header
         * rectangle there, otherwise null.
         */
        private TableColumn findResizeColumnAt(Point pos, int column) {
            if (column == -1)
                return null; // no column header found

            Rectangle r = header.getHeaderRectAtPoint(pos);
            if (r == null)
                return null;  // no header rectangle at this point

            // Shrinks the cell by 3 pixels on each side; only points in those strips count as on
            // an edge.
            r.grow(-3, 0);
            if (r.contains(pos))
                return null; // in center should not drag

            // The half the point lies in tells which edge it is. Example: cell x=100, width 80
            // shrinks to 103..177; with the midpoint at 140, a press at 101 is the left edge and
            // 178 the right edge.
            int midPoint = r.x + r.width / 2;
            // Left-to-right: the left edge belongs to the previous visible column, whose right
            // border it is, and the right edge to this column. Right-to-left swaps the halves.
            if (header.getComponentOrientation().isLeftToRight()) {
                column = pos.x < midPoint ? ((ELTableColumnModel) header.getColumnModel()).getPreviousVisibleColumn(column) : column;
            } else {
                column = pos.x < midPoint ? column : ((ELTableColumnModel) header.getColumnModel()).getPreviousVisibleColumn(column);
            }

            // No visible column to the left of the first one, so its outer edge resizes nothing.
            if (column == -1)
                return null;

            return header.getColumnModel().getColumn(column);
        }

        /**
         * Starts a resize when pressed near a resizable edge, else starts dragging the column or
         * group under the mouse if reordering is allowed.
         */
        public void mousePressed(MouseEvent e) {
            // Clears any state left from an earlier gesture, so a press on empty space leaves no
            // drag or resize going.
            header.setDraggedGroupableColumn(null);
            header.setResizingColumn(null);
            header.setDraggedDistance(0);
            Point pos = e.getPoint();

            // Near a column edge start resizing, otherwise start dragging
            // the column or group under the cursor.
            int column = header.columnAtPoint(pos);
            // A press outside every column starts neither a resize nor a drag.
            if (column != -1) {
                TableColumn resizingColumn = findResizeColumnAt(pos, column);
                Object draggedGroupableColumn = null;
                // A resize has priority; a press near a non-resizable edge falls through to
                // reordering.
                if (isColumnResizable(resizingColumn)) {
                    header.setResizingColumn(resizingColumn);
                    // The anchor is set so the first drag step gives back the current width.
                    // Example: width 80, press at 178 gives an anchor of 98; dragging to 190 gives
                    // 92.
                    if (header.getComponentOrientation().isLeftToRight()) {
                        dragStartX = pos.x - resizingColumn.getWidth();
                    } else {
                        dragStartX = pos.x + resizingColumn.getWidth();
                    }
                } else if (header.getReorderingAllowed()) {
                    // The item under the press may be a group, in which case the whole group is
                    // dragged.
                    draggedGroupableColumn = header.getColumnAtPoint(pos);
                    if (draggedGroupableColumn != null) {
                        header.setDraggedGroupableColumn(draggedGroupableColumn);
                        dragStartX = pos.x;
                    }
                }
            }
            // Hover is cleared so the sort buttons hide during the gesture; updateHoveredColumn
            // stays idle until release.
            clearHoveredColumn();
            header.repaint();
        }

        /**
         * Exchanges the header cursor with the stored one, so repeated calls toggle between the
         * resize cursor and whatever was shown before.
         */
        private void swapCursor() {
            Cursor tmp = header.getCursor();
            header.setCursor(savedCursor);
            savedCursor = tmp;
        }

        /**
         * Swaps the cursor only when being over a resizable edge differs from the resize cursor
         * being shown, so each crossing of an edge swaps once.
         */
        public void mouseMoved(MouseEvent e) {
            if (isColumnResizable(findResizableColumn(e.getPoint())) !=
                    (header.getCursor() == resizeCursor)) {
                swapCursor();
            }
            updateHoveredColumn(e);
        }

        /**
         * Either resizes the column set by mousePressed or reorders the dragged column or group;
         * resizing returns before the reordering code.
         */
        public void mouseDragged(MouseEvent e) {
            int mouseX = e.getX();
            TableColumn resizingColumn = header.getResizingColumn();
            Object draggedGroupableColumn = header.getDraggedGroupableColumn();

            boolean headerLeftToRight = header.getComponentOrientation().isLeftToRight();

            // The width follows the mouse from the anchor; the column is given the raw difference,
            // without clamping here.
            if (resizingColumn != null) {
                int oldWidth = resizingColumn.getWidth();
                int newWidth;
                // Right-to-left widths grow as the mouse moves left, so the difference is
                // reversed.
                if (headerLeftToRight) {
                    newWidth = mouseX - dragStartX;
                } else {
                    newWidth = dragStartX - mouseX;
                }
                resizingColumn.setWidth(newWidth);

                Container container;
                // The viewport fix below applies only when the header sits in a viewport inside a
                // JScrollPane.
                if ((header.getParent() == null) ||
                        ((container = header.getParent().getParent()) == null) ||
                        !(container instanceof JScrollPane)) {
                    return;
                }

                // Only for right-to-left in both the scroll pane and the header, where growing a
                // column shifts content that is anchored at the right.
                if (!container.getComponentOrientation().isLeftToRight() &&
                        !headerLeftToRight) {
                    JTable table = header.getTable();
                    if (table != null) {
                        JViewport viewport = ((JScrollPane) container).getViewport();
                        int viewportWidth = viewport.getWidth();
                        // How much the column actually changed in this step, which is applied to
                        // the table width and the view position.
                        int diff = newWidth - oldWidth;
                        int newHeaderWidth = table.getWidth() + diff;

                        // Resize a table
                        Dimension tableSize = table.getSize();
                        tableSize.width += diff;
                        table.setSize(tableSize);

                        // If this table is in AUTO_RESIZE_OFF mode and
                        // has a horizontal scrollbar, we need to update
                        // a view's position.
                        if ((newHeaderWidth >= viewportWidth) &&
                                (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF)) {
                            // The view position moves by the same change, kept between 0 and the
                            // scrollable range.
                            Point p = viewport.getViewPosition();
                            p.x =
                                    Math.max(0, Math.min(newHeaderWidth - viewportWidth,
                                            p.x + diff));
                            viewport.setViewPosition(p);

                            // Update the original X coordinate value accordingly.
                            dragStartX += (diff);
                        }
                    }
                }

                // Resizing and reordering never happen in the same event.
                return;
            }

            // Reordering: the drag is measured from the anchor, and once it passes half the width
            // of what it would jump over, the dragged columns are moved one step in the model.
            if (draggedGroupableColumn != null) {
                ELTableColumnModel cm = (ELTableColumnModel) header.getColumnModel();
                // Positive means the mouse moved right of the anchor; its sign gives the direction
                // of the move.
                int draggedDistance = mouseX - dragStartX;
                // A distance of 0 counts as moving right.
                int direction = (draggedDistance < 0) ? -1 : 1;
                int columnIndex;

                boolean canMove = true;

                int width = 0;

                int maxDragNum = 1;

                int size = 0;
                Vector draggedColumns;

                // prepare column list
                if (draggedGroupableColumn instanceof TableColumn) {
                    // A single dragged column is handled as a one-element list; its own width is
                    // the default jump width.
                    draggedColumns = new Vector();
                    draggedColumns.addElement(draggedGroupableColumn);
                    columnIndex = getColumnIndex((TableColumn) draggedGroupableColumn);
                    width = ((TableColumn) draggedGroupableColumn).getWidth();
                } else { // a column group
                    // A dragged group is turned into its columns ordered by position, so the
                    // leading column can be picked by direction.
                    draggedColumns = (Vector) sortColumnsByPosition((Vector) ((ELColumnGroup) draggedGroupableColumn).getGroupColumns(new Vector()));
                }

                // Moves must stay inside the group that holds the dragged item, so its column span
                // is found here.
                ELColumnGroup draggedTopColGroup = header.getTopColumnGroup(draggedGroupableColumn);

                int startGroupElemIndex = 0;
                int endGroupElemIndex = 0;
                // The parent group's span runs from its smallest to its largest model index; a
                // dragged item without a parent group may move across the whole model.
                if (draggedTopColGroup != null) {
                    Vector groupCols = (Vector) draggedTopColGroup.getGroupColumns(new Vector());
                    // Both ends are seeded with the first column and then widened by the loop
                    // below.
                    startGroupElemIndex = getColumnIndex((TableColumn) groupCols.elementAt(0));
                    endGroupElemIndex = getColumnIndex((TableColumn) groupCols.elementAt(0));
                    int tmpInd;

                    size = groupCols.size();

                    // Each column of the parent group widens the span to take in its current
                    // index.
                    for (int i = 0; i < size; i++) {
                        tmpInd = getColumnIndex((TableColumn) groupCols.elementAt(i));
                        startGroupElemIndex = Math.min(startGroupElemIndex, tmpInd);
                        endGroupElemIndex = Math.max(endGroupElemIndex, tmpInd);
                    }
                }

                int tmpColInd;
                int targetColInd;

                // From here on size counts the dragged columns, not the parent group's columns.
                size = draggedColumns.size();
                // The shifted drawing follows the mouse even when no move happens.
                updateDraggedDistance(draggedDistance);

                // Checks each dragged column's next position. Moving left goes from the first
                // column, moving right from the last, so the leading column is tested first.
                for (int i = 0; i < size; i++) {
                    // For a left move the loop starts at element 0, the leftmost in left-to-right
                    // order.
                    if (direction < 0)
                        columnIndex = getColumnIndex((TableColumn) draggedColumns.elementAt(i));
                    else
                        columnIndex = getColumnIndex((TableColumn) draggedColumns.elementAt(size - i - 1));
                    // Right-to-left flips the model step, since a rightward mouse move then goes
                    // to a lower index.
                    targetColInd = columnIndex + (headerLeftToRight ? direction : -direction);
                    // A move past either end of the model is not allowed, and canMove is never set
                    // back to true.
                    if (targetColInd < 0 || targetColInd >= cm.getColumnCount())
                        canMove = false;
                    // A move out of the parent group's span is not allowed either.
                    if (draggedTopColGroup != null) {
                        if (targetColInd < startGroupElemIndex || targetColInd > endGroupElemIndex) {
                            canMove = false;
                        }
                    }
                    // Only for the leading column: if its neighbour belongs to groups, the jump
                    // grows to the whole group being passed.
                    if (maxDragNum == 1 && i == 0 && canMove) {
                        TableColumn targetCol = cm.getColumn(targetColInd);
                        ELColumnGroup targetColGroup = header.getTopColumnGroup(targetCol);
                        if (targetColGroup != null) {
                            // Walks up from the neighbour's group through getTopColumnGroup until
                            // it reaches a group that holds the dragged item. prevCg ends as the
                            // largest group passed that does not hold it.
                            ELColumnGroup prevCg = null, cg = targetColGroup;

                            // Stops when a group holds the dragged item or no higher group exists.
                            while (cg != null) {
                                if (cg.isContainColumn(draggedGroupableColumn))
                                    cg = null;
                                else {
                                    prevCg = cg;
                                    cg = header.getTopColumnGroup(cg);
                                }
                            }
                            // The dragged item jumps the whole neighbouring group at once.
                            // Example: passing a group of 3 columns, 150 wide, sets the jump to 3
                            // positions and the threshold to 75 pixels.
                            if (prevCg != null) {
                                maxDragNum = ((Vector) prevCg.getGroupColumns(new Vector())).size();
                                width = prevCg.getSize(header.getTable()).width;
                            }
                        }
                    }
                    // Checks the spot after the jump, which for a group jump is maxDragNum
                    // positions away.
                    tmpColInd = columnIndex + (headerLeftToRight ? direction : -direction) * maxDragNum;
                    if (tmpColInd < 0 || tmpColInd >= cm.getColumnCount())
                        canMove = false;
                    if (draggedTopColGroup != null) {
                        if (tmpColInd < startGroupElemIndex || tmpColInd > endGroupElemIndex) {
                            canMove = false;
                        }
                    }
                }

                // With a one-column jump the threshold is the width of the neighbour beside the
                // leading dragged column.
                if (maxDragNum == 1 && canMove) {  //Одна колонка
                    if (direction < 0)
                        columnIndex = getColumnIndex((TableColumn) draggedColumns.elementAt(0));
                    else
                        columnIndex = getColumnIndex((TableColumn) draggedColumns.elementAt(size - 1));
                    // The neighbour index is in range here, since canMove rules out stepping off
                    // either end of the model.
                    tmpColInd = columnIndex + (headerLeftToRight ? direction : -direction);
                    TableColumn col = cm.getColumn(tmpColInd);
                    // A hidden neighbour has width 0, so the first pixel of drag jumps over it.
                    if (cm.isVisibleColumn(col))
                        width = cm.getColumn(tmpColInd).getWidth();
                    else
                        width = 0;
                }

                // A move happens once the drag passes half the jump width. Example: neighbour 60
                // wide, drag of 35 pixels is more than 30, so it moves.
                if (Math.abs(draggedDistance) > width / 2) {
                    int mx2 = mouseX - dragStartX;
                    if (canMove) {
                        // The anchor moves with the columns and the dragged distance drops by the
                        // jump, so the drawing stays under the mouse. Example: 35 - 60 gives -25.
                        dragStartX += (direction * width);
                        header.setDraggedDistance(mx2 - direction * width);

                        // Columns move leading end first, so each lands on a spot already cleared
                        // by the one before.
                        for (int i = 0; i < size; i++) {
                            if (direction < 0)
                                columnIndex = getColumnIndex((TableColumn) draggedColumns.elementAt(i));
                            else
                                columnIndex = getColumnIndex((TableColumn) draggedColumns.elementAt(size - i - 1));
                            // Model indices are read again on each step, because earlier
                            // moveColumn calls change them.
                            cm.moveColumn(columnIndex, columnIndex + (headerLeftToRight ? direction : -direction) * maxDragNum);
                        }

                    }
                }
            }
        }

        /**
         * Bubble sort of the vector in place by current model index, ascending in left-to-right
         * and descending in right-to-left; it returns the same vector.
         */
        private List sortColumnsByPosition(Vector elements) {
            int size = elements.size();
            boolean ltr = header.getComponentOrientation().isLeftToRight();
            boolean swapped;
            TableColumn col;
            // Each pass carries the largest out-of-order element to the end; a pass with no swap
            // ends the sort.
            for (int i = 1; i < size; i++) {
                swapped = false;
                for (int j = 0; j < size - i; j++) {
                    if (ltr) {
                        // A swap is done by removing the element and adding it back one place
                        // later.
                        if (getColumnIndex((TableColumn) elements.elementAt(j)) > getColumnIndex((TableColumn) elements.elementAt(j + 1))) {
                            col = (TableColumn) elements.elementAt(j);
                            elements.remove(j);
                            elements.add(j + 1, col);
                            swapped = true;
                        }
                    } else {
                        if (getColumnIndex((TableColumn) elements.elementAt(j)) < getColumnIndex((TableColumn) elements.elementAt(j + 1))) {
                            col = (TableColumn) elements.elementAt(j);
                            elements.remove(j);
                            elements.add(j + 1, col);
                            swapped = true;
                        }
                    }
                }
                // Already sorted input costs one pass.
                if (!swapped)
                    break;
            }
            return elements;
        }

        /**
         * Ends any resize or drag and clears the dragged distance, then works out the hover state
         * again now that it is no longer frozen.
         */
        public void mouseReleased(MouseEvent e) {
            updateDraggedDistance(0);
            header.setResizingColumn(null);
            header.setDraggedGroupableColumn(null);
            updateHoveredColumn(e);
        }

        /**
         * Tooltips are reloaded from the table's resource strings on every entry, replacing the
         * English defaults from installUI.
         */
        public void mouseEntered(MouseEvent e) {
            updateHoveredColumn(e);

            // The table must be an ELTable for these lookups.
            ascendButton.setToolTipText(((ELTable) header.getTable()).getResourceString("Header.ButtonSortAscend.ToolTipText"));
            descendButton.setToolTipText(((ELTable) header.getTable()).getResourceString("Header.ButtonSortDescend.ToolTipText"));
        }

        /**
         * Moving onto a sort button fires an exit on the header; hover is kept then, so the button
         * still has a target column.
         */
        public void mouseExited(MouseEvent e) {
            // Button bounds and the event point are both in header coordinates, so they can be
            // compared directly.
            if (ascendButton.getBounds().contains(e.getPoint()) || descendButton.getBounds().contains(e.getPoint())) {
                return;
            }
            clearHoveredColumn();
            header.repaint();
        }

        /**
         * Stores the distance and repaints both header and table, so the dragged header and the
         * column cells below show the same shift.
         */
        private void updateDraggedDistance(int distance) {
            header.setDraggedDistance(distance);
            header.repaint();
            header.getTable().repaint();
        }
    }

    /**
     * Small round button that paints its own oval and an up or down arrow instead of using the
     * look and feel.
     */
    private class SortButton extends JButton {
        private boolean ascending = true;
        /**
         * Base fill, then the rollover and pressed overlays drawn inside the outline.
         */
        private Color fillColor = new Color(210, 210, 215);
        private Color hoverColor = new Color(235, 235, 90);
        private Color pressedColor = new Color(255, 150, 150);

        /**
         * Not opaque and not focusable, so it neither clears the header behind it nor takes focus
         * from the table.
         */
        public SortButton(boolean ascending) {
            super();
            this.setOpaque(false);
            this.setFocusable(false);
            this.ascending = ascending;
        }

        /**
         * Empty so no border is ever set, including any the look and feel tries to install.
         */
        public void setBorder(Border border) {
        }

        /**
         * Draws the outlined oval, a highlight for pressed or rollover, then a filled arrow
         * polygon.
         */
        @Override
        public void paintComponent(Graphics g0) {
            // Antialiasing keeps the small oval and arrow smooth.
            Graphics2D g = (Graphics2D) g0;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            //отрисовка памятки кнопки
            g.setColor(fillColor);
            // One pixel less than the size, so the outline stays inside the bounds.
            g.fillOval(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            g.setColor(Color.gray);
            g.drawOval(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            // Pressed takes priority over rollover; the overlay is inset one pixel so the gray
            // outline stays visible.
            if (model.isArmed() && model.isPressed()) { //кнопка нажата мышью
                g.setColor(pressedColor);
                g.fillOval(1, 1, this.getWidth() - 3, this.getHeight() - 3);
            } else if (model.isRollover()) { //кнопка под мышью
                g.setColor(hoverColor);
                g.fillOval(1, 1, this.getWidth() - 3, this.getHeight() - 3);
            }

            //отрисовка картинки кнопки (стрелка вниз/вверх)
            int dx = 3, dy = 3; //offset
            // Rows hold x and y values, one point per column; both arrows have the same number of
            // points.
            int[][] points;

            int[][] ascendPoints = {
                    {2, 4, 4, 6, 3, 0, 2},
                    {7, 7, 4, 4, 0, 4, 4}
            };

            int[][] descendPoints = {
                    {2, 4, 4, 6, 3, 0, 2},
                    {0, 0, 3, 3, 7, 3, 3}
            };

            // The constructor flag picks which arrow is drawn.
            if (ascending) {
                points = ascendPoints;
            } else {
                points = descendPoints;
            }

            GeneralPath p;
            p = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            // Every point is offset by dx and dy so the arrow sits inside the oval.
            p.moveTo(dx + points[0][0], dy + points[1][0]);
            for (int i = 1; i < points[0].length; i++) {
                p.lineTo(dx + points[0][i], dy + points[1][i]);
            }

            // When pressed, the arrow shifts one pixel, down for ascending and up for descending;
            // the translate comes before fill, so it affects the arrow only.
            if (model.isArmed() && model.isPressed()) { //кнопка нажата мышью
                g.translate(0, ascending ? 1 : -1);
            }

            // Closing the path joins the last point back to the first before filling.
            p.closePath();
            g.setColor(Color.black);
            g.fill(p);

        }
    }

    /**
     * Only the exit event matters; the other methods are empty so the buttons' clicks still reach
     * their action listeners.
     */
    private class HeaderExitListener implements MouseListener {
        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        /**
         * Leaving a button clears hover and repaints, which collapses both buttons until the
         * header's own listener sees the mouse over a column again.
         */
        public void mouseExited(MouseEvent e) {
            clearHoveredColumn();
            header.repaint();
        }
    }
}
