/*
 * Describes ELMenu to JavaBeans tools: twenty caption, body and size properties, palette icons and
 * a descriptor marked preferred. The constructor caches the bean class statically and sets the
 * icon paths. getPropertyDescriptors lazily resolves two shared editor classes, one for
 * animationType and one used by both gradient-direction properties. getAdditionalBeanInfo adds the
 * superclass's BeanInfo so inherited features are merged in.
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
 * BeanInfo for ELMenu.
 *
 */
public class ELMenuBeanInfo extends SimpleBeanInfo {
	Class beanClass;
	String icon16Path;
	String icon32Path;
	String icon16MonoPath;
	String icon32MonoPath;

	// The class of our customized property editors

	static Class menuClass;
	/**
	 * Resolved on the first call to getPropertyDescriptors and reused afterwards.
	 */
	static Class animationTypeEditorClass;
	/**
	 * Shared by the body and caption direction descriptors, so the class is loaded at most once.
	 */
	static Class gradientDirectionEditorClass;

	public ELMenuBeanInfo() {
	    Class class_;
	    if ((class_ = menuClass) == null) {
		try {
		    class_ = menuClass = Class.forName("com.elvetro.components.ui.ELMenu");  //$NON-NLS-1$
		} catch (ClassNotFoundException cnf) {
		    throw new NoClassDefFoundError(cnf.getMessage());
		}
	    }
	    beanClass = class_;
		icon16Path = "/com/elvetro/components/resources/images/menu16.png"; //$NON-NLS-1$
		icon32Path = "/com/elvetro/components/resources/images/menu32.png"; //$NON-NLS-1$
		icon16MonoPath = "/com/elvetro/components/resources/images/menu16mono.png"; //$NON-NLS-1$
		icon32MonoPath = "/com/elvetro/components/resources/images/menu32mono.png"; //$NON-NLS-1$
	}

	public BeanDescriptor getBeanDescriptor(){
		BeanDescriptor descriptor = new BeanDescriptor(beanClass, null);
		// Marks ELMenu as a preferred bean, which tools may use to feature it more prominently.
		descriptor.setPreferred(true);

		descriptor.setValue("isContainer",Boolean.FALSE); //$NON-NLS-1$

	return descriptor;
    }

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Uses the naming convention, so ELMenu must have getAnimationType and
			// setAnimationType; otherwise IntrospectionException ends the method with null.
			PropertyDescriptor animationType = new PropertyDescriptor("animationType", beanClass);

			// Set an editor class for the animationType property.
			Class p;
			if ((p = animationTypeEditorClass) == null) {
			    try {
				p = animationTypeEditorClass = Class.forName("com.elvetro.components.ui.ELMenuBeanInfoAnimationTypeEditor");  //$NON-NLS-1$
			    } catch (ClassNotFoundException e) {
				// Thrown as an Error, which the catch of Exception below does not intercept, so it
				// leaves the method.
				throw new NoClassDefFoundError(e.getMessage());
			    }
			}
			animationType.setPropertyEditorClass(p);

			PropertyDescriptor bodyGradientColor1 = new PropertyDescriptor("bodyGradientColor1", beanClass, "getBodyGradientColor1", "setBodyGradientColor1");
			PropertyDescriptor bodyGradientColor2 = new PropertyDescriptor("bodyGradientColor2", beanClass, "getBodyGradientColor2", "setBodyGradientColor2");
			// The descriptor is held in bodyGradientMode but describes the bodyGradientDirection
			// property, found through getBodyGradientDirection and setBodyGradientDirection.
			PropertyDescriptor bodyGradientMode = new PropertyDescriptor("bodyGradientDirection", beanClass);

