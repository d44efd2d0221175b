/*
 * Provides a date input made of a formatted text field plus a popup month calendar that can also
 * pick hours and minutes. Typing, double-clicking or the arrow button opens a popup that holds the
 * calendar panel. A day picked there is written back through setValue, which notifies the
 * registered action listeners. While the popup is shown, a toolkit-wide mouse listener closes it
 * on any press or wheel outside the field and the calendar. Moving, resizing or losing focus
 * commits the typed text and closes the popup. The popupVisible flag is the shared state that
 * every open and close request checks first.
 */
package com.elvetro.components.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * ELDateField is a component that represents a formatted text field with a popup calendar.<BR><BR>
 *
 *
 */
public class ELDateField extends JComponent {
	
	/**
	 * Localized texts for tooltips and the time label; it must be loaded before the calendar panel
	 * is built, because that panel reads it in its constructor.
	 */
	private ResourceBundle bundle;
	/**
	 * Always this component; it is the popup's owner and the area where mouse presses don't close
	 * the popup.
	 */
	private JComponent owner;
	/**
	 * Raw list of ActionListener objects, notified on every setValue call.
	 */
	private Vector actionListeners;
    private Border border;
	private JButton popupButton;
	private boolean visibleButtonShowPopup = true;
	private JFormattedTextField textField;
	private String pattern;
	private boolean showTimePane = false;
	// the days that can't be picked in the calendar, as java.util.Date values (only the day counts)
	private Date[] notEnabledDays;
	private CalendarPopupPanel popupPanel;
	/**
	 * The window of the currently shown calendar; it stays null until the popup is first opened,
	 * so hiding checks for null.
	 */
	private Popup popup;
	private PopupFactory popupFactory;
	/**
	 * Empty menu used only to size and create the popup window; the calendar panel is then placed
	 * beside it in that window.
	 */
	private JPopupMenu popupMenu;
    /**
     * Whether the popup is shown; setPopupVisible does nothing when asked for the state it already
     * has, so repeated close requests from several listeners are harmless.
     */
    private boolean popupVisible = false;

	/**
	 * Constructs a new ELDateField set with the submitted value.
	 */
	public ELDateField ( Date value ) {
		// The popup panel must exist before setValue runs, because setValue fires listeners that
		// may query or change the field.
		initialize();
		setValue(value);
	}

	/**
	 * Constructs a new ELDateField with <code>null</code> value.
	 */
	public ELDateField() {
		this(null);
	}

