/*
 * Paints an ELLabel with gradient or solid-colour fills for its background and its enabled text,
 * on top of Swing's label layout. update fills the background only for opaque labels and then
 * calls paint. paint lays out icon and text with layoutCL, draws the icon, and hands the text to
 * an HTML view or to paintEnabledText or paintDisabledText. The fill style comes from the label's
 * mode, direction, two colours, cycle count, centre percentage and ready-made GradientPaint. One
 * delegate and the static scratch rectangles and insets serve every label, so painting calls must
 * not overlap.
 */
package com.elvetro.components.plaf.basic;

import com.elvetro.components.ui.ELGradientConstants;
import com.elvetro.components.ui.ELLabel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.text.View;

public class BasicELLabelUI extends BasicLabelUI {
    protected static BasicELLabelUI sharedInstance = new BasicELLabelUI();
    /**
     * Scratch rectangles overwritten on each paint; layoutCL places iconRect and textRect inside
     * viewRect.
     */
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
    private static Rectangle viewRect = new Rectangle();

    /**
     * Filled in place by getInsets in paint, so no Insets object is created per paint.
     */
    private static Insets reusableInsets = new Insets(0, 0, 0, 0);

    /**
     * Creates a UI delegate instance for a component. A single shared
     * instance is used with every component.
     *
     * @param c the JLabel instance of the component
     * @return the single shared instance
     */
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    /**
     * Paints the label inside its bounds, as well as painting the background
     * if the label is opaque.
     *
     * @param g the graphics context to use for drawing
     * @param c the label that will be painted
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque())
            paintBackground(g, c);
        paint(g, c);
    }

    /**
     * Fills the area inside the border, using the border's insets when a border is set and the
     * component's insets otherwise. The label's background mode picks the fill: 0 gives a solid
     * colour or a cyclic gradient, 1 gives a two-part gradient meeting at percentCenter, and 2
     * uses the label's own GradientPaint. Any other mode value paints nothing.
     */
    private void paintBackground(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        Insets i = c.getBorder() == null ? c.getInsets() :
                   c.getBorder().getBorderInsets(c);
        int left = i.left;
        int right = i.right;
        int top = i.top;
        int bottom = i.bottom;
        int width = c.getWidth() - left - right;
        int height = c.getHeight() - top - bottom;
        // End point for the diagonal gradients: alpha is the angle of the diagonal and (c1, c2) =
        // 2·width·sin(alpha)·(sin(alpha), cos(alpha)). A 100×100 area gives (100, 100), the
        // opposite corner; a 200×100 area gives (80, 160).
        double alpha = Math.atan((0 + height) / (0.0 + width));
        double c1 = width * Math.sin(alpha) * Math.sin(alpha) * 2;
        double c2 = width * Math.sin(alpha) * Math.cos(alpha) * 2;
        ELLabel label = (ELLabel) c;
        int gmode = label.getBackgroundGMode();
        int direction = label.getBackgroundGradientDirection();
        Color color1 = label.getBackgroundGradientColor1();
        Color color2 = label.getBackgroundGradientColor2();
        int numberOfCycles = label.getBackgroundNumberOfCycles();
        int percentCenter = label.getBackgroundPercentCenter();
        GradientPaint newPaint = label.getBackgroundGradient();
        if (gmode == 0) {
            // A cycle count of 0 means a plain color1 fill, so the integer divisions by
            // numberOfCycles below never see zero.
            if (numberOfCycles == 0)
                g2.setColor(color1);
            else {
                // Each paint is cyclic, with a period of the extent divided by numberOfCycles.
                // With height 60 and 3 cycles, DOWN reaches color2 at top+20, is back at color1 at
                // top+40, and so on. The top-right case mirrors the top-left one by subtracting c1
                // from the right edge. A direction matching none of these leaves the Graphics'
                // current paint.
                if (direction == ELGradientConstants.DOWN)
                    g2.setPaint(new GradientPaint(left, top, color1, left,
                                                  top +
                            height / numberOfCycles, color2, true));
                else if (direction == ELGradientConstants.LEFT_TO_RIGHT)
                    g2.setPaint(new GradientPaint(left, top, color1,
                                                  left +
                            width / numberOfCycles, top, color2, true));
                else if (direction == ELGradientConstants.TOP_LEFT_TO_BOTTOM_RIGHT)
                    g2.setPaint(new GradientPaint(new Point2D.Double(left + 0,
                            top + 0), color1,
                                                  new Point2D.Double(left +
                            c1 / numberOfCycles, top + c2 / numberOfCycles),
                                                  color2, true));
                else if (direction == ELGradientConstants.TOP_RIGHT_TO_BOTTOM_LEFT)
                    g2.setPaint(new GradientPaint(new Point2D.Double(left +
                            width, top + 0), color1,
                                                  new Point2D.Double(left +
                            width - c1 / numberOfCycles,
                                                                     top +
                            c2 / numberOfCycles), color2, true));

            }
            // Every mode 0 variant fills the same inner rectangle; only the paint chosen above
            // differs.
            g2.fillRect(left, top, width, height);
        } else if (gmode == 1) {
            // Mode 1 splits the extent at percentCenter percent: color1 to color2 over the first
            // part, then color2 back to color1 over the rest, both non-cyclic. With height 40 and
            // percentCenter 25 the bands are 10 and 30 px. Multiplying before dividing keeps
            // 40*25/100 = 10 instead of truncating 25/100 to 0.
            if (direction == ELGradientConstants.DOWN) {
                g2.setPaint(new GradientPaint(left, top, color1, left,
                                              top +
                                              height * percentCenter / 100,
                                              color2, false));
                g2.fillRect(left, top, width,
                            height * percentCenter / 100);
                g2.setPaint(new GradientPaint(left,
                                              top +
                                              height * percentCenter / 100,
                                              color2, left, top + height,
                                              color1, false));
                // The second band starts where the first ends and takes the remaining height, so
                // together they cover the full height even after integer truncation.
                g2.fillRect(left,
                            top + height * percentCenter / 100,
                            width,
                            height - height * percentCenter / 100);
            } else if (direction == ELGradientConstants.LEFT_TO_RIGHT) {
                g2.setPaint(new GradientPaint(left, top, color1, left +
                        width * percentCenter / 100, top, color2, false));
                g2.fillRect(left, top,
                            width * percentCenter / 100, height);
                g2.setPaint(new GradientPaint(left +
                                              width * percentCenter / 100, top,
                        color2, left + width, top, color1, false));
                g2.fillRect(left +
                            width * percentCenter / 100, top,
                            width - width * percentCenter / 100, height);
            } else if (direction == ELGradientConstants.TOP_LEFT_TO_BOTTOM_RIGHT) {
                // The diagonal directions in mode 1 ignore percentCenter and fill with the same
                // cyclic paint as mode 0, so numberOfCycles sets their period.
                g2.setPaint(new GradientPaint(new Point2D.Double(left + 0,
                        top + 0), color1,
                                              new Point2D.Double(left +
                        c1 / numberOfCycles, top + c2 / numberOfCycles),
                                              color2, true));
                g2.fillRect(left, top, width, height);
            } else if (direction == ELGradientConstants.TOP_RIGHT_TO_BOTTOM_LEFT) {
                g2.setPaint(new GradientPaint(new Point2D.Double(left + width,
                        top + 0), color1,
                                              new Point2D.Double(left +
                        width - c1 / numberOfCycles,
                                                                 top +
                        c2 / numberOfCycles), color2, true));
                g2.fillRect(left, top, width, height);
            }
        } else if (gmode == 2) {
            // The label's GradientPaint is used with its coordinates as given, not fitted to the
            // fill rectangle.
            g2.setPaint(newPaint);
            g2.fillRect(left, top, width, height);
        }
    }


