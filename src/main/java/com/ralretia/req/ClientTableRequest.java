/*
 * A typed wrapper of a received TableRequest extension, read once when constructed and returned as
 * it is.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientTableRequest extends GameRequest {

	private final PBRequest.TableRequest fRequest;

	public ClientTableRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.TableRequest.tableRequest);
	}

	public PBRequest.TableRequest getDetails() {
		return fRequest;
	}
}
