package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.GradientPaint;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * JLabel like component
 * with gradient background and gradient foreground.
 *
 */
public class ELLabel extends JLabel implements ELGradientConstants{

	// Current direction of foreground gradient.
	private int foregroundDirection = LEFT_TO_RIGHT;
	// Current gradient for foreground.
	private GradientPaint foregroundPaint;
	// Initial first color of gradient foreground.
	private Color foregroundGradientColor1 = Color.BLACK;
	// Initial second color of gradient foreground.
	private Color foregroundGradientColor2 = Color.BLUE;
	// 0 for line,
	// 1 for circle
	// 2 for gradient
	private int foregroundGMode = 0;
	// Initial number of cycles for foreground gradient.
	private int foregroundCycles = 1;
	// See foregroundDirection.
	private int backgroundDirection = LEFT_TO_RIGHT;
	// See foregroundPaint.
	private GradientPaint backgroundPaint;
	// See foregroundGradientColor1.
	private Color backgroundGradientColor1 = new Color(200,200,220);
	// See foregroundGradientColor2.
	private Color backgroundGradientColor2 = new Color(245,245,255);
	// See foregroundGMode.
	private int backgroundGMode = 0;
	// Initial per cent of center(radius) for circle gradient of background.
	private int backgroundCenterPercent = 50;
    // See foregroundCycles.
	private int backgroundCycles = 1;
	// The name of our UI delegate class.
	private static final String uiClassKey = "ELLabelUI";
	/**
	 * Creates a label with no image and with
	 * the empty string for the title. The label is centered vertically 
	 * in its display area. The label's contents, when displayed, are 
	 * on the leading edge of the label's display area.
	 */
    public ELLabel() {
        this("", null, LEADING);
    }
	/**
	 * Creates a label with no image and with the specified
	 * text. The label is centered vertically 
	 * in its display area. The label's contents, when displayed, are 
	 * on the leading edge of the label's display area.
	 *
	 * @param text  The text to be displayed by the label.
	 */
    public ELLabel(String text)
    {
	this(text, null, LEADING);
    } 
	/**
	 * Creates a label with the specified text and alignment.
	 * The label is centered vertically 
	 * in its display area.
	 *
	 * @param text  The text to be displayed by the label.
	 * @param horizontalAlignment  One of the following constants
	 *		defined in <code>SwingConstants</code>: 
	 *		<code>LEFT</code>,
	 *		<code>CENTER</code>,
	 *		<code>RIGHT</code>,
	 *		<code>LEADING</code> or
	 *		<code>TRAILING</code>.
	 */
    public ELLabel(String text, int horizontalAlignment) {
        this(text, null, horizontalAlignment);
    }
	/**
	 * Creates a label with the specified image.
	 * The label is centered vertically 
	 * and horizontally in its display area.
	 *
	 * @param image  The image to be displayed by the label.
	 */
    public ELLabel(Icon image) {
        this(null, image, CENTER);
    }

    public ELLabel(Icon image, int horizontalAlignment) {
	this(null, image, horizontalAlignment);
    }

    public ELLabel(String text, Icon icon, int horizontalAlignment) {
        super(text,icon,horizontalAlignment);
    }
	/**
	 * Returns the name of the UI class that implements the 
	 * L&F for this component.
	 * Replaces the uiClassID from the JLabel class.
	 *
	 * @return The string "ELLabelUI".
	 * @see JComponent#getUIClassID
	 * @see UIDefaults#getUI
	 */
    public String getUIClassID() 
    {
	return uiClassKey;
    }
	/**
	 * Resets the UI property to a value from the current look and feel.
	 * It modifies code from <code>updateUI</code> method from JComponent
	 * and uses <code>registerUIDelegate</code>
	 * if needed for custom UI delegates.
	 *
	 * @see JComponent#updateUI
	 */
	public void updateUI() {
        setUI(registerUIDelegate());
	}
	/**
	 * Returns the registred UI delegate class.
	 * By default reads the UIManager for value of uiClassKey
	 * and if this value is <code>null</code> uses this package.
	 */
	protected ComponentUI registerUIDelegate() {
	    ComponentUI delegate = (ComponentUI)UIManager.get(uiClassKey);
	    if (delegate == null) {
	        String cls = "com.elvetro.components.plaf.basic.BasicELLabelUI";
		try {
		    delegate = (ComponentUI) Class.forName(cls).newInstance();
		} catch (Exception ex) {
		    System.out.println(ex);
		}
	    }
	    return delegate;
	}
	/**
	 * Getter for property backgroundGMode.
	 *
	 * @return Value of property backgroundGMode
	 */
	public int getBackgroundGMode() {
		return backgroundGMode; 
}

