/*
 * Builds hands from a map's base deck for setting up game states. card hands out deck cards by
 * color name, never the same one twice, hand groups cards into a Hand, and setHand replaces a
 * player's cards with that hand.
 */
package com.ralretia.tt;

import com.ralretia.game.Card;
import com.ralretia.tt.map.TTMap;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Set;

public class HandUtils {

	private TTTrainCardDeck deck;
	private TTMap map;
	private Set<Integer> used = Sets.newHashSet();
	
	public HandUtils(TTMap map) {
	
		this.map = map;
		deck = new TTTrainCardDeck();
		deck.setBaseDeck(map.getBaseDeck(), map);
		deck.reset();
	}
	
	public TTTrainCarCard card(String color) {
		
		// A color's code is its position in fColorName plus one, so the first name gives 1. An
		// unknown name gives indexOf -1 and thus code 0.
		int colorCode = Arrays.asList(TTTrainCarCard.fColorName).indexOf(color) + 1;
		
		for(TTTrainCarCard c : map.getBaseDeck()) {
						
			// IDs already handed out are skipped, so repeated calls for one color return different
			// cards, and null once none are left.
			if ( used .contains(c.getUniqueID())) 
				continue;
			
			if ( c.getColor() == colorCode ) {
				used.add(c.getUniqueID());
				return c;
			}
		}
		return null;
	}
	
	public Hand hand(TTTrainCarCard... c) {
		
		Hand h = new Hand();
		for(TTTrainCarCard card : c) {
			h.add(card);
		}
		return h;
	}
	
	public void setHand(Hand h, TTPlayer p) {
		
		// The player's hand is reset first, so the given cards replace what the player held rather
		// than adding to it.
		p.resetHand();
		for(Card c : h.getCards()) {
			p.add((TTTrainCarCard)c);
		}
	}
}
