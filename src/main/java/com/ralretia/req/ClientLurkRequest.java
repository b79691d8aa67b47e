/*
 * A typed view of a received LurkRequest message that exposes only the extension, through
 * getDetails, with no derived values.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientLurkRequest extends GameRequest {

	private final PBRequest.LurkRequest fRequest;

	public ClientLurkRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.LurkRequest.lurkRequest);
	}

	public PBRequest.LurkRequest getDetails() {
		return fRequest;
	}
}
