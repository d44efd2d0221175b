/*
 * Callback contract for code that reacts when a formatted text field loses focus; it receives that
 * field and returns a boolean whose meaning is left to the caller.
 */
package com.elvetro.components.ui;

import javax.swing.JFormattedTextField;

/*
com.elvetro.components.ui.FocusLostListener
--------------------------------------------

A listener that allows the implementing object to be notified
when a JFormattedTextField with this listener registered loses focus.

Methods summary:
----------------

public abstract boolean focusLost(JFormattedTextField jtextfield)

	The action to be performed when a JFormattedTextField loses focus.

	Parameters:

		jtextfield - the JFormattedTextField that lost focus
*/


// FocusLostListener interface
public  interface FocusLostListener {
	public abstract boolean focusLost(JFormattedTextField jtextfield);
}
