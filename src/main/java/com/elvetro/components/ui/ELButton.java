package com.elvetro.components.ui;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import com.elvetro.components.plaf.basic.BasicELButtonUI;

/**
 * JButton like component: a rounded, shadowed button with gradient faces,
 * which animates a gradient while the mouse is over it.
 * It is painted by its UI delegate, by default BasicELButtonUI.
 *
 */
public class ELButton extends JButton {

	// The first color of the face gradient while the button is pressed or animated.
	private Color activeGradientColor1 = new Color(255, 240, 200);
	// The second color of the face gradient while the button is pressed or animated.
	private Color activeGradientColor2 = new Color(240, 190, 110);
	// The first color of the gradient turning round the rim while the mouse is over the button.
	private Color animateGradientColor1 = Color.WHITE;
	// The second color of the gradient turning round the rim while the mouse is over the button.
	private Color animateGradientColor2 = new Color(120, 120, 200);
	// The width of the arcs at the corners.
	private int arcX = 12;
	// The height of the arcs at the corners.
	private int arcY = 12;
	// The offset in pixels of the shadow below and right of the button.
	private int depth = 3;
	// The color of the outline of the shadow while the button has the focus.
	private Color focusColor = new Color(80, 80, 200);
	// The color of the rim between the outer and the inner rectangle.
	private Color highlightInnerColor = new Color(160, 160, 200);
	// The color of the highlight at the top left of the button.
	private Color highlightOuterColor = Color.WHITE;
	// The first color of the face gradient.
	private Color innerGradientColor1 = new Color(250, 250, 255);
	// The second color of the face gradient.
	private Color innerGradientColor2 = new Color(200, 200, 230);
	// The width in pixels of the rim around the face.
	private int innerInset = 2;
	// The color of the shadow.
	private Color shadowInnerColor = new Color(120, 120, 140);
	// The color of the outline of the shadow while the button has no focus.
	private Color shadowOuterColor = new Color(170, 170, 190);
	// The name of our UI delegate class.
	private static final String uiClassKey = "ELButtonUI";
	/**
	 * Creates a button with no text and no icon.
	 */
	public ELButton() {
		super();
	}
	/**
	 * Returns the name of the UI class that implements the 
	 * L&F for this component.
	 *
	 * @return The string "ELButtonUI".
	 * @see JComponent#getUIClassID
	 */
	public String getUIClassID() {
		return uiClassKey;
	}
	/**
	 * Resets the UI property to a value from the current look and feel.
	 * JButton's constructor calls it before the fields of this class are set.
	 *
	 * @see JComponent#updateUI
	 */
	public void updateUI() {
		setUI(registerUIDelegate());
	}
	/**
	 * Returns the registred UI delegate.
	 * By default reads the UIManager for value of uiClassKey
	 * and if this value is <code>null</code> creates a BasicELButtonUI,
	 * one for each button, as the delegate keeps the state of its button.
	 */
	protected ComponentUI registerUIDelegate() {
		ComponentUI delegate = (ComponentUI)UIManager.get(uiClassKey);
		if (delegate == null) {
			delegate = BasicELButtonUI.createUI(this);
		}
		return delegate;
	}

	/**
	 * Getter for property activeGradientColor1, the first color of the face gradient while the button is pressed or animated.
	 *
	 * @return Value of property activeGradientColor1.
	 */
	public Color getActiveGradientColor1() {
		return activeGradientColor1;
	}

	/**
	 * Setter for property activeGradientColor1.
	 *
	 * @param activeGradientColor1 New value of property activeGradientColor1.
	 */
	public void setActiveGradientColor1(Color activeGradientColor1) {
		this.activeGradientColor1 = activeGradientColor1;
		repaint();
	}

	/**
	 * Getter for property activeGradientColor2, the second color of the face gradient while the button is pressed or animated.
	 *
	 * @return Value of property activeGradientColor2.
	 */
	public Color getActiveGradientColor2() {
		return activeGradientColor2;
	}

	/**
	 * Setter for property activeGradientColor2.
	 *
	 * @param activeGradientColor2 New value of property activeGradientColor2.
	 */
	public void setActiveGradientColor2(Color activeGradientColor2) {
		this.activeGradientColor2 = activeGradientColor2;
		repaint();
	}

	/**
	 * Getter for property animateGradientColor1, the first color of the gradient turning round the rim while the mouse is over the button.
	 *
	 * @return Value of property animateGradientColor1.
	 */
	public Color getAnimateGradientColor1() {
		return animateGradientColor1;
	}

	/**
	 * Setter for property animateGradientColor1.
	 *
	 * @param animateGradientColor1 New value of property animateGradientColor1.
	 */
	public void setAnimateGradientColor1(Color animateGradientColor1) {
		this.animateGradientColor1 = animateGradientColor1;
		repaint();
	}

	/**
	 * Getter for property animateGradientColor2, the second color of the gradient turning round the rim while the mouse is over the button.
	 *
	 * @return Value of property animateGradientColor2.
	 */
	public Color getAnimateGradientColor2() {
		return animateGradientColor2;
	}

