/*
 * Shows a Font as read-only text beside an arrow button, and lets the user pick a family, style
 * and size in a popup panel. The button toggles setPopupVisible. That call loads the current value
 * into the panel's three lists, places the panel through the shared PopupFactory and starts
 * application-wide mouse listening. OK builds a new Font and passes it to setValue, which redraws
 * the text and notifies listeners. The popup closes on OK, on Cancel, on a press or wheel event
 * outside the field and panel, or when the field moves or is resized. Texts come from a resource
 * bundle that setLocale reloads.
 */
package com.elvetro.components.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * ELFontField shows a font's name, drawn in that font, with a button that opens
 * a popup to choose the font's family, style and size.
 *
 */
public class ELFontField extends JComponent {

	// Sizes offered by the popup.
	private static final Integer[] SIZES = { new Integer(8), new Integer(9), new Integer(10), new Integer(11),
			new Integer(12), new Integer(14), new Integer(16), new Integer(18), new Integer(20), new Integer(24),
			new Integer(28), new Integer(36), new Integer(48), new Integer(72) };

	private ResourceBundle bundle;
	/**
	 * Always this field; it serves as the popup's owner and as the area where presses do not close
	 * the popup.
	 */
	private JComponent owner;
	/**
	 * Holds ActionListener objects only, because addActionListener skips null.
	 */
	private Vector actionListeners;
	private Font value;
	private boolean showFontNameWithSelectedFont = true;
	private JButton popupButton;
	private JTextField textField;
	private FontPopupPanel popupPanel;
	private Popup popup;
	/**
	 * Mirrors whether popup is showing, so setPopupVisible can skip repeated calls.
	 */
	private boolean popupVisible = false;

	/**
	 * Constructs a new ELFontField with <code>null</code> value.
	 */
	public ELFontField() {
		initialize();
		// No listener is registered yet at this point, so the event fired here reaches nobody.
		setValue(null);
	}

	private void initialize() {
		loadResourceBundle(Locale.getDefault());
		setPreferredSize(new Dimension(100, 21));

		actionListeners = new Vector();
		owner = this;
		// Moving or resizing the field closes the popup.
		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				setPopupVisible(false);
			}

