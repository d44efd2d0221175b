package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELGradientConstants;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
* Summary: TableModel that implements grouping functions<br>
*
* Description: <br>
*
* The ELGroupModel groups the rows of a regular model by a list of
* group columns. It supports grouping, column totals on groups and
* a search mode.
*/
public class ELGroupModel extends DefaultTableModel {

  private Map groupAttributes;
  private int[] groupColumns;
  private ELColumnTotal[] totals;
  private List paintedObjects;
  private RowHeights rowHeights; // manages varying row heights
  private List groupHeaders;
  private List rowPositions;
  private List totalHeaders;
  private List totalPositions;
  private List borderPositions;
  private List[] updatedRows;
  private List insertedRows;
  private List deletedRows;
  private ELGroup rootGroup;
  private int leftInsetBetweenGroupAndSubgroup = 15;
  private Integer insetBetweenGroups = new Integer(3);
  public final static int MODE_NORMAL = 0;
  public final static int MODE_SEARCH = 1;

  private int mode = MODE_NORMAL;
  private int searchPanelHeight = 85;
  private Vector searchConditions;
  private Vector originalDataVector;

  private Vector groupStates; // saves expand/collapse states while re-grouping data

  /**
   * Constructs a default <code>ELGroupModel</code> which is a table
   * of zero columns and rows.
   */
  public ELGroupModel() {
    this(0, 0);
  }

  /**
   * Constructs a ELGroupModel with rowCount and columnCount of nulls.
   *
   * @param rowCount the number of rows the table holds
   * @param columnCount the number of columns the table holds
   * @see #setValueAt
   */
  public ELGroupModel(int rowCount, int columnCount) {
    this(createVector(columnCount), rowCount);
  }

  /**
   * Constructs a ELGroupModel with as many columns as there are elements
   * in <code>columnNames</code> and <code>rowCount</code> of null
   * values.  Each column's name will be taken from the
   * <code>columnNames</code> vector.
   *
   * @param columnNames <code>vector</code> containing the names
   *          of the new columns; if this is
   *          <code>null</code> then the model has no columns
   * @param rowCount the number of rows the table holds
   * @see #setDataVector
   * @see #setValueAt
   */
  public ELGroupModel(Object[] columnNames, int rowCount) {
    this(convertToVector(columnNames), rowCount);
  }

  /**
   * Constructs a ELGroupModel and initializes the table
   * by passing <code>data</code> and <code>columnNames</code>
   * to the <code>setDataVector</code> method.
   *
   * @param data                the data of the table, a <code>Vector</code>
   *                                of <code>Vector</code>s of <code>Object</code>
   *                                values
   * @param columnNames         vector containing the names of the new columns
   * @see #getDataVector
   * @see #setDataVector
   */
  public ELGroupModel(Object[][] data, Object[] columnNames) {
    setDataVector(data, columnNames);
  }

  /**
   * Constructs a ELGroupModel with as many columns as there are elements
   * in <code>columnNames</code> and <code>rowCount</code> of null
   * values.  Each column's name will be taken from the
   * <code>columnNames</code> vector.
   *
   * @param columnNames <code>vector</code> containing the names
   *          of the new columns; if this is
   *          <code>null</code> then the model has no columns
   * @param rowCount the number of rows the table holds
   * @see #setDataVector
   * @see #setValueAt
   */
  public ELGroupModel(Vector columnNames, int rowCount) {
    setDataVector(createVector(rowCount), columnNames);
  }

  /**
   * Constructs a ELGroupModel and initializes the table
   * by passing <code>data</code> and <code>columnNames</code>
   * to the <code>setDataVector</code> method.
   *
   * @param data                the data of the table, a <code>Vector</code>
   *                                of <code>Vector</code>s of <code>Object</code>
   *                                values
   * @param columnNames         vector containing the names of the new columns
   * @see #getDataVector
   * @see #setDataVector
   */
  public ELGroupModel(Vector data, Vector columnNames) {
    setDataVector(data, columnNames);

  }

  private static Vector createVector(int size) {
    Vector newVector = new Vector(size);
    newVector.setSize(size);
    return newVector;
  }

