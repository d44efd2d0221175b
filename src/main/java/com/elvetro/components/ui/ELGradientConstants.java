package com.elvetro.components.ui;

/**
 * Directions of the gradient fills of the library's components.
 * The first color is drawn at the start of the direction and
 * the second color at its end (or at the end of the first cycle).
 */
public interface ELGradientConstants {

	// From the top edge down.
	public static final int DOWN = 0;
	// From the left edge to the right edge.
	public static final int LEFT_TO_RIGHT = 1;
	// From the top-left corner to the bottom-right corner.
	public static final int TOP_LEFT_TO_BOTTOM_RIGHT = 2;
	// From the top-right corner to the bottom-left corner.
	public static final int TOP_RIGHT_TO_BOTTOM_LEFT = 3;
}
