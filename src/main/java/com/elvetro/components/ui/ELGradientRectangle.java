/*
 * Swing component that fills its inner area with a two-colour gradient and also serves as a list
 * cell renderer that shows a solid colour swatch. The setters store colours, orientation, divisor,
 * split point or a custom paint, then repaint. fillMode records which setter chose the drawing
 * path, so setNumberOfCycles or setGradientDirection cancels an earlier split or custom mode. paintComponent
 * reads all of this state on every paint and works inside the border insets. Listeners repaint on
 * resize and on focus change, because the fill geometry and the optional frame depend on both.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * Component which fills its background by gradient.
 * The add(Component) method of this component does not add anything
 * and only returns the given component.
 * Component fills its background by gradient in four ways, which are set by orientation parameter.
 * For get current type of gradient fill, which used by component you can use
 * getGradientDirection() method. For change orientation of gradient fill you can use
 * setGradientDirection(int orientation) method.<br>
 * There are 4 types of orientations of gradient fill
 * available for this component (0 to 3).<br>
 * Using the horizontal orientation (0),
 * the top edge is the color 1 and is drawn to the color 2 as you move down.<br>
 * Using the vertical orientation (1),
 * the left edge is the color 1 and is drawn to the color 2 as you move across the component.<br>
 * Using the diagonal top-left to bottom-right orientation (2),
 * the top-left edge is the color 1 and is drawn to color 2 as you move towards the bottom-right.<br>
 * Using the diagonal top-right to bottom-left orientation (3),
 * the top-right edge is the color 1 and is drawn to color 2 as you move towards the bottom-left.<br>
 * The divisor shortens the gradient cycle, so the colors repeat that many times.
 * For get current divisor you can use getNumberOfCycles() method. Set new value of divisor you can use
 * setNumberOfCycles(int divisor) method.<br>
 * To set a gradient fill color, use the setGradientColor1() and setGradientColor2() methods.<br>
 * If either colour (color1 or color2) value is null, this component will repaint white
 * background filling with crossing light gray diagonals.<br>
 * A color split point can be set using the setSplitPercent(int splitPercent) method.
 * The default value, 50, represent a 50% blend of color1 and color2.
 */

public class ELGradientRectangle extends JComponent implements ELGradientConstants, ListCellRenderer {
  // 0 horizontal, 1 vertical, 2 diagonal top-left to bottom-right, 3 diagonal top-right to bottom-left
  int orientation = DOWN;
  /**
   * Used only while fillMode is 2, with its coordinates taken as given rather than offset by the
   * insets.
   */
  GradientPaint customPaint;
  Color color1;
  Color color2;
  // 0 cyclic gradient, 1 split at splitPercent, 2 custom paint
  int fillMode = 0;
  /**
   * Percentage of the width or height covered by the first half of the split fill in mode 1.
   */
  int splitPercent = 50;
  /**
   * The cyclic gradient ends at 1/divisor of the span, so it repeats: with h = 100 and divisor 4,
   * color2 is reached at 25 pixels.
   */
  int divisor = 1;
  boolean bordered = false;
  /**
   * The two borders below are applied only by getListCellRendererComponent, depending on
   * selection.
   */
  Border focusedBorder;
  Border unfocusedBorder;

  public ELGradientRectangle(Color color1, Color color2, int orientation, int divider) {
    focusedBorder = BorderFactory.createLineBorder(Color.black, 2);
    unfocusedBorder = BorderFactory.createLineBorder(Color.white, 2);
    this.color1 = color1;
    this.color2 = color2;
    // An orientation outside 0 to 3 falls back to 0; the divider is stored without the range check
    // that setNumberOfCycles applies.
    this.orientation = ((orientation >= DOWN) && (orientation <= TOP_RIGHT_TO_BOTTOM_LEFT)) ?
                       orientation : DOWN;
    this.divisor = divider;
    fillMode = 0;
    initListeners();
  }

  public ELGradientRectangle(Color color1, Color color2, int orientation) {
    this(color1, color2, orientation, 1);
  }

  public ELGradientRectangle(Color color1, Color color2) {
    this(color1, color2, DOWN, 1);
  }

  public ELGradientRectangle() {
    this(new Color(150,150,255),new Color(255,255,150),DOWN,1);
  }

