/*
 * Converts a score request between the legacy binary layout and protobuf. The payload holds three
 * count-prefixed lists in a fixed order: encoded players, paths made of count-prefixed routes, and
 * bonuses that each have a name and a list of winner ids. toProtobufRequest reads them into a
 * TTRequestScore, and toLegacyRequest writes them back in the same order. Player encoding is
 * delegated to TTScoreRequest.EncodedPlayer and route encoding to RouteSerializer.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.legacy.tt.req.RouteSerializer;
import com.ralretia.legacy.tt.req.TTScoreRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.req.Score;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScoreRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(ScoreRequestAdapter.class);

	@Override
	public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
		DataInput reader = reader(r);

		GameRequest req = new GameRequest();
		 

		TTPBRequest.TTRequestScore.Builder b = TTPBRequest.TTRequestScore.newBuilder();
		
		// A zero or negative count gives an empty list, because the loop body never runs.
		int s = reader.readInt();
		for (int i = 0; i<s; i++) {
			TTScoreRequest.EncodedPlayer p = new TTScoreRequest.EncodedPlayer();
			p.read(reader);
			b.addPlayer(p.toPB());
		}
		
		s = reader.readInt();
		for (int i= 0; i<s; i++) {
			TTPBRequest.TTRequestScore.Path.Builder path = TTPBRequest.TTRequestScore.Path.newBuilder();
			// Each path is prefixed with its own route count, so paths may differ in length.
			int nb = reader.readInt();
			for (int k=0; k < nb; k++) {
				TTRoute route = RouteSerializer.read(reader);				
				path.addRoute(route.toPB());
			}
			b.addPath(path.build());
		}
		s = reader.readInt();
		for (int i=0; i< s; i++) {
			TTPBRequest.TTRequestScore.Bonus.Builder bonus = TTPBRequest.TTRequestScore.Bonus.newBuilder();
			bonus.setName(reader.readUTF());
			// The winner count is a signed 16-bit short, unlike the int counts of the other lists.
			int ws = reader.readShort();
			for (int j=0; j<ws; j++) {
				bonus.addWinnerId(reader.readInt());
			}
			b.addBonus(bonus.build());
		}
		
		req.setPBExtension(TTPBRequest.TTRequestScore.ttScore, b.build());

		return new Score(req);
	}

	@Override
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		if (!(req instanceof Score)) {
			throw new IllegalArgumentException("Not a Score");
		}
		Score ccr = (Score)req;
		TTPBRequest.TTRequestScore cc = ccr.getDetails();

		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTScoreRequest.getLegacyType());
		
		
		
		writer.writeInt(cc.getPlayerCount());
		for (TTPBRequest.TTRequestScore.EncodedPlayer p: cc.getPlayerList()) {
			TTScoreRequest.EncodedPlayer.valueOf(p).write(writer);
		}
		
		writer.writeInt(cc.getPathCount());
		for (TTPBRequest.TTRequestScore.Path path: cc.getPathList()) {
			writer.writeInt(path.getRouteCount());
			for (TTPB.Route r: path.getRouteList()) {
				RouteSerializer.write(r, writer);
			}
		}
		
		writer.writeInt(cc.getBonusCount());
		for (TTPBRequest.TTRequestScore.Bonus b: cc.getBonusList()) {
			String bonusname = b.getName();
			writer.writeUTF(bonusname);
			// The count is written as a short to match the reader's readShort.
			writer.writeShort(b.getWinnerIdCount());
			for (java.lang.Integer t: b.getWinnerIdList()) {
				writer.writeInt(t);
			}
		}
		
		
		return writer.build();
	}


}
