package com.elvetro.components.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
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
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * ELImageField is a component that shows an image, zoomed by a percentage and turned by an angle,
 * under a small tool bar, with a popup that shows the whole zoomed and turned image.<BR><BR>
 *
 *
 */
public class ELImageField extends JComponent {

	private static final String IMAGES = "/com/elvetro/components/resources/images/imageField/";
	private static final int ZOOM_STEP = 25;
	private static final int ROTATION_STEP = 90;

	private ResourceBundle bundle;
	private JComponent owner;
    private Border border;
	private JButton popupButton;
	private ImageView imageView;
	private JToolBar toolBar;
	private JButton zoomInButton;
	private JButton zoomOutButton;
	private JButton rotateButton;
	private boolean toolBarVisible = true;
	private ImagePopupPanel popupPanel;
	private Popup popup;
	private PopupFactory popupFactory;
	private JPopupMenu popupMenu;
    private boolean popupVisible = false;
	private Image value;
	private Color imageBackground = Color.white;
	private int zoomPercent = 100;
	private int rotationAngle = 0;
	private boolean showNewFrameWhenDoubleClicked = false;

	/**
	 * Constructs a new ELImageField with <code>null</code> value.
	 */
	public ELImageField() {
		initialize();
		setValue(null);
	}

	private void initialize() {
		loadResourceBundle(Locale.getDefault());
		setPreferredSize(new Dimension(120,120));

		owner = this;
		ImageFieldListener listener = new ImageFieldListener();
		addComponentListener(listener);
		addAncestorListener(listener);

		imageView = new ImageView();
		imageView.setMinimumSize(new Dimension(18,18));
		imageView.setFocusable(true);
		imageView.addMouseListener(listener);
		imageView.addFocusListener(listener);
		imageView.addKeyListener(listener);

		popupButton = new ELComboButton();
		popupButton.setFocusable(false);
		popupButton.addActionListener (
			new ActionListener() {
				public void actionPerformed ( ActionEvent evt ) {
					togglePopup(evt);
				}
			}
		);
		popupButton.setIcon ( new ImageIcon(getClass().getResource(IMAGES + "openImage.png")) );
		popupButton.setBorderPainted(false);
		popupButton.setIconTextGap(0);
		popupButton.setMargin( new Insets ( 0, 0, 0, 0 ) );

		zoomInButton = createToolBarButton("zoomIn.png", new ActionListener() {
			public void actionPerformed ( ActionEvent evt ) {
				setZoomPercent(zoomPercent + ZOOM_STEP);
			}
		});
		zoomOutButton = createToolBarButton("zoomOut.png", new ActionListener() {
			public void actionPerformed ( ActionEvent evt ) {
				setZoomPercent(Math.max(ZOOM_STEP, zoomPercent - ZOOM_STEP));
			}
		});
		rotateButton = createToolBarButton("rotate.png", new ActionListener() {
			public void actionPerformed ( ActionEvent evt ) {
				setRotationAngle((rotationAngle + ROTATION_STEP) % 360);
			}
		});
		setToolBarTexts();

		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(zoomInButton);
		toolBar.add(zoomOutButton);
		toolBar.add(rotateButton);

        border = BorderFactory.createRaisedBevelBorder();
        setBorder(border);

        popupPanel = new ImagePopupPanel();
        popupFactory = PopupFactory.getSharedInstance();
        popupMenu = new JPopupMenu();

		setLayout ( new BorderLayout() );
		// PUT THE COMPONENTS TOGETHER
		add(toolBar,BorderLayout.NORTH);
		add(imageView,BorderLayout.CENTER);
		add(popupButton,BorderLayout.EAST);
	}

	private JButton createToolBarButton ( String icon, ActionListener action ) {
		JButton button = new JButton(new ImageIcon(getClass().getResource(IMAGES + icon)));
		button.setFocusable(false);
		button.setMargin(new Insets(1,1,1,1));
		button.addActionListener(action);
		return button;
	}

	private void setToolBarTexts() {
		zoomInButton.setToolTipText(bundle.getString("ButtonZoomIn.ToolTipText"));
		zoomOutButton.setToolTipText(bundle.getString("ButtonZoomOut.ToolTipText"));
		rotateButton.setToolTipText(bundle.getString("ButtonRotate.ToolTipText"));
	}

	public void updateUI() {
		super.updateUI();
		if (popupPanel!=null) {
			// for changing LookAndFeels at runtime
			SwingUtilities.updateComponentTreeUI(popupPanel);
		}
	}

