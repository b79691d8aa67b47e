/*
 * Builds and reads the protobuf payload for a single player move: claiming a route or a city,
 * drawing a card, asking for tickets, or sending a bare done flag. Each sending constructor fills
 * a TTRequestGameAction builder, freezes it into fRequest and then calls prepare, which attaches
 * that payload as an extension on the message builder from createMessageBuilder. The Factory
 * rebuilds a GameAction from a received Request through initialize, and that path does not call
 * prepare. The getters all read from the frozen fRequest.
 */
package com.ralretia.tt.req;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBRequest.TTRequestGameAction;
import com.ralretia.game.pb.TTPBRequest.TTRequestGameAction.Type;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.TTTrainCarCard;

public class GameAction extends GameRequest {

    /**
     * Immutable payload, assigned exactly once in every constructor and read by every getter.
     */
    private final TTRequestGameAction fRequest;
    
    public GameAction() {
    	// Wraps the protobuf default instance, so every field reads as its default value.
    	fRequest = TTRequestGameAction.getDefaultInstance();
    	prepare();
    }
    
    /**
     * Common baseline for the move constructors below: -1 in cityId, cardId and routeId marks an
     * id the move does not use. For example, a route claim ends with routeId set while cityId and
     * cardId stay at -1.
     */
    private TTRequestGameAction.Builder newBuilder() {
    	TTRequestGameAction.Builder b = TTRequestGameAction.newBuilder();
    	b.setType(Type.valueOf(0));
    	b.setPlayerId(0);
    	b.setCityId(-1);
    	b.setCardId(-1);
    	b.setRouteId(-1);
    	b.setDrawnCard(0);
    	b.setDone(false);
    	
    	return b;
    }
    
    public GameAction(boolean done) {
    	// Does not start from newBuilder, so every field except done keeps its protobuf default
    	// rather than the -1 baseline.
    	TTRequestGameAction.Builder b = TTRequestGameAction.newBuilder();
    	b.setDone(done);
    	fRequest = b.build();
    	prepare();
    }
    
    // claim a route
    public GameAction(PBGame.Player p,TTPB.Hand h,final TTPB.Route route) {
    	TTRequestGameAction.Builder b = newBuilder();
    	b.setHand(h);
    	b.setPlayerId(p.getId());
    	b.setRouteId(route.getId());
    	b.setType(Type.CLAIM_ROUTE);
    	
    	fRequest = b.build();
    	prepare();
    }
    
    // claim a city
    public GameAction(PBGame.Player p,TTPB.Hand h,final TTPB.City city) {
    	TTRequestGameAction.Builder b = newBuilder();
    	b.setHand(h);
    	b.setPlayerId(p.getId());
    	b.setCityId(city.getId());
    	b.setType(Type.CLAIM_CITY);
    	
    	fRequest = b.build();
    	prepare();
    }
    
    // draw color card
    public GameAction(PBGame.Player p,int d) {
    	// d goes into drawnCard and cardId stays at -1, which is what separates this draw from the
    	// visible-card draw below; both use the DRAW_CARDS type.
    	TTRequestGameAction.Builder b = newBuilder();
    	b.setPlayerId(p.getId());
    	b.setDrawnCard(d);
    	b.setType(Type.DRAW_CARDS);
    	fRequest = b.build();
    	prepare();
    }
	
    // draw visible card
    public GameAction(PBGame.Player p,int d,TTTrainCarCard c) {
    	TTRequestGameAction.Builder b = newBuilder();
    	b.setPlayerId(p.getId());
    	b.setDrawnCard(d);
    	b.setCardId(c.getUniqueID());
    	b.setType(Type.DRAW_CARDS);
    	fRequest = b.build();
    	prepare();
    }
    
    public GameAction(PBGame.Player p) {
    	// Ticket request: only the player id and the type differ from the baseline.
    	TTRequestGameAction.Builder b = newBuilder();
    	b.setPlayerId(p.getId());
    	b.setType(Type.GET_TICKETS);
    	
    	fRequest = b.build();
    	prepare();
    }

    private void prepare() {
    	PBRequest.Message.Builder b = createMessageBuilder();
    	
    	setBuilder(b.setExtension(TTRequestGameAction.ttGameAction, fRequest));
    }
    
    public GameAction(Request proto) {
    	// Receive path: the payload is taken from the incoming proto, and prepare is not run.
    	fRequest = initialize(proto,TTRequestGameAction.ttGameAction);
    }

    public TTRequestGameAction getDetails() {
        return fRequest;
    }
    
    public int getPlayerID() {
    	return getDetails().getPlayerId();
    }
    
    public TTRequestGameAction.Type getActionType() {
    	return getDetails().getType();
    }
    
    @Override
    public String toString() {
        return super.toString();
    }

    static public class Factory implements RequestBuilder {

        @Override
        public Request makeRequest(final Request proto) {
            return new GameAction(proto);
        }

    }
}
