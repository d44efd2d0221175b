package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * Label with gradient foreground color and text shadow.
 * 
 */
public class ELBevelText extends JComponent implements ELGradientConstants {

    /** The text. */
    String text = "text";
    
    /** The background color. */
    Color backgroundColor = new Color(200, 200, 255);
    
    /** The padding x. */
    int paddingX = 1;
    
    /** The padding y. */
    int paddingY = 1;
    
    /** The extra width. */
    int extraWidth = 5;
    
    /** The spacing. */
    int spacing = 5;
    
    /** The shadow mode. */
    int shadowMode = 0;
    
    /** The text color. */
    Color textColor = Color.white;
    
    /** The shadow color. */
    Color shadowColor = Color.black;
    
    /** The text front. */
    boolean textFront = true;
    
    /** The gradient. */
    GradientPaint gradient;
    
    /** The gradient start. */
    Color gradientStart = new Color(150, 150, 255);
    
    /** The gradient end. */
    Color gradientEnd = new Color(255, 255, 150);
    
    /** The gradient type. */
    int gradientType = GRADIENT_TOP_BOTTOM;
    
    /** The fill mode. */
    int fillMode = 0; // 0 = color; 1 = gradient; 2 = gradient2
    
    /** The gradient length. */
    int gradientLength = 1; // divides the gradient length, defaults to 1
    
    /** Gradient from top to bottom. */
    public static final int GRADIENT_TOP_BOTTOM = 0;
    
    /** Gradient from left to right. */
    public static final int GRADIENT_LEFT_RIGHT = 1;
    
    /** Gradient from top left to bottom right. */
    public static final int GRADIENT_DIAGONAL = 2;
    
    /** The Constant GRADIENT_DIAGONAL_REVERSE. */
    public static final int GRADIENT_DIAGONAL_REVERSE = 3;


    /**
     * Create a label with initial text.
     *
     * @param text the text
     */
    public ELBevelText(String text) {
        this.text = text;
        init();
    }


    /**
     * Create an empty label.
     */
    public ELBevelText() {
        this(" ");
    }
    
    /**
     * Initialisation shared by both constructors.
     */
    private void init() {
        super.setFont(new Font(Font.DIALOG, Font.BOLD | Font.ITALIC, 28));
        updateSize();
    }


    /**
     * Sets the text.
     *
     * @param text the text
     */
    public void setText(String text) {
        this.text = text;
        updateSize();
        revalidate();
        repaint();
    }


    /* (non-Javadoc)
     * @see java.awt.Component#setFont(java.awt.Font)
     */
    public void setFont(Font font) {
        super.setFont(font);
        updateSize();
        revalidate();
        repaint();
    }


