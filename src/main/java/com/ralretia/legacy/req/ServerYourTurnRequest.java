/*
 * Names the player whose turn begins. It carries only that player's ID, written as one int after
 * the superclass data and read back the same way.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.Player;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

/**
 * Informs players about the new current player. 
 */
@Deprecated
public class ServerYourTurnRequest extends LegacyGameRequest
{
	
	private int fPlayerID;
	
	public ServerYourTurnRequest(Player player)
	{
		super(100);
		fPlayerID = player.getID();
	}

	@Override
	public void encode()
	{
		super.encode();
		writeInt(fPlayerID);
	}

	@Override
	public void decode() throws IOException
	{
		super.decode();
		fPlayerID = readInt();
	}

	/**
	 * Returns the same field as getPlayerID, so both names give the one carried ID.
	 */
	public int getNextPlayerID()
	{
		return fPlayerID;
	}
	
	public int getPlayerID() 
	{
		return fPlayerID;
	}
	
	@Override
	public int estimateSize()
	{
		int total = super.estimateSize();
		total += 4; // fPlayerID
		return total;
	}
}
