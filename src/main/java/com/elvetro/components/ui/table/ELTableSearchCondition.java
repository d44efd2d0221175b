package com.elvetro.components.ui.table;

import java.util.Locale;
import java.util.ResourceBundle;

public class ELTableSearchCondition
{
	/** No condition; every value matches */
	public static final int NONE = 0;

	/**  < */
	public static final int LESS = 1;

	/**  <= */
	public static final int LESS_AND_EQUALS = 2;

	/** != */
	public static final int NOT_EQUALS = 3;

	/**  == */
	public static final int EQUALS = 4;

	/**  >= */
	public static final int GREATER_AND_EQUALS = 5;

	/**  > */
	public static final int GREATER = 6;

	/** a_a[0..x]_b = a_b AND a_a[i]_b */
	public static final int BETWEEN = 7;
	
	public static final int NOT_BETWEEN = 8;
	
	public static final int IS_NULL = 9;
	
	public static final int NOT_NULL = 10;
	
	public static final int LIKE_BEGIN = 11;
	
	public static final int LIKE = 12;
	
	public static final int LIKE_END = 13;
	
	private int condition = NONE;
	
	private Object firstValue;
	
	private Object secondValue;
	
	private ResourceBundle bundle;
	
	private Locale locale = Locale.getDefault();
	
	/**
	 * Creates a search condition object with NONE operator attached
	 */
	public ELTableSearchCondition()
	{
		this(NONE, null, null);
	}
	
	/**
	 * 
	 * Creates a new search condition object with the operator and element
	 * to compare.
	 * 
	 * @param condition an operator integer constant, that is attached to
	 * 		searched element. 
	 * @param value1 a condition parameter. Used as the first comparing variable
	 * @param value2 a second condition parameter. Used as the second comparing variable
	 * mostly for some number of operators
	 */
	public ELTableSearchCondition(int condition, Object value1, Object value2)
	{
		this.condition = condition;
		firstValue = value1;
		secondValue = value2;
		loadBundle(locale);
	}
	
	/**
	 * Gets currently used operator id
	 * 
	 * @return currently used operator id
	 */
	public int getCondition()
	{
		return condition;
	}

	/**
	 * Sets a new operator. Operator id must be one of NONE, LESS, LESS_AND_EQUALS, NOT_EQUALS,
	 * EQUALS, GREATER_AND_EQUALS, GREATER, BETWEEN, NOT_BETWEEN, IS_NULL, NOT_NULL,
	 * LIKE_BEGIN, LIKE or LIKE_END
	 * 
	 * @param condition a new operator id value
	 */
	public void setCondition(int condition)
	{
		if (condition < NONE || condition > LIKE_END)
			throw new IllegalArgumentException(
				"orientation must be one of: " +
				"NONE, LESS, LESS_AND_EQUALS, NOT_EQUALS, EQUALS, GREATER_AND_EQUALS," +
				" GREATER, BETWEEN, NOT_BETWEEN, IS_NULL, NOT_NULL, LIKE_BEGIN, LIKE, LIKE_END");
		this.condition = condition;
	}
	
	public String getConditionString()
	{
		return getConditionString(condition);
	}
	
	/**
	 * Gets localized operator string name
	 * 
	 * @param condition int the requested operator
	 * 
	 * @return operator string
	 */
	public String getConditionString(int condition)
	{
		if (condition == NONE)
			return bundle.getString("NONE");
		else if (condition == LESS)
			return bundle.getString("LESS");
		else if (condition == LESS_AND_EQUALS)
			return bundle.getString("LESS_AND_EQUALS");
		else if (condition == NOT_EQUALS)
			return bundle.getString("NOT_EQUALS");
		else if (condition == EQUALS)
			return bundle.getString("EQUALS");
		else if (condition == GREATER_AND_EQUALS)
			return bundle.getString("GREATER_AND_EQUALS");
		else if (condition == GREATER)
			return bundle.getString("GREATER");
		else if (condition == BETWEEN)
			return bundle.getString("BETWEEN");
		else if (condition == NOT_BETWEEN)
			return bundle.getString("NOT_BETWEEN");
		else if (condition == IS_NULL)
			return bundle.getString("IS_NULL");
		else if (condition == NOT_NULL)
			return bundle.getString("NOT_NULL");
		else if (condition == LIKE_BEGIN)
			return bundle.getString("LIKE_BEGIN");
		else if (condition == LIKE)
			return bundle.getString("LIKE");
		else if (condition == LIKE_END)
			return bundle.getString("LIKE_END");
		return "";
	}
	
