/*
 * Translates a lurk request between the legacy binary layout and protobuf. The layout is four
 * parallel count-prefixed arrays (names, ids, scores and one more int array), followed by the
 * table id, the current player id, optional game data, the player id and a trailing flag.
 * toProtobufRequest reads them in that order and merges the arrays into Player messages, and
 * toLegacyRequest writes the same order back. The name array fixes the number of players; later
 * arrays may be shorter than it but not longer.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.legacy.req.TTGameData;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientLurkRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.DataInput;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LurkRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(LurkRequestAdapter.class);

	@Override
	public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
		DataInput reader = reader(r);

		GameRequest req = new GameRequest();

		PBRequest.LurkRequest.Builder b = PBRequest.LurkRequest.newBuilder();
		
		int s;
		
		List<PBGame.Player.Builder> builders = Lists.newArrayList();
		// Each name creates one player builder. The remaining fields are set here to fixed
		// defaults because the legacy data does not carry them.
		s = reader.readInt();
		for (int j = 0; j < s; j++) {
			PBGame.Player.Builder player = PBGame.Player.newBuilder();
			player.setName(reader.readUTF());
			
			player.setAvatar(PBGame.Avatar.getDefaultInstance());
			player.setBanned(false);
			player.setBlocked(false);
			player.setRank(0);
			player.setRights(PBGame.AccessRights.getDefaultInstance());
			player.setTz("");
			player.setLanguage(0);
			player.setNbGames(0);
			player.setRankScore(0);
			player.setKarma(0);

			builders.add(player);
		}


		s = reader.readInt();
		// A count larger than the number of names would index past the builder list, so it is
		// rejected with an IOException. A smaller count leaves the later players without an id.
		checkPlayerCount(s, builders.size());
		for (int j = 0; j < s; j++) {
			PBGame.Player.Builder player = builders.get(j);
			player.setId(reader.readInt());
			player.setWWWId(0);
		}
		s = reader.readInt();
		checkPlayerCount(s, builders.size());
		for (int j = 0; j < s; j++) {
			PBGame.Player.Builder player = builders.get(j);
			player.setScore(reader.readInt());
		}
		// The fourth array is consumed to keep the stream aligned, but its values are not stored.
		s = reader.readInt();
		for (int j = 0; j < s; j++) {
			reader.readInt(); // value ignored
		}
		
		// addAllPlayer iterates the lazy Guava view, so each builder's build() runs at this point.
		b.addAllPlayer(Iterables.transform(builders, new Function<PBGame.Player.Builder, PBGame.Player>() {
			@Override
			public PBGame.Player apply(PBGame.Player.Builder from) {
				return from.build();
			}		
		}));
		
		b.setTableId(reader.readInt());
		
		// The current player id is always read, but it is stored only when at least one player was
		// decoded; with zero names it is dropped.
		int cpid = reader.readInt();
		if (b.getPlayerCount()>0) {
			b.setCurrentPlayerId(cpid);
		}
		if (reader.readBoolean()) {
			TTGameData data = new TTGameData();
			data.read(reader);
			
			b.setGameData(data.toPB());
		}
		// A value of -1 marks an absent player id and leaves the field unset.
		int pid = reader.readInt();
		if (pid!=-1) {
			b.setPlayerId(pid);
		}
		// The trailing boolean is always read, the byte block only when getPlayerId() is
		// non-negative. Their contents are discarded, and the writer always sends false.
		if (reader.readBoolean() && b.getPlayerId()>=0) {
			// skip the trailing byte block
			int ps = reader.readInt();
			for (int i=0; i<ps;i++) {
				reader.readByte();
			}
		}

		req.setPBExtension(PBRequest.LurkRequest.lurkRequest, b.build());

		return new ClientLurkRequest(req);
	}

	/**
	 * Guards each parallel array against indexing past the builders created from the name array.
	 */
	private static void checkPlayerCount(int count, int players) throws IOException {
		if (count > players) {
			throw new IOException("Player count " + count + " exceeds " + players + " players");
		}
	}

	@Override
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		if (!(req instanceof ClientLurkRequest)) {
			throw new IllegalArgumentException("Not a ClientLurkRequest");
		}
		ClientLurkRequest ccr = (ClientLurkRequest)req;
		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientLurkRequest.getLegacyType());
		// Each of the four arrays is prefixed with the same player count, so the reader's count
		// checks always pass on data written here.
		PBRequest.LurkRequest cc = ccr.getPBExtension(PBRequest.LurkRequest.lurkRequest);
		
		writer.writeInt(cc.getPlayerCount());
		for (PBGame.Player p: cc.getPlayerList()) {
			writer.writeUTF(p.getName());
		}
		writer.writeInt(cc.getPlayerCount());
		for (PBGame.Player p: cc.getPlayerList()) {
			writer.writeInt(p.getId());
		}
		writer.writeInt(cc.getPlayerCount());
		for (PBGame.Player p: cc.getPlayerList()) {
			writer.writeInt(p.getScore());
		}
		// The fourth array is filled with one zero per player, which matches the length the reader
		// skips.
		writer.writeInt(cc.getPlayerCount());
		for (PBGame.Player p: cc.getPlayerList()) {
			writer.writeInt(0);
		}
		
		writer.writeInt(cc.getTableId());
		// The current player id is written even when there are no players; in that case the reader
		// discards it.
		writer.writeInt(cc.getCurrentPlayerId());
		// This flag tells the reader whether a TTGameData block follows.
		writer.writeBoolean(cc.hasGameData());
		if (cc.hasGameData()) {
			TTGameData.valueOf(cc.getGameData()).write(writer);
		}
		
		writer.writeInt(cc.getPlayerId());
		writer.writeBoolean(false);

		return writer.build();
	}


}
