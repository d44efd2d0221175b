package com.elvetro.components.ui.table;

import java.awt.Color;
import java.awt.Font;

/**
 * The print attributes of the table
 */
public class ELTablePrintAttribute {
    
    private boolean openClosedGroups = true;
    
    
    private Font headerFont;
    private Font footerFont;
    
    private Color headerColor;
    private Color footerColor;
    
    /**
     * The default settings
     */    
    public ELTablePrintAttribute() {
        
        this( true, new Font( "Dialog", Font.BOLD, 18 ), new Font( "Dialog", Font.PLAIN, 12 ), 
                Color.black, Color.black );
    }
    
    /**
     * Specifies the print attributes
     *
     * @param   openClosedGroups    if the open/closed group values will be forced
     * @param   headerFont    the header font
     * @param   footerFont    the footer font
     * @param   headerColor the color of the header
     * @param   footerColor the color of the footer
     */
    public ELTablePrintAttribute( boolean openClosedGroups, 
                	Font headerFont, Font footerFont, Color headerColor, Color footerColor ) {
        
        this.openClosedGroups = openClosedGroups;
        this.headerFont       = headerFont;
        this.footerFont       = footerFont;
        this.headerColor      = headerColor;
        this.footerColor      = footerColor;
    }
    
    /**
     * @return if the open/closed group values will be forced
     */
    public boolean isOpenClosedGroups() {
        return( this.openClosedGroups );
    }
    
    /**
     * @return the header font
     */
    public Font getHeaderFont() {
        return( this.headerFont );
    }
    
    /**
     * @return the footer font
     */
    public Font getFooterFont() {
        return( this.footerFont );
    }
    
    /**
     * @return the header color
     */
    public Color getHeaderColor() {
        return( this.headerColor );
    }
    
    /** 
     * @return the footer color
     */
    public Color getFooterColor() {
        return( this.footerColor );
    }
    
    
    
    /**
     * @param   isEnforce   if the group values should be forced
     */
    public void setOpenClosedGroups( boolean isEnforce ) {
        
        this.openClosedGroups = isEnforce;
    }
    
    /** 
     * @param   headerFont  the header font
     */
    public void setHeaderFont( Font headerFont ) {
        
        this.headerFont = headerFont;
    }
    
    /**
     * @param   footerFont  the footer font
     */
    public void setFooterFont( Font footerFont ) {
        this.footerFont = footerFont;
    }
    
    public void setHeaderColor( Color headerColor ) {
        this.headerColor = headerColor;
    }
    
    public void setFooterColor( Color footerColor ) {
        this.footerColor = footerColor;
    }
}
