/*
 * Describes the ELImageField bean to JavaBeans tools: its property list, palette icons and
 * descriptor. The constructor resolves the bean class once into a static cache and sets the four
 * icon resource paths. The other methods read those instance fields, and getAdditionalBeanInfo
 * gives the Introspector the superclass's BeanInfo so inherited features are merged with the six
 * properties listed here.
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
 * BeanInfo for ELImageField.
 *
 */
public class ELImageFieldBeanInfo extends SimpleBeanInfo {
	Class beanClass;
	String icon16Path;
	String icon32Path;
	String icon16MonoPath;
	String icon32MonoPath;

	/**
	 * Shared by all instances and filled by the first constructor call, so later instances skip
	 * the Class.forName lookup.
	 */
	static Class imageFieldClass;

	public ELImageFieldBeanInfo() {
	    Class class_;
	    if ((class_ = imageFieldClass) == null) {
		try {
		    class_ = imageFieldClass = Class.forName("com.elvetro.components.ui.ELImageField");  //$NON-NLS-1$
		} catch (ClassNotFoundException cnf) {
		    // Rethrown as an Error because the constructor declares no checked exceptions.
		    throw new NoClassDefFoundError(cnf.getMessage());
		}
	    }
	    beanClass = class_;
		icon16Path = "/com/elvetro/components/resources/images/imageField16.png"; //$NON-NLS-1$
		icon32Path = "/com/elvetro/components/resources/images/imageField32.png"; //$NON-NLS-1$
		icon16MonoPath = "/com/elvetro/components/resources/images/imageField16mono.png"; //$NON-NLS-1$
		icon32MonoPath = "/com/elvetro/components/resources/images/imageField32mono.png"; //$NON-NLS-1$
	}

    public BeanDescriptor getBeanDescriptor(){
		BeanDescriptor descriptor = new BeanDescriptor(beanClass, null);
		// Feature attribute read by GUI builders; FALSE means the builder should not offer to drop
		// child components into the field.
		descriptor.setValue("isContainer",Boolean.FALSE); //$NON-NLS-1$

	return descriptor;
    }

	/**
	 * Each descriptor names its accessors explicitly, so a missing or mistyped accessor on
	 * ELImageField raises IntrospectionException and the whole list is lost.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor imageBackground = new PropertyDescriptor("imageBackground", beanClass, "getImageBackground", "setImageBackground");

			PropertyDescriptor popupVisible = new PropertyDescriptor("popupVisible", beanClass, "isPopupVisible", "setPopupVisible");

			PropertyDescriptor rotationAngle = new PropertyDescriptor("rotationAngle", beanClass, "getRotationAngle", "setRotationAngle");

			PropertyDescriptor showNewFrameWhenDoubleClicked = new PropertyDescriptor("showNewFrameWhenDoubleClicked", beanClass, "isShowNewFrameWhenDoubleClicked", "setShowNewFrameWhenDoubleClicked");

			PropertyDescriptor toolBarVisible = new PropertyDescriptor("toolBarVisible", beanClass, "isToolBarVisible", "setToolBarVisible");

			PropertyDescriptor zoomPercent = new PropertyDescriptor("zoomPercent", beanClass, "getZoomPercent", "setZoomPercent");


			return new PropertyDescriptor[] {
			    imageBackground,
			    popupVisible,
			    rotationAngle,
			    showNewFrameWhenDoubleClicked,
			    toolBarVisible,
			    zoomPercent
			};
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
			// A null result tells the Introspector to fall back to reflection over the bean's
			// methods.
			return null;
		}
	}

	/**
	 * Any iconKind other than the four BeanInfo ICON_ constants returns null; loadImage also
	 * returns null when the resource can't be loaded.
	 */
	public java.awt.Image getIcon(int iconKind) {
		switch (iconKind) {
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
	    BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
	    return new BeanInfo[] { superBeanInfo };
	} catch (IntrospectionException ex) {
	    ex.printStackTrace();
	    return null;
	}
    }

}
