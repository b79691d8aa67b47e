/*
 * A LegacyGameRequest for the buddy list that carries an action code, a buddy ID and, optionally,
 * a whole buddy list. The list part is handed to BuddyListSerializer, which writes into and reads
 * from this request itself as the data stream, after a presence flag.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.BuddyList;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ClientBuddyListRequest extends LegacyGameRequest {
	
	/**
	 * Action codes stored in fAction; NONE stays in place when only a list is sent.
	 */
	public final static int NONE = 0;
	public final static int SUBSCRIBE = 1;
	public final static int UNSUBSCRIBE = 2;
	public final static int ADD_BUDDY = 3;
	public final static int REMOVE_BUDDY = 4;
	
	private BuddyList fBuddyList;
	private int fAction = NONE;
	/**
	 * Stays -1 when the request names no single buddy.
	 */
	private int fBuddyID = -1;

	public ClientBuddyListRequest()
	{
		super(13);
	}
	
	/**
	 * The boolean argument is not stored; only the action is kept.
	 */
	public ClientBuddyListRequest(boolean command, int action)
	{
		super(13);
		fAction = action;
	}
	
	public ClientBuddyListRequest(int command, int id)
	{
		super(13);
		fAction = command;
		fBuddyID = id;
	}
	
	public ClientBuddyListRequest(BuddyList l)
	{
		super(13);
		fBuddyList = l;
	}

	public void set(BuddyList l)
	{
		fBuddyList = l;
	}
	
	public void encode()
	{
		super.encode();
		writeInt(fAction);
		writeInt(fBuddyID);
		writeBoolean(fBuddyList != null);
		if(fBuddyList != null)
		{
			BuddyListSerializer.write(fBuddyList, this);
		}
	}
	
	public void decode()  throws IOException
	{
		 super.decode();
			fAction = readInt();
			fBuddyID = readInt();
			if(readBoolean())
			{
				fBuddyList = BuddyListSerializer.read(this);
			}
	}
	
	public int estimateSize() {
		int s =super.estimateSize();
		// Nine bytes: the action int, the buddy ID int and the list-present flag.
		s += 9;
		if (fBuddyList != null)
			s += BuddyListSerializer.estimateSize(fBuddyList);

		return s;
	}
	
	public BuddyList getBuddyList()
	{
		return fBuddyList;
	}
	
	public int getBuddyID()
	{
		return fBuddyID;
	}
	
	public int getCommand()
	{
		return fAction;
	}
}
