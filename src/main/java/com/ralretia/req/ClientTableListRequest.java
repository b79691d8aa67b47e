/*
 * Wraps a TableListRequest taken from a received request and exposes its repeated tables and
 * clients. Both getters return the message's own lists, which are empty when none were sent.
 */
package com.ralretia.req;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;

import java.util.List;

public class ClientTableListRequest extends GameRequest {

	private final PBRequest.TableListRequest fRequest;

	public ClientTableListRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.TableListRequest.tableListRequest);
	}

	public PBRequest.TableListRequest getDetails() {
		return fRequest;
	}

	public List<PBGame.Table> getList() {
		return fRequest.getTablesList();
	}

	public List<PBGame.Client> getClients() {
		return fRequest.getClientsList();
	}
}
