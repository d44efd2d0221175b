/*
 * Tests that opening and closing an ELMenu changes its preferred height, and that ELMenuBar's
 * preferred height follows by the same amount. One test covers an instant toggle and the other a
 * sliding animation that must end closed.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ELMenuBarTest {

	private static void click(ELMenu menu) {
		// Clicks the parent of the menu's caption label, the component the test treats as the
		// clickable header.
		Component caption = menu.getLabelCaption().getParent();
		caption.dispatchEvent(new MouseEvent(caption, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void closingAMenuShrinksItAndTheBarFollows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ELMenuBar bar = new ELMenuBar();
			ELMenu first = bar.addMenu("First");
			ELMenu second = bar.addMenu("Second");
			first.add(new JButton("a"));
			second.add(new JButton("b"));
			int menuHeight = first.getPreferredSize().height;
			int barHeight = bar.getPreferredSize().height;
			click(first);
			int shrunk = menuHeight - first.getPreferredSize().height;
			assertTrue(shrunk > 0);
			// The bar must shrink by exactly the height the menu lost.
			assertEquals(barHeight - shrunk, bar.getPreferredSize().height);
			click(first);
			assertEquals(menuHeight, first.getPreferredSize().height);
			assertEquals(barHeight, bar.getPreferredSize().height);
		});
	}

	@Test
	void slidingMenuEndsClosedAndTheBarFollows() throws Exception {
		ELMenuBar bar = new ELMenuBar();
		ELMenu[] menu = new ELMenu[1];
		int[] heights = new int[2];
		SwingUtilities.invokeAndWait(() -> {
			menu[0] = bar.addMenu("Sliding");
			menu[0].add(new JButton("a"));
			menu[0].setAnimationType(ELMenu.SLIDE_ANIMATION);
			// A closed menu is expected to be exactly as tall as its caption; the next value is
			// the bar's height without the menu.
			heights[0] = menu[0].getLabelCaption().getParent().getPreferredSize().height;
			heights[1] = bar.getPreferredSize().height - menu[0].getPreferredSize().height;
			click(menu[0]);
		});
		// Polls every 50 ms for up to 5 seconds from the test thread, so the animation can advance
		// on the event dispatch thread between reads.
		long end = System.currentTimeMillis() + 5000;
		int[] now = new int[2];
		do {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				now[0] = menu[0].getPreferredSize().height;
				now[1] = bar.getPreferredSize().height;
			});
		} while (now[0] != heights[0] && System.currentTimeMillis() < end);
		assertEquals(heights[0], now[0]);
		// The bar ends as its height without the menu plus the closed menu's caption height.
		assertEquals(heights[1] + heights[0], now[1]);
	}
}
