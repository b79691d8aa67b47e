/*
 * Converts a client login request between the legacy binary layout and the protobuf AuthRequest
 * extension wrapped in a ClientAuthRequest. toProtobufRequest reads the name and password, then a
 * presence flag, and reads the nonce and HMAC only when that flag is true. toLegacyRequest writes
 * the same fields in the same order, so a change to either side must be matched in the other or
 * the stream will be misread.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientAuthRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(AuthRequestAdapter.class);
				
	/**
	 * The builder only ever gets name and pass from the stream, plus nonce and hmac when the flag
	 * is set; nothing else in the AuthRequest is filled.
	 */
	public ProtobufRequest toProtobufRequest(LegacyRequest legacyRequest) throws IOException {
		DataInput reader = reader(legacyRequest);
		GameRequest req = new GameRequest();
		PBRequest.AuthRequest.Builder builder = PBRequest.AuthRequest.newBuilder();
		builder.setName(reader.readUTF());
		builder.setPass(reader.readUTF());
		if (reader.readBoolean()) { // read nonce and hmac only if available
			builder.setNonce(reader.readUTF());
			builder.setHmac(reader.readUTF());
		}
		req.setPBExtension(PBRequest.AuthRequest.authRequest, builder.build());
		return new ClientAuthRequest(req);
	}

	/* (non-Javadoc)
	 * @see com.ralretia.req.RequestAdapter#toLegacyRequest(com.ralretia.req.ProtobufRequest)
	 */
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		if (!(req instanceof ClientAuthRequest)) { throw new IllegalArgumentException("Not a ClientAuthRequest"); }
		ClientAuthRequest ccr = (ClientAuthRequest)req;
		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientAuthRequest.getLegacyType());
		writer.writeUTF(ccr.getName());
		writer.writeUTF(ccr.getPass());
		// The flag depends on the nonce alone. An empty nonce writes false and skips the HMAC too,
		// so a request that has an HMAC but no nonce comes back without it.
		writer.writeBoolean(!ccr.getNonce().equals(""));
		if (!ccr.getNonce().equals("")) { // write Nonce & HMac only if a nonce is set
			writer.writeUTF(ccr.getNonce());
			writer.writeUTF(ccr.getHMac());
		}
		
		return writer.build();
	}

}
