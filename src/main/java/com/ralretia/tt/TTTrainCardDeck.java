/*
 * Holds the train card draw pile as an array that is refilled from a base set or a discard list,
 * shuffled by a pluggable Shuffler and serialized as card unique ids. read turns ids back into
 * cards through the UnicityManager stored by setBaseDeck, so setBaseDeck must be called before
 * read. reset() also needs the base set. Cards are drawn through TTTrainCarCardIterator, which
 * walks fDeck from a context index and removes nothing, so the draw position belongs to the
 * caller.
 */
package com.ralretia.tt;

import com.ralretia.game.AbstractCard;
import com.ralretia.game.Deck;
import com.ralretia.game.SimpleShuffle;
import com.ralretia.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

public class TTTrainCardDeck extends Deck
{
	private static int fColors[] = 
	{ 12, 12, 12, 12, 12, 12, 12, 12, 14 };
	
	private TTTrainCarCard fBaseCards[];
	private TTTrainCarCard fDeck[];
	private Shuffler fShuffler;
	private AbstractCard.UnicityManager fManager;
	
	public TTTrainCardDeck()
	{ fShuffler = new SimpleShuffle(); }


	public TTTrainCardDeck(Shuffler s)
	{ fShuffler = s; }
	
	public static synchronized void setup(AbstractCard.UnicityManager manager)
	{
		// The shared back card gets unique id 0 once for all decks.
		TTTrainCarCard.BACKCARD.setUnicityManager(manager);
		TTTrainCarCard.BACKCARD.setUniqueID(0);
		
	}
	
	public void setBaseDeck(TTTrainCarCard[] cards, AbstractCard.UnicityManager manager)
	{
		fManager = manager;
		fBaseCards = cards;
	}
	
	public void reset()
	{
		// The references are copied into a new array so that shuffling never reorders fBaseCards.
		fDeck = new TTTrainCarCard[fBaseCards.length];
		System.arraycopy(fBaseCards, 0, fDeck, 0, fBaseCards.length);
	}

	public void reset(List<TTTrainCarCard> discard)
	{
		// The discard order is kept until shuffle is called.
		fDeck = new TTTrainCarCard[discard.size()];

		for(int i = 0; i < discard.size(); i++)
			fDeck[i] = discard.get(i);
	}

	public void setShuffle(Shuffler s)
	{ fShuffler = s; }
	
	public void shuffle(Random rnd)
	{
		try {
			fShuffler.shuffle(fDeck, rnd);
		} catch(Deck.ShuffleException se) {
			// The error is logged and not rethrown, so the caller goes on with the deck in
			// whatever order it has.
			Log.logError("Could not shuffle: " + se.getMessage());
			Log.logDebug(se);
		}
	}

	// Nothing to store
	public void store(OutputStream out) throws IOException
	{
	}
	
	// Serialization
	public void write(DataOutput out) throws IOException
	{
		// The size is written as one byte and read back by the signed readByte, so it round-trips
		// only from 0 to 127; each slot is a short id, or -1 when empty.
		out.writeByte(fDeck.length);
		for(int i = 0; i < fDeck.length; i++) {
			if(fDeck[i] != null)
				out.writeShort(fDeck[i].getUniqueID());
			else
				out.writeShort(-1);
		}
	}

	// Deserialization
	public void restore(DataInput in) throws IOException
	{ read(in); }

	// Deserialization
	public void read(DataInput in) throws IOException
	{
		int s = in.readByte();
		fDeck = new TTTrainCarCard[s];
		for(int i = 0; i < s; i++) {
			// The signed short -1 matches the empty-slot marker written by write.
			int c = in.readShort();
			if(c == -1)
				fDeck[i] = null;
			else
				fDeck[i] = (TTTrainCarCard)fManager.getFromUniqueID(c);
		}
	}

	public TTTrainCardDeck.DeckIterator iterator()
	{ return new TTTrainCarCardIterator(0); }


	public TTTrainCardDeck.DeckIterator iterator(int context)
	{ return new TTTrainCarCardIterator(context); }


	public class TTTrainCarCardIterator implements DeckIterator
	{
		private int fContext = 0;

		/**
		 * A saved context resumes drawing at that index, and 0 starts at the top.
		 */
		public TTTrainCarCardIterator(int ctx)
		{ fContext = ctx; }

		public boolean hasNext()
		{ return fContext < fDeck.length; }

		public TTTrainCarCard next()
		{
			// Past the end, next returns null instead of throwing.
			if(!hasNext())
				return null;

			return fDeck[fContext++];
		}

		/**
		 * Nothing is removed, so fDeck keeps every card.
		 */
		public void remove()
		{
		}

		public int size()
		{ return fDeck.length; }

		public int left()
		{ return fDeck.length - fContext; }

		public int context()
		{ return fContext; }

		/**
		 * Integer percentage already drawn, e.g. 30 of 110 gives 27. A null or empty deck gives 0.
		 */
		public int percent()
		{ return (fDeck != null && fDeck.length > 0 ? fContext*100 / fDeck.length : 0); }

	}

	public interface DeckIterator
	{
		boolean hasNext();

		TTTrainCarCard next();

		void remove();

		int percent();

		int context();

		int left();

		int size();
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();		
		for(int i = 0; i < fDeck.length; i++) {
			buf.append(fDeck[i] != null ? fDeck[i].getName() : "null");
			buf.append(',');
		}
		return buf.toString();
	}
}