			// Set an editor class for the bodyGradientDirection property.
			if ((p = gradientDirectionEditorClass) == null) {
			    try {
				p = gradientDirectionEditorClass = Class.forName("com.elvetro.components.ui.ELBeanInfoGradientDirectionEditor");  //$NON-NLS-1$
			    } catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			    }
			}
			bodyGradientMode.setPropertyEditorClass(p);

			// Write-only: a null read method leaves tools able to set the paint but not read it
			// back.
			PropertyDescriptor bodyGradientPaint = new PropertyDescriptor("bodyGradientPaint", beanClass, null, "setBodyGradientPaint");
			PropertyDescriptor bodyNumberOfCycles = new PropertyDescriptor("bodyNumberOfCycles", beanClass, "getBodyNumberOfCycles", "setBodyNumberOfCycles");
			PropertyDescriptor captionAnimated = new PropertyDescriptor("captionAnimated", beanClass, "isCaptionAnimated", "setCaptionAnimated");
			PropertyDescriptor captionGradientColor1 = new PropertyDescriptor("captionGradientColor1", beanClass, "getCaptionGradientColor1", "setCaptionGradientColor1");
			PropertyDescriptor captionGradientColor2 = new PropertyDescriptor("captionGradientColor2", beanClass, "getCaptionGradientColor2", "setCaptionGradientColor2");
			PropertyDescriptor captionGradientMode = new PropertyDescriptor("captionGradientDirection", beanClass);

			// Set an editor class for the captionGradientDirection property.
			if ((p = gradientDirectionEditorClass) == null) {
			    // gradientDirectionEditorClass was filled or the method threw above, so this
			    // lookup is normally skipped.
			    try {
				p = gradientDirectionEditorClass = Class.forName("com.elvetro.components.ui.ELBeanInfoGradientDirectionEditor");  //$NON-NLS-1$
			    } catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			    }
			}
			captionGradientMode.setPropertyEditorClass(p);

			PropertyDescriptor captionGradientPaint = new PropertyDescriptor("captionGradientPaint", beanClass, null, "setCaptionGradientPaint");
			PropertyDescriptor captionNumberOfCycles = new PropertyDescriptor("captionNumberOfCycles", beanClass, "getCaptionNumberOfCycles", "setCaptionNumberOfCycles");
			PropertyDescriptor captionText = new PropertyDescriptor("captionText", beanClass, "getCaptionText", "setCaptionText");
			PropertyDescriptor iconCaption = new PropertyDescriptor("iconCaption", beanClass, "getIconCaption", "setIconCaption");
			PropertyDescriptor labelCaption = new PropertyDescriptor("labelCaption", beanClass, "getLabelCaption", "setLabelCaption");
			// maximumSize, minimumSize and preferredSize are read-only here, so tools show them
			// but can't edit them through these descriptors.
			PropertyDescriptor maximumSize = new PropertyDescriptor("maximumSize", beanClass, "getMaximumSize", null);
			PropertyDescriptor minimumSize = new PropertyDescriptor("minimumSize", beanClass, "getMinimumSize", null);
			PropertyDescriptor opened = new PropertyDescriptor("opened", beanClass, "isOpened", "setOpened");
			PropertyDescriptor preferredSize = new PropertyDescriptor("preferredSize", beanClass, "getPreferredSize", null);
			// Write-only. The menu bar calls setPreferredWidth with its width minus 20 whenever
			// menus are added or resized.
			PropertyDescriptor preferredWidth = new PropertyDescriptor("preferredWidth", beanClass, null, "setPreferredWidth");


			return new PropertyDescriptor[] {
			    animationType,
			    bodyGradientColor1,
			    bodyGradientColor2,
			    bodyGradientMode,
			    bodyGradientPaint,
			    bodyNumberOfCycles,
			    captionAnimated,
			    captionGradientColor1,
			    captionGradientColor2,
			    captionGradientMode,
			    captionGradientPaint,
			    captionNumberOfCycles,
			    captionText,
			    iconCaption,
			    labelCaption,
			    maximumSize,
			    minimumSize,
			    opened,
			    preferredSize,
			    preferredWidth
			};
		} catch (Exception ex) {
			// Any IntrospectionException loses all twenty descriptors at once, and the null return
			// sends the Introspector back to reflection.
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Any iconType other than the four BeanInfo ICON_ constants returns null; loadImage also
	 * returns null when the resource is missing.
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
	    // Returning the superclass's BeanInfo lets inherited properties and events appear
	    // alongside ELMenu's own.
	    BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
	    return new BeanInfo[] { superBeanInfo };
	} catch (IntrospectionException ex) {
	    ex.printStackTrace();
	    return null;
	}
    }
}
