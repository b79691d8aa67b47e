/*
 * Carries one player's view of the whole game: their own id, hand and tickets, the visible drawn
 * cards, the deck and ticket counters, and a public summary for each player. The sending
 * constructor copies all of this from the live TTPlayer objects into a TTRequestGameState, and
 * prepare attaches it to the outgoing message. The proto constructor instead restores the payload
 * from a received Request. The per-player getters find the matching EncodedPlayer by id through a
 * linear scan in getEncodedPlayer.
 */
package com.ralretia.tt.req;

import com.ralretia.game.Player;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPBRequest.TTRequestGameState;
import com.ralretia.game.pb.TTPBRequest.TTRequestGameState.EncodedPlayer;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.Hand;
import com.ralretia.tt.TTCity;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.TTTicketCard;
import com.ralretia.tt.TTTrainCarCard;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameState extends GameRequest {
	
	private static final Logger log = LoggerFactory.getLogger(GameRequest.class);

	private final TTRequestGameState fRequest;

	/**
	 * you supplies the private data (hand and tickets), while players supplies only counts and
	 * claims, so the other players' hands are never encoded. Every element of players must be a
	 * TTPlayer or the cast below throws ClassCastException. orderedIDS may be null.
	 */
	public GameState(final TTPlayer you, final TTPlayer firstp, final List<? extends Player> players, final int currentID, final int[] orderedIDS, TTTrainCarCard[] drawn, final int remainingCards, final int traindecksize, final boolean deckExhausted, final int remainingTickets, final boolean firsttickets) {
    	TTRequestGameState.Builder b = TTRequestGameState.newBuilder();
	
    	b.setFirstPlayerId(firstp.getID());
    	b.setPlayerId(you.getID());
    	
    	for (int i = 0; i < drawn.length; i++) {
    		// An empty slot in drawn is written as -1 so that each card keeps its position. For
    		// example, [card 12, null, card 7] becomes [12, -1, 7].
    		b.addDrawnCard(drawn[i] != null ? drawn[i].getUniqueID() : -1);
    	}
    	
    	b.setHand(you.getHand().toPBHand());
		// Tickets are sent as ids only, in the order getTickets returns them.
		List<TTTicketCard> tickets = you.getTickets();
		for (int i = 0; i < tickets.size(); i++) {
	    	b.addTicket(tickets.get(i).getID());
		}
		
		b.setCurrentPlayerId(currentID);
		
    	b.setRemainingTicketsCount(remainingTickets);
    	b.setRemainingCardsCount(remainingCards);
    	b.setDeckExhausted(deckExhausted);
    	b.setTrainDeckSize(traindecksize);
    	b.setFirstTickets(firsttickets);
    	
		// One EncodedPlayer per list entry, in list order. Claimed routes and stations are encoded
		// as ids.
		for (int i = 0; i < players.size(); i++) {
			TTPlayer p = (TTPlayer) players.get(i);
			EncodedPlayer.Builder ep = EncodedPlayer.newBuilder();
			ep.setId(p.getID());
			ep.setScore(p.getScore());
			ep.setNbCards(p.nbCards());
			ep.setNbTickets(p.getNbTickets());
			ep.setRemainingCars(p.getNbTrainCar());
			ep.setRemainingStations(p.getNbStations());
			for (TTRoute s : p.getRoutes()) {
				ep.addClaimedRoutes(s.getID());
			}
			for (TTCity s : p.getStations()) {
				ep.addClaimedCities(s.getID());
			}
			ep.setFirstTickets(p.gotFirstTickets());
			
			b.addPlayer(ep);
			
		}
		
		// When orderedIDS is null, no order is sent and the repeated field stays empty.
		if (orderedIDS != null) {
			for (int i = 0; i < orderedIDS.length; i++) {
		    	b.addOrderedIds(orderedIDS[i]);
			}
		}
		
    	fRequest = b.build();
		prepare();
    }

	
    private void prepare() {
    	PBRequest.Message.Builder b = createMessageBuilder();
    	
    	setBuilder(b.setExtension(TTRequestGameState.ttGameState, fRequest));
    }
    
    public GameState(Request proto) {
    	fRequest = initialize(proto,TTRequestGameState.ttGameState);
    }

    public TTRequestGameState getDetails() {
        return fRequest;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }

    static public class Factory implements RequestBuilder {

        @Override
        public Request makeRequest(final Request proto) {
            return new GameState(proto);
        }

    }
    
    /**
     * Scans the player list by id and returns the first match. If no player has that id, it logs
     * an error and returns null. Each getter below dereferences the result, so callers must pass
     * an id that is present in the encoded player list.
     */
    private EncodedPlayer getEncodedPlayer(int id) {
    	List<EncodedPlayer> players = getDetails().getPlayerList();
        for (EncodedPlayer player : players) {
			if (player.getId() == id)
				return player;
		}
        log.error("getEncodedPlayer({}) is null", id);
		return null;
    }
    
    public List<Integer> getRoutesID(int pid) {
        EncodedPlayer p = getEncodedPlayer(pid);
		return p.getClaimedRoutesList();
    }

	public List<Integer> getCitiesID(int pid) {
		EncodedPlayer p = getEncodedPlayer(pid);
		return p.getClaimedCitiesList();
	}
    
    public int getScore(int playerid) {
    	EncodedPlayer p = getEncodedPlayer(playerid);
    	return p.getScore();
    }
    
    public int getNbCards(int playerid) {
    	EncodedPlayer p = getEncodedPlayer(playerid);
    	return p.getNbCards();
    }
    
    public int getNbTickets(int playerid) {
    	EncodedPlayer p = getEncodedPlayer(playerid);
    	return p.getNbTickets();
    }
    
    public int getRemainingCars(int playerid) {
    	EncodedPlayer p = getEncodedPlayer(playerid);
    	return p.getRemainingCars();
    }
    
    public int getRemainingStations(int playerid) {
    	EncodedPlayer p = getEncodedPlayer(playerid);
    	return p.getRemainingStations();
    }
    
    public boolean getFirstTickets(int playerid) {
    	EncodedPlayer p = getEncodedPlayer(playerid);
    	return p.getFirstTickets();
    }
        
    public Hand getHand() {
    	// Rebuilds a Hand object from the encoded hand by passing getUnicityManager() to
    	// Hand.fromPB.
    	return Hand.fromPB(getDetails().getHand(),getUnicityManager());
    }
    
    public List<Integer> getTicketsID() {
    	// Ticket ids for the receiving player only, as set from you.getTickets().
    	return getDetails().getTicketList();
    }

    
    public List<Integer> getDrawnCards() {
    	// Card ids in the slot order they were sent, with -1 for an empty slot.
    	return getDetails().getDrawnCardList();
    }
    
    public int getPlayerID() {
    	return getDetails().getPlayerId();
    }
    
}
