/*
 * Wraps a received StartGameRequest; the extension is read once, at construction, and kept for
 * getDetails.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientStartGameRequest extends GameRequest {

	private final PBRequest.StartGameRequest fRequest;

	public ClientStartGameRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.StartGameRequest.startGameRequest);
	}

	public PBRequest.StartGameRequest getDetails() {
		return fRequest;
	}
}
