/*
 * Carries a player id together with one train-car card's unique id. The sending constructor
 * encodes both values, and prepare attaches the payload to the outgoing message. The proto
 * constructor restores the payload instead. getFirstCard turns the stored id back into a card
 * object through getUnicityManager.
 */
package com.ralretia.tt.req;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPBRequest.TTRequestSecondCard;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTTrainCarCard;

public class SecondCard extends GameRequest {

	private final TTRequestSecondCard fRequest;
	
    /**
     * Both arguments are dereferenced directly, so neither may be null; there is no -1 placeholder
     * for a card here, unlike the slots in Table.
     */
    public SecondCard(final TTPlayer p, final TTTrainCarCard c) {
    	TTRequestSecondCard.Builder b = TTRequestSecondCard.newBuilder();
	
    	b.setPlayerId(p.getID());
    	b.setCardId(c.getUniqueID());
    	
    	fRequest = b.build();
		prepare();
    }

    private void prepare() {
    	PBRequest.Message.Builder b = createMessageBuilder();
    	
    	setBuilder(b.setExtension(TTRequestSecondCard.ttSecondCard, fRequest));
    }
    
    public SecondCard(Request proto) {
    	fRequest = initialize(proto,TTRequestSecondCard.ttSecondCard);
    }

    public TTRequestSecondCard getDetails() {
        return fRequest;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }

    static public class Factory implements RequestBuilder {

        @Override
        public Request makeRequest(final Request proto) {
            return new SecondCard(proto);
        }

    }
    
    public int getPlayerID() {
    	return getDetails().getPlayerId();
    }
    
    public TTTrainCarCard getFirstCard() {
        // The cast assumes that the object registered under this id is a TTTrainCarCard.
        return (TTTrainCarCard) getUnicityManager().getFromUniqueID(getDetails().getCardId());
    }
}
