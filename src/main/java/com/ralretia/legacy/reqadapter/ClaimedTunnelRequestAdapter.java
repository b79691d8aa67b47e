/*
 * Converts a claimed-tunnel game event between the legacy binary layout and the
 * TTRequestClaimedTunnel protobuf extension wrapped in a ClaimedTunnel request. The body holds a
 * player id, then three optional flagged parts (hand, claimed route, removed hand). After those
 * come a count-prefixed list of tunnel values stored as shorts, success and confirmation flags, an
 * accepted int, and a final optional exchanged hand. toProtobufRequest and toLegacyRequest walk
 * these fields in the same order, so a change to one must be mirrored in the other.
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
import com.ralretia.tt.req.ClaimedTunnel;
import com.google.common.collect.Lists;

import java.io.DataInput;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClaimedTunnelRequestAdapter extends AbstractRequestAdapter {
	
	private static final Logger log = LoggerFactory.getLogger(ClaimedTunnelRequestAdapter.class);
	 
	public ProtobufRequest toProtobufRequest(LegacyRequest legacyRequest) throws IOException {
		DataInput reader = reader(legacyRequest);
		GameRequest req = new GameRequest();
		TTPBRequest.TTRequestClaimedTunnel.Builder builder = TTPBRequest.TTRequestClaimedTunnel.newBuilder();
		builder.setPlayerId(reader.readInt());
		if (reader.readBoolean()) {
			builder.setHand(HandSerializer.readPB(reader));
		}
		if (reader.readBoolean()) {
			TTRoute route = RouteSerializer.read(reader);
			builder.setClaimedRoute(route.toPB());
		}
		if (reader.readBoolean()) {
			builder.setRemovedHand(HandSerializer.readPB(reader));
		}
		
		// The count is a full int while each entry is a short. A count of 0 or less leaves the
		// loop unrun and the tunnel list empty.
		int size = reader.readInt();
		List<Integer> tunnel = Lists.newArrayList();
		for(int i = 0; i < size; i++) {
			// readShort sign-extends, so the bytes FF FF become -1 in the list.
			tunnel.add((int) reader.readShort());
		}
		builder.addAllTunnel(tunnel);
		
		builder.setSuccess(reader.readBoolean());
		builder.setConfirmation(reader.readBoolean());
		builder.setAccepted(reader.readInt());
		
		if (reader.readBoolean()) {
			builder.setExchanged(HandSerializer.readPB(reader));
		}

		req.setPBExtension(TTPBRequest.TTRequestClaimedTunnel.ttClaimedTunnel, builder.build());
		return new ClaimedTunnel(req);
	}
	
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		if (!(req instanceof ClaimedTunnel)) { throw new IllegalArgumentException("Not a ClaimedTunnel"); }
		ClaimedTunnel ccr = (ClaimedTunnel)req;
		com.ralretia.game.pb.TTPBRequest.TTRequestClaimedTunnel cc = ccr.getDetails();
		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTClaimedTunnelRequest.getLegacyType());
		writer.writeInt(cc.getPlayerId());
		writer.writeBoolean(cc.hasHand());
		if (cc.hasHand()) {
			HandSerializer.write(cc.getHand(), writer);	
		}
		writer.writeBoolean(cc.hasClaimedRoute());
		if (cc.hasClaimedRoute()) {
			RouteSerializer.write(cc.getClaimedRoute(), writer);
		}
		writer.writeBoolean(cc.hasRemovedHand());
		if (cc.hasRemovedHand()) {
			HandSerializer.write(cc.getRemovedHand(), writer);	
		}
		
		// The count comes from getTunnelCount, which matches the number of shorts written by the
		// loop below.
		writer.writeInt(cc.getTunnelCount());
		for (Integer i : cc.getTunnelList()) {
			writer.writeShort(i);
		}
		
		writer.writeBoolean(cc.getSuccess());
		writer.writeBoolean(cc.getConfirmation());
		writer.writeInt(cc.getAccepted());
		// The exchanged hand closes the body and is guarded by its own flag, like the other hands.
		writer.writeBoolean(cc.hasExchanged());
		if (cc.hasExchanged()) {
			HandSerializer.write(cc.getExchanged(), writer);
		}
		return writer.build();
	}
	
}
