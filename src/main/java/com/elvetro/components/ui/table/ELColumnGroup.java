/*
 * Describes one node in a tree of column header groups, whose children are TableColumn objects or
 * nested ELColumnGroup nodes kept in the order they were added. The lookup methods walk this tree
 * depth-first: getColumnGroups builds the chain of groups down to a column, getTopColumnGroup
 * finds the group that directly holds an object, and getGroupColumns and getGroupElements flatten
 * the subtree into a Vector the caller passes in. getSize takes its height from the header
 * renderer and its width from the sum of visible child columns, and it requires the table's column
 * model to be an ELTableColumnModel.
 */
package com.elvetro.components.ui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ELColumnGroup {
	protected TableCellRenderer headerRenderer;
	protected Vector children;
	protected String headerValue;
	boolean resizable;
	private ELLabelAttribute headerAttribute;

	public ELColumnGroup(String headerValue) {
		this(null, headerValue);
	}

	public ELColumnGroup(TableCellRenderer headerRenderer, String headerValue) {
		if (headerRenderer == null) {
			this.headerRenderer = new ELTableHeaderRenderer();
		} else {
			this.headerRenderer = headerRenderer;
		}
		this.headerValue = headerValue;
		this.resizable = true;
		this.children = new Vector();
	}

	/**
	 * Returns the chain of groups from this node down to the group that directly holds c, or null
	 * when c is not below this node. For example, root→A→B with B holding c gives [root, A, B].
	 * The caller's g is changed, because this node is appended to it.
	 */
	public List getColumnGroups(TableColumn c, Vector g) {
		g.addElement(this);
		if (children.contains(c)) {
			return g;
		}
		int nSize = children.size();
		for (int i = 0; i < nSize; i++) {
			Object o = children.elementAt(i);
			if (o instanceof ELColumnGroup) {
				// Each branch gets its own clone, so groups added along a dead-end branch are
				// discarded with that clone.
				Vector groups = (Vector) ((ELColumnGroup) o).getColumnGroups(
						c, (Vector) g.clone());
				if (groups != null) {
					return groups;
				}
			}

		}
		return null;
	}

	/**
	 * Appends each TableColumn under this group to groups in depth-first order and returns the
	 * same Vector. Groups themselves are never added.
	 */
	public List getGroupColumns(Vector groups) {
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Object o = children.elementAt(i);
			if (o instanceof TableColumn) {
				groups.addElement(o);
			} else if (o instanceof ELColumnGroup) {
				((ELColumnGroup) o).getGroupColumns(groups);
			}
		}
		return groups;

	}

	/**
	 * Pre-order listing of the subtree: each group is added before its children, and every
	 * non-group child is added as it is met.
	 */
	public List getGroupElements(Vector groups) {
		groups.addElement(this);
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Object o = children.elementAt(i);
			if (o instanceof ELColumnGroup) {
				((ELColumnGroup) o).getGroupElements(groups);
			} else {
				groups.addElement(o);
			}
		}
		return groups;

	}

	/**
	 * Null is ignored and duplicates are not checked, so a column added twice is counted twice in
	 * getSize.
	 */
	public void add(Object o) {
		if (o != null) {
			children.addElement(o);
		}
	}

	public Object getHeaderValue() {
		return headerValue;
	}

	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}

	public TableCellRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public void setHeaderRenderer(TableCellRenderer headerRenderer) {
		if (headerRenderer != null) {
			this.headerRenderer = headerRenderer;
		}
	}

	public boolean getResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	/**
	 * Row and column -1 are passed because a group header has no cell. The width recursion treats
	 * every child that is not a TableColumn as an ELColumnGroup, so any other child type throws
	 * ClassCastException here.
	 */
	public Dimension getSize(JTable table) {
		Component comp = headerRenderer.getTableCellRendererComponent(table,
				this, false, false, -1, -1);
		int height = comp.getPreferredSize().height;
		int width = 0;
		ELTableColumnModel columnModel = (ELTableColumnModel) table
				.getColumnModel();
		int nSize = children.size();
		for (int i = 0; i < nSize; i++) {
			Object o = children.elementAt(i);
			if (o instanceof TableColumn) {
				TableColumn tc = (TableColumn) o;
				if (columnModel.isVisibleColumn(tc)) {
					width += tc.getWidth();
				}
			} else {
				width += ((ELColumnGroup) o).getSize(table).width;
			}
		}

		return new Dimension(width, height);
	}

	/**
	 * Searches this node first, then its sub-groups depth-first, and returns the first group whose
	 * direct children contain o. For a column nested in B under A, the result is B, not A.
	 */
	public ELColumnGroup getTopColumnGroup(Object o) {
		if (children == null) {
			return null;
		}
		if (children.contains(o)) {
			return this;
		}
		int nSize = children.size();
		for (int i = 0; i < nSize; i++) {
			Object val = children.elementAt(i);
			if (val instanceof ELColumnGroup) {
				ELColumnGroup group = ((ELColumnGroup) val).getTopColumnGroup(o);
				if (group != null) {
					return group;
				}
			}

		}
		return null;
	}

	public boolean isContainColumn(Object o) {
		if (children.contains(o)) {
			return true;
		}
		return false;
	}

	/**
	 * Created lazily, so this returns a default attribute unless setHeaderAttribute(null) was
	 * called after the first read.
	 */
	public ELLabelAttribute getHeaderAttribute() {
		if (headerAttribute == null) {
			headerAttribute = new ELLabelAttribute();
		}
		return headerAttribute;
	}

	public void setHeaderAttribute(ELLabelAttribute headerAttribute) {
		this.headerAttribute = headerAttribute;
	}
}
