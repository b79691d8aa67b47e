/*
 * Finds cheapest paths between cities over a given list of routes using Dijkstra's algorithm.
 * execute resets all state, then repeatedly takes the unsettled city with the lowest cost, settles
 * it and relaxes its routes until the destination comes up or no city is left. Route cost comes
 * from a callback, from weight tables indexed by route length, or from the length itself.
 * Afterwards getShortestDistance, getRealDistance and getPredecessor read the results, so they
 * only hold meaning after execute.
 */
package com.ralretia.tt;

import com.ralretia.tt.map.TTMap;
import com.ralretia.util.Log;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dijkstra {

	private final static Logger log = LoggerFactory.getLogger(Dijkstra.class);        




	public static final int INFINITE_DISTANCE = Integer.MAX_VALUE;	


	/**
	 * Orders cities by current cost. Cities with equal cost are then ordered by their string form
	 * so the TreeSet does not treat two different cities as one element and drop one.
	 */
	private final Comparator shortestDistanceComparator =
		new Comparator() {

		public int compare(Object left, Object right) {
			return compare((TTCity)left, (TTCity)right);
		}

		private int compare(TTCity left, TTCity right) {
			if ( left == right ) {
				log.trace("Left == right, out");
				return 0;
			}
			int result = getShortestDistance(left)- getShortestDistance(right);
			return (result == 0) ? left.toString().compareTo(right.toString()) : result;
		}
	};       

	private TTCity sanfran = null;


	/**
	 * Sorted by the cost stored in shortestDistances, so a city's cost must never change while it
	 * sits in this set; setShortestDistance handles that.
	 */
	private final SortedSet unsettledNodes =
		new TreeSet(shortestDistanceComparator);


	private final Set settledNodes =
		new HashSet();

	private final Map shortestDistances =
		new HashMap();
	
	/**
	 * Sum of raw route lengths along the chosen path, kept apart from the weighted cost that
	 * steers the search.
	 */
	private final Map realDistances =
		new HashMap();        

	private final Map predecessors =
		new HashMap();

	private TTCity fStart;
	private TTCity fDestination;

	private final TTMap fMap;
	private final List<TTRoute> fSubmap;
	private final int[] fWeight;
	private final int[] fTunnelWeight;

	private DistanceCallBack fDistanceCB;


	public interface DistanceCallBack {

		int getDistance(TTRoute r);
	}


	public Dijkstra(TTMap map, List<TTRoute> submap, int[] weight, int[] tunnelWeight) {
		fMap = map;
		fSubmap = submap;
		fWeight = weight;
		fTunnelWeight = tunnelWeight;
	}
	
	
	public Dijkstra(TTMap map, List<TTRoute> submap, DistanceCallBack cb) {
		fMap = map;
		fSubmap = submap;
		fDistanceCB = cb;
		fWeight = null;
		fTunnelWeight = null;
	}	


	/**
	 * Clears every table so a Dijkstra object can be run again for another start city. Setting the
	 * start's cost to zero already puts it in the unsettled set, so the add after it changes
	 * nothing.
	 */
	private void init(TTCity start) {

		log.trace("start() at" + start);

		settledNodes.clear();
		unsettledNodes.clear();
		shortestDistances.clear();
		realDistances.clear();
		predecessors.clear();

		setShortestDistance(start, 0);
		setRealDistance(start, 0);
		unsettledNodes.add(start);
	}        


	/**
	 * Stops as soon as the destination is taken out, so the destination is never settled and its
	 * routes are never relaxed. If it cannot be reached, the loop runs until every reachable city
	 * is settled.
	 */
	public void execute(TTCity start, TTCity destination) {

		fStart = start;
		fDestination = destination;

		init(start);

		TTCity u;
		while ( (u = extractMin()) != null ) {
			log.trace("execute considering: " + u);

			if ( u == destination ) {
				break;
			}
			markSettled(u);
			relaxNeighbors(u);            
		}
	}


	private TTCity extractMin() {

		log.trace("extractMin() unsettled is: " + unsettledNodes);

		if (unsettledNodes.isEmpty()) {
			return null;
		}

		TTCity min = (TTCity) unsettledNodes.first();
		unsettledNodes.remove(min);

		log.trace("extractMin(): min is " + min + " unsettled " + unsettledNodes);

		return min;
	}


	private void relaxNeighbors(TTCity u) {

		// special case to prevent dijkstra to take the predecessor "going-through-the-country"
		// for example: going Toronto->Vancouver, Toronto->Winnipeg is not allowed as long as Toronto->Calgary was the previous city
		TTRoute incoming = null;
		// For a country, finds the route that joins it back to the city it was reached from and
		// passes it to routes(). For the start city, which has no predecessor, null is passed.
		if ( u.isCountry() ) {
			TTCity from = getPredecessor(u);
			if ( from != null ) {
				for(TTRoute r : u.routes(fSubmap, null)) {
					if ( r.endsAt(from) ) {
						incoming = r;
						break;
					}
				}
			}
		}
		
		log.trace("relaxing neighbors for: " + u);            
		for(TTRoute r : u.routes(fSubmap, incoming)) {
			TTCity v = r.traverseFrom(u);
			if (isSettled(v)) {
				log.trace("\t " + v + " is settled ");
				continue;
			}
			// -1 means the callback gave no value or threw. In that case the weight tables decide, or
			// the route's length when the search was built with a callback and has no tables.
			int distance = -1;
			if ( fDistanceCB != null )
			try {
				distance = fDistanceCB.getDistance(r);
			} catch (Exception e) {
				Log.logDebug(e);
			}
			// Example: a 3-point route with a weight table whose entry 3 is 7 costs 7. A tunnel
			// reads from the tunnel table instead. The point count is used directly as the index,
			// so each table must be longer than the largest route.
			if ( distance == -1 ) {
				if ( fWeight == null ) {
					distance = r.getPoints();
				} else if ( r.isTunnel() ) {
					distance = fTunnelWeight[r.getPoints()];
				} else {
					distance = fWeight[r.getPoints()];
				}
			}
			// Standard relaxation: the weighted cost decides whether v gets u as its new
			// predecessor, while the real distance just follows along. If u costs 4, the route
			// weighs 7 and is 3 points long, v gets cost 11 and its real distance becomes u's plus
			// 3.
			if (getShortestDistance(v) > getShortestDistance(u) + distance) {
				log.trace("\t found shorter: " + distance);

				setShortestDistance(v, getShortestDistance(u) + distance);
				setRealDistance(v, getRealDistance(u) + r.getPoints());
				log.trace("\t assign as predecessor: " + distance);

				setPredecessor(v, u);
			}
		}
	}


	private void markSettled(TTCity u) {
		log.trace("markSettled: " + u);
		settledNodes.add(u);
	}


	private boolean isSettled(TTCity v) {
		return settledNodes.contains(v);
	}


	public int getShortestDistance(TTCity city) {
		Integer d = (Integer) shortestDistances.get(city);
		return (d == null) ? INFINITE_DISTANCE : d.intValue();
	}
	

	public int getRealDistance(TTCity city) {
		Integer d = (Integer) realDistances.get(city);
		return (d == null) ? INFINITE_DISTANCE : d.intValue();
	}        
	
	
	private void setRealDistance(TTCity city, int distance) {
		realDistances.put(city, distance);
	}	


	/**
	 * The city is removed while its old cost still gives its place in the sorted set, then
	 * re-added under the new cost. Updating the map while the city is still in the set would leave
	 * the TreeSet unable to find or reorder it.
	 */
	private void setShortestDistance(TTCity city, int distance) {

		log.trace("setShortestDistance(): remove " + city + " for d: " + getShortestDistance(city));
		// updateCost
		unsettledNodes.remove(city);
		log.trace("setShortestDistance(): add shortest dist ");
		shortestDistances.put(city, distance);
		log.trace("setShortestDistance(): re-add " + city + " for d: " + distance);
		unsettledNodes.add(city);
		log.trace("setShortestDistance(): unsettled nodes are: " + unsettledNodes);
	}


	public TTCity getPredecessor(TTCity city) {
		return (TTCity) predecessors.get(city);
	}


	private void setPredecessor(TTCity a, TTCity b) {
		predecessors.put(a, b);
	}
	
	
	@Override
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("Dijkstra:");
		
		// Walks the predecessor chain backwards from the destination until it reaches a city with
		// no predecessor, normally the start.
		TTCity a = fDestination;
		while ( a != null ) {
			TTCity b = getPredecessor(a);
			buf.append("\t" + a + "->" + b);
			a = b;
		}
		
		return buf.toString();
	}
}
