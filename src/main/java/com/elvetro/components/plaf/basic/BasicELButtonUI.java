/*
 * Paints an ELButton as a rounded, raised shape and runs a hover animation on it. installUI
 * attaches a mouse listener and a Swing timer. Entering the button restarts the timer when the
 * button is enabled, each tick advances animationFrame and repaints, and leaving stops the timer.
 * paint builds the face, inner ring, shadow extrusion, focus edge and highlight from the button's
 * arc, inset and depth values. While the model is armed and pressed it mirrors the shadow to the
 * top-left so the face looks pushed in. The per-button state lives in this delegate, so
 * uninstallUI has to run to stop the timer and drop the listener.
 */
package com.elvetro.components.plaf.basic;

import com.elvetro.components.ui.ELButton;
import com.elvetro.components.ui.ELUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 *  UI delegate for ELButton
 *
 */
public class BasicELButtonUI extends BasicButtonUI
{
	//---------------------------------------------// 
	//
	//  Class Varaiables
	//
	//---------------------------------------------// 	
	private MouseStateListener mouseListener;
	/**
	 * Fires on each animationTimer tick: it advances the frame and repaints, or stops the timer
	 * once the button is no longer on a showing window.
	 */
	protected ActionListener   animationListener;
	protected javax.swing.Timer         animationTimer;
	/**
	 * Milliseconds between frames, read only when installUI builds the timer, so changing it later
	 * does not alter an existing timer.
	 */
	protected int              animationDelay = 40;
	/**
	 * Runs 0 to 60 and wraps; paint turns it into an angle of frame times pi/30, so 60 steps make
	 * one turn, about 2.4 s at 40 ms each.
	 */
	protected int              animationFrame = 0;
	/**
	 * Set in installUI and cleared in uninstallUI; paint and both listeners read it, so they rely
	 * on the delegate being installed.
	 */
	protected ELButton            button;
	/**
	 * Dashed stroke, 3 on and 2 off, used by paintFocus.
	 */
	protected BasicStroke      focusStroke; 
	//---------------------------------------------// 
	//
	//  Public Static Methods
	//
	//---------------------------------------------// 	
	// Each button gets its own delegate, as the delegate keeps per-button state
	public static ComponentUI createUI(JComponent b) { return new BasicELButtonUI(); }
	
