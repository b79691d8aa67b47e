/*
 * Announces a joining player by copying a snapshot of the Player's fields at construction: name,
 * ID, score, card count, color, website ID, rank, rank score, bot flag and active flag. The three
 * constructors differ only in where the name comes from and how a zero card count is handled.
 * encode writes the fields in a fixed order after the superclass data, and decode reads them back
 * in that order. estimateSize counts 4 bytes for each int and one byte for each flag.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.Player;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

/**
 *  Sent by the server when player X joins.
 */
@Deprecated
public class ServerNewPlayerRequest extends LegacyGameRequest
{
	private String fName;
	private int fPlayerID;
	private int fScore;
	private int fCards;
	private int fColor;

	private int fWebsiteID;
	private int fRank;
	private int fRankscore;
	
	private boolean fIsBot;
	private boolean fActive;
	
	public ServerNewPlayerRequest(Player p)
	{
		super(103);
		fName = p.getName();
		fPlayerID = p.getID();
		fScore = p.getScore();
		fCards = p.nbCards();
		fColor = p.getColor();
		fWebsiteID = p.getWebsiteID();
		fRank = p.getRank();
		// The rank score is cast to int because it travels as a 4-byte int.
		fRankscore = (int)p.getRankscore();
		fIsBot = p.isBot();
		fActive = p.isActive();

	}

	public ServerNewPlayerRequest(Player p, String alias)
	{
		super(103);
		// The alias replaces the player's own name, while every other field still comes from the
		// Player.
		fName = alias;
		fPlayerID = p.getID();
		fScore = p.getScore();
		fCards = p.nbCards();
		fColor = p.getColor();
		fWebsiteID = p.getWebsiteID();
		fRank = p.getRank();
		fRankscore = (int)p.getRankscore();
		fIsBot = p.isBot();
		fActive = p.isActive();
	}
	
	public ServerNewPlayerRequest(Player p, int defaultcards)
	{
		super(103);
		fName = p.getName();
		fPlayerID = p.getID();
		fScore = p.getScore();
		fCards = p.nbCards();
		// A player holding no cards is reported with the fallback count instead. For example,
		// nbCards() returning 0 with defaultcards 4 sends 4. Any nonzero count is kept as it is.
		if (fCards == 0)
			fCards = defaultcards;
		fColor = p.getColor();
		fWebsiteID = p.getWebsiteID();
		fRank = p.getRank();
		fRankscore = (int)p.getRankscore();
		fIsBot = p.isBot();
		fActive = p.isActive();
	}
	
	@Override
	public void encode()
	{
		super.encode();
		writeUTF(fName);
		writeInt(fPlayerID);
		writeInt(fScore);
		writeInt(fCards);
		writeInt(fColor);
		writeInt(fWebsiteID);
		writeInt(fRank);
		writeInt(fRankscore);
		writeBoolean(fIsBot);
		writeBoolean(fActive);
	}
	@Override
	public void decode() throws IOException
	{
		super.decode();
		fName = readUTF();
		fPlayerID = readInt();
		fScore = readInt();
		fCards = readInt();
		fColor = readInt();
		fWebsiteID = readInt();
		fRank = readInt();
		fRankscore = readInt();
        fIsBot = readBoolean();
        fActive = readBoolean();
	}

	public String getName()
	{
		return fName;
	}
	
	public int getPlayerID()
	{
		return fPlayerID;
	}

	public int getScore()
	{
		return fScore;
	}
	
	public int getNbCards()
	{
		return fCards;
	}
	
	public int getColor()
	{
		return fColor;
	}
	
	@Override
	public int estimateSize()
	{
		int total = super.estimateSize();
		total += estimateSize(fName);
		total += 4; // fPlayerID
		total += 4; // fScore
		total += 4; // fCards
		total += 4; // fColor
		total += 12; // fWebsiteID, fRank, fRankscore
		total += 1; // bot
		total += 1; // active
		return total;
	}

	public int getWebsiteID()
	{
		return fWebsiteID;
	}

	public int getRank()
	{
		return fRank;
	}

	public int getRankscore()
	{
		return fRankscore;
	}

	public boolean isBot()
	{
		return fIsBot;
	}

	public boolean isActive()
	{
		return fActive;
	}
}
