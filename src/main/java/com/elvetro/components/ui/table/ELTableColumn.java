package com.elvetro.components.ui.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A <code>ELTableColumn</code> object holds all the information for
 * a column in a <code>ELTable</code>, such as the column width, and renderers
 * and editors used to draw and edit the cells in the column.
 */
public class ELTableColumn extends TableColumn {
	/**
	 * Is the column visible
	 */
	private boolean visible = true;
	
	/**
	 * The header attributes
	 */
	private ELLabelAttribute headerAttribute;
	
    /**
     * Constructs a new <code>ELTableColumn</code> with default values.
     */
    public ELTableColumn() {
        this(0);
    }

    /**
     * Constructs a new <code>ELTableColumn</code> with model index <I>modelIndex,</I>
     * 75 width, and default identifier, renderer, and editor.
     *
     * @param modelIndex   The model index to set.
     */
    public ELTableColumn(int modelIndex) {
        this(modelIndex, 75, null, null);
    }

    /**
     * Constructs a new <code>ELTableColumn</code> with model index <I>modelIndex,</I>
     * <I>width</I> size, and default identifier, renderer, and editor.
     *
     * @param modelIndex   The model index to set.
     * @param width   The width to set.
     */
    public ELTableColumn(int modelIndex, int width) {
        this(modelIndex, width, null, null);
    }

	/**
	 * Constructs a <code>ELTableColumn</code> with <I>modelIndex,</I>
     * <I>width,</I> <I>cellRenderer</I> and <I>cellEditor</I> as supplied.
	 * The <code>headerValue</code> is set to <code>null</code>.
	 *
	 * @param modelIndex  the column of the <code>TableModel</code> the
     *				<code>ELTableColumn</code> represents
     * @param width   the width of the column
     * @param cellRenderer  the <code>TableCellRenderer</code> of the
     *				column; if <code>null</code>,
     *				a default <code>TableCellRenderer</code> is used,
     *				with a <code>JLabel</code> as the editor component
     * @param cellEditor  the <code>TableCellEdtior</code> of the
     *				column; if <code>null</code>,
     *				a default <code>TableCellEditor</code> is used, with
     *				a <code>JTextField</code> as the editor component
	 */
	public ELTableColumn(int modelIndex, int width, TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
		super(modelIndex,width,cellRenderer,cellEditor);
		this.setHeaderRenderer(new ELTableHeaderRenderer());
	}
	
	/**
	 * Checks if the column is visible
	 * 
	 * @return The visible column
	 */
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * Sets when the column is visible or not
	 * 
	 * @param visible The visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * Gets the header's attribute/formatting
	 * 
	 * @return The header's attribute/formatting
	 */
	public ELLabelAttribute getHeaderAttribute() {
		if (headerAttribute == null) {
			headerAttribute = new ELLabelAttribute();
		}
		
		return headerAttribute;
	}
	
	/**
	 * Sets the header's attribute/formatting
	 * 
	 * @param headerAttribute The header's attribute/formatting to set
	 */
	public void setHeaderAttribute(ELLabelAttribute headerAttribute) {
		this.headerAttribute = headerAttribute;
	}
}
