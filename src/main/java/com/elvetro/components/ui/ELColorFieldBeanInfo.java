/*
 * Describes the ELColorField component to JavaBeans tools. The bean class is resolved once and
 * shared through a static field, and the methods then answer the Introspector's queries from it: a
 * bean descriptor, an explicit list of seven properties, four icon resources and the superclass's
 * BeanInfo. Every query reads beanClass, so the constructor must have run first, which the
 * Introspector ensures by instantiating the class. Failures while building descriptors are printed
 * and turned into null results.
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
 * BeanInfo for ELColorField
 */
public class ELColorFieldBeanInfo extends SimpleBeanInfo
{
	/**
	 * Class described by every descriptor; set once in the constructor from cachedClass.
	 */
	Class beanClass = null;
	/**
	 * Shared across instances, so later instances reuse the loaded class and skip Class.forName.
	 */
	static Class cachedClass = null;

	public ELColorFieldBeanInfo()
	{
		Class clazz = cachedClass;

		if ( clazz == null )
		{
			try
			{
				clazz = Class.forName ( "com.elvetro.components.ui.ELColorField" );
			}
			catch ( ClassNotFoundException e )
			{
				// A missing bean class is rethrown as an unchecked error so the constructor needs
				// no throws clause; construction then fails outright.
				throw new NoClassDefFoundError ( e.getMessage() );
			}

			cachedClass = clazz;
		}

		beanClass = clazz;

		// loadImage resolves these absolute paths on the classpath.
		colorIcon16Path = "/com/elvetro/components/resources/images/colorField16.png";
		colorIcon32Path = "/com/elvetro/components/resources/images/colorField32.png";
		colorIcon16MonoPath = "/com/elvetro/components/resources/images/colorField16mono.png";
		colorIcon32MonoPath = "/com/elvetro/components/resources/images/colorField32mono.png";
	}

	/*
	 * BEAN DESCRIPTOR
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor beanDescriptor = new BeanDescriptor ( this.beanClass, null );
		// The isContainer attribute set to false tells builder tools not to offer the field as a
		// container for child components.
		beanDescriptor.setValue ( "isContainer", Boolean.FALSE );

		return beanDescriptor;
	}

	/*
	 * PROPERTY DESCRIPTORS
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// A null read or write method name makes a property write-only or read-only:
			// colorRectangle can only be read, while enabled and locale can only be set. Each
			// constructor throws IntrospectionException if the named method is absent from
			// beanClass.
			PropertyDescriptor _colorRectangle = new PropertyDescriptor ( "colorRectangle", this.beanClass, "getColorRectangle", null ); // NOI18N
			PropertyDescriptor _enabled = new PropertyDescriptor ( "enabled", this.beanClass, null, "setEnabled" ); // NOI18N
			PropertyDescriptor _litePopup = new PropertyDescriptor ( "litePopup", this.beanClass, "isLitePopup", "setLitePopup" ); // NOI18N
			PropertyDescriptor _locale = new PropertyDescriptor ( "locale", this.beanClass, null, "setLocale" ); // NOI18N
			PropertyDescriptor _popupVisible = new PropertyDescriptor ( "popupVisible", this.beanClass, "isPopupVisible", "setPopupVisible" ); // NOI18N
			PropertyDescriptor _value = new PropertyDescriptor ( "value", this.beanClass, "getValue", "setValue" ); // NOI18N
			PropertyDescriptor _visibleButtonShowPopup = new PropertyDescriptor ( "visibleButtonShowPopup", this.beanClass, "isVisibleButtonShowPopup", "setVisibleButtonShowPopup" ); // NOI18N

			return new PropertyDescriptor[] { _colorRectangle, _enabled, _litePopup, _locale, _popupVisible, _value, _visibleButtonShowPopup };
		}
		catch ( IntrospectionException e )
		{
			e.printStackTrace();
		}

		// Returning null tells the Introspector to fall back to automatic analysis of the class's
		// properties.
		return null;
	}

	String colorIcon16Path;
	String colorIcon32Path;
	String colorIcon16MonoPath;
	String colorIcon32MonoPath;

	/*
	 * ICONS
	 */
	public Image getIcon( int iconKind )
	{
		// Unknown icon kinds and any path left null yield no icon; loadImage also returns null
		// when the resource cannot be found.
		switch ( iconKind )
		{
			case BeanInfo.ICON_COLOR_16x16:
				return colorIcon16Path != null ? loadImage ( colorIcon16Path ) : null; // NOI18N

			case BeanInfo.ICON_COLOR_32x32:
				return colorIcon32Path != null ? loadImage ( colorIcon32Path ) : null; // NOI18N

			case BeanInfo.ICON_MONO_16x16:
				return colorIcon16MonoPath != null ? loadImage ( colorIcon16MonoPath ) : null; // NOI18N

			case BeanInfo.ICON_MONO_32x32:
				return colorIcon32MonoPath != null ? loadImage ( colorIcon32MonoPath ) : null; // NOI18N
			default:
				break;
		}

		return null;
	}

	/**
	 * You use this method to provide any other BeanInfo objects explicitly 
	 * representing information about the target JavaBean that can't be found 
	 * probably by introspection. The BeanInfo object that you return will normally 
	 * have been generated using the method call Introspector.getBeanInfo(superClass).
	 */
	public BeanInfo[] getAdditionalBeanInfo()
	{
		// The superclass's BeanInfo is offered as additional information, so properties and events
		// declared there are merged in, with this class's own descriptors taking precedence where
		// both describe the same feature. On failure the method returns null and nothing extra is
		// added.
		Class superClass = this.beanClass.getSuperclass();

		try
		{
			return new BeanInfo[] { Introspector.getBeanInfo ( superClass ) };
		}
		catch ( IntrospectionException e )
		{
			e.printStackTrace();
		}

		return null;
	}
}
