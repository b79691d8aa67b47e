/*
 * Converts an error message between the legacy layout, a single int holding the error number, and
 * the protobuf ErrorRequest wrapped in ServerErrorRequest.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest.ErrorRequest;
import com.ralretia.game.pb.PBRequest.ErrorRequest.ErrorType;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.req.ServerErrorRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(ErrorRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        ErrorRequest.Builder b = ErrorRequest.newBuilder();
        // The int is mapped to ErrorType by its protobuf number. A number with no matching enum
        // value gives null from valueOf, and the builder's setter rejects null.
        b.setError(ErrorType.valueOf(reader.readInt()));
        req.setPBExtension(ErrorRequest.errorRequest, b.build());
        return new ServerErrorRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        if( !(req instanceof ServerErrorRequest) )
            throw new IllegalArgumentException("Not a ServerErrorRequest");
        
        ServerErrorRequest ccr = (ServerErrorRequest) req;
        ErrorRequest cc = ccr.getPBExtension(ErrorRequest.errorRequest);
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ErrorRequest.getLegacyType());
        // Writes the enum's protobuf number, the same value toProtobufRequest maps back through
        // valueOf.
        writer.writeInt(cc.getError().getNumber());
        return writer.build();        
    }

}
