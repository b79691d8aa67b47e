/*
 * Checks that cities, routes and tickets read from single text lines match those read from the
 * protobuf form that MapToTTPBMapConverter makes of a whole text map. load builds a mocked TTMap
 * backed by real element objects, and PathTest reuses it. Cities are loaded first, so routes and
 * tickets can look their cities up through getCityByKey. The show helpers flatten each element
 * into a string, so both readings are compared with plain string equality.
 */
package com.ralretia.tt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ralretia.game.pb.TTPBMapNamespace.TTPBMap;
import com.ralretia.game.pb.TTPBMapNamespace.TTPBMapCity;
import com.ralretia.game.pb.TTPBMapNamespace.TTPBMapRoute;
import com.ralretia.gamelib.Point;
import com.ralretia.tt.map.MapToTTPBMapConverter;
import com.ralretia.tt.map.TTMap;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MapElementsTest {

	/** A caller's map holding the elements of a text map, read from its protobuf; same-city routes are doubles. */
	@SuppressWarnings("unchecked")
	static TTMap load(String text) throws Exception {
		// The whole text map, with its sections, becomes one protobuf map.
		TTPBMap pb = MapToTTPBMapConverter.convert(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		TTMap map = mock(TTMap.class);
		Map<String, TTCity> cities = new HashMap<>();
		Vector<TTRoute> routes = new Vector<>();
		// Lookups are answered from the cities map filled below, so only cities loaded before a
		// route or ticket can be found.
		when(map.getCityByKey(anyString())).thenAnswer(i -> cities.get(i.getArgument(0)));
		when(map.hasMedBoard()).thenReturn(pb.getGlobal().hasMedboard());
		when(map.getMaxPlayersForMonoRoutes()).thenReturn(pb.getGlobal().getDoubleroutes());
		when(map.getRoutes()).thenReturn(routes);
		// Filters the list passed as first argument down to routes that end at both cities given.
		when(map.getAllRoutesByEndPoints(any(), any(), any())).thenAnswer(i -> ((List<TTRoute>) i.getArgument(0)).stream()
				.filter(r -> r.endsAt(i.getArgument(1)) && r.endsAt(i.getArgument(2))).collect(Collectors.toList()));
		for (TTPBMapCity c : pb.getCityList()) {
			TTCity city = new TTCity(map);
			city.readPBCity(c);
			cities.put(city.key(), city);
		}
		for (TTPBMapRoute r : pb.getRouteList()) {
			TTRoute route = new TTRoute(map);
			route.readPBRoute(r);
			// A route's id is its index in the routes list.
			route.setID(routes.size());
			// Any earlier route that compares equal is linked both ways as its double, as the
			// routes A-B blue and A-B white are.
			for (TTRoute o : routes) {
				if (o.compareTo(route) == 0) {
					o.setDouble(route);
					route.setDouble(o);
				}
			}
			routes.add(route);
		}
		TTTicketCard[] tickets = new TTTicketCard[pb.getTicketCount()];
		for (int i = 0; i < tickets.length; i++) {
			tickets[i] = new TTTicketCard(map);
			tickets[i].readPBTicket(pb.getTicket(i));
		}
		when(map.getTickets()).thenReturn(tickets);
		return map;
	}

	static String show(TTCity c) {
		String s = c.key();
		// Prints the location, the low location and the medium location in that order, then
		// whether the city is a country.
		for (Point p : new Point[] { c.getLocation(), c.getLowLocation(), c.getMedLocation() })
			s += "(" + p.x + "," + p.y + ")";
		return s + c.isCountry();
	}

	static String show(TTRoute r) {
		// Tunnels add ",t" and ferries add ",f" with their ferry size; each sub-train then adds
		// x/y/index, and each mountain train adds its x after "m".
		String s = r + "," + r.getPoints() + (r.isTunnel() ? ",t" : "") + (r.isFerry() ? ",f" + r.getFerrySize() : "");
		for (Train t : r.getSubTrains())
			s += "," + t.getX() + "/" + t.getY() + "/" + t.getIndex();
		if (r.nbrMountainX() > 0)
			for (Train t : r.getMountainXTrains())
				s += ",m" + t.getX();
		return s;
	}

	static String show(TTTicketCard t) {
		// Multi-destination tickets also show their max city, their destination count and
		// destination 1.
		String s = t + "," + t.getCity1() + t.getCity2() + "," + t.getMinPoints() + "-" + t.getMaxPoints() + (t.isLong() ? ",long" : "");
		if (t.hasMultiDest())
			s += ",max " + t.getMaxCity() + "," + t.getDestinationsNb() + ":" + t.getCity(1);
		return s;
	}

	/**
	 * A has all three positions, B only one, and X none.
	 */
	static final String CITIES = "A,1,2,3,4,5,6\nB,7,8\nX\n";
	/**
	 * In the third route, "m:0:2" marks sub-trains 0 and 2 as mountain trains, which show prints
	 * by their x values as m1 and m3.
	 */
	static final String ROUTES = "A,B,2,Blue,t,10,20,90\nA,X,1,red,f2\nB,X,3,green,m:0:2,1,1,0,2,2,1,3,3,2\nA,B,2,white,5,6,0\n";
	static final String TICKETS = "A,B,20,LONG\nA,B,5,X,9\n";

	@Test
	void elementsFromTextAndFromProtobuf() throws Exception {
		// The medboard entry lets cities read a medium location, so A keeps (5,6).
		TTMap map = load("[global]\nmedboard=0,0,1,1\n[city]\n" + CITIES + "[route]\n" + ROUTES + "[ticket]\n" + TICKETS);
		// Missing positions print as (0,0); X, with no position at all, is a country, and the
		// ticket with extra destination X scores 5 to 9 with X as its max city.
		String[] expected = { "A(1,2)(3,4)(5,6)false", "B(7,8)(0,0)(0,0)false", "X(0,0)(0,0)(0,0)true",
				"[A-B,blue],2,t,10/20/90", "[A-X,red],1,f2", "[B-X,green],3,1/1/0,2/2/1,3/3/2,m1,m3", "[A-B,white],2,5/6/0",
				"A-B[20],AB,20-20,long", "A-B[5],AB,5-9,max X,2:X" };
		// The first three lines are cities, the next four routes, and the last two tickets, which
		// is how the index picks a parser.
		String[] lines = (CITIES + ROUTES + TICKETS).split("\n");
		for (int i = 0; i < lines.length; i++) {
			String fromText, fromPB;
			if (i < 3) {
				TTCity c = new TTCity(map);
				assertTrue(c.parse(lines[i]));
				fromText = show(c);
				fromPB = show(map.getCityByKey(c.key()));
			} else if (i < 7) {
				TTRoute r = new TTRoute(map);
				assertTrue(r.parse(lines[i]));
				fromText = show(r);
				// The route loaded from protobuf sits at the same index as its line among the
				// routes.
				fromPB = show(map.getRoutes().get(i - 3));
			} else {
				TTTicketCard t = new TTTicketCard(map);
				assertTrue(t.parse(lines[i]));
				fromText = show(t);
				fromPB = show(map.getTickets()[i - 7]);
			}
			assertEquals(expected[i], fromText);
			assertEquals(expected[i], fromPB);
		}
		// parsed routes link into their cities too
		assertEquals(2 * 2, map.getCityByKey("X").nbRoutes());
	}

	@Test
	void parseRules() throws Exception {
		TTMap map = load("[global]\n[city]\n" + CITIES);
		TTCity c = new TTCity(map);
		// mx,my only read when the map has a medium board
		assertTrue(c.parse("A,1,2,3,4,5,6"));
		// With no medium board, the medium location repeats the low one.
		assertEquals("A(1,2)(3,4)(3,4)false", show(c));
		// A city line with a name and a single number is rejected.
		assertFalse(new TTCity(map).parse("A,1"));
		c = new TTCity(map);
		// A protobuf city without a medium location copies its low location too.
		c.readPBCity(TTPBMapCity.newBuilder().setName("C").setX(1).setY(2).setLx(3).setLy(4).build());
		assertEquals("C(1,2)(3,4)(3,4)false", show(c));

		TTRoute r = new TTRoute(map);
		// an incomplete position triple is dropped
		assertTrue(r.parse("A,B,2,red,1,2,3,4"));
		assertEquals("[A-B,red],2,1/2/3", show(r));
		// The unknown colour pink and a route line without a position triple are both rejected.
		assertFalse(new TTRoute(map).parse("A,B,2,pink,t"));
		assertFalse(new TTRoute(map).parse("A,B,2,red"));
		// Only the one route parsed successfully is counted on B; rejected lines add none.
		assertEquals(1, map.getCityByKey("B").nbRoutes());

		// An extra destination with no score is rejected.
		assertFalse(new TTTicketCard(map).parse("A,B,5,X"));
		TTTicketCard t = new TTTicketCard(map);
		assertTrue(t.parse("A,B,5,X,9,A,7"));
		// the first destination matching either city gives the score
		assertEquals(9, t.getPoints(null, map.getCityByKey("X")));
		assertEquals(7, t.getPoints(map.getCityByKey("A"), null));
		// With both main cities, the ticket's base value of 5 is scored.
		assertEquals(5, t.getPoints(map.getCityByKey("A"), map.getCityByKey("B")));
		assertEquals(5, t.getMinPoints());
		// With no cities, getPoints gives the highest value, 9, while getMinPoints stays 5.
		assertEquals(9, t.getPoints());
	}
}
