package com.ralretia.game;

import java.util.Random;

/**
 * Fisher-Yates shuffle in place: the same Random seed gives the same order.
 */
public class SimpleShuffle implements Deck.Shuffler
{
	public void shuffle(Card[] cards, Random rnd) throws Deck.ShuffleException
	{
		if (cards == null || rnd == null)
			throw new Deck.ShuffleException("Nothing to shuffle or no random source");

		for (int i = cards.length - 1; i > 0; i--) {
			int j = rnd.nextInt(i + 1);
			Card c = cards[i];
			cards[i] = cards[j];
			cards[j] = c;
		}
	}
}
