/*
 * Paints a strip of labels beside an ELTable, one per group header and one per row, and lets the
 * user drag a row's bottom edge to resize it. On each paint it asks the table's ELGroupModel which
 * group headers and rows fall inside the clip area. It then stamps a reused label at each reported
 * y and height through the CellRendererPane, drawing groups first and rows over them. The mouse
 * handler reads row positions from the same model and writes new heights back to it, then
 * revalidates and repaints both the table and this header. A table must be set before the header
 * is sized, because getPreferredSize reads the table's model without a null check.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELTable;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputListener;

/**
 * This component represents the row header of an instance of ELTable.
 * It is shown in the row header of the scroll pane that contains the
 * ELTable.
 */
public class ELTableRowHeader extends JComponent
{
	/** This is the table whose rows we're showing in the header. */
	private ELTable table;
	
	/** This is the component whose paint method we call to paint row header labels. */
	private RowIndexLabel rowIndexLabel;
	
	/** This is the component whose paint method we call to paint group header labels. */
	private GroupLabel groupLabel;

	/** This font is used to display the row labels. */
	private Font rowFont;

	/** This is the resize cursor that shows up near a row's bottom edge. */
	private static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);

	/** This is the internal implementation of the mouse controller for this object.*/
	private MouseInputListener mouseHandler;

	/**
	 * Shared by both painting loops; it is added as a child in the constructor so the labels it
	 * stamps have a parent while they paint.
	 */
	protected CellRendererPane rendererPane;
	
    public ELTableRowHeader()
    {
    	// Leaves the table null, so paintComponent draws only the background until setTable is
    	// called.
    	this(null);
    }

	public ELTableRowHeader(ELTable table)
	{
		this.table = table;
		// Both labels read getRowFont() once, here. A later setRowFont changes the width measured
		// in getPreferredSize but not the font the labels draw with.
		this.rowIndexLabel = new RowIndexLabel();
		this.groupLabel = new GroupLabel();
		this.rendererPane = new CellRendererPane();
		this.add(rendererPane);
		// One handler serves both the press/release events and the motion events, so dragStartY
		// and the dragged row persist across a drag.
		mouseHandler = new MouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
    }
    
	public void setTable(ELTable table)
	{
		this.table = table;
	}
	
	public ELTable getTable()
	{
		return table;
	}

	public void setRowFont(Font rowFont)
	{
		this.rowFont = rowFont;
	}

	public Font getRowFont()
	{
		if (this.rowFont == null)
		{
			this.rowFont = new Font("Lusida Sans", Font.PLAIN, 10);
		}
		return rowFont;
	}
	
	private Dimension createSize(long width)
	{
		int height = table.getTableHeight();
		long result = Math.abs(width);
		// Height follows the table's total height so the header scrolls in step with it. The width
		// is made non-negative and capped, so 3000000000 becomes Integer.MAX_VALUE.
		return new Dimension((int) (result>Integer.MAX_VALUE ? Integer.MAX_VALUE : result), height);
	}

	public Dimension getMinimumSize()
	{
		return this.getPreferredSize();
	}

	public Dimension getPreferredSize()
	{
		String maxNumRowsString = new StringBuffer().append(((ELGroupModel) table.getModel()).getDataVector().size()).toString();
		int width = getFontMetrics(getRowFont()).stringWidth(maxNumRowsString);
		// The width fits the row count as text plus 6 pixels, with a floor of 18. For example,
		// 1234 rows measuring 24 pixels give 30, while 5 rows measuring 6 pixels give 12 and are
		// raised to 18.
		return createSize(width + 6 > 18 ? width + 6 : 18);
	}

    public Dimension getMaximumSize()
    {
    	return this.getPreferredSize();
    }

	protected Rectangle getVisibleRowHeaderRect()
	{
		// This component is expected to be the view of a viewport inside a JScrollPane; in any
		// other placement the method returns null.
		Container thisViewport = this.getParent();
		if (thisViewport instanceof JViewport)
		{
	        Container outerPane = thisViewport.getParent();
	        if (outerPane instanceof JScrollPane)
	        {
	        	JScrollPane rowHeaderScrollPane = (JScrollPane) outerPane;
	        	if (rowHeaderScrollPane.getRowHeader() != null)
	        	{
	        		return rowHeaderScrollPane.getRowHeader().getViewRect();
	        	}
	        }
		}
		return null;
	}

	protected void paintComponent(Graphics g)
	{
		if (isOpaque())
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if ((table != null) && (table.getRowCount() > 0) && (table.getColumnCount() > 0))
		{
			Rectangle clipBounds = g.getClipBounds();
			Point lowerLeft = clipBounds.getLocation();
			// The corners are inclusive: a clip at (0,20) of size 50x40 yields (0,20) and (49,59).
			Point upperRight = new Point(clipBounds.x + clipBounds.width - 1, clipBounds.y + clipBounds.height - 1);
			List visibleGroupHeaders = ((ELGroupModel) table.getModel()).groupHeadersToPaint(lowerLeft, upperRight);
			paintGroupHeaders(g, visibleGroupHeaders);
			List visibleRows = ((ELGroupModel) table.getModel()).rowsToPaint(lowerLeft, upperRight);
			paintRows(g, visibleRows);
			Rectangle rowHeaderRect = this.getVisibleRowHeaderRect();
			if (rowHeaderRect != null)
			{
				g.setColor(Color.gray);
				// A gray line marks the top of the visible header area.
				g.drawLine(0, rowHeaderRect.y, getWidth(), rowHeaderRect.y);
			}
		}
	}
	
	private void paintGroupHeaders(Graphics g, List visibleGroupHeaders)
	{
		if (visibleGroupHeaders == null) return;
		// Inset by one pixel on each side; y and height are taken from each position the model
		// reports.
		Rectangle groupHeaderRect = new Rectangle(1, 0, getWidth()-2, 0);
		for (ListIterator it = visibleGroupHeaders.listIterator(); it.hasNext(); )
		{
			ELObjectsPosition headerPosition = (ELObjectsPosition) it.next();
			ELGroup group = (ELGroup) headerPosition.getObject();
			groupHeaderRect.y = headerPosition.getY();
			groupHeaderRect.height = headerPosition.getHeight();
			// The selected flag is always false here.
			groupLabel.setGroup(group, false);
			rendererPane.paintComponent(g, groupLabel, this, groupHeaderRect.x, groupHeaderRect.y, groupHeaderRect.width, groupHeaderRect.height, true);
		}
	}


	private void paintRows(Graphics g, List visibleRows)
	{
		if (visibleRows == null) return;
		Vector dataVector = ((ELGroupModel) table.getModel()).getDataVector();
		Rectangle rowRect = new Rectangle(1, 0, getWidth()-2, 0);
		for (ListIterator it = visibleRows.listIterator(); it.hasNext(); )
		{
			ELObjectsPosition rowPosition = (ELObjectsPosition) it.next();
			Vector row = (Vector) rowPosition.getObject();
			rowRect.y = rowPosition.getY();
			rowRect.height = rowPosition.getHeight();
			// The label shows the index that the position reports, not the loop count.
			rowIndexLabel.setRowPosition(rowPosition, false);
			rendererPane.paintComponent(g, rowIndexLabel, this, rowRect.x, rowRect.y, rowRect.width, rowRect.height, true);
		}
	}
	
    private class RowIndexLabel extends JLabel
    {
    	private boolean selected = false;

        public RowIndexLabel()
        {
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setOpaque(true);
            this.setFont(getRowFont());
            this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        }

        public void setRowPosition(ELObjectsPosition rowPosition, boolean selected)
        {
			this.selected = selected;
			this.setText(new StringBuffer().append(rowPosition.getRowIndex()).toString());
        }
    }

    private class GroupLabel extends JLabel
    {
    	private boolean selected = false;

        public GroupLabel()
        {
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setOpaque(true);
            this.setFont(getRowFont());
            this.setBorder(BorderFactory.createEtchedBorder());
        }

        public void setGroup(ELGroup group, boolean selected)
        {
			this.selected = selected;
			this.setText(new StringBuffer().append(group.getData().size()).toString());
			this.setBackground(group.getAttribute().getHeaderAttribute().getBackgroundAttribute().getGradientColor1());
			this.setForeground(group.getAttribute().getHeaderAttribute().getForegroundAttribute().getGradientColor1());
        }
    }

	private class MouseHandler implements MouseInputListener
	{
		/**
		 * swapCursor exchanges the current cursor with this one, so alternating calls toggle
		 * between the resize cursor and whatever cursor was set before.
		 */
		private Cursor savedCursor = resizeCursor;
		private int dragStartY;
		private Object draggedObject = null;

		private void swapCursor()
		{
			Cursor tmp = getCursor();
			setCursor(savedCursor);
			savedCursor = tmp;
		}

		private Object findRowAtBottomEdge(Point point)
		{
			int tolerance = 2;
			Rectangle headerRect = getVisibleRowHeaderRect();
			// This needs getVisibleRowHeaderRect to be non-null. The query spans the visible
			// rectangle's full height at a single x.
			List visibleRows = ((ELGroupModel) table.getModel()).rowsToPaint(new Point(headerRect.x, headerRect.y), new Point(headerRect.x, headerRect.y + headerRect.height));
			for (ListIterator it = visibleRows.listIterator(); it.hasNext(); )
			{
				ELObjectsPosition rowPosition = (ELObjectsPosition) it.next();
				int bottomEdge = rowPosition.getY() + rowPosition.getHeight();
				// The bottom edge matches within 2 pixels either way; for a row at y 40 with
				// height 20, any y from 58 to 62 qualifies, and the first match wins.
				if ((point.y >= bottomEdge - tolerance) && (point.y <= bottomEdge + tolerance))
				{
					return rowPosition.getObject();
				}
			}
			return null;
		}

		// MouseListener method implementations
		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			// If the press is not on a bottom edge, this stays null and mouseDragged does nothing
			// for the whole drag.
			draggedObject = findRowAtBottomEdge(e.getPoint());
			dragStartY = e.getY();
		}

		public void mouseReleased(MouseEvent e)
		{
			draggedObject = null;
			dragStartY = 0;
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		// MouseMotionListener method implementations
		public void mouseDragged(MouseEvent e)
		{
			if (draggedObject != null)
			{
				ELGroupModel model = (ELGroupModel) table.getModel();
				// The height grows by the movement since the last applied step; height 20 dragged
				// from y 100 to 107 gives 27.
				int newHeight = model.getRowHeight(draggedObject) + e.getY() - dragStartY;
				// Below 5 nothing is applied and dragStartY is kept, so the movement keeps
				// accumulating from the last accepted point.
				if (newHeight >= 5)
				{
					int row = model.getObjectRow(draggedObject);
					// With Shift held, the overload without row indices is called; otherwise only
					// the dragged object's row is passed.
					if (e.isShiftDown())
					{
						model.setRowHeights(newHeight);
					}
					else
					{
						model.setRowHeights(newHeight, new int[]{row});
					}
					table.revalidate();
					table.repaint();
					// The header is revalidated too, since its preferred height is the table's
					// height.
					revalidate();
					repaint();
					dragStartY = e.getY();
				}
			}
		}

		public void mouseMoved(MouseEvent e)
		{
			// The cursor is swapped only when being at an edge and showing the resize cursor
			// disagree, so repeated moves along an edge do not flicker.
			boolean atRowEdge = findRowAtBottomEdge(e.getPoint()) != null;
			boolean atResizeCursor = getCursor() == resizeCursor;

			if (atRowEdge != atResizeCursor)
			{
				swapCursor();
			}
		}
	}
}
