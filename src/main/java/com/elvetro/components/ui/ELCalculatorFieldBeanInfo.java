/*
 * Describes ELCalculatorField to JavaBeans introspection with eight explicit properties, four
 * classpath icons chosen by icon kind, and the superclass's BeanInfo as additional info to merge.
 */
package com.elvetro.components.ui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo of {@link ELCalculatorField}.<BR><BR>
 *
 *
 */
public class ELCalculatorFieldBeanInfo extends SimpleBeanInfo {

	// Bean descriptor
	Class beanClass = ELCalculatorField.class;
	
	// Bean icons
	String icon16Path = "/com/elvetro/components/resources/images/calculatorField16.png";
	String icon32Path = "/com/elvetro/components/resources/images/calculatorField32.png";
	String monoIcon16Path = "/com/elvetro/components/resources/images/calculatorField16mono.png";
	String monoIcon32Path = "/com/elvetro/components/resources/images/calculatorField32mono.png";
	
	public ELCalculatorFieldBeanInfo() {					
	}

	/**
	 * enabled and locale get a null read-method name, making them write-only here.
	 * ELCalculatorPanel and textField are read-only. One missing accessor makes the whole method
	 * return null.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			PropertyDescriptor _ELCalculatorPanel = new PropertyDescriptor ( "ELCalculatorPanel", beanClass, "getELCalculatorPanel", null );
			PropertyDescriptor _enabled = new PropertyDescriptor ( "enabled", beanClass, null, "setEnabled" );
			PropertyDescriptor _locale = new PropertyDescriptor ( "locale", beanClass, null, "setLocale" );
			// Naming isPopupVisible explicitly lets the boolean property use the is-prefixed
			// getter.
			PropertyDescriptor _popupVisible = new PropertyDescriptor ( "popupVisible", beanClass, "isPopupVisible", "setPopupVisible" );
			PropertyDescriptor _textField = new PropertyDescriptor ( "textField", beanClass, "getTextField", null );
			PropertyDescriptor _toolPanelModel = new PropertyDescriptor ( "toolPanelModel", beanClass, "getToolPanelModel", "setToolPanelModel" );
			PropertyDescriptor _value = new PropertyDescriptor ( "value", beanClass, "getValue", "setValue" );
			PropertyDescriptor _visibleButtonShowPopup = new PropertyDescriptor ( "visibleButtonShowPopup", beanClass, "isVisibleButtonShowPopup", "setVisibleButtonShowPopup" );

			return new PropertyDescriptor[] { 
				_ELCalculatorPanel,
				_enabled, 
				_locale,
				_popupVisible,
				_textField,
				_toolPanelModel,
				_value,
				_visibleButtonShowPopup
			};
		}
		catch( IntrospectionException e ) {
			e.printStackTrace();
			// A null array makes the Introspector derive properties by reflection instead.
			return null;
		}
	}

	/**
	 * Unknown icon kinds, or a path field set to null, produce null, meaning no icon.
	 */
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
	 * Merging the superclass info exposes JComponent's inherited properties next to the eight
	 * listed here.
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
