/*
 * Carries one player's turn action as a binary message. Each constructor chooses the action
 * through the fields it sets. Encode writes those fields in a fixed order, and decode reads them
 * back in the same order, keeping route, city and card only as numeric IDs. After decode,
 * deserialize must run to turn the card ID and the hand's cards back into objects.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.AbstractCard;
import com.ralretia.game.Player;
import com.ralretia.tt.Hand;
import com.ralretia.tt.TTCity;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.TTTrainCarCard;

@Deprecated
public class TTGameActionRequest extends TTGameRequest
{
	/**
	 * Stays -1 for the no-argument and done-flag constructors; the other constructors set 0 for a
	 * route claim, 3 for a city claim, 2 for a draw, or 1.
	 */
	private int fActionType = -1;
	private boolean fDone;
	private int fDrawnCard;
	private Hand fHand;
	private TTTrainCarCard fCard;
	private int fPlayerID;
	private int fCardID;
	private TTRoute fRoute;
	private int fRouteID;
	private TTCity fCity;
	private int fCityID;

	public TTGameActionRequest()
	{
		super(TTGameRequest.GAME_ACTION);
	}

	public TTGameActionRequest(boolean done)
	{
		super(TTGameRequest.GAME_ACTION);
		fDone = done;
	}

	//Request for claim route action
	public TTGameActionRequest(Player p, Hand h, TTRoute route)
	{
		super(TTGameRequest.GAME_ACTION);
		fHand = h;
		fPlayerID = p.getID();
		fRoute = route;
		fRouteID = route.getID();
		fActionType = 0;
	}

	//Request for claim city action
	public TTGameActionRequest(Player p, Hand h, TTCity city)
	{
		super(TTGameRequest.GAME_ACTION);
		fHand = h;
		fPlayerID = p.getID();
		fCity = city;
		fCityID = city.getID();
		fActionType = 3;
	}

	//Request for draw action
	public TTGameActionRequest(Player p, int d)
	{
		super(TTGameRequest.GAME_ACTION);
		fActionType = 2;
		fPlayerID = p.getID();
		fDrawnCard = d;
	}

	//Request for draw action
	public TTGameActionRequest(Player p, int d, TTTrainCarCard c)
	{
		super(TTGameRequest.GAME_ACTION);
		fActionType = 2;
		fPlayerID = p.getID();
		fDrawnCard = d;
		fCard = c;
	}

	/**
	 * Sets no hand, so no hand is sent.
	 */
	public TTGameActionRequest(Player p)
	{
		super(TTGameRequest.GAME_ACTION);
		fActionType = 1;
		fPlayerID = p.getID();
	}

	@Override
	public void encode()
	{
		super.encode();
		//Is this player DONE or not playing
		writeBoolean(fDone);
		if (!fDone) {
			writeInt(fActionType);
			writeInt(fPlayerID);

			// The presence flag tells decode whether hand data follows, since a request may carry
			// no hand.
			writeBoolean(fHand != null);
			if (fHand != null) {
				HandSerializer.write(fHand, this);
			}

			if (fRoute != null) {
				RouteSerializer.write(fRoute, this);
			} else
				writeByte(-1);

			writeInt(fDrawnCard);
			if (fCard != null)
				writeShort(fCard.getUniqueID());
			else
				writeShort(-1);
			if (fCity != null)
				CitySerializer.write(fCity, this);
			else
				writeByte(-1);
		}
	}

	@Override
	public void decode()
	throws java.io.IOException
	{
		super.decode();
		fDone = readBoolean();
		if (!fDone) {
			fActionType = readInt();
			fPlayerID = readInt();

			if (readBoolean()) {
				fHand = new Hand();
				fHand.read(this);
			}

			// Route and city come back as single-byte IDs rather than objects, so getRoute and
			// getCity return numbers; the -1 that encode writes marks no route or no city.
			fRouteID = readByte();
			fDrawnCard = readInt();
			fCardID = readShort();
			fCityID = readByte();
		}
	}

	/**
	 * Call after decode: resolves fCardID into fCard and the hand's cards through the manager.
	 */
	public void deserialize(AbstractCard.UnicityManager manager)
	{
		fCard = (TTTrainCarCard) manager.getFromUniqueID(fCardID);
		if (fHand != null)
			fHand.deserialize(manager);
	}

	public boolean done()
	{
		return fDone;
	}

	public int getPlayerID()
	{
		return fPlayerID;
	}

	public int getDrawnCard()
	{
		return fDrawnCard;
	}

	public int getActionType()
	{
		return fActionType;
	}

	public int getRoute()
	{
		return fRouteID;
	}

	public int getCity()
	{
		return fCityID;
	}

	public Hand getHand()
	{
		return fHand;
	}

	@Override
	public int estimateSize()
	{
		int total = super.estimateSize();
		// One byte for the done flag. When not done with no hand, 8 bytes for action and player, 1
		// hand flag, 1 route, 4 drawn card, 2 card ID and 1 city add 18 more.
		total++;
		if (!fDone) {
			total += 4 + 4;
			total++;
			total += fHand != null ? HandSerializer.estimateSize(fHand) : 0;
			total++;
			total += 4;
			total += 2;
			total++;
		}
		return total;
	}
}
