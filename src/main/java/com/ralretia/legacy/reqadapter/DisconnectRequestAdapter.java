/*
 * Converts a disconnect message between the legacy layout (player id int, then table-death
 * boolean) and the protobuf DisconnectRequest wrapped in a ClientDisconnectRequest.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest.DisconnectRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientDisconnectRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisconnectRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(DisconnectRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        DisconnectRequest.Builder b = DisconnectRequest.newBuilder();
        // Fields are read in the same order toLegacyRequest writes them.
        b.setPlayerId(reader.readInt());
        b.setTableDeath(reader.readBoolean());
        req.setPBExtension(DisconnectRequest.disconnectRequest, b.build());
        return new ClientDisconnectRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        if( !(req instanceof ClientDisconnectRequest) )
            throw new IllegalArgumentException("Not a ClientDisconnectRequest");
        
        ClientDisconnectRequest ccr = (ClientDisconnectRequest) req;
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientDisconnectRequest.getLegacyType());
        // The values come from the wrapper's getters rather than directly from the extension, and
        // are written as int then boolean to match the reader.
        writer.writeInt(ccr.getPlayerID());
        writer.writeBoolean(ccr.isTableDead());
        return writer.build();        
    }

}
