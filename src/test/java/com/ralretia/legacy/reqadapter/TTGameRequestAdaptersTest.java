/*
 * Round-trips each game message through the classifier. pb encodes a legacy request, converts it
 * and checks the protobuf class and type number. back converts it to legacy again, requires the
 * same type and a byte-identical body, and then decodes it into a blank instance. Cards C1 to C4
 * are registered with the shared unicity manager M, so deserialize(M) resolves ids to those same
 * objects and assertSame can be used. P and Q are static and shared by every test here, and
 * gameMessagesRoundTrip adds cards, a ticket, a route and a station to P.
 */
package com.ralretia.legacy.reqadapter;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBRequest.TTRequestGameAction.Type;
import com.ralretia.legacy.tt.req.*;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.tt.*;
import com.ralretia.tt.map.TTMap;
import com.ralretia.tt.req.*;
import com.ralretia.util.DOWArray;

import java.io.IOException;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Game messages: legacy class -> classifier -> adapter -> protobuf -> adapter -> legacy class.
 * The card and game-object helpers are shared with com.ralretia.tt.req.GameRequestReceiverTest.
 */
public class TTGameRequestAdaptersTest {

	/**
	 * Every card made by card() registers here, which is what lets decoded card ids map back to
	 * the same instances.
	 */
	public static final TTCardUnicityManager M = new TTCardUnicityManager();
	static final TTLegacyRequestClassifier C = new TTLegacyRequestClassifier();
	/**
	 * Unique ids 11 to 14 are the card ids expected in the lists below, e.g. a hand of C1 and C3
	 * reads as 11, 13.
	 */
	public static final TTTrainCarCard C1 = card(TTTrainCarCard.RED, 11), C2 = card(TTTrainCarCard.LOCO, 12),
			C3 = card(TTTrainCarCard.BLUE, 13), C4 = card(TTTrainCarCard.TUNNEL, 14);
	/**
	 * P (id 3) sends the messages; Q (id 5) fills the receiving constructors, and its values must
	 * be overwritten by decode.
	 */
	static final TTPlayer P = player(3), Q = player(5);

	public static TTTrainCarCard card(int color, int id) {
		TTTrainCarCard c = new TTTrainCarCard(color);
		// The manager is set before the id, so the card is registered under that id.
		c.setUnicityManager(M);
		c.setUniqueID(id);
		return c;
	}

	public static TTPlayer player(int id) {
		TTPlayer p = new TTPlayer();
		p.setID(id);
		return p;
	}

	/**
	 * Adds the cards in argument order; the id lists compared below depend on that order.
	 */
	public static Hand hand(TTTrainCarCard... cs) {
		Hand h = new Hand();
		for (TTTrainCarCard c : cs)
			h.add(c);
		return h;
	}

	public static TTRoute route(int id) {
		TTRoute r = new TTRoute();
		r.setID(id);
		return r;
	}

	public static TTCity city(int id) {
		TTCity c = new TTCity();
		c.setID(id);
		return c;
	}

	public static TTTicketCard ticket(int id) {
		TTTicketCard t = new TTTicketCard(null);
		t.setID(id);
		return t;
	}

	public static List<Integer> ids(TTPB.Hand h) {
		return h.getCardList().stream().map(TTPB.Card::getUniqueId).collect(Collectors.toList());
	}

	public static List<Integer> ids(Hand h) {
		// Compares hands through their protobuf form, so both hand types share one id extractor.
		return ids(h.toPBHand());
	}

	/** Encodes sent and converts it; checks the protobuf class and type number. */
	static <P extends ProtobufRequest> P pb(LegacyGameRequest sent, Class<P> cls, int type) throws IOException {
		// Encoding builds the legacy body that the classifier and adapter then read.
		sent.encode();
		ProtobufRequest pb = C.classify(sent).toProtobufRequest(sent);
		assertInstanceOf(cls, pb);
		assertEquals(type, pb.getTypeNumber());
		return cls.cast(pb);
	}

	/** Converts pb back: same type and body as sent, then decoded by fresh. */
	static <L extends LegacyGameRequest> L back(LegacyGameRequest sent, ProtobufRequest pb, L fresh) throws IOException {
		LegacyRequest l = C.classify(pb).toLegacyRequest(pb);
		assertEquals(sent.getTypeNumber(), l.getTypeNumber());
		// A byte-identical body means the protobuf form lost nothing the legacy decoder reads.
		assertArrayEquals(sent.getBody(), l.getBody());
		// The body must be set before decode, which reads it into the fresh instance's fields.
		fresh.setBody(l.getBody());
		fresh.decode();
		return fresh;
	}

