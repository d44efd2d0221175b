/*
 * A button drawn entirely by its own paint method. A mouse listener tracks hovering, and paint
 * picks a gradient for the pressed or hovered state and a plain fill otherwise, then centres the
 * icon, dimmed when the button is disabled.
 */
package com.elvetro.components.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;

class ELComboButton extends JButton
{
    /**
     * Set by the mouse listener on enter and cleared on exit; each change repaints so the hover
     * gradient appears and disappears at once.
     */
    private boolean hovered = false;

    public ELComboButton()
    {
			
        addMouseListener(new MouseListener(){
					public void mouseClicked ( MouseEvent e ) {}
					public void mouseEntered ( MouseEvent e ) { hovered = true; repaint(); }
					public void mouseExited ( MouseEvent e ) { hovered = false; repaint(); }
					public void mousePressed ( MouseEvent e ) {}
					public void mouseReleased ( MouseEvent e ) {}
				});
				
    }

    public Dimension getPreferredSize()
    {
			Icon icon = getIcon();

			// Adds one pixel of padding on each side, so a 12x12 icon gives 14x14; without an icon
			// the button asks for 16x16.
			if (icon != null)
				return new Dimension(icon.getIconWidth()+2, icon.getIconHeight()+2);
			else
				return new Dimension(16, 16);
    }

    public Dimension getMinimumSize()
    { return getPreferredSize(); }

    public Dimension getMaximumSize()
    { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }


    /**
     * Overrides paint rather than paintComponent and never calls super, so no default button look,
     * border or focus painting is drawn.
     */
    public void paint(Graphics g)
    {
			Graphics2D g2D = (Graphics2D)g;
			int width = getSize().width;
			int height = getSize().height;
			boolean pressed = getModel().isPressed();
			boolean enabled = isEnabled();
			
			if (pressed && enabled)
			{
				g.setColor(Color.gray);
				// A cyclic gradient repeats every half height, so the pressed look runs from
				// background to white and back over the full height; the hover case swaps the two
				// colors.
				g2D.setPaint(new GradientPaint( 0, 0, getBackground(), 0, height/2, Color.white, true));
			}
			else
				if (hovered && enabled)
					g2D.setPaint(new GradientPaint( 0, 0, Color.white, 0, height/2, getBackground(), true));
				else
					g.setColor(getBackground());

			g.fillRect(0, 0, width, height);

			Icon icon = getIcon();

			// The half-transparent composite is applied after the fill, so only the icon is dimmed
			// when the button is disabled.
			if (!enabled)
				g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.5));
				
			if (icon != null)
			{
				int icon_width  = icon.getIconWidth();
				int icon_height  = icon.getIconHeight();
				// The icon is centred: a 20-pixel-wide button with a 12-pixel icon places it at x
				// = 4.
				icon.paintIcon(this, g, (width-icon_width)/2, (height-icon_height)/2);
			}
    }
}
