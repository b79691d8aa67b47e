/*
 * Wraps a NewPlayerRequest taken from a received request and exposes its name and color; unset
 * fields read as their protobuf defaults, not null.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ServerNewPlayerRequest extends GameRequest {

	private final PBRequest.NewPlayerRequest fRequest;

	public ServerNewPlayerRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.NewPlayerRequest.newPlayerRequest);
	}

	public PBRequest.NewPlayerRequest getDetails() {
		return fRequest;
	}

	public String getName() {
		return fRequest.getName();
	}

	public int getColor() {
		return fRequest.getColor();
	}
}
