/*
 * Converts the server's your-turn notice between the legacy form, a single int player id, and the
 * protobuf YourTurnRequest; both directions handle just that one field.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.req.ServerYourTurnRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YourTurnRequestAdapter extends AbstractRequestAdapter {

    private static final Logger log = LoggerFactory.getLogger(YourTurnRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        PBRequest.YourTurnRequest.Builder b = PBRequest.YourTurnRequest.newBuilder();
        // The whole payload is the four-byte player id, and any bytes after it are not read.
        b.setPlayerId(reader.readInt());
        req.setPBExtension(PBRequest.YourTurnRequest.yourTurnRequest, b.build());
        return new ServerYourTurnRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        // Only ServerYourTurnRequest is accepted; null and any other type throw
        // IllegalArgumentException.
        if(!(req instanceof ServerYourTurnRequest)) {
            throw new IllegalArgumentException("Not a ServerYourTurnRequest");
        }
        ServerYourTurnRequest ccr = (ServerYourTurnRequest)req;
        // Extract extension class here
        PBRequest.YourTurnRequest cc = ccr.getPBExtension(PBRequest.YourTurnRequest.yourTurnRequest);
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ServerYourTurnRequest.getLegacyType());
        // The player id is written whether or not it was set, so an unset field goes out as the
        // protobuf default.
        writer.writeInt(cc.getPlayerId());
        return writer.build();
    }
}
