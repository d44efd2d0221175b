/*
 * Describes the ELDateFieldSQL component to bean builder tools. The constructor resolves the bean
 * class once into a static cache. The other methods then present it as a non-container with a
 * single "value" property, pull in the superclass's bean info for inherited features, and load
 * palette icons by size and colour.
 */
package com.elvetro.components.ui;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ELDateFieldSQLBeanInfo extends SimpleBeanInfo {
	Class beanClass;
	String color16Path = "/com/elvetro/components/resources/images/dateFieldSQL16.png";
	String color32Path = "/com/elvetro/components/resources/images/dateFieldSQL32.png";
	String mono16Path = "/com/elvetro/components/resources/images/dateFieldSQL16mono.png";
	String mono32Path = "/com/elvetro/components/resources/images/dateFieldSQL32mono.png";

	public BeanDescriptor getBeanDescriptor() {
		// Builders that read "isContainer" will not let other components be dropped into the
		// field.
		BeanDescriptor descriptor = new BeanDescriptor(beanClass, null);
		descriptor.setValue("isContainer", Boolean.FALSE);
		return descriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Returning null from the catch tells the Introspector to fall back to plain
			// reflection.
			PropertyDescriptor value = new PropertyDescriptor("value", beanClass, "getValue", "setValue");
			return new PropertyDescriptor[] { value };
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Unknown icon kinds give null, and loadImage resolves the absolute paths on the classpath.
	 */
	public Image getIcon(int iconType) {
		if (iconType == BeanInfo.ICON_COLOR_16x16) {
			return color16Path != null ? loadImage(color16Path) : null;
		} else if (iconType == BeanInfo.ICON_COLOR_32x32) {
			return color32Path != null ? loadImage(color32Path) : null;
		} else if (iconType == BeanInfo.ICON_MONO_16x16) {
			return mono16Path != null ? loadImage(mono16Path) : null;
		} else if (iconType == BeanInfo.ICON_MONO_32x32) {
			return mono32Path != null ? loadImage(mono32Path) : null;
		} else {
			return null;
		}
	}

	static Class cachedClass; // A cached copy of the bean's class.

	public ELDateFieldSQLBeanInfo() {
		Class c = cachedClass;
		if (c == null) {
			try {
				// This runs only on the first construction; a missing class surfaces as
				// NoClassDefFoundError.
				c = Class.forName("com.elvetro.components.ui.ELDateFieldSQL");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = c;
		}
		beanClass = c;
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		// The superclass's bean info makes inherited properties appear beside the single declared
		// one.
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
