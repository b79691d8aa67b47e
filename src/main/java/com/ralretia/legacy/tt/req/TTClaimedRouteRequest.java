/*
 * Carries a player's claim of a route: the player ID, an optional hand and an optional route. Each
 * optional part is preceded by a boolean flag, so decode must read fields in exactly the order
 * encode writes them. After decode, deserialize resolves the hand's cards through the manager, and
 * getClaimedRoute asks the map for the route matching the decoded one.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.AbstractCard;
import com.ralretia.tt.Hand;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.map.TTMap;

import java.io.IOException;

@Deprecated
public class TTClaimedRouteRequest extends TTGameRequest {
		
	private int fPlayerID;
	private Hand fHand;
	private TTRoute fRoute;
	private int fRouteID;

	public TTClaimedRouteRequest(TTPlayer player, Hand h,TTRoute route) {
		super(TTGameRequest.CLAIMED_ROUTE);
		fRoute = route;
		fHand = h;
		fPlayerID = player.getID();
	}
	
	@Override
	public void encode() {
		super.encode();
		writeInt(fPlayerID);
		writeBoolean(fHand!=null);
		if (fHand!=null)
			HandSerializer.write(fHand,this);
		// A false flag alone stands for a null route; decode reads this flag to know whether the
		// route byte follows.
		writeBoolean(fRoute!=null);
		if (fRoute!=null)
			RouteSerializer.write(fRoute,this);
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
			fRoute = RouteSerializer.read(this);
	}
	
	@Override
	public int estimateSize() {
		int total = super.estimateSize();
		total +=4;
		total++;
		if (fHand!=null) 
			total+=HandSerializer.estimateSize(fHand);
		total++;
		if (fRoute!=null) 
			total+= 4;
		return total;
	}

	public void deserialize(AbstractCard.UnicityManager manager) {
		if (fHand!=null)
			fHand.deserialize(manager);
	}
	
	public TTRoute getClaimedRoute(TTMap map) {
		return map.deserializeRoute(fRoute);
	}
	
	public Hand getHand() {
		return fHand;
	}
	
	public int getPlayerID() {
		return fPlayerID;
	}
}
