/*
 * Carries a PlayerInfoRequest, either taken from a received request or built here from a player id
 * and a ring flag.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientPlayerInfoRequest extends GameRequest {

	private final PBRequest.PlayerInfoRequest fRequest;

	public ClientPlayerInfoRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.PlayerInfoRequest.playerInfoRequest);
	}

	/** Asks for a player's information, or rings that player. */
	public ClientPlayerInfoRequest(int playerId, boolean ring) {
		fRequest = PBRequest.PlayerInfoRequest.newBuilder().setPlayerId(playerId).setRing(ring).build();
		// Storing the built message as the extension makes the outgoing message match getDetails;
		// without it the message stays empty and getTypeNumber returns 0.
		setPBExtension(PBRequest.PlayerInfoRequest.playerInfoRequest, fRequest);
	}

	public PBRequest.PlayerInfoRequest getDetails() {
		return fRequest;
	}

	public boolean shouldRing() {
		return fRequest.getRing();
	}
}
