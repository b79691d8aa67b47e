package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientBuddyListRequest extends GameRequest {

	private final PBRequest.BuddyListRequest fRequest;

	public ClientBuddyListRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.BuddyListRequest.buddyListRequest);
	}

	public PBRequest.BuddyListRequest getDetails() {
		return fRequest;
	}

	/** True for the buddy list, false for the ignore list. */
	public boolean isBuddyList() {
		return fRequest.getList() == PBRequest.BuddyListRequest.Kind.BUDDY;
	}
}
