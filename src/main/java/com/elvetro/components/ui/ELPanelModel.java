package com.elvetro.components.ui;

import java.awt.Color;

/**
 * The gradient settings of an ELPanel: the two colors, the direction
 * (one of ELGradientConstants) and the number of cycles.
 * A model taken from one panel and set on another gives the second panel the look of the first.
 */
public class ELPanelModel {

	// First color of the gradient.
	private Color gradientColor1 = new Color(217, 217, 250);
	// Second color of the gradient.
	private Color gradientColor2 = new Color(247, 247, 255);
	// Direction of the gradient, see ELGradientConstants.
	private int gradientDirection = ELGradientConstants.DOWN;
	// The gradient span is divided by the number of cycles.
	private int numberOfCycles = 1;

	/**
	 *  No-argument constructor
	 */
	public ELPanelModel() {
	}

	public Color getGradientColor1() {
		return gradientColor1;
	}

	public void setGradientColor1(Color color) {
		gradientColor1 = color;
	}

	public Color getGradientColor2() {
		return gradientColor2;
	}

	public void setGradientColor2(Color color) {
		gradientColor2 = color;
	}

	public int getGradientDirection() {
		return gradientDirection;
	}

	public void setGradientDirection(int direction) {
		gradientDirection = direction;
	}

	public int getNumberOfCycles() {
		return numberOfCycles;
	}

	public void setNumberOfCycles(int cycles) {
		numberOfCycles = (cycles < 1) ? numberOfCycles : cycles;
	}
}
