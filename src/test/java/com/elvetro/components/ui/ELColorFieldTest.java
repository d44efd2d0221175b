/*
 * Exercises ELColorField in a shown frame. The full popup commits spinner values on OK, and the
 * lite popup commits a swatch pick at once and closes. Setting null fires like any other change
 * and paints a placeholder, and a key on the colour rectangle opens the popup only when the field
 * is enabled. Two static helpers, also used by the cell test, find showing components and read
 * painted pixels.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ELColorFieldTest {

    /** Depth-first list of the showing components of a type under c. */
    static <T> List<T> find(Container c, Class<T> type, List<T> out) {
        // Recurses into every container, showing or not, but keeps only showing matches, so
        // components of a closed popup are not returned.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && k.isShowing()) out.add(type.cast(k));
            if (k instanceof Container) find((Container) k, type, out);
        }
        return out;
    }

    static int rgbAt(Component c, int x, int y) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The component paints into an image of its own size; the top byte is masked off so
        // results compare with plain 0xRRGGBB values.
        c.paint(img.getGraphics());
        return img.getRGB(x, y) & 0xffffff;
    }

    @Test
    void pickedColoursBecomeTheValueAndNullShowsThePlaceholder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ELColorField field = new ELColorField();
            JFrame frame = new JFrame();
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            try {
                List<Color> heard = new ArrayList<>();
                field.addActionListener(e -> heard.add(field.getValue()));
                // The first showing JButton under the field, in depth-first order, is taken as the
                // popup's open button.
                JButton open = find(field, JButton.class, new ArrayList<>()).get(0);

                // full popup: dial the channels in, then OK
                open.doClick();
                List<JSpinner> spinners = find(field.getPopupPane(), JSpinner.class, new ArrayList<>());
                // The first three spinners in depth-first order hold red, green and blue, as the
                // expected Color(200, 100, 50) shows.
                spinners.get(0).setValue(200);
                spinners.get(1).setValue(100);
                spinners.get(2).setValue(50);
                String ok = ResourceBundle.getBundle("com.elvetro.components.resources.ELColorField").getString("ButtonOk.Text");
                // OK is found by its localised text, so the search does not depend on button
                // order.
                for (JButton b : find(field.getPopupPane(), JButton.class, new ArrayList<>()))
                    if (ok.equals(b.getText())) b.doClick();
                assertEquals(new Color(200, 100, 50), field.getValue());

                // lite popup: a swatch pick commits at once
                field.setLitePopup(true);
                open.doClick();
                List<JList> lists = new ArrayList<>();
                // Every open window is searched; the first list found is taken as the swatch list.
                for (Window w : Window.getWindows()) find(w, JList.class, lists);
                // Selecting the value without scrolling is enough to commit it and hide the popup.
                lists.get(0).setSelectedValue(Color.green, false);
                assertEquals(Color.green, field.getValue());
                assertEquals(false, field.isPopupVisible());

                field.setValue(null);
                // Each of the three changes, the null included, fired one action event, and each
                // listener call read the value already set.
                assertEquals(Arrays.asList(new Color(200, 100, 50), Color.green, null), heard);
                ELGradientRectangle rect = field.getColorRectangle();
                // white ground with light grey crossing lines instead of a colour
                assertEquals(0xffffff, rgbAt(rect, rect.getWidth() / 2, 2));
                // (w-1)/2 and (h-1)/2 hit the centre pixel, where the crossing lines are expected;
                // the check at y 2 in the middle column is expected to land on the white ground.
                assertNotEquals(0xffffff, rgbAt(rect, (rect.getWidth() - 1) / 2, (rect.getHeight() - 1) / 2));
            } finally {
                frame.dispose();
            }
        });
    }

    @Test
    void aKeyOnTheRectangleOpensThePopupOnlyWhenEnabled() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ELColorField field = new ELColorField(Color.red);
            JFrame frame = new JFrame();
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            try {
                ELGradientRectangle rect = field.getColorRectangle();
                field.setEnabled(false);
                // Any key press serves, here 'a'; the disabled case comes first so the popup is
                // known to be closed before the enabled press.
                rect.dispatchEvent(new KeyEvent(rect, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
                assertEquals(false, field.isPopupVisible());
                field.setEnabled(true);
                rect.dispatchEvent(new KeyEvent(rect, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
                assertEquals(true, field.isPopupVisible());
            } finally {
                frame.dispose();
            }
        });
    }
}
