/*
 * Bevel border drawn as a rounded rectangle with a shadow offset by depth pixels. RAISED puts the
 * shape at the top left and casts the shadow down and right. LOWERED shifts the shape by depth and
 * casts the shadow up and left. The insets reserve extra room on the shadow side.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.BevelBorder;

public class ELBevelBorder extends BevelBorder {
    /**
     * Shadow offset in pixels, used by both painting and insets; constructors without a depth
     * argument keep 1.
     */
    protected int depth = 1;

    public ELBevelBorder(int bevelType) {
        super(bevelType);
    }

    public ELBevelBorder(int bevelType, Color highlight, Color shadow) {
        super(bevelType, highlight, shadow);
    }

    public ELBevelBorder(int bevelType, Color highlightOuter,
                         Color highlightInner,
                         Color shadowOuter, Color shadowInner) {
        super(bevelType, highlightOuter, highlightInner, shadowOuter,
              shadowInner);
    }

    public ELBevelBorder(int bevelType, int depth,
                         Color highlightOuter,
                         Color highlightInner,
                         Color shadowOuter, Color shadowInner) {
        super(bevelType, highlightOuter, highlightInner, shadowOuter,
              shadowInner);
        this.depth = depth;
    }

    /**
     * Builds each part as an Area: the rounded shape, a ring between it and a rectangle inset by
     * gradientWidth, a shadow swept over depth one-pixel steps, and an outline one step further.
     * Example, 100×50 with depth 2, RAISED: the shape is at (1,1) sized 95×45 and the inner
     * rectangle at (5,5) sized 87×37. The shadow covers offsets (1,1) and (2,2), and the outer
     * shadow sits at (3,3).
     */
    public void paintBorder(Component c, Graphics g, int originX, int originY,
                            int originWidth, int originHeight) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        Color oldColor = g.getColor();
        g.translate(originX, originY);
        int roundingArc = 10;
        int gradientWidth = 4;
        RoundRectangle2D.Double border = new RoundRectangle2D.Double();
        Rectangle r1 = new Rectangle();
        if (bevelType == RAISED) {
            border = new RoundRectangle2D.Double(1.0, 1.0,
                                                 originWidth - 3 - depth,
                                                 originHeight - 3 - depth,
                                                 roundingArc, roundingArc);
            r1 = new Rectangle(1 + gradientWidth, 1 + gradientWidth,
                               originWidth - 3 - depth - gradientWidth * 2,
                               originHeight - 3 - depth - gradientWidth * 2);

        } else if (bevelType == LOWERED) {
            border = new RoundRectangle2D.Double(1 + depth, 1 + depth,
                                                 originWidth - 3 - depth,
                                                 originHeight - 3 - depth,
                                                 roundingArc, roundingArc);
            r1 = new Rectangle(1 + depth + gradientWidth,
                               1 + depth + gradientWidth,
                               originWidth - 3 - depth - gradientWidth * 2,
                               originHeight - 3 - depth - gradientWidth * 2);

        }
        Area borderArea = new Area(border);
        Area r1Area = new Area(borderArea);
        r1Area.subtract(new Area(r1));
        AffineTransform translation = new AffineTransform();
        if (bevelType == RAISED)
            translation.translate(1, 1);
        else
            translation.translate(-1, -1);
        Area shadowInner = new Area(borderArea);
        Area shadowOuter = new Area(borderArea);
        Area tempShadow = new Area(shadowInner);

        // tempShadow moves one more step each pass and is unioned into shadowInner, while
        // shadowOuter only moves; subtracting the shape afterwards keeps just what sticks out
        // beside it.
        for (int i = 0; i < depth; i++) {
            tempShadow.transform(translation);
            shadowInner.add(tempShadow);
            shadowOuter.transform(translation);
        }
        shadowInner.subtract(borderArea);
        shadowOuter.transform(translation);
        shadowOuter.subtract(borderArea);

        // translate concatenates, so this turns the one-step shift into a net one-step shift the
        // other way, placing the highlight opposite the shadow.
        if (bevelType == RAISED)
            translation.translate( -2, -2);
        else
            translation.translate(2, 2);
        Area highlightOuter = new Area(borderArea);
        highlightOuter.transform(translation);

        // Draw outer ring
        g2.setColor(super.getShadowOuterColor(c));
        // The outer shadow and highlight are outlines only; the inner shadow and ring are filled
        // over them afterwards.
        g2.draw(shadowOuter);
        g2.setColor(super.getHighlightOuterColor(c));
        g2.draw(highlightOuter);
        // Draw inner ring
        g2.setColor(super.getShadowInnerColor(c));
        g2.draw(shadowInner);
        g2.fill(shadowInner);
        g2.setColor(super.getHighlightInnerColor(c));
        // The ring is filled with the inner highlight, leaving the inset rectangle in the centre
        // unpainted.
        g2.fill(r1Area);

        // restore state

        g.translate(-originX , -originY);

        g.setColor(oldColor);
    }

    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Fills and returns the given Insets: 4 px on every side plus depth on the shadow sides, right
     * and bottom for RAISED, top and left otherwise.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        int gradientWidth = 4;
        if (bevelType == RAISED) {
            insets.left = gradientWidth;
            insets.top = gradientWidth;
            insets.bottom = insets.right = gradientWidth + depth;
        } else {
            insets.top = insets.left = gradientWidth + depth;
            insets.right = gradientWidth;
            insets.bottom = gradientWidth;
        }
        return insets;
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * These set BevelBorder's colour fields, which the get...Color calls in paintBorder read; a
     * null field makes BevelBorder derive the colour from the component's background.
     */
    public void setHighlightInner(Color value) {
        highlightInner = value;
    }

    public void setHighlightOuter(Color value) {
        highlightOuter = value;
    }

    public void setShadowInner(Color value) {
        shadowInner = value;
    }

    public void setShadowOuter(Color value) {
        shadowOuter = value;
    }
}
