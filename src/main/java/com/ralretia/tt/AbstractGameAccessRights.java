/*
 * Keeps a table of named access rights, each flagged allowed or not, and carries it through a
 * binary stream format and a protobuf message. Lookups, iteration and the size and emptiness
 * checks all work on the same map, so a right stored as false still counts as an entry. Subclasses
 * can rename rights on export by overriding rightToFeature.
 */
package com.ralretia.tt;

import com.ralretia.game.pb.PBGame;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractGameAccessRights implements Iterable<String> {

	private final Map<String, Boolean> fRights = new HashMap<String, Boolean>();

	/**
	 * A name never stored reads as not allowed, the same as one stored as false.
	 */
	public boolean isAllowed(String acl) {
		Boolean r = fRights.get(acl);
		return r != null && r;
	}


	public void allow(String acl) {
		allow(acl, true);
	}


	public void allow(String acl, boolean b) {
		fRights.put(acl, b);
	}


	public boolean empty() {
		return fRights.size() == 0;
	}


	public Iterator<String> iterator() {
		return fRights.keySet().iterator();
	}


	public boolean anyAllowed() {

		for(Boolean right : fRights.values()) {
			if ( right ) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Clears the table first, then reads an int count followed by that many name and flag pairs,
	 * the same layout write produces.
	 */
	public Object read(DataInput in) throws IOException {

		fRights.clear();
		int size = in.readInt();

		for(int i=0; i<size; ++i) {
			String s = in.readUTF();
			boolean b = in.readBoolean();
			fRights.put(s, b);
		}
		return this;
	}


	public void write(DataOutput out) throws IOException {

		out.writeInt(fRights.size());

		for(Map.Entry<String, Boolean> entry : fRights.entrySet()) {
			out.writeUTF(entry.getKey());
			out.writeBoolean(entry.getValue());
		}
	}


	public int size() {
		return fRights.size();
	}	
	
	
	/**
	 * Only rights flagged true are exported; a right stored as false is left out, not sent as
	 * denied.
	 */
	public PBGame.AccessRights toPB() {
		
		PBGame.AccessRights.Builder b = PBGame.AccessRights.newBuilder();
		
		for(Map.Entry<String, Boolean> entry : fRights.entrySet()) {
			if ( entry.getValue() ) {
				b.addRights(PBGame.AccessRights.Right.newBuilder().setName(rightToFeature(entry.getKey())));
			}
		}
		
		return b.build();
	}


	/**
	 * Maps a stored right name to the name put in the protobuf message; this default keeps the
	 * name unchanged.
	 */
	protected String rightToFeature(String key) {
		return key;
	}			
}
