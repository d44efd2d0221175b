/*
 * Tests ELDateField's parsing of typed text, its day popup and the two date cell renderers. Each
 * test runs on the event dispatch thread. typeAndLeave types into a field shown in a throwaway
 * frame and then delivers a focus loss, and the tests read the committed value after that.
 * findDayButton walks every window's component tree to reach the popup's day buttons once
 * setPopupVisible(true) has run. day builds the expected dates and is also used by the cell editor
 * test.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ELDateFieldTest {

	/**
	 * Returns midnight local time of the given day. clear() zeroes every field first, so dates
	 * made for the same day compare equal. Calendar months count from zero, so day(2024, 3, 10)
	 * sets month 2, which is March.
	 */
	static Date day(int year, int month, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, dayOfMonth);
		return c.getTime();
	}

	// types the text into the shown field's text field, key by key, then takes the focus away
	private static void typeAndLeave(ELDateField field, String text) {
		JFrame frame = new JFrame();
		try {
			frame.getContentPane().add(field);
			frame.pack();
			frame.setVisible(true);
			// Selecting all first makes the typed keys replace whatever the field already shows,
			// such as the initial date in textThatDoesNotParseLeavesNoDate.
			field.getTextField().selectAll();
			for (char ch : text.toCharArray()) {
				field.getTextField().dispatchEvent(new KeyEvent(field.getTextField(), KeyEvent.KEY_TYPED,
						System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
			}
			FocusEvent lost = new FocusEvent(field.getTextField(), FocusEvent.FOCUS_LOST);
			// The listeners are called directly, so the commit on focus loss happens even if the
			// frame never gets real focus.
			for (FocusListener l : field.getTextField().getFocusListeners()) {
				l.focusLost(lost);
			}
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Depth-first search that returns the first showing toggle button whose text matches; buttons
	 * that are not showing are skipped even if their label matches.
	 */
	private static JToggleButton findDayButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JToggleButton && child.isShowing() && text.equals(((JToggleButton) child).getText())) {
				return (JToggleButton) child;
			}
			if (child instanceof Container) {
				JToggleButton b = findDayButton((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static JToggleButton findDayButton(String text) {
		// Every window is searched, so the popup's buttons are found wherever the popup places
		// them.
		for (Window w : Window.getWindows()) {
			JToggleButton b = findDayButton(w, text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	void typedDateInThePatternBecomesTheValue() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ELDateField field = new ELDateField();
			field.setPattern("dd.MM.yyyy");
			typeAndLeave(field, "24.12.2023");
			assertEquals(day(2023, 12, 24), field.getValue());

			// a pattern SimpleDateFormat refuses leaves the one in force
			assertThrows(IllegalArgumentException.class, () -> field.setPattern("dd/MM/qq"));
			assertEquals("dd.MM.yyyy", field.getPattern());
		});
	}

	@Test
	void textThatDoesNotParseLeavesNoDate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ELDateField field = new ELDateField(day(2023, 12, 24));
			typeAndLeave(field, "no date");
			// Unparsable text replaces the initial 24.12.2023 with no value, and the field empties
			// its text rather than keeping "no date".
			assertNull(field.getValue());
			assertEquals("", field.getTextField().getText());
		});
	}

	@Test
	void dayPickedInThePopupBecomesTheValueAndNotEnabledDayCannotBePicked() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			try {
				ELDateField field = new ELDateField(day(2024, 3, 10));
				// A one-element array lets the listener lambda count the events.
				int[] events = new int[1];
				field.addActionListener(e -> events[0]++);
				field.setNotEnabledDays(new Date[] { day(2024, 3, 15) });
				frame.getContentPane().add(field);
				frame.pack();
				frame.setVisible(true);

				field.setPopupVisible(true);
				JToggleButton notEnabled = findDayButton("15");
				assertFalse(notEnabled.isEnabled());
				// Clicking the disabled button changes nothing: the value stays the 10th and the
				// popup stays open.
				notEnabled.doClick();
				assertEquals(day(2024, 3, 10), field.getValue());
				assertTrue(field.isPopupVisible());

				findDayButton("20").doClick();
				assertEquals(day(2024, 3, 20), field.getValue());
				// One event in total: the disabled click fired none, and the click on the 20th
				// fired one and also closed the popup.
				assertEquals(1, events[0]);
				assertFalse(field.isPopupVisible());
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	void renderersShowTheCellDateInThePattern() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The table only feeds the renderer call; the shown text is read from the renderer's
			// text field.
			JTable table = new JTable(1, 1);
			ELDateFieldCellRenderer renderer = new ELDateFieldCellRenderer();
			renderer.setPattern("dd.MM.yyyy");
			renderer.getTableCellRendererComponent(table, day(2024, 3, 10), false, false, 0, 0);
			assertEquals("10.03.2024", renderer.getTextField().getText());

			ELDateFieldSQLCellRenderer sqlRenderer = new ELDateFieldSQLCellRenderer();
			sqlRenderer.setPattern("yyyy/MM/dd");
			// The SQL renderer takes a java.sql.Date and formats it in its own pattern, here
			// "yyyy/MM/dd".
			sqlRenderer.getTableCellRendererComponent(table, java.sql.Date.valueOf("2024-03-11"), false, false, 0, 0);
			assertEquals("2024/03/11", sqlRenderer.getTextField().getText());
		});
	}
}