  /**
   * Returns values to paint group objects.
   *@param groupKey - the key under which the attributes are stored
   */
  public ELGroupAttribute getGroupAttribute(int groupKey) {
    Integer groupLevel = new Integer(groupKey);
    if (groupAttributes == null)
      groupAttributes = new HashMap();
    ELGroupAttribute attributeInfo;
    if (groupAttributes.containsKey(groupLevel))
      attributeInfo = (ELGroupAttribute)groupAttributes.get(groupLevel);
    else {
      if (groupKey == 0) {
        attributeInfo = new ELGroupAttribute();
        attributeInfo.setHeaderHeight(0);
        attributeInfo.getTotalHeaderAttribute().getBackgroundAttribute().setGradientColor1(new Color(230, 230, 235));
        attributeInfo.getTotalHeaderAttribute().getBackgroundAttribute().setGradientColor2(Color.white);
        attributeInfo.getTotalHeaderAttribute().getBackgroundAttribute().setGradientDirection(ELGradientConstants.LEFT_TO_RIGHT);
        attributeInfo.getTotalHeaderAttribute().getBackgroundAttribute().setNumberOfCycles(2);
        attributeInfo.getTotalAttribute().getBackgroundAttribute().setGradientColor1(new Color(230, 230, 235));
        attributeInfo.getTotalAttribute().getBackgroundAttribute().setGradientColor2(Color.white);
        attributeInfo.setBorderPainted(false);
      } else
        attributeInfo = new ELGroupAttribute(ELGroupAttribute.SCHEME_GRAY, groupKey);
      groupAttributes.put(groupLevel, attributeInfo);
    }
    return attributeInfo;
  }

  /**
   * Sets values to paint group objects.
   *@param groupKey - the key under which the attributes are stored
   */
  public void setGroupAttribute(int groupKey, ELGroupAttribute groupAttribute) {
    if (groupAttributes == null)
      groupAttributes = new HashMap();
    groupAttributes.put(new Integer(groupKey), groupAttribute);
  }

  /**
   * Gets the totals for each column
   */
  public ELColumnTotal[] getTotals() {
    return totals;
  }

  /**
   * Sets the totals for each column
   */
  public void setTotals(ELColumnTotal[] totals) {
    this.totals = totals;
    getRootGroup().calculateTotals();
    refreshGroupState();
  }

  /**
   * Replaces the data vector and the column identifiers, resets the row
   * heights and regroups the data.
   *
   * @param objectList        the data vector of Vector's to be displayed in the table
   * @param columnIdentifiers the names of the columns
   * @see #getDataVector
   */
  public void setDataVector(Vector objectList, Vector columnIdentifiers) {
    super.setDataVector(objectList, columnIdentifiers);
    rowHeights = new RowHeights();
    organizeGroup();
  }

  /**
   * Returns the class of the root group's value in the given column,
   * or Object if that value is null.
   */
  public Class getColumnClass(int column) {
    Object retVal = getRootGroup().getValue(column);
    if (retVal != null)
      return retVal.getClass();
    else
      return Object.class;
  }

  /**
   * Rebuilds the group hierarchy from the data vector, restores the saved
   * expand/collapse states and recalculates the positions of all objects.
   */
  public void organizeGroup() {
    // groupStates save expand/collapse states while re-grouping data
    ELGroup groupObject = getRootGroup();
    groupObject.setSubGroups(null);
    groupObject.setData(getDataVector());
    buildGroups(0, groupObject);
    restoreGroupStates(groupObject, groupStates);
    groupStates = null;
    refreshGroupState();
  }

  private void collectGroupStates(ELGroup groupObject, Vector groupStates) {
    GroupState state = new GroupState(groupObject.isOpened(), groupObject.getGroupColumn(), groupObject.getValue(groupObject.getGroupColumn()));
    groupStates.add(state);
    List subgroups = groupObject.getSubGroups();
    if (subgroups != null) {
      ListIterator li = subgroups.listIterator();
      ELGroup subgroup;
      while (li.hasNext()) {
        subgroup = (ELGroup)li.next();
        collectGroupStates(subgroup, state.subStates);
      }
    } else
      return;
  }

  private void restoreGroupStates(ELGroup groupObject, Vector groupStates) {
    if (groupStates == null)
      return;
    Vector subStates = null;
    for (int i = 0; i < groupStates.size(); i++) {
      GroupState groupState = (GroupState)groupStates.get(i);
      if (groupObject.getGroupColumn() == groupState.groupColumn && valuesEqual(groupObject.getValue(groupObject.getGroupColumn()), groupState.value)) {
        groupObject.setOpened(groupState.opened);
        subStates = groupState.subStates;
      }
    }
    List subgroups = groupObject.getSubGroups();
    if (subgroups != null) {
      ListIterator li = subgroups.listIterator();
      ELGroup subgroup;
      while (li.hasNext()) {
        subgroup = (ELGroup)li.next();
        restoreGroupStates(subgroup, subStates);
      }
    } else
      return;
  }

