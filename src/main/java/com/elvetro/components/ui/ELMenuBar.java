package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Container for many menues :)
 *
 */
public class ELMenuBar extends ELPanel{

	// Inset in pixels between menus and around them.
	private int insetBetweenMenus = 10;
	// Vector for quick access to menus.
	private Vector menus = new Vector();

	//The dummy panel with null size. Need for GridBagLayout.
	private JPanel spacerPanel;

	/**
	 *  No-argument constructor
	 */
	public ELMenuBar() {
		super();
		initialize();
	}
	/**
	 * Method initialize the gradient panel 
	 * and overrides the layout manager to GridBagLayout.
	 * Adds an interior spacer panel
	 * which is a filler panel, necessary for the GridBagLayout.
	 * AddComponentListener for resize menuBar.
	 */
	private void initialize(){       
		setGradientColor1(new Color(225,225,240));
		setGradientColor2(new Color(250,250,255));
		setGradientDirection(TOP_LEFT_TO_BOTTOM_RIGHT);
		setNumberOfCycles(3);
		setLayout(new GridBagLayout());
		// The instans of spacer panel
		spacerPanel = new JPanel();
		spacerPanel.setPreferredSize(new Dimension(0,0));
		spacerPanel.setOpaque(false);
		// Add component listener for resize menus
		addComponentListener(new ComponentResizeListener());
	}
	/**
	 * Method removes menu from menuBar
	 *
	 * @param menu remove menu
	 */
	public void removeMenu(ELMenu menu){
		remove(menu);
		// Resize the menuBar.
		setPreferredSize(new Dimension(getPreferredSize().width, computeMenusHeight()));
		// Remove menu from vector.
		menus.remove(menu);
		// Update layout.
		revalidate();
	}
	/**
	 * Method add menu to menuBar
	 *
	 * @param menu add menu
	 * @return menu which added a panel
	 */
	public ELMenu addMenu(ELMenu menu){
		// Remove spacer pane.
		remove(spacerPanel);
		// Add to panel
		int top = insetBetweenMenus;
		int left_right = insetBetweenMenus ;
		add(menu,new GridBagConstraints(0,GridBagConstraints.RELATIVE,1,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(top,left_right,0,left_right),0,0));
		// And add spacer pane again.
		add(spacerPanel,new GridBagConstraints(0,GridBagConstraints.RELATIVE,1,1,0,1.0,GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,new Insets(top,0,0,0),0,0));
		// And set new menu width.
		menu.setPreferredWidth(getSize().width - 20);
		// Resize menuBar
		setPreferredSize(new Dimension(getPreferredSize().width, computeMenusHeight()));
		// Add menu to vector.
		menus.add(menu);
		// Update layout.
		revalidate();
		return menu;
	}
	/**
	 * Method add menu to menuBar
	 *
	 * @param icon icon on a caption menu
	 * @param caption caption to menu
	 * @return menu which added a panel
	 */
	public ELMenu addMenu(ImageIcon icon, String caption){
		return addMenu(new ELMenu(icon,caption));
	}
	/**
	 * Method add menu to menuBar
	 *
	 * @param caption caption to menu
	 * @return menu which added a panel
	 */
	public ELMenu addMenu(String caption){
		return addMenu(new ELMenu(caption));
	}
	/**
	 * Method to compute the height of the panel, which is
	 * necessary for contains all menues.
	 */
	private int computeMenusHeight(){
		// Counter for the height of menuBar.
		int count = 0;
		// Compute the height of all menues and add it.
		for (int i=0; i < getComponentCount(); i++){
			count = count + getComponent(i).getPreferredSize().height + insetBetweenMenus;
		}
		return count + insetBetweenMenus;
	}
	/**
	 * Method to compute the height of the panel, which is
	 * necessary for contains all menues and 
	 * apply this height as pref height of the panel.
	 * Finaly update the given layout manager.
	 * This method need to apply all menu changes.
	 */
	public void updatePanelHeight(){
		// Set new preferred size.
		setPreferredSize(new Dimension(getPreferredSize().width, computeMenusHeight()));
		// Update layout.
		revalidate();
		// Resize the menuBar after changing.
		for (int i=0; i < menus.size(); i++){
			// And set new menu width.
			((ELMenu)menus.get(i)).setPreferredWidth(getSize().width - 20);
		}
	}
	/**
	 * Method that returns a vector containing all
	 * menues of the menu bar.
	 *
	 * @return ligthWeight menues
	 */
	public Vector getMenus() {
		return menus;
	}
	/**
	 * Getter for property insetBetweenMenus, the inset in pixel between menues.
	 *
	 * @return inset between menues
	 */
	public int getInsetBetweenMenus() {
		return this.insetBetweenMenus;
	}
	/**
	 * Method that returns a menu at the given position.
	 *
	 * @param index index of looked menu.
	 * @return lightWeight menu
	 */
	public ELMenu getMenu(int index) {
		return (ELMenu)menus.get(index);
	}
	/**
	 * Setter for property insetBetweenMenus, the inset in pixel between menues.
	 *
	 * @param insetBetweenMenues new inset between menues
	 */
	public void setInsetBetweenMenus(int insetBetweenMenues) {
		this.insetBetweenMenus = insetBetweenMenues;
	}
	/**
	 * Handles componentEvent for resize menuBar.
	 */
	private class ComponentResizeListener implements java.awt.event.ComponentListener {
		public void componentHidden(ComponentEvent componentEvent){}
		public void componentMoved(ComponentEvent componentEvent){}
		public void componentResized(ComponentEvent componentEvent){
			// Update width for all menues after resize menuBar.
			for (int i=0; i < menus.size(); i++){
				// And set new menu width.
				((ELMenu)menus.get(i)).setPreferredWidth(getSize().width - 20);
			}
		}
		public void componentShown(ComponentEvent componentEvent){}
	}
}
