/*
 * Property editor that maps the four tab placement names Top, Bottom, Left and Right to the
 * matching ELTabbedPane int constants and to their source text. It keeps three parallel arrays
 * that are indexed together, the same way the close-tab policy editor does.
 */
package com.elvetro.components.ui;

import java.beans.PropertyEditorSupport;

public class ELTabbedPaneBeanInfoTabPlacementEditor extends PropertyEditorSupport {
	static String[] tagNames = {"Top", "Bottom", "Left", "Right"}; 
	static int[] tagValues = {ELTabbedPane.TOP, ELTabbedPane.BOTTOM, ELTabbedPane.LEFT, ELTabbedPane.RIGHT};
	static String[] javaInitStrings = {"ELTabbedPane.TOP", "ELTabbedPane.BOTTOM", "ELTabbedPane.LEFT", "ELTabbedPane.RIGHT"}; 
	public ELTabbedPaneBeanInfoTabPlacementEditor() {
		try { initialize();
		} catch (Exception ex) { ex.printStackTrace();
		}
	}

	public String[] getTags() {
		return ELTabbedPaneBeanInfoTabPlacementEditor.tagNames;
	}

	/**
	 * Returns the constant's source text, for example "ELTabbedPane.LEFT" when the value equals
	 * ELTabbedPane.LEFT, and null for any value outside the four.
	 */
	public String getJavaInitializationString() {
		Object value = this.getValue(); 	
		for (int i = 0; i < ELTabbedPaneBeanInfoTabPlacementEditor.tagValues.length; i++) {
		if (value.equals(new Integer(ELTabbedPaneBeanInfoTabPlacementEditor.tagValues[i]))) {
		return ELTabbedPaneBeanInfoTabPlacementEditor.javaInitStrings[i];
		}
		}
		return null;
	}

	public String getAsText() {
		Object value = this.getValue(); 	
		for (int i = 0; i < ELTabbedPaneBeanInfoTabPlacementEditor.tagValues.length; i++) {
		if (value.equals(new Integer(ELTabbedPaneBeanInfoTabPlacementEditor.tagValues[i]))) {
		return ELTabbedPaneBeanInfoTabPlacementEditor.tagNames[i];
		}
		}
		return null;
	}

	/**
	 * The text must match a tag exactly: "Right" stores ELTabbedPane.RIGHT as an Integer, and any
	 * other text throws IllegalArgumentException.
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < ELTabbedPaneBeanInfoTabPlacementEditor.tagNames.length; i++) {
		if (text.equals(ELTabbedPaneBeanInfoTabPlacementEditor.tagNames[i])) {
		this.setValue(new Integer(ELTabbedPaneBeanInfoTabPlacementEditor.tagValues[i])); 
		return;
		}
		}
		throw new IllegalArgumentException();
	}

	private void initialize() throws Exception {
	}

}
