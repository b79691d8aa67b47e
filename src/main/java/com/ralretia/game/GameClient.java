package com.ralretia.game;

/**
 * The server's connection to a client, supplied by the library's caller.
 */
public interface GameClient
{
	Player getPlayer();

	Table getTable();

	boolean isLurking();

	boolean isBot();

	UserAgent getUserAgent();
}
