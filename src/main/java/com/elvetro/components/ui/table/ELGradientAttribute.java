/*
 * Holds the settings for a two-color gradient: the start and end colors, a direction constant from
 * ELGradientConstants and a number of cycles. The no-argument constructor gives a pale
 * lavender-to-near-white gradient running DOWN with one cycle.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELGradientConstants;

import java.awt.Color;

public class ELGradientAttribute {
	private Color gradientColor1;
	private Color gradientColor2;
	private int gradientDirection = ELGradientConstants.DOWN;
	private int numberOfCycles = 1;

	public ELGradientAttribute() {
		this(new Color(205, 205, 225), new Color(245, 245, 255), ELGradientConstants.DOWN, 1);
	}

	/**
	 * Stores all four values as given, with no checks, so null colors or a cycle count of zero or
	 * less are kept.
	 */
	public ELGradientAttribute(Color gradientColor1, Color gradientColor2, int gradientDirection, int numberOfCycles) {
		this.gradientColor1 = gradientColor1;
		this.gradientColor2 = gradientColor2;
		this.gradientDirection = gradientDirection;
		this.numberOfCycles = numberOfCycles;
	}

	public Color getGradientColor1() {
		return gradientColor1;
	}

	public void setGradientColor1(Color gradientColor1) {
		this.gradientColor1 = gradientColor1;
	}

	public Color getGradientColor2() {
		return gradientColor2;
	}

	public void setGradientColor2(Color gradientColor2) {
		this.gradientColor2 = gradientColor2;
	}

	public int getGradientDirection() {
		return gradientDirection;
	}

	public void setGradientDirection(int gradientDirection) {
		this.gradientDirection = gradientDirection;
	}

	public int getNumberOfCycles() {
		return numberOfCycles;
	}

	public void setNumberOfCycles(int numberOfCycles) {
		this.numberOfCycles = numberOfCycles;
	}
}
