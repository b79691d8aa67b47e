/*
 * Wraps a received ErrorRequest; the constructor takes over the sender's message, so both share
 * one immutable protobuf message.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ServerErrorRequest extends GameRequest {

	private final PBRequest.ErrorRequest fRequest;

	public ServerErrorRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.ErrorRequest.errorRequest);
	}

	public PBRequest.ErrorRequest getDetails() {
		return fRequest;
	}
}
