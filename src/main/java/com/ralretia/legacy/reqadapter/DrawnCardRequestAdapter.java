/*
 * Converts a drawn-card event between the legacy layout and TTRequestDrawnCard wrapped in
 * DrawnCard. Both directions use the same field order: player id, position, exhausted flag, card
 * id, an optional new card id, cards left and deck size. Whether the new card id is present
 * depends only on the position.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPBRequest.TTRequestDrawnCard;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.req.DrawnCard;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawnCardRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(DrawnCardRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        TTRequestDrawnCard.Builder b = TTRequestDrawnCard.newBuilder();
        b.setPlayerId(reader.readInt());
        b.setPosition(reader.readInt());
        b.setExhausted(reader.readBoolean());
        // Card ids travel as 16-bit shorts; readShort sign-extends, so values stay in the range
        // -32768..32767.
        b.setCardId(reader.readShort());
        // A new card id follows only when the position is zero or more; with position -1, for
        // example, the next field read is the left count.
        if( b.getPosition() >= 0 )
            b.setNewCardId(reader.readShort());
        
        b.setLeft(reader.readInt());
        b.setDeckSize(reader.readInt());
        req.setPBExtension(TTRequestDrawnCard.ttDrawnCard, b.build());
        return new DrawnCard(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        if( !(req instanceof DrawnCard) )
            throw new IllegalArgumentException("Not a DrawnCard");
        
        DrawnCard ccr = (DrawnCard) req;
        TTRequestDrawnCard cc = ccr.getDetails();
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTDrawnCardRequest.getLegacyType());
        writer.writeInt(cc.getPlayerId());
        writer.writeInt(cc.getPosition());
        writer.writeBoolean(cc.getExhausted());
        writer.writeShort(cc.getCardId());
        if( cc.getPosition() >= 0 ) {
            // When the position is non-negative the reader always expects a short here, so -1 is
            // written if the protobuf has no new card id.
            if( !cc.hasNewCardId() )
                writer.writeShort(-1);
            else
                writer.writeShort(cc.getNewCardId());
        }
        writer.writeInt(cc.getLeft());
        writer.writeInt(cc.getDeckSize());
        return writer.build();        
    }

}
