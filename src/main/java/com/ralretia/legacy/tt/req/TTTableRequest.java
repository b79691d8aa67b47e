/*
 * Transmits the face-up card table and the deck state. encode writes the slot count, one short
 * unique ID per slot (-1 for an empty slot), two flags and two deck counts. decode stores the IDs
 * in fCards and creates an fDrawn array of the same length filled with nulls, which deserialize
 * then fills through the card manager.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.AbstractCard;
import com.ralretia.tt.TTTrainCarCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TTTableRequest extends TTGameRequest {

	private TTTrainCarCard[] fDrawn;
	private int[] fCards;
	private boolean fThreeLocos,fExhausted;
	private int fLeft,fDeckSize;

	/**
	 * With this constructor both flags stay false and both deck counts stay zero.
	 */
	public TTTableRequest (TTTrainCarCard[] table)
	{
		super(TTGameRequest.TABLE);
		fDrawn = table;
	}
    
	public TTTableRequest (TTTrainCarCard[] table,boolean threeLocos,boolean exhausted,int left,int size)
	{
		super(TTGameRequest.TABLE);
		fDrawn = table;
		fThreeLocos = threeLocos;
		fExhausted = exhausted;
		fLeft = left;
		fDeckSize = size;
	}

	public void encode() {
		super.encode();
		writeInt(fDrawn.length);
		for (int i=0; i<fDrawn.length; i++)
		{
			if (fDrawn[i] == null)
				writeShort(-1);
			else
				writeShort(fDrawn[i].getUniqueID());
		}
		writeBoolean(fThreeLocos);
		writeBoolean(fExhausted);
		writeInt(fLeft);
		writeInt(fDeckSize);
	}

	public void decode() throws IOException {
		super.decode();
		int size = readInt();
		List<Integer> cards = new ArrayList<Integer>();
		for (int i=0; i<size; i++)
		{
			int c = readShort();
			cards.add(c);
		}
		fDrawn = new TTTrainCarCard[cards.size()];
		fCards = new int[cards.size()];
		for (int i=0; i<fCards.length; i++)
		{
			fCards[i] = cards.get(i);
		}
		fThreeLocos = readBoolean();
		fExhausted = readBoolean();
		fLeft = readInt();
		fDeckSize = readInt();
	}

	public void deserialize(AbstractCard.UnicityManager manager)
	{
		for (int i=0; i<fCards.length; i++)
		{
			fDrawn[i] = (TTTrainCarCard)manager.getFromUniqueID(fCards[i]);
		}
	}

	public TTTrainCarCard[] getDrawnCards()
	{
		return fDrawn;
	}

	public boolean isThreeLocos()
	{
		return fThreeLocos;
	}
	
	public boolean isDeckExhausted()
	{
	    return fExhausted;
	}
	
	public int getDeckRemaining()
	{
	    return fLeft;
	}
	
	public int getDeckSize()
	{
	    return fDeckSize;
	}

	public int estimateSize() {
		int total = super.estimateSize();
		// 4 for the slot count, 2 per slot, 2 for the two booleans and 8 for the two ints; for
		// example, 5 slots give 4+10+2+8 = 24.
		total += 4 + fDrawn.length*2 + 2 + 8;
		return total;
	}
}
