/*
 * Declares only the shuffling contract: a Shuffler reorders a Card array with a given Random and
 * reports failure through ShuffleException.
 */
package com.ralretia.game;

import java.util.Random;

public abstract class Deck
{
	public interface Shuffler
	{
		void shuffle(Card[] cards, Random rnd) throws ShuffleException;
	}

	public static class ShuffleException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public ShuffleException(String message)
		{
			super(message);
		}
	}
}
