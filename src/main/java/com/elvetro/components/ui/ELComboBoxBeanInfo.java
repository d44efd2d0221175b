/*
 * Supplies JavaBeans metadata for ELComboBox. The bean class is loaded once and kept in a static
 * field, and from it the methods build a bean descriptor, nine read-write property descriptors,
 * icons for four size and color combinations, and the superclass's BeanInfo. The Introspector
 * creates this class and then queries it, so each answer depends on beanClass having been set in
 * the constructor. Introspection failures are logged to standard error and reported as null.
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
 * BeanInfo for ELComboBox
 */
public class ELComboBoxBeanInfo extends SimpleBeanInfo
{
	/**
	 * Bean class shared by every descriptor below; assigned in the constructor and not changed
	 * afterwards.
	 */
	Class beanClass = null;
	/**
	 * Static cache of the loaded class, shared by all instances, so later instances skip
	 * Class.forName.
	 */
	static Class cachedClass = null;

	public ELComboBoxBeanInfo()
	{
		Class clazz = cachedClass;

		if ( clazz == null )
		{
			try
			{
				clazz = Class.forName ( "com.elvetro.components.ui.ELComboBox" );
			}
			catch ( ClassNotFoundException e )
			{
				// A missing ELComboBox class aborts construction with an unchecked error carrying
				// the original message.
				throw new NoClassDefFoundError ( e.getMessage() );
			}

			cachedClass = clazz;
		}

		beanClass = clazz;

		// Absolute resource paths handed to loadImage, which looks them up on the classpath.
		comboIcon16Path = "/com/elvetro/components/resources/images/combo16.png";
		comboIcon32Path = "/com/elvetro/components/resources/images/combo32.png";
		comboIcon16MonoPath = "/com/elvetro/components/resources/images/combo16mono.png";
		comboIcon32MonoPath = "/com/elvetro/components/resources/images/combo32mono.png";
	}

	/*
	 * BEAN DESCRIPTOR
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor beanDescriptor = new BeanDescriptor ( this.beanClass, null );

		// Marks the combo box as a non-container so design tools do not let components be dropped
		// into it.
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
			// Every property here names both accessor methods, so all nine are read-write. The
			// two-method constructor checks that the named getter and setter exist on beanClass
			// with consistent types and throws IntrospectionException otherwise.
			PropertyDescriptor _columnNames = new PropertyDescriptor ( "columnNames", this.beanClass, "getColumnNames", "setColumnNames" ); // NOI18N
			PropertyDescriptor _columnSearchable = new PropertyDescriptor ( "columnSearchable", this.beanClass, "getColumnSearchable", "setColumnSearchable" ); // NOI18N
			PropertyDescriptor _columnVisible = new PropertyDescriptor ( "columnVisible", this.beanClass, "getColumnVisible", "setColumnVisible" ); // NOI18N
			PropertyDescriptor _pattern = new PropertyDescriptor ( "pattern", this.beanClass, "getPattern", "setPattern" ); // NOI18N
			PropertyDescriptor _popupHeight = new PropertyDescriptor ( "popupHeight", this.beanClass, "getPopupHeight", "setPopupHeight" ); // NOI18N
			PropertyDescriptor _selectedItem = new PropertyDescriptor ( "selectedItem", this.beanClass, "getSelectedItem", "setSelectedItem" ); // NOI18N
			PropertyDescriptor _value = new PropertyDescriptor ( "value", this.beanClass, "getValue", "setValue" ); // NOI18N
			PropertyDescriptor _valueIndex = new PropertyDescriptor ( "valueIndex", this.beanClass, "getValueIndex", "setValueIndex" ); // NOI18N
			PropertyDescriptor _visibleButtonEraseText = new PropertyDescriptor ( "visibleButtonEraseText", this.beanClass, "isVisibleButtonEraseText", "setVisibleButtonEraseText" ); // NOI18N

			return new PropertyDescriptor[] { _columnNames, _columnSearchable, _columnVisible, _pattern, _popupHeight, _selectedItem, _value, _valueIndex,
								_visibleButtonEraseText };
		}
		catch ( IntrospectionException e )
		{
			e.printStackTrace();
		}

		// Null here means the Introspector derives properties by reflection instead, so one bad
		// method name drops the whole explicit list rather than only that property.
		return null;
	}

	String comboIcon16Path;
	String comboIcon32Path;
	String comboIcon16MonoPath;
	String comboIcon32MonoPath;

	/*
	 * ICONS
	 */
	public Image getIcon( int iconKind )
	{
		// The switch maps the four BeanInfo icon constants to their paths; any other kind falls
		// through to the final null.
		switch ( iconKind )
		{
			case BeanInfo.ICON_COLOR_16x16:
				return comboIcon16Path != null ? loadImage ( comboIcon16Path ) : null; // NOI18N

			case BeanInfo.ICON_COLOR_32x32:
				return comboIcon32Path != null ? loadImage ( comboIcon32Path ) : null; // NOI18N

			case BeanInfo.ICON_MONO_16x16:
				return comboIcon16MonoPath != null ? loadImage ( comboIcon16MonoPath ) : null; // NOI18N

			case BeanInfo.ICON_MONO_32x32:
				return comboIcon32MonoPath != null ? loadImage ( comboIcon32MonoPath ) : null; // NOI18N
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
		// The direct superclass is introspected and returned as extra BeanInfo, letting tools see
		// inherited features alongside the ones listed here. If that introspection throws, the
		// trace is printed and null means no additional info.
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
