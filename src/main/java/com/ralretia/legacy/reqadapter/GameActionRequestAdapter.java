/*
 * Converts a game action request between the legacy binary layout and protobuf. The layout opens
 * with a done flag, and when it is true nothing else follows. Otherwise the fields come in this
 * order: action type number, player id, an optional hand behind a presence flag coded by
 * HandSerializer, route id byte, drawn card int, card id short and city id byte. Both methods
 * follow this order exactly.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.legacy.tt.req.HandSerializer;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.req.GameAction;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameActionRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(GameActionRequestAdapter.class);
    
    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r)
            throws IOException
    {
        DataInput reader = reader(r);
        
        GameRequest req = new GameRequest();
        TTPBRequest.TTRequestGameAction.Builder b = TTPBRequest.TTRequestGameAction.newBuilder();
        
        b.setDone(reader.readBoolean());
        if (!b.getDone()) {
            // Type.valueOf maps the wire int to an enum constant; a number with no constant gives
            // null, which the generated builder setter rejects with an exception.
            b.setType(TTPBRequest.TTRequestGameAction.Type.valueOf(reader.readInt()));
            b.setPlayerId(reader.readInt());
            if (reader.readBoolean())
                b.setHand(HandSerializer.readPB(reader));
            // readByte and readShort sign-extend, so a stored -1 arrives here as -1 and is set as
            // it is.
            b.setRouteId(reader.readByte());
            b.setDrawnCard(reader.readInt());
            b.setCardId(reader.readShort());
            b.setCityId(reader.readByte());
        }
        req.setPBExtension(TTPBRequest.TTRequestGameAction.ttGameAction, b.build());
        
        return new GameAction(req);
    }
    
    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req)
            throws IOException
    {
        if (!(req instanceof GameAction))
        {
            throw new IllegalArgumentException("Not a GameAction");
        }
        GameAction ccr = (GameAction) req;
        TTPBRequest.TTRequestGameAction cc = ccr.getDetails();
        
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTGameActionRequest.getLegacyType());
        
        writer.writeBoolean(cc.getDone());
        if (!cc.getDone()) {
            writer.writeInt(cc.getType().getNumber());
            writer.writeInt(cc.getPlayerId());
            writer.writeBoolean(cc.hasHand());
            if (cc.hasHand())
                HandSerializer.write(cc.getHand(), writer);
            // Route, card and city ids have no presence flag on the wire, so when one is unset, -1
            // fills its slot and the reader still finds the next field at the right offset.
            if (cc.hasRouteId())
                writer.writeByte(cc.getRouteId());
            else
                writer.writeByte(-1);
            writer.writeInt(cc.getDrawnCard());
            if (cc.hasCardId())
                writer.writeShort(cc.getCardId());
            else
                writer.writeShort(-1);
            if (cc.hasCityId())
                writer.writeByte(cc.getCityId());
            else
                writer.writeByte(-1);
        }
        
        return writer.build();
    }
}
