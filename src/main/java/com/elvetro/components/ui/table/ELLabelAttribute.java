package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELGradientConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * This class represents a general object for defining the appearance of a component
 * with a background with the foreground value and the text.
 * Components that use this class as their attributes to format their look, are: <UL><LI>
 * {@link ELTableColumn}</LI><LI>
 * {@link ELGroupAttribute}</LI></UL>
 * 
 * @see ELGroupAttribute
 * @see ELTableColumn
 * 
 */
public class ELLabelAttribute {
	
	/**
	 * The label's font
	 */
	private Font font;
	
	/**
	 * The label's foreground attribute
	 */
	private ELGradientAttribute foregroundAttribute;
	
	/**
	 * The label's background attribute
	 */
	private ELGradientAttribute backgroundAttribute;

	/**
	 * Constructor
	 */
	public ELLabelAttribute() {
		this(new Font("Dialog", Font.BOLD, 11), //$NON-NLS-1$
				new ELGradientAttribute(new Color(0,0,255), new Color(255,0,0), ELGradientConstants.LEFT_TO_RIGHT, 2),
				new ELGradientAttribute());
	}

	/**
	 * Constructor
	 * 
	 * @param font The label's font
	 * @param foregroundAttribute The label's foreground attributes 
	 * @param backgroundAttribute The label's background attributes
	 */
	public ELLabelAttribute(Font font, ELGradientAttribute foregroundAttribute, ELGradientAttribute backgroundAttribute) {
		this.font = font;
		this.foregroundAttribute = foregroundAttribute; 
		this.backgroundAttribute = backgroundAttribute;
	}
	
	/**
	 * Gets the label's font
	 * 
	 * @return The font object that describes the label's font 
	 */
	public Font getFont() {
		return font;
	}
	
	/**
	 * Sets the label's font
	 * 
	 * @param font The label's font
	 */
	public void setFont(Font font) {
		this.font = font;
	}
	
	/**
	 * Gets the label's foreground attributes
	 * 
	 * @return The label's foreground attributes (including the gradient attributes)
	 */
	public ELGradientAttribute getForegroundAttribute() {
		return foregroundAttribute;
	}
	
	/**
	 * Sets the foreground's attributes
	 * 
	 * @param foregroundAttribute The foreground's attributes to set
	 */
	public void setForegroundAttribute(ELGradientAttribute foregroundAttribute) {
		this.foregroundAttribute = foregroundAttribute;
	}
	
	/**
	 * Gets the background's attribute
	 * 
	 * @return The label's background's attribute (including the gradient attributes)
	 */
	public ELGradientAttribute getBackgroundAttribute() {
		return backgroundAttribute;
	}
	
	/**
	 * Sets the background's attribute
	 * 
	 * @param backgroundAttribute The background's attributes to be set (including the gradient attributes)
	 */
	public void setBackgroundAttribute(ELGradientAttribute backgroundAttribute) {
		this.backgroundAttribute = backgroundAttribute;
	}
}
