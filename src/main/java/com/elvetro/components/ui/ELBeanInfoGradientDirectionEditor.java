/*
 * Bean property editor that offers the four gradient directions as a fixed list of names. It
 * converts between those names, the int constants and the source text a builder writes. The three
 * arrays are parallel: index i holds the display name, value and initializer of one direction.
 */
package com.elvetro.components.ui;

import java.beans.PropertyEditorSupport;

public class ELBeanInfoGradientDirectionEditor extends PropertyEditorSupport {
    static String[] tagNames = {"Down", "Left to right", "Top left to bottom right", "Top right to bootom left"};
    static int[] tagValues = {ELGradientConstants.DOWN,
                              ELGradientConstants.LEFT_TO_RIGHT,
                              ELGradientConstants.TOP_LEFT_TO_BOTTOM_RIGHT,
                              ELGradientConstants.TOP_RIGHT_TO_BOTTOM_LEFT};
    static String[] javaInitStrings = {"ELGradientConstants.DOWN",
                                       "ELGradientConstants.LEFT_TO_RIGHT",
                                       "ELGradientConstants.TOP_LEFT_TO_BOTTOM_RIGHT",
                                       "ELGradientConstants.TOP_RIGHT_TO_BOTTOM_LEFT"};

    public ELBeanInfoGradientDirectionEditor() {

    }

    public String[] getTags() {
        return tagNames;
    }

    public String getJavaInitializationString() {
        // Values are compared as Integer; a value matching no constant gives null.
        Object value = getValue();
        for (int i = 0; i < tagValues.length; i++) {
            if (value.equals(new Integer(tagValues[i]))) {
                return javaInitStrings[i];
            }
        }
        return null;
    }

    public String getAsText() {
        Object value = getValue();
        for (int i = 0; i < tagValues.length; i++) {
            if (value.equals(new Integer(tagValues[i]))) {
                return tagNames[i];
            }
        }
        return null;
    }

    /**
     * Only an exact, case-sensitive display name is accepted; anything else throws
     * IllegalArgumentException and leaves the value unchanged.
     */
    public void setAsText(String s) throws IllegalArgumentException {
        for (int i = 0; i < tagNames.length; i++) {
            if (s.equals(tagNames[i])) {
                setValue(new Integer(tagValues[i]));
                return;
            }
        }
        throw new IllegalArgumentException();
    }
}
