/*
 * Describes ELMenuBar to JavaBeans tools. The constructor caches the bean class statically and
 * sets the icon paths. getPropertyDescriptors exposes only insetBetweenMenus, and the superclass's
 * BeanInfo, returned by getAdditionalBeanInfo, supplies the inherited panel properties.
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
 * BeanInfo for ELMenuBar.
 *
 */
public class ELMenuBarBeanInfo extends SimpleBeanInfo {

	Class beanClass;
	String icon16Path;
	String icon32Path;
	String icon16MonoPath;
	String icon32MonoPath;

	/**
	 * Filled on the first construction and shared by all later instances.
	 */
	static Class menuBarClass;

	public ELMenuBarBeanInfo() {
	    Class class_;
	    if ((class_ = menuBarClass) == null) {
		try {
		    class_ = menuBarClass = Class.forName("com.elvetro.components.ui.ELMenuBar");  //$NON-NLS-1$
		} catch (ClassNotFoundException cnf) {
		    throw new NoClassDefFoundError(cnf.getMessage());
		}
	    }
	    beanClass = class_;
		icon16Path = "/com/elvetro/components/resources/images/menuBar16.png"; //$NON-NLS-1$
		icon32Path = "/com/elvetro/components/resources/images/menuBar32.png"; //$NON-NLS-1$
		icon16MonoPath = "/com/elvetro/components/resources/images/menuBar16mono.png"; //$NON-NLS-1$
		icon32MonoPath = "/com/elvetro/components/resources/images/menuBar32mono.png"; //$NON-NLS-1$
	}

   public BeanDescriptor getBeanDescriptor(){
	BeanDescriptor descriptor = new BeanDescriptor(beanClass, null);
	// FALSE tells GUI builders not to offer dropping children, even though ELMenuBar adds ELMenu
	// components itself through addMenu.
	descriptor.setValue("isContainer",Boolean.FALSE); //$NON-NLS-1$

	return descriptor;
   }


	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// ELMenuBar's setter stores the inset without checks, and the new value only affects
			// menus added or heights computed afterwards.
			PropertyDescriptor insetBetweenMenus = new PropertyDescriptor("insetBetweenMenus", beanClass, "getInsetBetweenMenus", "setInsetBetweenMenus");

			return new PropertyDescriptor[] {
			    insetBetweenMenus
			};
		} catch (Exception ex) {
			ex.printStackTrace();
			// Null makes the Introspector discover ELMenuBar's properties by reflection instead.
			return null;
		}
	}

	/**
	 * Any iconType other than the four BeanInfo ICON_ constants returns null.
	 */
	public java.awt.Image getIcon(int iconType) {
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16:
				return icon16Path != null ? loadImage(icon16Path) : null;
			case BeanInfo.ICON_COLOR_32x32:
				return icon32Path != null ? loadImage(icon32Path) : null;
			case BeanInfo.ICON_MONO_16x16:
				return icon16MonoPath != null ? loadImage(icon16MonoPath) : null;
			case BeanInfo.ICON_MONO_32x32:
				return icon32MonoPath != null ? loadImage(icon32MonoPath) : null;
		}
		return null;
	}

    public BeanInfo[] getAdditionalBeanInfo() {
	Class superclass = beanClass.getSuperclass();
	try {
	    // Lets the Introspector merge the superclass's features with the single property here.
	    BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
	    return new BeanInfo[] { superBeanInfo };
	} catch (IntrospectionException ex) {
	    ex.printStackTrace();
	    return null;
	}
    }
}
