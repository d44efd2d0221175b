/*
 * Property editor for an int close-button policy that lets a tool offer three names, convert
 * between those names and Integer values, and write the matching constant as Java source. The
 * three static arrays are parallel: index i pairs a display name, a value and its source text, so
 * an entry added to one must be added to all.
 */
package com.elvetro.components.ui;

import java.beans.PropertyEditorSupport;

public class ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor extends PropertyEditorSupport {
	static String[] tagNames = {"Never", "Always", "When mouse entered"}; 
	static int[] tagValues = {ELTabbedPane.BUTTON_CLOSE_TAB_NEVER, ELTabbedPane.BUTTON_CLOSE_TAB_ALWAYS, ELTabbedPane.BUTTON_CLOSE_TAB_WHEN_MOUSE_ENTERED};
	static String[] javaInitStrings = {"ELTabbedPane.BUTTON_CLOSE_TAB_NEVER", "ELTabbedPane.BUTTON_CLOSE_TAB_ALWAYS", "ELTabbedPane.BUTTON_CLOSE_TAB_WHEN_MOUSE_ENTERED"}; 
	public ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor() {
		try { initialize();
		} catch (Exception ex) { ex.printStackTrace();
		}
	}

	public String[] getTags() {
		return ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagNames;
	}

	/**
	 * Matching uses Integer.equals, so the value must be an Integer; an Integer equal to
	 * BUTTON_CLOSE_TAB_WHEN_MOUSE_ENTERED yields the third string, and an unlisted number yields
	 * null.
	 */
	public String getJavaInitializationString() {
		Object value = this.getValue(); 	
		for (int i = 0; i < ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagValues.length; i++) {
		if (value.equals(new Integer(ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagValues[i]))) {
		return ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.javaInitStrings[i];
		}
		}
		return null;
	}

	public String getAsText() {
		Object value = this.getValue(); 	
		for (int i = 0; i < ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagValues.length; i++) {
		if (value.equals(new Integer(ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagValues[i]))) {
		return ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagNames[i];
		}
		}
		return null;
	}

	/**
	 * Matching is exact and case-sensitive: "Always" stores the Integer at index 1, while "always"
	 * throws IllegalArgumentException and leaves the value unchanged.
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagNames.length; i++) {
		if (text.equals(ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagNames[i])) {
		this.setValue(new Integer(ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor.tagValues[i])); 
		return;
		}
		}
		throw new IllegalArgumentException();
	}

	private void initialize() throws Exception {
	}

}
