/*
 * A LegacyGameRequest for a disconnect that carries a player ID and a flag telling whether the
 * whole table ended, written as an int and then a boolean.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ClientDisconnectRequest extends LegacyGameRequest {
	int fPlayerID;
	boolean fTableDeath;

	public ClientDisconnectRequest()
	{
		super(4);
		// -1 when no player is named.
		fPlayerID=-1;
		fTableDeath = false;
	}
	
	public ClientDisconnectRequest(int id)
	{
		super(4);
		fPlayerID = id;
		fTableDeath = false;
	}
	
	public ClientDisconnectRequest(int id, boolean tableDeath)
	{
		super(4);
		fPlayerID = id;
		fTableDeath = tableDeath;
	}
	
	public void encode()
	{
		super.encode();
		writeInt(fPlayerID);
		writeBoolean(fTableDeath);
	}
	
	public void decode()  throws IOException
	{
		 super.decode();
		 fPlayerID= readInt();
		 fTableDeath = readBoolean();
	}

	public int getPlayerID() {
		return fPlayerID;
	}

	public boolean isTableDead() {
		return fTableDeath;
	}
	
	public int estimateSize() {
		int s =super.estimateSize();
		// Four bytes for the player ID and one for the flag.
		s+=4;
		s++;
		return s;
	}
}
