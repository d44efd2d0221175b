/*
 * Adapts ELDateField to java.sql.Date, converting to java.util.Date on the way in and back to
 * java.sql.Date on the way out.
 */
package com.elvetro.components.ui;

import java.sql.Date;

public class ELDateFieldSQL extends ELDateField
{
	public ELDateFieldSQL(Date date)
	{
	    super();
	    setValue(date);
	}
	
	public ELDateFieldSQL()
	{
		super();
	}

    /**
     * Copies the millisecond time into a java.util.Date; null clears the field.
     */
    public void setValue(Date date)
    {
    	if (date == null)
            super.setValue(null);
        else
    	    super.setValue(new java.util.Date(date.getTime()));
    }
    
    /**
     * Returns the value as a java.sql.Date, or null if no date is set.
     */
    public Object getValue()
    {
    	// Wraps the stored time in a new java.sql.Date with the same milliseconds.
    	java.util.Date utilDate = (java.util.Date)super.getValue();
    	
    	if (utilDate == null)
            return null;
        else    	
			return new java.sql.Date(utilDate.getTime());
	}
}
