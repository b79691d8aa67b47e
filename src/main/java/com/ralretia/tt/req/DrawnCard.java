/*
 * Reports that a player drew a train-car card from a given position, together with the replacement
 * card and the state of the deck, as a protobuf extension on a request message. The building
 * constructor stores the cards as unique ids and wraps the payload through prepare. The Request
 * constructor, used by the nested Factory, decodes the payload from an incoming message. Card
 * accessors turn the ids back into objects through the inherited fManager.
 */
package com.ralretia.tt.req;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.TTTrainCarCard;

public class DrawnCard extends GameRequest {

    private final TTPBRequest.TTRequestDrawnCard fRequest;

    /**
     * pos is the slot drawn from; left and size record the remaining and total deck counts, and
     * exhausted flags an empty deck.
     */
    public DrawnCard( PBGame.Player player, TTTrainCarCard c, int pos, TTTrainCarCard newc, boolean exhausted, int left, int size) {
        final TTPBRequest.TTRequestDrawnCard.Builder b = TTPBRequest.TTRequestDrawnCard
            .newBuilder();
        b.setPlayerId(player.getId());
        b.setCardId(c.getUniqueID());
        b.setPosition(pos);
        // The replacement card is optional; a null newc leaves the field unset, and getNewCard
        // then returns null.
        if (newc != null) {
            b.setNewCardId(newc.getUniqueID());
        }
        b.setExhausted(exhausted);
        b.setLeft(left);
        b.setDeckSize(size);
        fRequest = b.build();

        prepare();
    }

    private void prepare() {
        PBRequest.Message.Builder b = createMessageBuilder();
        setBuilder(b.setExtension(TTPBRequest.TTRequestDrawnCard.ttDrawnCard, fRequest));
    }

    /**
     * Decoding path: the payload is read from the ttDrawnCard extension of proto, and prepare is
     * not called.
     */
    public DrawnCard( Request proto) {
        fRequest = initialize(proto, TTPBRequest.TTRequestDrawnCard.ttDrawnCard);
    }

    public TTPBRequest.TTRequestDrawnCard getDetails() {
        return fRequest;
    }
    
    public int getPosition() {
        return getDetails().getPosition();
    }
    
    public TTTrainCarCard getDrawnCard() {
        final int id = getDetails().getCardId();
        // The unique id is resolved through fManager and cast, so it must refer to a train-car
        // card.
        return (TTTrainCarCard) fManager.getFromUniqueID(id);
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
    
    public int getPlayerID() {
        return getDetails().getPlayerId();
    }

    static public class Factory implements RequestBuilder {

        /*
         * (non-Javadoc)
         * 
         * @see com.ralretia.req.RequestBuilder#makeRequest(com.ralretia.req.Request)
         */
        public Request makeRequest(Request proto) {
            return new DrawnCard( proto);
        }

    }

    public TTTrainCarCard getNewCard() {
        // The hasNewCardId check separates "no replacement" from the id default 0, returning null
        // instead of looking up id 0.
        return (TTTrainCarCard) (getDetails().hasNewCardId()  ? fManager.getFromUniqueID(getDetails().getNewCardId()) : null);
    }

}
