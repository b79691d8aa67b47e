/*
 * A plain mutable holder of a player's profile and session values, each read and written through
 * its own getter and setter, with no checks and no derived state. Numbers start at 0, flags at
 * false and object fields at null, except the access rights, which start as the default
 * AccessRights and fall back to it whenever null is set.
 */
package com.ralretia.game;

import com.ralretia.game.pb.PBGame;

/**
 * A player as the requests snapshot it; every value is set by the caller.
 */
public class Player
{
	private String fName;
	/**
	 * The game id and the website id are set independently; nothing here checks that they match.
	 */
	private int fID;
	private int fWebsiteID;
	private int fRank;
	private double fRankscore;
	private int fScore;
	/**
	 * Read by nbCards() here; TTPlayer overrides nbCards to count its hand, so this field is
	 * ignored there.
	 */
	private int fNbCards;
	private boolean fBot;
	private boolean fActive;
	private boolean fBanned;
	private int fKarma;
	private PBGame.AccessRights fAccessRights = PBGame.AccessRights.getDefaultInstance();
	private int fNbGames;
	private int fColor;
	private int fLang;
	/**
	 * The time zone and both playing hours are stored as raw strings; nothing here parses or
	 * validates them.
	 */
	private String fTZ;
	private String fPlayingHour1;
	private String fPlayingHour2;
	/**
	 * Null until setClient is called; TTPlayer.copy shares this reference instead of copying it.
	 */
	private GameClient fClient;

	public String getName()
	{ return fName; }

	public void setName(String name)
	{ fName = name; }

	public int getID()
	{ return fID; }

	public void setID(int id)
	{ fID = id; }

	public int getWebsiteID()
	{ return fWebsiteID; }

	public void setWebsiteID(int id)
	{ fWebsiteID = id; }

	public int getRank()
	{ return fRank; }

	public void setRank(int rank)
	{ fRank = rank; }

	public double getRankscore()
	{ return fRankscore; }

	public void setRankscore(double rankscore)
	{ fRankscore = rankscore; }

	public int getScore()
	{ return fScore; }

	public void setScore(int score)
	{ fScore = score; }

	/**
	 * Returns the stored count; in TTPlayer the override returns the hand size, so setNbCards has
	 * no effect there.
	 */
	public int nbCards()
	{ return fNbCards; }

	public void setNbCards(int nbCards)
	{ fNbCards = nbCards; }

	public boolean isBot()
	{ return fBot; }

	public void setBot(boolean bot)
	{ fBot = bot; }

	public boolean isActive()
	{ return fActive; }

	public void setActive(boolean active)
	{ fActive = active; }

	public boolean isBanned()
	{ return fBanned; }

	public void setBanned(boolean banned)
	{ fBanned = banned; }

	public int getKarma()
	{ return fKarma; }

	public void setKarma(int karma)
	{ fKarma = karma; }

	/**
	 * Never null: a player without rights has the empty AccessRights.
	 */
	public PBGame.AccessRights getAccessRights()
	{ return fAccessRights; }

	/**
	 * A null argument resets the field to the default instance instead of storing null, which
	 * keeps the getter's guarantee.
	 */
	public void setAccessRights(PBGame.AccessRights rights)
	{ fAccessRights = rights != null ? rights : PBGame.AccessRights.getDefaultInstance(); }

	public int getNbGames()
	{ return fNbGames; }

	public void setNbGames(int nbGames)
	{ fNbGames = nbGames; }

	public int getColor()
	{ return fColor; }

	public void setColor(int color)
	{ fColor = color; }

	public int getLang()
	{ return fLang; }

	public void setLang(int lang)
	{ fLang = lang; }

	public String getTZ()
	{ return fTZ; }

	public void setTZ(String tz)
	{ fTZ = tz; }

	public String getPlayingHour1()
	{ return fPlayingHour1; }

	public void setPlayingHour1(String hour)
	{ fPlayingHour1 = hour; }

	public String getPlayingHour2()
	{ return fPlayingHour2; }

	public void setPlayingHour2(String hour)
	{ fPlayingHour2 = hour; }

	public GameClient getClient()
	{ return fClient; }

	public void setClient(GameClient client)
	{ fClient = client; }
}
