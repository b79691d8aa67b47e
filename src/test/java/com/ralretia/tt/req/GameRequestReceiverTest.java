/*
 * Checks that each game request type survives a protobuf round trip. A request is built from
 * players, cards, routes and cities, serialized to bytes, parsed back and rebuilt by its own
 * Factory. The helpers imported from TTGameRequestAdaptersTest supply the unicity manager M and
 * the sample players, cards, tickets and hands. A mocked TTMap turns route and city ids back into
 * the same instances. Each test reads the received request through its getters, covering the
 * different constructor forms and the defaults left when fields are absent.
 */
package com.ralretia.tt.req;

import static com.ralretia.legacy.reqadapter.TTGameRequestAdaptersTest.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPBRequest.TTRequestGameAction.Type;
import com.ralretia.game.pb.TTPBRequest.TTRequestScore.AsianExplorer;
import com.ralretia.game.pb.TTPBRequest.TTRequestScore.AsianExplorerCities;
import com.ralretia.req.GameRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.*;
import com.ralretia.tt.map.TTMap;

import java.util.*;

import org.junit.jupiter.api.Test;

/**
 * Protobuf game requests built from game objects, sent as bytes and read back by a receiver whose
 * unicity manager and map resolve cards, routes and cities.
 */
class GameRequestReceiverTest {

	/**
	 * A bare protobuf player carrying only id 3, which the action and claim requests take in place
	 * of a full TTPlayer.
	 */
	static final PBGame.Player PB3 = PBGame.Player.newBuilder().setId(3).build();
	static final TTRoute R21 = route(21), R22 = route(22);
	static final TTCity C9 = city(9);
	/**
	 * A Mockito mock returns null for any id not stubbed below, so the asserted lookups only
	 * succeed for routes 21 and 22 and city 9.
	 */
	static final TTMap MAP = mock(TTMap.class);

	static {
		when(MAP.deserializeRoute(21)).thenReturn(R21);
		when(MAP.deserializeRoute(22)).thenReturn(R22);
		when(MAP.deserializeCity(9)).thenReturn(C9);
		when(MAP.getCityById(9)).thenReturn(C9);
	}

	/** Bytes of sent, parsed and made into the receiver's request by its factory. */
	@SuppressWarnings("unchecked")
	static <R extends GameRequest> R receive(R sent, RequestBuilder factory) throws Exception {
		// Parses with the request registry so that fields registered with ProtobufRequest are read
		// back from the bytes.
		PBRequest.Message msg = PBRequest.Message.parseFrom(sent.getPBMessage().toByteArray(), ProtobufRequest.getRegistry());
		GameRequest in = new GameRequest();
		in.setBuilder(msg.toBuilder());
		// The unicity manager must be set before the factory runs, because the received request
		// turns card ids back into card objects through it.
		in.setUnicityManager(M);
		R got = (R) factory.makeRequest(in);
		// Checks the factory produced the same class and type number as the sent request, so the
		// unchecked cast to R holds.
		assertSame(sent.getClass(), got.getClass());
		assertEquals(sent.getTypeNumber(), got.getTypeNumber());
		return got;
	}

