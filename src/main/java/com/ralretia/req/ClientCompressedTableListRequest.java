/*
 * Wraps a CompressedTableListRequest taken from a received request. getNbTables and isOpen read
 * its fields directly, so unset fields return the protobuf defaults instead of failing.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ClientCompressedTableListRequest extends GameRequest {

	private final PBRequest.CompressedTableListRequest fRequest;

	public ClientCompressedTableListRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.CompressedTableListRequest.compressedTableListRequest);
	}

	public PBRequest.CompressedTableListRequest getDetails() {
		return fRequest;
	}

	public int getNbTables() {
		return fRequest.getNbTables();
	}

	public boolean isOpen() {
		return fRequest.getOpen();
	}
}