    /**
     * Sets the background color. It also sets the fill mode to plain color.
     *
     * @param backgroundColor the background color
     */
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        fillMode = 0;
        repaint();
    }


    /**
     * Gets the background color.
     *
     * @return the background color
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }


    /**
     * Sets the gradient. It also sets the fill mode to the given gradient.
     *
     * @param gradient the new gradient
     */
    public void setGradient(GradientPaint gradient) {
        this.gradient = gradient;
        fillMode = 1;
        repaint();
    }

    
    /**
     * Sets the gradient colors.
     *
     * @param gradientStart the gradient start
     * @param gradientEnd the gradient end
     * @param gradientType the gradient type
     * @param gradientLength the gradient length
     */
    public void setGradientPaint(Color gradientStart, Color gradientEnd, int gradientType, int gradientLength) {
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.gradientType = gradientType >= GRADIENT_TOP_BOTTOM && gradientType <= GRADIENT_DIAGONAL_REVERSE ? gradientType : GRADIENT_TOP_BOTTOM;
        this.gradientLength = gradientLength < 1 ? this.gradientLength : gradientLength;
        fillMode = 2;
        repaint();
    }
    
    
    /**
     * Post:<br>
     * true if gradient text is on top of text shadow, false otherwise.
     *
     * @return true, if is text front
     */
    public boolean isTextFront() {
        return textFront;
    }


    /**
     * Sets data so that true causes gradient text to be painted on top of the text shadow.
     *
     * @param textFront the new text front
     */
    public void setTextFront(boolean textFront) {
        this.textFront = textFront;
        repaint();
    }


    /**
     * Returns a reference to the text string stored inside. Please, don't not modify the string directly! Use one of the
     * mutator methods to modify it.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }


    /**
     * Update size.
     */
    private void updateSize() {
        setSize(getPreferredSize());
    }


    /**
     * Get the preferred size of this label.
     *
     * @return the minimum size
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }


    /**
     * Get the preferred size of this label.
     *
     * @return the maximum size
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }


    /* (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        int insetsWidth = insets.left + insets.right;
        int insetsHeight = insets.top + insets.bottom;

        if (text == null) {
            return new Dimension(insetsWidth, insetsHeight);
        }

        FontMetrics fontMetrics = getFontMetrics(getFont());
        return new Dimension(fontMetrics.stringWidth(text) + insetsWidth + paddingX * 2 + extraWidth,
                fontMetrics.getHeight() + insetsHeight + paddingY*2);
    }


    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (text == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        FontMetrics fontMetrics = g2.getFontMetrics();

        // paint shadow
        if (shadowMode == 0 || shadowMode == 1) {
            g2.setColor(textFront ? shadowColor : textColor);
            g2.drawString(text, paddingX*2, fontMetrics.getAscent() + paddingY*2);
        }
        
        // paint top-left copy
        if (shadowMode == 0 || shadowMode == 2) {
            g2.setColor(textFront ? textColor : shadowColor);
            g2.drawString(text, 0, fontMetrics.getAscent());
        }
        
        // choose the paint for the main text
        if (fillMode == 0) {
            g2.setColor(backgroundColor);
        } else if (fillMode == 1) {
            if (gradient != null) {
                g2.setPaint(gradient);
            } else {
                g2.setColor(backgroundColor);
            }
        } else if (fillMode == 2) {
            int w = paddingX + fontMetrics.stringWidth(text);
            int h = paddingY +fontMetrics.getHeight();

            double angle = Math.atan((0.0 + h) / (0.0 + w));
            double hyp = (0.0 + w) * Math.sin(angle);
            double x = hyp * Math.sin(angle) * 2;
            double y = hyp * Math.cos(angle) * 2;
            
            
            if (gradientType == GRADIENT_TOP_BOTTOM) {
                g2.setPaint(new GradientPaint(paddingX, paddingY + fontMetrics.getLeading(), gradientStart,
                        paddingX, paddingY + fontMetrics.getHeight() / gradientLength, gradientEnd, true));
            } else if (gradientType == GRADIENT_LEFT_RIGHT) {
                g2.setPaint(new GradientPaint(paddingX, paddingY, gradientStart,
                        paddingX + fontMetrics.stringWidth(text) / gradientLength, paddingY, gradientEnd, true));
            } else if (gradientType == GRADIENT_DIAGONAL) {
                g2.setPaint(new GradientPaint(new Point2D.Double(0 + paddingX, 0 + paddingY + fontMetrics.getLeading()), gradientStart,
                        new Point2D.Double(x / gradientLength + paddingX, y / gradientLength + paddingY), gradientEnd, true));
            } else if (gradientType == GRADIENT_DIAGONAL_REVERSE) {
                g2.setPaint(new GradientPaint(new Point2D.Double(0 + paddingX + w, 0 + paddingY + fontMetrics.getLeading()), gradientStart,
                        new Point2D.Double(-x / gradientLength + paddingX + w, y / gradientLength + paddingY), gradientEnd, true));
            }
        }

        g2.drawString(text, (paddingX), fontMetrics.getAscent() + paddingY);
    }


    /**
     * Sets the padding.
     *
     * @param x the x
     * @param y the y
     */
    public void setPadding(int x, int y) {
        this.paddingX = x < 0 ? 0 : x;
        this.paddingY = y < 0 ? 0 : y;
        updateSize();
        revalidate();
        repaint();
    }


    /**
     * Gets the padding x.
     *
     * @return the padding x
     */
    public int getPaddingX() {
        return paddingX;
    }


    /**
     * Sets the padding x.
     *
     * @param x the new padding x
     */
    public void setPaddingX(int x) {
        this.paddingX = x;
        updateSize();
        revalidate();
        repaint();
    }


    /**
     * Gets the padding y.
     *
     * @return the padding y
     */
    public int getPaddingY() {
        return paddingY;
    }


    /**
     * Sets the padding y.
     *
     * @param y the new padding y
     */
    public void setPaddingY(int y) {
        this.paddingY = y;
        updateSize();
        revalidate();
        repaint();
    }


    /**
     * Gets the gradient type.
     *
     * @return the gradient type
     */
    public int getGradientType() {
        return gradientType;
    }


    /**
     * Sets the gradient type. The parameter must be one of the constants GRADIENT_TOP_BOTTOM, GRADIENT_LEFT_RIGHT,
     * GRADIENT_DIAGONAL, or GRADIENT_DIAGONAL_REVERSE. Otherwise GRADIENT_TOP_BOTTOM is set by default. Setting the
     * gradient type results in setting of fill mode type to the color gradient
     *
     * @param gradientType the new gradient type
     */
    public void setGradientType(int gradientType) {
        this.gradientType = gradientType >= GRADIENT_TOP_BOTTOM && gradientType <= GRADIENT_DIAGONAL_REVERSE ? gradientType : GRADIENT_TOP_BOTTOM;
        fillMode = 2;
        repaint();
    }


    /**
     * returns text color.
     *
     * @return text color
     */
    public Color getTextColor() {
        return textColor;
    }


    /**
     * returns text shadow color.
     *
     * @return the shadow color
     */
    public Color getShadowColor() {
        return shadowColor;
    }


    /**
     * Sets colors. If one is null, then the other is unchanged.
     *
     * @param textColor the text color
     * @param shadowColor the shadow color
     */
    public void setShadowColors(Color textColor, Color shadowColor) {
        if (textColor != null) {
            this.textColor = textColor;
        }
        if (shadowColor != null) {
            this.shadowColor = shadowColor;
        }
        repaint();
    }


    /**
     * Sets text color.
     *
     * @param textColor the new text color
     */
    public void setTextColor(Color textColor) {
        this.textColor = textColor;
        repaint();
    }


    /**
     * Sets shadow color.
     *
     * @param shadowColor the new shadow color
     */
    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
        repaint();
    }


    /**
     * Sets the shadow mode, a value from 0 to 3; any other value sets 0.<br>
     * 0 paints both the offset shadow and the top-left copy, 1 only the offset shadow,<br>
     * 2 only the top-left copy, 3 neither.
     *
     * @param shadowMode the new shadow mode
     */
    public void setShadowType(int shadowMode) {
        this.shadowMode = shadowMode >= 0 && shadowMode <= 3 ? shadowMode : 0;
        repaint();
    }


    /**
     * Returns the shadow mode, a value from 0 to 3.
     *
     * @return the shadow mode
     */
    public int getShadowType() {
        return shadowMode;
    }


    /**
     * Gradient start.
     *
     * @return the color
     */
    public Color getGradientStart() {
        return gradientStart;
    }


    /**
     * Gradient end.
     *
     * @return the color
     */
    public Color getGradientEnd() {
        return gradientEnd;
    }


    /**
     * Set the start color of gradient.
     *
     * @param gradientStart the new gradient start
     */
    public void setGradientStart(Color gradientStart) {
        this.gradientStart = gradientStart;
        fillMode = 2;
        repaint();
    }


    /**
     * Set the end color of gradient.
     *
     * @param gradientEnd the new gradient end
     */
    public void setGradientEnd(Color gradientEnd) {
        this.gradientEnd = gradientEnd;
        fillMode = 2;
        repaint();
    }


    /**
     * Gradient length.
     *
     * @return the int
     */
    public int getGradientLength() {
        return gradientLength;
    }


    /**
     * Set the divisor of the gradient length; values below 1 are ignored.
     *
     * @param gradientLength the new gradient length
     */
    public void setGradientLength(int gradientLength) {
        this.gradientLength = gradientLength < 1 ? this.gradientLength : gradientLength;
        fillMode = 2;
        repaint();
    }

}