	/**
	 * Order matters here: the bundle is loaded first and the text field is created before the
	 * calendar panel, because the panel's constructor reads both the bundle and the text field's
	 * value.
	 */
	private void initialize() {
		loadResourceBundle(Locale.getDefault());
		setPreferredSize(new Dimension(100,21));

		actionListeners = new Vector();
		
		owner = this;
		DateFieldListener listener = new DateFieldListener();
		addComponentListener(listener);
		addAncestorListener(listener);
		
		textField = new JFormattedTextField();
		// Starts with the default locale's medium date pattern; the cast assumes the JDK returns a
		// SimpleDateFormat.
		setPattern ( ((SimpleDateFormat)DateFormat.getDateInstance()).toPattern() );
		textField.setMinimumSize(new Dimension(18,18));
		textField.setFocusable(true);
		textField.setEditable(true);
		textField.addMouseListener(listener);
		textField.addFocusListener(listener);
		textField.addKeyListener ( new DateKeyHandler() );
		
		popupButton = new ELComboButton();
		popupButton.setFocusable(false);
		popupButton.addActionListener (
			new ActionListener() {
				public void actionPerformed ( ActionEvent evt ) {
					togglePopup(evt);
				}
			}
		);
		popupButton.setIcon ( new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/arrowDown.png")) );
		popupButton.setBorderPainted(false);
		popupButton.setIconTextGap(0);
		popupButton.setMargin( new Insets ( 0, 0, 0, 0 ) );

        border = BorderFactory.createRaisedBevelBorder();
        setBorder(border);

        popupPanel = new CalendarPopupPanel();
        popupFactory = PopupFactory.getSharedInstance();
        popupMenu = new JPopupMenu();
		
		setLayout ( new BorderLayout() );
		// PUT THE COMPONENTS TOGETHER
		add(textField,BorderLayout.CENTER);
		add(popupButton,BorderLayout.EAST);
	}

	/**
	 * The calendar panel lives in a separate popup window, not among this component's children, so
	 * a look-and-feel change must reach it explicitly; the null check covers calls made before
	 * initialize has created it.
	 */
	public void updateUI() {
		super.updateUI();
		if (popupPanel!=null) {
			// for changing LookAndFeels at runtime
			SwingUtilities.updateComponentTreeUI(popupPanel);
		}
	}

	/**
	 * Re-reads the localized texts and redraws the calendar, so month names, short weekday names
	 * and the first weekday follow the new locale; the text field's pattern is left unchanged.
	 */
	public void setLocale(Locale l) {
		super.setLocale(l);
		loadResourceBundle(l);

		popupPanel.previousButton.setToolTipText(bundle.getString("ButtonPreviousMonth.ToolTipText"));
		popupPanel.nextButton.setToolTipText(bundle.getString("ButtonNextMonth.ToolTipText"));
		popupPanel.timeLabel.setText(bundle.getString("LabelTime.Text"));
		popupPanel.updateCalendar();
	}

	private void loadResourceBundle ( Locale locale ) {
		bundle = ResourceBundle.getBundle ( "com.elvetro.components.resources.ELDateField", locale );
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
	 * Gets the date pattern (as in {@link java.text.SimpleDateFormat}) the text field shows and parses.
	 */
	public String getPattern() {
		return pattern;
	}
	
	/**
	 * Sets the date pattern (as in {@link java.text.SimpleDateFormat}) the text field shows and parses.
	 */
	public void setPattern ( String pattern ) {
		// Replaces the formatter so that both display and parsing use the new pattern; text that
		// doesn't match it fails to parse and is cleared when the edit is committed.
		textField.setFormatterFactory ( new DefaultFormatterFactory ( new DateFormatter ( new SimpleDateFormat ( pattern ) ) ) );
		this.pattern = pattern;
	}
	
	/**
	 * Gets whether the calendar popup also offers hours and minutes.
	 */
	public boolean isShowTimePane() {
		return showTimePane;
	}
	
	/**
	 * Sets whether the calendar popup also offers hours and minutes.
	 */
	public void setShowTimePane ( boolean value ) {
		showTimePane = value;
		popupPanel.timePane.setVisible(value);
	}
	
	/**
	 * Sets the days that can't be picked in the calendar popup; only the day of each
	 * java.util.Date counts. <code>null</code> enables every day.
	 */
	public void setNotEnabledDays ( Date[] days ) {
		// The array is kept as given, not copied, so later changes to it show up on the next
		// calendar redraw.
		notEnabledDays = days;
		popupPanel.updateCalendar();
	}
	
	/**
	 * Enables/disables this date field.
	 */
	public void setEnabled ( boolean enabled ) {
		// Only a real change is passed on to the button and the text field.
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
	 * Adds or removes the arrow button from the east side of the layout; revalidate lets the text
	 * field take or give back the freed width.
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
	 * Values that are neither null nor a Date are ignored without notice; null clears the field.
	 * The caret moves to the end of the new text, and listeners fire even when the value is
	 * unchanged.
	 */
	public void setValue ( Object value ) {
		if ( ( value==null ) || ( value instanceof Date ) ) {
			textField.setValue(value);
			textField.setCaretPosition(textField.getDocument().getLength());
			fireActionPerformed();
		}
	}

    /**
     * Listeners are notified from the last added to the first, each with the same event whose
     * command is "New Value".
     */
    protected void fireActionPerformed() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "New Value");
        for (int i = actionListeners.size()-1; i >= 0; i--) {
            ((ActionListener) actionListeners.get(i)).actionPerformed(e);
        }
    }

	/**
     * Gets whether the calendar popup panel is visible.
	 */
	public boolean isPopupVisible() {
		return popupVisible;
	}
	/**
     * Sets whether the calendar popup panel is visible.
	 */
	public void setPopupVisible ( boolean value ) {
        // Opening keeps focus in the text field, because a focus loss closes the popup again.
        if ( popupVisible != value ) {
        	popupVisible=value;
        	if (popupVisible) {
		        textField.requestFocus();
		        // A null value shows the current month and time.
		        popupPanel.showMonthOf((Date)textField.getValue());
		        // The popup is created while the menu has the calendar's size, so the window gets
		        // that size; the menu is then shrunk to zero so only the calendar panel, added
		        // next to it, takes space.
		        popupMenu.setSize(popupPanel.getSize());
		        popupMenu.setPreferredSize(popupPanel.getPreferredSize());
		        // The returned point is used as the screen position of the popup's top-left
		        // corner.
		        Point p = ELUtilities.getPopupLocationOnScreen(owner, popupPanel);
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
		        // The global mouse listener must be added only while the popup is shown and
		        // removed on hide, or stray presses elsewhere would keep calling
		        // setPopupVisible(false).
		        popupPanel.setGlobalListening(true);
		        popup.show();
	        	popupVisible = true;
        	}
        	else {
                if (popup != null) {
	                popupPanel.setGlobalListening(false);
    	            popup.hide();
        	    }
        	    popupVisible=false;
        	}
        }
	}

	// INNER CLASS - CALENDAR POPUP PANEL
	private class CalendarPopupPanel extends JPanel implements AWTEventListener, MouseListener {
		
		// first day of the month shown, at midnight
		private Calendar month;
		private JButton previousButton;
		private JButton nextButton;
		private JLabel monthLabel;
		private JLabel[] dayNameLabels;
		private JToggleButton[] dayButtons;
		private JPanel timePane;
		private JLabel timeLabel;
		private JSpinner hourSpinner;
		private JSpinner minuteSpinner;
		
		public CalendarPopupPanel() {
			super();
			initialize();
		}
		
		private void initialize() {
			// DEFINE THE BEVEL BORDER
			setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.gray,Color.darkGray,Color.gray));
			setFocusable(false);
			addMouseListener(this);
			month = Calendar.getInstance();
			
			previousButton = new ELComboButton();
			nextButton = new ELComboButton();
			previousButton.setFocusable(false);
			nextButton.setFocusable(false);
			previousButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/arrowLeft.png")));
			nextButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/arrowRight.png")));
			previousButton.addActionListener(	new ActionListener() {
													public void actionPerformed(ActionEvent _e) {
														month.add(Calendar.MONTH,-1);
														updateCalendar();
													}
												}
											);
			nextButton.addActionListener(	new ActionListener() {
												public void actionPerformed(ActionEvent _e) {
													month.add(Calendar.MONTH,1);
													updateCalendar();
												}
											}
										);
			previousButton.setToolTipText(bundle.getString("ButtonPreviousMonth.ToolTipText"));
			nextButton.setToolTipText(bundle.getString("ButtonNextMonth.ToolTipText"));
			monthLabel = new JLabel("",JLabel.CENTER);
			
			JPanel monthPanel = new JPanel(new BorderLayout());
			monthPanel.add(previousButton,BorderLayout.WEST);
			monthPanel.add(monthLabel,BorderLayout.CENTER);
			monthPanel.add(nextButton,BorderLayout.EAST);
			
			// SEVEN DAY NAMES ABOVE SIX WEEKS OF DAYS
			JPanel daysPanel = new JPanel(new GridLayout(7,7));
			dayNameLabels = new JLabel[7];
			for ( int i=0; i<7; i++ ) {
				dayNameLabels[i] = new JLabel("",JLabel.CENTER);
				daysPanel.add(dayNameLabels[i]);
			}
			ActionListener dayListener = new ActionListener() {
											public void actionPerformed(ActionEvent _e) {
												// The button's own text is the day number; only
												// buttons with text are visible, so parseInt always
												// gets a number here.
												pickDay(Integer.parseInt(((JToggleButton)_e.getSource()).getText()));
											}
										};
			dayButtons = new JToggleButton[42];
			for ( int i=0; i<42; i++ ) {
				dayButtons[i] = new JToggleButton();
				dayButtons[i].setFocusable(false);
				dayButtons[i].setMargin(new Insets(1,1,1,1));
				dayButtons[i].addActionListener(dayListener);
				daysPanel.add(dayButtons[i]);
			}
			
			timeLabel = new JLabel(bundle.getString("LabelTime.Text"));
			hourSpinner = createTimeSpinner(23);
			minuteSpinner = createTimeSpinner(59);
			timePane = new JPanel(new FlowLayout(FlowLayout.CENTER,2,1));
			timePane.add(timeLabel);
			timePane.add(hourSpinner);
			timePane.add(new JLabel(":"));
			timePane.add(minuteSpinner);
			timePane.setVisible(showTimePane);
			
			setLayout ( new BorderLayout() );
			add(monthPanel,BorderLayout.NORTH);
			add(daysPanel,BorderLayout.CENTER);
			add(timePane,BorderLayout.SOUTH);
			updateCalendar();
		}
		
