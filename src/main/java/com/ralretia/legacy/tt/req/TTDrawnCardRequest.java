/*
 * Reports a player drawing a train car card: player ID, position, deck-exhausted flag, the drawn
 * card's unique ID, a replacement card ID when the position is non-negative, and the deck's
 * remaining count and size. Cards travel as short unique IDs; on the receiving side deserialize
 * turns both IDs back into card objects through the manager, so getDrawnCard and getNewCard return
 * null until it runs.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.AbstractCard;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTTrainCarCard;

import java.io.IOException;

@Deprecated
public class TTDrawnCardRequest extends TTGameRequest {

	private int fPlayerID;
	private int fPosition;
	private int fLeft;
	private int fDeckSize;
	private boolean fExhausted;
	private TTTrainCarCard fCard;
	private TTTrainCarCard fNewCard;
	private int fCardID;
	private int fNewCardID;

	public TTDrawnCardRequest(TTPlayer p, TTTrainCarCard c, int pos, TTTrainCarCard newc, boolean exhausted, int left, int size) {
		super(TTGameRequest.DRAWN_CARD);
		fCard = c;
		fNewCard = newc;
		fPlayerID = p.getID();
		fPosition = pos;
		fExhausted = exhausted;
		fLeft = left;
		fDeckSize = size;
	}
	
	@Override
	public void encode() {
		super.encode();
		writeInt(fPlayerID);
		writeInt(fPosition);
		writeBoolean(fExhausted);
		// fCard must be non-null here, while a missing replacement card is sent as -1, which
		// readShort returns unchanged.
		writeShort(fCard.getUniqueID());
		if (fPosition>=0) {
			if (fNewCard==null)
				writeShort(-1);
			else
				writeShort(fNewCard.getUniqueID());
		}
		writeInt(fLeft);
		writeInt(fDeckSize);
	}
	
	@Override
	public void decode() throws IOException {
		super.decode();
		fPlayerID = readInt();
		fPosition = readInt();
		fExhausted = readBoolean();
		fCardID = readShort();
		// The same non-negative test on the position just read keeps decode aligned with encode,
		// which writes the replacement ID only in that case.
		if (fPosition>=0) {
			fNewCardID = readShort();
		}
		fLeft = readInt();
		fDeckSize = readInt();
	}
	
	public void deserialize(AbstractCard.UnicityManager manager) {
		fCard = (TTTrainCarCard) manager.getFromUniqueID(fCardID);
		fNewCard = (TTTrainCarCard) manager.getFromUniqueID(fNewCardID);
	}
	
	public int getPosition() {
		return fPosition;
	}
	
	public boolean isDeckExhausted() {
		return fExhausted;
	}
	
	public int getPlayerID() {
		return fPlayerID;
	}
	
	public int getDeckRemaining() {
		return fLeft;
	}
	
	public int getDeckSize() {
		return fDeckSize;
	}
	
	public TTTrainCarCard getDrawnCard() {
		return fCard;
	}
	
	public TTTrainCarCard getNewCard() {
		return fNewCard;
	}
	
	@Override
	public int estimateSize() {
		int total = super.estimateSize();
		total +=17; 
		return total;
	}
	
}
