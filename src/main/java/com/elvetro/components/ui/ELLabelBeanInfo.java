/*
 * Describes ELLabel to JavaBeans tools: fourteen gradient and UI properties, palette icons and the
 * superclass's BeanInfo. The constructor caches the bean class in a static field and sets the icon
 * paths. getPropertyDescriptors lazily resolves a shared property editor class for both
 * gradient-direction properties, and getIcon and getAdditionalBeanInfo work the same way as in the
 * other bean infos.
 */
package com.elvetro.components.ui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for ELLabel.
 *
 */
public class ELLabelBeanInfo extends SimpleBeanInfo{
	Class beanClass;
	String icon16Path;
	String icon32Path;
	String icon16MonoPath;
	String icon32MonoPath;

	static Class labelClass;
	/**
	 * Cached on the first call to getPropertyDescriptors and reused by both direction descriptors
	 * and by later calls.
	 */
	static Class gradientDirectionEditorClass;

	public ELLabelBeanInfo() {
	    Class class_;
	    if ((class_ = labelClass) == null) {
		try {
		    class_ = labelClass = Class.forName("com.elvetro.components.ui.ELLabel");  //$NON-NLS-1$
		} catch (ClassNotFoundException cnf) {
		    throw new NoClassDefFoundError(cnf.getMessage());
		}
	    }
	    beanClass = class_;
		icon16Path = "/com/elvetro/components/resources/images/label16.png"; //$NON-NLS-1$
		icon32Path = "/com/elvetro/components/resources/images/label32.png"; //$NON-NLS-1$
		icon16MonoPath = "/com/elvetro/components/resources/images/label16mono.png"; //$NON-NLS-1$
		icon32MonoPath = "/com/elvetro/components/resources/images/label32mono.png"; //$NON-NLS-1$
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// Read-only because ELLabel changes the mode only as a side effect of other setters.
			// For example, setBackgroundGradient with a non-null paint gives 2,
			// setBackgroundPercentCenter(30) gives 1, and setBackgroundNumberOfCycles(2) resets it
			// to 0.
			PropertyDescriptor backgroundGMode = new PropertyDescriptor("backgroundGMode", beanClass, "getBackgroundGMode", null);
			PropertyDescriptor backgroundPaint = new PropertyDescriptor("backgroundGradient", beanClass, "getBackgroundGradient", "setBackgroundGradient");
			PropertyDescriptor backgroundGradientColor1 = new PropertyDescriptor("backgroundGradientColor1", beanClass, "getBackgroundGradientColor1", "setBackgroundGradientColor1");
			PropertyDescriptor backgroundGradientColor2 = new PropertyDescriptor("backgroundGradientColor2", beanClass, "getBackgroundGradientColor2", "setBackgroundGradientColor2");

			// This two-argument form finds getBackgroundGradientDirection and
			// setBackgroundGradientDirection by naming convention. ELLabel's setter ignores values
			// outside DOWN..TOP_RIGHT_TO_BOTTOM_LEFT, so the custom editor is set to keep the
			// choices to the gradient constants.
			PropertyDescriptor backgroundGradientDirection = new PropertyDescriptor("backgroundGradientDirection", beanClass);

			Class p;
			if ((p = gradientDirectionEditorClass) == null) {
			    try {
				p = gradientDirectionEditorClass = Class.forName("com.elvetro.components.ui.ELBeanInfoGradientDirectionEditor");  //$NON-NLS-1$
			    } catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			    }
			}
			backgroundGradientDirection.setPropertyEditorClass(p);

			PropertyDescriptor backgroundNumberOfCycles = new PropertyDescriptor("backgroundNumberOfCycles", beanClass, "getBackgroundNumberOfCycles", "setBackgroundNumberOfCycles");
			PropertyDescriptor backgroundPercentCenter = new PropertyDescriptor("backgroundPercentCenter", beanClass, "getBackgroundPercentCenter", "setBackgroundPercentCenter");
			PropertyDescriptor foregroundGMode = new PropertyDescriptor("foregroundGMode", beanClass, "getForegroundGMode", null);
			PropertyDescriptor foregroundPaint = new PropertyDescriptor("foregroundGradient", beanClass, "getForegroundGradient", "setForegroundGradient");
			PropertyDescriptor foregroundGradientColor1 = new PropertyDescriptor("foregroundGradientColor1", beanClass, "getForegroundGradientColor1", "setForegroundGradientColor1");
			PropertyDescriptor foregroundGradientColor2 = new PropertyDescriptor("foregroundGradientColor2", beanClass, "getForegroundGradientColor2", "setForegroundGradientColor2");
			PropertyDescriptor foregroundGradientDirection = new PropertyDescriptor("foregroundGradientDirection", beanClass);
			// By this point the block above has already filled gradientDirectionEditorClass or
			// thrown, so this check just reuses the cached class.
			if ((p = gradientDirectionEditorClass) == null) {
			    try {
				p = gradientDirectionEditorClass = Class.forName("com.elvetro.components.ui.ELBeanInfoGradientDirectionEditor");  //$NON-NLS-1$
			    } catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			    }
			}
			foregroundGradientDirection.setPropertyEditorClass(p);


			PropertyDescriptor foregroundNumberOfCycles = new PropertyDescriptor("foregroundNumberOfCycles", beanClass, "getForegroundNumberOfCycles", "setForegroundNumberOfCycles");
			// Read-only; ELLabel always returns "ELLabelUI", the key that its updateUI looks up in
			// UIManager.
			PropertyDescriptor UIClassID = new PropertyDescriptor("UIClassID", beanClass, "getUIClassID", null);

			return new PropertyDescriptor[] {
			    backgroundGMode,
			    backgroundPaint,
			    backgroundGradientColor1,
			    backgroundGradientColor2,
			    backgroundGradientDirection,
			    backgroundNumberOfCycles,
			    backgroundPercentCenter,
			    foregroundGMode,
			    foregroundPaint,
			    foregroundGradientColor1,
			    foregroundGradientColor2,
			    foregroundGradientDirection,
			    foregroundNumberOfCycles,
			    UIClassID
			};
		} catch (Exception ex) {
			// Catches only IntrospectionException and other Exceptions; a NoClassDefFoundError
			// from the editor lookup is an Error and propagates out of this method.
			ex.printStackTrace();
			// A null result makes the Introspector fall back to reflection for ELLabel's
			// properties.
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
	    // Lets the Introspector merge the superclass's properties and events with the ones listed
	    // above.
	    BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
	    return new BeanInfo[] { superBeanInfo };
	} catch (IntrospectionException ex) {
	    ex.printStackTrace();
	    return null;
	}
    }
}
