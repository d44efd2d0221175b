/*
 * Flat icon button that paints itself: a mouse listener sets a hover flag and repaints, and paint
 * chooses a plain, hover or pressed gradient fill behind a centred icon.
 */
package com.elvetro.components.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;

class HoverButton extends JButton {

  /**
   * Written only by the mouse listener below; paint reads it to choose the hover gradient.
   */
  private boolean hovered = false;

  public HoverButton() {

    addMouseListener(new MouseListener() {

      public void mouseClicked(MouseEvent e) { }

      public void mouseEntered(MouseEvent e) {
        hovered = true;
        repaint();
      }

      public void mouseExited(MouseEvent e) {
       hovered = false;
       repaint();
      }

      public void mousePressed(MouseEvent e) { }

      public void mouseReleased(MouseEvent e) { }

    });
  }

  @Override
  public Dimension getPreferredSize() {
    Icon icon = getIcon();
    if (icon != null) {
      // Icon size plus one pixel per side, e.g. a 16x16 icon gives 18x18; with no icon the size is
      // a fixed 16x16.
      return(new Dimension(icon.getIconWidth()+2, icon.getIconHeight()+2));
    } else {
      return(new Dimension(16, 16));
    }
  }

  public Dimension getMinimumSize() {
    return(getPreferredSize());
  }

  public Dimension getMaximumSize() {
    return(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
  }

  @Override
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    int w = getSize().width;
    int h = getSize().height;
    boolean isPressed = getModel().isPressed();
    boolean isEnabled = isEnabled();

    if (isPressed && isEnabled) {
      g.setColor(Color.gray);
      // Cyclic gradient that reaches white at half height and mirrors back, so both edges show the
      // background; the hover case reverses the colours.
      g2.setPaint(new GradientPaint(0,0,getBackground(),0, h/2, Color.white,true));
    } else if (hovered && isEnabled) {
      g2.setPaint(new GradientPaint(0,0,Color.white,0, h/2, getBackground(),true));
    } else {
      g.setColor(getBackground());
    }

    g.fillRect(0, 0, w, h);
    Icon icon = getIcon();
    if (isEnabled == false) {
      // Set after the fill, so only the icon is drawn at half opacity.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    }
    if (icon != null) {
      int iconW = icon.getIconWidth();
      int iconH = icon.getIconHeight();
      // Centres the icon: an 18-pixel-wide button with a 16-pixel icon draws it at x = 1.
      icon.paintIcon(this, g, (w-iconW)/2, (h-iconH)/2);
    }
  }
}
