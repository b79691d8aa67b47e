/*
 * Carries a player's departure as a legacy request. encode writes the player ID, a table-death
 * flag and a kicked flag after the superclass's own data, and decode reads them back in the same
 * order.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

/**
 * Sent when the player leaves the game.
 */
@Deprecated
public final class LeaveGameRequest extends LegacyGameRequest
{
	/**
	 * Stays -1 when the no-argument constructor is used and decode has not yet run.
	 */
	int fPlayerID = -1;
	
	boolean fTableDeath = false;
	
	boolean fKicked;
	
	public LeaveGameRequest()
	{
		super(700);
	}

	public LeaveGameRequest(int id)
	{
		super(700);
		fPlayerID = id;
	}

	public LeaveGameRequest(int id, boolean tabledeath)
	{
		super(700);
		fPlayerID = id;
		fTableDeath = tabledeath;
	}
		
	public LeaveGameRequest(int id, boolean tabledeath, boolean kicked)
	{
		super(700);
		fPlayerID = id;
		fTableDeath = tabledeath;
		fKicked = kicked;
	}

	@Override
	public void encode()
	{
		super.encode();
		
		// The field order here must match decode exactly. The two booleans take one byte each,
		// which is the 2 that estimateSize adds for flags.
		writeInt(fPlayerID);
		writeBoolean(fTableDeath);
		writeBoolean(fKicked);
	}

	@Override
	public void decode() throws IOException
	{
		super.decode();
		fPlayerID = readInt();
		fTableDeath = readBoolean();
		fKicked = readBoolean();
	}

	public int getPlayerID()
	{
		return fPlayerID;
	}

	public boolean isTableDead()
	{
		return fTableDeath;
	}

	@Override
	public int estimateSize()
	{
		return super.estimateSize()
		+ 4 // player id
		+ 2; // flags
	}

	/**
	 * @return true if user was kicked
	 */
	public boolean isKicked()
	{
		return fKicked;
	}
}