	/**
	 * Setter for property animateGradientColor2.
	 *
	 * @param animateGradientColor2 New value of property animateGradientColor2.
	 */
	public void setAnimateGradientColor2(Color animateGradientColor2) {
		this.animateGradientColor2 = animateGradientColor2;
		repaint();
	}

	/**
	 * Getter for property arcX, the width of the arcs at the corners.
	 *
	 * @return Value of property arcX.
	 */
	public int getArcX() {
		return arcX;
	}

	/**
	 * Setter for property arcX.
	 *
	 * @param arcX New value of property arcX.
	 */
	public void setArcX(int arcX) {
		this.arcX = arcX;
		repaint();
	}

	/**
	 * Getter for property arcY, the height of the arcs at the corners.
	 *
	 * @return Value of property arcY.
	 */
	public int getArcY() {
		return arcY;
	}

	/**
	 * Setter for property arcY.
	 *
	 * @param arcY New value of property arcY.
	 */
	public void setArcY(int arcY) {
		this.arcY = arcY;
		repaint();
	}

	/**
	 * Getter for property depth, the offset in pixels of the shadow below and right of the button.
	 *
	 * @return Value of property depth.
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 * Setter for property depth.
	 *
	 * @param depth New value of property depth.
	 */
	public void setDepth(int depth) {
		this.depth = depth;
		repaint();
	}

	/**
	 * Getter for property focusColor, the color of the outline of the shadow while the button has the focus.
	 *
	 * @return Value of property focusColor.
	 */
	public Color getFocusColor() {
		return focusColor;
	}

	/**
	 * Setter for property focusColor.
	 *
	 * @param focusColor New value of property focusColor.
	 */
	public void setFocusColor(Color focusColor) {
		this.focusColor = focusColor;
		repaint();
	}

	/**
	 * Getter for property highlightInnerColor, the color of the rim between the outer and the inner rectangle.
	 *
	 * @return Value of property highlightInnerColor.
	 */
	public Color getHighlightInnerColor() {
		return highlightInnerColor;
	}

	/**
	 * Setter for property highlightInnerColor.
	 *
	 * @param highlightInnerColor New value of property highlightInnerColor.
	 */
	public void setHighlightInnerColor(Color highlightInnerColor) {
		this.highlightInnerColor = highlightInnerColor;
		repaint();
	}

	/**
	 * Getter for property highlightOuterColor, the color of the highlight at the top left of the button.
	 *
	 * @return Value of property highlightOuterColor.
	 */
	public Color getHighlightOuterColor() {
		return highlightOuterColor;
	}

	/**
	 * Setter for property highlightOuterColor.
	 *
	 * @param highlightOuterColor New value of property highlightOuterColor.
	 */
	public void setHighlightOuterColor(Color highlightOuterColor) {
		this.highlightOuterColor = highlightOuterColor;
		repaint();
	}

	/**
	 * Getter for property innerGradientColor1, the first color of the face gradient.
	 *
	 * @return Value of property innerGradientColor1.
	 */
	public Color getInnerGradientColor1() {
		return innerGradientColor1;
	}

	/**
	 * Setter for property innerGradientColor1.
	 *
	 * @param innerGradientColor1 New value of property innerGradientColor1.
	 */
	public void setInnerGradientColor1(Color innerGradientColor1) {
		this.innerGradientColor1 = innerGradientColor1;
		repaint();
	}

	/**
	 * Getter for property innerGradientColor2, the second color of the face gradient.
	 *
	 * @return Value of property innerGradientColor2.
	 */
	public Color getInnerGradientColor2() {
		return innerGradientColor2;
	}

	/**
	 * Setter for property innerGradientColor2.
	 *
	 * @param innerGradientColor2 New value of property innerGradientColor2.
	 */
	public void setInnerGradientColor2(Color innerGradientColor2) {
		this.innerGradientColor2 = innerGradientColor2;
		repaint();
	}

	/**
	 * Getter for property innerInset, the width in pixels of the rim around the face.
	 *
	 * @return Value of property innerInset.
	 */
	public int getInnerInset() {
		return innerInset;
	}

	/**
	 * Setter for property innerInset.
	 *
	 * @param innerInset New value of property innerInset.
	 */
	public void setInnerInset(int innerInset) {
		this.innerInset = innerInset;
		repaint();
	}

	/**
	 * Getter for property shadowInnerColor, the color of the shadow.
	 *
	 * @return Value of property shadowInnerColor.
	 */
	public Color getShadowInnerColor() {
		return shadowInnerColor;
	}

	/**
	 * Setter for property shadowInnerColor.
	 *
	 * @param shadowInnerColor New value of property shadowInnerColor.
	 */
	public void setShadowInnerColor(Color shadowInnerColor) {
		this.shadowInnerColor = shadowInnerColor;
		repaint();
	}

	/**
	 * Getter for property shadowOuterColor, the color of the outline of the shadow while the button has no focus.
	 *
	 * @return Value of property shadowOuterColor.
	 */
	public Color getShadowOuterColor() {
		return shadowOuterColor;
	}

	/**
	 * Setter for property shadowOuterColor.
	 *
	 * @param shadowOuterColor New value of property shadowOuterColor.
	 */
	public void setShadowOuterColor(Color shadowOuterColor) {
		this.shadowOuterColor = shadowOuterColor;
		repaint();
	}
}
