/*
 * Configures one shared label per call to draw a table column heading, a column group heading or a
 * plain header value. For ELTableColumn and ELColumnGroup values, font and background and
 * foreground gradients come from the value's header attribute, with both background gradient
 * colors lightened when selected. Other values take foreground, background and font from the
 * table's header. The selection flag is kept for paint, which adds a yellow line along the top
 * edge of a selected heading.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 *  Renders both the standard column headings of the JTable and the
 *  column group headings.
 */
public class ELTableHeaderRenderer extends ELLabel implements TableCellRenderer, UIResource {

    /**
     * Set by each getTableCellRendererComponent call and read by paint, so a render call must come
     * before painting for the line to match the cell.
     */
    private boolean selected = false;
    /**
     * Records whether the last value rendered was an ELTableColumn.
     */
    private boolean isColumn = false;
    
    /**
     * Create the heading that is used inside of the JTableHeader
     */
    public ELTableHeaderRenderer() {
        super();
        
        this.setHorizontalAlignment( SwingConstants.CENTER );
        this.setOpaque( true );
    }
    
    /*
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent( JTable jTable, Object obj, boolean isSelected, boolean isFocus, int row, int column ) {
        
        // The same instance is returned for every cell, so each property a branch sets stays until
        // a later call changes it.
        this.selected = isSelected;
        this.isColumn = false;
        
        if ( obj instanceof ELTableColumn ) {
            this.isColumn = true;
            Object value = ((ELTableColumn) obj).getHeaderValue();
            ELLabelAttribute headerLabelAttribute = ((ELTableColumn) obj).getHeaderAttribute();
           
            this.setFont( headerLabelAttribute.getFont() );
            
            // Selection lightens only the two background gradient colors; foreground colors are
            // used as they are.
            if ( isSelected ) {
                this.setBackgroundGradientColor1( lighten( headerLabelAttribute.getBackgroundAttribute().getGradientColor1() ));
                this.setBackgroundGradientColor2( lighten( headerLabelAttribute.getBackgroundAttribute().getGradientColor2() ));
            } else {
                this.setBackgroundGradientColor1( headerLabelAttribute.getBackgroundAttribute().getGradientColor1() );
                this.setBackgroundGradientColor2( headerLabelAttribute.getBackgroundAttribute().getGradientColor2() );
            }
            this.setBackgroundGradientDirection( headerLabelAttribute.getBackgroundAttribute().getGradientDirection() );
            this.setBackgroundNumberOfCycles( headerLabelAttribute.getBackgroundAttribute().getNumberOfCycles() );
            
            this.setForegroundGradientColor1( headerLabelAttribute.getForegroundAttribute().getGradientColor1() );
            this.setForegroundGradientColor2( headerLabelAttribute.getForegroundAttribute().getGradientColor2() );            
            this.setForegroundGradientDirection( headerLabelAttribute.getForegroundAttribute().getGradientDirection() );
            this.setForegroundNumberOfCycles( headerLabelAttribute.getForegroundAttribute().getNumberOfCycles() );

            // A null header value shows as empty text.
            this.setText( ( value == null ) ? "" : value.toString() );
        } else if ( obj instanceof ELColumnGroup ) {
            Object value = ((ELColumnGroup) obj).getHeaderValue();
            ELLabelAttribute headerLabelAttribute = ((ELColumnGroup) obj).getHeaderAttribute();
            
            this.setFont( headerLabelAttribute.getFont() );
            
            if ( isSelected ) {
                this.setBackgroundGradientColor1( lighten( headerLabelAttribute.getBackgroundAttribute().getGradientColor1() ));
                this.setBackgroundGradientColor2( lighten( headerLabelAttribute.getBackgroundAttribute().getGradientColor2() ));
            } else {
                this.setBackgroundGradientColor1( headerLabelAttribute.getBackgroundAttribute().getGradientColor1() );
                this.setBackgroundGradientColor2( headerLabelAttribute.getBackgroundAttribute().getGradientColor2() );
            }
            this.setBackgroundGradientDirection( headerLabelAttribute.getBackgroundAttribute().getGradientDirection() );
            this.setBackgroundNumberOfCycles( headerLabelAttribute.getBackgroundAttribute().getNumberOfCycles() );
            
            this.setForegroundGradientColor1( headerLabelAttribute.getForegroundAttribute().getGradientColor1() );
            this.setForegroundGradientColor2( headerLabelAttribute.getForegroundAttribute().getGradientColor2() );            
            this.setForegroundGradientDirection( headerLabelAttribute.getForegroundAttribute().getGradientDirection() );
            this.setForegroundNumberOfCycles( headerLabelAttribute.getForegroundAttribute().getNumberOfCycles() );

            this.setText( ( value == null ) ? "" : value.toString() );
        } else {
            // Other values take plain foreground, background and font from the table's header when
            // table and header both exist; gradient settings from an earlier call are not touched
            // here.
            if ( jTable != null ) {
                JTableHeader header = jTable.getTableHeader();
                
                if ( header != null ) {
                    this.setForeground( header.getForeground() );
                    this.setBackground( header.getBackground() );
                    this.setFont( header.getFont() );
                }
            }
            
            this.setText( (obj == null) ? "" : obj.toString() );
        }
        
        // The border is read from the look-and-feel defaults on every call, so it follows
        // look-and-feel changes.
        this.setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
        
        return( this );
    }
    
    /**
     * Lighten the color specified and then return the lightened color
     *
     * @return      the lightened color
     */
    private Color lighten( Color color ) {
        
        // A null color passes through as null, so a missing gradient color stays missing.
        if ( color == null ) return( null );
        
        // Each channel rises by 25 and is capped at 255: (240, 100, 0) becomes (255, 125, 25); the
        // new Color is fully opaque, so any alpha is dropped.
        int range = 25;
        
        int r = color.getRed() + range;
        int g = color.getGreen() + range;
        int b = color.getBlue() + range;
        
        r = ( r > 255 ) ? 255 : r;
        g = ( g > 255 ) ? 255 : g;
        b = ( b > 255 ) ? 255 : b;
        
        return( new Color( r, g, b ) );
    }
    
    /**
     * Paint the component
     */
    public void paint( Graphics g ) {
        super.paint( g );
        
        // Selected headings get a yellow line across the top pixel row, drawn after the label so
        // it stays on top.
        if ( this.selected ) {
            g.setColor( Color.yellow );
            g.drawLine( 0, 0, this.getWidth()-1, 0 );
        }
    }
}
