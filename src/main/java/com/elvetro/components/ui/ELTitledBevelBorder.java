/*
 * Paints a Swing bevel border as a rounded outline joined to a rounded title tab, on any of the
 * four sides, in raised or lowered style. paintBorder first calls fitTitle to choose the shown
 * text and its width, then finds the tab offset px from the justification, then builds the tab,
 * outer and inner shapes. It turns them into shadow and highlight areas by translating them depth
 * times. Last it draws the title, rotated by -90 degrees on the side positions. getBorderInsets
 * reserves room for the same band, title height and depth, so painting and layout agree. The
 * remaining setters and getters store the title settings; the colour setters write the inherited
 * bevel colour fields that paintBorder reads back.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * Class description ELTITledBevelBorder.java
 * 
 * The ELTitledBevelBorder class is an extended version of standard swing
 * bevel border. It's a bevel border that allows to specify a text title for
 * it. This component is similar with standard swing TitledBorder,
 * but with means to display text vertically.
 * The titled bevel border can display text on all four sides (top,
 * bottom, left, right) of the bevel border according to its title
 * position attribute, as well as rotate the text by 90 degrees. You can slect
 * title justification as well. The border can be created in two possible style -
 * raised and lowered.
 *
 */
public class ELTitledBevelBorder
    extends BevelBorder
{

    //~ Instance fields ----------------------------------------------------------------------------

    /** Bevel title */
    protected String title;

    /** Bevel title, adjusted for the available space */
    protected String displayTitle;

    /** Bevel title width */
    protected int titleWidth;

    /** Title position */
    protected int titlePosition;

    /** Title justification */
    protected int titleJustification;

    /** Title font */
    protected Font titleFont;

    /** Title color */
    protected Color titleColor;

    /** bevel depth */
    protected int depth = 2;

    /**
     * Zero is the value of a title position field that was never set, and paintBorder and
     * getBorderInsets treat it exactly like NORTH.
     */
    public static final int DEFAULT_POSITION = 0; // top

    /** Vertical position above the bevel border */
    public static final int NORTH = 1; // top

    /** Vertical position below the bevel border */
    public static final int SOUTH = 2; // bottom

    /** Vertical title along the left side of the bevel border */
    public static final int EAST = 3;

    /** Vertical title along the right side of the bevel border */
    public static final int WEST = 4;

    /**
     * Zero is the justification of a border built without one. paintBorder gives it the same
     * offset as LEFT.
     */
    public static final int DEFAULT_JUSTIFICATION = 0;

    /** Justify title to start from the bevel border start corner */
    public final static int LEFT = 1;

    /** Justify text to place the center of the title in the center of the bevel border */
    public final static int CENTER = 2;

    /** Justify text to place the end of the title at the end of the bevel edget */
    public final static int RIGHT = 3;

  /**
   * ARC_SIZE is the corner arc of both rounded rectangles, and it is also the margin kept between
   * the title tab and each end of the border edge.
   */
  protected static final int ARC_SIZE = 10;
  /**
   * Space added on each side of the title text, both when fitting the title and when placing it
   * inside its tab.
   */
  protected static final int TITLE_PADDING = 2;

    //~ Constructors -------------------------------------------------------------------------------

    public ELTitledBevelBorder(int type, String title)
    {
        // Constructors that take no position or justification leave both at 0, the default values,
        // so the title sits on top and starts from the left.
        super(type);
        this.title = title;
    }

    public ELTitledBevelBorder(int type, String title, Color highlight, Color shadow)
    {
        super(type, highlight, shadow);
        this.title = title;
    }

    public ELTitledBevelBorder(int type, int depth, String title, Color highlightOuter,
                               Color highlightInner, Color shadowOuter, Color shadowInner)
    {
        super(type, highlightOuter, highlightInner, shadowOuter, shadowInner);
        this.depth = depth;
        this.title = title;
    }

    public ELTitledBevelBorder(int type, int depth, String title, int position, int justification,
                               Color highlightOuter, Color highlightInner, Color shadowOuter,
                               Color shadowInner)
    {
        // The constructors assign position and justification directly, without the checks made in
        // the setters.
        super(type, highlightOuter, highlightInner, shadowOuter, shadowInner);
        this.depth = depth;
        this.title = title;
        titleJustification = justification;
        titlePosition = position;
    }

    public ELTitledBevelBorder(int type, int depth, String title, int position, int justification,
                               Font font, Color color, Color highlightOuter, Color highlightInner,
                               Color shadowOuter, Color shadowInner)
    {
        super(type, highlightOuter, highlightInner, shadowOuter, shadowInner);
        this.depth = depth;
        this.title = title;
        titleJustification = justification;
        titlePosition = position;
        titleFont = font;
        titleColor = color;
    }

    /**
     * Work out what string to set displayTitle to
     */
    private void fitTitle(Graphics g, int width, int height)
    {
        int mywidth;
        int myheight;

        // Both results are reset first, so if no truncated form fits, the title is drawn as an
        // empty string with width 0.
        displayTitle = "";
        titleWidth = 0;
        myheight = 0;

        // On the left and right sides the title runs along the height, so the height becomes the
        // available length.
        if ((titlePosition == EAST) || (titlePosition == WEST)) {
            mywidth = height;
        } else {
            mywidth = width;
        }

        g.setFont(getTitleFont());

        // Does the text fit at all?
        FontMetrics fm = g.getFontMetrics();

        // The usable length is the edge minus one ARC_SIZE at each end. For width 200 that is 180,
        // and the title is used whole only when its width plus 4 pixels of padding is below 180.
        if ((fm.stringWidth(title) + 2 * TITLE_PADDING) >= (mywidth - 2 * ARC_SIZE)) {
            // Work out how much space we have for the title/text
            for (int i = 0; i < title.length(); i++) {
                // Each pass removes one more trailing character and appends "...", and the first
                // candidate that fits is kept. Since i starts at 0, the first try is the full
                // title plus the ellipsis.
                String str =
                        title.substring(0, title.length() - i) + "...";

                if ((fm.stringWidth(str) + 2 * TITLE_PADDING) < (mywidth - 2 * ARC_SIZE)) {
                    displayTitle = str;
                    titleWidth = fm.stringWidth(str);

                    return;
                }
            }
        } else {  // The title fits, so just use it...
            displayTitle = title;
            titleWidth = fm.stringWidth(title);
        }
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // The border draws with Area shapes and a rotated font, so it needs a Graphics2D.
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The width of the band between the outer rounded outline and the inner rectangle, and the
        // extra size of the title tab around its text.
        int thickness = 4;
        Color savecolor = g.getColor();
        int mywidth;
        int myheight = 0;

        // From here on, every coordinate is relative to the border's origin; the translation is
        // undone at the end of the method.
        g.translate(x, y);

        RoundRectangle2D.Double titleRect = new RoundRectangle2D.Double();
        RoundRectangle2D.Double outerRect = new RoundRectangle2D.Double();
        Rectangle innerRect = new Rectangle();

        // Work out what string to set displayTitle to
        fitTitle(g, width, height);

        g2.setFont(getTitleFont());

        // Fetch heights of title
        FontMetrics fm = g2.getFontMetrics();
        int ascent = fm.getAscent();
        int descent = fm.getDescent();
        int px = 0;

        // Work out its initial position
        if ((titlePosition == EAST) || (titlePosition == WEST)) {
            mywidth = height;
        } else {
            mywidth = width;
        }

        // px is the start of the tab along its edge. On the top, for CENTER with width 200, depth
        // 2 and titleWidth 60, px = 195/2 - 30 - 2 = 97 - 32 = 65. On the side positions the
        // rotated text reads upward from the bottom, so LEFT puts it near the bottom end and RIGHT
        // puts it at ARC_SIZE from the top.
        switch (titleJustification) {
           case CENTER:
             px = ((mywidth-3-depth)/2)-(titleWidth/2)-TITLE_PADDING;
             break;
           case LEFT:
           case DEFAULT_JUSTIFICATION:
             if ((titlePosition == EAST) || (titlePosition == WEST)) {
                px = mywidth-3-depth-titleWidth-ARC_SIZE-TITLE_PADDING;
             } else {
                px = ARC_SIZE;
             }
             break;
           case RIGHT:
             if ((titlePosition == EAST) || (titlePosition == WEST)) {
                px = ARC_SIZE;
             } else {
                px = mywidth-3-depth-titleWidth-ARC_SIZE-TITLE_PADDING;
             }
             break;
        }

        // Now work out the relevant bounding rectangles

        if (bevelType == RAISED) {
           switch (titlePosition) {
              case NORTH:
              case DEFAULT_POSITION: {
                 titleRect = new RoundRectangle2D.Double(px,1,
                            titleWidth + thickness,ascent + thickness,
                            ARC_SIZE,ARC_SIZE);
                 // The outer outline starts two thirds of the ascent below the tab's top, so the
                 // tab sticks out past the outline. With ascent 12, that is 8 pixels.
                 outerRect = new RoundRectangle2D.Double(1,1+ascent*2/3,
                            width - 3 - depth,height - 3 - depth - ascent * 2/3,
                            ARC_SIZE,ARC_SIZE);
                 // The inner rectangle lies inside the band and the title height. It is cut out of
                 // the filled area, so the component's own content is never covered.
                 innerRect = new Rectangle(1 + thickness,1 + thickness + ascent,
                            width - 3 - depth - thickness*2,
                            height - 3 - depth - thickness*2 - ascent);
                 break;
              }

              case SOUTH: {
                 titleRect = new RoundRectangle2D.Double(px, height - 3 - ascent - thickness - depth,
                             titleWidth + thickness,
                             ascent + thickness,
                             ARC_SIZE,ARC_SIZE);
                 outerRect = new RoundRectangle2D.Double(1,1,
                             width - 3 - depth,height - 3 - depth - ascent * 2/3,
                             ARC_SIZE,ARC_SIZE);
                 innerRect = new Rectangle(1 + thickness,1 + thickness,
                             width - 3 - depth - thickness*2,
                             height - 3 - depth - thickness*2 - ascent);
                 break;
              }

              // On the side positions the tab's width and height swap, and the ascent offset moves
              // from the y axis to the x axis.
              case EAST: {
                 titleRect = new RoundRectangle2D.Double(1,px,
                             ascent + thickness, titleWidth + thickness,
                             ARC_SIZE,ARC_SIZE);
                 outerRect = new RoundRectangle2D.Double(1+ascent * 2/3,1,
                             width - 3 - depth - ascent * 2/3,height - 3 - depth,
                             ARC_SIZE,ARC_SIZE);
                 innerRect = new Rectangle(1 + thickness + ascent,1 + thickness,
                             width - 3 - depth - thickness*2 - ascent,
                             height - 3 - depth - thickness*2);
                 break;
              }

              case WEST: {
                 titleRect = new RoundRectangle2D.Double(width - 3 - ascent - thickness - depth,px,
                             ascent + thickness, titleWidth + thickness,
                             ARC_SIZE,ARC_SIZE);
                 outerRect = new RoundRectangle2D.Double(1,1,
                             width - 3 - depth - ascent * 2/3,height - 3 - depth,
                             ARC_SIZE,ARC_SIZE);
                 innerRect = new Rectangle(1 + thickness,1 + thickness,
                             width - 3 - depth - thickness*2 - ascent,
                             height - 3 - depth - thickness*2);
                 break;
              }
           }
        } else if (bevelType == LOWERED) {
           switch (titlePosition) {
              case NORTH:
              case DEFAULT_POSITION: {
                 titleRect = new RoundRectangle2D.Double(px + depth,1 + depth,
                                titleWidth + thickness,ascent + thickness,
                                ARC_SIZE,ARC_SIZE);
                 outerRect = new RoundRectangle2D.Double(1+depth,1+depth+ascent*2/3,
                                width - 3 - depth,height - 3 - depth - ascent * 2/3,
                                ARC_SIZE,ARC_SIZE);
                 innerRect = new Rectangle(1 + depth + thickness,1 + depth + thickness + ascent,
                                width - 3 - depth - thickness*2,
                                height - 3 - depth - thickness*2 - ascent);
                 break;
              }
              case SOUTH: {
                 titleRect = new RoundRectangle2D.Double(px + depth,height - 3 - ascent - thickness,
                                titleWidth + thickness, ascent + thickness,
                                ARC_SIZE, ARC_SIZE);
                 outerRect = new RoundRectangle2D.Double(1+depth, 1+depth,
                                width - 3 - depth,height - 3 - depth - ascent * 2/3,
                                ARC_SIZE,ARC_SIZE);
                 innerRect = new Rectangle(1 + depth + thickness,1 + depth + thickness,
                                width - 3 - depth - thickness*2,
                                height - 3 - depth - thickness*2 - ascent);
                 break;
              }
              case EAST: {
                 titleRect = new RoundRectangle2D.Double(1+depth,px+depth,
                               ascent + thickness, titleWidth + thickness,
                               ARC_SIZE,ARC_SIZE);
                 outerRect = new RoundRectangle2D.Double(1+depth+ascent*2/3,1+depth,
                               width - 3 - depth - ascent * 2/3,height - 3 - depth,
                               ARC_SIZE,ARC_SIZE);
                 innerRect = new Rectangle(1 + depth + thickness + ascent,1 + depth + thickness,
                                width - 3 - depth - thickness*2 - ascent,
                                height - 3 - depth - thickness*2);
                  break;
              }
              case WEST: {
                 titleRect = new RoundRectangle2D.Double(width - 3 - ascent - thickness,px+depth,
                               ascent + thickness, titleWidth + thickness,
                               ARC_SIZE,ARC_SIZE);
                 outerRect = new RoundRectangle2D.Double(1+depth,1+depth,
                               width - 3 - depth - ascent * 2/3,height - 3 - depth,
                               ARC_SIZE,ARC_SIZE);
                 innerRect = new Rectangle(1 + depth + thickness,1 + depth + thickness,
                               width - 3 - depth - thickness*2 - ascent,
                               height - 3 - depth - thickness*2);
                 break;
              }
           }
      }

        // Work out the polygons for the different sides of the bevel
        Area bevel = new Area(outerRect);
        // The outline and the tab are joined into one shape before the shading is built, so the
        // shadow and highlight follow both together.
        bevel.add(new Area(titleRect));

        Area bevelInner = new Area(bevel);
        // bevelInner is the band between the combined outline and the inner rectangle, and it is
        // filled with the inner highlight colour.
        bevelInner.subtract(new Area(innerRect));

        // Now lets materialise our bevel...
        AffineTransform translate = new AffineTransform();

        // The raised style throws its shadow down and to the right, and the lowered style throws
        // it up and to the left.
        if (bevelType == RAISED) {
            translate.translate(1, 1);
        } else {
            translate.translate(-1, -1);
        }

        // These local Areas share their names with the inherited colour fields and hide them here.
        // That is why the colours below are read through the super getters.
        Area shadowInner = new Area(bevel);
        Area shadowOuter = new Area(bevel);
        Area shadow = new Area(shadowInner);

        // translate itself does not change inside the loop. For depth 2 in the raised style,
        // shadowInner becomes bevel united with bevel moved by (1,1) and by (2,2), and shadowOuter
        // ends up moved by (2,2).
        for (int k = 0; k < depth; k++) {
            shadow.transform(translate);
            shadowInner.add(shadow);
            shadowOuter.transform(translate);
        }

        shadowInner.subtract(bevel);
        // One more step puts shadowOuter depth+1 pixels away. After subtracting bevel, only the
        // outermost shadow edge is left.
        shadowOuter.transform(translate);
        shadowOuter.subtract(bevel);

        if (bevelType == RAISED) {
            // This is added to the existing (1,1) shift, so the net shift becomes (-1,-1). The
            // highlight outline therefore sits one pixel on the side opposite the shadow.
            translate.translate(-2, -2);
        } else {
            translate.translate(2, 2);
        }

        Area highlightOuter = new Area(bevel);

        highlightOuter.transform(translate);

        // Shadow and highlight outlines are drawn before the fills, so the fills paint over any
        // overlap.
        g2.setColor(super.getShadowOuterColor(c));
        g2.draw(shadowOuter);

        g2.setColor(super.getHighlightOuterColor(c));
        g2.draw(highlightOuter);

        g2.setColor(super.getShadowInnerColor(c));
        g2.draw(shadowInner);
        g2.fill(shadowInner);

        g2.setColor(super.getHighlightInnerColor(c));
        g2.fill(bevelInner);

        AffineTransform trans = new AffineTransform();
        trans.rotate(-Math.PI / 2);

        // The rotated font makes text run upward on the side positions. The baseline start is
        // therefore at the lower end, px + titleWidth + TITLE_PADDING.
        Font ft1 = getTitleFont().deriveFont(trans);
        g2.setColor(getTitleColor());
        g2.setFont(getTitleFont());

        if (bevelType == RAISED) {
           switch (titlePosition) {
              case NORTH:
              case DEFAULT_POSITION: {
                 // On the top the baseline sits at the ascent, which places the text inside the
                 // tab that starts at y = 1.
                 g2.drawString(displayTitle,px + TITLE_PADDING,ascent);
                 break;
              }
              case SOUTH: {
                 g2.drawString(displayTitle,px + TITLE_PADDING,height - descent - depth - thickness);
                 break;
              }
              case EAST: {
                 g2.setFont(ft1);
                 g2.drawString(displayTitle,ascent,px+titleWidth+TITLE_PADDING);
                 break;
              }
              case WEST: {
                 g2.setFont(ft1);
                 g2.drawString(displayTitle,width - descent - depth-2-TITLE_PADDING,
                               px+titleWidth+TITLE_PADDING);
                 break;
              }
           }
        } else {
           switch (titlePosition) {
              case NORTH:
              case DEFAULT_POSITION: {
                 g2.drawString(displayTitle,px + depth + TITLE_PADDING,ascent+depth);
                 break;
              }
              case SOUTH: {
                 g2.drawString(displayTitle,px+depth+TITLE_PADDING,height-descent-thickness);
                 break;
              }
              case EAST: {
                 g2.setFont(ft1);
                 g2.drawString(displayTitle,ascent+depth,px+depth+titleWidth+TITLE_PADDING);
                 break;
              }
              case WEST: {
                 g2.setFont(ft1);
                 g2.drawString(displayTitle,width-descent-2-TITLE_PADDING,
                               px+titleWidth+TITLE_PADDING+depth);
                 break;
              }
           }
        }

        // The translation is undone and the colour restored, so the caller's Graphics state stays
        // as it was for those two settings.
        g.translate(-x, -y);
        g.setColor(savecolor);
    }

    public Insets getBorderInsets(Component c)
    {
        // Builds a new Insets and lets the two-argument form fill it.
        return (getBorderInsets(c, new Insets(0, 0, 0, 0)));
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        // These constants match paintBorder: a 1-pixel outer offset, a 4-pixel band and a 2-pixel
        // right or bottom pad. The title height is 7 until a Graphics can measure the real ascent.
        int outer = 1;
        int thick = 4;
        int tlen = 7;
        int pad = 2;

        // getGraphics can return null when the component cannot be drawn yet, and in that case the
        // fallback title height of 7 is used.
        Graphics g = c.getGraphics();

        if (g != null) {
            Font saveFont = g.getFont();
            FontMetrics fm;

            g.setFont(getTitleFont());
            fm = g.getFontMetrics();

            tlen = fm.getAscent();
            fm.getDescent();

            g.setFont(saveFont);
            // The Graphics comes from getGraphics, so it is disposed here after the font is
            // measured.
            g.dispose();
        }

        // The title height is added only on the titled side, and depth on the shadow side. For
        // example, raised NORTH with depth 2 and ascent 12 gives left 5, top 17, right 8 and
        // bottom 8.
        switch (titlePosition) {
          case NORTH:
          case DEFAULT_POSITION:
          {
             if (bevelType == RAISED) {
                insets.left = outer + thick;
                insets.top = outer + thick + tlen;
                insets.right = pad + thick + depth;
                insets.bottom = pad + thick+depth;
             } else {
                insets.left = outer + thick+depth;
                insets.top = outer + thick+depth + tlen;
                insets.right = pad + thick;
                insets.bottom = pad + thick;
             }
             break;
          }
          case SOUTH:
          {
             if (bevelType == RAISED) {
                insets.left = outer + thick;
                insets.top = outer + thick;
                insets.right = pad + thick+depth;
                insets.bottom = pad + thick + tlen + depth;
             } else {
                insets.left = outer + thick+depth;
                insets.top = outer + thick+depth;
                insets.right = pad + thick;
                insets.bottom = pad + thick + tlen;
             }
             break;
          }

          case EAST:
          {
             if (bevelType == RAISED) {
                insets.left = outer + thick + tlen;
                insets.top = outer + thick;
                insets.right = pad + thick + depth;
                insets.bottom = pad + thick + depth;
             } else {
                insets.left = outer + thick + depth + tlen;
                insets.top = outer + thick + depth;
                insets.right = pad + thick;
                insets.bottom = pad + thick;
             }
             break;
          }
          case WEST:
          {
             if (bevelType == RAISED) {
                insets.left = outer + thick;
                insets.top = outer + thick;
                insets.right = pad + thick + tlen + depth;
                insets.bottom = pad + thick + depth;
             } else {
                insets.left = outer + thick + depth;
                insets.top = outer + thick + depth;
                insets.right = pad + thick + tlen;
                insets.bottom = pad + thick;
             }
             break;
          }
        }

        return insets;
    }

    public boolean isBorderOpaque()
    {
        return true;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTitlePosition(int position)
    {
        // Values 0 to 4 fall through to one assignment, and any other value throws, so the field
        // keeps its previous position.
        switch (position) {
            case NORTH :
            case SOUTH :
            case EAST :
            case WEST :

            case DEFAULT_POSITION :
                this.titlePosition = position;
                break;

            default :
                throw new IllegalArgumentException(position + " is not a valid title position.");
        }
    }

    /**
     * Sets how the text is positioned relative to the border.  The
     * <code>justification</code> must be one of the following values:
     * <p/>
     * <ul>
     * <li>{@link #DEFAULT_JUSTIFICATION}</li>
     * <li>{@link #LEFT}</li>
     * <li>{@link #CENTER}</li>
     * <li>{@link #RIGHT}</li>
     * </ul>
     */
    public void setTitleJustification(int justification)
    {
        // Accepts 0 to 3. Any other value throws and leaves the old justification in place.
        switch (justification) {
            case LEFT :
            case CENTER :
            case RIGHT :
            case DEFAULT_JUSTIFICATION :
                this.titleJustification = justification;
                break;

            default :
                throw new IllegalArgumentException(justification +
                                                   " is not a valid title justification.");
        }
    }

    public void setTitleFont(Font font)
    {
        this.titleFont = font;
    }

    /**
     * Sets the color of the text.
     */
    public void setTitleColor(Color c)
    {
        this.titleColor = c;
    }

    public int getDepth()
    {
        return depth;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTitlePosition()
    {
        return titlePosition;
    }

    /**
     * Returns the justification of the title.
     */
    public int getTitleJustification()
    {
        return titleJustification;
    }

    /**
     * Returns the font of the title.
     */
    public Font getTitleFont()
    {
        // When no font was set, the Swing look-and-feel TitledBorder font is used, so the title
        // follows the current look and feel.
        Font font = titleFont;

        if (font == null) {
            font = UIManager.getFont("TitledBorder.font");
        }

        return font;
    }

    /**
     * Returns the text color of the title.
     */
    public Color getTitleColor()
    {
        // When no colour was set, the look-and-feel TitledBorder title colour is used.
        Color color = titleColor;

        if (color == null) {
            color = UIManager.getColor("TitledBorder.titleColor");
        }

        return color;
    }

    public void setHighlightInner(Color c)
    {
        // These setters write the inherited BevelBorder colour fields. When a field is null, the
        // getters used by paintBorder derive the colour from the component's background instead.
        highlightInner = c;
    }

    public void setHighlightOuter(Color c)
    {
        highlightOuter = c;
    }

    public void setShadowInner(Color c)
    {
        shadowInner = c;
    }

    public void setShadowOuter(Color c)
    {
        shadowOuter = c;
    }
}
