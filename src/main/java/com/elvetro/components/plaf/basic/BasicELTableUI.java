/*
 * Paints an ELTable whose rows, group headers, group totals, total headers and group borders come
 * from an ELGroupModel, not from plain row indexes. Each layer is drawn from a list of positioned
 * objects that the model computes from the two corners of the clip. The paint routines run in two
 * passes: first the columns that are not being dragged, then the dragged columns, which are
 * shifted by the header's drag distance so they appear on top. In search mode a search panel is
 * drawn along the top, and three child buttons are placed on it. A mouse listener opens and closes
 * groups when their header is pressed. The code casts the table, model, header and column model to
 * their EL types, so it needs those types.
 */
package com.elvetro.components.plaf.basic;

import com.elvetro.components.ui.ELTable;
import com.elvetro.components.ui.table.ELGroup;
import com.elvetro.components.ui.table.ELGroupAttribute;
import com.elvetro.components.ui.table.ELGroupModel;
import com.elvetro.components.ui.table.ELObjectsPosition;
import com.elvetro.components.ui.table.ELTableColumn;
import com.elvetro.components.ui.table.ELTableColumnModel;
import com.elvetro.components.ui.table.ELTableGroupHeaderRenderer;
import com.elvetro.components.ui.table.ELTableHeader;
import com.elvetro.components.ui.table.ELTableSearchCondition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BasicELTableUI extends BasicTableUI {

	/**
	 * A new delegate is returned for each component because it holds per-table state: the three
	 * buttons and the mouse listener.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new BasicELTableUI();
	}

	@Override
	public void installUI(JComponent c) {
		// The super call runs first because it sets the inherited table and rendererPane fields
		// that everything below uses.
		super.installUI(c);
		// The listener is kept in a field so that uninstallUI can remove this same instance.
		mouseListener = new GroupToggleListener();
		table.addMouseListener(mouseListener);
		searchBackground = new Color(255, 255, 240);
		clearButton = new SearchButton();
		searchButton = new SearchButton();
		searchInDBButton = new SearchButton();
		clearButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/searchClear.png")));
		searchButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/search.png")));
		searchInDBButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/searchInDB.png")));
		// The tooltip texts come from the table's resource strings, so the table must be an
		// ELTable.
		clearButton.setToolTipText(((ELTable) table).getResourceString("SearchPanel.ButtonSearchClear.ToolTipText"));
		searchButton.setToolTipText(((ELTable) table).getResourceString("SearchPanel.ButtonSearch.ToolTipText"));
		searchInDBButton.setToolTipText(((ELTable) table).getResourceString("SearchPanel.ButtonSearchInDB.ToolTipText"));
		// The buttons are not focusable, so clicking one does not take keyboard focus or the
		// active editor away from the table.
		clearButton.setFocusable(false);
		searchButton.setFocusable(false);
		searchInDBButton.setFocusable(false);
		// The buttons start hidden. paintSearchPanel sizes them and makes them visible only when
		// the search panel is actually painted.
		clearButton.setVisible(false);
		searchButton.setVisible(false);
		searchInDBButton.setVisible(false);
		clearButton.setMargin(new Insets(0, 0, 0, 0));
		searchButton.setMargin(new Insets(0, 0, 0, 0));
		searchInDBButton.setMargin(new Insets(0, 0, 0, 0));
		// Clear calls removeEditor without stopCellEditing, so an unfinished edit is dropped
		// rather than committed before the model clears its conditions.
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.isEditing()) {
					table.removeEditor();
				}
				((ELGroupModel) table.getModel()).clearSearchConditions();
				table.repaint();
			}
		});
		// Search first commits any pending edit with stopCellEditing, so a condition value that is
		// still being typed reaches the model before search runs. It then revalidates the table
		// and the row header, because the set of shown rows and the table height can change.
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
					table.removeEditor();
				}
				((ELGroupModel) table.getModel()).search();
				table.repaint();
				table.revalidate();
				((ELTable) table).getTableRowHeader().revalidate();
				((ELTable) table).getTableRowHeader().repaint();
			}
		});
		// Works like the search button, but calls the model's searchInDB, and refreshes the table
		// and row header the same way.
		searchInDBButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
					table.removeEditor();
				}
				((ELGroupModel) table.getModel()).searchInDB();
				table.repaint();
				table.revalidate();
				((ELTable) table).getTableRowHeader().revalidate();
				((ELTable) table).getTableRowHeader().repaint();
			}
		});
		// The buttons become child components of the table, so their bounds set in
		// paintSearchPanel are in table coordinates and they scroll with the panel.
		table.add(clearButton);
		table.add(searchButton);
		table.add(searchInDBButton);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The listener and buttons are removed before super.uninstallUI, because
		// BasicTableUI.uninstallUI sets the table field to null, and the calls here need it.
		table.removeMouseListener(mouseListener);
		table.remove(clearButton);
		table.remove(searchButton);
		table.remove(searchInDBButton);
		clearButton = null;
		searchButton = null;
		searchInDBButton = null;
		super.uninstallUI(c);
		// These two fields do not depend on the table, so they are cleared after the super call.
		mouseListener = null;
		searchBackground = null;
	}

	/**
	 * The width is summed in a long by the size methods, so adding many large column widths cannot
	 * wrap around. Example: two visible columns that keep the TableColumn default maximum width of
	 * Integer.MAX_VALUE sum to 4294967294, which is clamped to 2147483647. The height always comes
	 * from ELTable.getTableHeight, not from a row count.
	 */
	private Dimension clampedSize(long width) {

		int h = ((ELTable) table).getTableHeight();
		long max = Math.abs(width);
		if (max > Integer.MAX_VALUE) {
			max = Integer.MAX_VALUE;
		}
		return new Dimension((int) max, h);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		// The minimum width is the model's first-column inset plus the minimum width of each
		// visible column. Hidden ELTableColumns add nothing.
		long width = ((ELGroupModel) table.getModel()).getFirstColumnInset();
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			if (isColumnVisible(aColumn)) {
				width = width + aColumn.getMinWidth();
			}
		}
		return (clampedSize(width));
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// The preferred width is found the same way, using preferred widths: the inset plus the
		// preferred width of each visible column.
		long width = ((ELGroupModel) table.getModel()).getFirstColumnInset();
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			if (isColumnVisible(aColumn)) {
				width = width + aColumn.getPreferredWidth();
			}
		}
		return (clampedSize(width));
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		// The maximum width uses each visible column's maximum width. This sum is the one most
		// likely to need the clamp in clampedSize.
		long width = ((ELGroupModel) table.getModel()).getFirstColumnInset();
		Enumeration enumeration = table.getColumnModel().getColumns();
		while (enumeration.hasMoreElements()) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			if (isColumnVisible(aColumn)) {
				width += aColumn.getMaxWidth();
			}
		}
		return (clampedSize(width));
	}

	public void paint(Graphics g, JComponent c) {

		Rectangle clip = g.getClipBounds();
		// With no columns nothing is painted at all, not even the search panel. The buttons then
		// keep whatever bounds they had.
		if (table.getColumnCount() <= 0) {
			return;
		}
		// In right-to-left orientation the first column sits at the right edge. The lower-right
		// corner is then used to find the first column, and the upper-left corner to find the
		// last.
		boolean ltr = table.getComponentOrientation().isLeftToRight();
		Point upperLeft = clip.getLocation();
		Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
		int firstColumn = table.columnAtPoint(ltr ? upperLeft : lowerRight);
		int lastColumn = table.columnAtPoint(ltr ? lowerRight : upperLeft);
		// columnAtPoint returns -1 for a point outside every column, for example inside the
		// first-column inset or past the last column. The range then widens to the table's first
		// or last column.
		if (firstColumn == -1) {
			firstColumn = 0;
		}
		if (lastColumn == -1) {
			lastColumn = table.getColumnCount() - 1;
		}

		// Paint searchpanel
		ELGroupModel groupModel = (ELGroupModel) table.getModel();
		// The panel is painted only in search mode, and only when the top of the clip lies above
		// the panel height. Any other repaint collapses the buttons to zero bounds, so they cannot
		// be seen or clicked until a repaint that covers the panel places them again.
		if (groupModel.getMode() == ELGroupModel.MODE_SEARCH && upperLeft.y < groupModel.getSearchPanelHeight()) {
			paintSearchPanel(g, firstColumn, lastColumn);
		} else {
			clearButton.setBounds(0, 0, 0, 0);
			searchButton.setBounds(0, 0, 0, 0);
			searchInDBButton.setBounds(0, 0, 0, 0);
		}

		// With no rows, painting stops after the search panel. The panel stays usable, so a search
		// that matched nothing can still be cleared.
		if (table.getRowCount() <= 0) { // don't paint the rows
			return;
		}
		// The order of these calls sets the stacking order. Grid lines go under the cells, totals
		// go over the rows, and group borders are drawn last so they lie on top of everything
		// else.
		paintGroupHeaders(g, groupModel.groupHeadersToPaint(upperLeft, lowerRight));
		List visibleRows = ((ELGroupModel) table.getModel()).rowsToPaint(upperLeft, lowerRight);
		paintGridLines(g, visibleRows, firstColumn, lastColumn);
		paintRows(g, visibleRows, firstColumn, lastColumn);
		paintGroupTotalHeaders(g, groupModel.totalHeadersToPaint(upperLeft, lowerRight), firstColumn, lastColumn);
		paintGroupTotals(g, groupModel.totalsToPaint(upperLeft, lowerRight), firstColumn, lastColumn);
		paintGroupBorders(g, groupModel.bordersToPaint(upperLeft, lowerRight));
	}

	/**
	 * Each header bar starts at an indent of (level - 1) * addition, with level 0 clamped to no
	 * indent. It spans the total column width plus the first-column inset, minus that indent and
	 * one pixel. Example: level 3 with addition 10 gives x = 20 and width = total + startX - 21.
	 * In right-to-left orientation the bar starts at 0 and only the width shrinks, so the indent
	 * appears on the right.
	 */
	private void paintGroupHeaders(Graphics g, List groupHeadersVisible) {

		if (groupHeadersVisible == null) {
			return;
		}
		Rectangle clip = g.getClipBounds();
		Rectangle rect = new Rectangle();
		int addition = ((ELGroupModel) table.getModel()).getLeftInsetBetweenGroupAndSubgroup();
		int startX = ((ELGroupModel) table.getModel()).getFirstColumnInset();
		ListIterator listIterator = groupHeadersVisible.listIterator();
		while (listIterator.hasNext()) {
			ELObjectsPosition objPos = (ELObjectsPosition) listIterator.next();
			ELGroup group = (ELGroup) objPos.getObject();
			// The shared renderer gets the table's current orientation before it is prepared, so
			// each header is laid out in that direction.
			ELTableGroupHeaderRenderer renderer = ((ELTable) table).getGroupHeaderRenderer();
			renderer.setOrientation(table.getComponentOrientation());
			Component component = ((ELTable) table).prepareGroupRenderer(renderer, group, 0, false);
			if (table.getComponentOrientation().isLeftToRight()) {
				rendererPane.paintComponent(g, component, table,
						((group.getLevel() - 1) < 0 ? 0 : group.getLevel() - 1) * addition, objPos.getY(), table.getColumnModel().getTotalColumnWidth()
								+ startX - ((group.getLevel() - 1) < 0 ? 0 : group.getLevel() - 1) * addition - 1, objPos.getHeight(), true);
			} else {
				rendererPane.paintComponent(g, component, table, 0, objPos.getY(), table.getColumnModel().getTotalColumnWidth() + startX
						- ((group.getLevel() - 1) < 0 ? 0 : group.getLevel() - 1) * addition - 1, objPos.getHeight(), true);
			}
		}
	}

	/**
	 * The panel background is filled one pixel inside a grid-coloured outline. The outline spans
	 * the total column width plus the first-column inset, and the model's search panel height.
	 */
	private void paintSearchPanel(Graphics g, int firstColumn, int lastColumn) {
		ELGroupModel groupModel = (ELGroupModel) table.getModel();
		Vector searchConditions = groupModel.getSearchConditions();
		int startX = groupModel.getFirstColumnInset();
		int width = table.getColumnModel().getTotalColumnWidth() + startX;
		int height = groupModel.getSearchPanelHeight();
		g.setColor(table.getTableHeader().getBackground());
		g.fillRect(1, 1, width - 2, height - 2);
		g.setColor(table.getGridColor());
		g.drawRect(0, 0, width - 1, height - 1);

		JTableHeader header = table.getTableHeader();
		// Without a table header an empty set is used, so no column counts as dragged.
		Set dragged = header == null ? new HashSet(1) : ((ELTableHeader) header).getDraggedColumns();

		TableColumnModel columnModel = table.getColumnModel();
		int margin = columnModel.getColumnMargin();
		Rectangle cellRect;
		// This position object is passed to getCellRect to get the rectangle of the first
		// condition cell, which later cells are offset from.
		ELObjectsPosition objectPosition = new ELObjectsPosition(null, 3, 20, -1);
		// Moving left to right, each visible column advances x by its full width, while the
		// painted cell is narrower by the column margin. Hidden columns neither paint nor advance.
		if (table.getComponentOrientation().isLeftToRight()) {
			cellRect = ((ELTable) table).getCellRect(objectPosition, firstColumn, false);
			for (int column = firstColumn; column <= lastColumn; column++) {
				TableColumn aColumn = columnModel.getColumn(column);
				if (isColumnVisible(aColumn)) {
					width = aColumn.getWidth();
					cellRect.width = width - margin;
					if (!dragged.contains(aColumn)) { // Column is not being
														// dragged
						paintSearchCondition(g, (ELTableSearchCondition) searchConditions.get(aColumn.getModelIndex()), cellRect, column);
					}
					cellRect.x += width;
				}
			}
		} else {
			// In right-to-left orientation the first column's rectangle is the rightmost. Each
			// later visible column moves x left by its own width, for example from x = 300 to x =
			// 220 for an 80-pixel column.
			cellRect = ((ELTable) table).getCellRect(objectPosition, firstColumn, false);
			TableColumn aColumn = columnModel.getColumn(firstColumn);
			if (isColumnVisible(aColumn)) {
				cellRect.width = aColumn.getWidth() - margin;
				if (!dragged.contains(aColumn)) {
					paintSearchCondition(g, (ELTableSearchCondition) searchConditions.get(aColumn.getModelIndex()), cellRect, firstColumn);
				}
			}
			for (int column = firstColumn + 1; column <= lastColumn; column++) {
				aColumn = columnModel.getColumn(column);
				if (isColumnVisible(aColumn)) {
					width = aColumn.getWidth();
					cellRect.width = width - margin;
					cellRect.x -= width;
					if (!dragged.contains(aColumn)) { // Column is not being
														// dragged
						paintSearchCondition(g, (ELTableSearchCondition) searchConditions.get(aColumn.getModelIndex()), cellRect, column);

					}
				}
			}
		}
		// The second pass repaints only the dragged columns, shifted by the header's drag
		// distance, so they sit above the cells painted in the first pass.
		int draggedDistance = table.getTableHeader().getDraggedDistance();

		if (table.getComponentOrientation().isLeftToRight()) {
			cellRect = ((ELTable) table).getCellRect(objectPosition, firstColumn, false);
			cellRect.x += draggedDistance;
			for (int column = firstColumn; column <= lastColumn; column++) {
				TableColumn aColumn = columnModel.getColumn(column);
				if (isColumnVisible(aColumn)) {
					width = aColumn.getWidth();
					cellRect.width = width - margin;
					if (dragged.contains(aColumn)) {
						g.setColor(table.getTableHeader().getBackground());
						// The cleared box is 56 pixels high. The condition is 21 pixels tall, the
						// value boxes start 23 pixels down, and the second box starts at 39 and,
						// with its 16-pixel height, reaches the 56th pixel row.
						g.fillRect(cellRect.x, cellRect.y, cellRect.width, 56); // clear
																				// box
						paintSearchCondition(g, (ELTableSearchCondition) searchConditions.get(aColumn.getModelIndex()), cellRect, column);
					}
					cellRect.x += width;
				}
			}
		} else {
			cellRect = ((ELTable) table).getCellRect(objectPosition, firstColumn, false);
			cellRect.x += draggedDistance;
			TableColumn aColumn = columnModel.getColumn(firstColumn);
			if (isColumnVisible(aColumn)) {
				cellRect.width = aColumn.getWidth() - margin;
				if (dragged.contains(aColumn)) {
					g.setColor(table.getTableHeader().getBackground());
					g.fillRect(cellRect.x, cellRect.y, cellRect.width, 56); // clear
					// box
					paintSearchCondition(g, (ELTableSearchCondition) searchConditions.get(aColumn.getModelIndex()), cellRect, firstColumn);
				}
			}
			for (int column = firstColumn + 1; column <= lastColumn; column++) {
				aColumn = columnModel.getColumn(column);
				if (isColumnVisible(aColumn)) {
					width = aColumn.getWidth();
					cellRect.width = width - margin;
					cellRect.x -= width;
					if (dragged.contains(aColumn)) { // Column is being dragged
						g.setColor(table.getTableHeader().getBackground());
						g.fillRect(cellRect.x, cellRect.y, cellRect.width, 56); // clear
						// box
						paintSearchCondition(g, (ELTableSearchCondition) searchConditions.get(aColumn.getModelIndex()), cellRect, column);
					}
				}
			}
		}

		// Position the Buttons
		clearButton.setBounds(5, 60, 23, 23);
		// The buttons sit side by side with 5-pixel gaps. Clear spans x 5 to 28, search starts at
		// 33 and ends at 75, and the database search starts at 80.
		searchButton.setBounds(33, 60, 42, 23);
		searchInDBButton.setBounds(80, 60, 42, 23);
		clearButton.setVisible(true);
		searchButton.setVisible(true);
		// The database button's visibility is read from the table on every panel paint, so
		// changing the table flag takes effect at the next repaint.
		searchInDBButton.setVisible(((ELTable) table).isButtonSearchInDBVisible());

	}

	/**
	 * The condition renderer is always asked for row 0, column 0. The caller's rectangle is copied
	 * because the caller keeps advancing its x coordinate for the next column.
	 */
	private void paintSearchCondition(Graphics g, ELTableSearchCondition searchCondition, Rectangle cell, int column) {

		Component component = ((ELTable) table).getSearchConditionRenderer().getTableCellRendererComponent(table, searchCondition, false, false, 0, 0);
		Rectangle cellRect = new Rectangle(cell);
		// The condition is inset 2 pixels on each side and drawn 21 pixels high.
		cellRect.x += 2;
		cellRect.width -= 4;
		cellRect.height = 21;
		rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);

		// Paint values
		cellRect.width -= 1;
		cellRect.height = 16;
		paintSearchValues(g, searchCondition, cellRect, column);
	}

	/**
	 * The value boxes start 23 pixels below the top of the cell, two pixels under the 21-pixel
	 * condition renderer. Their number depends on the condition's required value count: 0, 1 or 2
	 * boxes.
	 */
	private void paintSearchValues(Graphics g, ELTableSearchCondition searchCondition, Rectangle cellRect, int column) {

		cellRect.y += 23;
		if (searchCondition.getNecassaryValueCount() == 0) {
			return;
		}
		// The renderer comes from the column at row 0. If the table returns none, the default
		// String renderer is used.
		TableCellRenderer renderer = table.getCellRenderer(0, column);
		if (renderer == null) {
			renderer = table.getDefaultRenderer(String.class);
		}
		g.setColor(table.getGridColor());
		g.drawRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		Object value = searchCondition.getValue1();
		Component component = renderer.getTableCellRendererComponent(table, value, false, false, -1001, column);
		rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);

		if (searchCondition.getNecassaryValueCount() == 1) {
			return;
		}
		// The second box starts 16 pixels lower. Because drawRect draws height + 1 pixels, the two
		// boxes share one border line.
		cellRect.y += 16; // paint other value
		g.drawRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		value = searchCondition.getValue2();
		component = renderer.getTableCellRendererComponent(table, value, false, false, -1002, column);
		rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
	}

	/**
	 * Each list entry holds a row Vector and its y position and height. The real row index is
	 * looked up later from the model.
	 */
	private void paintRows(Graphics g, List visibleRows, int firstColumn, int lastColumn) {

		if (visibleRows == null) {
			return;
		}
		JTableHeader header = table.getTableHeader();
		Set dragged = header == null ? new HashSet(1) : ((ELTableHeader) header).getDraggedColumns();

		TableColumnModel columnModel = table.getColumnModel();
		int margin = columnModel.getColumnMargin();
		Rectangle cellRect;
		ListIterator listIterator = visibleRows.listIterator();
		while (listIterator.hasNext()) {
			ELObjectsPosition objPos = (ELObjectsPosition) listIterator.next();
			Vector row = (Vector) objPos.getObject();
			if (table.getComponentOrientation().isLeftToRight()) {
				cellRect = ((ELTable) table).getCellRect(objPos, firstColumn, false);
				for (int column = firstColumn; column <= lastColumn; column++) {
					TableColumn aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						if (!dragged.contains(aColumn)) { // Column is not being
															// dragged
							paintCell(g, cellRect, row, column);
						}
						cellRect.x += width;
					}
				}
			} else {
				cellRect = ((ELTable) table).getCellRect(objPos, firstColumn, false);
				TableColumn aColumn = columnModel.getColumn(firstColumn);
				if (isColumnVisible(aColumn)) {
					cellRect.width = aColumn.getWidth() - margin;
					if (!dragged.contains(aColumn)) {
						paintCell(g, cellRect, row, firstColumn);
					}
				}
				for (int column = firstColumn + 1; column <= lastColumn; column++) {
					aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						cellRect.x -= width;
						if (!dragged.contains(aColumn)) { // Column is not being
															// dragged
							paintCell(g, cellRect, row, column);
						}
					}
				}
			}
		}
		// The second pass draws only dragged columns, so they overlay the cells painted in the
		// first pass.
		listIterator = visibleRows.listIterator();
		while (listIterator.hasNext()) {
			ELObjectsPosition objPos = (ELObjectsPosition) listIterator.next();
			Vector row = (Vector) objPos.getObject();
			if (table.getComponentOrientation().isLeftToRight()) {
				cellRect = ((ELTable) table).getCellRect(objPos, firstColumn, false);
				for (int column = firstColumn; column <= lastColumn; column++) {
					TableColumn aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						if (dragged.contains(aColumn)) {
							paintDraggedCell(g, cellRect, row, column);
						}
						cellRect.x += width;
					}
				}
			} else {
				cellRect = ((ELTable) table).getCellRect(objPos, firstColumn, false);
				TableColumn aColumn = columnModel.getColumn(firstColumn);
				if (isColumnVisible(aColumn)) {
					cellRect.width = aColumn.getWidth() - margin;
					if (dragged.contains(aColumn)) {
						paintDraggedCell(g, cellRect, row, firstColumn);
					}
				}
				for (int column = firstColumn + 1; column <= lastColumn; column++) {
					aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						cellRect.x -= width;
						if (dragged.contains(aColumn)) { // Column is being
															// dragged
							paintDraggedCell(g, cellRect, row, column);
						}
					}
				}
			}
		}
	}

	/**
	 * If this is the cell being edited, the live editor component is moved to the unshifted cell
	 * rectangle and validated instead of being painted. Otherwise a raised 3D box in the header
	 * colour is filled at the position shifted by the drag distance, and the renderer is painted
	 * over it. The Graphics colour is restored afterwards.
	 */
	private void paintDraggedCell(Graphics g, Rectangle cellRect, Object object, int column) {

		int row = ((ELGroupModel) table.getModel()).getObjectRow(object);
		if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
			Component component = table.getEditorComponent();
			component.setBounds(cellRect);
			component.validate(); // Refresh the editor component if it's
									// necessary
		} else {
			TableCellRenderer renderer = table.getCellRenderer(row, column);
			Component component = table.prepareRenderer(renderer, row, column);
			Color savedColor = g.getColor();
			g.setColor(table.getTableHeader().getBackground());
			g.fill3DRect(cellRect.x + table.getTableHeader().getDraggedDistance(), cellRect.y, cellRect.width, cellRect.height, true);
			g.setColor(savedColor);
			rendererPane.paintComponent(g, component, table, cellRect.x + table.getTableHeader().getDraggedDistance(), cellRect.y, cellRect.width,
					cellRect.height, true);
		}
	}

	/**
	 * The margin is zero here, so total cells fill the whole column width, unlike data cells,
	 * which leave out the column margin. Non-dragged totals are painted first and dragged ones
	 * second.
	 */
	private void paintGroupTotals(Graphics g, List totalsVisible, int firstColumn, int lastColumn) {
		if (totalsVisible == null) {
			return;
		}
		JTableHeader header = table.getTableHeader();
		Set dragged = header == null ? new HashSet(1) : ((ELTableHeader) header).getDraggedColumns();
		Rectangle cellRect;
		TableColumnModel columnModel = table.getColumnModel();
		int margin = 0; // no margin;
		ListIterator listIterator = totalsVisible.listIterator();
		ELObjectsPosition objectsPosition;
		ELGroup group;

		while (listIterator.hasNext()) {
			objectsPosition = (ELObjectsPosition) listIterator.next();
			group = (ELGroup) objectsPosition.getObject();
			if (table.getComponentOrientation().isLeftToRight()) {
				cellRect = ((ELTable) table).getCellRect(objectsPosition, firstColumn, true);
				for (int column = firstColumn; column <= lastColumn; column++) {
					TableColumn aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						if (!dragged.contains(aColumn)) { // Column is not being
															// dragged
							paintGroupTotal(g, cellRect, group, column);
						}
						cellRect.x += width;
					}
				}
			} else {
				cellRect = ((ELTable) table).getCellRect(objectsPosition, firstColumn, true);
				TableColumn aColumn = columnModel.getColumn(firstColumn);
				if (isColumnVisible(aColumn)) {
					cellRect.width = aColumn.getWidth() - margin;
					if (!dragged.contains(aColumn)) {
						paintGroupTotal(g, cellRect, group, firstColumn);
					}
				}
				for (int column = firstColumn + 1; column <= lastColumn; column++) {
					aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						cellRect.x -= width;
						if (!dragged.contains(aColumn)) { // Column is not being
															// dragged
							paintGroupTotal(g, cellRect, group, column);
						}
					}
				}
			}
		}
		listIterator = totalsVisible.listIterator();
		while (listIterator.hasNext()) {
			objectsPosition = (ELObjectsPosition) listIterator.next();
			group = (ELGroup) objectsPosition.getObject();
			if (table.getComponentOrientation().isLeftToRight()) {
				cellRect = ((ELTable) table).getCellRect(objectsPosition, firstColumn, true);
				for (int column = firstColumn; column <= lastColumn; column++) {
					TableColumn aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						if (dragged.contains(aColumn)) { // Column is being
															// dragged
							paintDraggedGroupTotal(g, cellRect, group, column);
						}
						cellRect.x += width;
					}
				}
			} else {
				cellRect = ((ELTable) table).getCellRect(objectsPosition, firstColumn, true);
				TableColumn aColumn = columnModel.getColumn(firstColumn);
				if (isColumnVisible(aColumn)) {
					cellRect.width = aColumn.getWidth() - margin;
					if (dragged.contains(aColumn)) { // Column is being dragged
						paintDraggedGroupTotal(g, cellRect, group, firstColumn);
					}
				}
				for (int column = firstColumn + 1; column <= lastColumn; column++) {
					aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						cellRect.x -= width;
						if (dragged.contains(aColumn)) { // Column is being
															// dragged
							paintDraggedGroupTotal(g, cellRect, group, column);
						}
					}
				}
			}
		}

	}

	/**
	 * Only ELTableColumn can be hidden. Any other TableColumn is treated as visible.
	 */
	private boolean isColumnVisible(TableColumn column) {
		if (column instanceof ELTableColumn) {
			return ((ELTableColumn) column).isVisible();
		}
		return true;
	}

	/**
	 * Grid lines are drawn only where the group's total result has a non-null entry for the
	 * column's model index, so empty total cells get no box. In left-to-right orientation the
	 * first visible column's left line is drawn at x rather than x - 1, and every right line is
	 * drawn at x + width - 1.
	 */
	private void paintGroupTotal(Graphics g, Rectangle cellRect, ELGroup group, int column) {
		Component component = ((ELTable) table).prepareGroupRenderer(((ELTable) table).getGroupTotalRenderer(), group, table.getColumnModel().getColumn(column)
				.getModelIndex(), false);
		rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
		if (group.getTotalResult().get(table.getColumnModel().getColumn(column).getModelIndex()) != null) {
			if (table.getShowHorizontalLines()) {
				g.drawLine(cellRect.x, cellRect.y - 1, cellRect.x + cellRect.width - 1, cellRect.y - 1);
			}
			if (table.getShowVerticalLines()) {
				int firstColumnIndex = ((ELTableColumnModel) table.getColumnModel()).getFirstVisibleColumn();
				if (table.getComponentOrientation().isLeftToRight() && column == firstColumnIndex) {
					g.drawLine(cellRect.x, cellRect.y, cellRect.x, cellRect.y + cellRect.height - 1);
				} else {
					g.drawLine(cellRect.x - 1, cellRect.y, cellRect.x - 1, cellRect.y + cellRect.height - 1);
				}
				g.drawLine(cellRect.x - 1 + cellRect.width, cellRect.y, cellRect.x - 1 + cellRect.width, cellRect.y + cellRect.height - 1);
			}
		}
	}

	/**
	 * A dragged total is prepared with the last flag set to true and drawn shifted by the header's
	 * drag distance. No grid lines are drawn for it.
	 */
	private void paintDraggedGroupTotal(Graphics g, Rectangle cellRect, ELGroup group, int column) {
		Component component = ((ELTable) table).prepareGroupRenderer(((ELTable) table).getGroupTotalRenderer(), group, table.getColumnModel().getColumn(column)
				.getModelIndex(), true);
		rendererPane.paintComponent(g, component, table, cellRect.x + table.getTableHeader().getDraggedDistance(), cellRect.y, cellRect.width, cellRect.height,
				true);
	}

	/**
	 * Same two-pass pattern as the totals. Header cells also use zero margin, so they line up
	 * exactly with the total cells.
	 */
	private void paintGroupTotalHeaders(Graphics g, List totalHeadersVisible, int firstColumn, int lastColumn) {
		if (totalHeadersVisible == null) {
			return;
		}
		JTableHeader header = table.getTableHeader();
		Set dragged = header == null ? new HashSet(1) : ((ELTableHeader) header).getDraggedColumns();
		Rectangle cellRect;
		TableColumnModel columnModel = table.getColumnModel();
		int margin = 0; // no margin;
		ListIterator listIterator = totalHeadersVisible.listIterator();
		ELObjectsPosition objectsPosition;
		ELGroup group;
		while (listIterator.hasNext()) {
			objectsPosition = (ELObjectsPosition) listIterator.next();
			group = (ELGroup) objectsPosition.getObject();
			if (table.getComponentOrientation().isLeftToRight()) {
				cellRect = ((ELTable) table).getCellRect(objectsPosition, firstColumn, true);
				for (int column = firstColumn; column <= lastColumn; column++) {
					TableColumn aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						if (!dragged.contains(aColumn)) { // Column is not being
															// dragged
							paintGroupTotalHeader(g, cellRect, group, column);
						}
						cellRect.x += width;
					}
				}
			} else {
				cellRect = ((ELTable) table).getCellRect(objectsPosition, firstColumn, true);
				TableColumn aColumn = columnModel.getColumn(firstColumn);
				if (isColumnVisible(aColumn)) {
					cellRect.width = aColumn.getWidth() - margin;
					if (!dragged.contains(aColumn)) {
						paintGroupTotalHeader(g, cellRect, group, firstColumn);
					}
				}
				for (int column = firstColumn + 1; column <= lastColumn; column++) {
					aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						cellRect.x -= width;
						if (!dragged.contains(aColumn)) { // Column is not being
															// dragged
							paintGroupTotalHeader(g, cellRect, group, column);
						}
					}
				}
			}
		}
		listIterator = totalHeadersVisible.listIterator();
		while (listIterator.hasNext()) {
			objectsPosition = (ELObjectsPosition) listIterator.next();
			group = (ELGroup) objectsPosition.getObject();
			if (table.getComponentOrientation().isLeftToRight()) {
				cellRect = ((ELTable) table).getCellRect(objectsPosition, firstColumn, true);
				for (int column = firstColumn; column <= lastColumn; column++) {
					TableColumn aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						if (dragged.contains(aColumn)) {
							paintDraggedGroupTotalHeader(g, cellRect, group, column);
						}
						cellRect.x += width;
					}
				}
			} else {
				cellRect = ((ELTable) table).getCellRect(objectsPosition, firstColumn, true);
				TableColumn aColumn = columnModel.getColumn(firstColumn);
				if (isColumnVisible(aColumn)) {
					cellRect.width = aColumn.getWidth() - margin;
					if (dragged.contains(aColumn)) { // Column is being dragged
						paintDraggedGroupTotalHeader(g, cellRect, group, firstColumn);
					}
				}
				for (int column = firstColumn + 1; column <= lastColumn; column++) {
					aColumn = columnModel.getColumn(column);
					if (isColumnVisible(aColumn)) {
						int width = aColumn.getWidth();
						cellRect.width = width - margin;
						cellRect.x -= width;
						if (dragged.contains(aColumn)) { // Column is being
															// dragged
							paintDraggedGroupTotalHeader(g, cellRect, group, column);
						}
					}
				}
			}
		}
	}

	private void paintGroupTotalHeader(Graphics g, Rectangle cellRect, ELGroup group, int column) {

		Component component = ((ELTable) table).prepareGroupRenderer(((ELTable) table).getGroupTotalHeaderRenderer(), group, table.getColumnModel().getColumn(
				column).getModelIndex(), false);
		rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
		// The renderer component is cast to JLabel, so the total header renderer must return one.
		// Side lines are drawn only for cells whose label text is not empty.
		if (((JLabel) component).getText().compareTo("") != 0 && table.getShowVerticalLines()) {
			int firstColumnIndex = ((ELTableColumnModel) table.getColumnModel()).getFirstVisibleColumn();
			if (table.getComponentOrientation().isLeftToRight() && column == firstColumnIndex) {
				g.drawLine(cellRect.x, cellRect.y, cellRect.x, cellRect.y + cellRect.height - 1);
			} else {
				g.drawLine(cellRect.x - 1, cellRect.y, cellRect.x - 1, cellRect.y + cellRect.height - 1);
			}
			g.drawLine(cellRect.x - 1 + cellRect.width, cellRect.y, cellRect.x - 1 + cellRect.width, cellRect.y + cellRect.height - 1);
		}

	}

	/**
	 * A dragged total header is prepared with the flag set to true and shifted by the drag
	 * distance, with no side lines.
	 */
	private void paintDraggedGroupTotalHeader(Graphics g, Rectangle cellRect, ELGroup group, int column) {

		Component component = ((ELTable) table).prepareGroupRenderer(((ELTable) table).getGroupTotalHeaderRenderer(), group, table.getColumnModel().getColumn(
				column).getModelIndex(), true);
		rendererPane.paintComponent(g, component, table, cellRect.x + table.getTableHeader().getDraggedDistance(), cellRect.y, cellRect.width, cellRect.height,
				true);

	}

	/**
	 * The cell being edited is not painted, because the editor is a live child component. Only its
	 * bounds are updated, so it follows the cell. When the table supplies no renderer the cell is
	 * left blank.
	 */
	private void paintCell(Graphics g, Rectangle cellRect, Object object, int column) {
		int row = ((ELGroupModel) table.getModel()).getObjectRow(object);
		if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
			Component component = table.getEditorComponent();
			component.setBounds(cellRect);
			component.validate(); // Refresh the editor component if it's
									// necessary
		} else {
			TableCellRenderer renderer = table.getCellRenderer(row, column);
			if (renderer == null) {
				return;
			}
			Component component = table.prepareRenderer(renderer, row, column);
			rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
		}
	}

	/**
	 * Border rectangles use the same indent and width as the group header bars, so each border
	 * frames its header's horizontal span. Only groups whose attribute enables a border are
	 * outlined, each in its own colour. The original colour is restored once after the loop.
	 */
	private void paintGroupBorders(Graphics g, List bordersVisible) {
		if (bordersVisible == null) {
			return;
		}
		ListIterator listIterator = bordersVisible.listIterator();
		int addition = ((ELGroupModel) table.getModel()).getLeftInsetBetweenGroupAndSubgroup();
		int startX = ((ELGroupModel) table.getModel()).getFirstColumnInset();
		Color savedColor = g.getColor();
		while (listIterator.hasNext()) {
			ELObjectsPosition objPos = (ELObjectsPosition) listIterator.next();
			ELGroup group = (ELGroup) objPos.getObject();
			ELGroupAttribute attribute = group.getAttribute();
			if (attribute.isBorderPainted()) {
				g.setColor(attribute.getBorderColor());
				if (table.getComponentOrientation().isLeftToRight()) {
					g.drawRect(((group.getLevel() - 1) < 0 ? 0 : group.getLevel() - 1) * addition, objPos.getY(), table.getColumnModel().getTotalColumnWidth()
							+ startX - ((group.getLevel() - 1) < 0 ? 0 : group.getLevel() - 1) * addition - 1, objPos.getHeight());
				} else {
					g.drawRect(0, objPos.getY(), table.getColumnModel().getTotalColumnWidth() + startX
							- ((group.getLevel() - 1) < 0 ? 0 : group.getLevel() - 1) * addition - 1, objPos.getHeight());
				}
			}
		}
		g.setColor(savedColor);
	}

	/**
	 * The grid is drawn before the cells so that renderers can paint over it.
	 */
	private void paintGridLines(Graphics g, List visibleRows, int firstColumn, int lastColumn) {

		g.setColor(table.getGridColor());
		int clipLeft = g.getClipBounds().x;
		int clipRight = g.getClipBounds().width;
		int firstColumnPosition, lastColumnPosition;
		int startX = ((ELGroupModel) table.getModel()).getFirstColumnInset();
		int maxX = 0;
		int minX;
		// In left-to-right orientation the first-column inset is on the left, so horizontal lines
		// start after it. In right-to-left orientation they start at 0. Either way the line length
		// is the table width minus the inset.
		if (table.getComponentOrientation().isLeftToRight()) {
			minX = startX;
		} else {
			minX = 0;
		}
		ListIterator listIterator = visibleRows.listIterator();
		while (listIterator.hasNext()) {
			ELObjectsPosition objPos = (ELObjectsPosition) listIterator.next();
			if (table.getShowHorizontalLines()) {
				// Two horizontal lines are drawn per row: one just above its y, and one on its
				// last pixel row.
				g.drawLine(minX, objPos.getY() - 1, minX + table.getWidth() - startX - 1, objPos.getY() - 1);
				g.drawLine(minX, objPos.getY() + objPos.getHeight() - 1, minX + table.getWidth() - startX - 1, objPos.getY() + objPos.getHeight() - 1);
			}
			if (table.getShowVerticalLines()) {
				ELTableColumnModel model = (ELTableColumnModel) table.getColumnModel();
				if (table.getComponentOrientation().isLeftToRight()) {
					// A line is drawn at the inset edge, then at the last pixel of each visible
					// column, walking every column rather than only the clipped range.
					firstColumnPosition = startX;
					lastColumnPosition = firstColumnPosition;
					g.drawLine(lastColumnPosition, objPos.getY(), lastColumnPosition, objPos.getY() + objPos.getHeight() - 1);
					for (int i = 0; i < model.getColumnCount(); i++) {
						if (model.isVisibleColumn(model.getColumn(i))) {
							lastColumnPosition = lastColumnPosition + model.getColumn(i).getWidth();
							g.drawLine(lastColumnPosition - 1, objPos.getY(), lastColumnPosition - 1, objPos.getY() + objPos.getHeight() - 1);
						}
					}
				} else {
					// In right-to-left orientation x starts at the table width minus the inset.
					// The widths of visible columns before lastColumn are subtracted, with a line
					// at each new position minus one. Then lastColumn's width is subtracted and a
					// final line is drawn at that position.
					lastColumnPosition = table.getWidth() - startX;
					for (int i = 0; i < lastColumn; i++) {
						if (model.isVisibleColumn(model.getColumn(i))) {
							lastColumnPosition = lastColumnPosition - model.getColumn(i).getWidth();
							g.drawLine(lastColumnPosition - 1, objPos.getY(), lastColumnPosition - 1, objPos.getY() + objPos.getHeight() - 1);

						}
					}
					lastColumnPosition = lastColumnPosition - model.getColumn(lastColumn).getWidth();
					g.drawLine(lastColumnPosition, objPos.getY(), lastColumnPosition, objPos.getY() + objPos.getHeight() - 1);
				}
			}
		}

	}

	/**
	 * Under a look and feel whose ID is "Motif", any border set on the button, including one set
	 * by the look and feel, is replaced by the raised bevel made in the constructor.
	 */
	class SearchButton extends JButton {
		Border motifBorder;

		public SearchButton() {
			motifBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
		}

		public void setBorder(Border border) {
			if (UIManager.getLookAndFeel().getID().compareTo("Motif") == 0) {
				super.setBorder(motifBorder);
			} else {
				super.setBorder(border);
			}
		}
	}

	// Listeners
	private MouseListener mouseListener;

	private Color searchBackground;

	/**
	 * These buttons are created in installUI and set to null in uninstallUI. The paint methods use
	 * them directly, so painting requires an installed UI.
	 */
	private JButton clearButton;
	private JButton searchButton;
	private JButton searchInDBButton;

	/**
	 * Groups toggle on mouse press, not on click, so one press opens or closes a group.
	 */
	public class GroupToggleListener implements MouseListener {

		private Component headerComponent;
		private boolean headerPressed;

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			Point point = e.getPoint();
			ELGroupModel model = (ELGroupModel) table.getModel();
			// The model maps the point to a group header and returns null when the press is not on
			// a header. Such presses are ignored.
			ELGroup group = model.getGroupForHeaderAtPoint(point);
			if (group != null) {
				// Editing is stopped before the group changes state, because opening or closing a
				// group moves rows under the editor.
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				group.setOpened(!group.isOpened());
				// The model recomputes the shown rows after the toggle. The table is revalidated
				// because its height changes, and the row header is repainted to match the table.
				model.refreshGroupState();
				table.revalidate();
				table.repaint();
				((ELTable) table).getTableRowHeader().repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}
	}
}
