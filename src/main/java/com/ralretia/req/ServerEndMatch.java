/*
 * Wraps a received EndMatchRequest, read from the sender's message once, at construction.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ServerEndMatch extends GameRequest {

	private final PBRequest.EndMatchRequest fRequest;

	public ServerEndMatch(Request proto) {
		fRequest = initialize(proto, PBRequest.EndMatchRequest.endMatchRequest);
	}

	public PBRequest.EndMatchRequest getDetails() {
		return fRequest;
	}
}
