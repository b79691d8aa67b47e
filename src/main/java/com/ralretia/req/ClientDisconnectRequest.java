/*
 * Wraps a DisconnectRequest taken from a received request and exposes the player id and
 * table-death flag it carries; unset fields read as protobuf defaults.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientDisconnectRequest extends GameRequest {

	private final PBRequest.DisconnectRequest fRequest;

	public ClientDisconnectRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.DisconnectRequest.disconnectRequest);
	}

	public PBRequest.DisconnectRequest getDetails() {
		return fRequest;
	}

	public int getPlayerID() {
		return fRequest.getPlayerId();
	}

	public boolean isTableDead() {
		return fRequest.getTableDeath();
	}
}
