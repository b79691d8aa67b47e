/*
 * Converts a table-list message between the legacy binary request and the protobuf request. Both
 * forms carry a table count, an open flag and a deflated payload; only the encoding inside the
 * payload differs, with DataOutput fields on the legacy side and a serialized CompressedTableList
 * on the protobuf side. toProtobufRequest reads the legacy blob, transform(byte[]) inflates and
 * parses it, and compress deflates the protobuf result. toLegacyRequest runs the other way through
 * transform(ByteString). The two transform overloads must read and write fields in the same order,
 * so any change to one layout has to be mirrored in the other.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBGame.AccessRights;
import com.ralretia.game.pb.PBGame.Avatar;
import com.ralretia.game.pb.PBGame.Client;
import com.ralretia.game.pb.PBGame.GameData;
import com.ralretia.game.pb.PBGame.Player;
import com.ralretia.game.pb.PBGame.Table;
import com.ralretia.game.pb.PBRequest.CompressedTableList;
import com.ralretia.game.pb.PBRequest.CompressedTableListRequest;
import com.ralretia.legacy.req.TTGameData;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientCompressedTableListRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompressedTableListRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(CompressedTableListRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        CompressedTableListRequest.Builder b = CompressedTableListRequest.newBuilder();
        b.setNbTables(reader.readInt());
        b.setOpen(reader.readBoolean());
        // The payload is length-prefixed, and readBytes takes exactly s bytes so the reader ends
        // up just past it.
        int s = reader.readInt();
        byte[] compressed = readBytes(reader, s);
        // The legacy blob is inflated and parsed into a CompressedTableList, then serialized and
        // deflated again; a truncated or malformed blob surfaces as an IOException from the parse.
        b.setCompressed(compress(transform(compressed)));
        req.setPBExtension(CompressedTableListRequest.compressedTableListRequest, b.build());
        return new ClientCompressedTableListRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        if( !(req instanceof ClientCompressedTableListRequest) )
            throw new IllegalArgumentException("Not a ClientCompressedTableListRequest");
        
        ClientCompressedTableListRequest ccr = (ClientCompressedTableListRequest) req;
        CompressedTableListRequest cc = ccr.getPBExtension(CompressedTableListRequest.compressedTableListRequest);
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientCompressedTableListRequest.getLegacyType());
        writer.writeInt(ccr.getNbTables());
        writer.writeBoolean(ccr.isOpen());
    // The protobuf payload is rewritten in the legacy layout and written after its byte length,
    // which is the prefix toProtobufRequest expects when it calls readBytes.
    byte[] out = transform(cc.getCompressed());    
    writer.writeInt(out.length);
    writer.write(out);
    return writer.build();
    }

    
    /**
     * Copies len bytes in chunks of at most 8192, so a large declared length does not allocate its
     * whole buffer before any data arrives. For example, len 20000 reads 8192, 8192, then 3616.
     * Zero returns an empty array, a negative length is rejected, and a short stream fails inside
     * readFully.
     */
    private static byte[] readBytes(DataInput in, int len) throws IOException {
        if( len < 0 )
            throw new IOException("Invalid length: " + len);
        byte[] buf = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream bout = new ByteArrayOutputStream(buf.length);
        int remaining = len;
        while( remaining > 0 ) {
            int n = Math.min(remaining, buf.length);
            in.readFully(buf, 0, n);
            bout.write(buf, 0, n);
            remaining -= n;
        }
        return bout.toByteArray();
    }

    /**
     * Writes the protobuf message through a deflater into a ByteString buffer. close() finishes
     * the deflate stream, so the trailing bytes reach bout before toByteString. If writing fails,
     * the error is logged and whatever bytes were produced are returned.
     */
    private ByteString compress(CompressedTableList cc) {
        ByteString.Output bout = ByteString.newOutput();
        Deflater deflater = new Deflater();
        DeflaterOutputStream out = new DeflaterOutputStream(bout, deflater);
        try {
            cc.writeTo(out);
            out.close();
        } catch (IOException ioe) {
            log.error("ex while compressing", ioe);
        }
        // A Deflater passed into DeflaterOutputStream is not ended by close(), so its native
        // memory is released here.
        deflater.end();
        return bout.toByteString();
    }

    // Re-encodes a deflated protobuf table list in the deflated legacy binary layout.
    private static byte[] transform(ByteString compressed) throws IOException {
        Deflater deflater = new Deflater();
        ByteString.Output bout = ByteString.newOutput();
        DeflaterOutputStream out = new DeflaterOutputStream(bout, deflater);

        DataOutputStream  writer = new DataOutputStream(out);


        InflaterInputStream in = new InflaterInputStream(compressed.newInput());
        // The inflated bytes are parsed with the request registry, so registered extensions inside
        // the tables are kept rather than left as unknown fields.
        CompressedTableList ccr = CompressedTableList.parseFrom(in, ProtobufRequest.getRegistry());
        in.close();
        // Each list is preceded by its count, which transform(byte[]) uses as its loop bound.
        writer.writeInt(ccr.getTablesCount());
        for( Table t: ccr.getTablesList() ) {
            writer.writeInt(t.getId());
            writer.writeUTF(t.getName());
            writer.writeBoolean(t.getPrivate());
            writer.writeInt(t.getMaxScore());
            writer.writeBoolean(t.getAcceptPlayers());
            writer.writeBoolean(t.getLurkable());
            writer.writeBoolean(t.getRated());
            writer.writeBoolean(t.getForNewbies());
            writer.writeInt(t.getPlayersCount());

            for( Player p : t.getPlayersList() ) {
                writer.writeUTF(p.getName());
                writer.writeInt(p.getWWWId());
                writer.writeInt(p.getScore());
                // Rank score is a double in protobuf but an int in the legacy layout, so it is
                // rounded: 12.6 becomes 13 and 12.4 becomes 12. The fraction is lost on the way
                // back.
                writer.writeInt((int) Math.round(p.getRankScore()));
                writer.writeBoolean(p.getHotSwapped());
                writer.writeInt(p.getKarma());
            }
            writer.writeInt(t.getMaxPlayers());
            writer.writeInt(t.getMinKarma());
            // A presence flag comes before the game data, so the reader knows whether
            // TTGameData.read must run.
            writer.writeBoolean(t.hasGameData());
            if( t.hasGameData() ) {
                TTGameData data = TTGameData.valueOf( t.getGameData() );
                data.write(writer);
            }
        }
        
        writer.writeInt(ccr.getClientsCount());
        for( Client cl : ccr.getClientsList() ) {
            // Each client is written as name, id, lurking flag and karma, in that order.
            writer.writeUTF(cl.getPlayer().getName());
            writer.writeInt(cl.getId());
            writer.writeBoolean(cl.getIsLurking());
            writer.writeInt(cl.getPlayer().getKarma());
        }
        // Closing the DataOutputStream closes and finishes the deflate stream. This must happen
        // before bout is read, or the deflated output would be incomplete.
        writer.close();
        deflater.end();
        return bout.toByteString().toByteArray();
    }
    
    // Parses the deflated legacy binary layout into a protobuf table list.
    private static CompressedTableList transform(byte[] compressed) throws IOException {
        CompressedTableList.Builder b = CompressedTableList.newBuilder();
        ByteArrayInputStream bin = new ByteArrayInputStream(compressed);
        
        // Reads must follow exactly the order written by transform(ByteString); any mismatch
        // shifts every later field.
        DataInputStream reader = new DataInputStream(new InflaterInputStream(bin));
        int size = reader.readInt();
        for( int i = 0; i < size; i++ ) {
            Table.Builder table = Table.newBuilder();
            table.setId(reader.readInt());
            table.setName(reader.readUTF());
            // These values are read into locals so the stream order is kept while the builder
            // setters are chained afterwards in a different order.
            boolean priv = reader.readBoolean();
            int ms = reader.readInt();
            boolean accept = reader.readBoolean();
            boolean lurk = reader.readBoolean();
            boolean rated = reader.readBoolean();
            table.setForNewbies(reader.readBoolean());
            table.setRated(rated).setLurkable(lurk).setAcceptPlayers(accept).setMaxScore(ms).setPrivate(priv);
            
            List<Player.Builder> builders = Lists.newArrayList();
            int s = reader.readInt();
            for(int j = 0; j < s; j++ ) {
                Player.Builder  player = Player.newBuilder();
                player.setName(reader.readUTF());
                player.setWWWId(reader.readInt());
                player.setScore(reader.readInt());
                player.setRankScore(reader.readInt());
                player.setHotSwapped(reader.readBoolean());
                player.setKarma(reader.readInt());
                // Fields the legacy layout does not carry are given fixed default values.
                player.setId(0);
                player.setAvatar(Avatar.getDefaultInstance());
                player.setBanned(false);
                player.setBlocked(false);
                player.setRank(0);
                player.setRights(AccessRights.getDefaultInstance());
                player.setTz("");
                player.setLanguage(0);
                player.setNbGames(0);
                player.setIsBot(false);
                builders.add(player);
            }
            
            int maxplayers = reader.readInt();
            int minkarma = reader.readInt();
            TTGameData gamedata = null;
            if( reader.readBoolean() ) {
                gamedata = new TTGameData();
                gamedata.read(reader);
                GameData data = gamedata.toPB();
                table.setGameData(data);
            }
            table.setMaxPlayers(maxplayers);
            table.setMinKarma(minkarma);
            // Iterables.transform is lazy, so each Player is built only while addAllPlayers
            // iterates the list.
            table.addAllPlayers(Iterables.transform(builders, new Function<Player.Builder, Player>() {
                public Player apply(Player.Builder from) {
                    return from.build();
                }
            }));
            b.addTables(table.build());
        }
        
        size = reader.readInt();
        for( int i = 0; i < size; i++ ) {
            Client.Builder  client = Client.newBuilder();
            Player.Builder  player = Player.newBuilder();
            player.setName(reader.readUTF());
            // The int written from the client's id is read back as the WWWId and is also reused as
            // the client id when the client is added below.
            player.setWWWId(reader.readInt());
            player.setId(0);
            player.setScore(0);
            client.setIsLurking(reader.readBoolean());
            player.setHotSwapped(false);
            player.setKarma(reader.readInt());
            player.setAvatar(Avatar.getDefaultInstance());
            player.setBanned(false);
            player.setBlocked(false);
            player.setRank(0);
            player.setRights(AccessRights.getDefaultInstance());
            player.setTz("");
            player.setLanguage(0);
            player.setNbGames(0);
            // Clients get a rank score of -1.0, unlike table players, whose rank score comes from
            // the stream.
            player.setRankScore(-1.0);
            player.setIsBot(false);
            b.addClients(client.setId(player.getWWWId()).setPlayer(player).build());
        }
        reader.close();
        
        return b.build();
    }
    
    
}