			public void componentResized(ComponentEvent e) {
				setPopupVisible(false);
			}
		});

		textField = new JTextField();
		textField.setEditable(false);
		textField.setMinimumSize(new Dimension(18, 18));

		popupButton = new ELComboButton();
		popupButton.setFocusable(false);
		popupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setPopupVisible(!popupVisible);
			}
		});
		popupButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/arrowDown.png")));
		popupButton.setBorderPainted(false);
		popupButton.setIconTextGap(0);
		popupButton.setMargin(new Insets(0, 0, 0, 0));

		setBorder(BorderFactory.createRaisedBevelBorder());

		popupPanel = new FontPopupPanel();

		setLayout(new BorderLayout());
		add(textField, BorderLayout.CENTER);
		add(popupButton, BorderLayout.EAST);
	}

	/**
	 * The null check is needed because popupPanel does not exist until initialize has built it.
	 */
	public void updateUI() {
		super.updateUI();
		// While hidden, the panel is outside the field's component tree, so a look-and-feel change
		// would not reach it without this call.
		if (popupPanel != null) {
			// for changing LookAndFeels at runtime
			SwingUtilities.updateComponentTreeUI(popupPanel);
		}
	}

	public void setLocale(Locale l) {
		super.setLocale(l);
		loadResourceBundle(l);
		// Relabels the open or closed panel at once, keeping its style selection.
		popupPanel.updateTexts();
	}

	private void loadResourceBundle(Locale locale) {
		bundle = ResourceBundle.getBundle("com.elvetro.components.resources.ELFontField", locale);
	}

	public void addActionListener(ActionListener actionListener) {
		if (actionListener != null) {
			actionListeners.add(actionListener);
		}
	}

	/**
	 * Enables/disables this font field.
	 */
	public void setEnabled(boolean enabled) {
		boolean oldEnabled = isEnabled();
		super.setEnabled(enabled);
		// The button is only touched when the state really changes.
		if (enabled != oldEnabled) {
			popupButton.setEnabled(enabled);
		}
	}

	/**
	 * Sets whether the font's name is drawn in the font itself.
	 */
	public void setShowFontNameWithSelectedFont(boolean show) {
		showFontNameWithSelectedFont = show;
		showValue();
	}

	public Font getValue() {
		return value;
	}

	/**
	 * Sets the font and notifies the action listeners.
	 */
	public void setValue(Font value) {
		this.value = value;
		showValue();
		fireActionPerformed();
	}

	// Shows the font's name and size; drawn in the font, its size is the field's own.
	private void showValue() {
		// A fresh text field supplies the default font, so both branches use the look-and-feel's
		// size. For example, Serif at 36 points is shown as its name with ", 36" but drawn at the
		// default size, such as 12.
		Font plain = new JTextField().getFont();
		if (value == null) {
			textField.setText("");
			textField.setFont(plain);
		}
		else {
			textField.setText(value.getFontName() + ", " + value.getSize());
			textField.setFont(showFontNameWithSelectedFont ? value.deriveFont((float) plain.getSize()) : plain);
		}
	}

	protected void fireActionPerformed() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "New Value");
		// Listeners run last-added first, all sharing one event.
		for (int i = actionListeners.size() - 1; i >= 0; i--) {
			((ActionListener) actionListeners.get(i)).actionPerformed(e);
		}
	}

	/**
	 * Sets whether the font popup panel is visible.
	 */
	private void setPopupVisible(boolean value) {
		// Skipping an unchanged state keeps the AWT listener from being added twice and keeps hide
		// from running on a popup that was never shown.
		if (popupVisible != value) {
			popupVisible = value;
			if (popupVisible) {
				// The lists are loaded before the panel is sized and placed, so each opening
				// starts from the current value.
				popupPanel.showFont(this.value);
				popupPanel.setSize(popupPanel.getPreferredSize());
				Point p = ELUtilities.getPopupLocationOnScreen(owner, popupPanel);
				// A new Popup is made for each opening, at the point computed for the panel's
				// preferred size.
				popup = PopupFactory.getSharedInstance().getPopup(owner, popupPanel, p.x, p.y);
				// Listening starts before show, so a press anywhere can close the popup from then
				// on.
				popupPanel.setGlobalListening(true);
				popup.show();
			}
			else {
				popupPanel.setGlobalListening(false);
				popup.hide();
			}
		}
	}

	// INNER CLASS - FONT POPUP PANEL
	private class FontPopupPanel extends JPanel implements AWTEventListener {

		private JLabel familyLabel = new JLabel();
		private JLabel styleLabel = new JLabel();
		private JLabel sizeLabel = new JLabel();
		private JList familyList;
		private JList styleList = new JList();
		/**
		 * The size list offers only SIZES, so a font of another size selects nothing here.
		 */
		private JList sizeList = new JList(SIZES);
		private JButton okButton = new JButton();
		private JButton cancelButton = new JButton();

		public FontPopupPanel() {
			super();
			initialize();
		}

		private void initialize() {
			setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, Color.darkGray, Color.gray));
			setFocusable(false);
			// Families are read once, when the panel is built.
			familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
			familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			updateTexts();

			// OK makes the chosen family, style and size the value, a part not chosen kept as
			// the value has it; the style's index in the list is its Font style (PLAIN, BOLD,
			// ITALIC, BOLD | ITALIC).
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Font font = getValue();
					// An empty list falls back to the value's own part. For example, with a
					// 13-point value, no size is selected, so size stays 13. With no value and
					// nothing selected, the part is null or -1, no Font is made, and the popup
					// just closes.
					Object family = familyList.isSelectionEmpty() && font != null ? font.getFamily() : familyList.getSelectedValue();
					int style = styleList.isSelectionEmpty() && font != null ? font.getStyle() : styleList.getSelectedIndex();
					Object size = sizeList.isSelectionEmpty() && font != null ? new Integer(font.getSize()) : sizeList.getSelectedValue();
					if (family != null && style > -1 && size != null) {
						setValue(new Font((String) family, style, ((Integer) size).intValue()));
					}
					setPopupVisible(false);
				}
			});
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setPopupVisible(false);
				}
			});

			JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 4, 0));
			buttonPanel.setOpaque(false);
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			setLayout(new GridBagLayout());
			// Only the family column has horizontal weight, so it takes all extra width, while the
			// style and size columns keep their preferred widths.
			add(familyLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
			add(styleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
			add(sizeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2), 0, 0));
			add(scroll(familyList, 160), new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			add(scroll(styleList, 90), new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			add(scroll(sizeList, 50), new GridBagConstraints(2, 1, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			add(buttonPanel, new GridBagConstraints(0, 2, 3, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		}

		private JScrollPane scroll(JList list, int width) {
			JScrollPane scrollPane = new JScrollPane(list);
			// Each list gets a fixed 140-pixel preferred height, and its scroll pane handles
			// overflow.
			scrollPane.setPreferredSize(new Dimension(width, 140));
			return scrollPane;
		}

		public void updateTexts() {
			familyLabel.setText(bundle.getString("LabelFamily.Text"));
			styleLabel.setText(bundle.getString("LabelStyle.Text"));
			sizeLabel.setText(bundle.getString("LabelSize.Text"));
			// setListData replaces the model, so the previous style index is saved and selected
			// again afterwards.
			int style = styleList.getSelectedIndex();
			styleList.setListData(new String[] { bundle.getString("StylePlain.Text"), bundle.getString("StyleBold.Text"),
					bundle.getString("StyleItalic.Text"), bundle.getString("StyleBoldItalic.Text") });
			styleList.setSelectedIndex(style);
			okButton.setText(bundle.getString("ButtonOk.Text"));
			cancelButton.setText(bundle.getString("ButtonCancel.Text"));
		}

		// Selects the family, style and size of font that its lists hold, and clears the others.
		public void showFont(Font font) {
			familyList.clearSelection();
			styleList.clearSelection();
			sizeList.clearSelection();
			if (font == null) {
				return;
			}
			// A family missing from the list leaves that list empty, and OK then keeps the value's
			// family.
			familyList.setSelectedValue(font.getFamily(), true);
			// The index equals the Font style, because the style list holds PLAIN, BOLD, ITALIC
			// and BOLD | ITALIC in that order.
			styleList.setSelectedIndex(font.getStyle());
			sizeList.setSelectedValue(new Integer(font.getSize()), true);
		}

		/**
		 * Closes the popup on a press outside the field and this panel.
		 */
		public void eventDispatched(AWTEvent e) {
			// Only presses and wheel events are checked, so moves and releases never close the
			// popup.
			if (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_WHEEL) {
				Object source = e.getSource();
				// A wheel turn over the panel's lists is inside the panel, so it scrolls them
				// without closing.
				if (!(source instanceof java.awt.Component)
						|| (!SwingUtilities.isDescendingFrom((java.awt.Component) source, owner)
						&& !SwingUtilities.isDescendingFrom((java.awt.Component) source, popupPanel))) {
					setPopupVisible(false);
				}
			}
		}

		/**
		 * Enables/disables listening to global mouse events.
		 */
		public void setGlobalListening(boolean enable) {
			if (enable) {
				// Registers with the Toolkit, which delivers mouse and wheel events from every
				// component in the application, not just from this field.
				Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
			}
			else {
				Toolkit.getDefaultToolkit().removeAWTEventListener(this);
			}
		}
	}
}
