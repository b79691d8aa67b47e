/*
 * Declares one compareTo method that takes any Object and returns an int ordering.
 */
package com.ralretia.util;

public interface HasCompare
{
	int compareTo(Object o);
}
