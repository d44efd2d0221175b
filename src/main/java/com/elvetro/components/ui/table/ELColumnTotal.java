/*
 * Describes one total row value for a table column: the aggregate to apply (sum, min, max, average
 * or count), the model index of the column it reads, and an optional Format and horizontal
 * alignment for the result. Localized aggregate names come from a ResourceBundle. The bundle is
 * loaded for the default locale at construction and loaded again whenever setLocale is called.
 */
package com.elvetro.components.ui.table;

import java.text.Format;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.SwingConstants;

public class ELColumnTotal {
	/**
	 * Sum
	 */
	public static final int TOTAL_TYPE_SUM = 0;

	/**
	 * Min
	 */
	public static final int TOTAL_TYPE_MIN = 1;

	/**
	 * Max
	 */
	public static final int TOTAL_TYPE_MAX = 2;

	/**
	 * Average
	 */
	public static final int TOTAL_TYPE_AVG = 3;

	/**
	 * Count of non-null values
	 */
	public static final int TOTAL_TYPE_COUNT = 4;

	/**
	 * The type of total
	 */
	private int totalType = TOTAL_TYPE_SUM;
	/**
	 * The model index of column
	 */
	private int columnIndex = -1;
	/**
	 * The resourceBundle
	 */
	private ResourceBundle resourceBundle;
	/**
	 * The locale of title
	 */
	private Locale locale = Locale.getDefault();
	/**
	 * The format of result
	 */
	private Format format;

	private int horizontalAlignment = SwingConstants.CENTER;

	/**
	 * Uses no format and CENTER alignment.
	 */
	public ELColumnTotal(int totalType, int column) {
		this(totalType, column, null);
	}

	public ELColumnTotal(int totalType, int column, Format format) {
		this(totalType, column, format, SwingConstants.CENTER);
	}

	/**
	 * The type code is stored unchecked. An unknown code only shows up later as an empty name and
	 * an accumulator that sums nothing.
	 */
	public ELColumnTotal(int totalType, int column, Format format,
			int horizontalAlignment) {
		this.totalType = totalType;
		this.columnIndex = column;
		this.format = format;
		this.horizontalAlignment = horizontalAlignment;
		loadBundle(locale);
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getTotalType() {
		return totalType;
	}

	public void setTotalType(int totalType) {
		this.totalType = totalType;
	}

	/**
	 * Maps a known type code to its bundle key. Unknown codes return an empty string, while a key
	 * missing from the bundle throws MissingResourceException.
	 */
	public String getTotalTypeName(int totalType) {
		if (totalType == ELColumnTotal.TOTAL_TYPE_SUM) {
			return resourceBundle.getString("TOTAL_TYPE_SUM");
		} else if (totalType == ELColumnTotal.TOTAL_TYPE_MIN) {
			return resourceBundle.getString("TOTAL_TYPE_MIN");
		} else if (totalType == ELColumnTotal.TOTAL_TYPE_MAX) {
			return resourceBundle.getString("TOTAL_TYPE_MAX");
		} else if (totalType == ELColumnTotal.TOTAL_TYPE_AVG) {
			return resourceBundle.getString("TOTAL_TYPE_AVG");
		} else if (totalType == ELColumnTotal.TOTAL_TYPE_COUNT) {
			return resourceBundle.getString("TOTAL_TYPE_COUNT");
		} else {
			return "";
		}
	}

	public String getTotalTypeName() {
		return getTotalTypeName(totalType);
	}

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	/**
	 * Reloads the bundle at once, so later getTotalTypeName calls use the new locale.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
		loadBundle(this.locale);
	}

	/**
	 * ResourceBundle.getBundle throws MissingResourceException when no bundle of this base name
	 * exists, so construction fails in that case too.
	 */
	private void loadBundle(Locale l) {
		resourceBundle = ResourceBundle.getBundle(
				"com.elvetro.components.resources.ELColumnTotal", l);
	}
}
