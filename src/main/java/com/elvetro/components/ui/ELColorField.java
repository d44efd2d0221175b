/*
 * Implements a Swing color field: a checkerboard-backed rectangle shows the committed color, and a
 * dropdown button opens either a full editor popup (RGB spinners and sliders, a linked range
 * slider, opacity, swatches, OK and Cancel) or a lite popup that only lists swatches. Two colors
 * are tracked: value is the committed color, set by setValue and reported to action listeners, and
 * currentColor is the working color the popups edit until OK or a lite pick commits it. Both
 * popups share one swatch Vector and one Popup/placeholder pair managed by setPopupVisible. The
 * popup closes on Escape, focus loss, outside mouse presses and any move or resize of the field.
 */
package com.elvetro.components.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ELColorField shows a color with a button that opens a popup to select a color.
 *
 */
public class ELColorField extends JComponent {

    /**
     * Creates a new ELColorField
     */
    public ELColorField(Color value) {
        // initialize must run before setValue because it creates colorRectangle, which setValue
        // writes to. While initialize runs, the value field is still null, so the rectangle starts
        // with null colors and the working color starts black until setValue fills them in.
        initialize();

        // setValue also notifies action listeners, but the listener Vector is still empty at this
        // point, so constructing a field never notifies anyone.
        setValue(value);
    }

    /**
     * Creates an emply color field.
     */
    public ELColorField() {
        // A null value leaves the field showing no committed color, while the working color that
        // the popup edits starts as black.
        this(null);
    }

    /**
     * Initializes JComponent UI.
     */
    private void initialize() {

        // The bundle is loaded before the PopupPanel is built further down, because its buildUi
        // reads the tooltip, label and button texts from it.
        loadBundle(Locale.getDefault());

        setPreferredSize(new Dimension(80, 21));

        actionListeners = new Vector();

        // owner is passed to PopupFactory as the popup invoker, supplies the width of the lite
        // popup and is the root searched by the outside-click test in both popup panels, so it
        // must refer to this field.
        owner = this;

        // One listener object fills several roles. It is added to the field for move, resize and
        // ancestor events, and to the color rectangle for mouse and focus events. Every role that
        // acts ends in a setPopupVisible call.
        PopupDismissListener dismissListener = new PopupDismissListener();

        addComponentListener(dismissListener);
        addAncestorListener(dismissListener);

        colorRectangle = new CheckerRectangle(value, value);
        colorRectangle.setMinimumSize(new Dimension(18, 18));
        // The rectangle, not the field, holds keyboard focus. KeyHandler and the focus-lost
        // dismissal both depend on it being focusable and on it being given focus when the popup
        // opens.
        colorRectangle.setFocusable(true);
        colorRectangle.setFocusPainted(true);
        colorRectangle.addMouseListener(dismissListener);
        colorRectangle.addFocusListener(dismissListener);
        colorRectangle.addKeyListener(new KeyHandler());

        // initialize is only called from the constructor, before setValue, so value is null here
        // and the working color always starts as black.
        currentColor = value == null ? Color.black : value;

        dropdownButton = new ELComboButton();
        // The button never takes focus, so clicking it leaves focus on the color rectangle.
        // Otherwise the click would move focus, the focus-lost handler would close an open popup
        // first, and togglePopup would then reopen it.
        dropdownButton.setFocusable(false);
        dropdownButton.addActionListener(new ActionListener() {

            /**
             * Action performed.
             *
             * @param e the action event
             */
            public void actionPerformed(ActionEvent e) {
                togglePopup(e);
            }
        });
        dropdownButton.setIcon(new ImageIcon(getClass().getResource(
                "/com/elvetro/components/resources/images/color.png")));
        dropdownButton.setBorderPainted(false);
        dropdownButton.setFocusPainted(false);
        dropdownButton.setIconTextGap(0);
        dropdownButton.setMargin(new Insets(0, 0, 0, 0));

        border = BorderFactory.createRaisedBevelBorder();

        setBorder(border);

        // The default swatches go into a Vector that both popup lists are built on. It must
        // therefore exist before popupPanel and swatchPopup are created below. Later changes go
        // through clearColorSwatches and addColorSwatch, which refresh both lists.
        swatches = new Vector();
        swatches.add(Color.red);
        swatches.add(Color.blue);
        swatches.add(Color.black);
        swatches.add(Color.cyan);
        swatches.add(Color.darkGray);
        swatches.add(Color.gray);
        swatches.add(Color.green);
        swatches.add(Color.lightGray);
        swatches.add(Color.magenta);
        swatches.add(Color.orange);
        swatches.add(Color.pink);
        swatches.add(Color.red);
        swatches.add(Color.white);
        swatches.add(Color.yellow);

        // Both popup panels are built once here and reused every time a popup is shown. Their
        // construction reads bundle, swatches and currentColor, all of which are set above.
        popupPanel = new PopupPanel();
        swatchPopup = new SwatchPopupPanel();

        // popupMenu is never used as a menu. setPopupVisible sizes it like the chosen panel, hands
        // it to PopupFactory, then collapses it and places the real panel beside it.
        popupFactory = PopupFactory.getSharedInstance();
        popupMenu = new JPopupMenu();

        this.setLayout(new BorderLayout());

        // The rectangle fills the center, so it stretches with the field, while the dropdown
        // button keeps its own preferred width on the east edge.
        add(colorRectangle, BorderLayout.CENTER);

        // add dropdown button
        add(dropdownButton, BorderLayout.EAST);
    }

    public void updateUI() {
        super.updateUI();

        // The popup panels are not children of this component while they are hidden, so a
        // look-and-feel change must be pushed into them explicitly. The null checks cover a call
        // that arrives before initialize has created them.
        if (popupPanel != null)
            SwingUtilities.updateComponentTreeUI(popupPanel);
        if (swatchPopup != null)
            SwingUtilities.updateComponentTreeUI(swatchPopup);
    }

    /**
     * Sets the locale to this component and components in it.
     *
     * @param l the l
     */
    public void setLocale(Locale l) {
        super.setLocale(l);

        // The bundle is reloaded for the new locale first. The texts are then written into the
        // already-built popup controls, because buildUi read each string only once.
        loadBundle(l);

        popupPanel.addSwatchButton.setToolTipText(bundle.getString("ButtonAddSwatch.ToolTipText"));
        popupPanel.eraseSwatchButton.setToolTipText(bundle.getString("ButtonEraseSwatches.ToolTipText"));
        popupPanel.opacityLabel.setText(bundle.getString("LabelOpacity.Text"));
        popupPanel.okButton.setText(bundle.getString("ButtonOk.Text"));
        popupPanel.cancelButton.setText(bundle.getString("ButtonCancel.Text"));
    }

    /**
     * Load resource bundle
     */
    private void loadBundle(Locale l) {
        // The base name resolves to bundles under com/elvetro/components/resources. A missing
        // bundle makes getBundle throw MissingResourceException, which would abort construction,
        // since initialize calls this first.
        bundle = ResourceBundle.getBundle("com.elvetro.components.resources.ELColorField", l);
    }

    /**
     * Adds an action listener that is called when a new color is set.
     *
     * @param l the action listener to add
     */
    public void addActionListener(ActionListener l) {
        // Null listeners are ignored. Adding the same listener twice stores it twice, because
        // Vector keeps duplicates, and it is then notified twice per change.
        if (l != null)
            actionListeners.add(l);
    }

    /**
     * Removes an action listener.
     *
     * @param l the action listener to remove
     */
    public void removeActionListener(ActionListener l) {
        // Vector.remove drops only the first matching entry, so a listener that was added twice
        // must also be removed twice.
        if (l != null)
            actionListeners.remove(l);
    }

    /**
     * Gets the color rectangle used to dispaly color.
     *
     * @return the color rectangle used to dispaly color.
     */
    public ELGradientRectangle getColorRectangle() {
        // Callers get the live rectangle, not a copy. Colors set on it show immediately but are
        // overwritten by the next setValue.
        return colorRectangle;
    }

    /**
     * Set whether the component is enable.
     *
     * @param enabled true if the component is enable, false otherwise.
     */
    public void setEnabled(boolean enabled) {

        boolean old = isEnabled();

        // JComponent.setEnabled already fires the "enabled" property change.
        super.setEnabled(enabled);

        // Only the dropdown button mirrors the enabled state. The color rectangle itself stays
        // enabled; PopupDismissListener.mouseClicked and KeyHandler check isEnabled on the field.
        if (enabled != old) {
            dropdownButton.setEnabled(enabled);
        }
    }

    /**
     * Gets the flag whether the button（used to show panel to select colo） is visible.
     *
     * @return true if the button is visible, false otherwise.
     */
    public boolean isVisibleButtonShowPopup() {
        return buttonVisible;
    }

