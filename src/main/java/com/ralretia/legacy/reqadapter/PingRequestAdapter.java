/*
 * Converts a ping request between the legacy binary layout and protobuf. The payload is a single
 * long timestamp, read with readLong and written with writeLong, so the value round-trips
 * unchanged.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.NetworkPingRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PingRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(PingRequestAdapter.class);

	@Override
	public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
		DataInput reader = reader(r);

		GameRequest req = new GameRequest();
		 

		PBRequest.PingRequest.Builder b = PBRequest.PingRequest.newBuilder();
		// Eight bytes read from the payload become the timestamp.
		b.setTimestamp(reader.readLong());

		req.setPBExtension(PBRequest.PingRequest.pingRequest, b.build());

		return new NetworkPingRequest(req);
	}

	@Override
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		// Any request that is not a NetworkPingRequest, and null, fails with
		// IllegalArgumentException.
		if (!(req instanceof NetworkPingRequest)) {
			throw new IllegalArgumentException("Not a NetworkPingRequest");
		}
		NetworkPingRequest ccr = (NetworkPingRequest)req;
		PBRequest.PingRequest cc = ccr.getPBExtension(PBRequest.PingRequest.pingRequest);

		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.PingRequest.getLegacyType());
		writer.writeLong(cc.getTimestamp());

		return writer.build();
	}

}
