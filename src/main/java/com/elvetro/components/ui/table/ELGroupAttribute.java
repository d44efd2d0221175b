/*
 * Bundles the look of one grouping level: the heights of the group header, total-header and total
 * bands, a label attribute for each band, and the border settings. The scheme constructor derives
 * sizes and fonts from the nesting level and picks one of four color schemes. The last constructor
 * stores its values as given. ELGroup reads these heights through model.getGroupAttribute(level)
 * to lay out each group.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELGradientConstants;

import java.awt.Color;
import java.awt.Font;

public class ELGroupAttribute {
	/**
	 * Every constructor assigns these heights again, so the initial values here are never seen.
	 */
	private int headerHeight = 20;
	private ELLabelAttribute headerAttribute;

	private int totalHeaderHeight = 16;
	private ELLabelAttribute totalHeaderAttribute;

	private int totalHeight = 16;
	private ELLabelAttribute totalAttribute;

	private boolean borderPainted = true;
	private Color borderColor;

	/**
	 * Scheme codes for the scheme constructor; codes outside this range fall back to SCHEME_GRAY.
	 */
	public static final int SCHEME_GRAY = 0;
    public static final int SCHEME_YELLOW = 1;
    public static final int SCHEME_CYAN = 2;
    public static final int SCHEME_MAGENTA = 3;

    /**
     * Gray scheme at level 0 gives heights 21, 15 and 17 and bold fonts of 14, 10 and 13 points.
     */
    public ELGroupAttribute() {
        this(SCHEME_GRAY);
    }

    public ELGroupAttribute(int scheme) {
        this(scheme, 0);
    }

    public ELGroupAttribute(int scheme, int level) {
        // deeper levels get smaller heights and fonts, capped at level 7
        if (level > 7) {
            level = 7;
        }
        // Level 3 gives heights 18, 12 and 14, and the capped level 7 gives 14, 8 and 10.
        headerHeight = 21 - 1 * level;
        totalHeaderHeight = 15 - 1 * level;
        totalHeight = 17 - 1 * level;

        // Level 3 gives fonts of 11, 7 and 10 points, and level 7 gives 7, 3 and 6.
        Font headerFont = new Font("Dialog", Font.BOLD, 14 - 1 * level);
        Font totalHeaderFont = new Font("Dialog", Font.BOLD, 10 - 1 * level);
        Font totalFont = new Font("Dialog", Font.BOLD, 13 - 1 * level);
        borderPainted = true;
        // Label attributes start with only a font, and the switch below then sets their foreground
        // and background gradients.
        headerAttribute = new ELLabelAttribute(headerFont, null, null);
        totalHeaderAttribute = new ELLabelAttribute(totalHeaderFont, null, null);
        totalAttribute = new ELLabelAttribute(totalFont, null, null);
        // Because of this fallback, the switch always sets the gradients and borderColor.
        if (scheme < SCHEME_GRAY || scheme > SCHEME_MAGENTA) {
            scheme = SCHEME_GRAY;
        }
        switch (scheme) {
            case SCHEME_GRAY:
                // Gray header text runs black to magenta left to right over the default lavender
                // background gradient.
                headerAttribute.setForegroundAttribute(new ELGradientAttribute(Color.black, Color.magenta, ELGradientConstants.LEFT_TO_RIGHT, 1));
                headerAttribute.setBackgroundAttribute(new ELGradientAttribute());
                // Turns the default DOWN direction of the newly created background gradient to
                // left-to-right.
                headerAttribute.getBackgroundAttribute().setGradientDirection(ELGradientConstants.LEFT_TO_RIGHT);
                // Total-header gradients repeat over 2 cycles, while the header and total
                // gradients use 1.
                totalHeaderAttribute.setForegroundAttribute(new ELGradientAttribute(new Color(100, 100, 100), Color.black, ELGradientConstants.DOWN, 2));
                totalHeaderAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(205, 205, 225), new Color(245, 245, 255), ELGradientConstants.DOWN, 2));
                totalAttribute.setForegroundAttribute(new ELGradientAttribute(new Color(120, 120, 120), Color.black, ELGradientConstants.DOWN, 1));
                totalAttribute.setBackgroundAttribute(new ELGradientAttribute());
                borderColor = Color.black;
                break;
            // Yellow scheme uses cream backgrounds, text fading toward blue and a blue border.
            case SCHEME_YELLOW:
                headerAttribute.setForegroundAttribute(new ELGradientAttribute(Color.black, Color.blue, ELGradientConstants.LEFT_TO_RIGHT, 1));
                headerAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(245, 245, 200), new Color(255, 255, 225), ELGradientConstants.LEFT_TO_RIGHT, 1));
                totalHeaderAttribute.setForegroundAttribute(new ELGradientAttribute(new Color(100, 100, 100), Color.blue, ELGradientConstants.DOWN, 2));
                totalHeaderAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(240, 240, 200), new Color(255, 255, 225), ELGradientConstants.DOWN, 2));
                totalAttribute.setForegroundAttribute(new ELGradientAttribute(new Color(100, 100, 100), Color.blue, ELGradientConstants.DOWN, 1));
                totalAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(245, 245, 205), Color.white, ELGradientConstants.DOWN, 1));
                borderColor = Color.blue;
                break;
            // Cyan scheme uses light-cyan backgrounds, green text and a cyan border.
            case SCHEME_CYAN:
                headerAttribute.setForegroundAttribute(new ELGradientAttribute(Color.black, new Color(0, 130, 100), ELGradientConstants.LEFT_TO_RIGHT, 1));
                headerAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(100, 255, 255), new Color(220, 255, 255), ELGradientConstants.LEFT_TO_RIGHT, 1));
                totalHeaderAttribute.setForegroundAttribute(new ELGradientAttribute(new Color(0, 100, 0), new Color(50, 100, 50), ELGradientConstants.DOWN, 2));
                totalHeaderAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(100, 255, 255), new Color(220, 255, 255), ELGradientConstants.DOWN, 2));
                totalAttribute.setForegroundAttribute(new ELGradientAttribute(new Color(0, 100, 0), new Color(50, 100, 50), ELGradientConstants.DOWN, 1));
                totalAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(130, 255, 255), Color.white, ELGradientConstants.DOWN, 1));
                borderColor = Color.cyan;
                break;
            // Magenta scheme uses lilac backgrounds, text fading toward red and a magenta border.
            case SCHEME_MAGENTA:
                headerAttribute.setForegroundAttribute(new ELGradientAttribute(Color.black, Color.red, ELGradientConstants.LEFT_TO_RIGHT, 1));
                headerAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(200, 180, 255), new Color(250, 240, 255), ELGradientConstants.LEFT_TO_RIGHT, 1));
                totalHeaderAttribute.setForegroundAttribute(new ELGradientAttribute(new Color(150, 0, 150), Color.red, ELGradientConstants.DOWN, 2));
                totalHeaderAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(200, 180, 255), new Color(250, 240, 255), ELGradientConstants.DOWN, 2));
                totalAttribute.setForegroundAttribute(new ELGradientAttribute(new Color(150, 0, 150), Color.red, ELGradientConstants.DOWN, 1));
                totalAttribute.setBackgroundAttribute(new ELGradientAttribute(new Color(210, 190, 255), Color.white, ELGradientConstants.DOWN, 1));
                borderColor = Color.magenta;
                break;
        }
    }

	/**
	 * Stores every argument as given, with no level scaling or scheme colors. The first parameter
	 * becomes headerHeight, and null label attributes or border color are kept.
	 */
	public ELGroupAttribute(int groupHeaderHeight,
			ELLabelAttribute headerAttribute, int totalHeaderHeight,
			ELLabelAttribute totalHeaderAttribute, int totalHeight,
			ELLabelAttribute totalAttribute, boolean borderPainted,
			Color borderColor) {
		this.headerHeight = groupHeaderHeight;
		this.headerAttribute = headerAttribute;
		this.totalHeaderHeight = totalHeaderHeight;
		this.totalHeaderAttribute = totalHeaderAttribute;
		this.totalHeight = totalHeight;
		this.totalAttribute = totalAttribute;
		this.borderPainted = borderPainted;
		this.borderColor = borderColor;
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * Heights are stored unchecked, and ELGroup.getHeight adds them directly into its layout
	 * total.
	 */
	public void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
	}

	public int getTotalHeaderHeight() {
		return totalHeaderHeight;
	}

	public void setTotalHeaderHeight(int totalHeaderHeight) {
		this.totalHeaderHeight = totalHeaderHeight;
	}

	public int getTotalHeight() {
		return totalHeight;
	}

	public void setTotalHeight(int totalHeight) {
		this.totalHeight = totalHeight;
	}

	public boolean isBorderPainted() {
		return borderPainted;
	}

	public void setBorderPainted(boolean borderPainted) {
		this.borderPainted = borderPainted;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public ELLabelAttribute getHeaderAttribute() {
		return headerAttribute;
	}

	public void setHeaderAttribute(ELLabelAttribute headerAttribute) {
		this.headerAttribute = headerAttribute;
	}

	public ELLabelAttribute getTotalHeaderAttribute() {
		return totalHeaderAttribute;
	}

	public void setTotalHeaderAttribute(ELLabelAttribute totalHeaderAttribute) {
		this.totalHeaderAttribute = totalHeaderAttribute;
	}

	public ELLabelAttribute getTotalAttribute() {
		return totalAttribute;
	}

	public void setTotalAttribute(ELLabelAttribute totalAttribute) {
		this.totalAttribute = totalAttribute;
	}
}
