/*
 * Callback contract for code that reacts when a formatted text field gains focus; the field is
 * passed in, so one implementation can serve several fields.
 */
package com.elvetro.components.ui;

import javax.swing.JFormattedTextField;

/*
com.elvetro.components.ui.FocusGainedListener
--------------------------------------------

A listener that allows the implementing object to be notified
when a JFormattedTextField with this listener registered gains focus.

Methods summary:
----------------

public abstract void Focusin(JFormattedTextField jtextfield)

	The action to be performed when a JFormattedTextField gains focus.

	Parameters:

		jtextfield - the JFormattedTextField that gained focus
*/


// FocusGainedListener interface
public  interface FocusGainedListener {
	public abstract void Focusin(JFormattedTextField jtextfield);
}
