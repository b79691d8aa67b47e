/*
 * Converts a hotswap table request between its protobuf form and the legacy binary layout, which
 * is a single int table id.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientHotswapTableRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotswapTableRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(HotswapTableRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r)
            throws IOException
    {
        DataInput reader = reader(r);
        
        GameRequest req = new GameRequest();
        PBRequest.HotswapTableRequest.Builder b = PBRequest.HotswapTableRequest.newBuilder();
        
        // This one int is the whole legacy payload, and toLegacyRequest writes the same int back
        // with writeInt.
        b.setTableId(reader.readInt());
        req.setPBExtension(PBRequest.HotswapTableRequest.hotswapTableRequest, b.build());
        
        return new ClientHotswapTableRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req)
            throws IOException
    {
        // Any other request class, or null, is refused with IllegalArgumentException before a
        // legacy builder is created.
        if (!(req instanceof ClientHotswapTableRequest))
        {
            throw new IllegalArgumentException("Not a ClientHotswapTableRequest");
        }
        ClientHotswapTableRequest ccr = (ClientHotswapTableRequest) req;
        PBRequest.HotswapTableRequest cc = ccr.getPBExtension(PBRequest.HotswapTableRequest.hotswapTableRequest);
        
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientHotswapTableRequest.getLegacyType());
        writer.writeInt(cc.getTableId());
        
        return writer.build();
    }
}
