/*
 * What every card exposes: its unique id and its name.
 */
package com.ralretia.game;

public interface Card
{
	int getUniqueID();

	String getName();
}
