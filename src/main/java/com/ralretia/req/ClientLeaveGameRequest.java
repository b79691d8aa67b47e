/*
 * Wraps a received LeaveGameRequest; a message without that extension gives its default instance
 * from getDetails, not null.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientLeaveGameRequest extends GameRequest {

	private final PBRequest.LeaveGameRequest fRequest;

	public ClientLeaveGameRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.LeaveGameRequest.leaveGameRequest);
	}

	public PBRequest.LeaveGameRequest getDetails() {
		return fRequest;
	}
}
