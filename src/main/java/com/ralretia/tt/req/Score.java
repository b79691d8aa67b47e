/*
 * Carries the end-of-game results: final scores and ticket details for each player, the
 * longest-path routes, an optional Asian explorer section, and named bonuses with their winners.
 * The sending constructor flattens TTPlayer and TTRoute objects into a TTRequestScore, and prepare
 * attaches it. The receiving side gets the payload from initialize. getLongestPath and
 * getAsianExplorerPath turn the stored ids back into map objects through a TTMap the caller
 * provides.
 */
package com.ralretia.tt.req;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPB.City;
import com.ralretia.game.pb.TTPB.Route;
import com.ralretia.game.pb.TTPBRequest.TTRequestScore;
import com.ralretia.game.pb.TTPBRequest.TTRequestScore.AsianExplorer;
import com.ralretia.game.pb.TTPBRequest.TTRequestScore.AsianExplorerCities;
import com.ralretia.game.pb.TTPBRequest.TTRequestScore.Bonus;
import com.ralretia.game.pb.TTPBRequest.TTRequestScore.EncodedPlayer;
import com.ralretia.game.pb.TTPBRequest.TTRequestScore.Path;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.TTCity;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.TTTicketCard;
import com.ralretia.tt.map.TTMap;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class Score extends GameRequest {

    private final TTRequestScore fRequest;
    
    /**
     * players is a raw list whose elements must each be a TTPlayer. longuestPath and bonus are
     * iterated without a null check, so they must be non-null; asianExplorer may be null.
     */
    public Score(@SuppressWarnings("rawtypes") List players, List<List<TTRoute>> longuestPath, Map<String, List<TTPlayer>> bonus, AsianExplorer asianExplorer) {
    	TTRequestScore.Builder b = TTRequestScore.newBuilder();
    	
    	// final scores
		for (int i = 0; i < players.size(); i++) {
			TTPlayer p = (TTPlayer) players.get(i);
			EncodedPlayer.Builder q = TTRequestScore.EncodedPlayer.newBuilder();
			
			q.setId(p.getID());
			q.setScore(p.getScore());
			q.setLonguestPathScore(p.getLonguestPathScore());
			q.setLonguestPathLength(p.getLongestPathLength());
			
			// Ticket scores and ticket ids are written as two separate repeated fields, each in
			// the order the player returns them.
			int[] ticketsScores = p.getTicketsScores();
			for (int j : ticketsScores) {
				q.addTicketsScores(j);
			}
			
			List<TTTicketCard> t = p.getTickets();
			for (TTTicketCard c : t) {
				q.addTickets(c.getID());
			}
			List<TTRoute> stationRoutes = p.getStationRoutes();
			// A null station-route list is treated as empty.
			if (stationRoutes != null) {
				for (TTRoute c : stationRoutes) {
					q.addStationRoutes(c.getID());
				}
			}
			
			q.setMaxCompletedTicketsScore(p.getMaxCompletedTicketsScore());
			
			b.addPlayer(q);
		}
		// Each inner list becomes one Path, with the order kept. Routes are stored in their full
		// toPB form, but getLongestPath reads back only each route's id.
		for (List<TTRoute> p : longuestPath) {
			Path.Builder r = TTRequestScore.Path.newBuilder();
			for (TTRoute t : p) {
				r.addRoute(t.toPB());
			}
			b.addPath(r);
		}
		// Left unset when null, so hasAsianExplorer stays false; the three explorer readers below
		// branch on that.
		if (asianExplorer != null) {
			b.setAsianExplorer(asianExplorer);
		}
		
		
		// One Bonus is written per map entry. The bonus order follows the iteration order of the
		// given Map.
		for (Entry<String, List<TTPlayer>> entry : bonus.entrySet()) {
		  	TTRequestScore.Bonus.Builder s = TTRequestScore.Bonus.newBuilder();
		  	String bonusname = entry.getKey();
		  	List<TTPlayer> winners = entry.getValue();
		  	for (int i = 0; i < winners.size(); i++) {
		  		TTPlayer p = winners.get(i);
		  		s.addWinnerId(p.getID());
		  	}
		  	s.setName(bonusname);
		  	
		  	b.addBonus(s);
		}
    	
    	fRequest = b.build();
		prepare();
    }
    
    private void prepare() {
    	PBRequest.Message.Builder b = createMessageBuilder();
    	
    	setBuilder(b.setExtension(TTRequestScore.ttScore, fRequest));
    }

    public Score(Request proto) {
    	fRequest = initialize(proto,TTRequestScore.ttScore);
    }

    public TTRequestScore getDetails() {
        return fRequest;
    }

    /**
     * Rebuilds the map from bonus name to winner ids. If two Bonus entries share a name, the later
     * one replaces the earlier.
     */
    public Map<String, List<Integer>> getWinners() {
    	Map<String, List<Integer>> winners = new HashMap<String, List<Integer>>(); 
    	List<Bonus> bonusList = fRequest.getBonusList();
    	for (Bonus bonus : bonusList) {
    		String name = bonus.getName();
    		winners.put(name, bonus.getWinnerIdList());
    	}
		return winners;
    }
    
    
    @Override
    public String toString() {
        return super.toString();
    }

	public List<EncodedPlayer> getScores() {
		return fRequest.getPlayerList();
	}

	public List<List<TTRoute>> getLongestPath(TTMap map) {
		// Resolves each stored route id through map.deserializeRoute, keeping both the path order
		// and the route order.
		List<List<TTRoute>> longuestPaths = new ArrayList<List<TTRoute>>();
		List<Path> paths = fRequest.getPathList();
		for (Path path : paths) {
			List<TTRoute> longuestPath = new ArrayList<TTRoute>();
			List<Route> routes = path.getRouteList();
			for (Route route : routes) {
				longuestPath.add(map.deserializeRoute(route.getId()));
			}
			longuestPaths.add(longuestPath);
		}
		return longuestPaths;
	}
	
	public AsianExplorer asianExplorer() {
		// Returns null, not a default instance, when the optional section was never set.
		return fRequest.hasAsianExplorer() ? fRequest.getAsianExplorer() : null;
	}
	
	/**
	 * Keyed by player id, so if a player appears twice only their last city list is kept. Returns
	 * an empty map when no explorer section is present.
	 */
	public HashMap<Integer, List<TTCity>> getAsianExplorerPath(TTMap map) {
		HashMap<Integer, List<TTCity>> explorersPaths = new HashMap<Integer, List<TTCity>>();
		if (fRequest.hasAsianExplorer()) {
			List<AsianExplorerCities> asianExplorers = fRequest.getAsianExplorer().getAsianExplorerCitiesList();
			for (AsianExplorerCities asianExplorer : asianExplorers) {
				int playerID = asianExplorer.getPlayer().getId();
				List<TTCity> cities = Lists.newArrayList();
				for (City city : asianExplorer.getCityList()) {
					cities.add(map.getCityById(city.getId()));
				}
				explorersPaths.put(playerID, cities);
			}
		}
		return explorersPaths;
	}
	
	public int getAsianExplorerValue() {
		// Returns 0 when the section is absent, which this method alone cannot tell apart from a
		// section worth zero points.
		return fRequest.hasAsianExplorer() ? fRequest.getAsianExplorer().getPoints() : 0;
	}
    
    static public class Factory implements RequestBuilder {

        @Override
        public Request makeRequest(final Request proto) {
            return new Score(proto);
        }

    }
}