  private void initListeners() {
    // Both listeners repaint because the diagonal end point depends on the size and the optional
    // frame depends on focus.
    setPreferredSize(new Dimension(17,17));
    addComponentListener(
      new ComponentListener() {
        public void componentHidden(ComponentEvent e) { }
        public void componentMoved(ComponentEvent e) { }

        public void componentResized(ComponentEvent e) {
          repaint();
        }
        public void componentShown(ComponentEvent e) { }
      }
    );
    addFocusListener(
      new FocusListener() {
        public void focusGained(FocusEvent e) {
          repaint();
        }

        public void focusLost(FocusEvent e) {
          repaint();
        }
      }
    );
  }

  public Component add(Component comp) {
    return comp;
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Takes the insets from the border when one is set, otherwise from getInsets.
    Insets insets = getBorder() == null ? getInsets() : getBorder().getBorderInsets(this);
    int left = insets.left;
    int right = insets.right;
    int top = insets.top;
    int bottom = insets.bottom;
    
    // The frame is a one-pixel rectangle just inside the insets, dark grey when focused and
    // otherwise the background colour; each inset then grows by one so the fill stays inside it.
    if (isFocusPainted() == true) {
      if (hasFocus() == true) {
        g2d.setColor(Color.darkGray);
      } else {
        g2d.setColor(getBackground());
      }
      g2d.drawRect(left, top, getWidth()-left-right-1, getHeight()-top-bottom-1);
      left++;
      right++;
      top++;
      bottom++;
    }
    int w = getWidth()-left-right, h = getHeight()-top-bottom;
    double angle = Math.atan((0.0+h)/(0.0+w));
    double hyp = w * Math.sin(angle);
    double x = hyp * Math.sin(angle) * 2;
    double y = hyp * Math.cos(angle) * 2;

    // With either colour missing, a placeholder of white with light grey crossing lines is drawn
    // and the method returns before any gradient is set.
    if ((color1 == null) || (color2 == null)) {
      g2d.setColor(Color.white);
      g2d.fillRect(left, top, w, h);
      g2d.setColor(Color.lightGray);
      g2d.drawLine(left, top, left+w-1, top+h-1);
      g2d.drawLine(left+w-1, top, left, top+h-1);
      return;
    } else if (fillMode == 0) {
      g2d.setPaint(createGradient(color1, color2, orientation, divisor, left, top, w, h));
      g2d.fillRect(left, top, w, h);
    } else if (fillMode == 1) {
      if (orientation == DOWN) {
        // Orientations 0 and 1 are split into two acyclic parts, color1 to color2 and then back.
        // With h = 100 and splitPercent 30, the first 30 pixels blend into color2 and the
        // remaining 70 blend back; integer division truncates, so h = 33 at 50 percent splits at
        // 16.
        g2d.setPaint(new GradientPaint(left,top,color1,left,top+h*splitPercent/100,color2,false));
        g2d.fillRect(left, top, w, h*splitPercent/100);
        g2d.setPaint(new GradientPaint(left,top+h*splitPercent/100,color2,left,top+h,color1,false));
        g2d.fillRect(left, top+h*splitPercent/100, w, h-h*splitPercent/100);
      } else if (orientation == LEFT_TO_RIGHT) {
        g2d.setPaint(new GradientPaint(left,top,color1,left+w*splitPercent/100,top,color2,false));
        g2d.fillRect(left, top, w*splitPercent/100, h);
        g2d.setPaint(new GradientPaint(left+w*splitPercent/100,top,color2,left+w,top,color1,false));
        g2d.fillRect(left+w*splitPercent/100, top, w-w*splitPercent/100, h);
      } else if (orientation == TOP_LEFT_TO_BOTTOM_RIGHT) {
        // Diagonal orientations ignore splitPercent and draw the same cyclic divisor gradient as
        // mode 0.
        g2d.setPaint(new GradientPaint(new Point2D.Double(0.0+left,0.0+top),color1,
                     new Point2D.Double(x/divisor+left,y/divisor+top),color2,true));
        g2d.fillRect(left, top, w, h);
      } else if (orientation == TOP_RIGHT_TO_BOTTOM_LEFT) {
        g2d.setPaint(new GradientPaint(new Point2D.Double(0.0+left+w,0.0+top),color1,
                     new Point2D.Double(-x/divisor+left+w,y/divisor+top),color2,true));
        g2d.fillRect(left, top, w, h);
      }
    } else if (fillMode == 2) {
      g2d.setPaint(customPaint);
      g2d.fillRect(left, top, w, h);
    }
  }

