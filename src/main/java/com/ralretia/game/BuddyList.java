/*
 * Holds buddies as an ordered Vector of Buddy entries, each fixed at construction, and converts
 * the whole list into a PBGame.BuddyList message. Entries are added through the Vector methods,
 * and toPBBuddyList reads them in list order.
 */
package com.ralretia.game;

import com.ralretia.game.pb.PBGame;

import java.util.Vector;

public class BuddyList extends Vector<BuddyList.Buddy>
{
	private static final long serialVersionUID = 1L;

	/**
	 * A status code with an optional second string, copied as they are into the Buddy message's
	 * status and other fields.
	 */
	public static class Status
	{
		private final int fStatus;
		private final String fOther;

		public Status(int status, String other)
		{
			fStatus = status;
			fOther = other;
		}

		public int getStatus()
		{ return fStatus; }

		/** May be null. */
		public String getOther()
		{ return fOther; }
	}

	/**
	 * One entry of the list, pairing two ids, a last-activity time, a Status and a login.
	 */
	public static class Buddy
	{
		private final int fId;
		private final int fBuddyId;
		private final long fLastActivity;
		private final Status fStatus;
		private final String fLogin;

		public Buddy(int id, int buddyId, long lastActivity, Status status, String login)
		{
			fId = id;
			fBuddyId = buddyId;
			fLastActivity = lastActivity;
			fStatus = status;
			fLogin = login;
		}

		public int getId()
		{ return fId; }

		public int getBuddyId()
		{ return fBuddyId; }

		public long getLastActivity()
		{ return fLastActivity; }

		public Status getStatus()
		{ return fStatus; }

		public String getLogin()
		{ return fLogin; }
	}

	/**
	 * Every buddy, in list order; other is set only when it is non-null.
	 */
	public PBGame.BuddyList toPBBuddyList()
	{
		PBGame.BuddyList.Builder b = PBGame.BuddyList.newBuilder();
		for (Buddy buddy : this) {
			PBGame.Buddy.Builder pb = PBGame.Buddy.newBuilder()
				.setId(buddy.getId())
				.setBuddyId(buddy.getBuddyId())
				.setLastActivity(buddy.getLastActivity())
				.setStatus(buddy.getStatus().getStatus());
			// Each buddy's Status must be non-null, since it is dereferenced here and in the
			// builder chain above.
			if (buddy.getStatus().getOther() != null)
				pb.setOther(buddy.getStatus().getOther());
			// Like other, login is left unset in the message when null, because protobuf builder
			// setters throw on a null string.
			if (buddy.getLogin() != null)
				pb.setLogin(buddy.getLogin());
			b.addBuddy(pb);
		}
		return b.build();
	}
}
