/*
 * Wraps a received YourTurnRequest; the sender's unicity manager carries over only when the sender
 * is a GameRequest.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ServerYourTurnRequest extends GameRequest {

	private final PBRequest.YourTurnRequest fRequest;

	public ServerYourTurnRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.YourTurnRequest.yourTurnRequest);
	}

	public PBRequest.YourTurnRequest getDetails() {
		return fRequest;
	}
}
