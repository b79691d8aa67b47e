/*
 * Holds table settings for a game: a map name, minimum and maximum player counts, a lurk mode and
 * three flags. The fields move in two ways. read and write stream them over DataInput and
 * DataOutput in one fixed order, while toPB and valueOf convert to and from a protobuf GameData
 * that carries them in a TTGameData extension. estimateSize gives the byte count of the stream
 * form.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.GameData;
import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.TTPB;
import com.ralretia.legacy.tt.req.LegacyGameRequest;
import com.ralretia.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Data which is specific to a Ticket to Ride game.
 */
@Deprecated
public class TTGameData implements GameData
{
	private String fMap;
	private int fMaxPlayer;
	private int fLurkMode;
	private boolean fNotFirst;
	private boolean fNoCards;
	private int fMinPlayer;
	private boolean fTalkingBots;
	
	/**
	 * Leaves every field at its Java default. valueOf starts from this and fills the fields from
	 * the extension when it is present.
	 */
	public TTGameData()
	{
	}
	
	
	public TTGameData(String map, int maxPlayer, int lurkMode,
						boolean notFirst, boolean noCards, int minplayer,
						boolean talkingbots)
	{
		fMap = map;
		fMaxPlayer = maxPlayer;
		fLurkMode = lurkMode;
		fNotFirst = notFirst;
		fNoCards = noCards;
		fMinPlayer = minplayer;
		fTalkingBots = talkingbots;
	}
	
	/**
	 * Adds 4 bytes for each of the three ints and one byte for each of the three booleans, so the
	 * total is the map string's size plus 15.
	 */
	public int estimateSize(LegacyGameRequest request)
	{
		int total = LegacyGameRequest.estimateSize(fMap);
		total += 4; // fMaxPlayer
		total += 4; // fLurkMode
		total += 3; // flags
		total += 4; // fMinPlayer
		return total;
	}
	
	public void read(DataInput in) throws IOException
	{
		// This order, with fMinPlayer between the first two flags and fTalkingBots, must match
		// write field for field.
		fMap = in.readUTF();
		fMaxPlayer = in.readInt();
		fLurkMode = in.readInt();
		fNotFirst = in.readBoolean();
		fNoCards = in.readBoolean();
		fMinPlayer = in.readInt();
		fTalkingBots = in.readBoolean();
	}
	
	public void write(DataOutput out)
	{
		try
		{
			out.writeUTF(fMap);
			out.writeInt(fMaxPlayer);
			out.writeInt(fLurkMode);
			out.writeBoolean(fNotFirst);
			out.writeBoolean(fNoCards);
			out.writeInt(fMinPlayer);
			out.writeBoolean(fTalkingBots);
		}
		catch(IOException ioe)
		{
			// An IOException from the output is logged at debug level and not rethrown. write then
			// stops at the failed field, and the caller receives no error.
			Log.logDebug(ioe);
		}
	}
	
	
	public final String getMap()
	{
		return fMap;
	}


	public final int getMaxPlayer()
	{
		return fMaxPlayer;
	}


	public final int getLurkMode()
	{
		return fLurkMode;
	}


	public final boolean isNotFirst()
	{
		return fNotFirst;
	}


	public final boolean isNoCards()
	{
		return fNoCards;
	}


	public int getMinPlayer()
	{
		return fMinPlayer;
	}
	
	
	public void setMinPlayer(int minPlayer)
	{
		fMinPlayer = minPlayer;
	}
	
	public boolean isTalkingBots()
	{
		return fTalkingBots;
	}
	
	public PBGame.GameData toPB()
	{
		PBGame.GameData.Builder b = PBGame.GameData.newBuilder();
		// All seven fields go into the extension, and nothing else is set on the outer GameData
		// here.
		b.setExtension(TTPB.TTGameData.ttGameData,
					   TTPB.TTGameData.newBuilder()
					   .setLurkMode(fLurkMode)
					   .setMap(fMap)
					   .setMaxPlayer(fMaxPlayer)
					   .setMinPlayer(fMinPlayer)
					   .setNoCards(fNoCards)
					   .setNotFirst(fNotFirst)
					   .setTalkingBots(fTalkingBots)
					   .build());
		return b.build();
	}
	
	public static TTGameData valueOf(PBGame.GameData data)
	{
		// No game data gives null. When the extension is absent, the result keeps its Java
		// defaults: a null map, zero counts and false flags.
		if (data == null)
			return null;
		TTGameData gameData = new TTGameData();
		
		if( data.hasExtension(TTPB.TTGameData.ttGameData))
		{
			TTPB.TTGameData ttData = data.getExtension(TTPB.TTGameData.ttGameData);
			// The minimum player count is set through its setter, while the other fields are
			// assigned directly. Both ways simply store the value.
			gameData.setMinPlayer(ttData.getMinPlayer());
			gameData.fMaxPlayer = ttData.getMaxPlayer();
			gameData.fMap = ttData.getMap();
			gameData.fLurkMode = ttData.getLurkMode();
			gameData.fNoCards = ttData.getNoCards();
			gameData.fNotFirst = ttData.getNotFirst();
			gameData.fTalkingBots = ttData.getTalkingBots();
			
		}
		return gameData;
	}
}
