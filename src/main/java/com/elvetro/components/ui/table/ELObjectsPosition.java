package com.elvetro.components.ui.table;

/**
 * Class which stores the y position and height of the object.
 * Used to store a group/total row.
 */
public class ELObjectsPosition {
	/**
	 * The group or total object that stores inside for this y position.
	 */
	private Object object;
	
	/**
	 * The y position
	 */
	private int y;
	
	/**
	 * The height
	 */
	private int height;
	
	/**
	 * The row index for the table
	 */
	private int rowIndex;

	public ELObjectsPosition(Object object, int y, int height, int rowIndex) {
		this.object = object;
		this.y = y;
		this.height = height;
		this.rowIndex = rowIndex;
	}
	
	public Object getObject() {
		return object;
	}
	
	public void setObject(Object object) {
		this.object = object;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
