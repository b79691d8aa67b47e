/*
 * Converts a kick request between the legacy binary layout and protobuf; the legacy payload is
 * just the kicked player's id as one int.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.KickRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KickRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(KickRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r)
            throws IOException
    {
        DataInput reader = reader(r);
        
        GameRequest req = new GameRequest();
        PBRequest.KickRequest.Builder b = PBRequest.KickRequest.newBuilder();
        
        // One int is read, and any bytes after it are not read here.
        b.setPlayerId(reader.readInt());
        req.setPBExtension(PBRequest.KickRequest.kickRequest, b.build());
        return new KickRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req)
            throws IOException
    {
        // A request of another class, or null, throws IllegalArgumentException instead of being
        // encoded as a kick.
        if (!(req instanceof KickRequest))
        {
            throw new IllegalArgumentException("Not a KickRequest");
        }
        KickRequest ccr = (KickRequest) req;
        PBRequest.KickRequest cc = ccr.getPBExtension(PBRequest.KickRequest.kickRequest);
        
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.KickRequest.getLegacyType());
        writer.writeInt(cc.getPlayerId());
        return writer.build();
    }
}
