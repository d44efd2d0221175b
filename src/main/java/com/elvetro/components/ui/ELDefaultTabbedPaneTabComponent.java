/*
 * Draws a tab header for an ELTabbedPane: a label over a gradient background, an optional close
 * box, and a short hover glow. Mouse enter and exit start a Swing timer that steps fadeStep up or
 * down, and paintComponent lightens the tab colour by that step. A press removes the owning tab if
 * it lands in the close box and otherwise selects this tab. The inner TabBorder reserves padding
 * based on the pane's tab placement, close-button policy and selection. paintComponent records
 * where the close box was drawn so the next press can hit-test it.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.border.AbstractBorder;

public class ELDefaultTabbedPaneTabComponent extends JComponent implements ELTabbedPaneTabComponent {
   
    /**
     * When non-null, this overrides the pane's tab colour for this tab.
     */
    private Color tabColor;

    /**
     * When non-null, this is used instead of the pane's selected colour while this tab is
     * selected.
     */
    private Color selectedTabColor;

    /**
     * This may stay null; then placement counts as top, no close box is shown, and presses do
     * nothing.
     */
    private ELTabbedPane tabbedPane;
    
    private JLabel label;
    
    /**
     * Holds where the close box was last painted; mousePressed tests clicks against it.
     */
    private Rectangle closeButtonBounds = new Rectangle();
    
    /**
     * Only matters under close-button policy 2, which shows the box while this is true.
     */
    private boolean hovered = false;
    
    private int timerDelay = 20;
    /**
     * The amount added to each colour channel. It climbs to 15 during fade-in and falls to -1
     * during fade-out, and a press resets it to 0.
     */
    private int fadeStep= 0;
    private boolean fadingIn = true;
    /**
     * Ticks every timerDelay ms (20 by default), so a full fade-in of fifteen ticks takes about
     * 300 ms.
     */
    private Timer fadeTimer;
    
    
    public ELDefaultTabbedPaneTabComponent(){
    	super();
    	initialize();
    }
    
    private void initialize(){
        setOpaque(false);
        setBorder(new TabBorder());
        label = new JLabel();
        setLayout(new GridBagLayout());
        add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,GridBagConstraints.CENTER ,GridBagConstraints.NONE , new Insets(1, 7, 1, 7), 0, 0));
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// Each tick moves one step and repaints, and the timer stops itself at either end
            	// so it stays idle between hovers.
            	if ( fadingIn ){
            		if ((++fadeStep)>14){
            			fadeTimer.stop();
            		}
            			
            	}else{
            		if ((--fadeStep)<0){
            			fadeStep = -1;
            			fadeTimer.stop();
            		}
            	}
            	repaint();
            }
        };
        fadeTimer = new Timer( timerDelay, taskPerformer);
        
        addMouseListener(new MouseListener() {

			
			public void mouseReleased(MouseEvent e) {}
			
			public void mouseExited(MouseEvent e) {
				// Exit is handled even when the tab is disabled, so a glow started earlier still
				// fades out.
				hovered = false;
				fadingIn = false;
            	if ( !fadeTimer.isRunning() ){
    				fadeTimer.start();
            	}
            	
			}
			
			public void mousePressed(MouseEvent e) {
				if ( !isEnabled() )
					return;
				if (tabbedPane != null) {
					// Stops any fade and drops the glow at once, before the tab is removed or
					// selected.
					fadeTimer.stop();
					fadeStep = 0;
					// The hit test uses the box drawn by the last paint, not the current size.
					if (closeButtonBounds.contains(e.getPoint())) {
						
						int i = tabbedPane.indexOfTabComponent(ELDefaultTabbedPaneTabComponent.this);
						// -1 means this component is no longer in the pane, so nothing is removed.
						if (i > -1)
                                tabbedPane.removeTabAt(i);
					} else
						tabbedPane.setSelectedTabComponent(ELDefaultTabbedPaneTabComponent.this);

				}
			}
			
			public void mouseEntered(MouseEvent e) {
				if ( !isEnabled() )
					return;
				hovered = true;
				fadingIn = true;
            	if ( !fadeTimer.isRunning() ){
    				fadeTimer.start();
            	}
			}
			
			public void mouseClicked(MouseEvent e) {
			}
		});
        
        
    }
    
    public ELTabbedPane getELTabbedPane(){
    	return tabbedPane;
    }
    
    public void setELTabbedPane(ELTabbedPane tp){
    	tabbedPane = tp;
    }
        
  
    public JLabel getLabel(){    	
    	return this.label;
    }
    
    public void setLabel(JLabel lab){
    	if (lab == null)
    		throw new IllegalArgumentException("Label must be not null.");
    	remove(label);
    	label = lab;
    	add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,GridBagConstraints.CENTER ,GridBagConstraints.NONE , new Insets(1, 7, 1, 7), 0, 0));
    	revalidate();
    }

    public String getText(){
    	return label.getText();
    }    
    
    public void setText(String s){
    	label.setText(s);
    }    
    
    public Icon getIcon(){
    	return label.getIcon();
    }    
    
    public void setIcon(Icon icon){
    	label.setIcon(icon);
    }    
    
    
    public void setEnabled(  boolean enabled ){
    	super.setEnabled(enabled);
    	// Keeps the label's greyed-out look in step with the tab.
    	label.setEnabled(enabled);
    }

    public Color getTabColor(){
    	return tabColor;
    }    
    
    public void setTabColor(Color c){
    	tabColor = c;
    	repaint();
    }


    public Color getSelectedTabColor(){
    	return selectedTabColor;
    }    
    
    public void setSelectedTabColor(Color c){
    	selectedTabColor = c;
    	repaint();
    }
    
    
    // Tab placement values used below: 0 top, 1 bottom, 2 left, 3 right.
    // Close button policy values: 1 always shown, 2 shown while hovered.
    private class TabBorder extends AbstractBorder implements Serializable {
    	    	  	    	  	
    	    public TabBorder() {
    	    	
    	     }

    	     
    	     // Paints nothing; the tab background is drawn in paintComponent.
    	     public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    	     }
    	     
    	     
    	     // Returns a new Insets instance with this border's padding.
    	     public Insets getBorderInsets(Component c) {
    	    	 return getPaddingInsets();
    	     }
    	     
    	     
    	     // Reinitializes the insets parameter with this Border's current Insets.
    	     // Returns the reinitialized insets parameter.
    	     public Insets getBorderInsets(Component component, Insets insets) {
    	    	 return applyPadding(insets);
    	     }

    	     // Return an instance of Insets initialized to the values of this Border.
    	     public Insets getPaddingInsets() {
    	    	 return applyPadding(new Insets(0,0,0,0));
    	     }
    	     
    	     // Reinitializes the given insets to this border's padding values and
    	     // returns them. The padding depends on the close button,
    	     // tab placement, selected status and close button policy.
    	     private Insets applyPadding(Insets insets) {
    	    	  insets.left = 0;
 				  insets.top = 0;
   				  insets.right = 0;
   				  insets.bottom = 0;
   				  // w is the base padding. For example, an unselected tab with top placement and a
   				  // close box gets top 7, left 9, right 9 and bottom 0.
   				  int w = 4;				  
     	    	  int tp = ELTabbedPane.TOP;
    	    	  if ( tabbedPane != null )    	    	 
    	    		  tp = tabbedPane.getTabPlacement();
     				  
    	    	  switch (tp){
    	          	  case ELTabbedPane.TOP:
    	          		  insets.top = w+3;
    	          		  break;
					  case ELTabbedPane.BOTTOM:
						  insets.bottom = w+3;
						  break;
					  case ELTabbedPane.LEFT:						  
						  insets.left = w+1;
						  insets.top = w-1;
						  insets.bottom = w-1;
						  break;
					  case ELTabbedPane.RIGHT:
						  insets.right = w+1;
						  insets.top = w-1;
						  insets.bottom = w-1;
	    	      		  break;
				  }

				  // Close-box padding is reserved on both sides under either policy. The label
				  // stays centered, and the width does not jump when policy 2 shows or hides the
				  // box on hover.
				  boolean button = false;				  
				  if ( tabbedPane != null
		    	    		&& (tabbedPane.getButtonCloseTabPolicy() == ELTabbedPane.BUTTON_CLOSE_TAB_ALWAYS
		    	    	    		  ||  tabbedPane.getButtonCloseTabPolicy() == ELTabbedPane.BUTTON_CLOSE_TAB_WHEN_MOUSE_ENTERED))
		    	    	button = true;
				  
				  if (button){						  
					  insets.right += 9;
					  insets.left += 9;
				  }    	    	  
				  
	    	      // A selected tab moves padding between opposite sides; with top placement, top 7
	    	      // and bottom 0 become 5 and 2.
	    	      if (tabbedPane != null && tabbedPane.getSelectedTabComponent() == ELDefaultTabbedPaneTabComponent.this){
     	    		  switch (tp){
	    	          	  case ELTabbedPane.TOP:
	    	              	insets.bottom += 2;
	    	              	insets.top -= 2;
	    	      		    break;
	    				  case ELTabbedPane.BOTTOM:
	    					  insets.top += 1;
	    					  insets.bottom -= 1;
	    					  break;
	    				  case ELTabbedPane.LEFT:
	    					  insets.right += 2;
	    					  insets.left -= 2;
	    					  break;
	    				  case ELTabbedPane.RIGHT:
	    					  insets.left += 1;
	    					  insets.right -= 1;
		    	      		  break;
	    				  
     	    		  }
     	    	  }
     	    	  
     	    	  return insets;
    	     }
    	     
    	     
    	     
    	     // Reports whether this border is opaque
    	     public boolean isBorderOpaque()  	    	    {return false;}
    	 
	}
    
    

    public void paintComponent(Graphics g) {
    	
    	super.paintComponent(g);
    	Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = this.getWidth();
		int h = this.getHeight();
		
		Color c = null;
		if ( tabColor != null )
		   c = tabColor;
		else if ( tabbedPane != null )
			c = tabbedPane.getTabColor();
		else
			c = new Color(240,220,255);
		// This is the hover glow: at fadeStep 15 the default (240,220,255) becomes (255,235,255)
		// after clamping.
		c = this.lighten(c, fadeStep);
		
		// The disabled grey is applied after the glow, but for a selected tab the selected colour
		// below replaces it.
		if ( !this.isEnabled() )
			c = Color.lightGray;
		
		int s=1;
		if (tabbedPane != null){
			if ( tabbedPane.getSelectedTabComponent() == this ){
				if ( selectedTabColor != null )
				   c = selectedTabColor;
				else
				   c = tabbedPane.getSelectedTabColor();
				// s is a 1 px offset from the outer edge; selected tabs use 0 so their gradient
				// starts flush with that edge.
				s = 0;
			}
		}
		
		int tp = ELTabbedPane.TOP;
		if (tabbedPane != null)
	    	tp = tabbedPane.getTabPlacement();
		
		// For top placement, a 4 px band fades from the colour darkened by 50 to white, then white
		// blends into the tab colour over the next 4 px and fills the rest. Grey and white lines
		// mark the two sides, and the other placements mirror this along their own axis.
		switch (tp){
			case ELTabbedPane.TOP:
				g2d.setPaint(new GradientPaint(0, s, darken(c,50), 
						0, s+4, Color.white, false));
				g2d.fillRect(0, s, w, 4);
				g2d.setPaint(new GradientPaint(0, 4+s, Color.white, 
						                       0, 8+s, c, false));				
				g2d.fillRect(0, 4+s, w, h-4-s);
				g2d.setColor(Color.gray);
				g2d.drawLine(0,1,0,h-2);
				g2d.setColor(Color.white);
				g2d.drawLine(w-1,1,w-1,h-2);
                break;
            case ELTabbedPane.BOTTOM:
				g2d.setPaint(new GradientPaint(0, h-1-s, darken(c,50), 
								0, h-5-s, Color.white, false));
				g2d.fillRect(0, h-5-s, w, 4);
				g2d.setPaint(new GradientPaint(0, h-5-s, Color.white, 
									   0, h-9-s, c, false));				
				g2d.fillRect(0, 0, w, h-5-s);
				g2d.setColor(Color.gray);
				g2d.drawLine(0,0,0,h-3);
				g2d.setColor(Color.white);
				g2d.drawLine(w-1,0,w-1,h-3);
            	break;
            case ELTabbedPane.LEFT:
				g2d.setPaint(new GradientPaint(s, 0, darken(c,50), 
						                       4+s, 0, Color.white, false));
				g2d.fillRect(s, 0, 4, h);
				g2d.setPaint(new GradientPaint(4+s, 0, Color.white, 
						                       8+s, 0, c, false));				
				g2d.fillRect(4+s, 0, w-4-s, h);
				g2d.setColor(Color.gray);
				g2d.drawLine(1,0,w-2,0);
				g2d.setColor(Color.white);
				g2d.drawLine(1,h-1,w-2,h-1);
            	break;
            case ELTabbedPane.RIGHT:
				g2d.setPaint(new GradientPaint(w-1-s, 0, darken(c,50), 
						w-5-s, 0, Color.white, false));
				g2d.fillRect(w-5-s, 0, 4, h);
				g2d.setPaint(new GradientPaint(w-5-s, 0, Color.white, 
						           w-9-s, 0, c, false));				
				g2d.fillRect(0, 0, w-4-s, h);
				g2d.setColor(Color.gray);
				g2d.drawLine(0,0,w-3,0);
				g2d.setColor(Color.white);
				g2d.drawLine(0,h-1,w-3,h-1);
				break;
    	}
    	
    	boolean button = false;
    	// Under policy 2 the box follows hovered, which mouseEntered and mouseExited set, so it
    	// shows only while the pointer is over the tab; other policies, or no pane, hide it.
    	if ( tabbedPane != null
    	    		&& (tabbedPane.getButtonCloseTabPolicy() == ELTabbedPane.BUTTON_CLOSE_TAB_ALWAYS
    	    	    		  ||  tabbedPane.getButtonCloseTabPolicy() == ELTabbedPane.BUTTON_CLOSE_TAB_WHEN_MOUSE_ENTERED))
    	    button = (tabbedPane.getButtonCloseTabPolicy() != ELTabbedPane.BUTTON_CLOSE_TAB_WHEN_MOUSE_ENTERED)
	    			|| hovered;
    	    	
    	    
	    
    	// Reset first so that a hidden box leaves an empty rectangle, which mousePressed can never
    	// hit, making presses select instead of close.
    	closeButtonBounds.setBounds(-1,-1,0,0);
        if (button){    
        	// An 11 px square is placed near the corner that matches the placement, e.g.
        	// (3,4,11,11) for top. The cross runs from 3 px inside its corners, from (6,7) to
        	// (11,12).
        	int s1 = 11;
        	switch (tp){
        		case ELTabbedPane.TOP:
        			closeButtonBounds.setBounds(3,4,s1,s1);
        			break;
        		case ELTabbedPane.BOTTOM:
        			closeButtonBounds.setBounds(3,h-4-s1,s1,s1);
        			break;
        		case ELTabbedPane.LEFT:
        			closeButtonBounds.setBounds(4,3,s1,s1);
        			break;
        		case ELTabbedPane.RIGHT:
        			closeButtonBounds.setBounds(w-4-s1,3,s1,s1);
        			break;        			
        	}
			g2d.setColor(Color.white);
			g2d.fill3DRect(closeButtonBounds.x, closeButtonBounds.y, closeButtonBounds.width, closeButtonBounds.height,true);			
			g2d.setColor(Color.darkGray);
			int offs = 3;
			g2d.drawLine(closeButtonBounds.x+offs, closeButtonBounds.y+offs, 
					closeButtonBounds.x+closeButtonBounds.width-offs,closeButtonBounds.y+closeButtonBounds.height-offs);
			g2d.drawLine(closeButtonBounds.x+closeButtonBounds.width-offs, closeButtonBounds.y+offs, 
					closeButtonBounds.x+offs,closeButtonBounds.y+closeButtonBounds.height-offs);	        
        }        
     	
    }
        
    
    /**
     * Adds coeff to each RGB channel, clamps the result to 0..255 and drops alpha; null gives
     * null. A negative coeff darkens instead, as fadeStep -1 does at the end of a fade-out.
     */
    private Color lighten(Color c,int coeff){
    	if ( c == null )
    		return null;
    	int r = c.getRed() + coeff;
    	int g = c.getGreen() + coeff;
    	int b = c.getBlue()+ coeff;

    	if (r < 0)
    		r = 0;
    	if (g < 0)
    		g = 0;
    	if (b < 0)
    		b = 0;
    	if (r > 255)
    		r = 255;
    	if (g > 255)
    		g = 255;
    	if (b > 255)
    		b = 255;
    	
    	return new Color(r,g,b);    	
    }

    /**
     * Subtracts coeff from each channel with the same clamping; with 50 for the dark gradient
     * edge, (240,220,255) becomes (190,170,205).
     */
    private Color darken(Color c,int coeff){
    	if ( c == null )
    		return null;
    	int r = c.getRed() - coeff;
    	int g = c.getGreen() - coeff;
    	int b = c.getBlue() - coeff;

    	if (r < 0)
    		r = 0;
    	if (g < 0)
    		g = 0;
    	if (b < 0)
    		b = 0;
    	if (r > 255)
    		r = 255;
    	if (g > 255)
    		g = 255;
    	if (b > 255)
    		b = 255;
    	
    	return new Color(r,g,b);    	
    }
}
