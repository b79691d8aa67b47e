/*
 * Wraps the FindInfoRequest extension of a received request, which must be a ProtobufRequest;
 * getDetails returns it unchanged.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientFindInfoRequest extends GameRequest {

	private final PBRequest.FindInfoRequest fRequest;

	public ClientFindInfoRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.FindInfoRequest.findInfoRequest);
	}

	public PBRequest.FindInfoRequest getDetails() {
		return fRequest;
	}
}
