/*
 * Wraps a received HotswapTableRequest; the constructor takes over the sender's message and, when
 * the sender is a GameRequest, its unicity manager too.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientHotswapTableRequest extends GameRequest {

	private final PBRequest.HotswapTableRequest fRequest;

	public ClientHotswapTableRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.HotswapTableRequest.hotswapTableRequest);
	}

	public PBRequest.HotswapTableRequest getDetails() {
		return fRequest;
	}
}
