/*
 * Carries a player's claim of a city: the player ID, an optional hand and an optional city. Each
 * optional part is preceded by a boolean flag, so decode must read fields in exactly the order
 * encode writes them. After decode, deserialize resolves the hand's cards through the manager, and
 * getClaimedCity asks the map for the city matching the decoded one.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.AbstractCard;
import com.ralretia.tt.Hand;
import com.ralretia.tt.TTCity;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.map.TTMap;

import java.io.IOException;

@Deprecated
public class TTClaimedCityRequest extends TTGameRequest {
		
	private int fPlayerID;
	private Hand fHand;
	private TTCity fCity;
	private int fCityID;

	public TTClaimedCityRequest(TTPlayer player, Hand h,TTCity city) {
		super(TTGameRequest.CLAIMED_CITY);
		fCity = city;
		fHand = h;
		fPlayerID = player.getID();
	}
	
	@Override
	public void encode() {
		super.encode();
		writeInt(fPlayerID);
		// A false flag alone stands for a null hand; decode reads this flag to know whether hand
		// bytes follow.
		writeBoolean(fHand!=null);
		if (fHand!=null)
			HandSerializer.write(fHand,this);
		writeBoolean(fCity!=null);
		if (fCity!=null) {
			CitySerializer.write(fCity,this);
		}
	}
	
	@Override
	public void decode() throws IOException {
		super.decode();
		fPlayerID = readInt();
		if (readBoolean()) {
			fHand = new Hand();
			fHand.read(this);
		}
		if (readBoolean())
			fCity = CitySerializer.read(this);
	}
	
	public void deserialize(AbstractCard.UnicityManager manager) {
		if (fHand!=null)
			fHand.deserialize(manager);
	}
	
	@Override
	public int estimateSize() {
		int total = super.estimateSize();
		total +=4;
		total++;
		if (fHand!=null) 
			total+=HandSerializer.estimateSize(fHand);
		total++;
		if (fCity!=null) 
			total+= 4;
		return total;
	}
	
	public TTCity getClaimedCity(TTMap map) {
		return map.deserializeCity(fCity);
	}
	
	public Hand getHand() {
		return fHand;
	}
	
	public int getPlayerID() {
		return fPlayerID;
	}
}
