/*
 * Converts a user-agent request between the legacy form, whose payload is one modified-UTF-8
 * string, and the protobuf UserAgentRequest that holds that string.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientUserAgentRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserAgentRequestAdapter extends AbstractRequestAdapter {

    private static final Logger log = LoggerFactory.getLogger(UserAgentRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        PBRequest.UserAgentRequest.Builder b = PBRequest.UserAgentRequest.newBuilder();
        // readUTF takes a two-byte length followed by modified UTF-8 bytes, and throws
        // EOFException if the payload is shorter.
        b.setUserAgent(reader.readUTF());
        req.setPBExtension(PBRequest.UserAgentRequest.userAgentRequest, b.build());
        return new ClientUserAgentRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        // Only ClientUserAgentRequest is accepted; null and any other type throw
        // IllegalArgumentException.
        if(!(req instanceof ClientUserAgentRequest)) {
            throw new IllegalArgumentException("Not a ClientUserAgentRequest");
        }
        ClientUserAgentRequest ccr = (ClientUserAgentRequest)req;
        // Extract extension class here
        PBRequest.UserAgentRequest cc = ccr.getPBExtension(PBRequest.UserAgentRequest.userAgentRequest);
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientUserAgentRequest.getLegacyType());
        // The string is written in the form readUTF expects, so a round trip through both methods
        // keeps the value.
        writer.writeUTF(cc.getUserAgent());
        return writer.build();
    }
}
