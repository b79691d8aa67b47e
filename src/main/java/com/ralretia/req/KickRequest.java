/*
 * Wraps a received KickRequest extension, taken over together with the sender's message and
 * unicity manager.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class KickRequest extends GameRequest {

	private final PBRequest.KickRequest fRequest;

	public KickRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.KickRequest.kickRequest);
	}

	public PBRequest.KickRequest getDetails() {
		return fRequest;
	}
}
