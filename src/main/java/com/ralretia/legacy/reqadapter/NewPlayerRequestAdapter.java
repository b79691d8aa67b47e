/*
 * Converts a server new-player request between the legacy binary layout and protobuf. The layout
 * is a name, an id, a score, two ints that are not stored, the WWWId, the rank, the rank score and
 * two flags. toProtobufRequest reads this into a NewPlayerRequest that holds the name and a Player
 * built from the rest, and toLegacyRequest writes the same sequence back.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.req.ServerNewPlayerRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewPlayerRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(NewPlayerRequestAdapter.class);

	@Override
	public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
		DataInput reader = reader(r);

		GameRequest req = new GameRequest();

		PBRequest.NewPlayerRequest.Builder b = PBRequest.NewPlayerRequest.newBuilder();
		
		
		
		b.setName(reader.readUTF());
		
		PBGame.Player.Builder p = PBGame.Player.newBuilder();
				
		// The name is stored both on the request and on the player.
		p.setName(b.getName());
		p.setId(reader.readInt());
		p.setScore(reader.readInt());
		// Both ints are read only to keep the stream aligned; their values are not kept.
		reader.readInt(); // useless
		reader.readInt();
		p.setWWWId(reader.readInt());
		
		p.setRank(reader.readInt());
		p.setRankScore(reader.readInt());
		// Each flag is set only when it is true, so a false flag leaves the field unset rather
		// than explicitly false.
		if (reader.readBoolean()) {
			p.setIsBot(true);
		}
		if (reader.readBoolean()) {
			p.setIsActive(true);
		}
		// Fields that are absent from the legacy payload get fixed defaults.
		p.setNbGames(0);
		p.setBanned(false);
		p.setBlocked(false);
		p.setAvatar(PBGame.Avatar.getDefaultInstance());
		p.setLanguage(0);
		p.setRights(PBGame.AccessRights.newBuilder());
		p.setTz("");
		p.setKarma(0);
				
		b.setPlayer(p.build());

		req.setPBExtension(PBRequest.NewPlayerRequest.newPlayerRequest, b.build());

		return new ServerNewPlayerRequest(req);
	}

	@Override
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		if (!(req instanceof ServerNewPlayerRequest)) {
			throw new IllegalArgumentException("Not a ServerNewPlayerRequest");
		}
		ServerNewPlayerRequest ccr = (ServerNewPlayerRequest)req;
		PBRequest.NewPlayerRequest cc = ccr.getPBExtension(PBRequest.NewPlayerRequest.newPlayerRequest);

		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ServerNewPlayerRequest.getLegacyType());
		// The name and color come from the ServerNewPlayerRequest wrapper itself, not from the
		// protobuf extension.
		writer.writeUTF(ccr.getName());
		writer.writeInt(cc.getPlayer().getId());
		writer.writeInt(cc.getPlayer().getScore());
		// These two ints fill the slots that the reader skips.
		writer.writeInt(0);
		writer.writeInt(ccr.getColor());
		writer.writeInt(cc.getPlayer().getWWWId());
		writer.writeInt(cc.getPlayer().getRank());
		// The rank score is rounded to the nearest int for the legacy field, so 12.5 becomes 13.
		writer.writeInt((int)Math.round(cc.getPlayer().getRankScore()));
		writer.writeBoolean(cc.getPlayer().getIsBot());
		writer.writeBoolean(cc.getPlayer().getIsActive());

		return writer.build();
	}


}
