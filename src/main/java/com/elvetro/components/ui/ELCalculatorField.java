/*
 * Combines a number-formatted text field with a button that opens a calculator in a popup. The
 * popup panel holds retrieve/store buttons above an ELCalculatorPanel, so values can be copied
 * between field and calculator. Opening and closing all go through setPopupVisible, which guards
 * on the shared popupVisible flag. While the popup is shown, a toolkit-wide mouse listener closes
 * it on presses or wheel turns outside the field and panel. Moves, resizes, ancestor moves, focus
 * loss and Escape also close it. Every accepted setValue notifies registered ActionListeners.
 */
package com.elvetro.components.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * ELCalculatorField is a component that represents a formatted text field with a popup calculator.<BR><BR>
 *
 *
 */
public class ELCalculatorField extends JComponent {
	
	/**
	 * Holds the tooltip texts; it must be loaded before the popup panel is built, and setLocale
	 * reloads it.
	 */
	private ResourceBundle bundle;
	/**
	 * Always this field; it serves as the popup's owner and as the root of the outside-click
	 * containment test.
	 */
	private JComponent owner;
	/**
	 * Vector.add does not check for duplicates, so a listener added twice is notified twice;
	 * remove drops only one occurrence.
	 */
	private Vector actionListeners;
    private Border border;
	private JButton popupButton;
	private boolean visibleButtonShowPopup = true;
	private JFormattedTextField textField;
	private CalculatorPopupPanel popupPanel;
	/**
	 * A fresh Popup is obtained on each show; hiding acts on the most recent one.
	 */
	private Popup popup;
	private PopupFactory popupFactory;
	/**
	 * Serves as the popup's content; its size is set to the panel's only while getPopup is called,
	 * then shrunk to zero so it takes no visible room.
	 */
	private JPopupMenu popupMenu;
    /**
     * The single record of whether the popup is open; setPopupVisible compares against it, so
     * repeated calls with the same value do nothing.
     */
    private boolean popupVisible = false;

	/**
	 * Constructs a new ELCalculatorField set with the submitted value.
	 */
	public ELCalculatorField ( Number value ) {
		// initialize must run first because setValue writes to the text field and iterates the
		// listener vector, which is still empty here, so no event reaches anyone.
		initialize();
		setValue(value);
	}

	/**
	 * Constructs a new ELCalculatorField with <code>null</code> value.
	 */
	public ELCalculatorField() {
		this(null);
	}