  /**
   * The cyclic gradient of mode 0 over the area w x h at (left, top): color1 at the start of the
   * orientation and color2 at 1/divisor of the span. ELPanel paints with it too.
   */
  static GradientPaint createGradient(Color color1, Color color2, int orientation, int divisor,
                                      int left, int top, int w, int h) {
    // The diagonal end point (x, y) is the far corner projected onto a direction of slope w/h, so
    // the colour bands run parallel to the opposite diagonal and that corner gets exactly color2.
    // For example, w = 200 and h = 100 give an angle of about 26.57 degrees and hyp about 89.44,
    // so x = 80 and y = 160.
    double angle = Math.atan((0.0+h)/(0.0+w));
    double hyp = w * Math.sin(angle);
    double x = hyp * Math.sin(angle) * 2;
    double y = hyp * Math.cos(angle) * 2;
    if (orientation == LEFT_TO_RIGHT) {
      return new GradientPaint(left,top,color1,left+w/divisor,top,color2,true);
    } else if (orientation == TOP_LEFT_TO_BOTTOM_RIGHT) {
      return new GradientPaint(new Point2D.Double(0.0+left,0.0+top),color1,
                     new Point2D.Double(x/divisor+left,y/divisor+top),color2,true);
    } else if (orientation == TOP_RIGHT_TO_BOTTOM_LEFT) {
      return new GradientPaint(new Point2D.Double(0.0+left+w,0.0+top),color1,
                     new Point2D.Double(-x/divisor+left+w,y/divisor+top),color2,true);
    }
    return new GradientPaint(left,top,color1,left,top+h/divisor,color2,true);
  }

  public int getNumberOfCycles() {
    return divisor;
  }

  public void setNumberOfCycles(int divisor) {
    // A value below 1 keeps the previous divisor, yet the mode still switches back to cyclic.
    this.divisor = (divisor < 1) ? this.divisor : divisor;
    fillMode = 0;
    repaint();
  }

  public Color getGradientColor1() {
    return color1;
  }

  public void setGradientColor1(Color c1) {
    // Changing a colour leaves fillMode unchanged; setting null switches painting to the
    // placeholder.
    color1 = c1;
    repaint();
  }

  public Color getGradientColor2() {
    return color2;
  }

  public void setGradientColor2(Color c2) {
    color2 = c2;
    repaint();
  }

  public int getGradientDirection() {
    return orientation;
  }

  public void setGradientDirection(int orientation) {
    // Unlike setNumberOfCycles, an invalid value here resets the orientation to 0 rather than keeping the
    // old one.
    this.orientation = ((orientation >= DOWN) &&
                       (orientation <= TOP_RIGHT_TO_BOTTOM_LEFT)) ?
                       orientation : DOWN;
    fillMode = 0;
    repaint();
  }

  public int getSplitPercent() {
    return splitPercent;
  }

  public void setSplitPercent(int splitPercent) {
    // No range check is made; the value is used as given by the split branch of paintComponent.
    this.splitPercent = splitPercent;
    fillMode = 1;
    repaint();
  }

  public void setCustomPaint(GradientPaint custom) {
    // A null argument is ignored, and the current mode stays in force.
    if (custom != null) {
      customPaint = custom;
      fillMode = 2;
      repaint();
    }
  }

  public boolean isFocusPainted() {
    return bordered;
  }

  public void setFocusPainted(boolean flag) {
     // No repaint is requested, so the change shows on the next paint.
     bordered = flag;
  }

  public Component getListCellRendererComponent(JList list, Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    // The same instance renders every cell, so each call overwrites its colours and border. A
    // non-null value must be a Color, and equal colours give a solid swatch. Selection, not
    // cellHasFocus, picks the border.
    if (value == null) {
      setGradientColor1(Color.lightGray);
      setGradientColor2(Color.lightGray);
    } else {
      Color c = (Color)value;
      setGradientColor1(c);
      setGradientColor2(c);
    }
    if (isSelected) {
      setBorder(focusedBorder);
    } else {
      setBorder(unfocusedBorder);
    }
    return this;
  }

  public void setSelectedBorder(Border focusedBorder) {
    // Applies to cells rendered after this call.
    this.focusedBorder = focusedBorder;
  }

  public void setUnselectedBorder(Border unfocusedBorder) {
    this.unfocusedBorder = unfocusedBorder;
  }
}