	/**
	 * Getter for property backgroundPaint.
	 *
	 * @return Value of property backgroundPaint.
	 * @see #setBackgroundGradient(GradientPaint) 
	 */
	public GradientPaint getBackgroundGradient() {
		return backgroundPaint; 
}
	
	/**
	 * Setter for property backgroundPaint.
	 *
	 * @param paint New value of property backgroundGradient.
	 * @see #getBackgroundGradient() 
	 */
	public void setBackgroundGradient(GradientPaint paint) {
		if (paint != null) {
			this.backgroundPaint = paint;
			this.backgroundGMode = 2;
			repaint();
		}
	}
	
	/**
	 * Getter for property backgroundGradientColor1.
	 *
	 * @return Value of property backgroundGradientColor1.
	 * @see #setBackgroundGradientColor1(Color)
	 */
	public Color getBackgroundGradientColor1() {
		return backgroundGradientColor1; 
}
	
	/**
	 * Setter for property backgroundGradientColor1
	 *
	 * @param color New value of property backgroundGradientColor1.
	 * @see #getBackgroundGradientColor1
	 */
	public void setBackgroundGradientColor1(Color color) {
		this.backgroundGradientColor1 = color;
	}
	
	/**
	 * Getter for property backgroundGradientColor2.
	 *
	 * @return Value of property backgroundGradientColor2.
	 * @see #setBackgroundGradientColor2(Color)
	 */
	public Color getBackgroundGradientColor2() {
		return backgroundGradientColor2; 
}
	
	/**
	 * Setter for property backgroundGradientColor2
	 *
	 * @param color New value of property backgroundGradientColor2.
	 * @see #getBackgroundGradientColor2
	 */
	public void setBackgroundGradientColor2(Color color) {
		this.backgroundGradientColor2 = color;
	}
	
	/**
	 * Getter for property backgroundGradientDirection.
	 *
	 * @return Value of property backgroundGradientDirection.
	 * @see #setBackgroundGradientDirection(int)
	 */
	public int getBackgroundGradientDirection() {
		return this.backgroundDirection; 
}
	
	/**
	 * Sets background gradient direction for ELLabel.
	 *
	 * @param newDirection new value for gradient direction.
	 * @see #getBackgroundGradientDirection
	 */
	public void setBackgroundGradientDirection(int newDirection) {
		if (this.backgroundDirection != newDirection) {
			// The new background gradient direction.
			if (!(newDirection < DOWN || newDirection > TOP_RIGHT_TO_BOTTOM_LEFT)) {
				// Save the gradient direction of the label.
				this.backgroundDirection = newDirection;
				// Reset the background mode.
				this.backgroundGMode = 0;
				// Repaint this label.
				repaint();
			}
		}
	}
	
	/**
	 * Getter for property backgroundNumberOfCycles.
	 *
	 * @return Value of property backgroundNumberOfCycles.
	 * @see #setBackgroundNumberOfCycles(int)
	 */
	public int getBackgroundNumberOfCycles() {
		return backgroundCycles; 
}
	
	/**
	 * Setter for property backgroundNumberOfCycles.
	 *
	 * @param backgroundCycles New value of property backgroundNumberOfCycles.
	 * @see #getBackgroundNumberOfCycles
	 */
	public void setBackgroundNumberOfCycles(int backgroundCycles) {
		if (backgroundCycles < 0){
			backgroundCycles = this.backgroundCycles;
		}
			
		this.backgroundCycles = backgroundCycles;
		this.backgroundGMode  = 0; // Reset the background mode.
	}
	
	/**
	 * Getter for property backgroundPercentCenter.
	 *
	 * @return Value of property backgroundPercentCenter.
	 * @see #setBackgroundPercentCenter(int) 
	 */
	public int getBackgroundPercentCenter() {
		return backgroundCenterPercent; 
}
	
