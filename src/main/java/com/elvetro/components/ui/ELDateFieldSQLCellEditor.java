/*
 * Lets a JTable edit java.sql.Date cells through one reused ELDateFieldSQL.
 * getTableCellEditorComponent loads the cell value and remembers the table. Key strokes go
 * straight to the inner text field and are committed after each one. An action event from the
 * field ends editing, and the table then reads the result through getCellEditorValue. When the
 * text field leaves the component tree, focus returns to the table.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.text.ParseException;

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

public class ELDateFieldSQLCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener  {

	public ELDateFieldSQL field;

    public ELDateFieldSQLCellEditor(Date date) {
	   this.field = new ELDateFieldSQL(date){
		   // Looks up the stroke in the inner text field's own input and action maps, so strokes
		   // delivered to the field reach the text editing actions. It returns false, leaving the
		   // stroke unhandled, when the field is disabled or the stroke has no binding.
		   protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		        JFormattedTextField tf = getTextField();
		        InputMap map = tf.getInputMap(condition);
		        ActionMap am = tf.getActionMap();
		        if(map != null && am != null && isEnabled()) {
		            Object binding = map.get(ks);
		            Action action = (binding == null) ? null : am.get(binding);
		            if (action != null) {
		                // Run the text field's own binding, then commit the edited text
			            Object value = action.getValue(Action.ACTION_COMMAND_KEY);
			            // The command is the action's command key if one is set, otherwise the
			            // typed character; for example, typing 7 gives "7".
			            String cmd = null;
			            if (value != null) {
			                cmd = value.toString();
			            } else if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
			                cmd = String.valueOf(e.getKeyChar());
			            } else {
			                cmd = null;
			            }
			            action.actionPerformed(
			                         new ActionEvent(tf, ActionEvent.ACTION_PERFORMED, cmd, e.getWhen(), e.getModifiers()));
			            // Text that does not parse yet stays uncommitted, and the key still counts
			            // as handled.
			            try{tf.commitEdit();}catch(ParseException ex){}
			            ELDateFieldSQLCellEditor.this.field.repaint();
		            	return true;
		            }
		        }
		        return false;
		   }
	   };
	   configureField();
   }

   public ELDateFieldSQLCellEditor() {
	   this(null);
   }

    private void configureField() {
    	// Any action event from the field stops editing through actionPerformed.
    	field.addActionListener(this);
    	field.setBorder(null);
    	field.getTextField().setBorder(BorderFactory.createLineBorder(Color.black));
    	
    	field.getTextField().addAncestorListener(new AncestorListener() {
			
			public void ancestorRemoved(AncestorEvent e) {
				// table is null until the first edit. Focus is requested only if the table lacks
				// it, so removing the editor leaves keyboard focus on the table.
				if (table !=  null && !table.hasFocus()) {
				    table.requestFocusInWindow();
				}			}
			
			public void ancestorMoved(AncestorEvent e) {				
			}
			
			public void ancestorAdded(AncestorEvent e) {				
			}
		});
    	
    }
    
    public ELDateFieldSQL getField(){
    	return this.field;
    }
    
    private JTable table;

    // This method is called when a cell value is edited by the user.
    public Component getTableCellEditorComponent(JTable table, Object value,
	    boolean isSelected, int rowIndex, int colIndex) {
        // Configure the component with the specified value
        this.table = table;
        // The value must be a java.sql.Date or null; anything else makes the cast throw
        // ClassCastException.
        field.setValue((Date)value);
        
        return field;
    }

    // This method is called when editing is completed.
    // It must return the new value to be stored in the cell.
    public Object getCellEditorValue() {
        // The table reads this after fireEditingStopped.
        return field.getValue();
    }

    //
    // Implement the one method defined by ActionListener.
    //
    public void actionPerformed(ActionEvent e) {
        // Make the renderer reappear.
        fireEditingStopped();
    }

    //
    // Stops editing when an item state changes.
    //
    public void itemStateChanged(ItemEvent e) {
        stopCellEditing();
    }

	
}
