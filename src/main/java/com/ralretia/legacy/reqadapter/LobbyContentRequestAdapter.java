/*
 * Converts a lobby content request between the legacy binary request format and the protobuf
 * request model. Neither direction carries any field, so each conversion only sets the request
 * type.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientLobbyContentRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LobbyContentRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(LobbyContentRequestAdapter.class);

	@Override
	public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
		// The returned reader is not used, because the protobuf message takes no fields from the
		// legacy payload.
		reader(r);

		GameRequest req = new GameRequest();

		PBRequest.LobbyContentRequest.Builder b = PBRequest.LobbyContentRequest.newBuilder();

		// Attaches an empty LobbyContentRequest as the game request's extension, and the game
		// request is then wrapped in a ClientLobbyContentRequest.
		req.setPBExtension(PBRequest.LobbyContentRequest.lobbyContentRequest, b.build());

		return new ClientLobbyContentRequest(req);
	}

	@Override
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		// Only ClientLobbyContentRequest instances are accepted; any other type, and null, fails
		// with IllegalArgumentException.
		if (!(req instanceof ClientLobbyContentRequest)) {
			throw new IllegalArgumentException("Not a ClientLobbyContentRequest");
		}
		ClientLobbyContentRequest ccr = (ClientLobbyContentRequest)req;
		PBRequest.LobbyContentRequest cc = ccr.getPBExtension(PBRequest.LobbyContentRequest.lobbyContentRequest);

		// The legacy request consists of the type alone, with no payload bytes written.
		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientLobbyContentRequest.getLegacyType());

		return writer.build();
	}



}
