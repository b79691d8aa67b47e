/*
 * Wraps a received OKRequest extension and returns it through getDetails.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class OK extends GameRequest {

	private final PBRequest.OKRequest fRequest;

	public OK(Request proto) {
		fRequest = initialize(proto, PBRequest.OKRequest.okRequest);
	}

	public PBRequest.OKRequest getDetails() {
		return fRequest;
	}
}
