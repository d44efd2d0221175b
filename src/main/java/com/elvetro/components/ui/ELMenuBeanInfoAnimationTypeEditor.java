/*
 * Property editor that lets a bean builder choose ELMenu's animation type by name. getTags offers
 * the names, setAsText maps a chosen name to its int value, and getAsText and
 * getJavaInitializationString map the current value back through the same index.
 */
package com.elvetro.components.ui;

import java.beans.PropertyEditorSupport;

public class ELMenuBeanInfoAnimationTypeEditor extends PropertyEditorSupport {
	/**
	 * The three arrays are parallel: index i gives one tag's name, int value and source
	 * expression, so they must keep the same length and order.
	 */
	static String[] tagNames = {"None", "Slide"}; 
	static int[] tagValues = {ELMenu.NO_ANIMATION, ELMenu.SLIDE_ANIMATION};
	static String[] javaInitStrings = {"ELMenu.NO_ANIMATION", "ELMenu.SLIDE_ANIMATION"}; 
	public ELMenuBeanInfoAnimationTypeEditor() {
		try { initialize();
		} catch (Exception ex) { ex.printStackTrace();
		}
	}

	public String[] getTags() {
		return ELMenuBeanInfoAnimationTypeEditor.tagNames;
	}

	public String getJavaInitializationString() {
		Object value = this.getValue(); 	
		for (int i = 0; i < ELMenuBeanInfoAnimationTypeEditor.tagValues.length; i++) {
		// Compares against boxed Integers, so a value matching no entry, such as 5, falls through
		// to null.
		if (value.equals(new Integer(ELMenuBeanInfoAnimationTypeEditor.tagValues[i]))) {
		return ELMenuBeanInfoAnimationTypeEditor.javaInitStrings[i];
		}
		}
		return null;
	}

	public String getAsText() {
		Object value = this.getValue(); 	
		for (int i = 0; i < ELMenuBeanInfoAnimationTypeEditor.tagValues.length; i++) {
		if (value.equals(new Integer(ELMenuBeanInfoAnimationTypeEditor.tagValues[i]))) {
		return ELMenuBeanInfoAnimationTypeEditor.tagNames[i];
		}
		}
		return null;
	}

	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < ELMenuBeanInfoAnimationTypeEditor.tagNames.length; i++) {
		if (text.equals(ELMenuBeanInfoAnimationTypeEditor.tagNames[i])) {
		this.setValue(new Integer(ELMenuBeanInfoAnimationTypeEditor.tagValues[i])); 
		return;
		}
		}
		// Thrown for any text other than exactly "None" or "Slide"; matching is case-sensitive.
		throw new IllegalArgumentException();
	}

	private void initialize() throws Exception {
	}

}
