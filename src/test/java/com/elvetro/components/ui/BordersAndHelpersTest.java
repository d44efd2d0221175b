/*
 * Checks bevel and titled bevel borders by their insets and by colours found in a painted image.
 * It also checks the hyperlink button UI by the text it shows as the mouse enters and leaves, a
 * button's border under the Motif look and feel, and calling a method by name through
 * MethodInvoke. Painting and colour search go through static helpers of GradientBaseTest.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import org.junit.jupiter.api.Test;

import com.elvetro.components.plaf.basic.BasicELHyperLinkButtonUI;

/** Bevel borders, the hyperlink button UI and MethodInvoke. */
class BordersAndHelpersTest {

    @Test
    void bevelBorderPaintsItsEdgesAndGivesInsets() {
        ELBevelBorder border = new ELBevelBorder(BevelBorder.RAISED, 3, Color.red, Color.green, Color.blue, Color.yellow);
        // With thickness 3, a raised border is expected to give 4 on top and left and 7 on bottom
        // and right; the lowered border below swaps the two pairs.
        assertEquals(new Insets(4, 4, 7, 7), border.getBorderInsets(new JPanel()));
        assertEquals(new Insets(7, 7, 4, 4),
                new ELBevelBorder(BevelBorder.LOWERED, 3, Color.red, Color.green, Color.blue, Color.yellow)
                        .getBorderInsets(new JPanel()));
        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        panel.setBorder(border);
        // Only the inner highlight and inner shadow colours are looked for in the 60x40 image, not
        // the outer ones.
        BufferedImage image = GradientBaseTest.paint(panel, 60, 40);
        assertTrue(GradientBaseTest.contains(image, Color.green), "inner highlight");
        assertTrue(GradientBaseTest.contains(image, Color.yellow), "inner shadow");
    }

    @Test
    void titledBevelBorderPaintsItsTitleAndGivesInsets() {
        ELTitledBevelBorder border = new ELTitledBevelBorder(BevelBorder.RAISED, "WWWW");
        border.setTitleColor(Color.red);
        JPanel panel = new JPanel();
        panel.setBorder(border);
        Insets insets = border.getBorderInsets(panel);
        // Only a relative check: whatever the font, the title must make the top inset larger than
        // the bottom one.
        assertTrue(insets.top > insets.bottom, "the title widens the top inset: " + insets);
        BufferedImage image = GradientBaseTest.paint(panel, 120, 60);
        assertTrue(GradientBaseTest.contains(image, Color.red), "title");
    }

    @Test
    void hyperLinkButtonUnderlinesItsTextWhileTheMouseIsOver() {
        JButton button = new JButton("<html>link</html>");
        button.setUI(new BasicELHyperLinkButtonUI());
        // Entering wraps the text inside the html tags in u tags, and exiting must give back
        // exactly the text as it was.
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
        assertEquals("<html><u>link</u></html>", button.getText());
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
        assertEquals("<html>link</html>", button.getText());
    }

    @Test
    void hyperLinkButtonKeepsTextSetByTheProgramAfterTheMouseLeaves() {
        JButton button = new JButton("<html>Visit the site</html>");
        button.setUI(new BasicELHyperLinkButtonUI());
        MouseEvent entered = new MouseEvent(button, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false);
        MouseEvent exited = new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false);
        button.dispatchEvent(entered);
        button.dispatchEvent(exited);
        // Text set between two hovers must survive the next enter and exit, rather than being
        // replaced by the text remembered from the earlier hover.
        button.setText("Now plain text");
        button.dispatchEvent(entered);
        button.dispatchEvent(exited);
        assertEquals("Now plain text", button.getText());
    }

    @Test
    void borderAwareButtonHasItsOwnBorderUnderMotif() throws Exception {
        // The look and feel is global to the JVM, so the old one is put back in finally even when
        // the assertion fails.
        LookAndFeel old = UIManager.getLookAndFeel();
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        try {
            assertTrue(new BorderAwareButton(1).getBorder() instanceof BevelBorder);
        } finally {
            UIManager.setLookAndFeel(old);
        }
    }

    @Test
    void methodInvokeCallsAPublicMethodByName() throws Exception {
        // "abc".indexOf("b") is 1, returned boxed as an Integer, which assertEquals matches
        // against the boxed int 1.
        Object result = MethodInvoke.execMethod("abc", new Object[] {"b"}, "indexOf", new Class[] {String.class});
        assertEquals(1, result);
    }
}
