/*
 * Paints components into offscreen RGB images and checks pixel colours, with no window needed.
 * paint sizes, lays out and paints a component. assertNear allows a small colour difference for
 * gradient rounding, while contains needs an exact pixel. The tests cover ELPanel gradient
 * directions and cycle counts, the ELGradientRectangle list renderer, ELBevelText shadow modes,
 * ELLabel's UI class and its background and foreground gradients, rejected directions, and
 * painting with zero cycles.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** The gradient base: ELPanel with its model, ELGradientRectangle, ELBevelText and ELLabel. */
class GradientBaseTest {

    /**
     * The size is set before doLayout so any children are laid out within these bounds before
     * painting.
     */
    static BufferedImage paint(Component c, int w, int h) {
        c.setSize(w, h);
        c.doLayout();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    static void assertNear(Color expected, int rgb) {
        Color actual = new Color(rgb);
        // The tolerance is the sum of the absolute red, green and blue differences, which must be
        // below 30. For example, (250, 10, 0) against red gives 5 + 10 + 0 = 15 and passes.
        int d = Math.abs(expected.getRed() - actual.getRed()) + Math.abs(expected.getGreen() - actual.getGreen())
                + Math.abs(expected.getBlue() - actual.getBlue());
        assertTrue(d < 30, "expected " + expected + " but was " + actual);
    }

    static boolean contains(BufferedImage image, Color color) {
        // Needs an exact RGB match. A TYPE_INT_RGB image reports an alpha of 255, which matches
        // opaque colours.
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB())
                    return true;
        return false;
    }

    @Test
    void panelPaintsColor1AtStartAndColor2OneCycleAlong() {
        // With two cycles downward over 100 pixels, the test expects red on the top row and blue
        // at the midpoint.
        ELPanel panel = new ELPanel(Color.red, Color.blue, ELGradientConstants.DOWN, 2);
        BufferedImage image = paint(panel, 100, 100);
        assertNear(Color.red, image.getRGB(50, 0));
        assertNear(Color.blue, image.getRGB(50, 50));

        // On the diagonal the start colour moves to the top-left corner, and the mirrored
        // direction below puts it at the top-right, x 99.
        panel.setGradientDirection(ELGradientConstants.TOP_LEFT_TO_BOTTOM_RIGHT);
        image = paint(panel, 100, 100);
        assertNear(Color.red, image.getRGB(0, 0));
        assertNear(Color.blue, image.getRGB(50, 50));

        panel.setGradientDirection(ELGradientConstants.TOP_RIGHT_TO_BOTTOM_LEFT);
        image = paint(panel, 100, 100);
        assertNear(Color.red, image.getRGB(99, 0));
        assertNear(Color.blue, image.getRGB(50, 50));
    }

    @Test
    void gradientRectangleRendersListCellsWithSelectionBorder() {
        JList list = new JList(new Object[] {Color.green, null});
        ELGradientRectangle renderer = new ELGradientRectangle();
        // A selected cell for green is expected to fill with green and show black at its corner
        // pixel.
        JComponent cell = (JComponent) renderer.getListCellRendererComponent(list, Color.green, 0, true, false);
        BufferedImage image = paint(cell, 20, 20);
        assertNear(Color.green, image.getRGB(10, 10));
        assertNear(Color.black, image.getRGB(0, 0));

        // A null value in an unselected cell is expected to fill light gray and show white at the
        // edge.
        cell = (JComponent) renderer.getListCellRendererComponent(list, null, 1, false, false);
        image = paint(cell, 20, 20);
        assertNear(Color.lightGray, image.getRGB(10, 10));
        assertNear(Color.white, image.getRGB(0, 0));
    }

    @Test
    void bevelTextPaintsTextWithShadow() {
        ELBevelText text = new ELBevelText("WWW");
        text.setShadowColors(Color.red, Color.blue);
        // The preview size is used so the whole text and its shadow fit in the image.
        BufferedImage image = paint(text, text.getPreferredSize().width, text.getPreferredSize().height);
        assertTrue(contains(image, Color.blue), "shadow");
        assertTrue(contains(image, new Color(200, 200, 255)), "text");

        // In shadow type 2 no pixel may carry the blue shadow colour.
        text.setShadowType(2);
        image = paint(text, text.getPreferredSize().width, text.getPreferredSize().height);
        assertTrue(!contains(image, Color.blue), "no shadow in mode 2");

        // Painting with null text must not throw.
        text.setText(null);
        paint(text, 20, 20);
    }

    @Test
    void labelPaintsGradientBackgroundThroughItsUI() {
        ELLabel label = new ELLabel("text");
        assertEquals("com.elvetro.components.plaf.basic.BasicELLabelUI", label.getUI().getClass().getName());
        // The background gradient is checked with the label opaque.
        label.setOpaque(true);
        label.setBackgroundGradientColor1(Color.red);
        label.setBackgroundGradientColor2(Color.blue);
        label.setBackgroundGradientDirection(ELGradientConstants.LEFT_TO_RIGHT);
        BufferedImage image = paint(label, 100, 20);
        // Left to right means red at x 0 and blue at x 99. Row 1 is sampled rather than row 0.
        assertNear(Color.red, image.getRGB(0, 1));
        assertNear(Color.blue, image.getRGB(99, 1));
    }

    @Test
    void labelForegroundGradientPaintsTheLettersOnly() {
        ELLabel label = new ELLabel("WIW");
        label.setFont(new Font("Dialog", Font.BOLD, 40));
        // A red-to-red gradient paints solid red letters. Black can remain only where nothing
        // painted over the fresh image.
        label.setForegroundGradient(new GradientPaint(0, 0, Color.red, 10, 0, Color.red));
        BufferedImage image = paint(label, label.getPreferredSize().width, label.getPreferredSize().height);
        assertTrue(contains(image, Color.red) && contains(image, Color.black), "red letters on the unpainted background");
    }

    @Test
    void labelIgnoresGradientDirectionsOutsideTheConstants() {
        ELLabel label = new ELLabel("text");
        // 7 is outside the direction constants, and both getters must still return 1 afterwards.
        label.setBackgroundGradientDirection(7);
        label.setForegroundGradientDirection(7);
        assertEquals(1, label.getBackgroundGradientDirection());
        assertEquals(1, label.getForegroundGradientDirection());
    }

    @Test
    void panelAndMenuIgnoreZeroCycles() {
        // Zero cycles must not break painting, and the start colour must still appear on the top
        // row.
        ELPanel panel = new ELPanel(Color.red, Color.blue, ELGradientConstants.DOWN, 0);
        assertNear(Color.red, paint(panel, 20, 20).getRGB(10, 0));
        ELMenu menu = new ELMenu("menu");
        menu.setBodyNumberOfCycles(0);
        menu.setCaptionNumberOfCycles(0);
        // Painting the menu with zero body and caption cycles must not throw.
        paint(menu, 60, 60);
    }
}
