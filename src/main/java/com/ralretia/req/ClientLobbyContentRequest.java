/*
 * Wraps the LobbyContentRequest carried by a received request; the passed request must be a
 * ProtobufRequest, or the constructor's cast throws.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientLobbyContentRequest extends GameRequest {

	private final PBRequest.LobbyContentRequest fRequest;

	public ClientLobbyContentRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.LobbyContentRequest.lobbyContentRequest);
	}

	public PBRequest.LobbyContentRequest getDetails() {
		return fRequest;
	}
}
