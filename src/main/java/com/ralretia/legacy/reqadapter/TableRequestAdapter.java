/*
 * Converts a join, create or resurrect table request between the legacy stream and protobuf.
 * Reading takes encoded players, name and password, table and player ids, flags and counters,
 * optional game data and minimum karma. Optional protobuf fields are set only when the legacy
 * value differs from its "unset" marker. Writing emits every slot in the same order, fills unset
 * fields with the protobuf defaults and writes zero into a slot the protobuf form does not keep.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.NullUserAgent;
import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.legacy.req.TTGameData;
import com.ralretia.legacy.tt.req.EncodedPlayer;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ClientTableRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableRequestAdapter extends AbstractRequestAdapter {

    private static final Logger log = LoggerFactory.getLogger(TableRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        PBRequest.TableRequest.Builder b = PBRequest.TableRequest.newBuilder();
        int size = reader.readInt();
        // A count of zero or less adds no players.
        if(size != 0) {
            for(int i = 0; i < size; i++) {
                EncodedPlayer p = EncodedPlayer.read(reader);
                b.addPlayers(p.toPB());
            }
        }
        PBRequest.TableRequest.GameDetail.Builder data = PBRequest.TableRequest.GameDetail.newBuilder();
        data.setName(reader.readUTF());
        data.setPass(reader.readUTF());
        int tid = reader.readInt();
        // A table id of zero or below leaves tableId unset, and a player id of -1 leaves playerId
        // unset.
        if(tid > 0) {
            b.setTableId(tid);
        }
        int pid = reader.readInt();
        if(pid != -1) {
            b.setPlayerId(pid);
        }
        boolean create = reader.readBoolean();
        // The type starts as JOIN and CREATE overrides it. RESURRECT is read later and overrides
        // both, so a message with both flags set becomes RESURRECT.
        b.setType(PBRequest.TableRequest.Type.JOIN);
        if(create) {
            data.setCreate(create);
            b.setType(PBRequest.TableRequest.Type.CREATE);
        }
        // Both ints must be consumed to keep the later reads aligned, but neither is stored in the
        // protobuf request.
        int score = reader.readInt();
        int currentCards = reader.readInt();
        boolean resurrect = reader.readBoolean();
        if(resurrect) {
            data.setResurrect(resurrect);
            b.setType(PBRequest.TableRequest.Type.RESURRECT);
        }
        String res = reader.readUTF();
        // An empty string means there is no resurrect table id.
        if(res.length() > 0) {
            b.setResTableId(res);
        }
        boolean unrated = reader.readBoolean();
        if(unrated) {
            data.setUnrated(unrated);
        }
        boolean lurkable = reader.readBoolean();
        if(lurkable) {
            data.setLurkable(lurkable);
        }
        int botnb = reader.readInt();
        if(botnb > 0) {
            data.setBotNb(botnb);
        }
        if(reader.readBoolean()) {
            TTGameData gameData = new TTGameData();
            gameData.read(reader);
            b.setGameData(gameData.toPB());
        }
        int minKarma = reader.readInt();
        if(minKarma != 0) {
            data.setMinKarma(minKarma);
        }
        b.setGameDetails(data);
        req.setPBExtension(PBRequest.TableRequest.tableRequest, b.build());
        return new ClientTableRequest(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        if(!(req instanceof ClientTableRequest)) {
            throw new IllegalArgumentException("Not a ClientTableRequest");
        }
        ClientTableRequest ccr = (ClientTableRequest)req;
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ClientTableRequest.getLegacyType());
        // Extract extension class here
        PBRequest.TableRequest cc = ccr.getPBExtension(PBRequest.TableRequest.tableRequest);
        PBGame.Player me = null;
        writer.writeInt(cc.getPlayersCount());
        for(PBGame.Player p : cc.getPlayersList()) {
            // The player whose id equals playerId supplies the score slot, or 0 is written if none
            // matches; if several match, the last one wins.
            if(p.getId() == cc.getPlayerId()) {
                me = p;
            }
            EncodedPlayer ep = EncodedPlayer.valueOf(NullUserAgent.nullUA, p);
            ep.write(writer);
        }
        writer.writeUTF(cc.getGameDetails().getName());
        writer.writeUTF(cc.getGameDetails().getPass());
        writer.writeInt(cc.getTableId());
        writer.writeInt(cc.getPlayerId());
        // The type becomes two booleans, create and resurrect, so JOIN writes both as false.
        writer.writeBoolean(cc.getType() == PBRequest.TableRequest.Type.CREATE);
        writer.writeInt(me != null ? me.getScore() : 0);
        // The current-cards slot is always written as zero.
        writer.writeInt(0);
        writer.writeBoolean(cc.getType() == PBRequest.TableRequest.Type.RESURRECT);
        // An empty string stands for an absent resurrect table id, matching the length check on
        // the reading side.
        if(cc.hasResTableId()) writer.writeUTF(cc.getResTableId());
        else writer.writeUTF("");
        writer.writeBoolean(cc.getGameDetails().getUnrated());
        writer.writeBoolean(cc.getGameDetails().getLurkable());
        writer.writeInt(cc.getGameDetails().getBotNb());
        writer.writeBoolean(cc.hasGameData());
        if(cc.hasGameData()) {
            TTGameData data = TTGameData.valueOf(cc.getGameData());
            data.write(writer);
        }
        writer.writeInt(cc.getGameDetails().getMinKarma());
        return writer.build();
    }
}
