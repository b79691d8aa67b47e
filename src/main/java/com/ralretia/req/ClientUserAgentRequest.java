/*
 * Wraps a received UserAgentRequest; the agent details stay in the protobuf message, which
 * getDetails returns whole.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientUserAgentRequest extends GameRequest {

	private final PBRequest.UserAgentRequest fRequest;

	public ClientUserAgentRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.UserAgentRequest.userAgentRequest);
	}

	public PBRequest.UserAgentRequest getDetails() {
		return fRequest;
	}
}
