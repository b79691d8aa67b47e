/*
 * Converts a drawn-table event between the legacy layout and TTRequestTable wrapped in Table. The
 * layout is a count of drawn cards, one short per card, the three-locos and exhausted flags, then
 * cards left and deck size. Both methods keep that field order.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.TTPBRequest.TTRequestTable;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.req.Table;
import com.google.common.collect.Lists;

import java.io.DataInput;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawnTableRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(DrawnTableRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        TTRequestTable.Builder b = TTRequestTable.newBuilder();
        int size = reader.readInt();
        List<Integer> cards = Lists.newArrayList();
        // size comes from the stream; each card id is a signed short widened to int.
        for( int i = 0; i < size; i++ ) {
            int c = reader.readShort();
            cards.add(c);
        }
        b.addAllDrawn(cards);
        b.setThreeLocos(reader.readBoolean());
        b.setExhausted(reader.readBoolean());
        b.setLeft(reader.readInt());
        b.setDeckSize(reader.readInt());
        req.setPBExtension(TTRequestTable.ttTable, b.build());
        return new Table(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        if( !(req instanceof Table) )
            throw new IllegalArgumentException("Not a Table");
        
        Table ccr = (Table) req;
        TTRequestTable cc = ccr.getDetails();
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.TTTableRequest.getLegacyType());
        writer.writeInt(cc.getDrawnCount());
        // writeShort keeps only the low 16 bits of each id, matching the short that
        // toProtobufRequest reads back.
        for( Integer i : cc.getDrawnList() )
            writer.writeShort(i);
        writer.writeBoolean(cc.getThreeLocos());
        writer.writeBoolean(cc.getExhausted());
        writer.writeInt(cc.getLeft());
        writer.writeInt(cc.getDeckSize());
        return writer.build();        
    }

}
