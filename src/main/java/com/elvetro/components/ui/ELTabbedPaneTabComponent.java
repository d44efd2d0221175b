package com.elvetro.components.ui;

import javax.swing.Icon;

/**
 * ELTabbedPaneTabComponent interface modeling tab pane component that
 * can change the text and icon of the ELTabbedPane header.
 * 
 */
public interface ELTabbedPaneTabComponent {
	
	/**
	 * Sets the text of the ELTabbedPane header.
	 * @param text the new text.
	 */
	public void setText(String text);
	
	/**
	 * Sets the icon of the ELTabbedPane header.
	 * @param icon the new icon.
	 */
	public void setIcon(Icon icon);
	
	/**
	 * Associate ELTabbedPane with this component.
	 * @param tabbedPane the tab pane.
	 */
	public void setELTabbedPane(ELTabbedPane tabbedPane);
}
