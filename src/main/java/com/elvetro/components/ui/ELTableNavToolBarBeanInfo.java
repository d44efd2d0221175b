/*
 * Describes the ELTableNavToolBar class to JavaBeans tools. The constructor resolves the class
 * through a static cache and stores four icon paths. getPropertyDescriptors then exposes thirteen
 * read-write properties: eleven button-visibility properties, plus showTooltips, all read through
 * is-prefixed getters, and table, read through getTable. getIcon serves icons by kind, and
 * getAdditionalBeanInfo adds the superclass's introspected properties.
 */
package com.elvetro.components.ui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * {@link BeanInfo} for {@link ELTableNavToolBar} swing component.
 *
 */
public class ELTableNavToolBarBeanInfo extends SimpleBeanInfo {
	/**
	 * Class targeted by all descriptors and by the superclass lookup; set once in the constructor.
	 */
	Class beanClass ;
	/**
	 * Absolute classpath paths for the color and mono icons at 16 and 32 pixels; getIcon is the
	 * only reader.
	 */
	String icon16Path ;
	String icon32Path ;
	String monoIcon16Path ;
	String monoIcon32Path ;
	
	/**
	 * Static and shared by every instance; null until the first successful lookup.
	 */
	static Class cachedNavToolBarClass = null;

	public ELTableNavToolBarBeanInfo() {	
		Class navToolBarClazz = null;
		if (cachedNavToolBarClass != null) {
		navToolBarClazz = cachedNavToolBarClass;
		} else {
		// The ClassNotFoundException is turned into NoClassDefFoundError, so the checked exception
		// need not be declared and no instance exists with a null beanClass.
		try { navToolBarClazz = Class.forName("com.elvetro.components.ui.ELTableNavToolBar");
		} catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage());
		}
		cachedNavToolBarClass = navToolBarClazz; 
		}
		this.beanClass = navToolBarClazz; 
		this.icon16Path = "/com/elvetro/components/resources/images/tableNavToolBar16.png";
		this.icon32Path = "/com/elvetro/components/resources/images/tableNavToolBar32.png";
		this.monoIcon16Path = "/com/elvetro/components/resources/images/tableNavToolBar16mono.png";
		this.monoIcon32Path = "/com/elvetro/components/resources/images/tableNavToolBar32mono.png";
	}

	/**
	 * Accessor names are given explicitly, so renaming any of these methods on the toolbar class
	 * makes its descriptor throw IntrospectionException and the whole list is lost.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try { 
		PropertyDescriptor _buttonFirstVisible = new PropertyDescriptor("buttonFirstVisible", this.beanClass, "isButtonFirstVisible", "setButtonFirstVisible");
		PropertyDescriptor _buttonPriorVisible = new PropertyDescriptor("buttonPriorVisible", this.beanClass, "isButtonPriorVisible", "setButtonPriorVisible");
		PropertyDescriptor _buttonNextVisible = new PropertyDescriptor("buttonNextVisible", this.beanClass, "isButtonNextVisible", "setButtonNextVisible");
		PropertyDescriptor _buttonLastVisible = new PropertyDescriptor("buttonLastVisible", this.beanClass, "isButtonLastVisible", "setButtonLastVisible");
		PropertyDescriptor _buttonInsertVisible = new PropertyDescriptor("buttonInsertVisible", this.beanClass, "isButtonInsertVisible", "setButtonInsertVisible");
		PropertyDescriptor _buttonDeleteVisible = new PropertyDescriptor("buttonDeleteVisible", this.beanClass, "isButtonDeleteVisible", "setButtonDeleteVisible");
		// The property name and both method names must match the toolbar class exactly as spelled
		// here, because the lookup is by name.
		PropertyDescriptor _buttonDoublicateVisible = new PropertyDescriptor("buttonDoublicateVisible", this.beanClass, "isButtonDoublicateVisible", "setButtonDoublicateVisible");
		PropertyDescriptor _buttonSearchVisible = new PropertyDescriptor("buttonSearchVisible", this.beanClass, "isButtonSearchVisible", "setButtonSearchVisible");
		PropertyDescriptor _buttonSaveVisible = new PropertyDescriptor("buttonSaveVisible", this.beanClass, "isButtonSaveVisible", "setButtonSaveVisible");
		PropertyDescriptor _buttonRollbackVisible = new PropertyDescriptor("buttonRollbackVisible", this.beanClass, "isButtonRollbackVisible", "setButtonRollbackVisible");
		PropertyDescriptor _buttonPrintVisible = new PropertyDescriptor("buttonPrintVisible", this.beanClass, "isButtonPrintVisible", "setButtonPrintVisible");
		PropertyDescriptor _showTooltips = new PropertyDescriptor("showTooltips", this.beanClass, "isShowTooltips", "setShowTooltips");
		PropertyDescriptor _table = new PropertyDescriptor("table", this.beanClass, "getTable", "setTable");
		return new PropertyDescriptor[] {
			_buttonFirstVisible, 
			_buttonPriorVisible, 
			_buttonNextVisible, 
			_buttonLastVisible, 
			_buttonInsertVisible, 
			_buttonDeleteVisible, 
			_buttonDoublicateVisible, 
			_buttonSearchVisible, 
			_buttonSaveVisible, 
			_buttonRollbackVisible, 
			_buttonPrintVisible, 
			_showTooltips, 
			_table 
		};
		} catch (IntrospectionException ex) {
		ex.printStackTrace();
		// Returning null makes the introspector analyze the class automatically instead, so tools
		// still see properties.
		return null;
		}
	}

	/**
	 * Each supported kind maps to one path; loadImage yields null for a missing resource, and any
	 * other kind returns null.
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
		Class superclass = this.beanClass.getSuperclass();
		try {
		// Chains the superclass's full introspection so inherited properties, events and methods
		// stay visible; on failure the stack trace is printed and null means no additional info.
		BeanInfo superclassBeanInfo = Introspector.getBeanInfo(superclass);
		return new BeanInfo[] {superclassBeanInfo}; 
		} catch (IntrospectionException ex) {
		ex.printStackTrace();
		return null;
		}
	}

}