		/**
		 * Spinner from 0 to the given maximum in steps of 1, shown with two digits, e.g. 7 shows
		 * as "07".
		 */
		private JSpinner createTimeSpinner ( int maximum ) {
			JSpinner spinner = new JSpinner(new SpinnerNumberModel(0,0,maximum,1));
			spinner.setEditor(new JSpinner.NumberEditor(spinner,"00"));
			// the focus stays in the date field's text field, or the popup would close
			spinner.setRequestFocusEnabled(false);
			((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setFocusable(false);
			return spinner;
		}
		
		/**
		 * Shows the month of the submitted date (of today if <code>null</code>) and its time in the time pane.
		 */
		public void showMonthOf ( Date date ) {
			// Hour and minute are taken before the calendar is moved to midnight of day 1, so the
			// spinners show the value's own time.
			Calendar c = Calendar.getInstance();
			if ( date != null ) {
				c.setTime(date);
			}
			hourSpinner.setValue(new Integer(c.get(Calendar.HOUR_OF_DAY)));
			minuteSpinner.setValue(new Integer(c.get(Calendar.MINUTE)));
			month = c;
			month.set(Calendar.DAY_OF_MONTH,1);
			month.set(Calendar.HOUR_OF_DAY,0);
			month.set(Calendar.MINUTE,0);
			month.set(Calendar.SECOND,0);
			month.set(Calendar.MILLISECOND,0);
			updateCalendar();
		}
		
		/**
		 * Writes the month, the day names and the days into the calendar.
		 */
		public void updateCalendar() {
			Locale locale = ELDateField.this.getLocale();
			// Header text such as "March 2024" in the component's locale.
			monthLabel.setText(new SimpleDateFormat("MMMM yyyy",locale).format(month.getTime()));
			String[] dayNames = new DateFormatSymbols(locale).getShortWeekdays();
			int firstDay = Calendar.getInstance(locale).getFirstDayOfWeek();
			for ( int i=0; i<7; i++ ) {
				// getShortWeekdays is indexed 1..7 starting with Sunday. With firstDay 2 (Monday),
				// i=0 gives index 2 (Monday) and i=6 gives (1+6)%7+1 = 1 (Sunday).
				dayNameLabels[i].setText(dayNames[(firstDay-1+i)%7+1]);
			}
			Calendar day = (Calendar)month.clone();
			// Number of empty cells before day 1. If the month starts on a Wednesday (4) and weeks
			// start on Monday (2), the offset is (4-2+7)%7 = 2, so buttons 0 and 1 are hidden and
			// button 2 shows "1".
			int offset = ( day.get(Calendar.DAY_OF_WEEK) - firstDay + 7 ) % 7;
			int dayCount = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			Date value = (Date)textField.getValue();
			for ( int i=0; i<42; i++ ) {
				int dayOfMonth = i - offset + 1;
				if ( ( dayOfMonth >= 1 ) && ( dayOfMonth <= dayCount ) ) {
					day.set(Calendar.DAY_OF_MONTH,dayOfMonth);
					dayButtons[i].setText(String.valueOf(dayOfMonth));
					// A day is disabled when any Date in notEnabledDays falls on it, whatever its
					// time.
					dayButtons[i].setEnabled(!containsDay(notEnabledDays,day));
					// Only the day of the field's current value is shown pressed, and only when
					// that value lies in the month on display.
					dayButtons[i].setSelected( ( value != null ) && containsDay(new Date[] { value },day) );
					dayButtons[i].setVisible(true);
				}
				else {
					dayButtons[i].setText("");
					dayButtons[i].setVisible(false);
				}
			}
		}
		
		/**
		 * Matches by year and day of year in the default time zone, so any time within the same
		 * day matches; a null array matches nothing.
		 */
		private boolean containsDay ( Date[] days, Calendar day ) {
			if ( days == null ) return false;
			Calendar c = Calendar.getInstance();
			for ( int i=0; i<days.length; i++ ) {
				c.setTime(days[i]);
				if ( ( c.get(Calendar.YEAR) == day.get(Calendar.YEAR) ) &&
					 ( c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR) ) ) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Builds the date from the shown month and the picked day. Example: month 1 March 00:00,
		 * day 15, time pane shown with 9 and 30 gives 15 March 09:30. With the pane hidden the
		 * time stays midnight.
		 */
		private void pickDay ( int dayOfMonth ) {
			Calendar c = (Calendar)month.clone();
			c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
			if ( showTimePane ) {
				c.set(Calendar.HOUR_OF_DAY,((Number)hourSpinner.getValue()).intValue());
				c.set(Calendar.MINUTE,((Number)minuteSpinner.getValue()).intValue());
			}
			setValue(c.getTime());
			setPopupVisible(false);
		}

		/**
		 * Manages the close popup events
		 */
		public void eventDispatched(AWTEvent e) {
			// Only presses and wheel moves are handled; the other mouse events delivered by the
			// mask fall through unhandled.
			Object source = e.getSource();
			switch ( e.getID() ) {
				case MouseEvent.MOUSE_PRESSED :
						// Both trees are checked because the calendar panel sits in its own popup
						// window, outside this component's hierarchy.
						if ( !containsComponent ( ELDateField.this.owner, source ) &&
							 !containsComponent ( ELDateField.this.popupPanel, source ) ) {
							ELDateField.this.setPopupVisible(false);
						}
						break;
				case MouseEvent.MOUSE_WHEEL :
						if ( !containsComponent ( ELDateField.this.owner, source ) &&
							 !containsComponent ( ELDateField.this.popupPanel, source ) ) {
							ELDateField.this.setPopupVisible(false);
						}
						break;
				}
		}
		
		/**
		 * Depth-first search: true when o is c itself or any descendant of it.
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
			// Adding or removing a toolkit-wide listener can need a permission when a security
			// manager is installed, so it runs in a privileged block.
			if (enable) {
				java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
					public Object run() {
						Toolkit.getDefaultToolkit().addAWTEventListener(CalendarPopupPanel.this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
						return null;
					}
				});
			}
			else {
				java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
					public Object run() {
						Toolkit.getDefaultToolkit().removeAWTEventListener(CalendarPopupPanel.this);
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
	private class DateFieldListener implements ComponentListener, AncestorListener, FocusListener, MouseListener {

		public void ancestorAdded ( AncestorEvent evt ) {
		}
		
		public void ancestorRemoved ( AncestorEvent evt ) {
		}
		
		/**
		 * Fired when any ancestor, such as the window, moves; the popup would otherwise stay at
		 * its old screen position.
		 */
		public void ancestorMoved ( AncestorEvent evt ) {
            setPopupVisible(false);
		}
	
		public void componentHidden(ComponentEvent e) {
		}
	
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
		 * Turns the typed text into the value; text that doesn't parse with the current pattern
		 * clears the value to null. Action listeners are not notified either way.
		 */
		private void commitFieldEdit() {
			try {
				textField.commitEdit();
			} catch ( java.text.ParseException e ) {
				textField.setValue(null);
			}
		}

		/**
		 * A single click only focuses the text field; a double-click toggles the popup, and only
		 * while the field is enabled.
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
			// Called with the date field each time the mouse enters the text field.
			ELUtilities.showSplash(owner);
		}

		public void mouseExited ( MouseEvent evt ) {
		}
	
	}
	
	// INNER CLASS - SHOWING POPUP CALENDAR ON KEY PRESSED CONDITIONS
	private class DateKeyHandler implements KeyListener {
	
		public void keyTyped ( KeyEvent evt ) {
		}
		
		public void keyPressed ( KeyEvent evt ) {
			if ( !popupVisible ) {
				// Caret movement, Shift, Enter, Escape and any Alt or Ctrl combination leave the
				// popup closed. Every other key opens it, and the key still reaches the text
				// field.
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