	public void setLocale(Locale l) {
		super.setLocale(l);
		loadResourceBundle(l);
		setToolBarTexts();
	}

	private void loadResourceBundle ( Locale locale ) {
		bundle = ResourceBundle.getBundle ( "com.elvetro.components.resources.ELImageField", locale );
	}

	/**
	 * Enables/disables this image field.
	 */
	public void setEnabled ( boolean enabled ) {
		boolean oldEnabled = isEnabled();
		super.setEnabled(enabled);
		if ( enabled != oldEnabled ) {
			popupButton.setEnabled(enabled);
			zoomInButton.setEnabled(enabled);
			zoomOutButton.setEnabled(enabled);
			rotateButton.setEnabled(enabled);
		}
	}

	/**
	 * Gets whether the tool bar with the zoom and rotate buttons is shown over the image.
	 */
	public boolean isToolBarVisible() {
		return toolBarVisible;
	}

	/**
	 * Sets whether the tool bar with the zoom and rotate buttons is shown over the image.
	 */
	public void setToolBarVisible ( boolean value ) {
		if ( toolBarVisible != value ) {
			toolBarVisible = value;
			if ( value ) {
				add(toolBar,BorderLayout.NORTH);
			}
			else {
				remove(toolBar);
			}
			revalidate();
		}
	}

	private void togglePopup(ActionEvent evt) {
        setPopupVisible(!popupVisible);
	}

	public Image getValue() {
		return value;
	}

	public void setValue ( Image value ) {
		this.value = value;
		repaintImage();
	}

	/**
	 * Gets the color painted behind the image.
	 */
	public Color getImageBackground() {
		return imageBackground;
	}

	/**
	 * Sets the color painted behind the image; <code>null</code> paints nothing behind it.
	 */
	public void setImageBackground ( Color value ) {
		imageBackground = value;
		repaintImage();
	}

	/**
	 * Gets the zoom of the image in percent (100 is the actual size).
	 */
	public int getZoomPercent() {
		return zoomPercent;
	}

	/**
	 * Sets the zoom of the image in percent (100 is the actual size).
	 */
	public void setZoomPercent ( int value ) {
		zoomPercent = value;
		repaintImage();
	}

	/**
	 * Gets the angle in degrees the image is turned by, clockwise.
	 */
	public int getRotationAngle() {
		return rotationAngle;
	}

	/**
	 * Sets the angle in degrees the image is turned by, clockwise.
	 */
	public void setRotationAngle ( int value ) {
		rotationAngle = value;
		repaintImage();
	}

	/**
	 * Gets whether a double-click on the image opens it in a new frame (otherwise it toggles the popup).
	 */
	public boolean isShowNewFrameWhenDoubleClicked() {
		return showNewFrameWhenDoubleClicked;
	}

	/**
	 * Sets whether a double-click on the image opens it in a new frame (otherwise it toggles the popup).
	 */
	public void setShowNewFrameWhenDoubleClicked ( boolean value ) {
		showNewFrameWhenDoubleClicked = value;
	}

	private void repaintImage() {
		imageView.repaint();
		popupPanel.imageView.repaint();
	}

	/**
	 * Opens the image at its actual size in a new frame.
	 */
	private void showImageFrame() {
		if ( value != null ) {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.getContentPane().add(new JScrollPane(new JLabel(new ImageIcon(value))));
			frame.pack();
			frame.setLocationRelativeTo(owner);
			frame.setVisible(true);
		}
	}

