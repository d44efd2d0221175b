/*
 * Tests that a font chosen in ELFontField's popup becomes the field's value and fires one action
 * event. The field is built on the event dispatch thread. A second invokeAndWait clicks the
 * field's first button to open the chooser, sets its three lists (taken in order as family, style
 * and size) and presses OK. inWindows finds the chooser's lists and buttons across every showing
 * window. The frame is disposed on the event dispatch thread in finally.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ELFontFieldTest {

    /**
     * Depth-first collector: a match is added and still searched, so nested matches are found too,
     * and results come in component order.
     */
    static <T> void collect(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                collect((Container) child, type, found);
        }
    }

    static <T> List<T> inWindows(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only showing windows are searched, so windows already hidden or disposed add no
        // components.
        for (Window w : Window.getWindows())
            if (w.isShowing())
                collect(w, type, found);
        return found;
    }

    @Test
    void fontChosenInPopupBecomesValueAndFiresListener() throws Exception {
        List<String> events = new ArrayList<>();
        // One-element arrays carry the field and frame out of the lambda that creates them.
        ELFontField[] field = new ELFontField[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            field[0] = new ELFontField();
            field[0].addActionListener(e -> events.add(e.getActionCommand()));
            frame[0] = new JFrame();
            frame[0].add(field[0], java.awt.BorderLayout.NORTH);
            frame[0].setSize(400, 400);
            frame[0].setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                List<AbstractButton> buttons = new ArrayList<>();
                collect(field[0], AbstractButton.class, buttons);
                buttons.get(0).doClick();

                List<JList> lists = inWindows(JList.class);
                // Requiring exactly three lists makes sure the lists taken by index are the
                // chooser's own.
                assertEquals(3, lists.size());
                lists.get(0).setSelectedValue("Serif", true);
                // The style list is indexed by Font style constant, so Font.BOLD, which is 1,
                // selects the bold entry.
                lists.get(1).setSelectedIndex(Font.BOLD);
                lists.get(2).setSelectedValue(24, true);
                for (AbstractButton b : inWindows(AbstractButton.class))
                    if ("OK".equals(b.getText()))
                        b.doClick();

                assertEquals(new Font("Serif", Font.BOLD, 24), field[0].getValue());
                // "New Value" is the action command the field fires for a changed value, and it
                // fires once for this OK.
                assertEquals(java.util.Collections.singletonList("New Value"), events);
                // No JList left showing means the chooser closed on OK.
                assertTrue(inWindows(JList.class).isEmpty());

                // a size the list does not hold stays as the value has it
                field[0].setValue(new Font("SansSerif", Font.PLAIN, 13));
                // The same button opens the chooser again, now starting from the 13-point plain
                // value.
                buttons.get(0).doClick();
                inWindows(JList.class).get(0).setSelectedValue("Serif", true);
                for (AbstractButton b : inWindows(AbstractButton.class))
                    if ("OK".equals(b.getText()))
                        b.doClick();
                assertEquals(new Font("Serif", Font.PLAIN, 13), field[0].getValue());
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }
}
