/*
 * An ArrayList of untyped elements, built empty or with a given initial capacity.
 */
package com.ralretia.util;

import java.util.ArrayList;

public class DOWArray extends ArrayList<Object>
{
	private static final long serialVersionUID = 1L;

	public DOWArray()
	{
		super();
	}

	public DOWArray(int capacity)
	{
		super(capacity);
	}
}
