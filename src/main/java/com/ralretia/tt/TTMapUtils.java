/*
 * Static helpers for the rules and path finding over a map's routes: which routes are free, which
 * ones a player may still use, whether a route can be claimed with the current hand, and the
 * unclaimed routes along the shortest path for a ticket. Players are passed as generic Player
 * lists and cast to TTPlayer. Routes are compared by identity in the set-based helpers.
 */
package com.ralretia.tt;

import com.ralretia.game.Player;
import com.ralretia.tt.map.TTMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TTMapUtils {

	/**
	 * Starts from the player's own routes plus the free ones. At low player counts, the map allows
	 * only one track of a double route, so any double whose twin is not free is dropped; the twin
	 * being taken closes that route.
	 */
	public static List<TTRoute> computePlayableSubmap(int nbPlayers, TTMap map, TTPlayer me, List<TTRoute> freeRoutes) {
		List<TTRoute> submap = Lists.newArrayList(me.getRoutes());
		submap.addAll(freeRoutes);

		// The removal goes through the iterator, so the list can shrink safely while it is being
		// scanned.
		if (nbPlayers <= map.getMaxPlayersForMonoRoutes()) {
			Iterator<TTRoute> it = submap.iterator();
			while(it.hasNext()) {
				TTRoute r = it.next();
				if (r.isDouble()) {
					if (!freeRoutes.contains(r.getDouble())) {
						it.remove();
					}
				}
			}
		}
		
		// Remove the double tracks whose twin I already claimed
		Iterator<TTRoute> it = submap.iterator();
		while(it.hasNext()) {
			TTRoute r = it.next();
			if (r.isDouble()) {
				if (me.hasClaimedRoute(r.getDouble())) {
					it.remove();
				}
			}
		}
		return submap;
	}

	/**
	 * Uses identity sets, so routes that are equal but separate objects are still told apart; the
	 * result order follows the hash set and not the map.
	 */
	public static List<TTRoute> computeFreeRoutes(TTMap map, List<Player> players) {
		Set<TTRoute> all = Sets.newIdentityHashSet();
		all.addAll(map.getRoutes());
		Set<TTRoute> routes = Sets.newIdentityHashSet();
		for(Player p : players) {
			TTPlayer tp = (TTPlayer) p;
			routes.addAll(tp.getRoutes());
		}
		all.removeAll(routes);
		return new ArrayList<TTRoute>(all);
	}

	/**
	 * Returns the hand that pays for the route, or null. The player needs at least as many train
	 * cars as the route's points, no player may hold the route, and the caller must not already
	 * hold its twin.
	 */
	public static Hand canClaimRoute(List<Player> players, TTPlayer me, TTRoute route) {
	    if (me.getNbTrainCar() >= route.getPoints()) {
	        for(int i = 0; i < players.size(); i ++) {
	            TTPlayer p = (TTPlayer) players.get(i);
	            if (p.hasClaimedRoute(route, players.size())) {
	                return null;
	            }
	            if (route.isDouble() && me.hasClaimedRoute(route.getDouble(), players.size())) {
	                return null;
	            }
	        }
	        
	        // Is the player able to build that route ?
	        // A route of color 9 may be built with any of the colors 1 to 8
	        if (route.getColor() != TTRoute.WILD) {
	            Hand h = me.buildHand(route, route.getColor());
	            
	            if ((h != null) && (h.size() >= route.getPoints())) {
	                return h;
	            }
	        } else {
	            // For a wild route, tries colors 1 to 8 in order and returns the first hand that
	            // is large enough.
	            for (int i = 1; i < 9; i ++) {
	                Hand h = me.buildHand(route, i);
	                
	                if ((h != null) && (h.size() >= route.getPoints())) {
	                    return h;
	                }
	            }
	        }
	    }
	    return null;
	}

	/**
	 * With an extra card, works on a copy of the player, so the real player's hand never changes;
	 * a null card checks the player as is.
	 */
	public static Hand canClaimRoute(List<Player> players, TTPlayer me, TTRoute route, TTTrainCarCard additionalCard) {
		TTPlayer almostMe = me;

		if (additionalCard != null) {
			almostMe = new TTPlayer();
			almostMe.copy(me);
			almostMe.add(additionalCard);
		}
		return canClaimRoute(players, almostMe, route);
	}

	/**
	 * Runs Dijkstra between the ticket's two cities over the submap. It then walks the predecessor
	 * chain back from city2 and, for each step, gathers every submap route linking the two cities.
	 * Routes the player already holds are left out, so the result is what remains to be built.
	 */
	public static Set<TTRoute> computeShortestPath(TTMap map, List<Player> players, TTPlayer me, TTTicketCard ticket, List<TTRoute> submap, Dijkstra.DistanceCallBack cb) {
		Set<TTRoute> target = Sets.newIdentityHashSet();
		int nbplayers = players.size();
		Dijkstra dijkstra = new Dijkstra(map, submap, cb);
		dijkstra.execute(ticket.getCity1(), ticket.getCity2());

		TTCity a;
		TTCity b = ticket.getCity2();
	
		// The walk ends once a city has no predecessor, which is the start city.
		while (b != null) {
			a = b;
			b = dijkstra.getPredecessor(a);
			List<TTRoute> routes =  map.getAllRoutesByEndPoints(submap, a, b);
			for(int k = 0; k < routes.size(); k ++) {
			    TTRoute route = routes.get(k);
			    
			    if (!me.hasClaimedRoute(route, nbplayers)) {
			        target.add(route);
			    }
			}
		}
		return target;
	}

	/**
	 * True if any player holds r. The twin of a double route counts only for me, since holding
	 * either track blocks the other for the same player.
	 */
	public static boolean isClaimed(TTMap map, List<Player> players, TTPlayer me, TTRoute r) {
		for(int i = 0; i < players.size(); i ++) {
			TTPlayer p = (TTPlayer) players.get(i);
			if (p.hasClaimedRoute(r, players.size())) {
				return true;
			}
			if (p == me && r.isDouble() && p.hasClaimedRoute(r.getDouble(), players.size())) {
				return true;
			}
		}
		return false;
	}
	
	public static TTCity city(TTMap map, String city) {
	    return map.getCityByKey(city);
	}
	
	/**
	 * Parses "key1-key2-color", with '-' or ',' as separator, and returns the route between the
	 * two cities whose color name matches. If none matches, it throws IllegalArgumentException.
	 */
	public static TTRoute route(TTMap map, String def) {
	    String[] cities = def.split("[-,]");
	    TTCity c1 = map.getCityByKey(cities[0]);
	    TTCity c2 = map.getCityByKey(cities[1]);
	    List<TTRoute> routes = map.getAllRoutesByEndPoints(map.getRoutes(), c1, c2);
	    for (TTRoute r : routes) {
	        if (cities[2].equals(TTRoute.fColorName[r.getColor() - 1]))
	            return r;
	    }
	    throw new IllegalArgumentException();
	}
}
