/*
 * Tests how Hand, TTTrainCardDeck and HandUtils hold, order and move train car cards. Cards are
 * registered with a TTCardUnicityManager so ids written to a stream can be resolved back to the
 * same card objects. A Hand is written to data streams, read back and resolved, and converted to
 * and from its protobuf form. A deck is shuffled with a fixed seed and iterated. HandUtils deals
 * base cards by colour name.
 */
package com.ralretia.tt;

import static com.ralretia.tt.TTTrainCarCard.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.ralretia.game.Card;
import com.ralretia.tt.map.TTMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class HandTest {

	/**
	 * JUnit makes a new test instance per method, so each test registers its cards with a fresh
	 * manager.
	 */
	final TTCardUnicityManager manager = new TTCardUnicityManager();

	// Registers one card per colour, ids from 1 on.
	TTTrainCarCard[] cards(int... colors) {
		// The deck is set up on the manager before any card is registered; after this id 0
		// resolves to BACKCARD, as the first test checks.
		TTTrainCardDeck.setup(manager);
		TTTrainCarCard[] cards = new TTTrainCarCard[colors.length];
		for (int i = 0; i < colors.length; i++) {
			cards[i] = new TTTrainCarCard(colors[i]);
			cards[i].setUnicityManager(manager);
			// Ids start at 1, so no card takes id 0, which resolves to BACKCARD.
			cards[i].setUniqueID(i + 1);
		}
		return cards;
	}

	/**
	 * Cards are added in argument order, which the order checks below rely on.
	 */
	static Hand hand(Card... cards) {
		Hand h = new Hand();
		for (Card c : cards)
			h.add(c);
		return h;
	}

	static DataInputStream in(ByteArrayOutputStream b) {
		return new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
	}

	@Test
	void handWrittenAndReadBackHoldsTheSameCardsInOrder() throws Exception {
		TTTrainCarCard[] c = cards(RED, BLUE, LOCO, RED);
		// The hand holds ids 4, 1, 3, 2 in that order.
		Hand sent = hand(c[3], c[0], c[2], c[1]);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		sent.write(new DataOutputStream(b));

		Hand got = new Hand();
		got.read(in(b));
		// read only records pending ids, so the hand stays empty until deserialize resolves them,
		// yet toPBHand already matches the sent hand.
		assertTrue(got.isEmpty());
		assertEquals(sent.toPBHand(), got.toPBHand());	// pending ids
		got.deserialize(manager);
		// toID lists the ids in hand order, each followed by a comma.
		assertEquals("4,1,3,2,", got.toID());
		// Resolution returns the registered objects themselves, not equal copies.
		assertSame(c[3], got.get(0));
		assertSame(TTTrainCarCard.BACKCARD, manager.getFromUniqueID(0));

		Hand pb = Hand.fromPB(got.toPBHand(), manager);
		// Containment in both directions shows the protobuf round trip keeps exactly the same
		// cards.
		assertTrue(pb.contains(sent) && sent.contains(pb));
	}

	@Test
	void addRemoveAndContains() {
		TTTrainCarCard[] c = cards(RED, RED, BLUE);
		Hand h = hand(c[0], c[2]);
		// remove matches the colour, contains(Hand) only the same objects
		assertFalse(h.contains(hand(c[1])));
		// contains(Card) matches by colour: the hand holds the red c[0], and c[1] is also red.
		assertTrue(h.contains(c[1]));
		// remove takes out the red c[0] yet returns the card that was passed in.
		assertSame(c[1], h.remove(c[1]));
		assertEquals(Arrays.asList(c[2]), h.getCards());
		// No red card is left, so remove returns null, as it does for a null card.
		assertNull(h.remove(c[1]));
		assertNull(h.remove((Card) null));
		// c[0] was removed above, so the hand no longer holds both cards.
		assertFalse(h.contains(hand(c[2], c[0])));

		Hand first = new Hand();
		// Only the first two cards of the given hand are added.
		first.add(hand(c[0], c[1], c[2]), 2);
		assertEquals(Arrays.asList(c[0], c[1]), first.getCards());
	}

	@Test
	void soloColour() {
		TTTrainCarCard[] c = cards(LOCO, RED, TUNNEL, RED, BLUE, LOCO, TUNNEL);
		// Locos and tunnels are skipped; the two reds agree, and the earlier one, c[1], is
		// returned.
		assertSame(c[1], hand(c[0], c[1], c[2], c[3]).getSoloCard());
		// Red and blue disagree, so there is no solo card.
		assertNull(hand(c[1], c[4]).getSoloCard());
		// A hand of only locos gives the later loco, c[5]; a hand of only tunnels likewise gives
		// c[6].
		assertSame(c[5], hand(c[0], c[5]).getSoloCard());
		assertSame(c[6], hand(c[2], c[6]).getSoloCard());
		// A loco mixed with a tunnel, or an empty hand, gives null.
		assertNull(hand(c[0], c[2]).getSoloCard());
		assertNull(new Hand().getSoloCard());
		assertEquals(2, hand(c[0], c[1], c[5]).getNbLoco());
	}

	@Test
	void deckShufflesIteratesAndTravels() throws Exception {
		TTTrainCarCard[] base = cards(RED, BLUE, GREEN, LOCO, WHITE);
		TTTrainCardDeck deck = new TTTrainCardDeck();
		deck.setBaseDeck(base, manager);
		deck.reset();
		// Seed 3 makes the shuffle reproducible, which the SimpleShuffle comparison below depends
		// on.
		deck.shuffle(new Random(3));
		List<TTTrainCarCard> order = new ArrayList<>();
		TTTrainCardDeck.DeckIterator it = deck.iterator();
		while (it.hasNext())
			order.add(it.next());
		// Past the end, next returns null instead of throwing, left is 0 and percent is 100.
		assertNull(it.next());
		assertEquals(0, it.left());
		assertEquals(100, it.percent());
		assertNotEquals(Arrays.asList(base), order);
		assertTrue(order.containsAll(Arrays.asList(base)));
		// Shuffling reorders the deck's own slots and leaves the base array as it was.
		assertEquals(RED, base[0].getColor());	// base order kept

		TTTrainCarCard[] again = base.clone();
		// SimpleShuffle with the same seed on a copy of the base gives the deck's order, so the
		// deck draws on that shuffle.
		new com.ralretia.game.SimpleShuffle().shuffle(again, new Random(3));
		assertEquals(Arrays.asList(again), order);

		// an empty slot travels as -1
		deck.reset(Arrays.asList(base[4], null, base[0]));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		deck.write(new DataOutputStream(b));
		TTTrainCardDeck got = new TTTrainCardDeck();
		got.setBaseDeck(base, manager);
		got.read(in(b));
		// iterator(1) starts at the second slot: the empty one, then base[0], so two remain.
		it = got.iterator(1);
		assertEquals(2, it.left());
		assertNull(it.next());
		assertSame(base[0], it.next());
		// The plain iterator starts at slot 0, which holds base[4].
		assertSame(base[4], got.iterator().next());
	}

	@Test
	void handUtilsDealsEachBaseCardOnce() {
		TTTrainCarCard[] base = cards(RED, LOCO, RED);
		TTMap map = mock(TTMap.class);
		when(map.getBaseDeck()).thenReturn(base);
		HandUtils u = new HandUtils(map);
		// Each base card of a colour is handed out once, in base order; after both reds, red gives
		// null, and a colour with no card gives null too.
		assertSame(base[0], u.card("red"));
		assertSame(base[2], u.card("red"));
		assertNull(u.card("red"));
		assertSame(base[1], u.card("loco"));
		assertNull(u.card("pink"));

		TTPlayer p = new TTPlayer();
		p.add(base[2]);
		// setHand replaces the player's existing hand, so base[2] is gone afterwards.
		u.setHand(u.hand(base[0], base[1]), p);
		assertEquals(Arrays.asList(base[0], base[1]), p.getHand().getCards());
	}
}
