package com.elvetro.components.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tabbed pane that lays out its own strip of tab headers on the side given by
 * the tab placement and shows the component of the selected tab.
 * Each header is made from the tab component class and selects or closes its tab itself.
 *
 */
public class ELTabbedPane extends JComponent {

	// Tab placements, as the headers read them.
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	// Close-button policies, as the headers read them.
	public static final int BUTTON_CLOSE_TAB_NEVER = 0;
	public static final int BUTTON_CLOSE_TAB_ALWAYS = 1;
	public static final int BUTTON_CLOSE_TAB_WHEN_MOUSE_ENTERED = 2;

	private int tabPlacement = TOP;
	private int buttonCloseTabPolicy = BUTTON_CLOSE_TAB_NEVER;
	private Color tabColor = new Color(240, 220, 255);
	private Color selectedTabColor = Color.white;
	private Class tabComponentClass = ELDefaultTabbedPaneTabComponent.class;
	private SingleSelectionModel model;

	// The tab pages and their headers, index for index.
	private Vector pages = new Vector();
	private Vector tabComponents = new Vector();

	// The strip of headers and the area of the pages; only the selected page is visible.
	private JPanel tabStrip = new JPanel(new GridBagLayout());
	private JPanel pageArea = new JPanel(new PageLayout());

