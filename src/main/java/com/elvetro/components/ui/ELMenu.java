package com.elvetro.components.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Collapsible menu for ELMenuBar: a gradient caption (icon and text in a label)
 * which opens and closes the gradient body below it when clicked.
 * The body holds what is added to the menu. The gradient of this panel is
 * the gradient of the body.
 *
 */
public class ELMenu extends ELPanel {

	// The body opens and closes at once.
	public static final int NO_ANIMATION = 0;
	// The body slides open and closed.
	public static final int SLIDE_ANIMATION = 1;

	// Step in per cent of the body height for each frame of the slide.
	private static final int SLIDE_STEP = 20;

	// The caption, which opens and closes the menu when clicked.
	private Caption caption;
	// The label with icon and text in the caption.
	private JLabel labelCaption;
	// Holds what is added to the menu.
	private JPanel body;
	// Whether the menu is opened, or is opening.
	private boolean opened = true;
	// Per cent of the body height which is shown.
	private int openedPercent = 100;
	// One of NO_ANIMATION and SLIDE_ANIMATION.
	private int animationType = NO_ANIMATION;
	// Whether the caption shows its colors swapped while the mouse is over it.
	private boolean captionAnimated = true;
	// Width given by the menuBar, 0 or less for the width of the contents.
	private int preferredWidth = 0;
	// Paint of the body which replaces its gradient, or null.
	private GradientPaint bodyPaint;
	// Frames of the slide.
	private Timer slideTimer;

