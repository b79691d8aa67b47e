/*
 * Sends a player's second drawn train-car card. encode writes the player ID and the card's short
 * unique ID, and decode reads them back. decode leaves fCard unset, so deserialize must then be
 * called with the card manager to turn the stored ID into a card.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.AbstractCard;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTTrainCarCard;

import java.io.IOException;

@Deprecated
public class TTSecondCardRequest extends LegacyGameRequest {

	private TTTrainCarCard fCard;
	private int fPlayerID;
	private short fCardID;

	public TTSecondCardRequest (TTPlayer p,TTTrainCarCard c)
	{
		super(TTGameRequest.SECOND_CARD);
		fCard = c;
		fPlayerID = p.getID();
	}

	public void encode() {
		super.encode();
		writeInt(fPlayerID);
		writeShort(fCard.getUniqueID());
	}

	public void decode() throws IOException {
		super.decode();
		fPlayerID = readInt();
		fCardID = readShort();
	}

	public void deserialize(AbstractCard.UnicityManager manager)
	{
		fCard = (TTTrainCarCard)manager.getFromUniqueID(fCardID);
	}

	public int estimateSize() {
		int total = super.estimateSize();
		total += 2+4; // player id and card id
		return total;
	}

	public int getPlayerID() {
		return fPlayerID;
	}

	public TTTrainCarCard getFirstCard()
	{
		return fCard;
	}
}