	@Test
	void gameRequestsReadBack() throws Exception {
		TTPlayer p = player(3);
		p.getHand().add(C1);
		p.getHand().add(C2);
		p.getTickets().add(ticket(7));
		p.getRoutes().add(R21);
		p.getStations().add(C9);
		p.setScore(25);
		p.setNbTrainCar(40);
		p.setNbStations(2);
		p.setFirstTickets(true);
		// From the assertions below, player(8) becomes the first player, 5 the current player, {5,
		// 3} the play order, 60 and 90 the card counts and 30 the remaining tickets. Both flags
		// read back true.
		GameState gs = receive(new GameState(p, player(8), List.of(p, player(5)), 5, new int[] { 5, 3 },
				new TTTrainCarCard[] { C3, null, C1 }, 60, 90, true, 30, true), new GameState.Factory());
		assertEquals(List.of(C1, C2), gs.getHand().getCards());
		// The null table slot is sent as -1, and C3 and C1 read back as their ids 13 and 11.
		assertEquals(List.of(13, -1, 11), gs.getDrawnCards());
		assertEquals(List.of(7), gs.getTicketsID());
		assertEquals(List.of(21), gs.getRoutesID(3));
		assertEquals(List.of(9), gs.getCitiesID(3));
		assertEquals(List.of(), gs.getCitiesID(5));
		// The card and ticket counts come from the sizes of p's hand (2) and ticket list (1), not
		// from any separate field.
		assertEquals(List.of(25, 2, 1, 40, 2), List.of(gs.getScore(3), gs.getNbCards(3), gs.getNbTickets(3), gs.getRemainingCars(3), gs.getRemainingStations(3)));
		assertTrue(gs.getFirstTickets(3));
		// Only p had first tickets set, so player 5 reads false.
		assertFalse(gs.getFirstTickets(5));
		var d = gs.getDetails();
		assertEquals(List.of(3, 5, 8, 30, 60, 90), List.of(gs.getPlayerID(), d.getCurrentPlayerId(), d.getFirstPlayerId(),
				d.getRemainingTicketsCount(), d.getRemainingCardsCount(), d.getTrainDeckSize()));
		assertEquals(List.of(5, 3), d.getOrderedIdsList());
		assertTrue(d.getDeckExhausted() && d.getFirstTickets());

		// A hand with a route makes a CLAIM_ROUTE action. The unused city and card ids read back
		// as -1.
		GameAction ga = receive(new GameAction(PB3, hand(C1, C3).toPBHand(), R21.toPB()), new GameAction.Factory());
		assertEquals(List.of(Type.CLAIM_ROUTE, 3, 21, -1, -1), List.of(ga.getActionType(), ga.getPlayerID(), ga.getDetails().getRouteId(),
				ga.getDetails().getCityId(), ga.getDetails().getCardId()));
		assertEquals(List.of(11, 13), ids(ga.getDetails().getHand()));
		ga = receive(new GameAction(PB3, hand(C2).toPBHand(), C9.toPB()), new GameAction.Factory());
		assertEquals(List.of(Type.CLAIM_CITY, 9, -1), List.of(ga.getActionType(), ga.getDetails().getCityId(), ga.getDetails().getRouteId()));
		// The draw form keeps both the table position 4 and the drawn card's id 13.
		ga = receive(new GameAction(PB3, 4, C3), new GameAction.Factory());
		assertEquals(List.of(Type.DRAW_CARDS, 4, 13), List.of(ga.getActionType(), ga.getDetails().getDrawnCard(), ga.getDetails().getCardId()));
		assertTrue(receive(new GameAction(true), new GameAction.Factory()).getDetails().getDone());

		ClaimedRoute cr = receive(new ClaimedRoute(PB3, hand(C1, C2).toPBHand(), R21.toPB()), new ClaimedRoute.Factory());
		// assertSame passes only because the route id goes through the MAP stub to the R21
		// instance.
		assertSame(R21, cr.getClaimedRoute(MAP));
		assertEquals(List.of(11, 12), ids(cr.getHand()));
		assertEquals(3, cr.getPlayerID());
		ClaimedCity cc = receive(new ClaimedCity(PB3, hand(C3).toPBHand(), C9.toPB()), new ClaimedCity.Factory());
		assertSame(C9, cc.getClaimedCity(MAP));
		assertEquals(List.of(C3), cc.getHand().getCards());
		assertEquals(3, cc.getPlayerID());

		// The arguments after the tunnel cards are the removed hand, the success flag, the
		// confirmation value 1 and the exchanged hand, read back below in the same order.
		ClaimedTunnel ct = receive(new ClaimedTunnel(PB3, hand(C1).toPBHand(), R21.toPB(), List.of(C4, C3), hand(C2).toPBHand(), true, 1,
				hand(C3).toPBHand()), new ClaimedTunnel.Factory());
		assertEquals(List.of(C4, C3), ct.getTunnel());
		assertEquals(List.of(List.of(C1), List.of(C2), List.of(C3)), List.of(ct.getHand().getCards(), ct.getRemovedHand().getCards(), ct.getExchanged().getCards()));
		assertSame(R21, ct.getClaimedRoute(MAP));
		assertEquals(3, ct.getPlayerID());
		assertTrue(ct.success() && ct.isConfirmation() && ct.isAccepted());

		// Draws C1 from position 2 and refills the slot with C4. The deck has 20 cards remaining
		// of 110, and is flagged exhausted.
		DrawnCard dc = receive(new DrawnCard(PB3, C1, 2, C4, true, 20, 110), new DrawnCard.Factory());
		assertSame(C1, dc.getDrawnCard());
		assertSame(C4, dc.getNewCard());
		assertEquals(List.of(3, 2, 20, 110), List.of(dc.getPlayerID(), dc.getPosition(), dc.getDeckRemaining(), dc.getDeckSize()));
		assertTrue(dc.isDeckExhausted());
		Table tb = receive(new Table(new TTTrainCarCard[] { C1, null, C2 }, true, true, 20, 110), new Table.Factory());
		// The null table slot reads back as null, not as a card.
		assertArrayEquals(new TTTrainCarCard[] { C1, null, C2 }, tb.getDrawnCards());
		assertTrue(tb.isThreeLocos() && tb.isDeckExhausted());
		assertEquals(List.of(20, 110), List.of(tb.getDeckRemaining(), tb.getDeckSize()));
		SecondCard sc = receive(new SecondCard(p, C3), new SecondCard.Factory());
		assertSame(C3, sc.getFirstCard());
		assertEquals(3, sc.getPlayerID());

		// In this form, kept tickets 7 and 8 read as ticket ids, and the three offered tickets
		// become the original ids. The kept count stays -1.
		Ticket tk = receive(new Ticket(p, List.of(ticket(7), ticket(8)), 30, List.of(ticket(7), ticket(8), ticket(9))), new Ticket.Factory());
		assertEquals(List.of(7, 8), tk.getTicketsID());
		assertEquals(List.of(7, 8, 9), tk.getOriginalTickets());
		assertEquals(List.of(3, -1, 30), List.of(tk.getPlayerID(), tk.getKeptTicketsNb(), tk.getRemainingTickets()));
	}

