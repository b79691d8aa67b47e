/*
 * Carries the state of the face-up card table: the drawn cards plus the deck flags and counts. The
 * constructor encodes each card slot as its unique id, with -1 for an empty slot, and prepare
 * attaches the payload. On the receiving side, getDrawnCards maps the ids back to cards through
 * fManager, and the other getters read the flags and counters directly.
 */
package com.ralretia.tt.req;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPBRequest.TTRequestTable;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.TTTrainCarCard;

import java.util.List;

public class Table extends GameRequest {

	private final TTRequestTable fRequest;
	
    /**
     * left is stored as left and size as deckSize; threeLocos and exhausted are stored as plain
     * flags.
     */
    public Table(final TTTrainCarCard[] drawnCards, final boolean threeLocos, final boolean exhausted, final int left,final int size) {
    	TTRequestTable.Builder b = TTRequestTable.newBuilder();
	
	    // Null slots become -1 so that every card stays at its index. For example, five slots with
	    // the third one empty encode as [a, b, -1, d, e].
	    for (int i = 0; i < drawnCards.length; i++) {
	    	if (drawnCards[i] == null) {
	    		b.addDrawn(-1);
	    	}
	    	else {
	    		b.addDrawn(drawnCards[i].getUniqueID());
	    	}
	    }
	    b.setThreeLocos(threeLocos);
	    b.setExhausted(exhausted);
	    b.setLeft(left);
	    b.setDeckSize(size);
	    
    	fRequest = b.build();
		prepare();
    }

    private void prepare() {
    	PBRequest.Message.Builder b = createMessageBuilder();
    	
    	setBuilder(b.setExtension(TTRequestTable.ttTable, fRequest));
    }
    
    public Table(Request proto) {
    	fRequest = initialize(proto,TTRequestTable.ttTable);
    }

    public TTRequestTable getDetails() {
        return fRequest;
    }
    
    public TTTrainCarCard[] getDrawnCards() {
    	List<Integer> drawnList = getDetails().getDrawnList();
    	// The array has exactly one entry per encoded slot, so its length matches what the sender
    	// passed in.
    	TTTrainCarCard[] drawn = new TTTrainCarCard[drawnList.size()];
    	int i = 0;
    	for (Integer cardID : drawnList) {
    		// A -1 slot is passed to getFromUniqueID like any other id.
    		drawn[i++] = (TTTrainCarCard) fManager.getFromUniqueID(cardID);
    	}
    	return drawn;
    }
    
    public boolean isDeckExhausted() {
    	return getDetails().getExhausted();
    }
    
    public int getDeckRemaining() {
    	return getDetails().getLeft();
    }
    
    public int getDeckSize() {
		return getDetails().getDeckSize();
	}
    
    public boolean isThreeLocos() {
    	return getDetails().getThreeLocos();
    }
    
    @Override
    public String toString() {
        return super.toString();
    }

    static public class Factory implements RequestBuilder {

        @Override
        public Request makeRequest(final Request proto) {
            return new Table(proto);
        }

    }
}
