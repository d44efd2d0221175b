/*
 * Paints an ELButton into a 100x60 image with a plain green face and a red inner shadow, then
 * checks pixels in the face, in a rounded corner, inside the shadow and beyond it. It then checks
 * that one click fires one action event, all on the event dispatch thread.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ELButtonTest {

	@Test
	void paintsFaceInsideArcsAndShadowByDepthAndFiresWhenClicked() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ELButton button = new ELButton();
			button.setSize(100, 60);
			button.setInnerGradientColor1(Color.GREEN);
			button.setInnerGradientColor2(Color.GREEN);
			button.setShadowInnerColor(Color.RED);
			button.setArcX(20);
			button.setArcY(20);
			button.setDepth(6);
			BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			button.paint(g);
			g.dispose();
			// outer rectangle: 1..94 x 1..51; the shadow reaches 6 pixels further
			assertEquals(Color.GREEN.getRGB(), image.getRGB(47, 25));
			// (4,4) is inside the outer rectangle's corner but outside the 20x20 arc, so it must
			// not be face colour.
			assertNotEquals(Color.GREEN.getRGB(), image.getRGB(4, 4));
			// Below, the shadow ends at 51 + 6 = 57, so y 55 falls in it and y 59 does not; to the
			// right it ends at 94 + 6 = 100, so x 96 falls in it.
			assertEquals(Color.RED.getRGB(), image.getRGB(47, 55));
			assertEquals(Color.RED.getRGB(), image.getRGB(99 - 3, 30));
			assertNotEquals(Color.RED.getRGB(), image.getRGB(47, 59));
			int[] fired = {0};
			button.addActionListener(e -> fired[0]++);
			button.doClick(0);
			assertEquals(1, fired[0]);
		});
	}
}
