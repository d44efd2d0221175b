/*
 * Describes ELCalculatorPanel to JavaBeans introspection: three color and font properties, four
 * classpath icons, and the superclass's BeanInfo for inherited properties.
 */
package com.elvetro.components.ui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo of {@link ELCalculatorPanel}.<BR><BR>
 *
 *
 */
public class ELCalculatorPanelBeanInfo extends SimpleBeanInfo {

	// Bean descriptor
	Class beanClass = ELCalculatorPanel.class;
	
	// Bean icons
	String icon16Path = "/com/elvetro/components/resources/images/calculatorPanel16.png";
	String icon32Path = "/com/elvetro/components/resources/images/calculatorPanel32.png";
	String monoIcon16Path = "/com/elvetro/components/resources/images/calculatorPanel16mono.png";
	String monoIcon32Path = "/com/elvetro/components/resources/images/calculatorPanel32mono.png";
	
	public ELCalculatorPanelBeanInfo() {					
	}

	/**
	 * Every descriptor names both a getter and a setter, so all three properties are read-write.
	 * If any accessor is missing, the whole list is abandoned.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor _buttonsFont = new PropertyDescriptor ( "buttonsFont", beanClass, "getButtonsFont", "setButtonsFont" );
			PropertyDescriptor _digitButtonsColor = new PropertyDescriptor ( "digitButtonsColor", beanClass, "getDigitButtonsColor", "setDigitButtonsColor" );
			PropertyDescriptor _otherButtonsColor = new PropertyDescriptor ( "otherButtonsColor", beanClass, "getOtherButtonsColor", "setOtherButtonsColor" );
			return new PropertyDescriptor[] { 
				_buttonsFont,
				_digitButtonsColor, 
				_otherButtonsColor
			};
		}
		catch( IntrospectionException e ) {
			e.printStackTrace();
			// A null array tells the Introspector to fall back to automatic property discovery.
			return null;
		}
	}

	public Image getIcon(int iconKind) {
		switch ( iconKind ) {
			case BeanInfo.ICON_COLOR_16x16:
				return ( icon16Path!=null ? loadImage(icon16Path) : null );
			case BeanInfo.ICON_COLOR_32x32:
				return ( icon32Path!=null ? loadImage(icon32Path) : null );
			case BeanInfo.ICON_MONO_16x16:
				return ( monoIcon16Path!=null ? loadImage(monoIcon16Path) : null );
			case BeanInfo.ICON_MONO_32x32:
				return ( monoIcon32Path!=null ? loadImage(monoIcon32Path) : null );
		}
		return null;
	}
	
	/**
	 * If introspecting the superclass fails, null is returned and no inherited properties are
	 * merged.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		Class superClass = beanClass.getSuperclass ();
		try {
			return new BeanInfo[] { Introspector.getBeanInfo(superClass) };
		}
		catch ( IntrospectionException e ) {
			e.printStackTrace();
			return null;
		}
	}
}
