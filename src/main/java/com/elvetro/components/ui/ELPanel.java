package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * JPanel which paints a two-colour gradient behind its children.
 * The gradient settings are kept in an ELPanelModel.
 *
 */
public class ELPanel extends JPanel implements ELGradientConstants {

	// Gradient settings of the panel.
	private ELPanelModel panelModel = new ELPanelModel();

	/**
	 *  No-argument constructor
	 */
	public ELPanel() {
		super();
	}

	/**
	 * Creates the panel with the given gradient.
	 *
	 * @param color1 first color
	 * @param color2 second color
	 * @param direction one of ELGradientConstants
	 * @param cycles number of cycles
	 */
	public ELPanel(Color color1, Color color2, int direction, int cycles) {
		this();
		setGradientColor1(color1);
		setGradientColor2(color2);
		setGradientDirection(direction);
		setNumberOfCycles(cycles);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Insets i = getBorder() == null ? getInsets() : getBorder().getBorderInsets(this);
		int width = getWidth() - i.left - i.right;
		int height = getHeight() - i.top - i.bottom;
		g2.setPaint(ELGradientRectangle.createGradient(getGradientColor1(), getGradientColor2(),
				getGradientDirection(), getNumberOfCycles(), i.left, i.top, width, height));
		g2.fillRect(i.left, i.top, width, height);
	}

	public ELPanelModel getPanelModel() {
		return panelModel;
	}

	public void setPanelModel(ELPanelModel model) {
		panelModel = model;
		repaint();
	}

	public Color getGradientColor1() {
		return panelModel.getGradientColor1();
	}

	public void setGradientColor1(Color color) {
		panelModel.setGradientColor1(color);
		repaint();
	}

	public Color getGradientColor2() {
		return panelModel.getGradientColor2();
	}

	public void setGradientColor2(Color color) {
		panelModel.setGradientColor2(color);
		repaint();
	}

	public int getGradientDirection() {
		return panelModel.getGradientDirection();
	}

	public void setGradientDirection(int direction) {
		panelModel.setGradientDirection(direction);
		repaint();
	}

	public int getNumberOfCycles() {
		return panelModel.getNumberOfCycles();
	}

	public void setNumberOfCycles(int cycles) {
		panelModel.setNumberOfCycles(cycles);
		repaint();
	}
}
