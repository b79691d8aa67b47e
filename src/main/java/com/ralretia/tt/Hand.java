/*
 * Holds a player's cards in an ordered list, with adding, removing, lookups by equality or by
 * identity, and counts of locomotive and tunnel cards. For the binary format, write stores card
 * IDs, while read keeps the IDs in fUnserialized and leaves the hand empty until deserialize looks
 * them up in a UnicityManager. toPBHand sends those pending IDs when any exist, or else the IDs of
 * the cards held. Adding and removing are synchronized on the hand; reads and iteration are not.
 */
package com.ralretia.tt;

import com.ralretia.game.AbstractCard;
import com.ralretia.game.Card;
import com.ralretia.game.pb.TTPB;
import com.google.common.collect.Lists;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for player's hand.
 */
public class Hand implements Cloneable, Iterable<Card> {

		/**
		 * Exposed directly by getCards, so outside changes to that list change the hand.
		 */
		protected List<Card> fCards = Lists.newArrayList();

		private static final Logger log = LoggerFactory.getLogger(Hand.class);

		public Hand() {
			
		}
		
		public Hand(Hand h) {
			add(h);
		}
		
		@Override
		public Object clone() {

			try {
				// Object.clone would share the same card list, so the copy gets its own list. The
				// cards in it are still the same objects.
				Hand h = (Hand)super.clone();		// shallow copy
				h.fCards = Lists.<Card>newArrayList(fCards);
				return h;
			} catch (CloneNotSupportedException cnse) {
				log.error("Clone error", cnse);
				throw new InternalError();
			}
		}

		public List<Card> getCards() {
			return fCards;	// not a copy
		}

		@SuppressWarnings("unchecked")
		public <T extends Card> List<T> getCards(Class<T> klass) {
			// copy of all cards, not filtered by klass
			return (List<T>) (List<?>) new ArrayList<Card>(fCards);
		}

		public synchronized void add(Card c) {
			fCards.add(c);
		}

		/**
		 * Relies on equals and removes only the first matching card, returning null when nothing
		 * matched.
		 */
		public synchronized Card remove(Card c) {
			if ( c == null ) {
				return null;
			} else if ( fCards.remove(c) ) {
				return c;
			} else {
				return null;
			}
		}

		public synchronized Card removeByIdentity(Card c) {

			// same as remove(Card), but does not rely on equals()

			Iterator<Card> it = fCards.iterator();
			while( it.hasNext() ) {
				Card d = it.next();
				if ( d == c ) {
					it.remove();
					return c;
				}
			}
			return null;
		}


		public synchronized Card remove(int idx) {
			return fCards.remove(idx);
		}


		public synchronized void add(Hand h) {
			Iterator<Card> it = h.iterator();
			while( it.hasNext() ) {
				Card c = it.next();
				add(c);
			}
		}


		/**
		 * Copies at most nb cards in the other hand's iteration order; if nb is larger than that
		 * hand, all of its cards are copied.
		 */
		public synchronized void add(Hand h, int nb) {
			Iterator<Card> it = h.iterator();
			for(int i=0; it.hasNext() && (i<nb); ++i) {
				Card c = it.next();
				add(c);
			}
		}      
		
		
		/**
		 * Returns false at once when the other hand is bigger. Otherwise each card of h is matched
		 * by identity, not equals, and the match count must equal h's size.
		 */
		public synchronized boolean contains(Hand h) {

			if ( h.size() > fCards.size() ) {
				return false;
			}

			int found = 0;

			for(int i=0; i<h.fCards.size(); ++i) {
				TTTrainCarCard c = (TTTrainCarCard)h.fCards.get(i);

				for(int j=0; j<fCards.size(); ++j) {
					TTTrainCarCard d = (TTTrainCarCard)fCards.get(j);
					if ( c == d ) {
						++found;
						break;
					}
				}
			}

			return found == h.size();
		}    		

		public boolean isEmpty() {
			return fCards.size() == 0;
		}

		public synchronized void clear() {
			fCards.clear();
		}

		public Iterator<Card> iterator() {
			return fCards.iterator();
		}

		public int size() {
			return fCards.size();
		}

		public boolean contains(Card c) {  // TODO use containsByIdentity for safety?
			return fCards.contains(c);
		}    		
				
		public boolean containsByIdentity(Card c) {
			// not the same as contains that rely on equals... this is absolute equality, slower
			
			for(int i=0; i<fCards.size(); ++i) {
				TTTrainCarCard d = (TTTrainCarCard)fCards.get(i);
				if ( c == d ) {
					return true;
				}
			}
			
			return false;
		}
		
		public Card get(int index) {
			return fCards.get(index);
		}
		

		/**
		 * Layout is an int count, then one short per card holding its unique ID.
		 */
		public void write(DataOutput req) throws IOException {

			req.writeInt(fCards.size());    
			Iterator<Card> it = fCards.iterator();
			while( it.hasNext() ) {
				Card c = it.next();
				req.writeShort(c.getUniqueID());        
			}
		}


		/**
		 * IDs read from a stream and waiting for deserialize to turn them into cards; empty once
		 * they have been resolved.
		 */
		protected List<Integer> fUnserialized = Lists.newArrayList();

		/**
		 * Leaves the hand empty and only records IDs; deserialize must be called before the cards
		 * are used.
		 */
		public void read(DataInput req) throws IOException {

			fCards.clear();
			fUnserialized.clear();

			for(int i=req.readInt(); --i >=0;) {           
				fUnserialized.add(Integer.valueOf(req.readShort()));
			}
		}

		
		/**
		 * Resolves each pending ID in order through the manager, then drops the pending list.
		 */
		public void deserialize(AbstractCard.UnicityManager manager) {
			
			fCards.clear();

			for(int i=0; i<fUnserialized.size(); ++i) {

				Card c = manager.getFromUniqueID(fUnserialized.get(i));

				fCards.add(c);
			}
			fUnserialized.clear();			
		}


