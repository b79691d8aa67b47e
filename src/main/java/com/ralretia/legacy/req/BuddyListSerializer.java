/*
 * Converts buddy lists to and from a flat binary layout on DataOutput and DataInput streams. Both
 * write methods emit the same layout: a buddy count, then for each buddy an id, a buddy id, a
 * last-activity long, a status int, a flag telling whether an extra status string follows, that
 * string if present, and the login. read rebuilds a BuddyList from that layout, and estimateSize
 * predicts its byte length for the BuddyList form.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.BuddyList;
import com.ralretia.game.pb.PBGame;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuddyListSerializer {	
	private static final Logger log = LoggerFactory.getLogger(BuddyListSerializer.class);
	
	/**
	 * An IOException is logged here rather than thrown, so the caller cannot tell that output
	 * stopped partway through a buddy.
	 */
	static public void write(BuddyList bl, DataOutput req)
	{
		try {
			req.writeInt(bl.size());
			Enumeration buddies = bl.elements();
			BuddyList.Buddy buddy = null;
			while(buddies.hasMoreElements())
			{
				buddy = (BuddyList.Buddy) buddies.nextElement();
				req.writeInt(buddy.getId());
				req.writeInt(buddy.getBuddyId());
				req.writeLong(buddy.getLastActivity());
				req.writeInt(buddy.getStatus().getStatus());
				req.writeBoolean(buddy.getStatus().getOther() != null);
				
				if(buddy.getStatus().getOther() != null)
					req.writeUTF(buddy.getStatus().getOther());
				
				req.writeUTF(buddy.getLogin());
			}
		} catch (IOException e) {
			log.error("Exception caught", e);
		}
	}
	
	/**
	 * Protobuf variant of the write above; hasOther() decides the presence flag, so the bytes
	 * match what read expects.
	 */
	static public void write(PBGame.BuddyList bl, DataOutput req)
	{
		try {
			req.writeInt(bl.getBuddyCount());
			for (PBGame.Buddy b:bl.getBuddyList())
			{				
				req.writeInt(b.getId());
				req.writeInt(b.getBuddyId());
				req.writeLong(b.getLastActivity());
				req.writeInt(b.getStatus());
				req.writeBoolean(b.hasOther());
				
				if(b.hasOther())
					req.writeUTF(b.getOther());
				
				req.writeUTF(b.getLogin());
			}
		} catch (IOException e) {
			log.error("Exception caught", e);
		}
	}
	
	/**
	 * Fields are read in exactly the order the write methods emit them, and a false flag leaves
	 * the status string null; a count of zero yields an empty list.
	 */
	static public BuddyList read(DataInput req) throws IOException
	{
		BuddyList bl = new BuddyList();
		int size = req.readInt();
		for(int i = 0; i < size; ++i)
		{
			int id = req.readInt();
			int budId = req.readInt();
			long time = req.readLong();
			int status = req.readInt();
			
			String other = null;
			if(req.readBoolean())
				other = req.readUTF();
			
			String login = req.readUTF();
			
			BuddyList.Buddy buddy = new BuddyList.Buddy(id, budId, time, new BuddyList.Status(status, other), login);
			
			bl.add(buddy);
		}
		return bl;
	}
	
	static public int estimateSize(BuddyList bl)
	{
		// Each buddy has 20 fixed bytes (two ints, one long and the status int), plus 4 for the
		// leading count, so 3 buddies give 64 before any strings.
		int size = 4 + bl.size() * 20;
		
		Enumeration buddies = bl.elements();
		BuddyList.Buddy buddy = null;
		while(buddies.hasMoreElements())
		{	
			buddy = (BuddyList.Buddy) buddies.nextElement();
			// One byte for the flag that says whether the extra status string follows.
			size += 1;
			
			if(buddy.getStatus().getOther() != null)
				size += LegacyGameRequest.estimateSize(buddy.getStatus().getOther());
			
			size += LegacyGameRequest.estimateSize(buddy.getLogin());
		}
		
		return size;
	}
}
