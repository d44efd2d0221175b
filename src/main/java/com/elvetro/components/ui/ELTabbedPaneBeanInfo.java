/*
 * Describes the ELTabbedPane class to JavaBeans tools. The constructor resolves the bean class and
 * sets four icon resource paths, and the BeanInfo methods read that state. getPropertyDescriptors
 * publishes eight properties and attaches custom tag editors to tabPlacement and
 * buttonCloseTabPolicy. getIcon serves the matching image, and getAdditionalBeanInfo chains the
 * superclass's introspected info so inherited properties stay visible. The static Class fields are
 * shared by all instances, so later instances and calls reuse an already resolved Class instead of
 * calling Class.forName again.
 */
package com.elvetro.components.ui;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * {@link BeanInfo} for {@link ELTabbedPane} swing component.
 *
 */
public class ELTabbedPaneBeanInfo extends SimpleBeanInfo {
	/**
	 * Class being described; set once in the constructor and read by every descriptor and by
	 * getAdditionalBeanInfo.
	 */
	Class beanClass ;
	/**
	 * Classpath resource paths for the color and monochrome icons at 16 and 32 pixels; the leading
	 * slash makes loadImage resolve them from the classpath root rather than relative to this
	 * class's package.
	 */
	String icon16Path ;
	String icon32Path ;
	String monoIcon16Path ;
	String monoIcon32Path ;
	
	/**
	 * Static caches filled on the first successful Class.forName; null means not yet resolved.
	 */
	static Class cachedTabbedPaneClass = null;
	static Class cachedTabPlacementEditorClass = null;
	static Class cachedCloseTabPolicyEditorClass = null;

	/**
	 * Builds a new descriptor on each call with no customizer class, and sets the isContainer
	 * attribute to false for tools that read it.
	 */
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor descriptor = new BeanDescriptor(this.beanClass, null);
		descriptor.setValue("isContainer", Boolean.FALSE);
		return descriptor;
	}

	public ELTabbedPaneBeanInfo() {	
		Class tabbedPaneClazz = null;
		if (cachedTabbedPaneClass != null) {
		tabbedPaneClazz = cachedTabbedPaneClass;
		} else {
		// A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so the
		// constructor needs no throws clause and no instance is left with a null beanClass.
		try { tabbedPaneClazz = Class.forName("com.elvetro.components.ui.ELTabbedPane");
		} catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage());
		}
		cachedTabbedPaneClass = tabbedPaneClazz; 
		}
		this.beanClass = tabbedPaneClazz; 
		this.icon16Path = "/com/elvetro/components/resources/images/tabbedPane16.png";
		this.icon32Path = "/com/elvetro/components/resources/images/tabbedPane32.png";
		this.monoIcon16Path = "/com/elvetro/components/resources/images/tabbedPane16mono.png";
		this.monoIcon32Path = "/com/elvetro/components/resources/images/tabbedPane32mono.png";
	}

	/**
	 * Each PropertyDescriptor constructor checks that the named accessors exist on beanClass and
	 * throws IntrospectionException if they do not, and any single failure drops the whole list.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try { 
		PropertyDescriptor _tabColor = new PropertyDescriptor("tabColor", this.beanClass, "getTabColor", "setTabColor");
		PropertyDescriptor _selectedTabColor = new PropertyDescriptor("selectedTabColor", this.beanClass, "getSelectedTabColor", "setSelectedTabColor");
		PropertyDescriptor _model = new PropertyDescriptor("model", this.beanClass, "getModel", "setModel");
		PropertyDescriptor _tabComponentClass = new PropertyDescriptor("tabComponentClass", this.beanClass, "getTabComponentClass", "setTabComponentClass");
		PropertyDescriptor _selectedIndex = new PropertyDescriptor("selectedIndex", this.beanClass, "getSelectedIndex", "setSelectedIndex");
		PropertyDescriptor _selectedComponent = new PropertyDescriptor("selectedComponent", this.beanClass, "getSelectedComponent", "setSelectedComponent");
		// The two-argument form derives the accessor names from the property name using the
		// standard is/get/set pattern.
		PropertyDescriptor _tabPlacement = new PropertyDescriptor("tabPlacement", this.beanClass);
		Class _tabPlacementEditorClazz = null;
		if (cachedTabPlacementEditorClass != null) {
		_tabPlacementEditorClazz = cachedTabPlacementEditorClass;
		} else {
		try { _tabPlacementEditorClazz = Class.forName("com.elvetro.components.ui.ELTabbedPaneBeanInfoTabPlacementEditor");
		} catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage());
		}
		cachedTabPlacementEditorClass = _tabPlacementEditorClazz; 
		}
		// Tools edit this property through the tag editor, which offers the four placement names
		// instead of a raw int.
		_tabPlacement.setPropertyEditorClass(_tabPlacementEditorClazz); 
		PropertyDescriptor _buttonCloseTabPolicy = new PropertyDescriptor("buttonCloseTabPolicy", this.beanClass);
		Class _buttonCloseTabPolicyEditorClazz = null;
		if (cachedCloseTabPolicyEditorClass != null) {
		_buttonCloseTabPolicyEditorClazz = cachedCloseTabPolicyEditorClass;
		} else {
		try { _buttonCloseTabPolicyEditorClazz = Class.forName("com.elvetro.components.ui.ELTabbedPaneBeanInfoButtonCloseTabPolicyEditor");
		} catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage());
		}
		cachedCloseTabPolicyEditorClass = _buttonCloseTabPolicyEditorClazz; 
		}
		_buttonCloseTabPolicy.setPropertyEditorClass(_buttonCloseTabPolicyEditorClazz); 
		return new PropertyDescriptor[] {
			_tabColor, 
			_selectedTabColor, 
			_model, 
			_tabComponentClass, 
			_selectedIndex, 
			_selectedComponent, 
			_tabPlacement, 
			_buttonCloseTabPolicy 
		};
		} catch (IntrospectionException ex) {
		// Returning null tells the introspector to fall back to automatic analysis of beanClass,
		// so tools still get properties, but without the editors above.
		ex.printStackTrace();
		return null;
		}
	}

	/**
	 * loadImage returns null when the resource is missing, and any iconKind outside the four
	 * constants also yields null.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case ICON_COLOR_16x16:
		return (this.icon16Path != null) ? loadImage(this.icon16Path) : null;
		case ICON_COLOR_32x32:
		return (this.icon32Path != null) ? loadImage(this.icon32Path) : null;
		case ICON_MONO_16x16:
		return (this.monoIcon16Path != null) ? loadImage(this.monoIcon16Path) : null;
		case ICON_MONO_32x32:
		return (this.monoIcon32Path != null) ? loadImage(this.monoIcon32Path) : null;
		}
		return null;
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		// Under the BeanInfo contract the descriptors from this class take precedence, and the
		// superclass info supplies the inherited properties not listed here.
		Class superclass = this.beanClass.getSuperclass();
		try {
		BeanInfo superclassBeanInfo = Introspector.getBeanInfo(superclass);
		return new BeanInfo[] {superclassBeanInfo}; 
		} catch (IntrospectionException ex) {
		ex.printStackTrace();
		return null;
		}
	}

}
