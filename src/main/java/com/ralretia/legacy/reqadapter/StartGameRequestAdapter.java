/*
 * Converts a start-game request between the legacy byte form and the protobuf form. The legacy
 * form carries no payload fields, so the protobuf side is always built with ready set to true and
 * the legacy side is written as its type code alone.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientStartGameRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartGameRequestAdapter extends AbstractRequestAdapter {

    private static final Logger log = LoggerFactory.getLogger(StartGameRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        reader(r);
        GameRequest req = new GameRequest();
        PBRequest.StartGameRequest.Builder b = PBRequest.StartGameRequest.newBuilder();
        // Ready is set unconditionally because the legacy message has no field to take it from.
        b.setReady(true);
        req.setPBExtension(PBRequest.StartGameRequest.startGameRequest, b.build());
        return new ClientStartGameRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        // Only the matching request class is accepted; any other ProtobufRequest, including null,
        // fails with IllegalArgumentException.
        if(!(req instanceof ClientStartGameRequest)) {
            throw new IllegalArgumentException("Not a ClientStartGameRequest");
        }
        ClientStartGameRequest ccr = (ClientStartGameRequest)req;
        // Extract extension class here
        PBRequest.StartGameRequest cc = ccr.getPBExtension(PBRequest.StartGameRequest.startGameRequest);
        // The legacy message consists of the type code alone, with nothing written after it.
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientStartGameRequest.getLegacyType());
        return writer.build();
    }
}