	/**
	 *  No-argument constructor
	 */
	public ELMenu() {
		this(null, "");
	}
	/**
	 * Creates the menu with the given caption.
	 *
	 * @param caption text of the caption
	 */
	public ELMenu(String caption) {
		this(null, caption);
	}
	/**
	 * Creates the menu with the given caption.
	 *
	 * @param icon icon of the caption
	 * @param caption text of the caption
	 */
	public ELMenu(ImageIcon icon, String caption) {
		super();
		setLayout(new BorderLayout());
		this.caption = new Caption();
		this.caption.setGradientColor1(new Color(170, 170, 225));
		this.caption.setGradientColor2(new Color(240, 240, 255));
		this.caption.setGradientDirection(LEFT_TO_RIGHT);
		super.addImpl(this.caption, BorderLayout.NORTH, -1);
		JLabel label = new JLabel(caption, icon, JLabel.LEADING);
		label.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		setLabelCaption(label);
		JPanel body = new JPanel(new GridLayout(0, 1));
		body.setOpaque(false);
		body.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		super.addImpl(body, BorderLayout.CENTER, -1);
		this.body = body;
		slideTimer = new Timer(30, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				slide();
			}
		});
	}
	/**
	 * Adds to the body what is added to the menu.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		body.add(comp, constraints, index);
		heightChanged();
	}
	/**
	 * Removes the component from the body, or from the menu.
	 */
	public void remove(Component comp) {
		if (comp.getParent() == body) {
			body.remove(comp);
			heightChanged();
		} else {
			super.remove(comp);
		}
	}
	/**
	 * The height of the caption and of the shown part of the body,
	 * the width given by setPreferredWidth if it is more than 0.
	 */
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (body.isVisible()) {
			size.height -= body.getPreferredSize().height * (100 - openedPercent) / 100;
		}
		if (preferredWidth > 0) {
			size.width = preferredWidth;
		}
		return size;
	}
	/**
	 * Method shows the new height of the menu and lets the menuBar follow it.
	 */
	private void heightChanged() {
		body.setVisible(openedPercent > 0);
		revalidate();
		repaint();
		if (getParent() instanceof ELMenuBar) {
			((ELMenuBar)getParent()).updatePanelHeight();
		}
	}
	/**
	 * Method moves the slide by one frame towards the opened or closed menu.
	 */
	private void slide() {
		openedPercent = Math.max(0, Math.min(100, openedPercent + (opened ? SLIDE_STEP : -SLIDE_STEP)));
		if (openedPercent == 0 || openedPercent == 100) {
			slideTimer.stop();
		}
		heightChanged();
	}
	/**
	 * Getter for property opened.
	 *
	 * @return true if the menu is opened or opening
	 */
	public boolean isOpened() {
		return opened;
	}
	/**
	 * Setter for property opened. Opens or closes the body,
	 * sliding if the animation type is SLIDE_ANIMATION.
	 *
	 * @param opened true to open the menu
	 */
	public void setOpened(boolean opened) {
		if (this.opened == opened) return;
		this.opened = opened;
		if (animationType == SLIDE_ANIMATION) {
			slideTimer.start();
		} else {
			openedPercent = opened ? 100 : 0;
			heightChanged();
		}
	}
	/**
	 * Getter for property animationType.
	 *
	 * @return NO_ANIMATION or SLIDE_ANIMATION
	 */
	public int getAnimationType() {
		return animationType;
	}
	/**
	 * Setter for property animationType.
	 *
	 * @param animationType NO_ANIMATION or SLIDE_ANIMATION
	 */
	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}
	/**
	 * Setter for property preferredWidth, the width the menuBar gives the menu.
	 * A width of 0 or less leaves the width to the contents.
	 *
	 * @param width new preferred width
	 */
	public void setPreferredWidth(int width) {
		preferredWidth = width;
		revalidate();
	}
	/**
	 * Paints the body gradient, or the paint set by setBodyGradientPaint.
	 */
	protected void paintComponent(Graphics g) {
		if (bodyPaint == null) {
			super.paintComponent(g);
			return;
		}
		((Graphics2D)g).setPaint(bodyPaint);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	public Color getBodyGradientColor1() {
		return getGradientColor1();
	}

	public void setBodyGradientColor1(Color color) {
		setGradientColor1(color);
	}

	public Color getBodyGradientColor2() {
		return getGradientColor2();
	}

	public void setBodyGradientColor2(Color color) {
		setGradientColor2(color);
	}

	public int getBodyGradientDirection() {
		return getGradientDirection();
	}

	/**
	 * Sets the direction of the body gradient, which replaces the paint of setBodyGradientPaint.
	 */
	public void setBodyGradientDirection(int direction) {
		bodyPaint = null;
		setGradientDirection(direction);
	}

	public int getBodyNumberOfCycles() {
		return getNumberOfCycles();
	}

	/**
	 * Sets the number of cycles of the body gradient, which replaces the paint of setBodyGradientPaint.
	 */
	public void setBodyNumberOfCycles(int cycles) {
		bodyPaint = null;
		setNumberOfCycles(cycles);
	}

	/**
	 * Paints the body with the given paint instead of its gradient.
	 */
	public void setBodyGradientPaint(GradientPaint paint) {
		bodyPaint = paint;
		repaint();
	}

	public boolean isCaptionAnimated() {
		return captionAnimated;
	}

	/**
	 * Sets whether the caption shows its colors swapped while the mouse is over it.
	 */
	public void setCaptionAnimated(boolean animated) {
		captionAnimated = animated;
	}

	public Color getCaptionGradientColor1() {
		return caption.getGradientColor1();
	}

	public void setCaptionGradientColor1(Color color) {
		caption.setGradientColor1(color);
	}

	public Color getCaptionGradientColor2() {
		return caption.getGradientColor2();
	}

	public void setCaptionGradientColor2(Color color) {
		caption.setGradientColor2(color);
	}

	public int getCaptionGradientDirection() {
		return caption.getGradientDirection();
	}

	/**
	 * Sets the direction of the caption gradient, which replaces the paint of setCaptionGradientPaint.
	 */
	public void setCaptionGradientDirection(int direction) {
		caption.paint = null;
		caption.setGradientDirection(direction);
	}

	public int getCaptionNumberOfCycles() {
		return caption.getNumberOfCycles();
	}

	/**
	 * Sets the number of cycles of the caption gradient, which replaces the paint of setCaptionGradientPaint.
	 */
	public void setCaptionNumberOfCycles(int cycles) {
		caption.paint = null;
		caption.setNumberOfCycles(cycles);
	}

	/**
	 * Paints the caption with the given paint instead of its gradient.
	 */
	public void setCaptionGradientPaint(GradientPaint paint) {
		caption.paint = paint;
		caption.repaint();
	}

	public String getCaptionText() {
		return labelCaption.getText();
	}

	public void setCaptionText(String text) {
		labelCaption.setText(text);
		heightChanged();
	}

	public ImageIcon getIconCaption() {
		return (ImageIcon)labelCaption.getIcon();
	}

	public void setIconCaption(ImageIcon icon) {
		labelCaption.setIcon(icon);
		heightChanged();
	}

	public JLabel getLabelCaption() {
		return labelCaption;
	}

	/**
	 * Puts the given label in the caption in place of the current one.
	 */
	public void setLabelCaption(JLabel label) {
		if (labelCaption != null) {
			caption.remove(labelCaption);
		}
		labelCaption = label;
		caption.add(label, BorderLayout.CENTER);
		if (body != null) {
			heightChanged();
		}
	}

	/**
	 * The caption: a gradient panel which opens and closes the menu when clicked.
	 */
	private class Caption extends ELPanel {
		// Paint which replaces the gradient, or null.
		GradientPaint paint;
		// Whether the mouse is over the caption.
		boolean rollover;

		Caption() {
			super();
			setLayout(new BorderLayout());
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					setOpened(!isOpened());
				}
				public void mouseEntered(MouseEvent e) {
					rollover = true;
					repaint();
				}
				public void mouseExited(MouseEvent e) {
					rollover = false;
					repaint();
				}
			});
		}

		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D)g;
			if (paint != null) {
				g2.setPaint(paint);
			} else if (rollover && captionAnimated) {
				g2.setPaint(ELGradientRectangle.createGradient(getGradientColor2(), getGradientColor1(),
						getGradientDirection(), getNumberOfCycles(), 0, 0, getWidth(), getHeight()));
			} else {
				super.paintComponent(g);
				return;
			}
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
