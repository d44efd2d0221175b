/*
 * Gives bean tools their view of ELDateField. The constructor loads the component class once into
 * a static cache and records four icon paths. getBeanDescriptor, getPropertyDescriptors, getIcon
 * and getAdditionalBeanInfo then answer from that state whenever the Introspector asks. Eight
 * properties are listed explicitly, the superclass's BeanInfo is appended, and introspection
 * errors are printed and returned as null.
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
 * BeanInfo for ELDateField
 */
public class ELDateFieldBeanInfo extends SimpleBeanInfo
{
	Class beanClass = null;
	/**
	 * Loaded class kept statically; when it is already set, the constructor skips Class.forName.
	 */
	static Class cachedClass = null;

	public ELDateFieldBeanInfo()
	{
		Class clazz = cachedClass;

		if ( clazz == null )
		{
			try
			{
				clazz = Class.forName ( "com.elvetro.components.ui.ELDateField" );
			}
			catch ( ClassNotFoundException e )
			{
				// A Class.forName failure becomes a NoClassDefFoundError, an Error the caller is
				// not forced to catch.
				throw new NoClassDefFoundError ( e.getMessage() );
			}

			cachedClass = clazz;
		}

		beanClass = clazz;

		// Icon resources named by their absolute path, for SimpleBeanInfo.loadImage.
		dateIcon16Path = "/com/elvetro/components/resources/images/dateField16.png";
		dateIcon32Path = "/com/elvetro/components/resources/images/dateField32.png";
		dateIcon16MonoPath = "/com/elvetro/components/resources/images/dateField16mono.png";
		dateIcon32MonoPath = "/com/elvetro/components/resources/images/dateField32mono.png";
	}

	/*
	 * BEAN DESCRIPTOR
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor beanDescriptor = new BeanDescriptor ( this.beanClass, null );
		// The isContainer attribute is false so builders treat the date field as a leaf component.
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
			// Passing null for the getter registers enabled, locale and notEnabledDays as
			// write-only, while textField further down is read-only because its setter is null.
			PropertyDescriptor _enabled = new PropertyDescriptor ( "enabled", this.beanClass, null, "setEnabled" ); // NOI18N
			PropertyDescriptor _locale = new PropertyDescriptor ( "locale", this.beanClass, null, "setLocale" ); // NOI18N
			PropertyDescriptor _notEnabledDays = new PropertyDescriptor ( "notEnabledDays", this.beanClass, null, "setNotEnabledDays" ); // NOI18N
			PropertyDescriptor _pattern = new PropertyDescriptor ( "pattern", this.beanClass, "getPattern", "setPattern" ); // NOI18N
			PropertyDescriptor _popupVisible = new PropertyDescriptor ( "popupVisible", this.beanClass, "isPopupVisible", "setPopupVisible" ); // NOI18N
			PropertyDescriptor _showTimePane = new PropertyDescriptor ( "showTimePane", this.beanClass, "isShowTimePane", "setShowTimePane" ); // NOI18N
			PropertyDescriptor _textField = new PropertyDescriptor ( "textField", this.beanClass, "getTextField", null ); // NOI18N
			PropertyDescriptor _visibleButtonShowPopup = new PropertyDescriptor ( "visibleButtonShowPopup", this.beanClass, "isVisibleButtonShowPopup", "setVisibleButtonShowPopup" ); // NOI18N

			// Any missing method stops construction at that descriptor, so either all eight are
			// returned or none.
			return new PropertyDescriptor[] { _enabled, _locale, _notEnabledDays, _pattern, _popupVisible, _showTimePane, _textField, _visibleButtonShowPopup };
		}
		catch ( IntrospectionException e )
		{
			e.printStackTrace();
		}

		// Null asks the Introspector to analyse beanClass itself.
		return null;
	}

	String dateIcon16Path;
	String dateIcon32Path;
	String dateIcon16MonoPath;
	String dateIcon32MonoPath;

	/*
	 * ICONS
	 */
	public Image getIcon( int iconKind )
	{
		// Each case checks its path for null and then loads it. loadImage yields null for a
		// resource it cannot find, and unrecognised kinds return null after the switch.
		switch ( iconKind )
		{
			case BeanInfo.ICON_COLOR_16x16:
				return dateIcon16Path != null ? loadImage ( dateIcon16Path ) : null; // NOI18N

			case BeanInfo.ICON_COLOR_32x32:
				return dateIcon32Path != null ? loadImage ( dateIcon32Path ) : null; // NOI18N

			case BeanInfo.ICON_MONO_16x16:
				return dateIcon16MonoPath != null ? loadImage ( dateIcon16MonoPath ) : null; // NOI18N

			case BeanInfo.ICON_MONO_32x32:
				return dateIcon32MonoPath != null ? loadImage ( dateIcon32MonoPath ) : null; // NOI18N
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
		// Exposes the superclass's BeanInfo alongside this one so inherited features stay visible
		// in tools, with the descriptors above winning where both describe the same property.
		Class superClass = this.beanClass.getSuperclass();

		try
		{
			BeanInfo superClassBeanInfo = Introspector.getBeanInfo ( superClass );
			return new BeanInfo[] { superClassBeanInfo };
		}
		catch ( IntrospectionException e )
		{
			e.printStackTrace();
		}

		return null;
	}
}
