/*
 * Describes ELButton to JavaBeans introspection, as GUI builders use it. It lists sixteen named
 * properties with their accessor methods and picks one of four classpath icons by icon kind. It
 * hands the superclass's BeanInfo back as additional info, so inherited properties are merged in
 * by the Introspector.
 */
package com.elvetro.components.ui;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo of {@link ELButton}.<BR><BR>
 *
 *
 */
public class ELButtonBeanInfo extends SimpleBeanInfo {

	// Bean descriptor
	Class beanClass = ELButton.class;
	
	// Bean icons
	String icon16Path = "/com/elvetro/components/resources/images/button16.png";
	/**
	 * Each path begins with "/", so loadImage resolves it from the classpath root rather than from
	 * this class's package; a missing resource yields a null image.
	 */
	String icon32Path = "/com/elvetro/components/resources/images/button32.png";
	String monoIcon16Path = "/com/elvetro/components/resources/images/button16mono.png";
	String monoIcon32Path = "/com/elvetro/components/resources/images/button32mono.png";
	
	public ELButtonBeanInfo() {					
	}

	/**
	 * Each PropertyDescriptor constructor finds the named getter and setter on ELButton by
	 * reflection. If any one is missing or the types disagree, an IntrospectionException aborts
	 * the whole list. Nothing partial is returned.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			String activeGradientColor1 = "activeGradientColor1";
			String activeGradientColor2 = "activeGradientColor2";
			String animateGradientColor1 = "animateGradientColor1";
			String animateGradientColor2 = "animateGradientColor2";
			String arcX = "arcX";
			String arcY = "arcY";
			String depth = "depth";
			String focusColor = "focusColor";
			String highlightInnerColor = "highlightInnerColor";
			String highlightOuterColor = "highlightOuterColor";
			String innerGradientColor1 = "innerGradientColor1";
			String innerGradientColor2 = "innerGradientColor2";
			String innerInset = "innerInset";
			String shadowInnerColor = "shadowInnerColor";
			String shadowOuterColor = "shadowOuterColor";
			String UIClassID = "UIClassID";
			
			PropertyDescriptor _activeGradientColor1 = new PropertyDescriptor ( activeGradientColor1, beanClass, "getActiveGradientColor1", "setActiveGradientColor1" );
			PropertyDescriptor _activeGradientColor2 = new PropertyDescriptor ( activeGradientColor2, beanClass, "getActiveGradientColor2", "setActiveGradientColor2" );
			PropertyDescriptor _animateGradientColor1 = new PropertyDescriptor ( animateGradientColor1, beanClass, "getAnimateGradientColor1", "setAnimateGradientColor1" );
			PropertyDescriptor _animateGradientColor2 = new PropertyDescriptor ( animateGradientColor2, beanClass, "getAnimateGradientColor2", "setAnimateGradientColor2" );
			PropertyDescriptor _arcX = new PropertyDescriptor ( arcX, beanClass, "getArcX", "setArcX" );
			PropertyDescriptor _arcY = new PropertyDescriptor ( arcY, beanClass, "getArcY", "setArcY" );
			PropertyDescriptor _depth = new PropertyDescriptor ( depth, beanClass, "getDepth", "setDepth" );
			PropertyDescriptor _focusColor = new PropertyDescriptor ( focusColor, beanClass, "getFocusColor", "setFocusColor" );
			PropertyDescriptor _highlightInnerColor = new PropertyDescriptor ( highlightInnerColor, beanClass, "getHighlightInnerColor", "setHighlightInnerColor" );
			PropertyDescriptor _highlightOuterColor = new PropertyDescriptor ( highlightOuterColor, beanClass, "getHighlightOuterColor", "setHighlightOuterColor" );
			PropertyDescriptor _innerGradientColor1 = new PropertyDescriptor ( innerGradientColor1, beanClass, "getInnerGradientColor1", "setInnerGradientColor1" );
			PropertyDescriptor _innerGradientColor2 = new PropertyDescriptor ( innerGradientColor2, beanClass, "getInnerGradientColor2", "setInnerGradientColor2" );
			PropertyDescriptor _innerInset = new PropertyDescriptor ( innerInset, beanClass, "getInnerInset", "setInnerInset" );
			PropertyDescriptor _shadowInnerColor = new PropertyDescriptor ( shadowInnerColor, beanClass, "getShadowInnerColor", "setShadowInnerColor" );
			PropertyDescriptor _shadowOuterColor = new PropertyDescriptor ( shadowOuterColor, beanClass, "getShadowOuterColor", "setShadowOuterColor" );
			// The null write-method name makes UIClassID read-only, so tools can show it but never
			// set it.
			PropertyDescriptor _UIClassID = new PropertyDescriptor ( UIClassID, beanClass, "getUIClassID", null );
			
			// Only these sixteen are reported for ELButton itself; properties of its ancestors
			// arrive through getAdditionalBeanInfo instead.
			return new PropertyDescriptor[] { 
				_activeGradientColor1,
				_activeGradientColor2, 
				_animateGradientColor1,
				_animateGradientColor2,
				_arcX,
				_arcY,
				_depth,
				_focusColor,
				_highlightInnerColor,
				_highlightOuterColor,
				_innerGradientColor1,
				_innerGradientColor2,
				_innerInset,
				_shadowInnerColor,
				_shadowOuterColor,
				_UIClassID
			};
		}
		catch( IntrospectionException e ) {
			e.printStackTrace();
			// Under the BeanInfo contract, a null array tells the Introspector to fall back to
			// automatic reflection-based discovery of properties.
			return null;
		}
	}

	/**
	 * Maps the four standard icon kinds to their paths. Any other kind, or a field set to null,
	 * yields null, which tools treat as having no icon.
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
	 * The Introspector merges the returned infos with this one, and the explicit descriptors above
	 * take precedence over those from the superclass.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		Class superClass = beanClass.getSuperclass ();
		try {
			// getBeanInfo analyses the superclass together with its own ancestors, so one entry
			// covers the whole inherited chain.
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superClass);
			return new BeanInfo[] { superBeanInfo };
		}
		catch ( IntrospectionException e ) {
			e.printStackTrace();
			// Returning null means no additional info, so inherited properties are then not merged
			// from the superclass.
			return null;
		}
	}
}
