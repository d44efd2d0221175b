/*
 * Tests ELTabbedPane for page visibility, selection by pressing a header, tab removal, the close
 * box and bottom placement. The pane is never shown, so each test sets a size and calls layOut,
 * which runs doLayout down the whole tree. headers finds the header components in strip order, and
 * press sends a left-button press straight to a component. Everything runs through onEdt on the
 * event dispatch thread.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ELTabbedPaneTest {

    static void onEdt(Runnable r) throws Exception {
        // invokeAndWait waits for the body, and an assertion failure inside it comes back wrapped
        // in an InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /** The headers a user sees, in strip order. */
    static List<ELDefaultTabbedPaneTabComponent> headers(Container c) {
        List<ELDefaultTabbedPaneTabComponent> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            // A header is not searched further, so components inside a header are never counted as
            // headers.
            if (child instanceof ELDefaultTabbedPaneTabComponent)
                found.add((ELDefaultTabbedPaneTabComponent) child);
            else if (child instanceof Container)
                found.addAll(headers((Container) child));
        }
        return found;
    }

    /** Lays out c and everything in it, as a showing window's validate would. */
    static void layOut(Container c) {
        // Parents lay out before their children, so each child already has its size when its own
        // layout runs.
        c.doLayout();
        for (Component child : c.getComponents())
            if (child instanceof Container)
                layOut((Container) child);
    }

    static void press(Component c, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void showsSelectedPageSelectsOnHeaderPressAndDropsRemovedTab() throws Exception {
        onEdt(() -> {
            ELTabbedPane pane = new ELTabbedPane();
            JLabel one = new JLabel("one"), two = new JLabel("two"), three = new JLabel("three");
            pane.addTab("One", null, one, "first");
            pane.addTab("Two", null, two, "second");
            pane.addTab("Three", null, three, "third");
            pane.setSize(300, 200);
            layOut(pane);
            // Only the selected first page is visible and has a non-zero size after layout.
            assertTrue(one.isVisible() && one.getWidth() > 0 && one.getHeight() > 0);
            assertFalse(two.isVisible() || three.isVisible());

            List<ELDefaultTabbedPaneTabComponent> tabs = headers(pane);
            assertEquals(3, tabs.size());
            // The header's text and tool tip come from the title and tip arguments of addTab.
            assertEquals("Two", tabs.get(1).getText());
            assertEquals("second", tabs.get(1).getToolTipText());
            press(tabs.get(1), tabs.get(1).getWidth() / 2, tabs.get(1).getHeight() / 2);
            assertSame(two, pane.getSelectedComponent());
            assertTrue(two.isVisible());
            assertFalse(one.isVisible() || three.isVisible());

            // Removing the selected page detaches it, and the selection moves to the page that now
            // holds its index, "Three".
            pane.remove(two);
            // The pane is laid out again before counting, so the strip reflects the removal.
            layOut(pane);
            assertEquals(2, headers(pane).size());
            assertNull(two.getParent());
            assertSame(three, pane.getSelectedComponent());
            assertTrue(three.isVisible());
        });
    }

    @Test
    void pressInCloseBoxRemovesTabUnderPolicyAlways() throws Exception {
        onEdt(() -> {
            ELTabbedPane pane = new ELTabbedPane();
            // Under this policy, every header shows a close box.
            pane.setButtonCloseTabPolicy(ELTabbedPane.BUTTON_CLOSE_TAB_ALWAYS);
            JLabel one = new JLabel("one"), two = new JLabel("two");
            pane.addTab("One", null, one, null);
            pane.addTab("Two", null, two, null);
            pane.setSize(300, 200);
            layOut(pane);
            ELDefaultTabbedPaneTabComponent header = headers(pane).get(1);
            // The header records its close box when it paints.
            header.paint(new BufferedImage(header.getWidth(), header.getHeight(),
                    BufferedImage.TYPE_INT_ARGB).getGraphics());
            // (8, 9) is expected to fall inside the close box recorded by the paint just above.
            press(header, 8, 9);
            assertEquals(1, headers(pane).size());
            assertNull(two.getParent());
            // With the second tab gone, the first stays selected.
            assertSame(one, pane.getSelectedComponent());
        });
    }

    @Test
    void bottomPlacementPutsHeadersBelowContent() throws Exception {
        onEdt(() -> {
            ELTabbedPane pane = new ELTabbedPane();
            pane.setTabPlacement(ELTabbedPane.BOTTOM);
            JLabel one = new JLabel("one");
            pane.addTab("One", null, one, null);
            pane.setSize(300, 200);
            layOut(pane);
            ELDefaultTabbedPaneTabComponent header = headers(pane).get(0);
            // Both points are converted into the pane's coordinates because the header and the
            // page sit in different containers.
            Point h = SwingUtilities.convertPoint(header, 0, 0, pane);
            Point c = SwingUtilities.convertPoint(one, 0, 0, pane);
            assertTrue(header.getHeight() > 0);
            // The header's bottom edge meets the pane's 200-pixel bottom, and the page ends where
            // the header starts.
            assertEquals(200, h.y + header.getHeight());
            assertEquals(h.y, c.y + one.getHeight());
        });
    }
}