	/**
	 * Gets a number of predefined operators.
	 * 
	 * @return predefined operators count
	 */
	public int getPossibleConditionCount()
	{
		return 14;
	}
	
	/**
	 * Gets the needed temp value's for the opreation count
	 * 
	 * @return the count of temp values, between 0 and 2
	 */
	public int getNecassaryValueCount()
	{
		// NONE, LESS, LESS_AND_EQUALS, NOT_EQUALS, EQUALS, GREATER_AND_EQUALS,	GREATER, BETWEEN, NOT_BETWEEN, IS_NULL, NOT_NULL, LIKE_BEGIN, LIKE, LIKE_END
		if (condition == NONE)
			return 0;
		else if (condition == LESS)
			return 1;
		else if (condition == LESS_AND_EQUALS)
			return 1;
		else if (condition == NOT_EQUALS)
			return 1;
		else if (condition == EQUALS)
			return 1;
		else if (condition == GREATER_AND_EQUALS)
			return 1;
		else if (condition == GREATER)
			return 1;
		else if (condition == BETWEEN)
			return 2;
		else if (condition == NOT_BETWEEN)
			return 2;
		else if (condition == IS_NULL)
			return 0;
		else if (condition == NOT_NULL)
			return 0;
		else if (condition == LIKE_BEGIN)
			return 1;
		else if (condition == LIKE)
			return 1;
		else if (condition == LIKE_END)
			return 1;
		return 0;
	}
	
	/**
	 * This method calculates if the searcher values are not null if neccessary
	 * 
	 * @return <code>true</code> if the searcher is valid and all values are attached if needed
	 */
	public boolean isValid()
	{
		int necassaryValueCount = getNecassaryValueCount();
		if (necassaryValueCount == 0)
			return true;
		else if (necassaryValueCount == 1)
			return firstValue != null;
		
		return firstValue != null && secondValue != null; 
	}
	
