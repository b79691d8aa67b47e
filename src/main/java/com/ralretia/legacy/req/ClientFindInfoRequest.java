/*
 * A LegacyGameRequest for lobby info that carries a player frequency as a float and two optional
 * date strings copied from a GameInfo. Each string is preceded by a presence flag, so encode,
 * decode and estimateSize all treat a null string as absent instead of writing it.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

public class ClientFindInfoRequest extends LegacyGameRequest {
	
	private float fFrequency;

	private String fLastGameDate;
	private String fNextScheduledGame;	
	
	public ClientFindInfoRequest()
	{
		super(10);
	}

	public ClientFindInfoRequest(GameInfo info)
	{
		super(10);
		fFrequency = info.fPlayerFrequency;
		fLastGameDate = info.fLastGameDate;
		fNextScheduledGame= info.fNextScheduledGameDate;
    }

	public void encode()
	{
		super.encode();
		writeFloat(fFrequency);
		writeBoolean(fLastGameDate!=null);
		if (fLastGameDate!=null)
			writeUTF(fLastGameDate);
		writeBoolean(fNextScheduledGame!=null);
		if (fNextScheduledGame!=null)
			writeUTF(fNextScheduledGame);
	}
	
	public void decode()  throws IOException
	{
		 super.decode();
		fFrequency = readFloat();
		if (readBoolean())
			fLastGameDate=readUTF();
		if (readBoolean())
			fNextScheduledGame = readUTF();
	}
	
	public float getFrequency() {
		return fFrequency;
	}
	
	public String getLastPlayedGame() {
		return fLastGameDate;
	}

	public String getNextScheduledGame() {
		return fNextScheduledGame;
	}
	
	public int estimateSize() {
		int s =super.estimateSize();
		// Four bytes for the float, then for each date one flag byte plus the string when it is
		// present.
		s += 4;
		s ++;
		if (fLastGameDate!=null)
			s+=estimateSize(fLastGameDate);
		s ++;
		if (fNextScheduledGame!=null)
			s+=estimateSize(fNextScheduledGame);
		return s;
	}
}
