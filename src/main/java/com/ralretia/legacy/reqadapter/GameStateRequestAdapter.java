/*
 * Converts a game state snapshot between the legacy binary layout and protobuf. The layout is six
 * ints and a deck-exhausted flag, then a length-prefixed list of drawn cards as shorts and a hand
 * via HandSerializer. Next come a length-prefixed list of tickets as bytes, a length-prefixed list
 * of players each coded by TTGameStateRequest.EncodedPlayer, an optional int list of ordered ids
 * behind a boolean flag, and a final first-tickets flag. Both methods keep the same order, so a
 * field added on one side must be added on the other.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.legacy.tt.req.HandSerializer;
import com.ralretia.legacy.tt.req.TTGameStateRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.req.GameState;
import com.google.common.collect.Lists;

import java.io.DataInput;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameStateRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(GameStateRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r)
            throws IOException
    {
        DataInput reader = reader(r);
        
        GameRequest req = new GameRequest();
        TTPBRequest.TTRequestGameState.Builder b = TTPBRequest.TTRequestGameState.newBuilder();
        
        b.setCurrentPlayerId(reader.readInt());
        b.setFirstPlayerId(reader.readInt());
        b.setPlayerId(reader.readInt());
        b.setRemainingTicketsCount(reader.readInt());
        b.setRemainingCardsCount(reader.readInt());
        b.setTrainDeckSize(reader.readInt());
        b.setDeckExhausted(reader.readBoolean());
        // There is no sign check here; a negative count just skips the loop and leaves the drawn
        // card list empty.
        int size = reader.readInt();
        List<Integer> cards = Lists.newArrayList();
        for (int i = 0; i < size; ++i) {
            int c = reader.readShort();
            cards.add(c);
        }
        b.addAllDrawnCard(cards);
        
        b.setHand(HandSerializer.readPB(reader));
        
        // A negative ticket count adds nothing. toLegacyRequest always writes the list size, which
        // is zero or more.
        size = reader.readInt();
        if (size >= 0) {
            List<Integer> tickets = Lists.newArrayList();
            for (int i = 0; i < size; i++)
                tickets.add((int)reader.readByte());
            b.addAllTicket(tickets);
        }
        
        size = reader.readInt();
        if (size >= 0) {
            List<TTPBRequest.TTRequestGameState.EncodedPlayer> players = Lists.newArrayList();
            for (int i = 0; i < size; ++i) {
                // p.read consumes one player's bytes from the stream, and toPB turns the legacy
                // encoder into its protobuf message.
                TTGameStateRequest.EncodedPlayer p = new TTGameStateRequest.EncodedPlayer();
                p.read(reader);
                players.add(p.toPB());
            }
            b.addAllPlayer(players);
        }
        
        // Ordered ids sit behind a presence flag; a count of zero or less after a true flag adds
        // nothing.
        if (reader.readBoolean()) {
            size = reader.readInt();
            if (size>0) {
                List<Integer> orderedIDs = Lists.newArrayList();
                for (int i=0; i<size; ++i)
                    orderedIDs.add(reader.readInt());
                
                b.addAllOrderedIds(orderedIDs);
            }
        }
        
        b.setFirstTickets(reader.readBoolean());

        req.setPBExtension(TTPBRequest.TTRequestGameState.ttGameState, b.build());
        
        return new GameState(req);
    }
    
    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req)
            throws IOException
    {
        if (!(req instanceof GameState))
        {
            throw new IllegalArgumentException("Not a GameState");
        }
        GameState ccr = (GameState) req;
        TTPBRequest.TTRequestGameState cc = ccr.getDetails();
        
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTGameStateRequest.getLegacyType());
        
        writer.writeInt(cc.getCurrentPlayerId());
        writer.writeInt(cc.getFirstPlayerId());
        writer.writeInt(cc.getPlayerId());
        writer.writeInt(cc.getRemainingTicketsCount());
        writer.writeInt(cc.getRemainingCardsCount());
        writer.writeInt(cc.getTrainDeckSize());
        writer.writeBoolean(cc.getDeckExhausted());
        
        writer.writeInt(cc.getDrawnCardCount());
        for (Integer i : cc.getDrawnCardList())
            writer.writeShort(i);
        
        HandSerializer.write(cc.getHand(), writer);

        // Tickets go out as single bytes: writeByte keeps only the low eight bits and readByte
        // sign-extends, so a ticket id must lie in -128..127. For example, 200 would come back as
        // -56.
        writer.writeInt(cc.getTicketCount());
        for (Integer i : cc.getTicketList())
            writer.writeByte(i);
        
        writer.writeInt(cc.getPlayerCount());
        for (TTPBRequest.TTRequestGameState.EncodedPlayer p : cc.getPlayerList()) {
            TTGameStateRequest.EncodedPlayer ep = TTGameStateRequest.EncodedPlayer.valueOf(p);
            ep.write(writer);
        }
        
        // The flag is true only when at least one id exists, so an empty list is written as a lone
        // false with no count after it.
        writer.writeBoolean(cc.getOrderedIdsCount()>0);
        if (cc.getOrderedIdsCount()>0) {
            writer.writeInt(cc.getOrderedIdsCount());
            for (Integer i : cc.getOrderedIdsList())
                writer.writeInt(i);
        }
        
        writer.writeBoolean(cc.getFirstTickets());
        
        return writer.build();
    }
}