	/**
	 * Checks, if the given value fits the condition
	 * 
	 * @param value the value to check
	 * 
	 * @return <code>true</code> if the given value represents the condition
	 */
	@SuppressWarnings("unchecked")
	public boolean isValidValue(Object value)
	{
		if (condition == ELTableSearchCondition.NONE)
			return true;
		
		// Values to compare
		if (condition == ELTableSearchCondition.IS_NULL)
		{
			if (value == null)
				return true;
			else
				return false;
		}
		else if (condition == ELTableSearchCondition.NOT_NULL)
		{
			if (value == null)
				return false;
			else
				return true;
		}
		if (firstValue == null)
		{
			// It should have a value to compare
			return false;
		}
		else
		{
			if (value == null)
				return false;
		}
		
		if (condition == ELTableSearchCondition.LIKE_BEGIN)
			return value.toString().startsWith(firstValue.toString());
		else if (condition == ELTableSearchCondition.LIKE)
		{
			if (value.toString().indexOf(firstValue.toString()) != -1)
				return true;
			else
				return false;
		}
		else if (condition == ELTableSearchCondition.LIKE_END)
			return value.toString().endsWith(firstValue.toString());
		
		if (value instanceof Boolean)
		{
			if (!(firstValue instanceof Boolean))
				return false;
			
			Boolean val1 = (Boolean)value;
			Boolean val2 = (Boolean)firstValue;
			
			// < 
			if (condition == ELTableSearchCondition.LESS)
				return compareBooleans(val1, val2) < 0;

			// <=
			else if (condition == ELTableSearchCondition.LESS_AND_EQUALS)
				return compareBooleans(val1, val2) <= 0;

			// != 
			else if (condition == ELTableSearchCondition.NOT_EQUALS)
				return compareBooleans(val1, val2) != 0;

			// == 
			else if (condition == ELTableSearchCondition.EQUALS)
				return compareBooleans(val1, val2) == 0;

			// >=
			else if (condition == ELTableSearchCondition.GREATER_AND_EQUALS)
				return compareBooleans(val1, val2) >= 0;

			// > 
			else if (condition == ELTableSearchCondition.GREATER)
				return compareBooleans(val1, val2) > 0;
			
			if (secondValue == null)
				return false;
			
			if (!(secondValue instanceof Boolean))
				return false;
	
			Boolean lowerBound;
			Boolean upperBound;
			Boolean val3 = (Boolean)secondValue;
	
			if (compareBooleans(val2, val3) <= 0)
			{
				lowerBound = val2;
				upperBound = val3;
			}
			else
			{
				lowerBound = val3;
				upperBound = val2;
			}
	
			// a_a[0..x]_b = a_b AND a_a[i]_b
			if (condition == ELTableSearchCondition.BETWEEN)
				return compareBooleans(val1, lowerBound) >= 0 && compareBooleans(val1, upperBound) <= 0;
			
			// NOT BETWEEN
			// NO( a_a [0..x]_b = a_b AND a_a[i]_b )
			else if (condition == ELTableSearchCondition.NOT_BETWEEN)
				return !(compareBooleans(val1, lowerBound) >= 0 && compareBooleans(val1, upperBound) <= 0);
		}
		
		// Cannot do more
		if (!(value instanceof Comparable))
			return true;
		
		// Both values must be of the same class
		if (!firstValue.getClass().equals(value.getClass()))
			return false;
		

		// < 
		if (condition == ELTableSearchCondition.LESS)
			return ((Comparable)value).compareTo(firstValue) < 0;

		// <=
		else if (condition == ELTableSearchCondition.LESS_AND_EQUALS)
			return ((Comparable)value).compareTo(firstValue) <= 0;

		// != 
		else if (condition == ELTableSearchCondition.NOT_EQUALS)
			return ((Comparable)value).compareTo(firstValue) != 0;

		// == 
		else if (condition == ELTableSearchCondition.EQUALS)
			return ((Comparable)value).compareTo(firstValue) == 0;

		// >=
		else if (condition == ELTableSearchCondition.GREATER_AND_EQUALS)
			return ((Comparable)value).compareTo(firstValue) >= 0;

		// > 
		else if (condition == ELTableSearchCondition.GREATER)
			return ((Comparable)value).compareTo(firstValue) > 0;
		
		if (secondValue == null)
			return false;

		// Both values must be of the same class
		if (!secondValue.getClass().equals(value.getClass()))
			return false;
		
		Object lowerBound;
		Object upperBound;

		if (((Comparable)firstValue).compareTo(secondValue) <= 0)
		{
			lowerBound = firstValue;
			upperBound = secondValue;
		}
		else
		{
			lowerBound = secondValue;
			upperBound = firstValue;
		}

		// a_a[0..x]_b = a_b AND a_a[i]_b
		if (condition == ELTableSearchCondition.BETWEEN)
			return ((Comparable)value).compareTo(lowerBound) >= 0 && ((Comparable)value).compareTo(upperBound) <= 0; 
		
		// NOT BETWEEN
		// NO( a_a [0..x]_b = a_b AND a_a[i]_b )
		else if (condition == ELTableSearchCondition.NOT_BETWEEN)
			return !(((Comparable)value).compareTo(lowerBound) >= 0 && ((Comparable)value).compareTo(upperBound) <= 0);
		
		return true;
	}
	
	private int compareBooleans(Boolean val1, Boolean val2)
	{
		return (val1.booleanValue() == val2.booleanValue()) ? 0 : ((val1.booleanValue()) ? 1 : -1);
	}
	
	/**
	 * Gets a first comparable object
	 * 
	 * @return a first comparable object
	 */
	public Object getValue1()
	{
		return firstValue;
	}
	
	/**
	 * Sets a first comparable object
	 * 
	 * @param value a new comparable object
	 */
	public void setValue1(Object value)
	{
		firstValue = value;
	}
	
	/**
	 * Gets a second comparable object
	 * 
	 * @return a second comparable object
	 */
	public Object getValue2()
	{
		return secondValue;
	}
	
	/**
	 * Sets a second comparable object
	 * 
	 * @param value a new comparable object
	 */
	public void setValue2(Object value)
	{
		secondValue = value;
	}

	public void setLocale(Locale locale)
	{
		if (locale != null)
		{
			this.locale = locale;
			loadBundle(this.locale);
		}
		else
		{
			throw new IllegalArgumentException("Locale must be not null");
		}
	}
	
	private void loadBundle(Locale locale)
	{
		bundle = ResourceBundle.getBundle("com.elvetro.components.resources.ELTableSearchCondition", locale);
	}
}
