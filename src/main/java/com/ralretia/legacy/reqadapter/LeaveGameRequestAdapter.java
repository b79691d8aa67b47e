/*
 * Converts a leave game request between the legacy binary layout and protobuf. The layout is a
 * player id int followed by a table-death flag and a kicked flag, and both directions keep this
 * order.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientLeaveGameRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaveGameRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(LeaveGameRequestAdapter.class);
    
    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r)
            throws IOException
    {
        DataInput reader = reader(r);
        
        GameRequest req = new GameRequest();
        PBRequest.LeaveGameRequest.Builder b = PBRequest.LeaveGameRequest.newBuilder();
        
        b.setPlayerId(reader.readInt());
        b.setTableDeath(reader.readBoolean());
        // kicked is set only when the flag is true, so a false flag leaves it unset. getKicked
        // still reports false for an unset field when writing back, so the legacy bytes come out
        // the same either way.
        if (reader.readBoolean())
            b.setKicked(true);
        
        req.setPBExtension(PBRequest.LeaveGameRequest.leaveGameRequest, b.build());
        return new ClientLeaveGameRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req)
            throws IOException
    {
        // Other request classes and null are rejected with IllegalArgumentException.
        if (!(req instanceof ClientLeaveGameRequest))
        {
            throw new IllegalArgumentException("Not a ClientLeaveGameRequest");
        }
        ClientLeaveGameRequest ccr = (ClientLeaveGameRequest) req;
        PBRequest.LeaveGameRequest cc = ccr.getPBExtension(PBRequest.LeaveGameRequest.leaveGameRequest);
        
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.LeaveGameRequest.getLegacyType());
        
        writer.writeInt(cc.getPlayerId());
        writer.writeBoolean(cc.getTableDeath());
        writer.writeBoolean(cc.getKicked());
        
        return writer.build();
    }
}
