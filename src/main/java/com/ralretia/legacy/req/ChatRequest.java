/*
 * A LegacyGameRequest for chat that carries either a numeric message code or free text, plus the
 * sender's identity, an optional table name, a whisper target and a blocked flag. Two sentinels
 * link the fields: a code of -1 means a text follows, and a player ID of -1 means a sender name
 * follows. encode and decode rely on the constructors keeping each pair in step.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.GameClient;
import com.ralretia.game.Table;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ChatRequest extends LegacyGameRequest {
	private int fPlayerID;
	private int fMessage;
	private int fWhisperID = -1;
	private String fMessageString;
	private String fName;
	private String fGame;
	private boolean fInsanity;

	private boolean fBlocked;
	
	private ChatRequest(GameClient client, int wid, boolean insanity)
	{
		super(7);
		Table t = client.getTable();
		
		if (t != null)
			fGame=t.getName();
		
		// At a resurrected, unlurkable or complete table the sender goes out by player ID with no
		// name; otherwise it goes out by name with ID -1, which tells decode to read the name.
		if ((t != null) && (t.isResurrected() || (!t.isLurkable())|| t.isTableComplete()))
		{    fName=null;
			 fPlayerID=client.getPlayer().getID();
		}
		else 
		{
			 fName=client.getPlayer().getName();
			fPlayerID=-1;
		}
		fWhisperID = wid;
		fInsanity = insanity;
	}

	public ChatRequest(GameClient client, String msg, int wid, boolean insanity, boolean blocked)
	{
		this(client, wid, insanity);
		fMessageString=msg;
		// -1 marks this as a text message, so decode reads the string.
		fMessage = -1;
		fBlocked = blocked;
	}

	public ChatRequest(GameClient client, int msg, int wid, boolean insanity)
	{
		this(client, wid, insanity);
		fMessageString=null;
		fMessage = msg;
	}
	
	private ChatRequest(String login, int wid)
	{
		super(7);
		fName=login;
		fWhisperID = wid;
		fPlayerID=-1;
	}
	
	public ChatRequest(String login, int msg, int wid) 
	{
		this(login, wid);
		fMessageString=null;
		fMessage = msg;
	}
	public ChatRequest(String login, String msg, int wid) 
	{
		this(login, wid);
		fMessageString=msg;
		fMessage = -1;
	}
		
	public void encode()
	{
		super.encode();
		writeInt(fMessage);
		writeInt(fPlayerID);
		// These strings carry no presence flag; decode infers them from the -1 values written just
		// above.
		if (fMessageString!=null)
			writeUTF(fMessageString);
		if (fName!=null)
			writeUTF(fName);
		writeBoolean(fGame!=null);
		if (fGame!=null)
			writeUTF(fGame);
		writeInt(fWhisperID);
		writeBoolean(fBlocked);
	}
	
	public void decode()  throws IOException
	{
		 super.decode();
		 fMessage = readInt();
		 fPlayerID=readInt();
		 if (fMessage==-1)
			 fMessageString = readUTF();
		 if (fPlayerID==-1)
			 fName=readUTF();
		 if (readBoolean())
			 fGame=readUTF();
		fWhisperID = readInt();
		fBlocked = readBoolean();
	}

	public int getChatMsg() {
		return fMessage;
	}

	public String getChatMsgString() {
		return fMessageString;
	}
	
	public String getName() {
		return fName;
	}
	
	public String getGame()
	{
		return fGame;
	}
	
	public int getPlayerID()
	{
		return fPlayerID;
	}
	
	public int getWhisperID()
	{
		return fWhisperID;
	}

	/**
	 * Counts the three ints that encode writes (message code, player ID, whisper ID) as 12 bytes,
	 * one byte for the game-present flag, one for the blocked flag, and each string that encode
	 * writes.
	 */
	public int estimateSize() {
		int s =super.estimateSize();
		s +=4;
		s +=4;
		s +=4;
		
		if (fMessageString!=null)
			s += estimateSize(fMessageString);
		if (fName!=null)
			s += estimateSize(fName);
		s++;
		if (fGame!=null)
			s += estimateSize(fGame);
		s++;
		return s;
	}

	/**
	 * Reflects only the constructor argument, because encode does not write this flag and decode
	 * does not read it.
	 */
	public boolean isInsanity()
	{
		return fInsanity;
	}

	public boolean isBlocked() {
		return fBlocked;
	}
}
