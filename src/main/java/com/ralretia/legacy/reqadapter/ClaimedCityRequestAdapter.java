/*
 * Converts a claimed-city game event between the legacy binary layout and the TTRequestClaimedCity
 * protobuf extension wrapped in a ClaimedCity request. The body is a player id followed by a hand
 * and a city, each preceded by a boolean presence flag. HandSerializer and CitySerializer handle
 * the nested structures, and both methods keep the same field order.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.legacy.tt.req.CitySerializer;
import com.ralretia.legacy.tt.req.HandSerializer;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.req.RequestAdapter;
import com.ralretia.tt.TTCity;
import com.ralretia.tt.req.ClaimedCity;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClaimedCityRequestAdapter extends AbstractRequestAdapter implements RequestAdapter {
	
	private static final Logger log = LoggerFactory.getLogger(ClaimedCityRequestAdapter.class);

	public ProtobufRequest toProtobufRequest(LegacyRequest legacyRequest) throws IOException {
		DataInput reader = reader(legacyRequest);
		GameRequest req = new GameRequest();
		TTPBRequest.TTRequestClaimedCity.Builder builder = TTPBRequest.TTRequestClaimedCity.newBuilder();
		builder.setPlayerId(reader.readInt());
		if (reader.readBoolean()) {
			builder.setHand(HandSerializer.readPB(reader));
		}
		// The city is decoded as a TTCity and then converted with toPB. toLegacyRequest instead
		// passes the protobuf city straight to CitySerializer.write, so the serializer's read and
		// write must produce matching bytes.
		if (reader.readBoolean()) {
			TTCity city = CitySerializer.read(reader);
			builder.setCity(city.toPB());
		}
		req.setPBExtension(TTPBRequest.TTRequestClaimedCity.ttClaimedCity, builder.build());
		return new ClaimedCity(req);
	}
	
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		// Any other request type is rejected before the cast.
		if (!(req instanceof ClaimedCity)) { throw new IllegalArgumentException("Not a ClaimedCity"); }
		ClaimedCity ccr = (ClaimedCity)req;
		com.ralretia.game.pb.TTPBRequest.TTRequestClaimedCity cc = ccr.getDetails();
		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTClaimedCityRequest.getLegacyType());
		writer.writeInt(cc.getPlayerId());
		writer.writeBoolean(cc.hasHand());
		if (cc.hasHand()) {
			HandSerializer.write(cc.getHand(), writer);	
		}
		writer.writeBoolean(cc.hasCity());
		if (cc.hasCity()) {
			CitySerializer.write(cc.getCity(), writer);
		}
		return writer.build();
	}
	
}
