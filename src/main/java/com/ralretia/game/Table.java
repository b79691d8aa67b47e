package com.ralretia.game;

import com.ralretia.game.pb.PBGame;

import java.util.List;

/**
 * The server's table, supplied by the library's caller.
 */
public interface Table
{
	int getID();

	String getName();

	/** The "private" flag. */
	boolean getAccessStatus();

	List<? extends Player> getPlayers();

	int getProgressPercent();

	boolean acceptPlayers();

	boolean isLurkable();

	boolean isRated();

	int getMaxPlayerNumber();

	int getMinKarma();

	/** The library always passes -1 (no particular player). */
	PBGame.GameData getGameData(int playerID);

	int getCurrentPlayerID();

	Player getLurkedPlayer();

	boolean isResurrected();

	boolean isTableComplete();
}
