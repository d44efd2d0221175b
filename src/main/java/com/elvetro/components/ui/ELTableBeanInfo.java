/*
 * Describes the ELTable class to JavaBeans tools. The constructor resolves ELTable through a
 * static cache and records four icon resource paths. getPropertyDescriptors publishes eleven
 * properties with explicit accessor names, some of them read-only or write-only. getIcon loads the
 * image for a requested kind, and getAdditionalBeanInfo adds the introspected info of ELTable's
 * superclass so inherited properties remain available.
 */
package com.elvetro.components.ui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * {@link BeanInfo} for {@link ELTable} swing component.
 *
 */
public class ELTableBeanInfo extends SimpleBeanInfo {
	/**
	 * Resolved ELTable class; it is the target of every descriptor and the starting point for the
	 * superclass lookup.
	 */
	Class beanClass ;
	String icon16Path ;
	String icon32Path ;
	String monoIcon16Path ;
	String monoIcon32Path ;
	
	/**
	 * Shared by all instances; once it is set, later constructions skip Class.forName.
	 */
	static Class cachedTableClass = null;

	public ELTableBeanInfo() {	
		Class tableClazz = null;
		if (cachedTableClass != null) {
		tableClazz = cachedTableClass;
		} else {
		// A missing ELTable becomes NoClassDefFoundError, so the BeanInfo can never be built with
		// a null beanClass.
		try { tableClazz = Class.forName("com.elvetro.components.ui.ELTable");
		} catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage());
		}
		cachedTableClass = tableClazz; 
		}
		this.beanClass = tableClazz; 
		this.icon16Path = "/com/elvetro/components/resources/images/table16.png";
		this.icon32Path = "/com/elvetro/components/resources/images/table32.png";
		this.monoIcon16Path = "/com/elvetro/components/resources/images/table16mono.png";
		this.monoIcon32Path = "/com/elvetro/components/resources/images/table32mono.png";
	}

	/**
	 * Each descriptor names its accessors explicitly; if any named method is missing on beanClass,
	 * the IntrospectionException ends the whole method.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try { 
		PropertyDescriptor _groupHeaderRenderer = new PropertyDescriptor("groupHeaderRenderer", this.beanClass, "getGroupHeaderRenderer", "setGroupHeaderRenderer");
		PropertyDescriptor _groupTotalHeaderRenderer = new PropertyDescriptor("groupTotalHeaderRenderer", this.beanClass, "getGroupTotalHeaderRenderer", "setGroupTotalHeaderRenderer");
		PropertyDescriptor _groupTotalRenderer = new PropertyDescriptor("groupTotalRenderer", this.beanClass, "getGroupTotalRenderer", "setGroupTotalRenderer");
		// A null read method makes locale, and model below, write-only to tools, which can set
		// these values but not show the current one.
		PropertyDescriptor _locale = new PropertyDescriptor("locale", this.beanClass, null, "setLocale");
		PropertyDescriptor _model = new PropertyDescriptor("model", this.beanClass, null, "setModel");
		// A null write method makes tableHeight read-only.
		PropertyDescriptor _tableHeight = new PropertyDescriptor("tableHeight", this.beanClass, "getTableHeight", null);
		PropertyDescriptor _tableMenu = new PropertyDescriptor("tableMenu", this.beanClass, "getTableMenu", "setTableMenu");
		PropertyDescriptor _buttonSearchInDBVisible = new PropertyDescriptor("buttonSearchInDBVisible", this.beanClass, "isButtonSearchInDBVisible", "setButtonSearchInDBVisible");
		PropertyDescriptor _RowHeaderVisible = new PropertyDescriptor("RowHeaderVisible", this.beanClass, "isRowHeaderVisible", "setRowHeaderVisible");
		PropertyDescriptor _printHeaderFormat = new PropertyDescriptor("printHeaderFormat", this.beanClass, "getPrintHeaderFormat", "setPrintHeaderFormat");
		PropertyDescriptor _printFooterFormat = new PropertyDescriptor("printFooterFormat", this.beanClass, "getPrintFooterFormat", "setPrintFooterFormat");
		return new PropertyDescriptor[] {
			_groupHeaderRenderer, 
			_groupTotalHeaderRenderer, 
			_groupTotalRenderer, 
			_locale, 
			_model, 
			_tableHeight, 
			_tableMenu, 
			_buttonSearchInDBVisible, 
			_RowHeaderVisible, 
			_printHeaderFormat, 
			_printFooterFormat 
		};
		} catch (IntrospectionException ex) {
		ex.printStackTrace();
		// Returning null lets the introspector fall back to automatic analysis of the class.
		return null;
		}
	}

	/**
	 * A missing resource and an unknown iconKind both give null.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
		case ICON_COLOR_16x16:
		return (this.icon16Path != null) ? loadImage(this.icon16Path) : null;
		case ICON_COLOR_32x32:
		return (this.icon32Path != null) ? loadImage(this.icon32Path) : null;
		case ICON_MONO_16x16:
		return (this.monoIcon16Path != null) ? loadImage(this.monoIcon16Path) : null;
		case ICON_MONO_32x32:
		return (this.monoIcon32Path != null) ? loadImage(this.monoIcon32Path) : null;
		}
		return null;
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		Class superclass = this.beanClass.getSuperclass();
		try {
		// The superclass BeanInfo supplies inherited properties, and the descriptors from this
		// class take precedence where the two overlap.
		BeanInfo superclassBeanInfo = Introspector.getBeanInfo(superclass);
		return new BeanInfo[] {superclassBeanInfo}; 
		} catch (IntrospectionException ex) {
		ex.printStackTrace();
		return null;
		}
	}

}