    /**
     * Set whether the button（used to show panel to select colo） is visible.
     *
     * @param whether the button is visible
     */
    public void setVisibleButtonShowPopup(boolean whether) {
        // Adding or removing only when the flag actually changes keeps the button from being added
        // twice. revalidate then reflows the BorderLayout so the rectangle takes over or gives
        // back the east strip.
        if (buttonVisible != whether) {
            buttonVisible = whether;

            if (whether)
                add(dropdownButton, BorderLayout.EAST);
            else
                remove(dropdownButton);

            revalidate();
        }
    }

    /**
     * Toggles the popup panel
     *
     * @param e the action event
     */
    private void togglePopup(ActionEvent e) {
        // The event itself is not examined; only the current popupVisible flag decides whether
        // this opens or closes the popup.
        setPopupVisible(!popupVisible);
    }

    /**
     * Gets whether use the simple pane to select color.
     *
     * @return true if use simple pane to select color, false otherwise.
     */
    public boolean isLitePopup() {
        return litePopup;
    }

    /**
     * Set whether use the simple pane to select color.
     *
     * @param litePopup whether use simple pane to select color.
     */
    public void setLitePopup(boolean litePopup) {
        // Takes effect at the next opening.
        this.litePopup = litePopup;
    }

    /**
     * Gets the current color.
     *
     * @return the current color.
     */
    public Color getValue() {
        // Returns the committed color, which may be null. The working color being edited in the
        // popup is not exposed.
        return value;
    }

    /**
     * Sets the current color, it respects the action listener.
     *
     * @param value the current color.
     */
    public void setValue(Color value) {

        // A null value empties the field but keeps the previous working color, so the editor still
        // opens on a real color.
        if (value != null)
            currentColor = value;

        this.value = value;

        // Both gradient ends get the same color, so the rectangle paints a single flat color over
        // its checkerboard.
        colorRectangle.setGradientColor1(value);
        colorRectangle.setGradientColor2(value);

        // Listeners are notified on every call, even when the color is unchanged or null.
        fireActionPerformed();
    }

    /**
     * Fires action listeners when color has been changed.
     */
    protected void fireActionPerformed() {
        // Every event carries the same command string and the field as its source, so listeners
        // learn only that a color was set and read it back with getValue.
        ActionEvent e = new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED,
                "New Color");

