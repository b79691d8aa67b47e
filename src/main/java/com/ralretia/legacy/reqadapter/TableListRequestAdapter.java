/*
 * Translates a table-list message between the legacy stream and protobuf. Reading first takes a
 * table count. Each table has fixed settings, then five per-player arrays (names, web ids, scores,
 * hot-swap flags, karma), each prefixed by its own count, then max players, min karma and optional
 * game data. A count of clients follows, each with name, id, lurking flag and karma. Writing emits
 * the same layout from the protobuf lists and repeats the player count before each array. Fields
 * the legacy format lacks are filled with fixed defaults so every built player carries a value for
 * them.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.legacy.req.TTGameData;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientTableListRequest;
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

public class TableListRequestAdapter extends AbstractRequestAdapter {

    private static final Logger log = LoggerFactory.getLogger(TableListRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        // Every read below must follow exactly the order in which toLegacyRequest writes, or all
        // later fields shift.
        final DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        PBRequest.TableListRequest.Builder b = PBRequest.TableListRequest.newBuilder();
        // A zero or negative table count leaves the list empty because the loop body never runs.
        int size = reader.readInt();
        for(int i = 0; i < size; i++) {
            PBGame.Table.Builder table = PBGame.Table.newBuilder();
            table.setId(reader.readInt());
            table.setName(reader.readUTF());
            boolean priv = reader.readBoolean();
            int ms = reader.readInt();
            boolean accept = reader.readBoolean();
            boolean lurk = reader.readBoolean();
            boolean rated = reader.readBoolean();
            // The flags are read in the order private, max score, accept, lurk, rated, then
            // applied in one chain; forNewbies has no legacy slot and is always false.
            table.setRated(rated).setLurkable(lurk).setAcceptPlayers(accept).setMaxScore(ms).setPrivate(priv).setForNewbies(false);
            // Need to build players
            final List<PBGame.Player.Builder> builders = Lists.newArrayList();
            // The name array's count fixes how many players the table has; every later array is
            // checked against it.
            int s = reader.readInt();
            for(int j = 0; j < s; j++) {
                PBGame.Player.Builder player = PBGame.Player.newBuilder();
                // Only the name comes from the stream here; the other fields get fixed defaults
                // because the legacy format has no slots for them.
                player.setName(reader.readUTF());
                player.setAvatar(PBGame.Avatar.getDefaultInstance());
                player.setBanned(false);
                player.setBlocked(false);
                player.setRank(0);
                player.setRights(PBGame.AccessRights.getDefaultInstance());
                // Set TZ to something non-null
                player.setTz("");
                player.setLanguage(0);
                player.setNbGames(0);
                player.setRankScore(0.0);
                player.setIsBot(false);
                builders.add(player);
            }
            // A later array may be shorter than the name array, and players past its count keep
            // their defaults for that field. A longer array throws in readPlayerCount before
            // builders.get could go out of range. Example: with 3 names, a web-id count of 2 sets
            // ids on the first two players only, while a count of 4 raises IOException.
            s = readPlayerCount(reader, builders.size());
            for(int j = 0; j < s; j++) {
                PBGame.Player.Builder player = builders.get(j);
                player.setWWWId(reader.readInt());
                // Set id to a non-null value
                player.setId(0);
            }
            s = readPlayerCount(reader, builders.size());
            for(int j = 0; j < s; j++) {
                PBGame.Player.Builder player = builders.get(j);
                player.setScore(reader.readInt());
            }
            s = readPlayerCount(reader, builders.size());
            for(int j = 0; j < s; j++) {
                PBGame.Player.Builder player = builders.get(j);
                player.setHotSwapped(reader.readBoolean());
            }
            s = readPlayerCount(reader, builders.size());
            for(int j = 0; j < s; j++) {
                PBGame.Player.Builder player = builders.get(j);
                player.setKarma(reader.readInt());
            }
            // Max players and min karma come before the game-data flag in the stream, so they are
            // read here and applied to the table afterwards.
            int maxplayers = reader.readInt();
            int minkarma = reader.readInt();
            TTGameData gamedata = null;
            // Game data is present only when the flag is true; TTGameData then consumes its own
            // bytes from the same reader.
            if(reader.readBoolean()) {
                gamedata = new TTGameData();
                gamedata.read(reader);
                table.setGameData(gamedata.toPB());
            }
            table.setMaxPlayers(maxplayers);
            table.setMinKarma(minkarma);
            // Iterables.transform gives a lazy view, so each player is built when addAllPlayers
            // iterates over it.
            table.addAllPlayers(Iterables.transform(builders, new Function<PBGame.Player.Builder, PBGame.Player>() {
                @Override
                public PBGame.Player apply(PBGame.Player.Builder from) {
                    return from.build();
                }
            }));
            b.addTables(table.build());
        }
        // In the client section, each entry supplies name, web id, lurking flag and karma;
        // everything else gets the same defaults as table players.
        size = reader.readInt();
        for(int i = 0; i < size; i++) {
            PBGame.Client.Builder client = PBGame.Client.newBuilder();
            PBGame.Player.Builder player = PBGame.Player.newBuilder();
            player.setName(reader.readUTF());
            player.setWWWId(reader.readInt());
            player.setId(0);
            player.setScore(0);
            // Clients are always marked not hot-swapped.
            client.setIsLurking(reader.readBoolean());
            player.setHotSwapped(false);
            player.setKarma(reader.readInt());
            player.setAvatar(PBGame.Avatar.getDefaultInstance());
            player.setBanned(false);
            player.setBlocked(false);
            player.setRank(0);
            player.setRights(PBGame.AccessRights.getDefaultInstance());
            // Set TZ to something non-null
            player.setTz("");
            player.setLanguage(0);
            player.setNbGames(0);
            player.setRankScore(0.0);
            player.setIsBot(false);

            // The client id is taken from the player's web id, and toLegacyRequest writes
            // cl.getId() back into that web-id slot.
            b.addClients(client.setId(player.getWWWId()).setPlayer(player).build());
        }
        req.setPBExtension(PBRequest.TableListRequest.tableListRequest, b.build());
        return new ClientTableListRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        // Only ClientTableListRequest is accepted; null and any other type throw
        // IllegalArgumentException.
        if(!(req instanceof ClientTableListRequest)) {
            throw new IllegalArgumentException("Not a ClientTableListRequest");
        }
        ClientTableListRequest ccr = (ClientTableListRequest)req;
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientTableListRequest.getLegacyType());
        writer.writeInt(ccr.getList().size());
        for(PBGame.Table t : ccr.getList()) {
            writer.writeInt(t.getId());
            writer.writeUTF(t.getName());
            writer.writeBoolean(t.getPrivate());
            writer.writeInt(t.getMaxScore());
            writer.writeBoolean(t.getAcceptPlayers());
            writer.writeBoolean(t.getLurkable());
            writer.writeBoolean(t.getRated());
            // Now write players
            writer.writeInt(t.getPlayersCount());
            for(PBGame.Player p : t.getPlayersList()) {
                writer.writeUTF(p.getName());
            }
            writer.writeInt(t.getPlayersCount());
            for(PBGame.Player p : t.getPlayersList()) {
                writer.writeInt(p.getWWWId());
            }
            writer.writeInt(t.getPlayersCount());
            for(PBGame.Player p : t.getPlayersList()) {
                writer.writeInt(p.getScore());
            }
            writer.writeInt(t.getPlayersCount());
            for(PBGame.Player p : t.getPlayersList()) {
                writer.writeBoolean(p.getHotSwapped());
            }
            writer.writeInt(t.getPlayersCount());
            for(PBGame.Player p : t.getPlayersList()) {
                writer.writeInt(p.getKarma());
            }
            writer.writeInt(t.getMaxPlayers());
            writer.writeInt(t.getMinKarma());
            // The presence flag is written before the optional game data, mirroring the check on
            // the reading side.
            writer.writeBoolean(t.hasGameData());
            if(t.hasGameData()) {
                TTGameData data = TTGameData.valueOf(t.getGameData());
                data.write(writer);
            }
        }
        // Clients are written as name, id, lurking flag and karma, the order read above; no other
        // player fields are written.
        writer.writeInt(ccr.getClients().size());
        for(PBGame.Client cl : ccr.getClients()) {
            writer.writeUTF(cl.getPlayer().getName());
            writer.writeInt(cl.getId());
            writer.writeBoolean(cl.getIsLurking());
            writer.writeInt(cl.getPlayer().getKarma());
        }
        return writer.build();
    }

    /**
     * Reads one per-array count and rejects any count above the number of players from the name
     * array. Equal or smaller counts pass, and a zero or negative one makes the caller's loop do
     * nothing.
     */
    private static int readPlayerCount(DataInput reader, int players) throws IOException {
        int count = reader.readInt();
        if(count > players) {
            throw new IOException("Invalid player count: " + count);
        }
        return count;
    }
}