	@Test
	void gameMessagesRoundTrip() throws IOException {
		// Route and city lookups return their argument, so getClaimedRoute(map) and
		// getClaimedCity(map) yield the decoded ids unchanged.
		TTMap map = mock(TTMap.class);
		when(map.deserializeRoute(any(TTRoute.class))).thenAnswer(a -> a.getArgument(0));
		when(map.deserializeCity(any(TTCity.class))).thenAnswer(a -> a.getArgument(0));

		// game state
		P.getHand().add(C1);
		P.getHand().add(C2);
		P.getTickets().add(ticket(7));
		P.getRoutes().add(route(21));
		P.getStations().add(city(4));
		P.setScore(25);
		P.setNbTrainCar(40);
		P.setNbStations(2);
		P.setFirstTickets(true);
		// The drawn-card slots include a null at index 1, which the protobuf list shows as -1. The
		// player order is 5 then 3, and the first player is 8.
		TTGameStateRequest gs = new TTGameStateRequest(P, player(8), List.of(P, Q), 5, new int[] { 5, 3 },
				new TTTrainCarCard[] { C3, null, C1, C2, C4 }, 60, 90, true, 30, true);
		GameState gsp = pb(gs, GameState.class, 3006);
		assertEquals(List.of(13, -1, 11, 12, 14), gsp.getDetails().getDrawnCardList());
		assertEquals(List.of(11, 12), ids(gsp.getDetails().getHand()));
		assertEquals(List.of(21), gsp.getRoutesID(3));
		var ep = new TTGameStateRequest.EncodedPlayer(P).toPB();
		assertEquals(List.of(List.of(21), List.of(4)), List.of(ep.getClaimedRoutesList(), ep.getClaimedCitiesList()));
		TTGameStateRequest gsb = back(gs, gsp, new TTGameStateRequest(Q, Q, List.of(), 0, null, new TTTrainCarCard[5], 0, 0, false, 0, false));
		// Resolves the decoded card ids through M into the registered cards; without this, the
		// drawn cards and hand would not be the same objects.
		gsb.deserialize(M);
		assertArrayEquals(new TTTrainCarCard[] { C3, null, C1, C2, C4 }, gsb.getDrawnCards());
		assertSame(C2, gsb.getHand().get(1));
		assertEquals(List.of(7), gsb.getTicketsID());
		assertEquals(List.of(21), gsb.getRoutesID(3));
		assertEquals(List.of(4), gsb.getCitiesID(3));
		assertEquals(List.of(), gsb.getRoutesID(5));
		// Two cards (C1 and C2), one ticket, 40 cars and 2 stations, all from the state set on P
		// above.
		assertEquals(List.of(25, 2, 1, 40, 2), List.of(gsb.getScore(3), gsb.getNbCards(3), gsb.getNbTickets(3), gsb.getRemainingCars(3), gsb.getRemainingStations(3)));
		assertTrue(gsb.getFirstTickets(3));
		assertArrayEquals(new int[] { 5, 3 }, gsb.getOrderedIDs());
		assertEquals(List.of(5, 8, 3, 30, 60, 90), List.of(gsb.getCurrentPlayerID(), gsb.getFirstPlayerID(), gsb.getPlayerID(),
				gsb.getRemainingTickets(), gsb.getRemainingCards(), gsb.getDeckSize()));
		assertTrue(gsb.isDeckExhausted() && gsb.isFirstTickets());

		// game action: claim route, draw, claim city, done
		TTGameActionRequest ga = new TTGameActionRequest(P, hand(C1, C3), route(21));
		// Claiming a route leaves the city and card ids at -1 in protobuf.
		GameAction gap = pb(ga, GameAction.class, 3005);
		assertEquals(Type.CLAIM_ROUTE, gap.getActionType());
		assertEquals(List.of(3, 21, -1, -1), List.of(gap.getPlayerID(), gap.getDetails().getRouteId(), gap.getDetails().getCityId(), gap.getDetails().getCardId()));
		assertEquals(List.of(11, 13), ids(gap.getDetails().getHand()));
		TTGameActionRequest gab = back(ga, gap, new TTGameActionRequest());
		// Legacy action types decode as 0 for a route claim, 2 for a draw and 3 for a city claim.
		assertEquals(List.of(0, 3, 21, -1), List.of(gab.getActionType(), gab.getPlayerID(), gab.getRoute(), gab.getCity()));
		assertEquals(List.of(11, 13), ids(gab.getHand()));
		// Draw form with drawn-card value 4 and card C3: the card id 13 is carried, but no hand.
		ga = new TTGameActionRequest(P, 4, C3);
		gap = pb(ga, GameAction.class, 3005);
		assertEquals(List.of(Type.DRAW_CARDS, 4, 13), List.of(gap.getActionType(), gap.getDetails().getDrawnCard(), gap.getDetails().getCardId()));
		assertFalse(gap.getDetails().hasHand());
		gab = back(ga, gap, new TTGameActionRequest());
		assertEquals(List.of(2, 4), List.of(gab.getActionType(), gab.getDrawnCard()));
		assertNull(gab.getHand());
		ga = new TTGameActionRequest(P, hand(C2), city(9));
		gap = pb(ga, GameAction.class, 3005);
		assertEquals(List.of(Type.CLAIM_CITY, 9), List.of(gap.getActionType(), gap.getDetails().getCityId()));
		gab = back(ga, gap, new TTGameActionRequest());
		assertEquals(List.of(3, 9, -1), List.of(gab.getActionType(), gab.getCity(), gab.getRoute()));
		// The done form carries no player id in protobuf, only done = true.
		ga = new TTGameActionRequest(true);
		gap = pb(ga, GameAction.class, 3005);
		assertTrue(gap.getDetails().getDone());
		assertFalse(gap.getDetails().hasPlayerId());
		assertTrue(back(ga, gap, new TTGameActionRequest()).done());

		// ticket: dealt cards with the original ones
		TTTicketRequest tk = new TTTicketRequest(P, List.of(ticket(7), ticket(8)), 30, List.of(ticket(7), ticket(8), ticket(9)));
		// Dealt tickets 7 and 8 and originals 7, 8 and 9 travel separately. The kept count is not
		// set in this form and decodes as -1.
		Ticket tkp = pb(tk, Ticket.class, 3010);
		assertEquals(List.of(7, 8), tkp.getTicketsID());
		assertEquals(List.of(7, 8, 9), tkp.getOriginalTickets());
		TTTicketRequest tkb = back(tk, tkp, new TTTicketRequest(Q, 0, 0));
		assertArrayEquals(new int[] { 7, 8 }, tkb.getTicketsID());
		assertEquals(List.of(7, 8, 9), tkb.getOriginalTickets());
		assertEquals(List.of(3, -1, 30), List.of(tkb.getPlayerID(), tkb.getKeptTicketsNb(), tkb.getRemainingTickets()));

		// claimed route and city
		TTClaimedRouteRequest cr = new TTClaimedRouteRequest(P, hand(C1, C2), route(21));
		ClaimedRoute crp = pb(cr, ClaimedRoute.class, 3002);
		assertEquals(List.of(3, 21), List.of(crp.getPlayerID(), crp.getDetails().getRoute().getId()));
		assertEquals(List.of(11, 12), ids(crp.getHand()));
		// The null hand and route are placeholders, replaced by decode.
		TTClaimedRouteRequest crb = back(cr, crp, new TTClaimedRouteRequest(Q, null, null));
		assertEquals(List.of(3, 21), List.of(crb.getPlayerID(), crb.getClaimedRoute(map).getID()));
		assertEquals(List.of(11, 12), ids(crb.getHand()));
		TTClaimedCityRequest cc = new TTClaimedCityRequest(P, hand(C3), city(9));
		// A city claim is type 3001, a route claim 3002.
		ClaimedCity ccp = pb(cc, ClaimedCity.class, 3001);
		assertEquals(List.of(3, 9), List.of(ccp.getPlayerID(), ccp.getDetails().getCity().getId()));
		assertEquals(List.of(13), ids(ccp.getDetails().getHand()));
		TTClaimedCityRequest ccb = back(cc, ccp, new TTClaimedCityRequest(Q, null, null));
		assertEquals(List.of(3, 9), List.of(ccb.getPlayerID(), ccb.getClaimedCity(map).getID()));
		assertEquals(List.of(13), ids(ccb.getHand()));

		// claimed tunnel with removed and exchanged hands
		DOWArray tunnel = new DOWArray();
		// The tunnel cards keep their insertion order, 14 then 13, through both conversions.
		tunnel.add(C4);
		tunnel.add(C3);
		// Hand C1, removed C2, exchanged C3, with success true and accepted 2; the three hands
		// come back as 11, 12 and 13.
		TTClaimedTunnelRequest ct = new TTClaimedTunnelRequest(P, hand(C1), route(21), tunnel, hand(C2), true, 2, hand(C3));
		ClaimedTunnel ctp = pb(ct, ClaimedTunnel.class, 3003);
		assertEquals(List.of(14, 13), ctp.getDetails().getTunnelList());
		assertEquals(List.of(12), ids(ctp.getDetails().getRemovedHand()));
		assertEquals(List.of(13), ids(ctp.getDetails().getExchanged()));
		assertTrue(ctp.success() && ctp.isConfirmation() && ctp.isAccepted());
		TTClaimedTunnelRequest ctb = back(ct, ctp, new TTClaimedTunnelRequest(0));
		assertEquals(List.of(14, 13), ctb.getTunnel());
		assertEquals(List.of(List.of(11), List.of(12), List.of(13)), List.of(ids(ctb.getHand()), ids(ctb.getRemovedHand()), ids(ctb.getExchanged())));
		assertEquals(List.of(3, 21, 2), List.of(ctb.getPlayerID(), ctb.getClaimedRoute(map).getID(), ctb.getAccepted()));
		assertTrue(ctb.success() && ctb.isConfirmation());

		// drawn card, table, second card
		TTDrawnCardRequest dc = new TTDrawnCardRequest(P, C1, 2, C4, true, 20, 110);
		// A drawn-card request from position 2 also carries the replacement card C4 as newCardId
		// 14.
		DrawnCard dcp = pb(dc, DrawnCard.class, 3004);
		assertEquals(List.of(11, 14, 2), List.of(dcp.getDetails().getCardId(), dcp.getDetails().getNewCardId(), dcp.getPosition()));
		TTDrawnCardRequest dcb = back(dc, dcp, new TTDrawnCardRequest(Q, C2, 0, null, false, 0, 0));
		dcb.deserialize(M);
		assertSame(C1, dcb.getDrawnCard());
		assertSame(C4, dcb.getNewCard());
		assertEquals(List.of(3, 2, 20, 110), List.of(dcb.getPlayerID(), dcb.getPosition(), dcb.getDeckRemaining(), dcb.getDeckSize()));
		assertTrue(dcb.isDeckExhausted());
		// The table request is type 3009; the empty middle slot goes as -1 and comes back null.
		TTTableRequest tb = new TTTableRequest(new TTTrainCarCard[] { C1, null, C2 }, true, true, 20, 110);
		Table tbp = pb(tb, Table.class, 3009);
		assertEquals(List.of(11, -1, 12), tbp.getDetails().getDrawnList());
		TTTableRequest tbb = back(tb, tbp, new TTTableRequest(null));
		tbb.deserialize(M);
		assertArrayEquals(new TTTrainCarCard[] { C1, null, C2 }, tbb.getDrawnCards());
		assertTrue(tbb.isThreeLocos() && tbb.isDeckExhausted());
		assertEquals(List.of(20, 110), List.of(tbb.getDeckRemaining(), tbb.getDeckSize()));
		// Second card is type 3008 and carries the first card's id, 13.
		TTSecondCardRequest sc = new TTSecondCardRequest(P, C3);
		SecondCard scp = pb(sc, SecondCard.class, 3008);
		assertEquals(List.of(3, 13), List.of(scp.getPlayerID(), scp.getDetails().getCardId()));
		TTSecondCardRequest scb = back(sc, scp, new TTSecondCardRequest(Q, C1));
		scb.deserialize(M);
		assertSame(C3, scb.getFirstCard());
		assertEquals(3, scb.getPlayerID());
	}