  /**
   * Chooses the text paint from the label's foreground settings and draws the string with its
   * mnemonic underline. Gradients span the text's own box: from textX and the line top (baseline
   * minus ascent), as wide as the string and as tall as the font height. A multi-cycle gradient
   * therefore repeats across the text, not the label. Mode 1, mode 2 without a gradient, or an
   * unmatched direction leave the Graphics' current paint unchanged.
   */
  protected void paintEnabledText(JLabel l, Graphics g, String s, int textX,
                                  int textY)
  {
    int mnemIndex = l.getDisplayedMnemonicIndex();
    Graphics2D g2 = (Graphics2D)g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
    ELLabel label = (ELLabel)l;
    int gmode = label.getForegroundGMode();
    int direction = label.getForegroundGradientDirection();
    Color color1 = label.getForegroundGradientColor1();
    Color color2 = label.getForegroundGradientColor2();
    int numberOfCycles = label.getForegroundNumberOfCycles();
    GradientPaint newPaint = label.getForegroundGradient();
    FontMetrics fm = g.getFontMetrics();
    int left = textX;
    int right = 0;
    int top = textY - fm.getAscent();
    int bottom = 0;
    int width = fm.stringWidth(s);
    int height = fm.getHeight();
    // Same diagonal end point as for the background, computed for the text box.
    double alpha = Math.atan((0 + height) / (0.0 + width));
    double c1 = width * Math.sin(alpha) * Math.sin(alpha) * 2;
    double c2 = width * Math.sin(alpha) * Math.cos(alpha) * 2;
    if (gmode == 0) {
      // Zero cycles gives solid color1, as for the background.
      if (numberOfCycles == 0)
        g2.setColor(color1);
      else {
        if (direction == ELGradientConstants.DOWN)
          g2.setPaint(new GradientPaint(left, top, color1, left,
                                        top + height / numberOfCycles,
                                        color2, true));
        else if (direction == ELGradientConstants.LEFT_TO_RIGHT)
          g2.setPaint(new GradientPaint(left, top, color1,
                                        left + width / numberOfCycles, top,
                                        color2, true));
        else if (direction == ELGradientConstants.TOP_LEFT_TO_BOTTOM_RIGHT)
          g2.setPaint(new GradientPaint(new Point2D.Double(left + 0,
                        top + 0), color1,
                                        new Point2D.Double(left + c1 /
                        numberOfCycles,
                        top + c2 / numberOfCycles), color2, true));
        else if (direction == ELGradientConstants.TOP_RIGHT_TO_BOTTOM_LEFT)
          g2.setPaint(new GradientPaint(new Point2D.Double(left + width,
                        top + 0), color1,
                                        new Point2D.Double(left + width -
                        c1 / numberOfCycles,
                        top + c2 / numberOfCycles), color2, true));
      }
    } else if (gmode == 2 && newPaint != null) {
      g2.setPaint(newPaint);
    }
    // Empty text is skipped; a mnemonic index of -1 draws no underline.
    if (s != null && s.length() > 0) {
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, textX,
          textY);
    }

  }
    /**
     * Lays out and paints one label: disabled labels use the disabled icon, and a label with
     * neither icon nor text paints nothing.
     */
    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();

        // viewRect is the area inside the insets. The icon and text rectangles are zeroed because
        // layoutCL writes into them. layoutCL returns the text shortened to fit, and that
        // shortened text is what gets drawn.
        Insets insets = c.getInsets(reusableInsets);
        viewRect.x = insets.left;
        viewRect.y = insets.top;
        viewRect.width = c.getWidth() - (insets.left + insets.right);
        viewRect.height = c.getHeight() - (insets.top + insets.bottom);

        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;

        String clippedText = layoutCL(label, fm, text, icon,
                                      viewRect, iconRect, textRect);
        if (icon != null) {
            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        if (text != null) {
            // HTML labels keep a View under BasicHTML.propertyKey; that view paints the text
            // itself, so the foreground gradient never applies to HTML text.
            View v = (View) c.getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, textRect);
            } else {
                int textX = textRect.x;
                // textRect.y is the top of the line; adding the ascent gives the baseline that the
                // string drawing expects.
                int textY = textRect.y + fm.getAscent();

                if (label.isEnabled()) {
                    paintEnabledText(label, g, clippedText, textX, textY);
                } else {
                    paintDisabledText(label, g, clippedText, textX, textY);
                }
            }
        }
    }
}
