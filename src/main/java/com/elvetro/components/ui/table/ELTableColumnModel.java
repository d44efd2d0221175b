package com.elvetro.components.ui.table;

import java.util.Enumeration;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Defines the requirements for a table column model component suitable for
 * use with <code>ELTable</code>.
 * 
 */
public class ELTableColumnModel extends DefaultTableColumnModel {
	/**
	 * Check if the column is visible or not
	 * 
	 * @param column The column to check
	 * @return Whether the column is visible or not
	 */
	public boolean isVisibleColumn(TableColumn column) {
		if (column instanceof ELTableColumn) {
			return ((ELTableColumn)column).isVisible();
		} else {
			return true;
		}
	}
	
	/**
	 * Gets the visible column
	 * 
	 * @param visibleColumnIndex The visible column index
	 * @return The visible column
	 */
	public TableColumn getVisibleColumn(int visibleColumnIndex) {
		Enumeration cols = getColumns();
		int i = 0;
		
		while (cols.hasMoreElements()) {
			TableColumn col = (TableColumn)cols.nextElement();
			if (i == visibleColumnIndex) {
				if (isVisibleColumn(col)) {
					return col;
				}
			}
			if (isVisibleColumn(col)) {
				i++;
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the visible column count
	 * 
	 * @return The visible column count
	 */
	public int getVisibleColumnCount() {
		int count = 0;
		Enumeration cols = getColumns();

		while (cols.hasMoreElements()) {
			TableColumn col = (TableColumn)cols.nextElement();
			if (isVisibleColumn(col)) {
				count++;
			}
		}
		
		return count;
	}
	
    /**
     * Returns the index of the column that lies on x, -1 if
     * no column does.    
     *
     * @param x a pixel value in table coordinates
     * @return the index of the column; or -1 if no column is found
     */
    public int getColumnIndexAtX(int x) {
        if (x < 0) {
            return -1;
        }
        int nc = getColumnCount();
        for(int i = 0; i < nc; i++) {
        	TableColumn c = getColumn(i);
        	
        	if (isVisibleColumn(c)) {
	            x -=c.getWidth();
	            if (x < 0) {
	                return i;
	            }
        	}
        }
        return -1;
    }
	
    /**
     * Recalculates the total combined width
     * of all the columns, and stores the result in
     * <code>totalColumnWidth</code>.
     */
    protected void recalcWidthCache() {
    	Enumeration cols = getColumns();
    	totalColumnWidth = 0;

    	while (cols.hasMoreElements()) {
    		TableColumn col = (TableColumn)cols.nextElement();
    		if (isVisibleColumn(col)) {
        		totalColumnWidth += col.getWidth();
    		}
    	}
    }

	/**
	 * Gets the first visible column
	 * 
	 * @return The first visible column index
	 */
	public int getFirstVisibleColumn() {
		int columnCount = getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			TableColumn tableColumn = getColumn(i);
			if (isVisibleColumn(tableColumn)) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * Gets the last visible column
	 * 
	 * @return The last visible column index
	 */
	public int getLastVisibleColumn() {
		int columnCount = getColumnCount();
		for (int i = columnCount-1; i >= 0; i--) {
			TableColumn tableColumn = getColumn(i);
			if (isVisibleColumn(tableColumn)) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * Gets the next visible column after the column's index specified in the method's parameter.
	 * 
	 * @param columnIndex The current column index
	 * @return The next column index
	 */
	public int getNextVisibleColumn(int columnIndex) {
		int columnCount = getColumnCount();
		for (int i = columnIndex+1; i < columnCount; i++) {
			TableColumn tableColumn = getColumn(i);
			if (isVisibleColumn(tableColumn)) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * Gets the previous visible column before the column's index specified in the method's parameter.
	 * 
	 * @param columnIndex The current column index
	 * @return The previous column index
	 */
	public int getPreviousVisibleColumn(int columnIndex) {
		for (int i = columnIndex-1; i >= 0; i--) {
			TableColumn tableColumn = getColumn(i);
			if (isVisibleColumn(tableColumn)) {
				return i;
			}
		}

		return -1;
	}
}
