/*
 * Converts a find-info request between the legacy binary layout and its protobuf form, in both
 * directions. The legacy layout is a four-byte float frequency followed by two optional strings,
 * each behind a boolean presence flag. toProtobufRequest and toLegacyRequest must read and write
 * these in the same order, or every field after the first mismatch is misread.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientFindInfoRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindInfoRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(FindInfoRequestAdapter.class);
    
    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r)
            throws IOException
    {
        DataInput reader = reader(r);
        
        GameRequest req = new GameRequest();
        PBRequest.FindInfoRequest.Builder b = PBRequest.FindInfoRequest.newBuilder();
        
        // The float comes first. Each readUTF below reads a two-byte length and then modified
        // UTF-8, and runs only when its flag is true, so an absent string leaves the protobuf
        // field unset rather than empty.
        b.setFrequency(reader.readFloat());
        if (reader.readBoolean())
            b.setLastGameDate(reader.readUTF());
        if (reader.readBoolean())
            b.setNextScheduledGame(reader.readUTF());
        req.setPBExtension(PBRequest.FindInfoRequest.findInfoRequest, b.build());
        
        return new ClientFindInfoRequest(req);
    }
    
    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req)
            throws IOException
    {
        // Only the matching request class is accepted; any other ProtobufRequest, or null, throws
        // IllegalArgumentException before anything is written.
        if (!(req instanceof ClientFindInfoRequest))
        {
            throw new IllegalArgumentException("Not a ClientFindInfoRequest");
        }
        ClientFindInfoRequest ccr = (ClientFindInfoRequest) req;
        PBRequest.FindInfoRequest cc = ccr.getPBExtension(PBRequest.FindInfoRequest.findInfoRequest);
        
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientFindInfoRequest.getLegacyType());
        
        writer.writeFloat(cc.getFrequency());
        writer.writeBoolean(cc.hasLastGameDate());
        if (cc.hasLastGameDate())
            writer.writeUTF(cc.getLastGameDate());
        writer.writeBoolean(cc.hasNextScheduledGame());
        if (cc.hasNextScheduledGame())
            writer.writeUTF(cc.getNextScheduledGame());
        return writer.build();
    }
}
