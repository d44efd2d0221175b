/*
 * Builds a toolbar of record-navigation, editing, search, save, rollback and print buttons that
 * drives an ELTable whose model is an ELGroupModel. Buttons are built once in the constructor, and
 * their listeners act on whatever table setTable later attached. setTable registers the toolbar
 * for the table's selection and model events, and each event re-runs updateButtonStates, which
 * enables or disables buttons from the row count, the selection, the model mode and its change
 * buffer. Tooltips come from a locale-specific resource bundle that must be loaded before
 * setShowTooltips runs. Prior and next use RepeatButton, which keeps firing while held.
 */
package com.elvetro.components.ui;

import com.elvetro.components.ui.table.ELGroupModel;
import com.elvetro.components.ui.table.ELTablePrintPreview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ELTableNavToolBar extends JToolBar implements ListSelectionListener, TableModelListener {

	/**
	 * Kept here rather than in JToolBar; setOrientation uses it to re-place the buttons in one row
	 * or one column.
	 */
	private int orientation = SwingConstants.HORIZONTAL;
	private ResourceBundle resourceBundle;
	private ELTable table;
	private JButton firstButton;
	private JButton priorButton;
	private JButton nextButton;
	private JButton lastButton;
	private JButton insertButton;
	private JButton deleteButton;
	private JButton duplicateButton;
	private JButton searchButton;
	private JButton saveButton;
	private JButton rollbackButton;
	private JButton printButton;
	/**
	 * Created on the first print click and reused until setTable disposes it; it hides on close.
	 */
	private JDialog printDialog;
	/**
	 * Created together with printDialog, so print settings chosen in the preview carry over
	 * between openings.
	 */
	private PrintRequestAttributeSet printAttributes;
	/**
	 * Fetched from the table on first use by getPrintPreview and kept until setTable.
	 */
	private ELTablePrintPreview printPreview;
	private boolean showTooltips = true;

	public ELTableNavToolBar() {
		initComponents();
		updateButtonStates();
	}

	/**
	 * The resource bundle has to be loaded before setShowTooltips near the end, because that call
	 * reads tooltip keys from it.
	 */
	private void initComponents() {
		loadBundle(Locale.getDefault());
		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;

		firstButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/first.png")));
		priorButton = new RepeatButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/prior.png")));
		nextButton = new RepeatButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/next.png")));
		lastButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/last.png")));
		insertButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/insert.png")));
		deleteButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/delete.png")));
		duplicateButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/ditto.png")));
		searchButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/search.png")));
		saveButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/save.png")));
		rollbackButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/rollback.png")));
		printButton = new JButton(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/print.png")));

		firstButton.setMargin(new Insets(0, 0, 0, 0));
		priorButton.setMargin(new Insets(0, 0, 0, 0));
		nextButton.setMargin(new Insets(0, 0, 0, 0));
		lastButton.setMargin(new Insets(0, 0, 0, 0));
		insertButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		duplicateButton.setMargin(new Insets(0, 0, 0, 0));
		searchButton.setMargin(new Insets(0, 0, 0, 0));
		saveButton.setMargin(new Insets(0, 0, 0, 0));
		rollbackButton.setMargin(new Insets(0, 0, 0, 0));
		printButton.setMargin(new Insets(0, 0, 0, 0));

		firstButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// On an empty table there is no row 0 to select, so the click does nothing.
				if (table == null || table.getRowCount() == 0) {
					return;
				}
				table.setRowSelectionInterval(0, 0);
				// Scrolling to the table's origin before the cell rectangle leaves the viewport at
				// the very top edge, not just far enough to show row 0.
				table.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
				table.scrollRectToVisible(table.getCellRect(0, 0, false));
				updateButtonStates();
			}
		});
		priorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A selected row of -1 (no selection) or 0 (already first) both stop here.
				if (table == null || table.getRowCount() == 0 || table.getSelectedRow() <= 0) {
					return;
				}
				int selRow = table.getSelectedRow() - 1;
				table.setRowSelectionInterval(selRow, selRow);
				if (selRow == 0) {
					table.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
				}
				table.scrollRectToVisible(table.getCellRect(selRow, 0, false));
				updateButtonStates();
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// With no selection getSelectedRow is -1, which passes this test, so selRow
				// becomes 0 and next selects the first row.
				if (table == null || table.getRowCount() == 0 || table.getSelectedRow() == (table.getRowCount() - 1)) {
					return;
				}
				int selRow = table.getSelectedRow() + 1;
				table.setRowSelectionInterval(selRow, selRow);
				if (selRow == (table.getRowCount() - 1)) {
					// For the last row the view is first pushed to the table's bottom edge, so it
					// ends fully scrolled down.
					table.scrollRectToVisible(new Rectangle(0, table.getHeight(), 0, 0));
				}
				table.scrollRectToVisible(table.getCellRect(selRow, 0, false));
				updateButtonStates();
			}
		});
		lastButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (table == null || table.getRowCount() == 0) {
					return;
				}
				int lastRow = table.getRowCount() - 1;
				table.setRowSelectionInterval(lastRow, lastRow);
				table.scrollRectToVisible(new Rectangle(0, table.getHeight(), 0, 0));
				table.scrollRectToVisible(table.getCellRect(lastRow, 0, false));
				updateButtonStates();
			}
		});
		insertButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The table is not checked for null here, and the model is assumed to be an
				// ELGroupModel; the same cast appears in every editing listener.
				ELGroupModel groupModel = (ELGroupModel) table.getModel();
				int[] loc = table.getSelectedRows();
				// With nothing selected the new row goes in at index 0; otherwise it goes at the
				// first selected row.
				int index = 0;
				if (loc != null && loc.length > 0) {
					index = loc[0];
				}
				int columnCount = table.getColumnCount();
				Vector newRow = new Vector(columnCount);
				for (int i = 0; i < columnCount; i++) {
					newRow.add(groupModel.getDefaultValue(i));
				}
				// copy the group column values from the selected row
				int[] gc = groupModel.getGroupColumns();
				// The group values are copied only when index falls inside the data vector, so on
				// an empty model the new row keeps its defaults throughout.
				if (index >= 0 && index < groupModel.getDataVector().size()) {
					Vector groupRow = (Vector) groupModel.getDataVector().get(index);
					for (int i = 0; (gc != null) && (i < gc.length); i++) {
						Object obj = groupRow.get(gc[i]);
						if (obj != null) {
							// Each copied value goes through getObjectClone, so the new row never
							// shares a mutable group value with its neighbour; a value that cannot
							// be cloned is skipped and keeps its default.
							obj = getObjectClone(obj);
							newRow.set(gc[i], obj);
						}
					}
				}
				groupModel.insertRow(index, newRow);
				// The inserted row is looked up in the model again, and that index, not the
				// insertion index, is selected.
				int newRowIndex = ((ELGroupModel) table.getModel()).getObjectRow(newRow);
				table.setRowSelectionInterval(newRowIndex, newRowIndex);
				table.scrollRectToVisible(table.getCellRect(newRowIndex, 0, false));
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int[] loc = table.getSelectedRows();
				if (loc == null || loc.length <= 0) {
					return;
				}

				// The editor is removed before the row goes, so an edit in progress is not left
				// pointing at a deleted row.
				if (table.isEditing()) {
					table.removeEditor();
				}
				int index = loc[0];
				ELGroupModel groupModel = (ELGroupModel) table.getModel();
				groupModel.removeRow(loc[0]);
				// The old index is clamped to the new last row. For example, deleting row 2 of 3
				// leaves 2 rows and selects row 1; deleting the only row gives -1, and then
				// nothing is selected.
				index = index > (table.getRowCount() - 1) ? table.getRowCount() - 1 : index;
				// Select next line
				if (index >= 0) {
					table.setRowSelectionInterval(index, index);
				}
			}
		});
		duplicateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int[] loc = table.getSelectedRows();
				if (loc == null || loc.length <= 0) {
					return;
				}

				int index = loc[0];
				int columnCount = table.getColumnCount();
				Vector newRow = new Vector(columnCount);
				ELGroupModel groupModel = (ELGroupModel) table.getModel();
				Vector oldRow = (Vector) groupModel.getDataVector().get(index);
				// Every cell is copied through getObjectClone. Values of unsupported types, and
				// Cloneable objects without a public clone, come out as null in the copy.
				for (int i = 0; i < columnCount; i++) {
					Object obj = oldRow.get(i);
					obj = getObjectClone(obj);
					newRow.add(obj);
				}
				// The copy is inserted at the original's index, and its final position is again
				// looked up with getObjectRow.
				groupModel.insertRow(index, newRow);
				int newRowIndex = ((ELGroupModel) table.getModel()).getObjectRow(newRow);
				table.setRowSelectionInterval(newRowIndex, newRowIndex);
				table.scrollRectToVisible(table.getCellRect(newRowIndex, 0, false));

			}
		});
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (table.isEditing()) {
					table.removeEditor();
				}
				ELGroupModel groupModel = (ELGroupModel) table.getModel();
				// toggle between mode 0 and mode 1
				if (groupModel.getMode() == ELGroupModel.MODE_NORMAL) {
					groupModel.setMode(ELGroupModel.MODE_SEARCH);
				} else {
					groupModel.setMode(ELGroupModel.MODE_NORMAL);
				}
				// A mode change can change the rows shown, so the view goes back to the top, and
				// both the table and its row header are laid out and repainted again.
				table.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
				table.revalidate();
				table.repaint();
				table.getTableRowHeader().revalidate();
				table.getTableRowHeader().repaint();
				updateButtonStates();
			}
		});
		saveButton.addActionListener(new ActionListener() {
			// After saving, updateButtonStates reads isChangeBufferEmpty, which switches save and
			// rollback off once the buffer is empty.
			public void actionPerformed(ActionEvent evt) {
				((ELGroupModel) table.getModel()).saveChanges();
				updateButtonStates();
			}
		});
		rollbackButton.addActionListener(new ActionListener() {
			// A rollback can restore or drop rows, so the table and row header are revalidated
			// after the button states are refreshed.
			public void actionPerformed(ActionEvent evt) {
				((ELGroupModel) table.getModel()).rollbackChanges();
				updateButtonStates();
				table.revalidate();
				table.repaint();
				table.getTableRowHeader().revalidate();
				table.getTableRowHeader().repaint();
			}
		});
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ELTablePrintPreview previewPanel = getPrintPreview();
				// The dialog is owned by the window holding the print button, so as a modal dialog
				// it blocks that window; with no window, or one that cannot own a dialog (neither a
				// Frame nor a Dialog), it is created unowned.
				if (printDialog == null) {
					Window window = SwingUtilities.windowForComponent(printButton);
					if (window == null) {
						printDialog = new JDialog();
						printDialog.setTitle("Table print preview");
						printDialog.setModal(true);
					} else {
						if (window instanceof Dialog)
							printDialog = new JDialog((Dialog) window, "Table print preview", true);
						else if (window instanceof Frame)
							printDialog = new JDialog((Frame) window, "Table print preview", true);
						else
							printDialog = new JDialog((Frame) null, "Table print preview", true);
					}
					printDialog.setContentPane(previewPanel);
					printDialog.pack();
					printDialog.setLocationRelativeTo(printButton);
					printDialog.setResizable(true);
					printDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
					printAttributes = new HashPrintRequestAttributeSet();
				}
				// Attributes, header and footer formats are pushed to the preview on every click,
				// and the preview is reset to page 0 before it is shown.
				previewPanel.setAttribute(printAttributes, ELTable.PRINT_MODE_FIT_WIDTH, table.getPrintHeaderFormat(), table.getPrintFooterFormat());
				previewPanel.setPage(0);
				// The dialog is modal, so this call returns only after the preview is hidden.
				printDialog.setVisible(true);
			}
		});
		setShowTooltips(showTooltips);
		// Each button gets its own cell (i, 0) with 2-pixel insets and no fill. The order in which
		// buttons are added sets their component index, and setOrientation relies on that index to
		// re-place them.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(firstButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(priorButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(nextButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(lastButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(insertButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(deleteButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(duplicateButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(searchButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(saveButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 9;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(rollbackButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		this.add(printButton, gridBagConstraints);
	}

	/**
	 * The preview is taken from the table the first time it is needed and then cached, so later
	 * calls return the same panel.
	 */
	private ELTablePrintPreview getPrintPreview() {
		if (printPreview == null) {
			printPreview = table.getPrintPreview();
		}
		return printPreview;
	}

	/**
	 * Returns a new instance equal to obj for the listed value types, a reflective clone() result
	 * for other Cloneable objects, and null for null input or anything else.
	 */
	public Object getObjectClone(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof String) {
			obj = new String((String) obj);
		} else if (obj instanceof Boolean) {
			obj = new Boolean(((Boolean) obj).booleanValue());
		} else if (obj instanceof Integer) {
			obj = new Integer(((Integer) obj).intValue());
		} else if (obj instanceof Double) {
			obj = new Double(((Double) obj).doubleValue());
		} else if (obj instanceof Float) {
			obj = new Float(((Float) obj).floatValue());
		} else if (obj instanceof Short) {
			obj = new Short(((Short) obj).shortValue());
		} else if (obj instanceof Long) {
			obj = new Long(((Long) obj).longValue());
		} else if (obj instanceof Byte) {
			obj = new Byte(((Byte) obj).byteValue());
		} else if (obj instanceof BigInteger) {
			// Going through the two's-complement byte array and the decimal string keeps the exact
			// value, including a BigDecimal's scale.
			obj = new BigInteger(((BigInteger) obj).toByteArray());
		} else if (obj instanceof BigDecimal) {
			obj = new BigDecimal(((BigDecimal) obj).toString());
		} else if (obj instanceof Date) {
			obj = (Date) ((Date) obj).clone();
		} else if (obj instanceof Color) {
			obj = new Color(((Color) obj).getRGB(), true);
		} else if (obj instanceof Font) {
			// The attribute map rebuilds a font with the same family, style, size and any other
			// attributes.
			obj = new Font(((Font) obj).getAttributes());
		} else if (obj instanceof Cloneable) {
			try {
				// getMethod only finds public methods, so a Cloneable class that inherits the
				// protected Object.clone fails here with NoSuchMethodException and ends up as
				// null.
				Method aMethod = obj.getClass().getMethod("clone", null);
				try {
					obj = aMethod.invoke(obj, null);
				} catch (InvocationTargetException ite) {
					obj = null;
				} catch (IllegalArgumentException iae) {
					obj = null;
				} catch (IllegalAccessException iae) {
					obj = null;
				}
			} catch (SecurityException se) {
				obj = null;
			} catch (NoSuchMethodException nsme) {
				obj = null;
			}

		} else {
			obj = null;
		}
		return obj;
	}

	/**
	 * Without a table every button is disabled.
	 */
	private void updateButtonStates() {
		searchButton.setEnabled(table != null);
		printButton.setEnabled(table != null);
		if (table == null) {
			firstButton.setEnabled(false);
			priorButton.setEnabled(false);
			nextButton.setEnabled(false);
			lastButton.setEnabled(false);
			insertButton.setEnabled(false);
			deleteButton.setEnabled(false);
			duplicateButton.setEnabled(false);
			saveButton.setEnabled(false);
			rollbackButton.setEnabled(false);
			return;
		}
		// endIndex is -1 for an empty table and selRow is -1 with no selection. With 5 rows and
		// row 4 selected, first and prior are enabled while next and last are disabled. With rows
		// but no selection, the reverse holds.
		int endIndex = table.getRowCount() - 1;
		int selRow = table.getSelectedRow();
		boolean changeBufferEmpty = ((ELGroupModel) table.getModel()).isChangeBufferEmpty();
		boolean insertMode = ((ELGroupModel) table.getModel()).getMode() == ELGroupModel.MODE_NORMAL;
		firstButton.setEnabled(selRow > 0);
		priorButton.setEnabled(selRow > 0);
		nextButton.setEnabled(selRow != endIndex);
		lastButton.setEnabled(selRow != endIndex);
		insertButton.setEnabled(insertMode);
		// Delete and duplicate need at least one row and mode 0; insert needs only mode 0.
		deleteButton.setEnabled(endIndex > -1 && insertMode);
		duplicateButton.setEnabled(endIndex > -1 && insertMode);
		saveButton.setEnabled(!changeBufferEmpty);
		rollbackButton.setEnabled(!changeBufferEmpty);
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Only VERTICAL and HORIZONTAL are accepted. Each child keeps its current constraints except
	 * its grid cell: child i goes to (i, 0) when horizontal or (0, i) when vertical, so the print
	 * button, child 10, lands at (0, 10).
	 */
	public void setOrientation(int orientation) {
		if (orientation != SwingConstants.VERTICAL && orientation != SwingConstants.HORIZONTAL)
			throw new IllegalArgumentException("orientation must be one of: VERTICAL, HORIZONTAL");
		if (this.orientation != orientation) {
			int oldOrientation = this.orientation;
			this.orientation = orientation;
			// If another layout was installed, a fresh GridBagLayout is set; its constraints for
			// existing children are the defaults before being moved.
			if (!(getLayout() instanceof GridBagLayout))
				setLayout(new GridBagLayout());
			GridBagLayout layout = (GridBagLayout) getLayout();
			for (int i = 0; i < getComponentCount(); i++) {
				Component comp = getComponent(i);
				GridBagConstraints gbc = layout.getConstraints(comp);
				if (orientation == SwingConstants.HORIZONTAL) {
					gbc.gridx = i;
					gbc.gridy = 0;
				} else {
					gbc.gridx = 0;
					gbc.gridy = i;
				}
				layout.setConstraints(comp, gbc);
			}
			firePropertyChange("orientation", oldOrientation, orientation);
			revalidate();
		}
	}

	/**
	 * The bundle is reloaded for the new locale and the tooltips are applied again, so visible
	 * tooltips switch language at once.
	 */
	public void setLocale(Locale l) {
		super.setLocale(l);
		loadBundle(l);
		setShowTooltips(showTooltips);
	}

	private void loadBundle(Locale loc) {
		resourceBundle = ResourceBundle.getBundle("com.elvetro.components.resources.ELTableNavToolBar", loc);
	}

	public boolean isShowTooltips() {
		return showTooltips;
	}

	/**
	 * When turned on, every tooltip is read from the bundle; ResourceBundle.getString throws
	 * MissingResourceException if a key is absent. When turned off, all tooltips are cleared to
	 * null.
	 */
	public void setShowTooltips(boolean showTooltips) {
		this.showTooltips = showTooltips;
		if (showTooltips) {
			firstButton.setToolTipText(resourceBundle.getString("ButtonFirst.ToolTipText"));
			priorButton.setToolTipText(resourceBundle.getString("ButtonPrior.ToolTipText"));
			nextButton.setToolTipText(resourceBundle.getString("ButtonNext.ToolTipText"));
			lastButton.setToolTipText(resourceBundle.getString("ButtonLast.ToolTipText"));
			insertButton.setToolTipText(resourceBundle.getString("ButtonInsert.ToolTipText"));
			deleteButton.setToolTipText(resourceBundle.getString("ButtonDelete.ToolTipText"));
			duplicateButton.setToolTipText(resourceBundle.getString("ButtonDoublicate.ToolTipText"));
			searchButton.setToolTipText(resourceBundle.getString("ButtonSearch.ToolTipText"));
			saveButton.setToolTipText(resourceBundle.getString("ButtonSave.ToolTipText"));
			rollbackButton.setToolTipText(resourceBundle.getString("ButtonRollback.ToolTipText"));
			printButton.setToolTipText(resourceBundle.getString("ButtonPrint.ToolTipText"));
		} else {
			firstButton.setToolTipText(null);
			priorButton.setToolTipText(null);
			nextButton.setToolTipText(null);
			lastButton.setToolTipText(null);
			insertButton.setToolTipText(null);
			deleteButton.setToolTipText(null);
			duplicateButton.setToolTipText(null);
			searchButton.setToolTipText(null);
			saveButton.setToolTipText(null);
			rollbackButton.setToolTipText(null);
			printButton.setToolTipText(null);
		}
	}

	public ELTable getTable() {
		return table;
	}

	/**
	 * Listeners are removed from the old table's selection model and table model before the new
	 * ones are added. This keeps a replaced table from still driving the buttons and keeps the
	 * toolbar from being registered twice.
	 */
	public void setTable(ELTable table) {
		if (this.table != null) {
			this.table.getSelectionModel().removeListSelectionListener(this);
			this.table.getModel().removeTableModelListener(this);
		}
		this.table = table;
		// the preview and its dialog belong to the previous table
		printPreview = null;
		if (printDialog != null)
			printDialog.dispose();
		printDialog = null;
		if (this.table != null) {
			this.table.getSelectionModel().addListSelectionListener(this);
			this.table.getModel().addTableModelListener(this);
		}
		// Runs even for a null table, which disables the table-dependent buttons.
		updateButtonStates();
	}

	public void valueChanged(ListSelectionEvent e) {
		updateButtonStates();
	}

	public void tableChanged(TableModelEvent e) {
		updateButtonStates();
	}

	public boolean isButtonFirstVisible() {
		return firstButton.isVisible();
	}

	public boolean isButtonPriorVisible() {
		return priorButton.isVisible();
	}

	public boolean isButtonNextVisible() {
		return nextButton.isVisible();
	}

	public boolean isButtonLastVisible() {
		return lastButton.isVisible();
	}

	public boolean isButtonInsertVisible() {
		return insertButton.isVisible();
	}

	public boolean isButtonDeleteVisible() {
		return deleteButton.isVisible();
	}

	public boolean isButtonDoublicateVisible() {
		return duplicateButton.isVisible();
	}

	public boolean isButtonSearchVisible() {
		return searchButton.isVisible();
	}

	public boolean isButtonSaveVisible() {
		return saveButton.isVisible();
	}

	public boolean isButtonRollbackVisible() {
		return rollbackButton.isVisible();
	}

	public boolean isButtonPrintVisible() {
		return printButton.isVisible();
	}

	/**
	 * Hiding a button keeps its grid cell index; GridBagLayout leaves invisible components out, so
	 * the rest close up after revalidate.
	 */
	public void setButtonFirstVisible(boolean visible) {
		firstButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonPriorVisible(boolean visible) {
		priorButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonNextVisible(boolean visible) {
		nextButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonLastVisible(boolean visible) {
		lastButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonInsertVisible(boolean visible) {
		insertButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonDeleteVisible(boolean visible) {
		deleteButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonDoublicateVisible(boolean visible) {
		duplicateButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonSearchVisible(boolean visible) {
		searchButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonSaveVisible(boolean visible) {
		saveButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonRollbackVisible(boolean visible) {
		rollbackButton.setVisible(visible);
		revalidate();
		repaint();
	}

	public void setButtonPrintVisible(boolean visible) {
		printButton.setVisible(visible);
		revalidate();
		repaint();
	}

	/**
	 * While the mouse is held down, the button keeps firing its own action listeners from a Swing
	 * timer: first after initialDelay (400 ms), then every delay (100 ms). Holding for one second
	 * gives about seven repeats, plus the normal click on release.
	 */
	private class RepeatButton extends JButton implements ActionListener {

		private int delay = 100;
		private int initialDelay = 400;
		private Timer timer;
		/**
		 * Cleared when the pointer leaves the button and set again when it re-enters. The timer
		 * keeps running meanwhile, but its ticks fire nothing while the pointer is outside.
		 */
		private boolean pressed = true;

		public RepeatButton(Icon icon) {
			super(icon);
			setup();
		}

		private void setup() {
		}

		protected void processMouseEvent(MouseEvent e) {
			// The timer is created on the first mouse event and uses this button as its listener,
			// so each tick reaches actionPerformed below.
			if (timer == null) {
				timer = new Timer(delay, this);
				timer.setInitialDelay(initialDelay);
			}
			switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				pressed = true;
				// Stopping before starting restarts the count, so the first repeat always waits
				// the full initial delay after a press.
				timer.stop();
				timer.start();
				break;
			case MouseEvent.MOUSE_RELEASED:
				timer.stop();
				break;
			case MouseEvent.MOUSE_ENTERED:
				pressed = true;
				break;
			case MouseEvent.MOUSE_EXITED:
				pressed = false;
				break;
			}
			// The normal JButton handling still runs, so a single click still fires once on
			// release.
			super.processMouseEvent(e);
		}

		public void actionPerformed(ActionEvent e) {
			if (pressed) {
				// Timer ticks become ordinary action events from this button, so the prior and
				// next listeners cannot tell a repeat from a click.
				fireActionPerformed(new ActionEvent(RepeatButton.this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
			}
		}
	}
}