	@Test
	void scoreRoundTrip() throws IOException {
		TTPlayer p = player(3);
		// The ticket scores include a negative value (-5), which must survive the trip with its
		// sign.
		p.setScore(120);
		p.setLonguestPathScore(10);
		p.setLongestPathLength(14);
		p.setTicketsScores(new int[] { 8, -5 });
		p.getTickets().add(ticket(7));
		p.getTickets().add(ticket(9));
		p.setStationRoutes(List.of(route(30)));
		p.setMaxCompletedTicketsScore(21);
		DOWArray path = new DOWArray(), paths = new DOWArray(), winners = new DOWArray();
		path.add(route(21));
		path.add(route(22));
		paths.add(path);
		winners.add(p);
		winners.add(player(5));
		// The bonus maps a name to winner players; in protobuf it becomes player ids, e.g.
		// "globetrotter" to 3 and 5.
		Hashtable<String, DOWArray> bonus = new Hashtable<>(Map.of("globetrotter", winners));
		TTScoreRequest sent = new TTScoreRequest(List.of(p, player(5)), paths, bonus);
		// Score is type 3007. The first score entry is p, id 3.
		Score pb = pb(sent, Score.class, 3007);
		var ep = pb.getScores().get(0);
		assertEquals(List.of(3, 120, 10, 14, 21), List.of(ep.getId(), ep.getScore(), ep.getLonguestPathScore(), ep.getLonguestPathLength(), ep.getMaxCompletedTicketsScore()));
		assertEquals(List.of(8, -5), ep.getTicketsScoresList());
		assertEquals(List.of(7, 9), ep.getTicketsList());
		assertEquals(List.of(30), ep.getStationRoutesList());
		assertEquals(List.of(21, 22), pb.getDetails().getPath(0).getRouteList().stream().map(TTPB.Route::getId).collect(Collectors.toList()));
		assertEquals(Map.of("globetrotter", List.of(3, 5)), pb.getWinners());
		TTScoreRequest got = back(sent, pb, new TTScoreRequest(List.of(), new DOWArray(), new Hashtable<>()));
		TTScoreRequest.EncodedPlayer e = (TTScoreRequest.EncodedPlayer) got.getScores().get(0);
		assertEquals(List.of(3, 120, 10, 14, 21), List.of(e.getID(), e.getScore(), e.getLonguestPathScore(), e.getLonguestPathLength(), e.getMaxCompletedTicketsScore()));
		assertArrayEquals(new int[] { 8, -5 }, e.getTicketsScores());
		assertEquals(List.of(7, 9), e.getTickets());
		assertEquals(List.of(30), e.getStationRoutes());
		assertEquals(2, got.getScores().size());
		// The longest path comes back as nested DOWArrays holding TTRoute objects with the
		// original ids 21 and 22.
		DOWArray gotPath = (DOWArray) got.getLongestPath().get(0);
		assertEquals(List.of(21, 22), List.of(((TTRoute) gotPath.get(0)).getID(), ((TTRoute) gotPath.get(1)).getID()));
		assertEquals(List.of(3, 5), got.getWinners().get("globetrotter"));
	}