	@Test
	void scoreReadBack() throws Exception {
		TTPlayer p = player(3);
		p.setScore(120);
		p.setLonguestPathScore(10);
		p.setLongestPathLength(14);
		// The negative ticket score -5 must read back unchanged alongside 8.
		p.setTicketsScores(new int[] { 8, -5 });
		p.getTickets().add(ticket(7));
		p.setStationRoutes(List.of(R22));
		p.setMaxCompletedTicketsScore(21);
		// The explorer data is built directly as protobuf, with player 3 credited with city 9 for
		// 10 points.
		AsianExplorer ae = AsianExplorer.newBuilder().setPoints(10)
				.addAsianExplorerCities(AsianExplorerCities.newBuilder().setPlayer(PB3).addCity(C9.toPB())).build();
		// A LinkedHashMap keeps the bonus order fixed, and the empty none entry checks that a
		// bonus with no winners still reads back.
		Map<String, List<TTPlayer>> bonus = new LinkedHashMap<>();
		bonus.put("globetrotter", List.of(p, player(5)));
		bonus.put("none", List.of());
		// The arguments are the players, the longest paths as route lists, the bonus winners by
		// name and the explorer data.
		Score s = receive(new Score(List.of(p, player(5)), List.of(List.of(R21, R22)), bonus, ae), new Score.Factory());
		var e = s.getScores().get(0);
		assertEquals(List.of(3, 120, 10, 14, 21), List.of(e.getId(), e.getScore(), e.getLonguestPathScore(), e.getLonguestPathLength(), e.getMaxCompletedTicketsScore()));
		assertEquals(List.of(8, -5), e.getTicketsScoresList());
		assertEquals(List.of(7), e.getTicketsList());
		assertEquals(List.of(22), e.getStationRoutesList());
		// Player 5 set no station routes, so the list reads back empty.
		assertEquals(List.of(), s.getScores().get(1).getStationRoutesList());
		assertEquals(List.of(List.of(R21, R22)), s.getLongestPath(MAP));
		// Winners read back as player ids, not players, so globetrotter maps to 3 and 5.
		assertEquals(Map.of("globetrotter", List.of(3, 5), "none", List.of()), s.getWinners());
		// The explorer path is keyed by player id, and its city is resolved through MAP back to
		// C9.
		assertEquals(Map.of(3, List.of(C9)), s.getAsianExplorerPath(MAP));
		assertEquals(10, s.getAsianExplorerValue());
		// without explorer data
		s = receive(new Score(List.of(), List.of(), Map.of(), null), new Score.Factory());
		// A null explorer is left unset, so the value reads 0 and the path is an empty map.
		assertNull(s.asianExplorer());
		assertEquals(0, s.getAsianExplorerValue());
		assertEquals(Map.of(), s.getAsianExplorerPath(MAP));
	}

