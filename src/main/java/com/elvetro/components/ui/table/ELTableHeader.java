/*
 * Extends the Swing table header so that hit testing and column rectangles account for a
 * horizontal first-column inset taken from the table model and for nested column groups stacked
 * above each column. The table model is cast to ELGroupModel and the column model to
 * ELTableColumnModel, so both must be of those types. Top-level groups are kept in columnGroups,
 * and getColumnGroups(col) finds the chain of groups over a column. getHeaderRect subtracts that
 * chain's heights from the column's rectangle, while getColumnAtPoint and getHeaderRectAtPoint
 * walk the visible columns to find the group or column cell holding a point. Right-to-left
 * orientation mirrors x positions against the table width, and the header also stores the dragged
 * column or group and a sort-button flag.
 */
package com.elvetro.components.ui.table;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ELTableHeader extends JTableHeader {
	/**
	 * Key looked up in UIManager and also returned as the UI class ID, so the look-and-feel
	 * defaults supply the delegate under this name.
	 */
	private final static String UI_CLASS_ID = "BasicELTableHeaderUI";

	/**
	 * Top-level column groups, created on the first addColumnGroup call; while null, every group
	 * lookup here reports no groups.
	 */
	protected Vector columnGroups = null;
	protected int headerHeight;
	protected int headerOffset;
	/**
	 * Holds either a TableColumn or an ELColumnGroup; getDraggedColumns casts anything that is not
	 * a TableColumn to ELColumnGroup.
	 */
	protected Object draggedObject;
	/**
	 * One set reused and cleared by each getDraggedColumns call, so a set already returned changes
	 * on the next call.
	 */
	private HashSet draggedColumnSet = new HashSet();
	private boolean sortButtonsVisible = true;

	/**
	 * @see javax.swing.table.JTableHeader#JTableHeader()
	 */
	public ELTableHeader() {
		this(null);
	}

	/**
	 * @see javax.swing.table.JTableHeader#JTableHeader(TableColumnModel)
	 */
	public ELTableHeader(TableColumnModel cm) {
		super(cm);
	}

	/**
	 * @see javax.swing.table.JTableHeader#getUIClassID()
	 */
	public String getUIClassID() {
		return UI_CLASS_ID;
	}

	/**
	 * @see javax.swing.table.JTableHeader#updateUI()
	 */
	public void updateUI() {
		// Installs the delegate from createUI, then resizes, repaints and invalidates so layout
		// picks up the new delegate's sizes.
		setUI(createUI());

		resizeAndRepaint();
		invalidate();
	}

	/**
	 * Creates a new ComponentUI.
	 * 
	 * @return a new ComponentUI
	 */
	protected ComponentUI createUI() {
		// UIManager.get returns whatever the defaults hold under the ID; the cast expects a
		// ComponentUI instance there.
		ComponentUI ui = (ComponentUI) UIManager.get(UI_CLASS_ID);

		// With no default registered, the delegate class is loaded by name and built with its
		// no-argument constructor; any failure is printed and null is returned, so setUI then
		// receives null.
		if (ui == null) {
			String className = "com.elvetro.components.plaf.basic.BasicELTableHeaderUI";

			try {
				ui = (ComponentUI) Class.forName(className).newInstance();
			} catch (Exception e) {
				System.out.println(e);
			}
		}

		return ui;
	}
    
    /**
     * Handles the first column inset
     * 
     * @param	point 
     * @return	columnIndex
     */
     public int columnAtPoint( Point point ) {    	    
       	// Points are shifted left by the first-column inset before the column model sees them,
       	// because the model's x positions start at zero: inset 20 and point.x 100 give x 80.
       	int x = point.x - ((ELGroupModel)this.getTable().getModel()).getFirstColumnInset();    	    
       	
       	// Right-to-left measures from the table's right edge instead: table width 500, inset 20
       	// and point.x 100 give x 380.
       	if ( !this.getComponentOrientation().isLeftToRight() ) {
       		x = getTableWidth() - point.x - ((ELGroupModel)this.getTable().getModel()).getFirstColumnInset();
       	}
       	
       // getColumnIndexAtX returns -1 when x falls outside every column.
       return( getColumnModel().getColumnIndexAtX( x ) );      
     }
     
    /**
     * Handles the first column inset
     * 
     * @param	columnIndex the column index
     * @return	column location in terms of the JTableHeader
     */
     public Rectangle getHeaderRect( int columnIndex ) {

       Rectangle rectangle = new Rectangle();
       ELTableColumnModel columnModel = (ELTableColumnModel) getColumnModel();

       // Starts at the full header height; the group loop below trims it.
       rectangle.height = getHeight();

       // A negative index yields a zero-width rectangle at the leading edge: x 0 left-to-right, or
       // the table width right-to-left.
       if ( columnIndex < 0 ) {
       	if ( !getComponentOrientation().isLeftToRight() ) {
       		rectangle.x = getTableWidth();
       	}
       } else if ( columnIndex < columnModel.getColumnCount() ) {       	
            // x is the inset plus the widths of visible columns before the index, with hidden
            // columns adding nothing: inset 10, column 0 of width 50 visible and column 1 of width
            // 60 hidden give index 2 an x of 60.
            rectangle.x = ((ELGroupModel)this.getTable().getModel()).getFirstColumnInset();
           
         for ( int index = 0; index < columnIndex; index++ ) {
            if ( columnModel.isVisibleColumn( columnModel.getColumn( index ) ) ) {
                rectangle.x += columnModel.getColumn( index ).getWidth();
            }
         }

         // Mirrors against the table width: width 500, x 60 and a column width of 40 make x 400.
         if ( !getComponentOrientation().isLeftToRight() ) {
            rectangle.x = getTableWidth() - rectangle.x - columnModel.getColumn( columnIndex ).getWidth();
         }

         rectangle.width = columnModel.getColumn( columnIndex ).getWidth();
       } else if ( getComponentOrientation().isLeftToRight() ) {
         // An index past the last column gives a zero-width rectangle at the header's right edge
         // left-to-right, or at x 0 right-to-left.
         rectangle.x = getWidth();
       }

       // Out-of-range indexes have no column and therefore no groups
       if ( columnIndex < 0 || columnIndex >= columnModel.getColumnCount() ) {
         return( rectangle );
       }

       // Null when no group contains the column, which leaves the rectangle at full height.
       Vector colGroups = ( Vector )getColumnGroups( columnModel.getColumn( columnIndex ) );

       if ( colGroups != null ) {
         Hashtable hash = new Hashtable();
         int groupWidth_ = 0;
         int groupHeight_ = 0;
         int groupCount = colGroups.size();

         for ( int i = 0; i < groupCount; i++ ) {
           ELColumnGroup group = ( ELColumnGroup )colGroups.elementAt( i );
           Rectangle groupRect = ( Rectangle )hash.get( group );

           /**
            * CHecks to see if rectanlge has been found
            */
           if ( groupRect == null ) {
             groupRect = new Rectangle();
             Dimension groupSize = group.getSize( getTable() );
             groupRect.width  = groupSize.width - groupWidth_;
 			 groupRect.height = groupSize.height;
			 hash.put( group, groupRect );
           }

           groupHeight_ += groupRect.height;
         }

         // The column's own cell starts below its stacked groups: header height 60 with two groups
         // of height 20 gives y 40 and height 20.
         rectangle.y = groupHeight_;
         rectangle.height -= groupHeight_;
       }

       return( rectangle );
     }
    
    /**
     * Returns the width of the table
     * 
     * @return	width of table
     */
    private int getTableWidth() {
      // Falls back to the header's own width when no table is attached.
      if ( this.table != null ) {
      	return( this.table.getWidth() );
      }
      
      return( super.getWidth() );     
    }

	public void addColumnGroup( ELColumnGroup g ) {

		// The vector is created even when g is null, so after any call getColumnGroups() returns a
		// non-null, possibly empty, vector.
		if ( columnGroups == null ) {
			columnGroups = new Vector();
		}
		if ( g != null ) {
			columnGroups.add( g );
		}
	}

	public Vector getColumnGroups() {

		return columnGroups;
	}

	public Object getDraggedGroupableColumn() {

		return draggedObject;
	}

	public HashSet getDraggedColumns() {

		Object dc = getDraggedGroupableColumn();
		// Cleared first so nothing carries over from an earlier drag; with nothing dragged an
		// empty set comes back.
		draggedColumnSet.clear();

		if ( dc == null ) {
			return draggedColumnSet;
		}

		if ( dc instanceof TableColumn ) {
			draggedColumnSet.add( dc );
		} else {
			// A group is expanded into the columns it covers.
			draggedColumnSet.addAll( ( ( ELColumnGroup )dc ).getGroupColumns( new Vector() ) );
		}
		return draggedColumnSet;
	}

	public boolean isSortButtonsVisible() {

		return sortButtonsVisible;
	}

	public void setSortButtonsVisible( boolean sortButtonsVisible ) {

		this.sortButtonsVisible = sortButtonsVisible;
	}

	public void setDraggedGroupableColumn( Object o ) {

		draggedObject = o;
	}

	public List getColumnGroups( TableColumn col ) {

		// Null both when no groups were added and when no top-level group contains the column.
		if ( columnGroups == null ) {
			return null;
		}

		int cnt = columnGroups.size();

		for ( int i = 0; i < cnt; i++ ) {
			ELColumnGroup g = ( ELColumnGroup )columnGroups.elementAt( i );
			// Each top-level group is asked for its chain of groups leading to col, and the first
			// non-null chain is returned, so a column under two roots reports only the earlier
			// one.
			Vector v_ret = ( Vector )g.getColumnGroups( col, new Vector() );
			if ( v_ret != null ) {
				return v_ret;
			}
		}

		return null;
	}

	public Object getColumnAtPoint( Point point ) {
        
		/**
		 * Gets the column or column group at the point
		 */
		ELTableColumnModel columnModel = ( ELTableColumnModel )getColumnModel();

		// Walks visible columns in model order with one moving rectangle, colRect, and a cache of
		// group rectangles, so each group is placed and tested only at the first visible column it
		// spans; returns the ELColumnGroup or TableColumn holding the point, or null.
		if ( columnModel != null && columnModel.getColumnCount() > 0 ) {

			boolean leftToRight = getComponentOrientation().isLeftToRight();
			int firstIx = 0;
			int lastIx = columnModel.getColumnCount() - 1;
			Dimension tableSize = this.getSize();
			Rectangle colRect = null;
			Hashtable groupRects = new Hashtable();
			boolean leaf = true;

			// Look for the column
			for ( int i = firstIx; i <= lastIx; i++ ) {
				TableColumn col = columnModel.getColumn( i );

				if ( columnModel.isVisibleColumn( col ) ) {
					int yh = 0;
					int width = col.getWidth();
                    
					// Only the first visible column takes its position from getHeaderRect, which
					// already applies the inset and mirroring; later columns are reached by
					// stepping colRect by widths.
					if ( leaf ) {
						leaf = false;

						// Get the bounding rectangle of the column itself.
						colRect = getHeaderRect( i );
					} else if ( !leftToRight ) {
						// Right-to-left steps left by the current column's width before testing:
						// with the first column at x 400, a next column of width 50 starts at 350.
						colRect.x -= width;
					}

					colRect.width = width;

					// Check to see if any of the column group bounding
					//  rectangles contain the Point, and if so return the group
					Vector colGroups = ( Vector )getColumnGroups( col );

					if ( colGroups != null ) {

						int g = colGroups.size();

						for ( int countG = 0; countG < g; countG++ ) {
							ELColumnGroup cg = ( ELColumnGroup )colGroups.elementAt( countG );
							Rectangle groupRect = ( Rectangle )groupRects.get( cg );

							// A cached group was already tested at an earlier column and is not
							// tested again, but its height still pushes this column's cell down.
							if ( groupRect == null ) {
								groupRect = new Rectangle( colRect );
								Dimension gSize = cg.getSize( getTable() );
								groupRect.width = gSize.width;
								groupRect.height = gSize.height;
								groupRect.y = yh;

								// Right-to-left aligns the group to the right edge of the column
								// where it first appears, since it extends leftward over later
								// columns.
								if ( !leftToRight ) {
									groupRect.x = colRect.x + colRect.width - gSize.width;
								}

								groupRects.put( cg, groupRect );

								if ( groupRect.contains( point ) ) {
									return( cg );
								}
							}

							yh += groupRect.height;
						}
					}

					// The column cell fills the header from below its groups to the bottom edge.
					colRect.height = tableSize.height - yh;
					colRect.y = yh;

					if ( colRect.contains( point ) ) {
						return( columnModel.getColumn( i ) );
					} else if ( leftToRight ) {
						colRect.x += width;
					}
				}
			}
		}

		return( null );
	}
    
    /**
     * Returns the header rectangle of the column or column group at the point
     * 
     * @param	point the point in terms of the JTableHeader
     * @return	the header rectangle at the point, or null
     */
    public Rectangle getHeaderRectAtPoint( Point point ) {
        
        // Same walk as getColumnAtPoint, but returns the matching rectangle, newly built in this
        // call, instead of the group or column.
        ELTableColumnModel columnModel = ( ELTableColumnModel )getColumnModel();
        
        if ( columnModel != null && columnModel.getColumnCount() > 0 ) {
        
            boolean leftToRight = getComponentOrientation().isLeftToRight();
            int firstIx = 0;
            int lastIx = columnModel.getColumnCount() - 1;
            Dimension tableSize = this.getSize();
            Rectangle colRect = null;
            Hashtable groupRects = new Hashtable();
            boolean leaf = true;
            
            // Look for the column
            for ( int i = firstIx; i <= lastIx; i++ ) {
                TableColumn col = columnModel.getColumn( i );
                
                if ( columnModel.isVisibleColumn( col ) ) {
                    int yh = 0;
                    int width = col.getWidth();
                                        
                    if ( leaf ) {
                        leaf = false;
                        
                        // Get the bounding rectangle of the column itself.
                        colRect = getHeaderRect( i );
                    } else if ( !leftToRight ) {
                        colRect.x -= width;
                    }
                    
                    colRect.width = width;
                    
                    // Check to see if any of the column group bounding 
                    //  rectangles contain the Point, and if so return the group
                    Vector colGroups = ( Vector )getColumnGroups( col );
                    
                    if ( colGroups != null ) {
                        
                        int g = colGroups.size();
                        
                        for ( int countG = 0; countG < g; countG++ ) {
                            ELColumnGroup cg = ( ELColumnGroup )colGroups.elementAt( countG );
                            Rectangle groupRect = ( Rectangle )groupRects.get( cg );
                            
                            if ( groupRect == null ) {
                                groupRect = new Rectangle( colRect );
                                Dimension gSize = cg.getSize( getTable() );
                                groupRect.width = gSize.width;
                                groupRect.height = gSize.height;
                                groupRect.y = yh;
                                
                                if ( !leftToRight ) {
                                    groupRect.x = colRect.x + colRect.width - gSize.width;
                                }
                                
                                groupRects.put( cg, groupRect );
                                
                                if ( groupRect.contains( point ) ) {
                                    return( groupRect );
                                }
                            }
                            
                            yh += groupRect.height;
                        }
                    }
                    
                    colRect.height = tableSize.height - yh;
                    colRect.y = yh;
                    
                    if ( colRect.contains( point ) ) {
                        return( colRect );
                    } else if ( leftToRight ) {
                        colRect.x += width;
                    }
                }
            }
        }
        
        return( null );
    }

	public ELColumnGroup getTopColumnGroup( Object nodeObject ) {

		if ( columnGroups == null ) {
			return null;
		}

		// Delegates to each top-level group in order and returns the first non-null answer, or
		// null when none match or no groups exist.
		for ( int i = 0; i < columnGroups.size(); i++ ) {

			ELColumnGroup g = ( ELColumnGroup )columnGroups.elementAt( i );
			ELColumnGroup v_ret = g.getTopColumnGroup( nodeObject );

			if ( v_ret != null ) {
				return v_ret;
			}
		}

		return null;
	}
}
