/*
 * Translates buddy-list and ignore-list requests between the legacy binary form and the protobuf
 * BuddyListRequest extension inside a ClientBuddyListRequest. Both legacy request types share one
 * body layout: an action int, a buddy id int, a flag, and an optional serialized BuddyList. Only
 * the legacy type code tells the two lists apart, and it maps to the Kind field in each direction.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.BuddyList;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.legacy.req.BuddyListSerializer;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientBuddyListRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BuddyListRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(BuddyListRequestAdapter.class);
	
	public ProtobufRequest toProtobufRequest(LegacyRequest legacyRequest) throws IOException {
		DataInput reader = reader(legacyRequest);
		GameRequest req = new GameRequest();
		PBRequest.BuddyListRequest.Builder builder = PBRequest.BuddyListRequest.newBuilder();

		int action = reader.readInt();
		// An action code of 0 is left unset on the builder, so the protobuf field keeps its
		// default.
		if (action != 0) {
			builder.setAction(PBRequest.BuddyListRequest.Action.valueOf(action));
		}
		int bid = reader.readInt();
		// A buddy id of -1 means "no buddy". toLegacyRequest writes -1 back when the id is absent,
		// so a real id of -1 cannot be carried.
		if (bid != -1) {
			builder.setBuddyId(bid);
		}
		if (reader.readBoolean()) {
			BuddyList bl = BuddyListSerializer.read(reader);
			builder.setBuddyList(bl.toPBBuddyList());
		}
		// IGNORE is the default, so any legacy type other than ClientBuddyListRequest ends up as
		// an ignore-list request.
		builder.setList(PBRequest.BuddyListRequest.Kind.IGNORE);
		if (LegacyRequestType.valueOf(legacyRequest) == LegacyRequestType.ClientBuddyListRequest) {
			builder.setList(PBRequest.BuddyListRequest.Kind.BUDDY);
		} 
		req.setPBExtension(PBRequest.BuddyListRequest.buddyListRequest, builder.build());
		return new ClientBuddyListRequest(req);
	}
	
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		if (!(req instanceof ClientBuddyListRequest)) { throw new IllegalArgumentException("Not a ClientBuddyListRequest"); }
		ClientBuddyListRequest ccr = (ClientBuddyListRequest)req;
		PBRequest.BuddyListRequest cc = ccr.getPBExtension(PBRequest.BuddyListRequest.buddyListRequest);
		// isBuddyList picks the legacy type code, which is the only thing that carries the list
		// kind on the wire.
		LegacyRequest.Builder writer = LegacyRequest.newBuilder(ccr.isBuddyList() ? LegacyRequestType.ClientBuddyListRequest.getLegacyType() : LegacyRequestType.ClientIgnoreListRequest.getLegacyType());
		writer.writeInt(cc.getAction().getNumber());
		writer.writeInt(cc.hasBuddyId() ? cc.getBuddyId() : -1);
		writer.writeBoolean(cc.hasBuddyList());
		if (cc.hasBuddyList()) {
			BuddyListSerializer.write(cc.getBuddyList(), writer);
		}
		return writer.build();
	}


}