        // Iterating from the last index down means later-added listeners run first. A listener
        // that removes itself during its call does not cause the next one in line to be skipped.
        for (int i = actionListeners.size() - 1; i >= 0; i--) {
            ((ActionListener) actionListeners.get(i)).actionPerformed(e);
        }
    }

    /**
     * Clears the swatches.
     */
    public void clearColorSwatches() {
        // Both lists are built on this one Vector, so clearing it empties both, including the
        // default swatches. Selections are cleared first, and setListData then gives each list a
        // fresh model so both repaint.
        swatches.clear();

        popupPanel.swatchList.clearSelection();
        swatchPopup.swatchList.clearSelection();

        popupPanel.swatchList.setListData(swatches);
        swatchPopup.swatchList.setListData(swatches);
    }

    /**
     * Adds a swatch.
     *
     * @param swatch the swatch.
     */
    public void addColorSwatch(Color swatch) {
        // Null swatches are ignored. Duplicates are allowed and show up as separate cells.
        if (swatch != null) {
            swatches.add(swatch);

            // Selections are cleared before the models are swapped. In the lite popup this
            // selection change reaches its listener, whose null check skips it, so adding a swatch
            // never commits a color.
            popupPanel.swatchList.clearSelection();
            swatchPopup.swatchList.clearSelection();

            popupPanel.swatchList.setListData(swatches);
            swatchPopup.swatchList.setListData(swatches);

            // Scrolls each list so the new swatch is visible. It sits at index size minus one;
            // with the 14 default swatches, the first added swatch lands at index 14.
            popupPanel.swatchList.ensureIndexIsVisible(swatches.size() - 1);
            swatchPopup.swatchList.ensureIndexIsVisible(swatches.size() - 1);
        }
    }

    /**
     * Gets whether the panel to select color is visible.
     *
     * @return true if the panel to select color is visible, false otherwise.
     */
    public boolean isPopupVisible() {
        // Reflects the flag kept by setPopupVisible. That flag is cleared on every hide request,
        // even when no panel was on screen.
        return popupVisible;
    }

    /**
     * Set whether the panel to select color is visible.
     *
     * @param whether whtehr the panel to select color is visible
     */
    public void setPopupVisible(boolean whether) {
        // The equality check makes repeated show or hide requests no-ops. This lets the many
        // dismissal paths (focus loss, moves, resizes, outside presses, Escape, OK, Cancel) all
        // call setPopupVisible freely.
        if (popupVisible != whether) {
            // The flag is updated before any building or hiding, so a reentrant call asking for
            // the same state returns at once.
            popupVisible = whether;

            if (popupVisible) {

                // Focus goes to the rectangle so that KeyHandler receives Escape and a later loss
                // of focus closes the popup.
                colorRectangle.requestFocus();

                if (litePopup) {

                    // Only the lite popup follows the field's width. Its height stays at the 140
                    // pixels set in its buildUi, because getHeight is read back unchanged.
                    swatchPopup.setSize(
                            owner.getWidth(),
                            swatchPopup.getHeight());

                    swatchPopup.setPreferredSize(
                            new Dimension(
                                    owner.getWidth(),
                                    swatchPopup.getHeight()));

                    // The placeholder menu gets the panel's size and preferred size, so the popup
                    // that PopupFactory creates for it has the panel's dimensions.
                    popupMenu.setSize(swatchPopup.getSize());
                    popupMenu.setPreferredSize(swatchPopup.getPreferredSize());

                    // ELUtilities.getPopupLocationOnScreen derives the screen point from the owner
                    // and the panel, and PopupFactory places the popup there.
                    Point point = ELUtilities.getPopupLocationOnScreen(owner, swatchPopup);
                    popup = popupFactory.getPopup(owner, popupMenu, point.x, point.y);

                    // Once the popup exists, the placeholder is shrunk to zero so it takes no
                    // space next to the real panel.
                    popupMenu.setSize(new Dimension(0, 0));
                    popupMenu.setPreferredSize(new Dimension(0, 0));

                    // PopupFactory wraps the placeholder in a container, which is its parent here.
                    // When that parent is a JPanel with a BorderLayout, the menu is re-added at
                    // the north edge and the swatch panel fills the center, so the popup shows the
                    // panel at the size just computed.
                    if (popupMenu.getParent() instanceof JPanel) {
                        JPanel panel = (JPanel) popupMenu.getParent();

                        panel.remove(popupMenu);

                        if (panel.getLayout() instanceof BorderLayout) {
                            panel.add(popupMenu, BorderLayout.NORTH);
                            panel.add(swatchPopup, BorderLayout.CENTER);
                        } else if (panel.getLayout() instanceof JRootPane) {
                            panel.add(popupMenu, BorderLayout.NORTH);
                            panel.add(swatchPopup, BorderLayout.CENTER);
                        }
                    }

                    // Starts the toolkit-wide mouse listener that closes the popup on a press or
                    // wheel turn outside the field and this panel. The hide path removes it again.
                    swatchPopup.setListening(true);

                } else {

                    // The controls are reloaded from the working color before each showing. The
                    // editor therefore opens on currentColor even after a Cancel or a setValue
                    // made while it was closed.
                    popupPanel.syncSlidersFromColor();

                    // These are the same placeholder steps as in the lite branch, using the full
                    // panel's preset size of 370 by 300.
                    popupMenu.setSize(popupPanel.getSize());
                    popupMenu.setPreferredSize(popupPanel.getPreferredSize());

                    Point point = ELUtilities.getPopupLocationOnScreen(owner, popupPanel);
                    popup = popupFactory.getPopup(owner, popupMenu, point.x, point.y);

                    popupMenu.setSize(new Dimension(0, 0));
                    popupMenu.setPreferredSize(new Dimension(0, 0));

                    // This is the same swap as in the lite branch: the collapsed menu goes north
                    // and the full editor panel fills the center of the popup container.
                    if (popupMenu.getParent() instanceof JPanel) {
                        JPanel panel = (JPanel) popupMenu.getParent();

                        panel.remove(popupMenu);

                        if (panel.getLayout() instanceof BorderLayout) {
                            panel.add(popupMenu, BorderLayout.NORTH);
                            panel.add(popupPanel, BorderLayout.CENTER);
                        } else if (panel.getLayout() instanceof JRootPane) {
                            panel.add(popupMenu, BorderLayout.NORTH);
                            panel.add(popupPanel, BorderLayout.CENTER);
                        }
                    }

                    popupPanel.setListening(true);
                }

                // finally show new popup
                popup.show();

                popupVisible = true;
            } else {

                // Whichever panel is on screen is hidden, even if litePopup changed while it was
                // open. The global listener is removed before hiding, so no further mouse events
                // reach the closed panel.
                if (swatchPopup.isShowing()) {
                    swatchPopup.setListening(false);

                    popup.hide();
                }

                if (popupPanel.isShowing()) {
                    popupPanel.setListening(false);

                    popup.hide();
                }

                popupVisible = false;
            }
        }
    }

    /**
     * Returns the popup panel used to show to set color.
     *
     * @return the popup panel
     */
    public JPanel getPopupPane() {
        // Returns the full editor panel, which exists from construction on. The lite swatch panel
        // has no getter.
        return popupPanel;
    }

    /**
     * Returns the flag whether the panel used to set the operacity is visible.
     *
     * @return true if the panel is visible, false otherwise.
     */
    public boolean isPanelOpacityVisible() {
        return panelOpacityVisible;
    }

    /**
     * Set whether the panel used to set the operacity is visible.
     *
     * @param whether the panel is visible
     */
    public void setPanelOpacityVisible(boolean whether) {
        // Shows or hides the opacity row (label, alpha slider and alpha spinner) inside the full
        // editor, and revalidate lets the layout reclaim its space. The alpha of the working color
        // is still loaded into the hidden controls.
        panelOpacityVisible = whether;

        popupPanel.opacityPanel.setVisible(whether);
        popupPanel.revalidate();
    }

    /**
     * Gets the panel model of top panel
     *
     * @return the panel model of top panel
     */
    public ELPanelModel getTopPanelModel() {
        // Delegates to the ELPanel strip at the top of the full editor, the one that holds the
        // preview rectangle.
        return popupPanel.topPanel.getPanelModel();
    }

    /**
     * Sets the panel model of top panel
     *
     * @param model the panel model of top panel
     */
    public void setTopPanelModel(ELPanelModel model) {
        popupPanel.topPanel.setPanelModel(model);
    }

    /**
     * Gets the panel model of bottom panel
     *
     * @return the panel model of bottom panel
     */
    public ELPanelModel getBottomPanelModel() {
        // Delegates to the ELPanel strip at the bottom of the full editor, the one that holds the
        // OK and Cancel buttons.
        return popupPanel.bottomPanel.getPanelModel();
    }

    /**
     * Sets the panel model of bottom panel
     *
     * @param model the panel model of bottom panel
     */
    public void setBottomPanelModel(ELPanelModel model) {
        popupPanel.bottomPanel.setPanelModel(model);
    }

    /**
     * Gradient rectangle painted over a checkerboard, so transparent colors show.
     */
    private class CheckerRectangle extends ELGradientRectangle {
        /**
         * This no-argument form is used as the swatch cell renderer in the full editor. Marking it
         * non-opaque tells Swing it does not cover its whole bounds, so whatever lies beneath is
         * painted first.
         */
        public CheckerRectangle() {
            super();

            setOpaque(false);
        }

        /**
         * Creates a checker rectangle.
         *
         * @param color1 the first color of the gradient
         * @param color2 the second color of the gradeint
         */
        public CheckerRectangle(Color color1, Color color2) {
            super(color1, color2);

            setOpaque(false);
        }

        /**
         * Paints a checkerboard under the gradient.
         *
         * @param graphics the graphics
         */
        public void paintComponent(Graphics graphics) {
            Graphics2D g = (Graphics2D) graphics;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Insets come from the border when there is one, so the checkers start inside it. The
            // preview's one-pixel line border, for example, gives an inset of 1 on every side.
            Insets insets = getBorder() == null ? getInsets() : getBorder().getBorderInsets(this);

            int left = insets.left;
            int right = insets.right;
            int top = insets.top;
            int bottom = insets.bottom;

            // The checkerboard covers the area inside the insets. For a 120 by 20 preview with a
            // one-pixel border, that area is 118 by 18.
            int width = getWidth() - left - right;
            int height = getHeight() - top - bottom;

            Color lightColor = Color.white;
            Color darkColor = Color.lightGray;

            // Cells are 4 pixels square, and each inner-loop step paints a white and a light-gray
            // cell, advancing 8 pixels.
            int checkerSize = 4;

            int offset = 0;

            // Rows advance 4 pixels. The bound of height plus one cell lets a final partial row be
            // painted at the bottom.
            for (int y = top; y < height + checkerSize; y += checkerSize) {
                for (int x = left - offset; x < width; x += checkerSize * 2) {
                    g.setColor(lightColor);
                    g.fillRect(x, y, checkerSize, checkerSize);
                    g.setColor(darkColor);
                    g.fillRect(x + checkerSize, y, checkerSize, checkerSize);
                }

                // Every other row starts 4 pixels further left, which swaps the colors between
                // rows. At x equal to left, the first row is white and the second row is light
                // gray, which makes the checker pattern.
                offset = (offset == 0 ? checkerSize : 0);
            }

            // The superclass paints after the checkerboard, so its colors lie on top and the
            // checkers show through wherever that painting is translucent.
            super.paintComponent(graphics);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////

    /**
     * KeyHandler deals with key events that the user types while the focus is
     * on the color rectangle.
     */
    private class KeyHandler implements KeyListener {
        /**
         * No-op.
         *
         * @param e the key event ignored
         */
        public void keyTyped(KeyEvent e) {
            // no-op
        }

        /**
         * Deals with key codes of interest.
         *
         * @param e the key event
         */
        public void keyPressed(KeyEvent e) {

            // With the popup closed on an enabled field, any key opens it except Left, Right,
            // Home, End, Shift, Enter and Escape, and except keys pressed with Alt or Ctrl. Typing
            // a letter or pressing Down opens it; Ctrl+C or Enter does not.
            if (!popupVisible) {
                if (isEnabled() && (e.getKeyCode() != KeyEvent.VK_LEFT &&
                        e.getKeyCode() != KeyEvent.VK_RIGHT &&
                        e.getKeyCode() != KeyEvent.VK_HOME &&
                        e.getKeyCode() != KeyEvent.VK_END &&
                        e.getKeyCode() != KeyEvent.VK_SHIFT &&
                        e.getKeyCode() != KeyEvent.VK_ENTER &&
                        e.getKeyCode() != KeyEvent.VK_ESCAPE) &&
                        !e.isAltDown() &&
                        !e.isControlDown()) {
                    setPopupVisible(true);
                }
            } else {
                // While the popup is open, only Escape is handled. It closes the popup without
                // committing; the working color keeps its edits until the editor is next opened
                // and reloaded.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    setPopupVisible(false);
                }
            }
        }

        /**
         * No-op.
         *
         * @param e the key event ignored
         */
        public void keyReleased(KeyEvent e) {
            // no-op
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * PopupDismissListener hides the popup on component, ancestor and focus changes.
     */
    private class PopupDismissListener implements ComponentListener, AncestorListener, FocusListener, MouseListener {

        /**
         * No-op.
         *
         * @param e the ancestor event
         */
        public void ancestorAdded(AncestorEvent e) {
            // no-op
        }

        /**
         * No-op.
         *
         * @param e the ancestor event
         */
        public void ancestorRemoved(AncestorEvent e) {
            // no-op
        }

        /**
         * An ancestor has moved, so the popup is hidden.
         *
         * @param ev the ancestor event
         */
        public void ancestorMoved(AncestorEvent ev) {
            // The popup is placed at fixed screen coordinates when shown, so a moving ancestor
            // would leave it detached from the field; it is closed instead. Additions and removals
            // of ancestors are ignored.
            setPopupVisible(false);
        }

        /**
         * No-op.
         *
         * @param e the component event
         */
        public void componentHidden(ComponentEvent e) {
            // no-op
        }

        /**
         * The component moved, so the popup is hidden.
         *
         * @param e the component event
         */
        public void componentMoved(ComponentEvent e) {
            // Moving the field itself likewise closes the popup rather than repositioning it.
            setPopupVisible(false);
        }

        /**
         * The component resized, so the popup is hidden.
         *
         * @param e the component event
         */
        public void componentResized(ComponentEvent e) {
            // Resizing closes the popup too, since the lite popup's width was taken from the
            // field's width at opening time.
            setPopupVisible(false);
        }

        /**
         * No-op.
         *
         * @param e the component event
         */
        public void componentShown(ComponentEvent e) {
            // no-op
        }

        /**
         * We ignore focus gain events.
         *
         * @param e the focus event
         */
        public void focusGained(FocusEvent e) {
            // no-op
        }

        /**
         * Focus lost means the popup goes away.
         *
         * @param e the focus event
         */
        public void focusLost(FocusEvent e) {
            // Every control inside the popups is non-focusable, so working in a popup keeps focus
            // on the rectangle. Focus leaves only when the user moves to another component, and
            // the popup then closes without committing.
            setPopupVisible(false);
        }

        /**
         * Requests focus on click and toggles the popup on a double click.
         *
         * @param e the mouse event
         */
        public void mouseClicked(MouseEvent e) {

            // A disabled field ignores clicks entirely. A single click only focuses the rectangle;
            // a click count of 2 or more toggles the popup.
            if (isEnabled()) {
                colorRectangle.requestFocus();

                if (e.getClickCount() > 1)
                    setPopupVisible(!popupVisible);
            }
        }

        /**
         * Shows the splash when the mouse enters.
         *
         * @param e the mouse event ignored
         */
        public void mouseEntered(MouseEvent e) {
            // Runs every time the pointer enters the rectangle, passing the field itself to
            // ELUtilities.showSplash.
            ELUtilities.showSplash(owner);
        }

        /**
         * No-op.
         *
         * @param e the mouse event ignored
         */
        public void mouseExited(MouseEvent e) {
            // no-op
        }

        /**
         * No-op.
         *
         * @param e the mouse event ignored
         */
        public void mousePressed(MouseEvent e) {
            // no-op
        }

        /**
         * No-op.
         *
         * @param e the mouse event ignored
         */
        public void mouseReleased(MouseEvent e) {
            // no-op
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * PopupPanel is the AWT popup to show when the button is pressed.
     */
    private class PopupPanel extends JPanel implements AWTEventListener, MouseListener {

        /**
         * Constructs a popup panel.
         */
        public PopupPanel() {
            // The controls are built from whatever currentColor holds at construction, which is
            // black. Later openings refresh them through syncSlidersFromColor.
            buildUi();
        }

        private void buildUi() {
            // Preferred size and actual size are both set to 370 by 300 because setPopupVisible
            // reads getSize and getPreferredSize before the panel has ever been laid out.
            this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, Color.darkGray, Color.gray));
            this.setPreferredSize(new Dimension(370, 300));
            this.setSize(new Dimension(370, 300));
            this.setFocusable(false);
            // The empty mouse handlers make the panel a mouse target. Presses on its bare areas
            // are then reported with the panel as their source and pass the inside test in
            // eventDispatched.
            this.addMouseListener(this);

            opacityLabel = new JLabel();
            opacityLabel.setText(bundle.getString("LabelOpacity.Text"));

            // Each spinner allows 0 to 255 in steps of 1 and starts from the working color. The
            // model holds Integer values, which is why the handlers cast getValue to Integer.
            redSpinner = new JSpinner(new SpinnerNumberModel(new Integer(currentColor.getRed()), new Integer(0), new Integer(255), new Integer(1)));
            greenSpinner = new JSpinner(new SpinnerNumberModel(new Integer(currentColor.getGreen()), new Integer(0), new Integer(255), new Integer(1)));
            blueSpinner = new JSpinner(new SpinnerNumberModel(new Integer(currentColor.getBlue()), new Integer(0), new Integer(255), new Integer(1)));
            alphaSpinner = new JSpinner(new SpinnerNumberModel(new Integer(currentColor.getAlpha()), new Integer(0), new Integer(255), new Integer(1)));
            // The spinners, their text fields and every other control in this panel are
            // non-focusable. Clicking them therefore never takes focus from the color rectangle,
            // which would close the popup through focusLost.
            redSpinner.setFocusable(false);
            greenSpinner.setFocusable(false);
            blueSpinner.setFocusable(false);
            alphaSpinner.setFocusable(false);
            ((JSpinner.DefaultEditor) redSpinner.getEditor()).getTextField().setFocusable(false);
            ((JSpinner.DefaultEditor) greenSpinner.getEditor()).getTextField().setFocusable(false);
            ((JSpinner.DefaultEditor) blueSpinner.getEditor()).getTextField().setFocusable(false);
            ((JSpinner.DefaultEditor) alphaSpinner.getEditor()).getTextField().setFocusable(false);

            // The red, green and blue spinners share one handler that tells them apart by the
            // event source; alpha has its own handler.
            redSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onRgbSpinnerChanged(ev);
                }
            });

            greenSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onRgbSpinnerChanged(ev);
                }
            });

            blueSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onRgbSpinnerChanged(ev);
                }
            });

            alphaSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onAlphaSpinnerChanged(ev);
                }
            });

            // The channel sliders run from 0 to 255 and start from the working color.
            // rangeSlider's initial bounds of 0 to 256 and value 0 are replaced by
            // updateRangeBounds at the end of buildUi.
            redSlider = new JSlider(JSlider.VERTICAL, 0, 255, currentColor.getRed());
            greenSlider = new JSlider(JSlider.VERTICAL, 0, 255, currentColor.getGreen());
            blueSlider = new JSlider(JSlider.VERTICAL, 0, 255, currentColor.getBlue());
            rangeSlider = new JSlider(JSlider.VERTICAL, 0, 256, 0);
            alphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, currentColor.getAlpha());

            redSlider.setFocusable(false);
            greenSlider.setFocusable(false);
            blueSlider.setFocusable(false);
            rangeSlider.setFocusable(false);
            alphaSlider.setFocusable(false);

            redSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onRgbSliderChanged(ev);
                }
            });

            greenSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onRgbSliderChanged(ev);
                }
            });

            blueSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onRgbSliderChanged(ev);
                }
            });

            rangeSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onRangeSliderChanged(ev);
                }
            });

            alphaSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) {
                    PopupPanel.this.onAlphaSliderChanged(ev);
                }
            });

            // The button stores the working color, not the committed one, so an edit can be saved
            // as a swatch before OK is pressed.
            addSwatchButton = new JButton();
            addSwatchButton.setIcon(new ImageIcon(getClass().getResource(
                    "/com/elvetro/components/resources/images/arrow.png")));
            addSwatchButton.setToolTipText(bundle.getString("ButtonAddSwatch.ToolTipText"));
            addSwatchButton.setFocusable(false);
            addSwatchButton.setBorderPainted(false);
            addSwatchButton.setMargin(new Insets(2, 2, 2, 2));
            addSwatchButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addColorSwatch(currentColor);
                }
            });

            eraseSwatchButton = new JButton();
            eraseSwatchButton.setIcon(new ImageIcon(getClass().getResource(
                    "/com/elvetro/components/resources/images/eraseUp.png")));
            eraseSwatchButton.setToolTipText(bundle.getString("ButtonEraseSwatches.ToolTipText"));
            eraseSwatchButton.setFocusable(false);
            eraseSwatchButton.setBorderPainted(false);
            eraseSwatchButton.setMargin(new Insets(2, 2, 2, 2));
            // Erasing removes every swatch, the defaults included, from both the full and the lite
            // popup, because they share the Vector.
            eraseSwatchButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    clearColorSwatches();
                }
            });

            // The preview shows the working color, and every handler below repaints it after
            // changing currentColor.
            previewRectangle = new CheckerRectangle(currentColor, currentColor);
            previewRectangle.setBorder(BorderFactory.createLineBorder(Color.black));
            previewRectangle.setMinimumSize(new Dimension(20, 20));
            previewRectangle.setPreferredSize(new Dimension(120, 20));

            // Set up the gradients
            redGradient = new ELGradientRectangle(
                    new Color(255, currentColor.getGreen(), currentColor.getBlue()),
                    new Color(0, currentColor.getGreen(), currentColor.getBlue()),
                    ELGradientConstants.DOWN,
                    1);

            // Each channel gradient runs from that channel at 255 down to 0, with the other two
            // channels taken from the working color, showing what each slider position would
            // produce. For (200,100,50) the green gradient spans (200,255,50) to (200,0,50).
            greenGradient = new ELGradientRectangle(
                    new Color(currentColor.getRed(), 255, currentColor.getBlue()),
                    new Color(currentColor.getRed(), 0, currentColor.getBlue()),
                    ELGradientConstants.DOWN,
                    1);

            blueGradient = new ELGradientRectangle(
                    new Color(currentColor.getRed(), currentColor.getGreen(), 255),
                    new Color(currentColor.getRed(), currentColor.getGreen(), 0),
                    ELGradientConstants.DOWN,
                    1);

            // The range gradient starts as white to black; updateRangeBounds recolors it to match
            // the checked channels.
            rangeGradient = new ELGradientRectangle(
                    new Color(255, 255, 255),
                    new Color(0, 0, 0),
                    ELGradientConstants.DOWN,
                    1);

            redGradient.setMinimumSize(new Dimension(7, 7));
            greenGradient.setMinimumSize(new Dimension(7, 7));
            blueGradient.setMinimumSize(new Dimension(7, 7));
            rangeGradient.setMinimumSize(new Dimension(14, 14));

            // Set up the edge gradients
            redTopGradient = new ELGradientRectangle(Color.white, Color.red, ELGradientConstants.LEFT_TO_RIGHT, 2);
            // The edge strips are fixed white-to-channel gradients that mark each column. No
            // handler changes them.
            redBottomGradient = new ELGradientRectangle(Color.white, Color.red, ELGradientConstants.LEFT_TO_RIGHT, 2);
            greenTopGradient = new ELGradientRectangle(Color.white, Color.green, ELGradientConstants.LEFT_TO_RIGHT, 2);
            greenBottomGradient = new ELGradientRectangle(Color.white, Color.green, ELGradientConstants.LEFT_TO_RIGHT, 2);
            blueTopGradient = new ELGradientRectangle(Color.white, Color.blue, ELGradientConstants.LEFT_TO_RIGHT, 2);
            blueBottomGradient = new ELGradientRectangle(Color.white, Color.blue, ELGradientConstants.LEFT_TO_RIGHT, 2);

            redTopGradient.setMinimumSize(new Dimension(5, 5));
            redBottomGradient.setMinimumSize(new Dimension(5, 5));
            greenTopGradient.setMinimumSize(new Dimension(5, 5));
            greenBottomGradient.setMinimumSize(new Dimension(5, 5));
            blueTopGradient.setMinimumSize(new Dimension(5, 5));
            blueBottomGradient.setMinimumSize(new Dimension(5, 5));

            // The checked channels are the ones the range slider moves together. All three start
            // checked.
            redCheckBox = new JCheckBox();
            greenCheckBox = new JCheckBox();
            blueCheckBox = new JCheckBox();
            redCheckBox.setFocusable(false);
            greenCheckBox.setFocusable(false);
            blueCheckBox.setFocusable(false);

            redCheckBox.setSelected(true);
            greenCheckBox.setSelected(true);
            blueCheckBox.setSelected(true);

            // Toggling any box recomputes the range slider bounds and gradient from the newly
            // chosen set of channels.
            redCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    PopupPanel.this.onCheckToggled();
                }
            });

            greenCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    PopupPanel.this.onCheckToggled();
                }
            });

            blueCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    PopupPanel.this.onCheckToggled();
                }
            });

            redSpinner.setFocusable(false);
            ((JSpinner.DefaultEditor) redSpinner.getEditor()).getTextField().setFocusable(false);

            greenSpinner.setFocusable(false);
            ((JSpinner.DefaultEditor) greenSpinner.getEditor()).getTextField().setFocusable(false);

            blueSpinner.setFocusable(false);
            ((JSpinner.DefaultEditor) blueSpinner.getEditor()).getTextField().setFocusable(false);

            // The full editor's list is built on the same swatches Vector as the lite popup's
            // list.
            swatchList = new JList(swatches);
            swatchList.setFocusable(false);
            // A CheckerRectangle renders each cell, so translucent swatches show the checkerboard
            // behind them. The two borders set below tell selected cells from unselected ones.
            CheckerRectangle renderer = new CheckerRectangle();
            renderer.setUnselectedBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 2), BorderFactory.createBevelBorder(BevelBorder.RAISED)));
            renderer.setSelectedBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray, 2), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
            renderer.setPreferredSize(new Dimension(20, 20));
            swatchList.setCellRenderer(renderer);
            swatchScroll = new JScrollPane(swatchList);

            // Selecting a swatch here only loads it into the working color and the controls.
            // Nothing is committed until OK is pressed.
            swatchList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (!swatchList.isSelectionEmpty()) {
                        currentColor = (Color) swatchList.getSelectedValue();
                        syncSlidersFromColor();
                    }
                }
            });

            // The click handler repeats the load, so clicking a swatch that is already selected,
            // which fires no selection change, still reloads it. A click with nothing selected
            // yields null, which syncSlidersFromColor turns into light gray.
            swatchList.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    currentColor = (Color) swatchList.getSelectedValue();
                    syncSlidersFromColor();
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }
            });

            okButton = new JButton();
            cancelButton = new JButton();
            okButton.setFocusable(false);
            cancelButton.setFocusable(false);
            okButton.setOpaque(false);
            cancelButton.setOpaque(false);

            okButton.setText(bundle.getString("ButtonOk.Text"));

            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // OK hides the popup first and then commits the working color, so action
                    // listeners run with the popup already closed.
                    setPopupVisible(false);

                    setValue(currentColor);
                }
            });

            cancelButton.setText(bundle.getString("ButtonCancel.Text"));

            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setPopupVisible(false);

                    // Cancel discards the edits by resetting the working color to the committed
                    // value. When that value is null, syncSlidersFromColor replaces it with opaque
                    // light gray.
                    currentColor = value;

                    syncSlidersFromColor();
                }
            });

            topPanel = new ELPanel(getBackground(), new Color(250, 250, 255), ELGradientConstants.DOWN, 2);
            topPanel.setFocusable(false);

            bottomPanel = new ELPanel(getBackground(), new Color(250, 250, 255), ELGradientConstants.DOWN, 2);

            mainPanel = new JPanel();
            leftPanel = new JPanel();
            centerPanel = new JPanel();
            redPanel = new JPanel();
            greenPanel = new JPanel();
            bluePanel = new JPanel();
            swatchPanel = new JPanel();
            opacityPanel = new JPanel();

            // The top strip holds the preview, and the bottom strip holds OK and Cancel.
            topPanel.add(previewRectangle);
            bottomPanel.add(okButton);
            bottomPanel.add(cancelButton);

            redPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
            redPanel.setLayout(new GridBagLayout());
            // Each channel column is a two-wide grid. The edge strip and the spinner span the top
            // rows, while the gradient and the slider share the bottom row, which alone stretches.
            redPanel.add(redTopGradient, new GridBagConstraints(0, 0, 2, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
            redPanel.add(redSpinner, new GridBagConstraints(0, 1, 2, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            redPanel.add(redGradient, new GridBagConstraints(0, 2, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(2, 2, 2, 2), 0, 0));
            redPanel.add(redSlider, new GridBagConstraints(1, 2, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

            greenPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
            greenPanel.setLayout(new GridBagLayout());
            greenPanel.add(greenTopGradient, new GridBagConstraints(0, 0, 2, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
            greenPanel.add(greenSpinner, new GridBagConstraints(0, 1, 2, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            greenPanel.add(greenGradient, new GridBagConstraints(0, 2, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(2, 2, 2, 2), 0, 0));
            greenPanel.add(greenSlider, new GridBagConstraints(1, 2, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

            bluePanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
            bluePanel.setLayout(new GridBagLayout());
            bluePanel.add(blueTopGradient, new GridBagConstraints(0, 0, 2, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
            bluePanel.add(blueSpinner, new GridBagConstraints(0, 1, 2, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
            bluePanel.add(blueGradient, new GridBagConstraints(0, 2, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(2, 2, 2, 2), 0, 0));
            bluePanel.add(blueSlider, new GridBagConstraints(1, 2, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

            centerPanel.setBorder(new ELBevelBorder(BevelBorder.RAISED, Color.white, centerPanel.getBackground(), centerPanel.getBackground(), Color.gray));
            centerPanel.setLayout(new GridBagLayout());
            // The red, green and blue columns sit side by side in one row with equal weight, so
            // they widen together.
            centerPanel.add(redPanel, new GridBagConstraints(0, 0, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
            centerPanel.add(greenPanel, new GridBagConstraints(1, 0, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
            centerPanel.add(bluePanel, new GridBagConstraints(2, 0, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

            leftPanel.setBorder(new ELBevelBorder(BevelBorder.RAISED, Color.white, leftPanel.getBackground(), leftPanel.getBackground(), Color.gray));
            leftPanel.setLayout(new BorderLayout());
            // The swatch column puts the add button above the scrolling list and the erase button
            // below it.
            leftPanel.add(addSwatchButton, BorderLayout.NORTH);
            leftPanel.add(swatchScroll, BorderLayout.CENTER);
            leftPanel.add(eraseSwatchButton, BorderLayout.SOUTH);

            swatchPanel.setBorder(new ELBevelBorder(BevelBorder.RAISED, Color.white, swatchPanel.getBackground(), swatchPanel.getBackground(), Color.gray));
            swatchPanel.setLayout(new GridBagLayout());
            // The right column holds a check box under each channel's edge strip, with the range
            // gradient and the range slider filling the stretching row below.
            swatchPanel.add(redBottomGradient, new GridBagConstraints(0, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 4, 2, 4), 0, 0));
            swatchPanel.add(greenBottomGradient, new GridBagConstraints(1, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 2, 2), 0, 0));
            swatchPanel.add(blueBottomGradient, new GridBagConstraints(2, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 4, 2, 4), 0, 0));
            swatchPanel.add(redCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            swatchPanel.add(greenCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            swatchPanel.add(blueCheckBox, new GridBagConstraints(2, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            swatchPanel.add(rangeGradient, new GridBagConstraints(0, 2, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(2, 2, 5, 2), 0, 0));
            swatchPanel.add(rangeSlider, new GridBagConstraints(1, 2, 2, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 5, 2), 0, 0));

            opacityPanel.setLayout(new GridBagLayout());
            // The opacity row is a label, a stretching alpha slider and a spinner. It sits at grid
            // cell (1,1) under the channel columns and is the panel that setPanelOpacityVisible
            // hides.
            opacityPanel.add(opacityLabel, new GridBagConstraints(0, 0, 1, 1, 0.0f, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
            opacityPanel.add(alphaSlider, new GridBagConstraints(1, 0, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            opacityPanel.add(alphaSpinner, new GridBagConstraints(2, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

            mainPanel.setLayout(new GridBagLayout());
            mainPanel.add(leftPanel, new GridBagConstraints(0, 0, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
            mainPanel.add(centerPanel, new GridBagConstraints(1, 0, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 0), 0, 0));
            mainPanel.add(swatchPanel, new GridBagConstraints(2, 0, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
            mainPanel.add(opacityPanel, new GridBagConstraints(1, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

            this.setLayout(new BorderLayout());
            this.add(topPanel, BorderLayout.NORTH);
            this.add(mainPanel, BorderLayout.CENTER);
            this.add(bottomPanel, BorderLayout.SOUTH);

            // This runs last, once every control exists. lastRangeOffset is still -1000 here, so
            // the range slider changes it makes are ignored by onRangeSliderChanged.
            updateRangeBounds();
        }

        /**
         * Syncs the sliders with the color.
         */
        private void syncSlidersFromColor() {
            // A null working color, left by Cancel with no committed value or by a click on an
            // empty selection, becomes opaque light gray.
            if (currentColor == null) {
                currentColor = Color.lightGray;
                alphaSlider.setValue(255);
            }

            // Each setValue that actually moves a slider fires onRgbSliderChanged or
            // onAlphaSliderChanged, which update the spinner, gradients, preview and range from
            // it. Because currentColor already holds the target, each handler rebuilds the same
            // color. A slider already at its target fires no event.
            redSlider.setValue(currentColor.getRed());
            greenSlider.setValue(currentColor.getGreen());
            blueSlider.setValue(currentColor.getBlue());
            alphaSlider.setValue(currentColor.getAlpha());
        }

        /**
         * Event handler.
         *
         * @param ev the event.
         */
        private void onAlphaSpinnerChanged(ChangeEvent ev) {
            // updating is a guard shared by all handlers. It is set while a handler pushes values
            // into the twin control, so that control's own change event returns at once instead of
            // echoing back.
            if (!updating) {
                updating = true;

                int value = ((Integer) alphaSpinner.getValue()).intValue();

                alphaSlider.setValue(value);

                // An alpha change keeps red, green and blue. The range slider is left alone
                // because it only concerns the color channels.
                currentColor = new Color(
                        currentColor.getRed(),
                        currentColor.getGreen(),
                        currentColor.getBlue(),
                        value);

                previewRectangle.setGradientColor1(currentColor);
                previewRectangle.setGradientColor2(currentColor);

                updating = false;
            }
        }

        /**
         * -1000 means updateRangeBounds has not yet set a baseline, and onRangeSliderChanged does
         * nothing until it has. Afterwards the field holds the range slider value that the next
         * delta is measured from.
         */
        private int lastRangeOffset = -1000;

        /**
         * Event hadler.
         *
         * @param ev the event
         */
        private void onAlphaSliderChanged(ChangeEvent ev) {
            if (!updating) {
                updating = true;
                int alpha = alphaSlider.getValue();

                // Mirrors the alpha spinner handler; the spinner's change event arrives while
                // updating is set and is ignored.
                alphaSpinner.setValue(new Integer(alpha));

                currentColor = new Color(
                        currentColor.getRed(),
                        currentColor.getGreen(),
                        currentColor.getBlue(),
                        alpha);

                previewRectangle.setGradientColor1(currentColor);
                previewRectangle.setGradientColor2(currentColor);

                updating = false;
            }
        }

        /**
         * Event handler.
         *
         * @param ev the event.
         */
        private void onRgbSpinnerChanged(ChangeEvent ev) {
            if (!updating) {
                updating = true;

                // The source selects the channel. The other two channel gradients are refreshed
                // because they embed this channel's value. Setting red to 200 with green 100 and
                // blue 50 gives a green gradient from (200,255,50) to (200,0,50) and a blue one
                // from (200,100,255) to (200,100,0).
                JSpinner source = (JSpinner) ev.getSource();
                int value = ((Integer) source.getValue()).intValue();
                if (source == redSpinner) {
                    // The slider's change event arrives while updating is set, so it is ignored
                    // rather than reapplied.
                    redSlider.setValue(value);
                    currentColor = new Color(
                            value,
                            currentColor.getGreen(),
                            currentColor.getBlue(),
                            currentColor.getAlpha());
                    greenGradient.setGradientColor1(new Color(value, 255, currentColor.getBlue()));
                    greenGradient.setGradientColor2(new Color(value, 0, currentColor.getBlue()));
                    blueGradient.setGradientColor1(new Color(value, currentColor.getGreen(), 255));
                    blueGradient.setGradientColor2(new Color(value, currentColor.getGreen(), 0));
                }
                if (source == greenSpinner) {
                    greenSlider.setValue(value);
                    currentColor = new Color(
                            currentColor.getRed(),
                            value,
                            currentColor.getBlue(),
                            currentColor.getAlpha());
                    redGradient.setGradientColor1(new Color(255, value, currentColor.getBlue()));
                    redGradient.setGradientColor2(new Color(0, value, currentColor.getBlue()));
                    blueGradient.setGradientColor1(new Color(currentColor.getRed(), value, 255));
                    blueGradient.setGradientColor2(new Color(currentColor.getRed(), value, 0));
                }
                if (source == blueSpinner) {
                    blueSlider.setValue(value);
                    currentColor = new Color(
                            currentColor.getRed(),
                            currentColor.getGreen(),
                            value,
                            currentColor.getAlpha());
                    redGradient.setGradientColor1(new Color(255, currentColor.getGreen(), value));
                    redGradient.setGradientColor2(new Color(0, currentColor.getGreen(), value));
                    greenGradient.setGradientColor1(new Color(currentColor.getRed(), 255, value));
                    greenGradient.setGradientColor2(new Color(currentColor.getRed(), 0, value));
                }

                previewRectangle.setGradientColor1(currentColor);
                previewRectangle.setGradientColor2(currentColor);

                // A single channel change can move the lowest or highest checked channel, so the
                // range slider bounds and gradient are recomputed.
                updateRangeBounds();

                updating = false;
            }
        }

        /**
         * Event handler.
         *
         * @param ev the event.
         */
        private void onRgbSliderChanged(ChangeEvent ev) {
            if (!updating) {
                updating = true;

                JSlider source = (JSlider) ev.getSource();
                int value = source.getValue();
                if (source == redSlider) {
                    // This is the mirror of the spinner handler. The spinner set here fires an
                    // event that the updating guard ignores.
                    redSpinner.setValue(new Integer(value));
                    currentColor = new Color(
                            value,
                            currentColor.getGreen(),
                            currentColor.getBlue(),
                            currentColor.getAlpha());
                    greenGradient.setGradientColor1(new Color(value, 255, currentColor.getBlue()));
                    greenGradient.setGradientColor2(new Color(value, 0, currentColor.getBlue()));
                    blueGradient.setGradientColor1(new Color(value, currentColor.getGreen(), 255));
                    blueGradient.setGradientColor2(new Color(value, currentColor.getGreen(), 0));
                }
                if (source == greenSlider) {
                    greenSpinner.setValue(new Integer(value));
                    currentColor = new Color(
                            currentColor.getRed(),
                            value,
                            currentColor.getBlue(),
                            currentColor.getAlpha());
                    redGradient.setGradientColor1(new Color(255, value, currentColor.getBlue()));
                    redGradient.setGradientColor2(new Color(0, value, currentColor.getBlue()));
                    blueGradient.setGradientColor1(new Color(currentColor.getRed(), value, 255));
                    blueGradient.setGradientColor2(new Color(currentColor.getRed(), value, 0));
                }
                if (source == blueSlider) {
                    blueSpinner.setValue(new Integer(value));
                    currentColor = new Color(
                            currentColor.getRed(),
                            currentColor.getGreen(),
                            value,
                            currentColor.getAlpha());
                    redGradient.setGradientColor1(new Color(255, currentColor.getGreen(), value));
                    redGradient.setGradientColor2(new Color(0, currentColor.getGreen(), value));
                    greenGradient.setGradientColor1(new Color(currentColor.getRed(), 255, value));
                    greenGradient.setGradientColor2(new Color(currentColor.getRed(), 0, value));
                }

                previewRectangle.setGradientColor1(currentColor);
                previewRectangle.setGradientColor2(currentColor);

                // As in the spinner handler, the range bounds follow the new channel values.
                updateRangeBounds();

                updating = false;
            }
        }

        /**
         * Event handler.
         *
         * @param ev the event.
         */
        private void onRangeSliderChanged(ChangeEvent ev) {
            // The slider shifts every checked channel by the same amount. The -1000 sentinel
            // blocks events fired while updateRangeBounds sets the first baseline.
            if (!updating && lastRangeOffset != -1000) {
                updating = true;

                // The delta is measured from the previous slider value. With a baseline of 50 and
                // the slider moved to 80, the delta is 30 and the baseline becomes 80.
                int delta = rangeSlider.getValue() - lastRangeOffset;
                lastRangeOffset = rangeSlider.getValue();
                if (redCheckBox.isSelected()) {
                    Integer spinnerVal = (Integer) redSpinner.getValue();
                    // The spinner and slider receive the shifted value; their change events are
                    // ignored because updating is set.
                    redSpinner.setValue(new Integer(spinnerVal.intValue() + delta));
                    redSlider.setValue(spinnerVal.intValue() + delta);
                    // The bounds from updateRangeBounds keep every result within 0 to 255. With
                    // checked channels 200, 100 and 50, the slider runs from 0 to 105 starting at
                    // 50, allowing shifts from -50 to +55.
                    int value = currentColor.getRed() + delta;
                    currentColor = new Color(
                            value,
                            currentColor.getGreen(),
                            currentColor.getBlue(),
                            currentColor.getAlpha());
                    greenGradient.setGradientColor1(new Color(value, 255, currentColor.getBlue()));
                    greenGradient.setGradientColor2(new Color(value, 0, currentColor.getBlue()));
                    blueGradient.setGradientColor1(new Color(value, currentColor.getGreen(), 255));
                    blueGradient.setGradientColor2(new Color(value, currentColor.getGreen(), 0));
                }
                if (greenCheckBox.isSelected()) {
                    Integer spinnerVal = (Integer) greenSpinner.getValue();
                    greenSpinner.setValue(new Integer(spinnerVal.intValue() + delta));
                    greenSlider.setValue(spinnerVal.intValue() + delta);
                    int value = currentColor.getGreen() + delta;
                    currentColor = new Color(
                            currentColor.getRed(),
                            value,
                            currentColor.getBlue(),
                            currentColor.getAlpha());
                    redGradient.setGradientColor1(new Color(255, value, currentColor.getBlue()));
                    redGradient.setGradientColor2(new Color(0, value, currentColor.getBlue()));
                    blueGradient.setGradientColor1(new Color(currentColor.getRed(), value, 255));
                    blueGradient.setGradientColor2(new Color(currentColor.getRed(), value, 0));
                }
                if (blueCheckBox.isSelected()) {
                    Integer spinnerVal = (Integer) blueSpinner.getValue();
                    blueSpinner.setValue(new Integer(spinnerVal.intValue() + delta));
                    blueSlider.setValue(spinnerVal.intValue() + delta);
                    int value = currentColor.getBlue() + delta;
                    currentColor = new Color(
                            currentColor.getRed(),
                            currentColor.getGreen(),
                            value,
                            currentColor.getAlpha());
                    redGradient.setGradientColor1(new Color(255, currentColor.getGreen(), value));
                    redGradient.setGradientColor2(new Color(0, currentColor.getGreen(), value));
                    greenGradient.setGradientColor1(new Color(currentColor.getRed(), 255, value));
                    greenGradient.setGradientColor2(new Color(currentColor.getRed(), 0, value));
                }

                // The bounds are not recomputed after a shift, because a shift keeps the spread
                // between the checked channels. lastRangeOffset already tracks the new lowest
                // channel.
                previewRectangle.setGradientColor1(currentColor);
                previewRectangle.setGradientColor2(currentColor);

                updating = false;
            }
        }

        /**
         * Event handler.
         */
        private void onCheckToggled() {
            if (!updating) {
                updating = true;

                // Runs under the guard, so the range slider events raised by updateRangeBounds are
                // ignored.
                updateRangeBounds();

                updating = false;
            }
        }

        /**
         * Updates the range slider and gradient from the selected channels.
         */
        private void updateRangeBounds() {
            // min starts at 255 and max at 0 so that the first checked channel replaces both. With
            // no channel checked they stay reversed, and the else branch disables the slider.
            int min = 255;
            int max = 0;

            if (redCheckBox.isSelected()) {
                max = currentColor.getRed() > max ? currentColor.getRed() : max;
                min = currentColor.getRed() < min ? currentColor.getRed() : min;
            }

            if (greenCheckBox.isSelected()) {
                max = currentColor.getGreen() > max ? currentColor.getGreen() : max;
                min = currentColor.getGreen() < min ? currentColor.getGreen() : min;
            }

            if (blueCheckBox.isSelected()) {
                max = currentColor.getBlue() > max ? currentColor.getBlue() : max;
                min = currentColor.getBlue() < min ? currentColor.getBlue() : min;
            }

            // The slider value is the lowest checked channel, and its maximum is 255 minus the
            // spread, so the group can move until its lowest channel reaches 0 or its highest
            // reaches 255. Channels 200, 100 and 50 give a maximum of 105 and a start of 50. A
            // spread of 255 leaves no room, so the slider is disabled.
            if (min <= max && max - min != 255) {
                rangeSlider.setEnabled(true);
                rangeSlider.setMaximum(255 - (max - min));
                rangeSlider.setMinimum(0);
                rangeSlider.setValue(min);
                // The first color raises the checked channels by 255 minus max, matching the
                // slider's top end; the second lowers them by min, matching its bottom end. For
                // 200, 100 and 50 these are (255,155,105) and (150,50,0).
                rangeGradient.setGradientColor1(new Color(
                        redCheckBox.isSelected() ? currentColor.getRed() + (255 - max) : currentColor.getRed(),
                        greenCheckBox.isSelected() ? currentColor.getGreen() + (255 - max) : currentColor.getGreen(),
                        blueCheckBox.isSelected() ? currentColor.getBlue() + (255 - max) : currentColor.getBlue()));
                rangeGradient.setGradientColor2(new Color(
                        redCheckBox.isSelected() ? currentColor.getRed() - min : currentColor.getRed(),
                        greenCheckBox.isSelected() ? currentColor.getGreen() - min : currentColor.getGreen(),
                        blueCheckBox.isSelected() ? currentColor.getBlue() - min : currentColor.getBlue()));
                // Records the baseline that onRangeSliderChanged measures its next delta from.
                lastRangeOffset = min;
            } else {
                // While disabled, lastRangeOffset keeps its previous value and the gradient is
                // flat light gray.
                rangeSlider.setEnabled(false);
                rangeGradient.setGradientColor1(Color.lightGray);
                rangeGradient.setGradientColor2(Color.lightGray);
            }
        }

        /**
         * Invoked for an event occurring in this context of this popup panel.
         *
         * @param event the event
         */
        public void eventDispatched(AWTEvent event) {

            // While listening, this receives mouse and wheel events from the whole application. A
            // press or wheel turn whose source lies outside both the field and this panel closes
            // the popup without committing; other mouse events pass through untouched.
            Object source = event.getSource();

            switch (event.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    if (!isDescendantOrSelf(owner, source) && !isDescendantOrSelf(popupPanel, source)) {
                        setPopupVisible(false);
                    }

                    break;
                case MouseEvent.MOUSE_WHEEL:
                    if (!isDescendantOrSelf(owner, source) && !isDescendantOrSelf(popupPanel, source)) {
                        setPopupVisible(false);
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * Performs a depth-first search from c. Swing components are all Containers, so every
         * nested control is visited. The cost grows with the number of components and is paid on
         * each press or wheel event.
         */
        private boolean isDescendantOrSelf(Container c, Object source) {
            if (c == source)
                return true;

            for (int i = 0; i < c.getComponentCount(); i++) {
                if (c.getComponent(i) == source) {
                    return true;
                }

                if (c.getComponent(i) instanceof Container) {
                    if (isDescendantOrSelf((Container) c.getComponent(i), source))
                        return true;
                }
            }

            return false;
        }

        /**
         * Sets listening for AWTEVent.
         *
         * @param whether whether listen AWT events
         */
        public void setListening(boolean whether) {

            // Adding a toolkit-wide AWT listener is a permission-checked operation under a
            // security manager, so it runs inside doPrivileged. The mask limits delivery to mouse
            // and mouse-wheel events, and removal uses the same wrapper.
            if (whether)
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        Toolkit.getDefaultToolkit().addAWTEventListener(PopupPanel.this,
                                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);

                        return null;
                    }
                });
            else
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        Toolkit.getDefaultToolkit().removeAWTEventListener(PopupPanel.this);

                        return null;
                    }
                });
        }

        /**
         * Handles mouse hits.
         *
         * @param e the mouse event ignored
         */
        public void mouseClicked(MouseEvent e) {
            // no-op
        }

        /**
         * Handles mouse hits.
         *
         * @param e the mouse event ignored
         */
        public void mousePressed(MouseEvent e) {
            // no-op
        }

        /**
         * Handles mouse hits.
         *
         * @param e the mouse event ignored
         */
        public void mouseReleased(MouseEvent e) {
            // no-op
        }

        /**
         * Handles mouse hits.
         *
         * @param e the mouse event ignored
         */
        public void mouseEntered(MouseEvent e) {
            // no-op
        }

        /**
         * Handles mouse hits.
         *
         * @param e the mouse event ignored
         */
        public void mouseExited(MouseEvent e) {
            // no-op
        }

        /**
         * topPanel holds the preview, bottomPanel holds OK and Cancel, and mainPanel holds the
         * swatch, channel and range columns plus the opacity row.
         */
        private ELPanel topPanel;
        private JPanel mainPanel;
        private JPanel leftPanel;
        private JPanel centerPanel;
        private JPanel redPanel;
        private JPanel greenPanel;
        private JPanel bluePanel;
        private JPanel swatchPanel;
        private JPanel opacityPanel;
        private ELPanel bottomPanel;
        private JButton okButton;
        private JButton cancelButton;
        /**
         * Each channel has a spinner and a slider that the handlers keep equal; alpha has the same
         * pair.
         */
        private JSpinner redSpinner;
        private JSpinner greenSpinner;
        private JSpinner blueSpinner;
        private JSpinner alphaSpinner;
        private JSlider redSlider;
        private JSlider greenSlider;
        private JSlider blueSlider;
        /**
         * Shifts all checked channels together; its bounds always come from updateRangeBounds.
         */
        private JSlider rangeSlider;
        private JSlider alphaSlider;
        private JLabel opacityLabel;
        private CheckerRectangle previewRectangle;
        private JButton addSwatchButton;
        private JButton eraseSwatchButton;
        /**
         * These gradients show each channel's full span with the other channels fixed, and
         * rangeGradient shows the span of the range slider.
         */
        private ELGradientRectangle redGradient;
        private ELGradientRectangle greenGradient;
        private ELGradientRectangle blueGradient;
        private ELGradientRectangle rangeGradient;
        private JCheckBox redCheckBox;
        private JCheckBox greenCheckBox;
        private JCheckBox blueCheckBox;
        private ELGradientRectangle redTopGradient;
        private ELGradientRectangle greenTopGradient;
        private ELGradientRectangle blueTopGradient;
        private ELGradientRectangle redBottomGradient;
        private ELGradientRectangle greenBottomGradient;
        private ELGradientRectangle blueBottomGradient;

        /**
         * The swatch list.
         */
        public JList swatchList;

        private JScrollPane swatchScroll;
        /**
         * This is the reentrancy guard read by every change handler in this panel.
         */
        private boolean updating = false;
    }

    /////////////////////////////////////////////////////////////////////////////

    /**
     * SwatchPopupPanel is the lite AWT popup that lists the swatches.
     */
    private class SwatchPopupPanel extends JPanel implements AWTEventListener, MouseListener {

        /**
         * Constructs a swatch panel.
         */
        public SwatchPopupPanel() {
            // The panel is built once with the shared swatch list; setPopupVisible reuses it on
            // each lite opening.
            buildUi();
        }

        private void buildUi() {
            this.setLayout(new BorderLayout());
            this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, Color.darkGray, Color.gray));
            // 200 by 140 is preset because setPopupVisible reads the size before any layout. On
            // opening, the width is replaced by the field's width.
            this.setPreferredSize(new Dimension(200, 140));
            this.setSize(new Dimension(200, 140));
            this.setFocusable(false);

            // As in the full editor, the empty mouse handlers make presses on bare areas of this
            // panel report the panel as their source.
            this.addMouseListener(this);

            swatchList = new JList(swatches);
            swatchList.setFocusable(false);
            // A plain gradient rectangle renders the cells, with no checkerboard behind them,
            // using the borders set below.
            ELGradientRectangle renderer = new ELGradientRectangle();
            renderer.setPreferredSize(new Dimension(20, 20));
            renderer.setUnselectedBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(230, 230, 230), 2), BorderFactory.createLineBorder(new Color(130, 130, 130), 2)));
            renderer.setSelectedBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray, 2), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
            swatchList.setCellRenderer(renderer);
            scrollPane = new JScrollPane(swatchList);

            swatchList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // A pick here commits at once: the swatch becomes both the working and the
                    // committed color, and the popup closes. The null check skips the selection
                    // clearing done by clearColorSwatches and addColorSwatch.
                    if (swatchList.getSelectedValue() != null) {
                        currentColor = (Color) swatchList.getSelectedValue();

                        setValue(currentColor);

                        setPopupVisible(false);
                    }
                }
            });

            swatchList.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    // The click handler commits even when the clicked swatch was already selected
                    // and no selection event fires; with no swatch selected it does nothing.
                    if (swatchList.getSelectedValue() == null)
                        return;

                    currentColor = (Color) swatchList.getSelectedValue();

                    setValue(currentColor);

                    setPopupVisible(false);
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }
            });

            this.add(scrollPane, BorderLayout.CENTER);
        }

        /**
         * Invoked for any event occurring in the context of the swatch panel.
         *
         * @param e the event
         */
        public void eventDispatched(AWTEvent e) {

            // Follows the same rule as the full editor: an outside press or wheel turn closes the
            // lite popup.
            Object source = e.getSource();

            switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    if (!isDescendantOrSelf(owner, source) && !isDescendantOrSelf(swatchPopup, source))
                        setPopupVisible(false);

                    break;
                case MouseEvent.MOUSE_WHEEL:
                    if (!isDescendantOrSelf(owner, source) && !isDescendantOrSelf(swatchPopup, source))
                        setPopupVisible(false);

                    break;
                default:
                    break;
            }
        }

        /**
         * Performs the same depth-first search as in the full editor, rooted at the field or at
         * this panel.
         */
        private boolean isDescendantOrSelf(Container c, Object source) {
            if (c == source)
                return true;

            for (int i = 0; i < c.getComponentCount(); i++) {
                if (c.getComponent(i) == source)
                    return true;

                if (c.getComponent(i) instanceof Container) {
                    if (isDescendantOrSelf((Container) c.getComponent(i), source))
                        return true;
                }
            }

            return false;
        }

        /**
         * Sets listening for AWTEvent.
         *
         * @param whether listen AWE event if true
         */
        public void setListening(boolean whether) {

            // Registers or removes this panel as the toolkit-wide mouse listener, using the same
            // permission wrapper as the full editor.
            if (whether)
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        Toolkit.getDefaultToolkit().addAWTEventListener(SwatchPopupPanel.this,
                                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);

                        return null;
                    }
                });
            else
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        Toolkit.getDefaultToolkit().removeAWTEventListener(SwatchPopupPanel.this);

                        return null;
                    }
                });
        }

        /* mouse event handlers */
        public void mouseClicked(MouseEvent e) {
            // no-op
        }

        public void mouseEntered(MouseEvent e) {
            // no-op
        }

        public void mouseExited(MouseEvent e) {
            // no-op
        }

        public void mousePressed(MouseEvent e) {
            // no-op
        }

        public void mouseReleased(MouseEvent e) {
            // no-op
        }

        private JScrollPane scrollPane;
        /**
         * Public so the outer class can clear, refill and scroll it in clearColorSwatches and
         * addColorSwatch.
         */
        public JList swatchList;
    }


    /**
     * Holds the popup texts; setLocale replaces it and rewrites the labels.
     */
    private ResourceBundle bundle;

    /**
     * Always this field; kept as a JComponent for the popup and hit-test code.
     */
    private JComponent owner;
    /**
     * The committed color shown in the field; may be null.
     */
    private Color value;
    /**
     * The working color edited in the popups. It can become null through Cancel or a lite click on
     * no selection; syncSlidersFromColor turns null into light gray.
     */
    private Color currentColor;
    /**
     * Listeners are stored in add order and notified in reverse.
     */
    private Vector actionListeners;
    private Border border;
    private JButton dropdownButton;
    /**
     * Starts true to match the button being added in initialize.
     */
    private boolean buttonVisible = true;
    private CheckerRectangle colorRectangle;
    /**
     * Shared by both popup lists and mutated only through clearColorSwatches and addColorSwatch.
     */
    private Vector swatches;
    private PopupPanel popupPanel;
    private SwatchPopupPanel swatchPopup;
    /**
     * False by default, so the full editor opens unless setLitePopup chooses the swatch list.
     */
    private boolean litePopup = false;
    /**
     * A new Popup is obtained on every opening, and hide is called on the latest one.
     */
    private Popup popup;
    private PopupFactory popupFactory;
    /**
     * The placeholder handed to PopupFactory to size each popup.
     */
    private JPopupMenu popupMenu;
    private boolean popupVisible = false;
    /**
     * Mirrors the visibility of the opacity row; it starts true because that row starts visible.
     */
    private boolean panelOpacityVisible = true;
}
