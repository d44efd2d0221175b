/*
 * Renders a button as a borderless hyperlink whose HTML text is underlined while the pointer is
 * over it. installDefaults attaches LinkMouseListener and uninstallDefaults removes it. On entry
 * the listener saves the text in originalText and sets an underlined copy; on exit it puts the
 * saved text back and clears the field.
 */
package com.elvetro.components.plaf.basic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 *  UI delegate for hyperlink-style buttons
 *
 */
public class BasicELHyperLinkButtonUI extends BasicButtonUI
{
	//---------------------------------------------// 
	//
	//  Class Varaiables
	//
	//---------------------------------------------// 	
	private LinkMouseListener mouseListener;
	protected Color normalColor;
	protected Color hoverColor;
	protected Color pressedColor;
	/**
	 * Set only between mouseEntered and mouseExited; non-null means the button is showing the
	 * underlined copy.
	 */
	protected String originalText;
	//---------------------------------------------// 
	//
	//  Public Static Methods
	//
	//---------------------------------------------// 	
	// Each button gets its own delegate, as the delegate keeps per-button state
	public static ComponentUI createUI(JComponent b) 
	{ 
		return new BasicELHyperLinkButtonUI(); 
	}
	
	public void installDefaults(AbstractButton b) 
    {
        super.installDefaults(b);
        b.setBorderPainted(false);
        mouseListener = new LinkMouseListener();
		b.addMouseListener(mouseListener);
    }
	public void uninstallDefaults(AbstractButton b)
	{
		b.removeMouseListener(mouseListener);
		mouseListener = null;
		super.uninstallDefaults(b);
	}
	//----------------------------------------------------------------------------
    // Rendering
    //----------------------------------------------------------------------------
    protected void paintButtonPressed(Graphics g, AbstractButton b) 
    {
		if(originalText != null && originalText.substring(0, 6).equalsIgnoreCase("<html>"))
		{
			String text = new StringBuffer("<html><a href>").append(originalText.substring(6)).toString(); 
			int pos = text.indexOf("</html>");
			if(pos > 0) 
				text= new StringBuffer(text.substring(0, pos)).append("</a></html>").toString();
		}
 	}
    private class LinkMouseListener implements MouseListener    
	{ 
		public void mouseClicked(MouseEvent e){}
		public void mouseEntered(MouseEvent e)
		{
			String text = ((AbstractButton)e.getSource()).getText();
			// Only text that starts with <html>, in any case, is changed. <u> goes right after
			// that tag and </u> before the first </html>, so <html>Help</html> becomes
			// <html><u>Help</u></html>. Without a closing tag the underline is left open.
			if(text != null && text.length() >= 6 && text.substring(0, 6).equalsIgnoreCase("<html>")){
				originalText = text;
				text = new StringBuffer("<html><u>").append(text.substring(6)).toString(); 
				int pos = text.indexOf("</html>");
				if(pos > 0) 
					text= new StringBuffer(text.substring(0, pos)).append("</u></html>").toString();
				((AbstractButton)e.getSource()).setText(text);
			}
		}
		public void mouseExited(MouseEvent e) 
		{
			// Plain text never sets originalText, so leaving the button keeps its text as it is.
			if(originalText != null)
				((AbstractButton)e.getSource()).setText(originalText);
			originalText = null;
		}
		public void mousePressed(MouseEvent e) { }
		public void mouseReleased(MouseEvent e) { }
	}
}
