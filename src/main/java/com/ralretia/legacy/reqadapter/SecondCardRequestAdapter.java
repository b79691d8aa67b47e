/*
 * Converts a second-card request between the legacy binary layout and protobuf. The layout is a
 * player id as an int followed by a card id as a short, read and written in that order.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.req.SecondCard;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecondCardRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(SecondCardRequestAdapter.class);

	@Override
	public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
		DataInput reader = reader(r);

		GameRequest req = new GameRequest();

		TTPBRequest.TTRequestSecondCard.Builder b = TTPBRequest.TTRequestSecondCard.newBuilder();
		b.setPlayerId(reader.readInt());
		// The card id is read as a signed 16-bit short and widened into the protobuf field.
		b.setCardId(reader.readShort());

		req.setPBExtension(TTPBRequest.TTRequestSecondCard.ttSecondCard, b.build());

		return new SecondCard(req);
	}

	@Override
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		// Any request that is not a SecondCard, and null, fails with IllegalArgumentException.
		if (!(req instanceof SecondCard)) {
			throw new IllegalArgumentException("Not a SecondCard");
		}
		SecondCard ccr = (SecondCard)req;
		TTPBRequest.TTRequestSecondCard cc = ccr.getDetails();

		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTSecondCardRequest.getLegacyType());
		writer.writeInt(cc.getPlayerId());
		// writeShort keeps only the low 16 bits of the card id, so ids outside -32768 to 32767
		// come back changed.
		writer.writeShort(cc.getCardId());

		return writer.build();
	}


}
