/*
 * A marker interface with no methods; implementations add their own data.
 */
package com.ralretia.game;

public interface GameData
{
}
