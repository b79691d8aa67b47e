/*
 * Converts a claimed-route game event between the legacy binary layout and the
 * TTRequestClaimedRoute protobuf extension wrapped in a ClaimedRoute request. The body is a player
 * id, then an optional hand and an optional route, each guarded by a boolean written just before
 * it. The reader and the writer must keep this order.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.legacy.tt.req.HandSerializer;
import com.ralretia.legacy.tt.req.RouteSerializer;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.req.ClaimedRoute;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClaimedRouteRequestAdapter extends AbstractRequestAdapter {
	
	private static final Logger log = LoggerFactory.getLogger(ClaimedRouteRequestAdapter.class);
	
	public ProtobufRequest toProtobufRequest(LegacyRequest legacyRequest) throws IOException {
		DataInput reader = reader(legacyRequest);
		GameRequest req = new GameRequest();
		TTPBRequest.TTRequestClaimedRoute.Builder builder = TTPBRequest.TTRequestClaimedRoute.newBuilder();
		builder.setPlayerId(reader.readInt());
		if (reader.readBoolean()) {
			builder.setHand(HandSerializer.readPB(reader));
		}
		// On read, the route goes through the TTRoute domain type and toPB. On write, it comes
		// from the protobuf form through RouteSerializer.write.
		if (reader.readBoolean()) {
			TTRoute route = RouteSerializer.read(reader);
			builder.setRoute(route.toPB());
		}
		req.setPBExtension(TTPBRequest.TTRequestClaimedRoute.ttClaimedRoute, builder.build());
		return new ClaimedRoute(req);
	}
	
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		// Any other request type is rejected with IllegalArgumentException rather than written
		// with a mismatched body.
		if (!(req instanceof ClaimedRoute)) { throw new IllegalArgumentException("Not a ClaimedRoute"); }
		ClaimedRoute ccr = (ClaimedRoute)req;
		com.ralretia.game.pb.TTPBRequest.TTRequestClaimedRoute cc = ccr.getDetails();
		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTClaimedRouteRequest.getLegacyType());
		writer.writeInt(cc.getPlayerId());
		writer.writeBoolean(cc.hasHand());
		if (cc.hasHand()) {
			HandSerializer.write(cc.getHand(), writer);	
		}
		// An absent route writes only false, so the reader skips the route entirely.
		writer.writeBoolean(cc.hasRoute());
		if (cc.hasRoute()) {
			RouteSerializer.write(cc.getRoute(), writer);
		}
		
		return writer.build();
	}
	
}
