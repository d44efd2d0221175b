/*
 * Edits Date cells with one reused ELDateField whose key bindings are rerouted to its inner
 * formatted text field, committing after every key so the date value follows the typing. The table
 * is remembered when editing starts so that focus returns to it once the field leaves the
 * component hierarchy. Action events from the field fire editingStopped, and the table then reads
 * the date back through getCellEditorValue.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableCellEditor;

public class ELDateFieldCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener, ItemListener
{
    public ELDateField field;
	private JTable table;
    
		public ELDateFieldCellEditor (Date date)
		{
            super();
            field = new ELDateField(date) {
				// forward key bindings to the text field and commit the edit right away
				protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
				{
					// Bindings are looked up in the text field's own maps for the same condition,
					// so keystrokes delivered to the outer date field run the text field's actions
					// instead.
					JFormattedTextField textField = getTextField();
					InputMap inputMap = textField.getInputMap(condition);
					ActionMap actionMap = textField.getActionMap();

					if (inputMap != null && actionMap != null && isEnabled())
					{
						Object command = inputMap.get(ks);
						Action action = command == null ? null : actionMap.get(command);
						
						if (action != null)
						{
							Object cmd = action.getValue(Action.ACTION_COMMAND_KEY);
							String cmdString;
							
							// The action command is the action's own command key if it has one;
							// otherwise it is the typed character, such as "5" for the 5 key, or
							// null for keys with no character.
							if (cmd != null)
								cmdString = cmd.toString();
							else
								if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
									cmdString = String.valueOf(e.getKeyChar());
								else
									cmdString = null;

							action.actionPerformed(new ActionEvent(textField, ActionEvent.ACTION_PERFORMED, cmdString, e.getWhen(), e.getModifiers()));

							try
							{
								// Committing after each key updates the field's value immediately.
								// Text that does not yet parse throws ParseException, which is
								// ignored so typing can continue with the value left unchanged.
								textField.commitEdit();
							}
							catch (ParseException exc){}

							ELDateFieldCellEditor.this.field.repaint();
							// Returning true consumes the key; when no binding matches, false is
							// returned and the key is not consumed here.
							return true;
						}
					}

					return false;
				}
            };
			configureField();
        }

		public ELDateFieldCellEditor()
		{
			// Delegates with a null date so both constructors build the same overridden field.
			this(null);
		}
		
		private void configureField()
		{
			this.field.addActionListener(this);
			this.field.setBorder(null);
			this.field.getTextField().setBorder(BorderFactory.createLineBorder(Color.black));
			
			// When the text field is removed from its ancestors, as when the table removes the
			// editor, focus is handed back to the table unless the table already has it.
			this.field.getTextField().addAncestorListener ( new AncestorListener()
        {
				public void ancestorAdded ( AncestorEvent e ) {}
				public void ancestorRemoved ( AncestorEvent e ) 
                {
                    if (table != null && !table.hasFocus())
					   table.requestFocusInWindow();
                }
				public void ancestorMoved ( AncestorEvent e ) {}
			});			
		}
	    
		public ELDateField getField()
		{
			return field;	
		}
	
	    
	    public Component getTableCellEditorComponent  ( JTable table, Object value, boolean isSelected, int row, int col ) 
	    {
				// Stored for the ancestor listener above; a non-Date value fails the cast, while
				// null passes.
				this.table = table;
				field.setValue((Date)value);
				return field;
	    }
	    
	    public Object getCellEditorValue() 
	    {
	      return field.getValue();
	    }

		public void actionPerformed ( ActionEvent e )
		{
			fireEditingStopped();	
		}
		
		public void itemStateChanged ( ItemEvent e )
		{
			stopCellEditing();
		}
	    
	  }