	@Test
	void gameActionDrawAndTicketsForms() throws Exception {
		// a card drawn from the deck has no card id; get tickets sets its type and player
		GameAction ga = receive(new GameAction(PB3, 1), new GameAction.Factory());
		assertEquals(List.of(Type.DRAW_CARDS, 3, 1, -1), List.of(ga.getActionType(), ga.getPlayerID(), ga.getDetails().getDrawnCard(), ga.getDetails().getCardId()));
		// The player-only form makes a GET_TICKETS action, and done keeps its default of false.
		ga = receive(new GameAction(PB3), new GameAction.Factory());
		assertEquals(List.of(Type.GET_TICKETS, 3), List.of(ga.getActionType(), ga.getPlayerID()));
		assertFalse(ga.getDetails().getDone());
	}

	@Test
	void ticketKeptAndSentForms() throws Exception {
		// Nothing sets a player or kept count in this form, so both read back as 0 and only the
		// remaining count 28 is set.
		Ticket tk = receive(new Ticket(new Vector<>(List.of(7, 9)), 28), new Ticket.Factory());
		assertEquals(List.of(7, 9), tk.getKeptTickets());
		assertEquals(List.of(0, 0, 28), List.of(tk.getPlayerID(), tk.getKeptTicketsNb(), tk.getRemainingTickets()));
		// a list of ids is the kept list, with its count; no original tickets
		tk = receive(new Ticket(player(3), List.of(7, 9), 28, null), new Ticket.Factory());
		assertEquals(List.of(7, 9), tk.getKeptTickets());
		assertEquals(List.of(), tk.getTicketsID());
		assertEquals(List.of(), tk.getOriginalTickets());
		assertEquals(List.of(3, 2), List.of(tk.getPlayerID(), tk.getKeptTicketsNb()));
		// the sent-count form: -1 kept
		tk = receive(new Ticket(player(3), 28, 3, null), new Ticket.Factory());
		// The value 3 reads back as the sent ticket count.
		assertEquals(List.of(-1, 28, 3), List.of(tk.getKeptTicketsNb(), tk.getRemainingTickets(), tk.getSentTicketsNb()));
	}

	@Test
	void tunnelFailureAndConfirmation() throws Exception {
		// a failed claim without a removed hand, not yet confirmed
		ClaimedTunnel ct = receive(new ClaimedTunnel(PB3, hand(C1).toPBHand(), R21.toPB(), List.of(C4), null, false), new ClaimedTunnel.Factory());
		assertFalse(ct.success() || ct.isConfirmation() || ct.isAccepted());
		assertFalse(ct.getDetails().hasRemovedHand());
		// An absent removed hand reads back as an empty hand rather than null.
		assertTrue(ct.getRemovedHand().isEmpty());
		assertEquals(List.of(C4), ct.getTunnel());
		// accepted only for 1 and 2; the confirmation alone carries no claim
		ct = receive(new ClaimedTunnel(2), new ClaimedTunnel.Factory());
		assertTrue(ct.isConfirmation() && ct.isAccepted());
		assertFalse(ct.getDetails().hasPlayerId() || ct.getDetails().hasClaimedRoute());
		// The value 3 makes a confirmation that is not accepted.
		assertFalse(receive(new ClaimedTunnel(3), new ClaimedTunnel.Factory()).isAccepted());
		// A confirmation of 0 still marks success but is not accepted. With the exchanged hand
		// omitted, no exchanged field is sent.
		ct = receive(new ClaimedTunnel(PB3, hand(C1).toPBHand(), R21.toPB(), List.of(), null, true, 0), new ClaimedTunnel.Factory());
		assertTrue(ct.isConfirmation() && ct.success());
		assertFalse(ct.isAccepted() || ct.getDetails().hasExchanged());
	}

	@Test
	void drawnCardWithoutReplacement() throws Exception {
		// Position -1 with no replacement card reads back as a null new card and a deck that is
		// not exhausted.
		DrawnCard dc = receive(new DrawnCard(PB3, C2, -1, null, false, 20, 110), new DrawnCard.Factory());
		assertSame(C2, dc.getDrawnCard());
		assertNull(dc.getNewCard());
		assertFalse(dc.isDeckExhausted());
	}
}