	@Test
	void ticketKeptAndSentCounts() throws IOException {
		// kept ids go to the kept list with their count; no dealt or original tickets
		TTTicketRequest sent = new TTTicketRequest(P, List.of(7, 9), 28, null);
		// Kept ids go to the kept list with no dealt or original tickets. After decoding, the
		// dealt and original lists are null and the kept count is 2.
		Ticket pb = pb(sent, Ticket.class, 3010);
		assertEquals(List.of(7, 9), pb.getKeptTickets());
		assertEquals(List.of(), pb.getOriginalTickets());
		TTTicketRequest got = back(sent, pb, new TTTicketRequest(Q, 0, 0));
		assertEquals(List.of(7, 9), got.getKeptTickets());
		assertEquals(2, got.getKeptTicketsNb());
		assertNull(got.getTicketsID());
		assertNull(got.getOriginalTickets());
		// the sent-count form carries -1 kept and the sent count
		sent = new TTTicketRequest(P, 28, 3, null);
		got = back(sent, pb(sent, Ticket.class, 3010), new TTTicketRequest(Q, 0, 0));
		assertEquals(List.of(-1, 3, 28), List.of(got.getKeptTicketsNb(), got.getSentTicketsNb(), got.getRemainingTickets()));
	}

	@Test
	void drawnCardFromDeckAndTunnelConfirmation() throws IOException {
		// a negative position (drawn from the deck) carries no new card
		TTDrawnCardRequest dc = new TTDrawnCardRequest(P, C1, -1, null, false, 20, 110);
		DrawnCard dcp = pb(dc, DrawnCard.class, 3004);
		// With a negative position no newCardId is set, and the deck counts still arrive.
		assertFalse(dcp.getDetails().hasNewCardId());
		TTDrawnCardRequest dcb = back(dc, dcp, new TTDrawnCardRequest(Q, C2, 0, null, false, 0, 0));
		assertEquals(List.of(-1, 20, 110), List.of(dcb.getPosition(), dcb.getDeckRemaining(), dcb.getDeckSize()));
		// a confirmation alone: no hand, route or tunnel cards
		TTClaimedTunnelRequest ct = new TTClaimedTunnelRequest(3);
		ClaimedTunnel ctp = pb(ct, ClaimedTunnel.class, 3003);
		assertFalse(ctp.getDetails().hasHand() || ctp.getDetails().hasClaimedRoute() || ctp.isAccepted() || ctp.success());
		// The receiver starts with P and a true flag, so the assertions show decode replaced them:
		// the hand is null and the tunnel is an empty list.
		TTClaimedTunnelRequest ctb = back(ct, ctp, new TTClaimedTunnelRequest(P, null, null, null, null, true));
		assertTrue(ctb.isConfirmation());
		assertFalse(ctb.isAccepted() || ctb.success());
		assertEquals(List.of(3, 0), List.of(ctb.getAccepted(), ctb.getPlayerID()));
		assertNull(ctb.getHand());
		assertEquals(List.of(), ctb.getTunnel());
	}
}
