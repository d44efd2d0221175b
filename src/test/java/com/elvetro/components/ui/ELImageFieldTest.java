/*
 * Tests that ELImageField paints its image zoomed and rotated, that its tool bar buttons change
 * zoom and rotation, and that a double-click opens a frame with the image only when asked. image
 * makes a solid red test picture, and red checks one pixel for that colour. The double-click tests
 * go through framesOpenedByDoubleClick, which shows the field, sends a click with a count of 2 to
 * the centre view, reports the new frames and closes everything in finally.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ELImageFieldTest {

	private static BufferedImage image(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	private static boolean red(BufferedImage img, int x, int y) {
		// A TYPE_INT_RGB image reports its pixels as opaque, and Color.red.getRGB() is opaque red,
		// so the two values match exactly.
		return img.getRGB(x, y) == Color.red.getRGB();
	}

	@Test
	void paintsValueZoomedAndRotated() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ELImageField field = new ELImageField();
			field.setValue(image(20, 10));
			field.setToolBarVisible(false);
			// With the tool bar hidden and the east component removed, the centre view fills the
			// whole 100 x 100 field, so the image centre lands at (50, 50).
			field.remove(((BorderLayout) field.getLayout()).getLayoutComponent(BorderLayout.EAST));
			field.setZoomPercent(200);
			field.setRotationAngle(90);
			field.setBackground(Color.gray);
			field.setSize(100, 100);
			field.doLayout();
			BufferedImage out = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			field.paint(g);
			g.dispose();
			// 40 x 20 after zoom, turned upright: 20 wide and 40 high about the centre (50, 50)
			assertTrue(red(out, 50, 50));
			// The upright image spans x 40 to 60 and y 30 to 70, so (50, 33) and (50, 67) fall
			// inside it.
			assertTrue(red(out, 50, 33));
			assertTrue(red(out, 50, 67));
			// y 25 lies above the top edge at 30, and x 35 on the next line lies left of the edge
			// at 40.
			assertFalse(red(out, 50, 25));
			assertFalse(red(out, 35, 50));
			// Outside the image the view paints white, not the gray field background.
			assertEquals(Color.white.getRGB(), out.getRGB(65, 50));
		});
	}

	@Test
	void toolBarButtonsZoomAndRotate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ELImageField field = new ELImageField();
			field.setValue(image(20, 10));
			JToolBar toolBar = (JToolBar) ((BorderLayout) field.getLayout()).getLayoutComponent(BorderLayout.NORTH);
			((AbstractButton) toolBar.getComponent(0)).doClick();
			assertTrue(field.getZoomPercent() > 100);
			((AbstractButton) toolBar.getComponent(1)).doClick();
			((AbstractButton) toolBar.getComponent(1)).doClick();
			// Two steps out after one step in end below 100 percent.
			assertTrue(field.getZoomPercent() < 100);
			((AbstractButton) toolBar.getComponent(2)).doClick();
			assertEquals(90, field.getRotationAngle());
		});
	}

	/** Double-clicks the image of a shown field and returns the frames opened by it. */
	private static List<JFrame> framesOpenedByDoubleClick(ELImageField field) throws Exception {
		// The windows that already exist are recorded so only frames opened by the click are
		// reported.
		List<Window> before = new ArrayList<>(Arrays.asList(Window.getWindows()));
		List<JFrame> opened = new ArrayList<>();
		JFrame host = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				host.getContentPane().add(field);
				host.pack();
				host.setVisible(true);
				// The host is added so it is not mistaken for an opened frame.
				before.add(host);
				Component view = ((BorderLayout) field.getLayout()).getLayoutComponent(BorderLayout.CENTER);
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 2, false));
				for (Window w : Window.getWindows())
					if (w instanceof JFrame && w.isVisible() && !before.contains(w))
						opened.add((JFrame) w);
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				// Closes any popup and disposes every frame; the returned frames are disposed, but
				// their components can still be inspected.
				field.setPopupVisible(false);
				host.dispose();
				for (JFrame f : opened)
					f.dispose();
			});
		}
		return opened;
	}

	/**
	 * Returns the first JLabel found depth-first, or null.
	 */
	private static JLabel findLabel(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel)
				return (JLabel) child;
			if (child instanceof Container && findLabel((Container) child) != null)
				return findLabel((Container) child);
		}
		return null;
	}

	@Test
	void doubleClickOpensFrameWithImage() throws Exception {
		BufferedImage img = image(20, 10);
		ELImageField field = new ELImageField();
		field.setValue(img);
		field.setShowNewFrameWhenDoubleClicked(true);
		List<JFrame> opened = framesOpenedByDoubleClick(field);
		assertEquals(1, opened.size());
		JLabel label = findLabel(opened.get(0).getContentPane());
		assertNotNull(label);
		// Identity, not equality: the label must show the very image object given to setValue.
		assertTrue(((ImageIcon) label.getIcon()).getImage() == img);
	}

	@Test
	void doubleClickOpensNoFrameWhenNotAsked() throws Exception {
		ELImageField field = new ELImageField();
		field.setValue(image(20, 10));
		// Without setShowNewFrameWhenDoubleClicked(true), the double-click opens no frame.
		assertTrue(framesOpenedByDoubleClick(field).isEmpty());
	}

}