  private boolean valuesEqual(Object value1, Object value2) {
    if (value2 == null && value1 == null)
      return true;
    if (value2 == null || value1 == null)
      return false;
    if (value1 instanceof Boolean && value2 instanceof Boolean) {
      if (((Boolean)value1).booleanValue() == ((Boolean)value2).booleanValue()) {
        return true;
      } else {
        return false;
      }
    } else if (value1.getClass().getName().compareTo(value2.getClass().getName()) != 0) {
      return false;
    } else if (!(value1 instanceof Comparable)) {
      return false;
    } else if (!(value2 instanceof Comparable)) {
      return false;
    } else if (((Comparable)value1).compareTo(value2) == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Re-calculates the list of positions (in pixels) of all objects: group headers,
   * rows, total headers and total elements. Then you can paint only
   * the visible elements in the screen using the group hierarchy. You have to
   * call this method when you change the group attributes.
   *
   */
  public void refreshGroupState() {
    if (groupHeaders == null) {
      groupHeaders = new Vector();
    }
    if (rowPositions == null) {
      rowPositions = new Vector();
    }
    if (totalHeaders == null) {
      totalHeaders = new Vector();
    }
    if (totalPositions == null) {
      totalPositions = new Vector();
    }
    if (borderPositions == null) {
      borderPositions = new Vector();
    }
    groupHeaders.clear();
    rowPositions.clear();
    totalHeaders.clear();
    totalPositions.clear();
    borderPositions.clear();
    if (getDataVector() == null || getDataVector().size() == 0)
      return;
    layoutGroup(getRootGroup(), (mode == MODE_NORMAL ? 0 : searchPanelHeight), 0);
  }

  /**
   * Sets the height for one row in the table.
   */
  public void setRowHeight(int rowIndex, int newHeight) {
    rowHeights.putRowHeight(newHeight, getDataVector().get(rowIndex));
    refreshGroupState();
  }

  /**
   * Sets all heights in the table.
   */
  public void setRowHeights(int newHeight) {
    rowHeights.setDefaultHeight(newHeight);
    refreshGroupState();
  }

  /**   * Sets the heights for some rows in the table.
   */
  public void setRowHeights(int newHeight, int[] rows) {
    Vector dataVector = getDataVector();
    for (int i = 0; rows != null && i < rows.length; i++) {
      rowHeights.putRowHeight(newHeight, dataVector.get(rows[i]));
    }
    refreshGroupState();
  }

  /**
   * @param level - index indicating the group column depth
   * @param parent - the parent group
   */
  private void buildGroups(int level, ELGroup parent) {
    List subGroupRows;
    ELGroup subGroup;
    boolean first = true;
    int start = -999;
    Vector result = new Vector();
    Object value;
    Object oldValue = "-0234750 Null value";
    
    if (groupColumns == null || getDataVector() == null || getDataVector().size() == 0) {
      getRootGroup().setSubGroups(null);
      getRootGroup().setData(getDataVector());
      return;
    }

    if (level == groupColumns.length)
      return;

    // sort the rows by the group column
    sortRows(parent.getData(), groupColumns[level], true);

    boolean isDifferent;
    for (int row = 0; row < parent.getData().size(); row++) {
      value = ((Vector)parent.getData().get(row)).get(groupColumns[level]);
      if (value != null || oldValue != null) {
        isDifferent = false;
        if (value == null && oldValue != null) {
          isDifferent = true;
        } else if (value != null && oldValue == null) {
          isDifferent = true;
        } else if (!value.getClass().equals(oldValue.getClass())) {
          isDifferent = true;
        } else if ((value instanceof Boolean)) {
          if (!((Boolean)value).equals(oldValue)) {
            isDifferent = true;
          }
        } else if (!(value instanceof Comparable)) {
          isDifferent = true;
        } else if (((Comparable)value).compareTo(oldValue) != 0) {
          isDifferent = true;
        }
        if (isDifferent) {
          // first record
          if (start == -999) {
            first = false;
            start = row;
            oldValue = value;
          } else { // second, third...n record
            first = false;
            subGroupRows = parent.getData().subList(start, row);
            subGroup = new ELGroup(parent, parent.getLevel() + 1, groupColumns[level], subGroupRows, this);
            // create the leafs below the first level
            if ((level + 1) < groupColumns.length)
              buildGroups((level + 1), subGroup);
            result.add(subGroup);
            first = false;
            oldValue = value;
            start = row;
          }
        }
      }
    }
    if (!first) { // last grupo
      subGroupRows = parent.getData().subList(start, parent.getData().size());
      subGroup = new ELGroup(parent, parent.getLevel() + 1, groupColumns[level], subGroupRows, this);
      // create the leafs below the first level 
      if ((level + 1) < groupColumns.length)
        buildGroups((level + 1), subGroup);
      result.add(subGroup);
    }
    parent.setSubGroups(result);
  }

  /**
   * Sorts the table by the defined totals group fields and the given group
   */
  public void sortGroup(TableColumn column, boolean ascending) {
    sortGroups(getRootGroup(), column.getModelIndex(), ascending);
    refreshGroupState();
  }

  private void sortGroups(ELGroup parent, int column, boolean ascending) {
    // sort the subgroups first, then this level if it is grouped by the column
    List groups = parent.getSubGroups();
    int prevColumn = -10;
    if (groups != null) {
      for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
        ELGroup elGroup = (ELGroup)iterator.next();
        prevColumn = elGroup.getGroupColumn();
        sortGroups(elGroup, column, ascending);
      }
      if (prevColumn == column) {
        sortList(groups, column, ascending);
      }
    } else {
      sortRows(parent.getData(), column, ascending);
    }
  }

  private void sortList(List list, int column, boolean ascending) {
    try {
      Collections.sort(list, new GroupComparator(column, ascending));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void sortRows(List list, int column, boolean ascending) {
    try {
      Collections.sort(list, new RowComparator(column, ascending));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public List groupHeadersToPaint(Point upLeft, Point downRight) {
    return getPaintedPositions(0, upLeft.y, downRight.y, 0);
  }

  public List rowsToPaint(Point upLeft, Point downRight) {
    return getPaintedPositions(1, upLeft.y, downRight.y, 0);
  }

  public List totalHeadersToPaint(Point upLeft, Point downRight) {
    return getPaintedPositions(2, upLeft.y, downRight.y, 0);
  }

  public List totalsToPaint(Point upLeft, Point downRight) {
    return getPaintedPositions(3, upLeft.y, downRight.y, 0);
  }

  public List bordersToPaint(Point upLeft, Point downRight) {
    return getPaintedPositions(4, upLeft.y, downRight.y, 0);
  }

  // returns the positions of the elements of the given kind that overlap the vertical
  // range startPixel..endPixel. dataKind = 0 group, 1 rows, 2 total headers, 3 totals, 4 borders
  private List getPaintedPositions(int dataKind, int startPixel, int endPixel, int startRow) {
    if (paintedObjects == null)
      paintedObjects = new ArrayList(getRowCount());
    paintedObjects.clear();
    List paintings = new Vector();
    switch (dataKind) {
      case 0:
        paintings = groupHeaders;
        break;
      case 1:
        paintings = rowPositions;
        break;
      case 2:
        paintings = totalHeaders;
        break;
      case 3:
        paintings = totalPositions;
        break;
      case 4:
        paintings = borderPositions;
        break;
    }
    ListIterator li = paintings.listIterator();
    ELObjectsPosition item;
    while (li.hasNext()) {
      item = (ELObjectsPosition)li.next();
      if ((item.getY() >= startPixel && item.getY() <= endPixel) || (item.getY() + item.getHeight() >= startPixel && item.getY() + item.getHeight() <= endPixel) || (item.getY() <= startPixel && (item.getY() + item.getHeight()) >= endPixel)) {
        paintedObjects.add(item);
      }
    }
    return paintedObjects;
  }

  /**
   * Returns height of the row element
   */
  public int getRowHeight(Object row) {
    return rowHeights.getRowHeight(row);
  }

  /**
   * Returns the height of the row with the given index
   */
  public int getRowHeight(int row) {
    Object rowObject = getDataVector().get(row);
    ListIterator li = rowPositions.listIterator();
    ELObjectsPosition temp;
    while (li.hasNext()) {
      temp = (ELObjectsPosition)li.next();
      if (temp.getObject() == rowObject) {
        return temp.getHeight();
      }
    }
    return -1;
  }

  /**
   * Returns the position of the row with the given index
   */
  public int getRowPosition(int row) {
    Object rowObject = getDataVector().get(row);
    ListIterator li = rowPositions.listIterator();
    ELObjectsPosition temp;
    while (li.hasNext()) {
      temp = (ELObjectsPosition)li.next();
      if (temp.getObject() == rowObject) {
        return temp.getY();
      }
    }
    return -1;
  }

  /**
   * Returns the row index for the y position in the screen
   */
  public int getRowAtPoint(Point position) {
    int y = position.y;
    Vector dataVector = getDataVector();
    ListIterator li = rowPositions.listIterator();
    ELObjectsPosition temp;
    while (li.hasNext()) {
      temp = (ELObjectsPosition)li.next();
      if (y >= temp.getY() && y <= (temp.getY() + temp.getHeight())) {
        Vector element;
        for (int i = 0; i < dataVector.size(); i++) {
          element = (Vector)dataVector.get(i);
          if (element == temp.getObject()) {
            return i;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Returns ELGroup for the header to which the y coordinate of the mouse in the Point refers
   */
  public ELGroup getGroupForHeaderAtPoint(Point position) {
    int y = position.y;
    ListIterator li = groupHeaders.listIterator();
    ELObjectsPosition temp;
    while (li.hasNext()) {
      temp = (ELObjectsPosition)li.next();
      if (y >= temp.getY() && y <= (temp.getY() + temp.getHeight())) {
        return (ELGroup) temp.getObject();
      }
    }
    return null;
  }

  /**
   * Returns the index of the row object passed in argument
   */
  public int getObjectRow(Object rowComparee) {
    Vector dataVector = getDataVector();
    for (int i = 0; i < dataVector.size(); i++) {
      if (dataVector.get(i) == rowComparee) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the default row height, as set by setRowHeights(int).
   */
  public int getRowHeight() {
    return rowHeights.getDefaultHeight();
  }

  /**
   * @return int
   */
  public int getHeigth() {
    return getRootGroup().getHeight() + (mode == MODE_NORMAL ? 0 : searchPanelHeight);
  }

  /**
   * Records the positions of the borders, headers, rows and totals of the group
   * and its subgroups.
   *
   * @param groupObject ELGroup object
   * @param positionY vertical position in pixels
   * @param startRow index of the first row of the group
   */
  private void layoutGroup(ELGroup groupObject, int positionY, int startRow) {
    borderPositions.add(new ELObjectsPosition(groupObject, positionY, groupObject.getHeight(), -1));
    if (groupObject.getHeaderHeight() > 0) {
      groupHeaders.add(new ELObjectsPosition(groupObject, positionY, groupObject.getHeaderHeight(), -1));
      positionY += groupObject.getHeaderHeight();
    }
    if (groupObject.isOpened()) {
      if (groupObject.getSubGroups() != null) {
        List subgroups = groupObject.getSubGroups();
        ListIterator li = subgroups.listIterator();
        ELGroup subgroup;
        while (li.hasNext()) {
          subgroup = (ELGroup)li.next();
          positionY = positionY + insetBetweenGroups.intValue();
          layoutGroup(subgroup, positionY, startRow);
          positionY = positionY + subgroup.getHeight();
          // count number of data rows in subgroup and add them onto the current row index for the next group
          startRow += subgroup.getData().size();
        }
      } else if (groupObject.getData() != null) { // rows
        positionY++;
        int rowHeight;
        for (Iterator i = groupObject.getData().iterator(); i.hasNext();) {
          Object row = i.next();
          rowHeight = getRowHeight(row);
          rowPositions.add(new ELObjectsPosition(row, positionY, rowHeight, ++startRow));
          positionY += rowHeight;
        }
      }
    } else {
      // if the group is closed then we count the rows anyway to stay in sync with the data model
      startRow += groupObject.getData().size();
    }

    if (totals != null && totals.length > 0) {
      if (groupObject.getTotalHeaderHeight() > 0) {
        totalHeaders.add(new ELObjectsPosition(groupObject, positionY, groupObject.getTotalHeaderHeight(), -1));
        positionY += groupObject.getTotalHeaderHeight();
      }
      if (groupObject.getTotalHeight() > 0) {
        totalPositions.add(new ELObjectsPosition(groupObject, positionY, groupObject.getTotalHeight(), -1));
        positionY += groupObject.getTotalHeight();
      }
    }
  }

  /**
   * Expands all groups.
   */
  public void expandAllGroup() {
    getRootGroup().expandSubGroups();
    refreshGroupState();
  }

  /**
   * Collapses all groups.
   */
  public void collapseAllGroup() {
    getRootGroup().collapseSubGroups();
    refreshGroupState();
  }

  /**
   * Returns the left inset of the first column for the current group depth.
   */
  public int getFirstColumnInset() {
    if (groupColumns != null && groupColumns.length > 1)
      return (groupColumns.length - 1) * leftInsetBetweenGroupAndSubgroup;
    else
      return 0;
  }

  public Integer getInsetBetweenGroups() {
    return insetBetweenGroups;
  }

  public void setInsetBetweenGroups(Integer newInsetBetweenGroups) {
    insetBetweenGroups = newInsetBetweenGroups;
    refreshGroupState();
  }

  public int getLeftInsetBetweenGroupAndSubgroup() {
    return leftInsetBetweenGroupAndSubgroup;
  }

  public void setLeftInsetBetweenGroupAndSubgroup(int newLeftInsetBetweenGroups) {
    this.leftInsetBetweenGroupAndSubgroup = newLeftInsetBetweenGroups;
  }

  /**
   * Gets the groupColumns.
   * @return Returns a int[]
   */
  public int[] getGroupColumns() {
    return groupColumns;
  }

  /**
   * @param groupColumns - columns indices that will be grouped
   */
  public void setGroupColumns(int[] groupColumns) {
    this.groupColumns = groupColumns;
    organizeGroup();
  }

  /**
   * @return model's root group
   */
  public ELGroup getRootGroup() {
    if (rootGroup == null)
      rootGroup = new ELGroup(null, 0, -1, getDataVector(), this);
    return rootGroup;
  }

  /**
   * Returns rows whose contents have been updated by the interactive user.
   * User changes can be saved with saveChanges() or discarded with rollbackChanges() .
   * @return List[] List index 0 returns the modified rows, index 1 returns the copy of the modified rows with the original values
   */
  public List[] getUpdatedRows() {
    if (updatedRows == null)
      updatedRows = new List[] { new Vector(), new Vector()};
    return updatedRows;
  }

  /**
   * Returns new rows inserted by the interactive user.
   * User changes can be saved with saveChanges() or discarded with rollbackChanges().
   * @return List the inserted rows
   */
  public List getInsertedRows() {
    if (insertedRows == null)
      insertedRows = new Vector();
    return insertedRows;
  }

  /**
   * Returns the rows deleted by the user.
   * User changes can be saved with saveChanges() or discarded with rollbackChanges().
   * @return List rows deleted
   */
  public List getDeletedRows() {
    if (deletedRows == null)
      deletedRows = new Vector();
    return deletedRows;
  }

  /**
   * Sets the value in the cell of row aRow and column aColumn.
   * @see ELGroupModel#getUpdatedRows()
   * @param newValue new cell value
   * @param row index in the data vector
   * @param col model's column index, note: every row has the same number of elements as table's columns
   */
  public void setValueAt(Object newValue, int row, int col) {
    Vector modifiedVector = (Vector)getDataVector().get(row);
    int notInserted = 1;
    Vector newRows = (Vector)getInsertedRows();
    for (int i = 0; i < newRows.size(); i++) {
      if (newRows.get(i) == modifiedVector) {
        notInserted = 0;
        break;
      }
    }
    int notUpdated = 1;
    Vector updatedRows = (Vector)getUpdatedRows()[0];
    for (int i = 0; i < updatedRows.size(); i++) {
      if (updatedRows.get(i) == modifiedVector) {
        notUpdated = 0;
        break;
      }
    }
    if (notInserted == 1 && notUpdated == 1) {
      // if the inserted or modified rows contains the row being changed
      // then it does nothing. If it does not exist, then add it to the buffer of changed rows.
      getUpdatedRows()[0].add(modifiedVector);
      getUpdatedRows()[1].add(modifiedVector.clone());
    }
    super.setValueAt(newValue, row, col);
  }

  /**
   * Inserts a row into the group model and store it into the insert buffer.
   * The expand/collapse states are saved before the row is inserted.
   */
  public void insertRow(int row, Vector rowData) {
    getInsertedRows().add(rowData);
    groupStates = new Vector();
    collectGroupStates(getRootGroup(), groupStates);
    super.insertRow(row, rowData);
  }

  /**
   * Removes a row from the group model and store in the delete buffer.
   *
   */
  public void removeRow(int row) {
    getDeletedRows().add(getDataVector().get(row));
    groupStates = new Vector();
    collectGroupStates(getRootGroup(), groupStates);
    super.removeRow(row);
  }

  /**
   * Accepts the user modifications, inserts and deletes by clearing the change buffers.
   */
  public void saveChanges() {
    clearChangeBuffer();
  }

  /**
   * Reverse user modifications, inserts and deletes.
   */
  public void rollbackChanges() {
    int pos = -1;
    Vector insertedRow;
    Vector deletedRows = (Vector)getDeletedRows();
    for (int i = 0; i < deletedRows.size(); i++) {
      super.insertRow(0, (Vector)deletedRows.get(i));
    }
    Vector insertedRows = (Vector)getInsertedRows();
    for (int i = 0; i < insertedRows.size(); i++) {
      insertedRow = (Vector)insertedRows.get(i);
      pos = getObjectRow(insertedRow);
      super.removeRow(pos);
    }
    Vector updatedRows = (Vector)getUpdatedRows()[0];
    Vector updatedRowsClone = (Vector)getUpdatedRows()[1];
    int k = -1;
    Vector row, updatedRow, originalRow;
    for (int i = 0; i < updatedRows.size(); i++) {
      updatedRow = (Vector)updatedRows.get(i);
      originalRow = (Vector)updatedRowsClone.get(i);
      k = getObjectRow(updatedRow);
      if (k > -1) {
        row = (Vector)getDataVector().get(k);
        for (int j = 0; j < row.size(); j++) {
          row.set(j, originalRow.get(j));
        }
      }
    }
    clearChangeBuffer();
    organizeGroup();
    fireTableDataChanged();

  }

  /**
   * Clears all the change buffers in the model.
   */
  public void clearChangeBuffer() {
    getUpdatedRows()[0].clear();
    getUpdatedRows()[1].clear();
    getInsertedRows().clear();
    getDeletedRows().clear();
  }

  /**
   * If all change buffers are empty (no insert, update or delete) then returns true.
   * @return boolean
   */
  public boolean isChangeBufferEmpty() {
    if (getUpdatedRows()[0].size() == 0 && getUpdatedRows()[1].size() == 0 && getInsertedRows().size() == 0 && getDeletedRows().size() == 0)
      return true;
    else
      return false;
  }

  /**
   * Returns the default value for inserting into the table.
   * @param pos column index
   */
  public Object getDefaultValue(int pos) {
    return null;
  }

  /**
   * @return int
   */
  public int getSearchPanelHeight() {
    return searchPanelHeight;
  }

  /**
   * @return int
   */
  public int getMode() {
    return mode;
  }

  /**
   * Sets the view mode.
   * @param newMode ELGroupModel.MODE_SEARCH|ELGroupModel.MODE_NORMAL
   */
  public void setMode(int newMode) {
    if (newMode != ELGroupModel.MODE_NORMAL && newMode != ELGroupModel.MODE_SEARCH)
      throw new IllegalArgumentException("Mode: " + newMode + " Must be MODE_NORMAL or MODE_SEARCH");
    if (mode != newMode) {
      mode = newMode;
      if (mode == MODE_SEARCH) {
        originalDataVector = (Vector)getDataVector().clone();
      } else {
        dataVector = originalDataVector;
        originalDataVector = null;
        rootGroup = null;
        organizeGroup();
      }
      refreshGroupState();
      fireTableDataChanged();
    }
  }

  /**
   * Returns one search condition per column, creating them on first use.
   */
  public Vector getSearchConditions() {
    if (searchConditions == null) {
      int colCount = getColumnCount();
      searchConditions = new Vector(colCount);
      for (int i = 0; i < colCount; i++) {
        searchConditions.add(new ELTableSearchCondition());
      }
    }
    return searchConditions;
  }

  /**
   * Discards the search conditions.
   */
  public void clearSearchConditions() {
    searchConditions = null;
  }

  /**
   * Switches to search mode and shows only the original rows that match all valid search conditions.
   */
  public void search() {
    if (mode != MODE_SEARCH)
      setMode(MODE_SEARCH);
    Vector dataVector = (Vector)originalDataVector.clone();
    Vector conditions = getSearchConditions();
    for (int i = 0; i < conditions.size(); i++) {
      filterRows(dataVector, (ELTableSearchCondition)conditions.get(i), i);
    }
    this.dataVector = dataVector;
    rootGroup = null;
    organizeGroup();
    fireTableDataChanged();
  }

  public void searchInDB() {
  }

  private void filterRows(Vector dataVector, ELTableSearchCondition condition, int column) {
    if (!condition.isValid())
      return;
    Vector row;
    for (int i = 0; i < dataVector.size(); i++) {
      row = (Vector)dataVector.get(i);
      if (!condition.isValidValue(row.get(column))) {
        dataVector.remove(i);
        i--;
      }
    }
  }

  /**
   * Group state model
   */
  private class GroupState {

    boolean opened;
    int groupColumn;
    Object value;
    Vector subStates = new Vector(); // the states of the sub-groups

    public GroupState(boolean opened, int groupColumn, Object value) {
      this.opened = opened;
      this.groupColumn = groupColumn;
      this.value = value;
    }
  }

  class GroupComparator implements Comparator {

    private int column;
    private boolean ascending;

    public GroupComparator(int column, boolean ascending) {
      this.column = column;
      this.ascending = ascending;
    }

    // compares p1 and p2
    @Override
    public int compare(Object p1, Object p2) {
      if (p2 == null && p1 == null)
        return 0;
      else if (p2 == null)
        return applyOrder(-1);
      else if (p1 == null)
        return applyOrder(1);
      Object p1Value = ((ELGroup)p1).getValue(column);
      Object p2Value = ((ELGroup)p2).getValue(column);
      if (p2Value == null && p1Value == null)
        return 0;
      else if (p2Value == null)
        return applyOrder(-1);
      else if (p1Value == null)
        return applyOrder(1);

      if ((p1Value instanceof Boolean) && (p2Value instanceof Boolean)) {
        if (((Boolean)p1Value).booleanValue() == ((Boolean)p2Value).booleanValue())
          return 0 * applyOrder(1);
        else if (((Boolean)p1Value).booleanValue())
          return 1 * applyOrder(1);
        else
          return -1 * applyOrder(1);
      } else if (!(p1Value instanceof Comparable))
        return 0;
      else if (!(p2Value instanceof Comparable))
        return 0;
      else if (!p1Value.getClass().equals(p2Value.getClass()))
        return p1Value.getClass().getName().compareTo(p2Value.getClass().getName()) * applyOrder(1);
      else
        return ((Comparable)p1Value).compareTo(p2Value) * applyOrder(1);
    }

    private int applyOrder(int i) {
      return ascending ? i : -i;
    }

  }

  class RowComparator implements Comparator {

    private int column;
    private boolean ascending;

    public RowComparator(int column, boolean ascending) {
      this.column = column;
      this.ascending = ascending;
    }

    // compares p1 and p2
    public int compare(Object p1, Object p2) {
      if (p2 == null && p1 == null)
        return 0;
      else if (p2 == null)
        return applyOrder(-1);
      else if (p1 == null)
        return applyOrder(1);
      Object p1Value = ((Vector)p1).elementAt(column);
      Object p2Value = ((Vector)p2).elementAt(column);
      if (p2Value == null && p1Value == null)
        return 0;
      else if (p2Value == null)
        return applyOrder(-1);
      else if (p1Value == null)
        return applyOrder(1);

      if ((p1Value instanceof Boolean) && (p2Value instanceof Boolean)) {
        if (((Boolean)p1Value).booleanValue() == ((Boolean)p2Value).booleanValue())
          return 0 * applyOrder(1);
        else if (((Boolean)p1Value).booleanValue())
          return 1 * applyOrder(1);
        else
          return -1 * applyOrder(1);
      } else if (!(p1Value instanceof Comparable))
        return 0;
      else if (!(p2Value instanceof Comparable))
        return 0;
      else if (!p1Value.getClass().equals(p2Value.getClass()))
        return p1Value.getClass().getName().compareTo(p2Value.getClass().getName()) * applyOrder(1);
      else
        return ((Comparable)p1Value).compareTo(p2Value) * applyOrder(1);

    }

    private int applyOrder(int i) {
      return ascending ? i : -i;
    }

  }

  private class RowHeights {

    private Vector entries;
    private int defaultHeight;

    public RowHeights() {
      defaultHeight = 16;
      entries = new Vector();
    }

    public void putRowHeight(int height, Object row) {
      RowHeightKey key = findEntry(row);
      if (key == null) { // new entry
        entries.add(new RowHeightKey(height, row));
      } else { // exising entry
        key.height = height;
      }
    }

    public int getRowHeight(Object row) {
      RowHeightKey key = findEntry(row);
      if (key != null)
        return key.height;
      else
        return defaultHeight;
    }

    public void setDefaultHeight(int newDefaultHeight) {
      defaultHeight = newDefaultHeight;
      entries.clear();
    }

    public int getDefaultHeight() {
      return defaultHeight;
    }

    private RowHeightKey findEntry(Object row) {
      RowHeightKey key;
      if (row == null)
        return null;
      int size = entries.size();
      for (int i = 0; i < size; i++) {
        key = (RowHeightKey)entries.get(i);
        if (row == key.row)
          return key;
      }
      return null;
    }
  }

  private class RowHeightKey {

    public int height;
    public Object row;

    public RowHeightKey(int height, Object row) {
      this.height = height;
      this.row = row;
    }
  }
}
