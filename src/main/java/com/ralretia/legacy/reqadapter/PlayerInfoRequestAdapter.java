/*
 * Converts a player-info request between the legacy binary layout and protobuf. The layout is the
 * id, a ring flag, a details flag, an optional details block and the karma. A set ring flag ends
 * reading early, and the request is built from the id and flag alone; otherwise the details flag
 * chooses whether the id is stored as the player's WWWId or as playerId. toLegacyRequest writes
 * the same layout and chooses the branch from which fields are set.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientPlayerInfoRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerInfoRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(PlayerInfoRequestAdapter.class);

	@Override
	public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
		DataInput reader = reader(r);

		GameRequest req = new GameRequest();

		PBRequest.PlayerInfoRequest.Builder b = PBRequest.PlayerInfoRequest.newBuilder();

		int playerID = reader.readInt();
		boolean ring = reader.readBoolean();
		// When ring is set, nothing after the flag is read and no protobuf extension is built
		// here; the request comes from the id-and-flag constructor.
		if (ring) {
			return new ClientPlayerInfoRequest(playerID,ring);
		}
		
		PBGame.Player.Builder player = PBGame.Player.newBuilder();
		boolean details = reader.readBoolean();
		if (details) {
			player.setRank(reader.readInt());
			player.setRankScore(reader.readInt());
			player.setLanguage(reader.readInt());
			player.setNbGames(reader.readInt());
			player.setTz(reader.readUTF());
			// A true flag means a pair of strings follows; both are read and dropped.
			if (reader.readBoolean()) {
				reader.readUTF();
				reader.readUTF();
			}
		}
		// Karma follows whether or not the details block was present.
		player.setKarma(reader.readInt());
		
		// With details, the legacy id goes into the player's WWWId and the player id is set to 0.
		// Without details, the id is sent as playerId and the player carries only the karma.
		if (details) {
			// fill player
			player.setAvatar(PBGame.Avatar.getDefaultInstance());
			player.setRights(PBGame.AccessRights.getDefaultInstance());
			player.setBanned(false).setBlocked(false);
			player.setScore(0);
			player.setWWWId(playerID);
			player.setId(0);
			player.setName("");
			
			b.setPlayer(player);
		} else {
			b.setPlayerId(playerID);
			b.setPlayer(player);
		}

		req.setPBExtension(PBRequest.PlayerInfoRequest.playerInfoRequest, b.build());

		return new ClientPlayerInfoRequest(req);
	}

	@Override
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		if (!(req instanceof ClientPlayerInfoRequest)) {
			throw new IllegalArgumentException("Not a ClientPlayerInfoRequest");
		}
		ClientPlayerInfoRequest ccr = (ClientPlayerInfoRequest)req;
		PBRequest.PlayerInfoRequest cc = ccr.getPBExtension(PBRequest.PlayerInfoRequest.playerInfoRequest);

		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientPlayerInfoRequest.getLegacyType());
		// Mirrors the reader: when a player is present without a player id, the details follow and
		// the id written is its WWWId.
		boolean details = cc.hasPlayer() && !cc.hasPlayerId();
		if (details) {
			writer.writeInt(cc.getPlayer().getWWWId());			
		} else {
			writer.writeInt(cc.getPlayerId());
		}
		// The ring flag comes from the wrapper's shouldRing(), not from the protobuf message.
		writer.writeBoolean(ccr.shouldRing());
		writer.writeBoolean(details);
		if (details) {
			writer.writeInt(cc.getPlayer().getRank());
			writer.writeInt((int)Math.round(cc.getPlayer().getRankScore()));
			writer.writeInt(cc.getPlayer().getLanguage()); 
			writer.writeInt(cc.getPlayer().getNbGames());
			writer.writeUTF(cc.getPlayer().getTz());
			writer.writeBoolean(false); // no extra string pair follows
		} 
		// Karma is read from the player even in the branch that sets only playerId. The reader's
		// non-ring branch always sets a player, so this value round-trips.
		writer.writeInt(cc.getPlayer().getKarma());

		return writer.build();
	}


}
