/*
 * Exercises path finding and route claiming on a small text map loaded through
 * MapElementsTest.load. Dijkstra is run from A to D under different cost rules, and its
 * predecessor chain is read back into a string of city keys. TTPath is built by hand to check its
 * text form, its enumerations, its weight and its cycle detection. TTMapUtils then decides free
 * routes, playable submaps and card claims for players who already hold routes, depending on
 * player count and double routes.
 */
package com.ralretia.tt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretia.game.Player;
import com.ralretia.tt.map.TTMap;

import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PathTest {

	// X is a country: no path may cross it. B-D is a double route.
	static final String MAP = "[global]\ndoubleroutes=3\n[city]\nA,0,0\nB,1,0\nC,2,0\nD,3,0\nX\n[route]\n"
			+ "A,B,1,red,0,0,0\nB,D,2,red,0,0,0\nB,D,2,white,0,0,0\nA,C,3,blue,t,0,0,0\nC,D,1,wild,0,0,0\n"
			+ "A,X,1,green,0,0,0\nX,D,1,green,f1,0,0,0\n[ticket]\nA,D,10\n";

	/**
	 * Walks the predecessor chain back from the target and prepends each key, so the result reads
	 * from start to target.
	 */
	static String path(Dijkstra d, TTCity to) {
		String s = to.key();
		while ((to = d.getPredecessor(to)) != null)
			s = to.key() + s;
		return s;
	}

	/**
	 * Each player gets 45 train cars and one new card per colour given; the cards are not
	 * registered with any unicity manager.
	 */
	static TTPlayer player(TTMap map, int... colors) {
		TTPlayer p = new TTPlayer();
		p.setMap(map);
		p.setNbTrainCar(45);
		for (int c : colors)
			p.add(new TTTrainCarCard(c));
		return p;
	}

	@Test
	void shortestPath() throws Exception {
		TTMap map = MapElementsTest.load(MAP);
		TTCity a = map.getCityByKey("A"), d = map.getCityByKey("D");
		// cost by length; tunnels cost 10
		Dijkstra dijkstra = new Dijkstra(map, map.getRoutes(), new int[] { 0, 1, 2, 3 }, new int[] { 0, 10, 10, 10 });
		// A-B plus B-D costs 1 + 2 = 3, while A-C as a tunnel costs 10 plus 1 for C-D, giving 11;
		// the route through X is not taken, since X is a country.
		dijkstra.execute(a, d);
		assertEquals("ABD", path(dijkstra, d));
		assertEquals(3, dijkstra.getShortestDistance(d));
		// free tunnels
		dijkstra = new Dijkstra(map, map.getRoutes(), r -> r.isTunnel() ? 0 : r.getPoints());
		dijkstra.execute(a, d);
		assertEquals("ACD", path(dijkstra, d));
		// With the tunnel free, A-C-D costs 0 + 1 = 1, while its real length is 3 + 1 = 4.
		assertEquals(1, dijkstra.getShortestDistance(d));
		assertEquals(4, dijkstra.getRealDistance(d));
		// a callback without a value for tunnels: those cost their length
		dijkstra = new Dijkstra(map, map.getRoutes(), r -> r.isTunnel() ? -1 : 10 * r.getPoints());
		dijkstra.execute(a, d);
		// The tunnel falls back to its length of 3 and C-D costs 10, giving 13, cheaper than A-B-D
		// at 10 + 20 = 30.
		assertEquals(List.of("ACD", 13), List.of(path(dijkstra, d), dijkstra.getShortestDistance(d)));

		TTPath p = new TTPath(a);
		p.add(map.getCityByKey("B"));
		p.add(d);
		assertEquals("A->B->D.", p.toString());
		assertEquals("<empty>.", new TTPath().toString());
		assertFalse(new TTPath().elements().hasMoreElements());
		// The enumeration interleaves 3 cities with the 2 routes between them.
		assertEquals(5, java.util.Collections.list(p.elements()).size());
		assertEquals(2, p.length());
		// The weight sums route points: 1 for A-B plus 2 for B-D.
		assertEquals(3, p.weight());
		Enumeration<?> edges = p.edges();
		edges.nextElement();
		// the first route of B that leads to D
		assertSame(map.getRoutes().get(1), edges.nextElement());
		// Adding X-D and then A-X leads the path back to its start A, which makes it a cycle.
		p.add(map.getRoutes().get(6));
		p.add(map.getRoutes().get(5));
		assertTrue(p.isCycle());
		// Once the path is a cycle, adding D is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> p.add(d));
	}

	@Test
	void claimsAndSubmaps() throws Exception {
		TTMap map = MapElementsTest.load(MAP);
		List<TTRoute> all = map.getRoutes();
		TTRoute ab = all.get(0), bdRed = all.get(1), bdWhite = all.get(2), ac = all.get(3), cd = all.get(4);
		TTPlayer me = player(map, TTTrainCarCard.BLUE, TTTrainCarCard.BLUE, TTTrainCarCard.WHITE);
		TTPlayer other = player(map, TTTrainCarCard.WHITE);
		other.getRoutes().add(bdRed);
		List<Player> two = List.of(me, other), four = List.of(me, other, player(map), player(map));
		TTTicketCard ticket = map.getTickets()[0];

		List<TTRoute> free = TTMapUtils.computeFreeRoutes(map, two);
		// Of the 7 routes, only B-D red is held, so 6 remain free.
		assertEquals(6, free.size());
		assertFalse(free.contains(bdRed));
		// up to doubleroutes players, a double route closes once its twin is taken
		List<TTRoute> submap = TTMapUtils.computePlayableSubmap(2, map, me, free);
		assertFalse(submap.contains(bdWhite));
		// With two players, at most the 3 set by doubleroutes, B-D white counts as claimed.
		assertTrue(TTMapUtils.isClaimed(map, two, me, bdWhite));
		assertNull(TTMapUtils.canClaimRoute(two, me, bdWhite, new TTTrainCarCard(TTTrainCarCard.WHITE)));
		// Without B-D white, the cheapest way from A to D by points runs through C.
		assertEquals(Set.of(ac, cd), TTMapUtils.computeShortestPath(map, two, me, ticket, submap, r -> r.getPoints()));
		// Four players exceed the limit of 3, so the twin route stays open.
		submap = TTMapUtils.computePlayableSubmap(4, map, me, free);
		assertTrue(submap.contains(bdWhite));
		assertFalse(TTMapUtils.isClaimed(map, four, me, bdWhite));
		me.getRoutes().add(ab);
		// Once A-B is held, only B-D white is left to build for the ticket.
		assertEquals(Set.of(bdWhite), TTMapUtils.computeShortestPath(map, four, me, ticket, submap, r -> r.getPoints()));

		// a tunnel of 3 needs a third card; the extra card leaves the hand alone
		assertNull(TTMapUtils.canClaimRoute(four, me, ac, null));
		// The blue tunnel of 3 is paid with two blues, a white and the extra loco, giving 3 cards,
		// and the hand keeps all 3 of its own cards.
		assertEquals(3, TTMapUtils.canClaimRoute(four, me, ac, new TTTrainCarCard(TTTrainCarCard.LOCO)).size());
		assertEquals(3, me.nbCards());
		// a wild route takes the first colour the hand pays for
		assertEquals(TTTrainCarCard.WHITE, ((TTTrainCarCard) TTMapUtils.canClaimRoute(four, me, cd).get(0)).getColor());
		// With only 2 train cars left, the tunnel of length 3 cannot be claimed even with the
		// extra card.
		me.setNbTrainCar(2);
		assertNull(TTMapUtils.canClaimRoute(four, me, ac, new TTTrainCarCard(TTTrainCarCard.LOCO)));

		// the twin of a route one holds stays closed to him whatever the number of players
		assertNull(TTMapUtils.canClaimRoute(four, other, bdWhite));
		assertNull(TTMapUtils.canClaimRoute(four, other, bdWhite, new TTTrainCarCard(TTTrainCarCard.WHITE)));
		assertFalse(TTMapUtils.computePlayableSubmap(4, map, other, free).contains(bdWhite));

		// Routes are found by cities and colour, separated by dashes or commas; a colour with no
		// route between the cities throws IllegalArgumentException.
		assertSame(bdWhite, TTMapUtils.route(map, "B-D-white"));
		assertSame(bdRed, TTMapUtils.route(map, "B,D,red"));
		assertThrows(IllegalArgumentException.class, () -> TTMapUtils.route(map, "A-B-blue"));
	}

	@Test
	void ferryPaysLocosFirst() throws Exception {
		TTMap map = MapElementsTest.load(MAP);
		TTRoute ferry = map.getRoutes().get(6);
		// The green ferry of length 1 needs a loco, so two greens are not enough, and with a loco
		// the loco alone pays.
		assertNull(player(map, TTTrainCarCard.GREEN, TTTrainCarCard.GREEN).buildHand(ferry, TTTrainCarCard.GREEN));
		Hand h = player(map, TTTrainCarCard.GREEN, TTTrainCarCard.LOCO).buildHand(ferry, TTTrainCarCard.GREEN);
		assertEquals(1, h.size());
		assertTrue(((TTTrainCarCard) h.get(0)).isLoco());
	}
}