	/**
	 * The bundle is loaded before CalculatorPopupPanel is constructed because that panel's
	 * initialize reads tooltip strings from it.
	 */
	private void initialize() {
		loadResourceBundle(Locale.getDefault());
		setPreferredSize(new Dimension(100,21));

		actionListeners = new Vector();
		
		owner = this;
		// One listener instance handles component, ancestor, focus and mouse events, all of which
		// may close the popup.
		CalculatorFieldListener listener = new CalculatorFieldListener();
		addComponentListener(listener);
		addAncestorListener(listener);
		
		// NumberFormat.getInstance() uses the default locale, so typed text is parsed and values
		// are displayed in that locale's number style.
		textField = new JFormattedTextField(NumberFormat.getInstance());
		textField.setMinimumSize(new Dimension(18,18));
		textField.setFocusable(true);
		textField.setEditable(true);
		textField.addMouseListener(listener);
		textField.addFocusListener(listener);
		textField.addKeyListener ( new CalculatorKeyHandler() );
		
		popupButton = new ELComboButton();
		// Keeping the button unfocusable stops a click from moving focus out of the text field,
		// whose focusLost handler would close the popup.
		popupButton.setFocusable(false);
		popupButton.addActionListener (
			new ActionListener() {
				public void actionPerformed ( ActionEvent evt ) {
					togglePopup(evt);
				}
			}
		);
		popupButton.setIcon ( new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/calculator/openCalc.png")) );
		popupButton.setBorderPainted(false);
		popupButton.setIconTextGap(0);
		popupButton.setMargin( new Insets ( 0, 0, 0, 0 ) );

        border = BorderFactory.createRaisedBevelBorder();
        setBorder(border);

        // Created once and reused for every show, so calculator state persists between openings.
        popupPanel = new CalculatorPopupPanel();
        popupFactory = PopupFactory.getSharedInstance();
        popupMenu = new JPopupMenu();
		
		setLayout ( new BorderLayout() );
		// PUT THE COMPONENTS TOGETHER
		add(textField,BorderLayout.CENTER);
		add(popupButton,BorderLayout.EAST);
	}

	/**
	 * The popup panel sits outside this component's tree while hidden, so a look-and-feel change
	 * must update it explicitly; the null check covers calls made before initialize has run.
	 */
	public void updateUI() {
		super.updateUI();
		if (popupPanel!=null) {
			// for changing LookAndFeels at runtime
			SwingUtilities.updateComponentTreeUI(popupPanel);
		}
	}

	/**
	 * Only the bundle and the two tooltips change; the text field's NumberFormat keeps the locale
	 * it was created with.
	 */
	public void setLocale(Locale l) {
		super.setLocale(l);
		loadResourceBundle(l);

		popupPanel.retrieveButton.setToolTipText(bundle.getString("ButtonRetrieve.ToolTipText"));
		popupPanel.storeButton.setToolTipText(bundle.getString("ButtonStore.ToolTipText"));
	}

	private void loadResourceBundle ( Locale locale ) {
		// ResourceBundle.getBundle throws MissingResourceException if no bundle matches the base
		// name for this locale or its fallbacks.
		bundle = ResourceBundle.getBundle ( "com.elvetro.components.resources.ELCalculatorField", locale );
	}
	
	public void addActionListener ( ActionListener actionListener ) {
		if ( actionListener != null ) {
			actionListeners.add(actionListener);
		}
	}
	
	public void removeActionListener ( ActionListener actionListener ) {
		if ( actionListener != null ) {
			actionListeners.remove(actionListener);
		}
	}

	/**
	 * Retrieves the {@link javax.swing.JFormattedTextField} displaying the value.
	 */
	public JFormattedTextField getTextField() {
		return textField;
	}
	
	/**
	 * Enables/disables this calculator field.
	 */
	public void setEnabled ( boolean enabled ) {
		// Child components are updated only when the state actually changes.
		boolean oldEnabled = isEnabled();
		super.setEnabled(enabled);
		if ( enabled != oldEnabled ) {
			popupButton.setEnabled(enabled);
			textField.setEnabled(enabled);
		}
	}
	
	public boolean isVisibleButtonShowPopup() {
		return visibleButtonShowPopup;
	}
	
	/**
	 * Hiding the button only removes it from the layout; the popup can still be opened by typing
	 * or double-clicking the field.
	 */
	public void setVisibleButtonShowPopup ( boolean value ) {
		if ( visibleButtonShowPopup != value ) {
			visibleButtonShowPopup = value;
			if ( value ) {
				add(popupButton,BorderLayout.EAST);
			}
			else {
				remove(popupButton);
			}
			revalidate();
		}
	}

	private void togglePopup(ActionEvent evt) {
        setPopupVisible(!popupVisible);
	}
	
	public Object getValue() {
		return textField.getValue();
	}
	
	/**
	 * A non-null value that is not a Number is silently ignored and fires nothing. An accepted
	 * value fires an event even if it equals the current one.
	 */
	public void setValue ( Object value ) {
		if ( ( value==null ) || ( value instanceof Number ) ) {
			textField.setValue(value);
			fireActionPerformed();
		}
	}

    /**
     * Iterating from the last index down notifies the most recently added listener first. A
     * listener that removes itself during dispatch does not cause another to be skipped.
     */
    protected void fireActionPerformed() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "New Value");
        for (int i = actionListeners.size()-1; i >= 0; i--) {
            ((ActionListener) actionListeners.get(i)).actionPerformed(e);
        }
    }

	/**
     * Gets whether the calculator popup panel is visible.
	 */
	public boolean isPopupVisible() {
		return popupVisible;
	}
	/**
     * Sets whether the calculator popup panel is visible.
	 */
	public void setPopupVisible ( boolean value ) {
        if ( popupVisible != value ) {
        	popupVisible=value;
        	if (popupVisible) {
		        // Focus goes to the text field so the key handler receives Escape while the popup
		        // is open.
		        textField.requestFocus();
		        // PopupFactory sizes the popup from its contents, so the empty menu temporarily
		        // borrows the panel's size.
		        popupMenu.setSize(popupPanel.getSize());
		        popupMenu.setPreferredSize(popupPanel.getPreferredSize());
		        Point p = ELUtilities.getPopupLocationOnScreen(owner, popupPanel);
		        // A location above the field's top edge means the popup opens upward; in that case
		        // the panel's button icons are swapped.
		        if ( p.y < owner.getLocationOnScreen().y ) {
        			popupPanel.updateButtonIcons(true);
        		}
        		else {
        			popupPanel.updateButtonIcons(false);
        		}
		        popup = popupFactory.getPopup(owner, popupMenu, p.x, p.y);
		        popupMenu.setSize( new Dimension(0,0) );
		        popupMenu.setPreferredSize( new Dimension(0,0) );
		                // PUT THE POPUP MENU AND THE POPUP PANEL TOGETHER
		        if (popupMenu.getParent() instanceof JPanel) {
		            JPanel panel = (JPanel) popupMenu.getParent();
		            panel.remove(popupMenu);
		            if (panel.getLayout() instanceof BorderLayout) {
		                panel.add(popupMenu, BorderLayout.NORTH);
		                panel.add(popupPanel, BorderLayout.CENTER);
		            }
		            else if (panel.getLayout() instanceof JRootPane) {
		                panel.add(popupMenu);
		                panel.add(popupPanel);
		            }
		        } 
		        // The global listener is installed before showing so the first outside click
		        // already closes the popup.
		        popupPanel.setGlobalListening(true);
		        popup.show();
	        	popupVisible = true;
        	}
        	else {
                // popup is null if the popup was never shown, and then there is no listener to
                // remove.
                if (popup != null) {
	                popupPanel.setGlobalListening(false);
    	            popup.hide();
        	    }
        	    popupVisible=false;
        	}
        }
	}

	/**
	 * Retrieves the {@link ELCalculatorPanel} used by this ELCalculatorField to show the popup.
	 */
	public ELCalculatorPanel getELCalculatorPanel() {
		// The same panel instance is returned on every call, so customizations made to it persist
		// across popups.
		return ( popupPanel.getCalculatorPanel() );
	}

	/**	
     * Gets the {@link ELPanelModel} of the tool panel above the calculator.
     */
	public ELPanelModel getToolPanelModel() {
		return ( popupPanel.buttonPanel.getPanelModel() );
	}

	/**	
     * Sets the {@link ELPanelModel} of the tool panel above the calculator.
     */
	public void setToolPanelModel ( ELPanelModel model ) {
		popupPanel.buttonPanel.setPanelModel(model);
	}
	
	// INNER CLASS - CALCULATOR POPUP PANEL
	private class CalculatorPopupPanel extends JPanel implements AWTEventListener, MouseListener {
		
		private ELCalculatorPanel calculatorPanel;
		private ELPanel buttonPanel;
		private JButton retrieveButton;
		private JButton storeButton;
		private ImageIcon retrieveIcon;
		private ImageIcon storeIcon;
		
		public CalculatorPopupPanel() {
			super();
			initialize();
		}
		
		private void initialize() {
			// DEFINE THE BEVEL BORDER
			setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.gray,Color.darkGray,Color.gray));
			setFocusable(false);
			addMouseListener(this);
			calculatorPanel = new ELCalculatorPanel();
			
			buttonPanel = new ELPanel();
			calculatorPanel.setFocusable(false);
			retrieveButton = new JButton();
			storeButton = new JButton();
			retrieveButton.setFocusable(false);
			storeButton.setFocusable(false);
			retrieveButton.setOpaque(false);
			storeButton.setOpaque(false);
			retrieveButton.setMargin(new Insets(2,2,2,2));
			storeButton.setMargin(new Insets(2,2,2,2));
			retrieveIcon = new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/calculator/getValue.png"));
			storeIcon = new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/calculator/setValue.png"));
			retrieveButton.setIcon(retrieveIcon);
			retrieveButton.addActionListener(	new ActionListener() {
													public void actionPerformed(ActionEvent _e) {
														try {
															// Commits any typed text first. On a parse error the
															// field keeps its last valid value; for example,
															// with 12 committed and "1x" typed, 12 is copied,
															// and an empty field gives 0.
															textField.commitEdit();
														} catch ( java.text.ParseException e ) {
														}
														Number value = (Number)textField.getValue();
														calculatorPanel.setValue(((value==null)?0:value.doubleValue()));
													}
												}
											);
			storeButton.setIcon(storeIcon);
			storeButton.addActionListener(	new ActionListener() {
												public void actionPerformed(ActionEvent _e) {
													// Goes through the outer setValue, so storing fires
													// an action event to the field's listeners.
													setValue(new Double(calculatorPanel.getDisplayedString()));
												}
											}
										 );
			retrieveButton.setToolTipText(bundle.getString("ButtonRetrieve.ToolTipText"));
			storeButton.setToolTipText(bundle.getString("ButtonStore.ToolTipText"));
			
			buttonPanel.setNumberOfCycles ( 2 );
			buttonPanel.setLayout(new GridBagLayout());
			buttonPanel.add(retrieveButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 2, 1, 2), 0, 0));
	        buttonPanel.add(storeButton, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2, 1, 2), 0, 0));
		
			setLayout ( new BorderLayout() );
			add(buttonPanel,BorderLayout.NORTH);
			add(calculatorPanel,BorderLayout.CENTER);
		}

		/**
		 * Retrieves the {@link ELCalculatorPanel} used by this ELCalculatorField to show the actual calculator.
		 * It can be customized as deemed appropriate.
		 */
		public ELCalculatorPanel getCalculatorPanel() {
			return calculatorPanel;
		}
		
		/**
		 * Only the icons swap; each button keeps its own action listener.
		 */
		public void updateButtonIcons ( boolean reversed ) {
			if ( reversed ) {
				retrieveButton.setIcon(storeIcon);
				storeButton.setIcon(retrieveIcon);
			}
			else {
				retrieveButton.setIcon(retrieveIcon);
				storeButton.setIcon(storeIcon);
			}
		}

		/**
		 * Manages the close popup events
		 */
		public void eventDispatched(AWTEvent e) {
			// Only presses and wheel events count; a source outside both the field and the popup
			// panel closes the popup, and clicks inside either keep it open.
			Object source = e.getSource();
			switch ( e.getID() ) {
				case MouseEvent.MOUSE_PRESSED :
						if ( !containsComponent ( ELCalculatorField.this.owner, source ) &&
							 !containsComponent ( ELCalculatorField.this.popupPanel, source ) ) {
							ELCalculatorField.this.setPopupVisible(false);
						}
						break;
				case MouseEvent.MOUSE_WHEEL :
						if ( !containsComponent ( ELCalculatorField.this.owner, source ) &&
							 !containsComponent ( ELCalculatorField.this.popupPanel, source ) ) {
							ELCalculatorField.this.setPopupVisible(false);
						}
						break;
				}
		}
		
		/**
		 * A depth-first search that returns true if o is c itself or any descendant of c.
		 */
		private boolean containsComponent ( Container c, Object o ) {
			if ( c == o ) return true;
			boolean outputValue = false;
			for ( int i=0; i<c.getComponentCount(); i++ ) {
				if ( c.getComponent(i) == o ) {
					outputValue = true;
					break;
				}
				if ( ( c.getComponent(i) instanceof Container ) &&
					 ( containsComponent( (Container)c.getComponent(i), o ) ) ) {
					outputValue = true;
					break;
				}
			}
			return outputValue;
		}
		
		/**
		 * Enables/disables listening to global mouse events.
		 */
		public void setGlobalListening(boolean enable) {
			// The listener is registered toolkit-wide for mouse and wheel events, so it sees
			// events from every window. Adding or removing it runs inside doPrivileged because the
			// Toolkit checks a permission when a security manager is installed.
			if (enable) {
				java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
					public Object run() {
						Toolkit.getDefaultToolkit().addAWTEventListener(CalculatorPopupPanel.this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
						return null;
					}
				});
			}
			else {
				java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
					public Object run() {
						Toolkit.getDefaultToolkit().removeAWTEventListener(CalculatorPopupPanel.this);
						return null;
					}
				});
			}
		}

		public void mouseClicked ( MouseEvent evt ) {
		}
		
		public void mousePressed ( MouseEvent evt ) {
		}

		public void mouseReleased ( MouseEvent evt ) {
		}

		public void mouseEntered ( MouseEvent evt ) {
		}

		public void mouseExited ( MouseEvent evt ) {
		}

	}
	
	// INNER CLASS - LISTENING FOR COMPONENT EVENTS TO CLOSE POPUP
	private class CalculatorFieldListener implements ComponentListener, AncestorListener, FocusListener, MouseListener {

		public void ancestorAdded ( AncestorEvent evt ) {
		}
		
		public void ancestorRemoved ( AncestorEvent evt ) {
		}
		
		/**
		 * Moving an ancestor would leave the popup at a stale screen position, so it is closed.
		 */
		public void ancestorMoved ( AncestorEvent evt ) {
            setPopupVisible(false);
		}
	
		public void componentHidden(ComponentEvent e) {
		}
	
		/**
		 * Pending text is committed before the popup closes so the typed value is not lost.
		 */
		public void componentMoved(ComponentEvent e) {
			commitFieldEdit();
            setPopupVisible(false);
		}
	
		public void componentResized(ComponentEvent e) {
			commitFieldEdit();
            setPopupVisible(false);
		}
	
		public void componentShown(ComponentEvent e) {
		}

		public void focusGained ( FocusEvent evt ) {
		}
		
		public void focusLost ( FocusEvent evt ) {
			commitFieldEdit();
            setPopupVisible(false);
		}
		
		/**
		 * Unlike the retrieve button, a parse failure here clears the value to null. It calls the
		 * text field directly, so no action event fires.
		 */
		private void commitFieldEdit() {
			try {
				textField.commitEdit();
			} catch ( java.text.ParseException e ) {
				textField.setValue(null);
			}
		}

		/**
		 * A single click only focuses the field; a double click toggles the popup.
		 */
		public void mouseClicked ( MouseEvent evt ) {
			if (isEnabled()) {
				textField.requestFocus();
				if (evt.getClickCount()>1) {
					setPopupVisible(!popupVisible);
				}
			}
		}
		
		public void mousePressed ( MouseEvent evt ) {
		}

		public void mouseReleased ( MouseEvent evt ) {
		}

		public void mouseEntered ( MouseEvent evt ) {
			ELUtilities.showSplash(owner);
		}

		public void mouseExited ( MouseEvent evt ) {
		}
	
	}
	
	// INNER CLASS - SHOWING POPUP CALCULATOR ON KEY PRESSED CONDITIONS
	private class CalculatorKeyHandler implements KeyListener {
	
		public void keyTyped ( KeyEvent evt ) {
		}
		
		/**
		 * While closed, any key except the arrows, Home, End, Shift, Enter and Escape, and any key
		 * with Alt or Ctrl held, opens the popup. The event is not consumed, so typing "5" both
		 * opens the popup and enters 5; while open, only Escape is handled, and it closes the
		 * popup.
		 */
		public void keyPressed ( KeyEvent evt ) {
			if ( !popupVisible ) {
				if ( !(	( evt.getKeyCode() == KeyEvent.VK_LEFT ) ||
						( evt.getKeyCode() == KeyEvent.VK_RIGHT ) ||
						( evt.getKeyCode() == KeyEvent.VK_HOME ) ||
						( evt.getKeyCode() == KeyEvent.VK_END ) ||
						( evt.getKeyCode() == KeyEvent.VK_SHIFT ) ||
						( evt.getKeyCode() == KeyEvent.VK_ENTER ) ||
						( evt.getKeyCode() == KeyEvent.VK_ESCAPE ) ||
						( evt.isAltDown() ) ||
						( evt.isControlDown() ) ) ) {
					setPopupVisible(true);
				}
			}
			else {
				if ( evt.getKeyCode() == KeyEvent.VK_ESCAPE ) {
		            setPopupVisible(false);
				}
			}
		}

		public void keyReleased ( KeyEvent evt ) {
		}

	}

}