	// Shows the newly selected page whenever the model changes.
	private ChangeListener modelListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			updateSelection();
		}
	};

	/**
	 * Creates an empty tabbed pane with its tabs at the top.
	 */
	public ELTabbedPane() {
		super();
		setLayout(new BorderLayout());
		tabStrip.setOpaque(false);
		pageArea.setOpaque(false);
		super.add(pageArea, BorderLayout.CENTER);
		super.add(tabStrip, BorderLayout.NORTH);
		setModel(new DefaultSingleSelectionModel());
	}

	/**
	 * Adds a tab whose header shows title and icon, with tip as the header's tooltip.
	 */
	public void addTab(String title, Icon icon, Component component, String tip) {
		Component tab;
		try {
			tab = (Component) tabComponentClass.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create tab component: " + e);
		}
		((ELTabbedPaneTabComponent) tab).setELTabbedPane(this);
		((ELTabbedPaneTabComponent) tab).setText(title);
		((ELTabbedPaneTabComponent) tab).setIcon(icon);
		if (tab instanceof JComponent)
			((JComponent) tab).setToolTipText(tip);
		pages.add(component);
		tabComponents.add(tab);
		pageArea.add(component);
		layoutTabStrip();
		// The first tab added is selected, as in JTabbedPane.
		if (getSelectedIndex() < 0)
			setSelectedIndex(0);
		else
			updateSelection();
	}

	/**
	 * Adds a tab with the given title.
	 */
	public void add(Component component, String title) {
		addTab(title, null, component, null);
	}

	/**
	 * Removes the tab of component; any other component is removed as from a container.
	 */
	public void remove(Component component) {
		int index = pages.indexOf(component);
		if (index > -1)
			removeTabAt(index);
		else
			super.remove(component);
	}

	/**
	 * Removes the tab at index. When the selected tab goes, the tab that takes its place is
	 * selected, or the one before it when the last tab goes, and the only tab leaves no
	 * selection; any other selected tab stays selected.
	 */
	public void removeTabAt(int index) {
		int selected = getSelectedIndex();
		Component page = (Component) pages.remove(index);
		tabComponents.remove(index);
		pageArea.remove(page);
		// A page stays visible once it is no longer a tab.
		page.setVisible(true);
		layoutTabStrip();
		if (selected > index || selected == pages.size())
			setSelectedIndex(selected - 1);
		else
			updateSelection();
	}

	public void setTitleAt(int index, String title) {
		((ELTabbedPaneTabComponent) tabComponents.get(index)).setText(title);
	}

	public int indexOfTabComponent(Component tabComponent) {
		return tabComponents.indexOf(tabComponent);
	}

	public Component getSelectedTabComponent() {
		int index = getSelectedIndex();
		return index < 0 ? null : (Component) tabComponents.get(index);
	}

	public void setSelectedTabComponent(Component tabComponent) {
		setSelectedIndex(indexOfTabComponent(tabComponent));
	}

	public int getSelectedIndex() {
		return model.getSelectedIndex();
	}

	/**
	 * Selects the tab at index; -1 clears the selection.
	 */
	public void setSelectedIndex(int index) {
		if (index < 0)
			model.clearSelection();
		else
			model.setSelectedIndex(index);
	}

	public Component getSelectedComponent() {
		int index = getSelectedIndex();
		return index < 0 ? null : (Component) pages.get(index);
	}

	public void setSelectedComponent(Component component) {
		setSelectedIndex(pages.indexOf(component));
	}

	public SingleSelectionModel getModel() {
		return model;
	}

	public void setModel(SingleSelectionModel model) {
		if (this.model != null)
			this.model.removeChangeListener(modelListener);
		this.model = model;
		model.addChangeListener(modelListener);
		updateSelection();
	}

	public int getTabPlacement() {
		return tabPlacement;
	}

	/**
	 * Moves the header strip to the side given by TOP, BOTTOM, LEFT or RIGHT.
	 */
	public void setTabPlacement(int tabPlacement) {
		this.tabPlacement = tabPlacement;
		String side = BorderLayout.NORTH;
		switch (tabPlacement) {
			case BOTTOM:
				side = BorderLayout.SOUTH;
				break;
			case LEFT:
				side = BorderLayout.WEST;
				break;
			case RIGHT:
				side = BorderLayout.EAST;
				break;
		}
		super.add(tabStrip, side);
		layoutTabStrip();
	}

	public int getButtonCloseTabPolicy() {
		return buttonCloseTabPolicy;
	}

	public void setButtonCloseTabPolicy(int buttonCloseTabPolicy) {
		this.buttonCloseTabPolicy = buttonCloseTabPolicy;
		// The headers' padding depends on the policy.
		layoutTabStrip();
	}

	public Color getTabColor() {
		return tabColor;
	}

	public void setTabColor(Color tabColor) {
		this.tabColor = tabColor;
		tabStrip.repaint();
	}

	public Color getSelectedTabColor() {
		return selectedTabColor;
	}

	public void setSelectedTabColor(Color selectedTabColor) {
		this.selectedTabColor = selectedTabColor;
		tabStrip.repaint();
	}

	public Class getTabComponentClass() {
		return tabComponentClass;
	}

	/**
	 * Sets the class the headers of tabs added later are made from: a Component implementing
	 * ELTabbedPaneTabComponent, with a no-argument constructor.
	 */
	public void setTabComponentClass(Class tabComponentClass) {
		this.tabComponentClass = tabComponentClass;
	}

	// Shows only the selected page; the headers' padding follows the selection.
	private void updateSelection() {
		int selected = getSelectedIndex();
		for (int i = 0; i < pages.size(); i++)
			((Component) pages.get(i)).setVisible(i == selected);
		for (int i = 0; i < tabComponents.size(); i++)
			((Component) tabComponents.get(i)).invalidate();
		tabStrip.revalidate();
		tabStrip.repaint();
		pageArea.revalidate();
		pageArea.repaint();
	}

	// Puts the headers in a row, or in a column for LEFT and RIGHT, followed by a glue that
	// takes the spare room.
	private void layoutTabStrip() {
		boolean row = tabPlacement != LEFT && tabPlacement != RIGHT;
		tabStrip.removeAll();
		for (int i = 0; i < tabComponents.size(); i++) {
			Component tab = (Component) tabComponents.get(i);
			tab.invalidate();
			tabStrip.add(tab, new GridBagConstraints(row ? i : 0, row ? 0 : i, 1, 1, 0, 0,
					GridBagConstraints.CENTER, row ? GridBagConstraints.VERTICAL : GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		int n = tabComponents.size();
		tabStrip.add(Box.createGlue(), new GridBagConstraints(row ? n : 0, row ? 0 : n, 1, 1,
				row ? 1 : 0, row ? 0 : 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		tabStrip.revalidate();
		tabStrip.repaint();
	}

	// Gives every page the whole area and asks for the room of the largest page.
	private static class PageLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			return size(parent, true);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return size(parent, false);
		}

		private Dimension size(Container parent, boolean preferred) {
			Insets insets = parent.getInsets();
			int w = 0, h = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Dimension d = preferred ? parent.getComponent(i).getPreferredSize()
						: parent.getComponent(i).getMinimumSize();
				w = Math.max(w, d.width);
				h = Math.max(h, d.height);
			}
			return new Dimension(w + insets.left + insets.right, h + insets.top + insets.bottom);
		}

		public void layoutContainer(Container parent) {
			Insets insets = parent.getInsets();
			for (int i = 0; i < parent.getComponentCount(); i++)
				parent.getComponent(i).setBounds(insets.left, insets.top,
						parent.getWidth() - insets.left - insets.right,
						parent.getHeight() - insets.top - insets.bottom);
		}
	}
}
