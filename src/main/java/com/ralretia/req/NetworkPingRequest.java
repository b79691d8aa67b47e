/*
 * Wraps a received PingRequest; getDetails gives the extension, or its default instance when the
 * extension is absent.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class NetworkPingRequest extends GameRequest {

	private final PBRequest.PingRequest fRequest;

	public NetworkPingRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.PingRequest.pingRequest);
	}

	public PBRequest.PingRequest getDetails() {
		return fRequest;
	}
}
