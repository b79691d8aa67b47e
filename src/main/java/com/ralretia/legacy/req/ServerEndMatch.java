/*
 * Reports a finished match to players: the winner's ID, three parallel lists of per-player scores,
 * IDs and game counts, a guest-game limit and a variant name. The constructor fills the lists in
 * the players' iteration order, so index i in every list refers to the same player. Each list
 * travels as an int count followed by one int per element, and encode, decode and estimateSize all
 * follow that layout.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.Player;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *  This request is sent to all players whenever a match has been completely finished
 */
@Deprecated
public class ServerEndMatch extends LegacyGameRequest
{
	private int fMatchWinner;

	/**
	 * Contains the players' scores.
	 */
	private Vector /*	Integer */ fScores;

	/**
	 * Contains the players' IDs. 
	 */
	private Vector /* Integer */ fIDs;

	/**
	 * Equivalent to fScores, but contains a game count per player.
	 */
	private Vector /* Integer */ fGameCounts;
	
	private int fMaxGuestGames;

	private String fVariant;
	
	public ServerEndMatch(List players, Player matchwinner, int maxGuestGames, String variant)
	{
		super(102);

		fScores = new Vector(players.size());
		fIDs = new Vector(players.size());
		fGameCounts = new Vector(players.size());

		fMatchWinner = matchwinner.getID();
		fMaxGuestGames = maxGuestGames;
		Iterator it = players.iterator();
		
		while (it.hasNext())
		{
			Player p = (Player)it.next();
			fScores.add(Integer.valueOf(p.getScore()));
			fIDs.add(Integer.valueOf(p.getID()));
			// Game counts are filled with zero here, so only decode can produce other values.
			fGameCounts.add(Integer.valueOf(0));
		}
		
		fVariant = variant;
		
	}

	@Override
	public void encode()
	{
		super.encode();
		
		writeInt(fMatchWinner);

		// A null list is written as a count of 0, the same as an empty list.
		if (fScores != null)
		{
			writeInt(fScores.size());
			Enumeration it = fScores.elements();
			while (it.hasMoreElements())
			{
				Integer c = (Integer)it.nextElement();
				writeInt(c.intValue());
			}
		} 
		else
			writeInt(0);
		
		if (fIDs != null)
		{
			writeInt(fIDs.size());
			Enumeration it = fIDs.elements();
			while (it.hasMoreElements())
			{
				Integer c = (Integer)it.nextElement();
				writeInt(c.intValue());
			}
		} 
		else
			writeInt(0);

		if (fGameCounts != null)
		{
			writeInt(fGameCounts.size());
			Enumeration it = fGameCounts.elements();
			while (it.hasMoreElements())
			{
				Integer c = (Integer)it.nextElement();
				writeInt(c.intValue());
			}
		} 
		else
			writeInt(0);

		writeInt(fMaxGuestGames);

		writeUTF(fVariant);
	}

	@Override
	public void decode() throws IOException
	{
		super.decode();
		fMatchWinner = readInt();

		int size = readCount();
		// A count of zero decodes to null rather than to an empty Vector. An empty list built by
		// the constructor therefore comes back null after a round trip, and callers of the getters
		// must handle null.
		if (size != 0)
		{
			fScores = new Vector();
			for (int i = 0; i < size; i++)
				fScores.addElement(Integer.valueOf(readInt()));
		}
		else
			fScores = null;

		size = readCount();
		if (size != 0)
		{
			fIDs = new Vector();
			for (int i = 0; i < size; i++)
				fIDs.addElement(Integer.valueOf(readInt()));
		}
		else
			fIDs = null;

		size = readCount();
		if (size != 0)
		{
			fGameCounts = new Vector();
			for (int i = 0; i < size; i++)
				fGameCounts.addElement(Integer.valueOf(readInt()));
		}
		else
			fGameCounts = null;
		
		fMaxGuestGames = readInt();

		fVariant = readUTF();
	}

	/**
	 * Rejects negative counts before any list is built. Without this check, a count of -1 would
	 * skip the read loop and decode as an empty Vector instead of failing.
	 */
	private int readCount() throws IOException
	{
		int count = readInt();
		if (count < 0)
			throw new IOException("Invalid element count: " + count);
		return count;
	}

	public Vector getScores()
	{
		return fScores;
	}
	
	public Vector getIDs()
	{
		return fIDs;
	}

	public Vector getGameCounts()
	{
		return fGameCounts;
	}	

	public int getMatchWinner()
	{
		return fMatchWinner;
	}
	
	public int getMaxGuestGames()
	{
		return fMaxGuestGames;
	}

	@Override
	public int estimateSize()
	{
		int total = super.estimateSize();
		// Example with two players: each list adds 4 + 4 × 2 = 12 bytes, so the three lists add
		// 36. Adding these 8 bytes gives base + 44 + the variant string's size.
		total += 8; // fMatchWinner, fMaxGuestGames
		
		// fScores
		if (fScores != null)
			total += 4 + 4 * fScores.size();
		else
			total += 4;

		// fIDs
		if (fIDs != null)
			total += 4 + 4 * fIDs.size();
		else
			total += 4;

		// fGameCounts
		if (fGameCounts != null)
			total += 4 + 4 * fGameCounts.size();
		else
			total += 4;
		
		total += estimateSize(fVariant);
		
		return total;
	}

	public String getVariant()
	{
		return fVariant;
	}
}
