/*
 * Wraps an AuthRequest message taken from a received request and exposes its login fields. Each
 * getter reads the protobuf field, so an unset string returns the field's default rather than
 * null.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientAuthRequest extends GameRequest {

	private final PBRequest.AuthRequest fRequest;

	public ClientAuthRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.AuthRequest.authRequest);
	}

	public PBRequest.AuthRequest getDetails() {
		return fRequest;
	}

	public String getName() {
		return fRequest.getName();
	}

	public String getPass() {
		return fRequest.getPass();
	}

	/** Empty when no nonce was sent. */
	public String getNonce() {
		return fRequest.getNonce();
	}

	public String getHMac() {
		return fRequest.getHmac();
	}
}