	/**
     * Gets whether the popup showing the image larger is visible.
	 */
	public boolean isPopupVisible() {
		return popupVisible;
	}
	/**
     * Sets whether the popup showing the image larger is visible.
	 */
	public void setPopupVisible ( boolean value ) {
        if ( popupVisible != value ) {
        	popupVisible=value;
        	if (popupVisible) {
		        imageView.requestFocus();
		        popupPanel.updateSize();
		        popupMenu.setSize(popupPanel.getSize());
		        popupMenu.setPreferredSize(popupPanel.getPreferredSize());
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

	// INNER CLASS - PAINTS THE IMAGE ZOOMED AND TURNED ABOUT THE CENTRE, OVER THE IMAGE BACKGROUND
	private class ImageView extends JComponent {

		protected void paintComponent ( Graphics g ) {
			Insets insets = getInsets();
			int width = getWidth() - insets.left - insets.right;
			int height = getHeight() - insets.top - insets.bottom;
			Graphics2D g2 = (Graphics2D) g.create();
			g2.clipRect(insets.left, insets.top, width, height);
			if ( imageBackground != null ) {
				g2.setColor(imageBackground);
				g2.fillRect(insets.left, insets.top, width, height);
			}
			if ( value != null ) {
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2.translate(insets.left + width / 2.0, insets.top + height / 2.0);
				g2.rotate(Math.toRadians(rotationAngle));
				g2.scale(zoomPercent / 100.0, zoomPercent / 100.0);
				g2.drawImage(value, -value.getWidth(this) / 2, -value.getHeight(this) / 2, this);
			}
			g2.dispose();
		}

		/**
		 * Size of the zoomed and turned image, at least the size of the field.
		 */
		public Dimension getImageSize() {
			int width = owner.getWidth();
			int height = owner.getHeight();
			if ( value != null ) {
				double angle = Math.toRadians(rotationAngle);
				double sin = Math.abs(Math.sin(angle));
				double cos = Math.abs(Math.cos(angle));
				double w = value.getWidth(this) * zoomPercent / 100.0;
				double h = value.getHeight(this) * zoomPercent / 100.0;
				width = Math.max(width, (int) Math.ceil(w * cos + h * sin));
				height = Math.max(height, (int) Math.ceil(w * sin + h * cos));
			}
			return new Dimension(width, height);
		}

	}

	// INNER CLASS - IMAGE POPUP PANEL
	private class ImagePopupPanel extends JPanel implements AWTEventListener {

		private ImageView imageView;

		public ImagePopupPanel() {
			super();
			// DEFINE THE BEVEL BORDER
			setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.gray,Color.darkGray,Color.gray));
			setFocusable(false);
			imageView = new ImageView();
			setLayout ( new BorderLayout() );
			add(imageView,BorderLayout.CENTER);
		}

		/**
		 * Sizes the popup to show the whole zoomed and turned image.
		 */
		public void updateSize() {
			Insets insets = getInsets();
			Dimension size = imageView.getImageSize();
			size.width += insets.left + insets.right;
			size.height += insets.top + insets.bottom;
			setPreferredSize(size);
			setSize(size);
		}

		/**
		 * Manages the close popup events
		 */
		public void eventDispatched(AWTEvent e) {
			if ( ( e.getID() == MouseEvent.MOUSE_PRESSED ) || ( e.getID() == MouseEvent.MOUSE_WHEEL ) ) {
				Component source = (Component) e.getSource();
				if ( !SwingUtilities.isDescendingFrom(source, owner) &&
					 !SwingUtilities.isDescendingFrom(source, this) ) {
					setPopupVisible(false);
				}
			}
		}

		/**
		 * Enables/disables listening to global mouse events.
		 */
		public void setGlobalListening(boolean enable) {
			if (enable) {
				java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
					public Object run() {
						Toolkit.getDefaultToolkit().addAWTEventListener(ImagePopupPanel.this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
						return null;
					}
				});
			}
			else {
				java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
					public Object run() {
						Toolkit.getDefaultToolkit().removeAWTEventListener(ImagePopupPanel.this);
						return null;
					}
				});
			}
		}

	}

	// INNER CLASS - LISTENING FOR COMPONENT EVENTS TO CLOSE POPUP, AND FOR CLICKS AND KEYS ON THE IMAGE
	private class ImageFieldListener implements ComponentListener, AncestorListener, FocusListener, MouseListener, KeyListener {

		public void ancestorAdded ( AncestorEvent evt ) {
		}

		public void ancestorRemoved ( AncestorEvent evt ) {
		}

		public void ancestorMoved ( AncestorEvent evt ) {
            setPopupVisible(false);
		}

		public void componentHidden(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
            setPopupVisible(false);
		}

		public void componentResized(ComponentEvent e) {
            setPopupVisible(false);
		}

		public void componentShown(ComponentEvent e) {
		}

		public void focusGained ( FocusEvent evt ) {
		}

		public void focusLost ( FocusEvent evt ) {
            setPopupVisible(false);
		}

		public void mouseClicked ( MouseEvent evt ) {
			if (isEnabled()) {
				imageView.requestFocus();
				if (evt.getClickCount()>1) {
					if (showNewFrameWhenDoubleClicked) {
						showImageFrame();
					}
					else {
						setPopupVisible(!popupVisible);
					}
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

		public void keyTyped ( KeyEvent evt ) {
		}

		public void keyPressed ( KeyEvent evt ) {
			if ( popupVisible && ( evt.getKeyCode() == KeyEvent.VK_ESCAPE ) ) {
				setPopupVisible(false);
			}
		}

		public void keyReleased ( KeyEvent evt ) {
		}

	}

}