	/**
	 * Setter for property backgroundPercentCenter.
	 * This method resets the background mode to circle.
	 *
	 * @param backgroundCenterPercent New value of property backgroundPercentCenter.
	 * @see #getBackgroundPercentCenter
	 */
	public void setBackgroundPercentCenter(int backgroundCenterPercent) {
		if (backgroundCenterPercent < 0 || backgroundCenterPercent > 100) return;
			this.backgroundCenterPercent = backgroundCenterPercent;
			this.backgroundGMode = 1; //circle Gradient
	}
	
	/**
	 * Getter for property foregroundGMode.
	 *
	 * @return Value of property foregroundGMode.
	 * @see #setForegroundGradientDirection(int)
	 */
	public int getForegroundGMode() {
		return foregroundGMode; 
}
	
	/**
	 * Getter for property foregroundPaint.
	 *
	 * @return Value of property foregroundPaint.
	 * @see #setForegroundGradient(GradientPaint)
	 */
	public GradientPaint getForegroundGradient() {
		return foregroundPaint; 
}
	
	/**
	 * Setter for property foregroundPaint.
	 *
	 * @param paint New value of property foregroundPaint.
	 * @see #getForegroundGradient 
	 */
	public void setForegroundGradient(GradientPaint paint) {
		if (paint != null) {
			this.foregroundPaint = paint;
			this.foregroundGMode = 2;
			repaint();
		}
	}
	
	/**
	 * Getter for property foregroundGradientColor1.
	 *
	 * @return Value of property foregroundGradientColor1.
	 * @see #setForegroundGradientColor1(Color)
	 */
	public Color getForegroundGradientColor1() {
		return foregroundGradientColor1; 
}
	
	/**
	 * Setter for property foregroundGradientColor1.
	 *
	 * @param foregroundGradientColor1 New value of property foregroundGradientColor1.
	 * @see #getForegroundGradientColor1 
	 */
	public void setForegroundGradientColor1(Color foregroundGradientColor1) {
		this.foregroundGradientColor1 = foregroundGradientColor1;
	}
	
	/**
	 * Getter for property foregroundGradientColor2.
	 *
	 * @return Value of property foregroundGradientColor2.
	 * @see #setForegroundGradientColor2(Color)
	 */
	public Color getForegroundGradientColor2() {
		return foregroundGradientColor2; 
}
	
	/**
	 * Setter for property foregroundGradientColor2.
	 *
	 * @param foregroundGradientColor2 New value of property foregroundGradientColor2.
	 * @see #getForegroundGradientColor2
	 */
	public void setForegroundGradientColor2(Color foregroundGradientColor2) {
		this.foregroundGradientColor2 = foregroundGradientColor2;
	}
	
	/**
	 * Getter for property foregroundGradientDirection.
	 *
	 * @return Value of property foregroundGradientDirection.
	 * @see #setForegroundGradientDirection(int) 
	 */
	public int getForegroundGradientDirection() {
		return foregroundDirection; 
}
	
	/**
	 * Setter for property foregroundGradientDirection.
	 * Valid values are from ELGradientConstants.
	 *
	 * @param newDirection New value of property foregroundGradientDirection.
	 * @see #getForegroundGradientDirection 
	 */
	public void setForegroundGradientDirection(int newDirection) {
		if (foregroundDirection != newDirection) {
			// The new foreground gradient direction.
			if (!(newDirection < DOWN
			|| newDirection > TOP_RIGHT_TO_BOTTOM_LEFT)) {
				// Save the gradient direction of the label.
				this.foregroundDirection = newDirection;
				// Reset the foreground mode.
				this.foregroundGMode = 0;
				// Repaint this ELLabel.
				repaint();
			}
		}
	}
	
	/**
	 * Getter for property foregroundNumberOfCycles.
	 *
	 * @return Value of property foregroundNumberOfCycles.
	 * @see #setForegroundNumberOfCycles(int)
	 */
	public int getForegroundNumberOfCycles() {
		return foregroundCycles; 
}
	
	/**
	 * Setter for property foregroundNumberOfCycles.
	 *
	 * @param foregroundCycles New value of property foregroundNumberOfCycles.
	 * @see #getForegroundNumberOfCycles 
	 */
	public void setForegroundNumberOfCycles(int foregroundCycles) {
			if (foregroundCycles < 0) { 
				foregroundCycles = this.foregroundCycles;
			}
			this.foregroundCycles = foregroundCycles;
			this.foregroundGMode = 0;   // Reset the foreground mode.
	}
	
}