	public void installUI(JComponent b)
	{
		super.installUI(b);
		// The cast means this delegate works only on ELButton components.
		button = (ELButton)b;
		// paint draws the whole outline itself, so the standard border is switched off.
		button.setBorderPainted(false);
	 	mouseListener = new MouseStateListener();
		b.addMouseListener(mouseListener);
		animationListener = new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{ 
				// A hidden button stops its own timer instead of repainting to no effect.
				if(!isEffectivelyShowing())
				{
					animationTimer.stop(); return;
				}
				// Pre-increment: the frame goes 1 to 60 and then back to 0, giving 61 distinct
				// values.
				if(++animationFrame > 60) animationFrame = 0;
				button.repaint();
			}
		};
		animationTimer = new javax.swing.Timer(animationDelay,animationListener);
		focusStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
                                     BasicStroke.JOIN_ROUND, 1.0f,
                                     new float[] { 3.0f, 2.0f }, 0);
	}
	/**
	 * Walks up the parent chain. Any invisible component gives false, the first Window reached
	 * decides through isShowing, and a chain with no window gives false.
	 */
	private boolean isEffectivelyShowing()
	{
		for(Component c = button; c != null; c = c.getParent())
		{
			if(!c.isVisible()) return false;
			if(c instanceof Window) return ((Window)c).isShowing();
		}
		return false;
	}
	public void uninstallUI(JComponent b)
	{
		b.removeMouseListener(mouseListener);
		button = null;
		mouseListener = null;
		// The timer is stopped before the fields are cleared, so its listener no longer fires
		// against a null button.
		animationTimer.stop();
		animationTimer = null;
		animationListener = null;
		focusStroke = null;
		super.uninstallUI(b);
	}
	/**
	 * Shared by every instance and reset at the start of each paint; layoutCompoundLabel fills
	 * iconRect and textRect.
	 */
	private static Rectangle viewRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();;
	public void paint(Graphics g, JComponent c)
	{
		AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        Insets i = c.getInsets();
        viewRect.x = i.left;
        viewRect.y = i.top;
        viewRect.width = b.getWidth() - (i.right + viewRect.x);
        viewRect.height = b.getHeight() - (i.bottom + viewRect.y);
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
        g.setFont(c.getFont());
        // The icon-text gap is zero when there is no text, so an icon alone is not offset by the
        // gap.
        String text = SwingUtilities.layoutCompoundLabel(
            c, fm, b.getText(), b.getIcon(),
            b.getVerticalAlignment(), b.getHorizontalAlignment(),
            b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
            viewRect, iconRect, textRect, 
            b.getText() == null ? 0 : b.getIconTextGap());
		// The text shift is kept at zero; the pressed offset is instead applied by hand to
		// textRect and iconRect below.
		clearTextShiftOffset();
		Graphics2D g2D = (Graphics2D)g;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int arcX = button.getArcX();
		int arcY = button.getArcY();
		int innerInset = button.getInnerInset(); 
		int depth = button.getDepth();
		RoundRectangle2D.Double outerRect = new RoundRectangle2D.Double();
		RoundRectangle2D.Double innerRect = new RoundRectangle2D.Double();
		if(model.isArmed() && model.isPressed())
		{ 
			// Pressed: both rectangles move down and right by depth. For example, a 100 px wide
			// button with depth 3 gets an outer width of 94, spanning x 4 to 98 when pressed and 1
			// to 95 when not.
			outerRect = new RoundRectangle2D.Double((double)1 + depth, (double)1 + depth, button.getWidth()- 3 - depth, button.getHeight()- 3 - depth, (double)arcX, (double)arcY);
			innerRect = new RoundRectangle2D.Double((double)1 + depth + innerInset, (double)1 + depth + innerInset, button.getWidth()- 3 - depth - innerInset * 2, button.getHeight()- 3 - depth - innerInset *2, (double)arcX, (double)arcY);
		}
		else
		{  
			outerRect = new RoundRectangle2D.Double(1.0d, 1.0d, button.getWidth()- 3 - depth, button.getHeight() - 3 - depth, (double)arcX, (double)arcY);
			innerRect = new RoundRectangle2D.Double(1+innerInset, 1 + innerInset, button.getWidth()- 3 - depth - innerInset * 2, button.getHeight() - 3 - depth - innerInset * 2, (double)arcX, (double)arcY);
		}
		Area outerArea = new Area(outerRect);
		// innerArea is the ring between the outer and inner rectangles.
		Area innerArea = new Area(outerArea); 
		innerArea.subtract(new Area(innerRect));
		AffineTransform at = new AffineTransform();
		// Each step moves one pixel toward the shadow side: down-right when raised, up-left when
		// pressed.
		if(model.isArmed() && model.isPressed()) at.translate( -1.0d, -1.0d); else at.translate( 1.0d, 1.0d); 
		Area shadowArea = new Area(outerArea);
		Area focusArea = new Area(outerArea);
		Area stepArea = new Area(shadowArea);
		// The union of depth shifted copies forms the extrusion, while focusArea simply moves
		// depth pixels.
		for(int step = 0; step < depth; step++) { stepArea.transform(at); shadowArea.add(stepArea); focusArea.transform(at); }
		// Removing the face leaves only the visible side band.
		shadowArea.subtract(outerArea);
		// One more shift puts the focus edge one pixel beyond the extrusion.
		focusArea.transform(at);
		focusArea.subtract(outerArea);
		// translate composes with the existing offset, so +1 then -2 gives a net -1. The highlight
		// is therefore the outline moved one pixel opposite the shadow.
		if(model.isArmed() && model.isPressed()) at.translate( 2.0d, 2.0d); else at.translate( -2.0d, -2.0d); 
		Area highlightArea = new Area(outerArea);
		highlightArea.transform(at);
		// When focused, the focus colour replaces the outer shadow edge.
		if(b.hasFocus()) g2D.setColor(button.getFocusColor()); else g2D.setColor(button.getShadowOuterColor());
		g2D.draw(focusArea);
		g2D.setColor(button.getHighlightOuterColor());
		g2D.draw(highlightArea);
		g2D.setColor(button.getShadowInnerColor());
		g2D.draw(shadowArea);
		g2D.fill(shadowArea);
        g2D.setColor(button.getHighlightInnerColor());
		g2D.fill(innerArea);
		if(model.isArmed() && model.isPressed())
		{
			// A cyclic gradient runs from the top of the inner face down to its height. Pressed
			// swaps the two active colours compared with hover, and the text moves one pixel
			// down-right.
			g2D.setPaint(new GradientPaint((float)1 + innerInset, (float)1 + innerInset, button.getActiveGradientColor2(), (float)1 + innerInset,button.getHeight() - 3 - depth - innerInset * 2, button.getActiveGradientColor1(),true));
			g2D.fill(innerRect);
			g2D.setPaint(Color.white);
			textRect.x++; textRect.y++;
		}
		else if(animationTimer.isRunning())
		{
			// Hover state, because the timer runs only between mouseEntered and mouseExited.
			g2D.setPaint(new GradientPaint((float)1 + innerInset, (float)1 + innerInset, button.getActiveGradientColor1(), (float)1 + innerInset, button.getHeight() - 3 - depth - innerInset * 2, button.getActiveGradientColor2(),true)); 
			g2D.fill(innerRect);
			g2D.setPaint(Color.white);
		}
		else
		{
			g2D.setPaint(new GradientPaint((float)1 + innerInset, (float)1 + innerInset, button.getInnerGradientColor1(), (float)1 + innerInset, button.getHeight() - 3 - depth - innerInset * 2, button.getInnerGradientColor2(),true)); 
			g2D.fill(innerRect);
			g2D.setPaint(Color.white);
		}
		if(animationTimer.isRunning())
		{
			g.setColor(Color.black);
			int sX = (button.getWidth() / 2 ); 
			// The gradient axis starts at the centre and turns clockwise on screen: frame 0 gives
			// angle -pi/2 and points up, frame 15 points right, and frame 30 points down.
			int eX = (int)(sX + (button.getWidth() * Math.cos((double)animationFrame * Math.PI / 30d - Math.PI / 2)));  
			int sY = (button.getHeight() / 2); 
			int eY = (int)(sY + (button.getWidth() * Math.sin((double)animationFrame * Math.PI / 30d - Math.PI / 2))); 
			g2D.setPaint(new java.awt.GradientPaint((float)sX, (float)sY, button.getAnimateGradientColor1(), (float)eX, (float)eY,button.getAnimateGradientColor2(), true));
			// Only the ring is filled, so the face gradient still shows inside it.
			g2D.fill(innerArea);
			g2D.setPaint(Color.black);
		}
		if(button.getIcon() != null)
		{
			// The icon moves with the text so the pressed content shifts one pixel.
			if(model.isArmed() && model.isPressed())
			{
				iconRect.x++;
				iconRect.y++;
			}
			paintIcon(g, c, iconRect);
		}
        if(text != null && !text.equals("")){
			// When BasicHTML has stored a View for HTML text, that view renders it in place of
			// paintText.
			View v = (View) c.getClientProperty(BasicHTML.propertyKey);
			if(v != null)
			{
				v.paint(g, textRect);
			}
			else 
			{
				paintText(g, b, textRect, text);
			}
		}
        if(button.isFocusPainted() && button.hasFocus()) 
			paintFocus(g2D, button,viewRect, textRect, iconRect);
		
	}
	/**
	 * Picks the dashed rectangle. Text alone uses textRect, widened one pixel on each side unless
	 * it starts at x 0. Text with an icon uses their union, and an icon alone uses iconRect. With
	 * neither, the rectangle stays empty at the origin.
	 */
	protected void paintFocus(Graphics2D g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect){
        Rectangle focusRect = new Rectangle();
        String text = b.getText();
        boolean isIcon = b.getIcon() != null;
        if(text != null && !text.equals(""))
		{
            if(!isIcon)
			{
                focusRect.setBounds(textRect);
                if(focusRect.x > 0)
				{
                    focusRect.x--;
                    focusRect.width += 2;
                }
            } 
			else 
			{
                focusRect.setBounds(iconRect.union(textRect));
            }
        } else if(isIcon) {
            focusRect.setBounds(iconRect);
        } 
		g.setStroke(focusStroke);
		g.setColor(button.getShadowInnerColor());
		// drawRect spans width+1 pixels, so moving by -1 and adding 1 puts the outline one pixel
		// outside the content on every side.
		g.drawRect((int)focusRect.getX()-1, (int)focusRect.getY()-1, (int)focusRect.getWidth()+1, (int)focusRect.getHeight()+1);
	}
	
	private class MouseStateListener implements MouseListener    
	{ 
		public void mouseClicked(MouseEvent e) { } 
		/**
		 * Stopping and then starting restarts the timer from its initial delay, and a disabled
		 * button gets no animation; ELUtilities.showSplash is called on every entry.
		 */
		public void mouseEntered(MouseEvent e) { ELUtilities.showSplash(button); animationTimer.stop(); if(button.isEnabled()) animationTimer.start(); }
		/**
		 * The repaint brings back the static gradient, since paint checks isRunning.
		 */
		public void mouseExited(MouseEvent e) { animationTimer.stop(); button.repaint();} 
		/**
		 * The repaint switches between the raised and pressed faces.
		 */
		public void mousePressed(MouseEvent e) { if(!isEffectivelyShowing()){animationTimer.stop();return;} button.repaint();}
		public void mouseReleased(MouseEvent e) { if(!isEffectivelyShowing()){animationTimer.stop();return;} button.repaint();}
	}
	
}
