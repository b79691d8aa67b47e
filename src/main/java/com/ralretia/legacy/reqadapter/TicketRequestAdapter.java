/*
 * Converts a ticket request between the legacy stream and protobuf TTRequestTicket. The fields are
 * a player id, kept and remaining counts, a byte array for the ticket, an int list of kept
 * entries, a byte array for the original ticket and a sent count. Each list is prefixed by its
 * length, and reading and writing follow the same order.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.req.Ticket;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TicketRequestAdapter extends AbstractRequestAdapter {

    private static final Logger log = LoggerFactory.getLogger(TicketRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        TTPBRequest.TTRequestTicket.Builder b = TTPBRequest.TTRequestTicket.newBuilder();
        b.setPlayerId(reader.readInt());
        b.setKeptTicketsCount(reader.readInt());
        b.setRemainingTicketsCount(reader.readInt());
        int size = reader.readInt();
        // A zero or negative length reads no ticket bytes.
        if(size > 0) {
            for(int i = 0; i < size; i++) {
                // readByte is signed, so each value comes back in -128..127 before it is widened
                // to int.
                b.addTicket(reader.readByte());
            }
        }
        size = reader.readInt();
        for(int i = 0; i < size; i++) {
            b.addKept(reader.readInt());
        }
        size = reader.readInt();
        if(size > 0) {
            for(int i = 0; i < size; i++) {
                b.addOriginalTicket(reader.readByte());
            }
        }
        b.setSentTicketsCount(reader.readInt());
        req.setPBExtension(TTPBRequest.TTRequestTicket.ttTicket, b.build());
        return new Ticket(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        if(!(req instanceof Ticket)) {
            throw new IllegalArgumentException("Not a Ticket");
        }
        Ticket ccr = (Ticket)req;
        TTPBRequest.TTRequestTicket cc = ccr.getDetails();
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTTicketRequest.getLegacyType());
        writer.writeInt(cc.getPlayerId());
        writer.writeInt(cc.getKeptTicketsCount());
        writer.writeInt(cc.getRemainingTicketsCount());
        writer.writeInt(cc.getTicketCount());
        for(Integer i : cc.getTicketList()) {
            // writeByte keeps only the low 8 bits. An element of 200 is written as one byte and is
            // read back as -56 by toProtobufRequest.
            writer.writeByte(i);
        }
        writer.writeInt(cc.getKeptCount());
        for(Integer i : cc.getKeptList()) {
            // Kept entries are written as full ints, unlike the two ticket arrays.
            writer.writeInt(i);
        }
        writer.writeInt(cc.getOriginalTicketCount());
        for(Integer i : cc.getOriginalTicketList()) {
            writer.writeByte(i);
        }
        writer.writeInt(cc.getSentTicketsCount());
        return writer.build();
    }
}