		public int compareTo(Object o) {

			// todo compare by equality first?

			Hand rhs = (Hand)o;
			Hand lhs = this;

			// A non-empty hand sorts before an empty one, and two empty hands are equal. Two
			// non-empty hands always compare as 0.
			if ( rhs.isEmpty() && !lhs.isEmpty() ) {
				return -1;
			} else if ( !rhs.isEmpty() && lhs.isEmpty() ) {
				return +1;
			} else if ( rhs.isEmpty() && lhs.isEmpty() ) {
				return 0;
			} else {
				log.debug("hand.compareTo: fall-thru (" + lhs.toString() + ") ==? (" + rhs.toString() + ")");
				return 0;	// bad
			}
		}


		public byte[] toBytes() {
			// Each ID is narrowed to a byte, so only its low eight bits are kept; an ID of 300
			// gives 44.
			byte[] buf = new byte[fCards.size()];
			for(int i=0; i<fCards.size(); ++i) {
				buf[i] = (byte)fCards.get(i).getUniqueID();
			}
			return buf;
		}


		@Override
		public String toString() {

			StringBuffer buf = new StringBuffer();
			for(Card c : fCards) {
				if ( c != null ) {
					buf.append(c.getName());
				} else {
					buf.append("(NULL)");
				}
				buf.append(',');
			}

			return buf.toString();
		}
		
		public String toID() {
			
			StringBuffer buf = new StringBuffer();
			for(Card c : fCards) {
				if ( c != null ) {
					buf.append(c.getUniqueID());
				} else {
					buf.append("(NULL)");
				}
				buf.append(',');
			}

			return buf.toString();
		}		
		
		
		public TTPB.Hand toPBHand() {

			TTPB.Hand.Builder b = TTPB.Hand.newBuilder();
			
			// While IDs are still pending, those IDs are sent instead of the current cards.
			if ( fUnserialized.size() == 0 ) {
				for(int i=0; i<fCards.size(); ++i) { 
					b.addCard(TTPB.Card.newBuilder().setUniqueId(((TTTrainCarCard)fCards.get(i)).getUniqueID()));
				}
			} else {
				for(int i=0; i<fUnserialized.size(); ++i) {
					b.addCard(TTPB.Card.newBuilder().setUniqueId(fUnserialized.get(i)));				
				}
			}

			return b.build();
		}


		public static Hand fromPB(TTPB.Hand pb, AbstractCard.UnicityManager unicityManager) {

			Hand hand = new Hand();

			List<TTPB.Card> cards = pb.getCardList();
			for(TTPB.Card card : cards) {
				hand.add(TTTrainCarCard.fromPB(card, unicityManager));
			}

			return hand;
		}


		public int getNbLoco() {

			int loco = 0;
			for(int i=0; i<fCards.size(); ++i) {
				TTTrainCarCard c = (TTTrainCarCard)fCards.get(i);
				if ( c != null && c.isLoco() ) {
					++loco;
				}
			}
			return loco;
		}        

		
		public int getNbTunnel() {

			int tunnel = 0;
			for(int i=0; i<fCards.size(); ++i) {
				TTTrainCarCard c = (TTTrainCarCard)fCards.get(i);
				if ( c != null && c.isTunnel() ) {
					++tunnel;
				}
			}
			return tunnel;
		}        		
		

		
		/**
		 * returns: if hand is composed of only cards of the same color (or loco = any color), then return this color
		 *          else null
		 */
		public TTTrainCarCard getSoloCard() {

			// First pass keeps the first plain color card. Locomotives and tunnels match any color
			// and are skipped, so red, loco, red gives red, while red, blue gives null. Null
			// entries are skipped here but still count toward the size in the checks below.
			TTTrainCarCard color = null;
			for(int i=0; i<fCards.size(); ++i) {
				TTTrainCarCard c = (TTTrainCarCard)fCards.get(i);
				if ( c == null ) {
				} else if ( (color == null) && !c.isLoco() && !c.isTunnel() ) {       // found color card
					color = c;
				} else if ( (color != null) && (c.getColor() != color.getColor()) && !c.isLoco() && !c.isTunnel() ) {   // second color card of different color
					return null;
				}
			}
			if ( color != null ) {
				return color;
			}

			// have only loco cards?

			int nbloco = 0;
			int nbtunnel = 0;
			for(int i=0; i<fCards.size(); ++i) {
				TTTrainCarCard c = (TTTrainCarCard)fCards.get(i);
				if ( c == null ) {
				} else if ( c.isLoco() ) {
					color = c;
					++nbloco;
				}
			}
			// Reached only when there is no plain color card. Every card must be a locomotive, and
			// the last one is returned. An empty hand passes with 0 equal to 0 and returns null.
			if ( nbloco == fCards.size() ) {
				return color;
			}
			
			// have only tunnel cards?
			
			for(int i=0; i<fCards.size(); ++i) {
				TTTrainCarCard c = (TTTrainCarCard)fCards.get(i);
				if ( c == null ) {
				} else if ( c.isTunnel() ) {
					color = c;
					++nbtunnel;
				}
			}
			// Every card must be a tunnel, and the last one is returned. A mix of locomotives and
			// tunnels fails both tests and gives null.
			if ( nbtunnel == fCards.size() ) {
				return color;
			}			

			return null;
		}
}
