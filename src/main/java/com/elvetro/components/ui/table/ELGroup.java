/*
 * Represents one node of a row-grouping tree. A node holds either nested sub-groups or, at the
 * leaf level, its model rows, where each row is a Vector indexed by model column. Layout heights
 * are computed recursively from the per-level ELGroupAttribute that the shared ELGroupModel
 * returns, and a closed group contributes only its header and total bands. Totals are computed on
 * the first getTotalResult call by one ColumnTotalAccumulator per ELColumnTotal from the model.
 * They are then cached in totalResult, and setData or setSubGroups do not clear that cache.
 */
package com.elvetro.components.ui.table;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ELGroup {
	/**
	 * The parent group
	 */
	private ELGroup parentGroup;
	/**
	 * Whether this group is expanded
	 */
	private boolean opened = true;
	/**
	 * The group level
	 */
	private int level = -1;
	/**
	 * The model index of column, group value from which column
	 */
	private int groupColumn = -1;
	/**
	 * the child groups
	 */
	private List subGroups;
	/**
	 * The datamodel row
	 */
	private List data;

	private ELGroupModel model;

	/**
	 * One slot per model column, holding null where no total is defined. The field stays null
	 * until calculateTotals runs with totals defined and a positive column count.
	 */
	private Vector totalResult;

	public ELGroup(ELGroup parent, int level, int groupColumn, List data,
			ELGroupModel model) {
		this.parentGroup = parent;
		this.level = level;
		this.groupColumn = groupColumn;
		this.data = data;
		this.model = model;
	}

	public ELGroup getParentGroup() {
		return parentGroup;
	}

	public boolean isOpened() {
		return this.opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public int getHeaderHeight() {
		return model.getGroupAttribute(level).getHeaderHeight();
	}

	public int getTotalHeaderHeight() {
		return model.getGroupAttribute(level).getTotalHeaderHeight();
	}

	public int getTotalHeight() {
		return model.getGroupAttribute(level).getTotalHeight();
	}

	/**
	 * Height is the header band, plus the total-header and total bands when the model defines any
	 * totals, plus the body when the group is opened. For example, header 20, totals 16 + 16 and
	 * body 101 give 153 when open and 52 when closed.
	 */
	public int getHeight() {
		int height = getHeaderHeight();
		if (model.getTotals() != null && model.getTotals().length > 0) {
			height += (getTotalHeight() + getTotalHeaderHeight());
		}
		if (!opened) {
			return height;
		} else {
			return height + getBodyHeight();
		}
	}

	/**
	 * Each sub-group adds its full height plus the model's inset, including after the last one. A
	 * leaf adds 1 plus the row height of each data row, so a leaf needs non-null data.
	 */
	public int getBodyHeight() {
		int height = 0;
		if (subGroups != null) {
			int space = this.model.getInsetBetweenGroups();
			for (ListIterator it = subGroups.listIterator(); it.hasNext();) {
				height += ((ELGroup) it.next()).getHeight() + space;
			}
		} else {
			height += 1;
			for (ListIterator i = data.listIterator(); i.hasNext();) {
				Object o = i.next();
				height += model.getRowHeight(o);
			}
		}

		return height;
	}

	public int getGroupColumn() {
		return groupColumn;
	}

	/**
	 * Returns the first non-null cell of the column across this group's rows, such as the value
	 * the group was formed on. calculateTotals also uses it to choose the numeric type of a total.
	 * A negative column or null data gives null.
	 */
	public Object getValue(int column) {
		if (column < 0) {
			return null;
		}
		if (this.getData() == null) {
			return null;
		}
		for (Iterator i = this.getData().iterator(); i.hasNext();) {
			Vector row = (Vector) i.next();
			Object o = row.get(column);
			if (o != null) {
				return o;
			}
		}
		return null;
	}

	public int getLevel() {
		return level;
	}

	public ELGroupAttribute getAttribute() {
		return model.getGroupAttribute(level);
	}

	/**
	 * Only the first entry is type-checked before every entry is cast to ELGroup. Each sub-group
	 * is opened before its own sub-groups are visited.
	 */
	public void expandSubGroups() {
		if (subGroups == null || subGroups.size() <= 0
				|| !(subGroups.get(0) instanceof ELGroup)) {
			return;
		}
		for (ListIterator i = subGroups.listIterator(); i.hasNext();) {
			ELGroup group = (ELGroup) i.next();
			group.setOpened(true);
			group.expandSubGroups();
		}
	}

	public void collapseSubGroups() {
		if (subGroups == null || subGroups.size() <= 0
				|| !(subGroups.get(0) instanceof ELGroup)) {
			return;
		}
		for (ListIterator i = subGroups.listIterator(); i.hasNext();) {
			ELGroup group = (ELGroup) i.next();
			group.setOpened(false);
			group.collapseSubGroups();
		}
	}

	public Vector getTotalResult() {
		if (totalResult == null) {
			calculateTotals();
		}
		return totalResult;
	}

	/**
	 * An accumulator is created per total, sub-group totals are computed (which fills each child's
	 * cache), and then this group's own rows are accumulated. Each result is placed at its total's
	 * column index in a Vector sized to the model's column count. When no totals are defined, the
	 * method returns early and totalResult stays null, so getTotalResult comes back here on every
	 * call.
	 */
	public void calculateTotals() {
		ELColumnTotal[] totalColumns = model.getTotals();
		if (totalColumns == null || totalColumns.length <= 0) {
			return;
		}
		Vector totals = new Vector(totalColumns.length);
		for (int i = 0; i < totalColumns.length; i++) {
			// The sample value fixes the accumulator's numeric type. Rows holding another type are
			// still counted but add nothing.
			Object o = getValue(totalColumns[i].getColumnIndex());
			totals.add(new ColumnTotalAccumulator(o, totalColumns[i]));
		}
		if (subGroups != null) {
			for (ELGroup group : (List<ELGroup>) subGroups) {
				group.calculateTotals();
			}
		}
		if (data != null) {
			// A non-null data list is assumed to hold Vector rows; null rows are skipped.
			for (Vector row : (List<Vector>) data) {
				if (row != null) {
					for (int i = 0; i < totals.size(); i++) {
						((ColumnTotalAccumulator) totals.get(i))
								.accumulate(row);
					}
				}
			}
		}
		int columnCount = model.getColumnCount();
		if (columnCount > 0) {
			totalResult = new Vector(columnCount);
			for (int i = 0; i < columnCount; i++) {
				totalResult.add(null);
			}
			for (int i = 0; i < totals.size(); i++) {
				ColumnTotalAccumulator total = ((ColumnTotalAccumulator) totals
						.get(i));
				// A total whose column index falls outside 0 to columnCount-1 throws
				// ArrayIndexOutOfBoundsException here.
				totalResult.setElementAt(total.result(), total.columnIndex());
			}
		}
	}

	/**
	 * Keeps one running value per numeric type, but only the one matching the sample value's type
	 * is ever updated. For MIN and MAX, hasValue marks whether the first matching cell has already
	 * seeded that running value.
	 */
	private class ColumnTotalAccumulator {
		int intSum = 0;
		double doubleSum = 0d;
		long longSum = 0l;
		BigDecimal decimalSum = new BigDecimal(0d);
		BigInteger bigIntegerSum = BigInteger.ZERO;
		Object value;
		ELColumnTotal total;
		boolean hasValue = false;
		Object current;
		int count = 0;

		public ColumnTotalAccumulator(Object value, ELColumnTotal total) {
			this.value = value;
			this.total = total;
		}

		public int columnIndex() {
			return total.getColumnIndex();
		}

		/**
		 * count rises for every non-null cell, whatever its type, so an average divides by all
		 * such cells. Integer cells 2, 4 and null give count 2, intSum 6 and an average of 3.0.
		 * The int and long sums wrap silently on overflow.
		 */
		public void accumulate(Vector row) {
			current = row.get(total.getColumnIndex());
			if (current == null) {
				return;
			}
			count += 1;
			switch (total.getTotalType()) {
			case ELColumnTotal.TOTAL_TYPE_SUM:
			case ELColumnTotal.TOTAL_TYPE_AVG:
				if (value instanceof Double && current instanceof Double) {
					doubleSum += ((Double) current).doubleValue();
					hasValue = true;
				}
				if (value instanceof Integer && current instanceof Integer) {
					intSum += ((Integer) current).intValue();
					hasValue = true;
				}
				if (value instanceof BigDecimal
						&& current instanceof BigDecimal) {
					decimalSum = decimalSum.add((BigDecimal) current);
					hasValue = true;
				}
				if (value instanceof BigInteger
						&& current instanceof BigInteger) {
					bigIntegerSum = bigIntegerSum.add((BigInteger) current);
					hasValue = true;
				}
				if (value instanceof Long && current instanceof Long) {
					longSum += ((Long) current).longValue();
					hasValue = true;
				}
				break;
			case ELColumnTotal.TOTAL_TYPE_MIN:
				if (value instanceof Double && current instanceof Double) {
					if (hasValue) {
						doubleSum = Math.min(doubleSum,
								((Double) current).doubleValue());
					} else {
						doubleSum = (Double) current;
					}
					hasValue = true;
				}
				if (value instanceof Integer && current instanceof Integer) {
					if (hasValue) {
						intSum = Math.min(intSum, ((Integer) current)
								.intValue());
					} else {
						intSum = (Integer) current;
					}
					hasValue = true;
				}
				if (value instanceof BigDecimal
						&& current instanceof BigDecimal) {
					if (hasValue) {
						decimalSum = decimalSum.min((BigDecimal) current);
					} else {
						decimalSum = (BigDecimal) current;
					}
					hasValue = true;
				}
				if (value instanceof BigInteger
						&& current instanceof BigInteger) {
					if (hasValue) {
						bigIntegerSum = bigIntegerSum.min((BigInteger) current);
					} else {
						bigIntegerSum = (BigInteger) current;
					}
					hasValue = true;
				}
				if (value instanceof Long && current instanceof Long) {
					if (hasValue) {
						longSum = Math.min(longSum, ((Long) current)
								.longValue());
					} else {
						longSum = (Long) current;
					}
					hasValue = true;
				}
				break;
			case ELColumnTotal.TOTAL_TYPE_MAX:
				if (value instanceof Double && current instanceof Double) {
					if (hasValue) {
						doubleSum = Math.max(doubleSum,
								((Double) current).doubleValue());
					} else {
						doubleSum = (Double) current;
					}
					hasValue = true;
				}
				if (value instanceof Integer && current instanceof Integer) {
					if (hasValue) {
						intSum = Math.max(intSum, ((Integer) current)
								.intValue());
					} else {
						intSum = (Integer) current;
					}
					hasValue = true;
				}
				if (value instanceof BigDecimal
						&& current instanceof BigDecimal) {
					if (hasValue) {
						decimalSum = decimalSum.max((BigDecimal) current);
					} else {
						decimalSum = (BigDecimal) current;
					}
					hasValue = true;
				}
				if (value instanceof BigInteger
						&& current instanceof BigInteger) {
					if (hasValue) {
						bigIntegerSum = bigIntegerSum.max((BigInteger) current);
					} else {
						bigIntegerSum = (BigInteger) current;
					}
					hasValue = true;
				}
				if (value instanceof Long && current instanceof Long) {
					if (hasValue) {
						longSum = Math.max(longSum, ((Long) current).longValue());
					} else {
						longSum = (Long) current;
					}
					hasValue = true;
				}
				break;
			case ELColumnTotal.TOTAL_TYPE_COUNT:
				break;
			default:
				break;
			}
		}

		/**
		 * COUNT returns the non-null count, including zero. The other types return null when no
		 * matching cell was seen. For averages, Double and Integer give a Double, BigDecimal is
		 * rounded HALF_UP to 2 places (7/2 gives 3.50), and BigInteger and Long truncate (7/2
		 * gives 3). Sum, min and max return the running value in the sample's type.
		 */
		public Object result() {
			if (total.getTotalType() == ELColumnTotal.TOTAL_TYPE_COUNT) {
				return new Integer(count);
			}
			if (!hasValue) {
				return null;
			}
			if (total.getTotalType() == ELColumnTotal.TOTAL_TYPE_AVG) {
				if (value instanceof Double) {
					return new Double(doubleSum / count);
				}
				if (value instanceof Integer) {
					return new Double(intSum / (double) count);
				}
				if (value instanceof BigDecimal) {
					return decimalSum.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP);
				}
				if (value instanceof BigInteger) {
					return bigIntegerSum.divide(BigInteger.valueOf(count));
				}
				if (value instanceof Long) {
					return new Long(longSum / count);
				}
				return null;
			} else {
				if (value instanceof Double) {
					return new Double(doubleSum);
				}
				if (value instanceof Integer) {
					return new Integer(intSum);
				}
				if (value instanceof BigDecimal) {
					return decimalSum;
				}
				if (value instanceof BigInteger) {
					return bigIntegerSum;
				}
				if (value instanceof Long) {
					return new Long(longSum);
				}
				return null;
			}
		}
	}

	public List getSubGroups() {
		return subGroups;
	}

	/**
	 * Every element must be an ELGroup, because calculateTotals and the height code cast each one.
	 */
	public void setSubGroups(List subGroups) {
		this.subGroups = subGroups;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}

	public ELGroupModel getModel() {
		return model;
	}
}
