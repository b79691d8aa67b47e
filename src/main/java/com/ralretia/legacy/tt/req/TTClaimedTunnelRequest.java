/*
 * Carries a tunnel claim or its confirmation: player ID, optional hand, route and removed hand,
 * the tunnel cards, success and confirmation flags, an accept code and an optional exchanged hand.
 * Optional parts are guarded by a boolean flag and the tunnel by a count, so decode must read in
 * the same order encode writes. The constructor taking only an accept code builds a bare
 * confirmation with no player, hand or route. After decode, deserialize swaps the tunnel's IDs and
 * each hand's cards for objects held by the manager.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.AbstractCard;
import com.ralretia.tt.Hand;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.TTTrainCarCard;
import com.ralretia.tt.map.TTMap;
import com.ralretia.util.DOWArray;

import java.io.IOException;

@Deprecated
public class TTClaimedTunnelRequest extends TTGameRequest {
		
	private int fPlayerID;
	private Hand fHand;
	private TTRoute fRoute;
	private int fRouteID;
	private Hand fRemoved;
	private Hand fExchanged;
	@SuppressWarnings("rawtypes")
	private DOWArray fTunnel;
	private boolean fSuccess;
	private boolean fConfirmation;
	private int fAccepted;

	@SuppressWarnings("rawtypes")
	public TTClaimedTunnelRequest(TTPlayer player, Hand h,TTRoute route, DOWArray tunnel, Hand removed, boolean success) {
		super(TTGameRequest.CLAIMED_TUNNEL);
		fRoute = route;
		fHand = h;
		fPlayerID = player.getID();
		fSuccess = success;
		fRemoved = removed;
		fTunnel = tunnel;
	}
	
	public TTClaimedTunnelRequest(int accept) {
		super(TTGameRequest.CLAIMED_TUNNEL);
		fAccepted = accept;
		fConfirmation = true;
	}
	
	@SuppressWarnings("rawtypes")
	public TTClaimedTunnelRequest(TTPlayer player, Hand h,TTRoute route,  DOWArray tunnel, Hand removed, boolean success, int accept) {
		super(TTGameRequest.CLAIMED_TUNNEL);
		fAccepted = accept;
		fConfirmation = true;
		fRoute = route;
		fHand = h;
		fPlayerID = player.getID();
		fSuccess = success;
		fRemoved = removed;
		fTunnel = tunnel;
	}
	
	@SuppressWarnings("rawtypes")
	public TTClaimedTunnelRequest(TTPlayer player, Hand h,TTRoute route,  DOWArray tunnel, Hand removed, boolean success, int accept, Hand exchanged) {
		super(TTGameRequest.CLAIMED_TUNNEL);
		fAccepted = accept;
		fConfirmation = true;
		fRoute = route;
		fHand = h;
		fPlayerID = player.getID();
		fSuccess = success;
		fRemoved = removed;
		fTunnel = tunnel;
		fExchanged = exchanged; 
	}
	
	@Override
	public void encode() {
		super.encode();
		writeInt(fPlayerID);
		writeBoolean(fHand!=null);
		if (fHand!=null)
			HandSerializer.write(fHand,this);
		writeBoolean(fRoute!=null);
		if (fRoute!=null) {
			RouteSerializer.write(fRoute,this);
		}
		writeBoolean(fRemoved!=null);
		if (fRemoved!=null)
			HandSerializer.write(fRemoved,this);
		// A null tunnel is written as count 0, which decode turns into an empty DOWArray, so after
		// decode fTunnel is never null; each card travels as its short unique ID.
		if (fTunnel!=null) {
			writeInt(fTunnel.size());
			for (int i=0;i<fTunnel.size();i++)
				writeShort(((TTTrainCarCard)fTunnel.get(i)).getUniqueID());
		}
		else 
			writeInt(0);
		writeBoolean(fSuccess);
		writeBoolean(fConfirmation);
		writeInt(fAccepted);
		writeBoolean(fExchanged!=null);
		if (fExchanged!=null)
			HandSerializer.write(fExchanged,this);

	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void decode() throws IOException {
		super.decode();
		fPlayerID = readInt();
		if (readBoolean()) {
			fHand = new Hand();
			fHand.read(this);
		}
		if (readBoolean()) {
			fRoute = RouteSerializer.read(this);
		}
		if (readBoolean()) {
			fRemoved = HandSerializer.read(this);
		}
		int s = readInt();
		// Until deserialize runs, the tunnel holds Integer unique IDs rather than cards.
		fTunnel = new DOWArray();
		for (int i=0;i<s;i++)
			fTunnel.add((int)readShort());
		fSuccess = readBoolean();
		fConfirmation = readBoolean();
		fAccepted = readInt();
		if (readBoolean()) 
			fExchanged = HandSerializer.read(this);
	}
	
	public void deserialize(AbstractCard.UnicityManager manager) {
		// A null manager leaves every ID unresolved; otherwise the manager must be a TTMap, since
		// the tunnel is resolved through that cast.
		if (manager!=null) {
			fTunnel = ((TTMap)manager).deserialize(fTunnel);
			if (fRemoved!=null)
				fRemoved.deserialize(manager);
			if (fHand!=null)
				fHand.deserialize(manager);
			if (fExchanged!=null)
				fExchanged.deserialize(manager);
		}
	}
	
	@Override
	public int estimateSize() {
		// For example, with every optional part null and a three-card tunnel, this adds
		// 4+1+1+1+4+6+1+1+4+1 = 24 bytes to the base size.
		int total = super.estimateSize();
		total +=4;
		total++;
		if (fHand!=null) 
			total+=HandSerializer.estimateSize(fHand);
		total++;
		if (fRoute!=null) 
			total+= 4;
		total++;
		if (fRemoved!=null) {
			total += HandSerializer.estimateSize(fRemoved);
		}
		total+=4;
		if (fTunnel!=null) {
			total += fTunnel.size()*2;
		}
		total++;
		total++;
		total+=4;
		total++;
		if (fExchanged!=null) {
			total += HandSerializer.estimateSize(fExchanged);
		}
		return total;
	}

	public TTRoute getClaimedRoute(TTMap map) {
		return map.deserializeRoute(fRoute);
	}

	@SuppressWarnings("rawtypes")
	public DOWArray getTunnel() {
		return fTunnel;
	}
	
	public Hand getRemovedHand() {
		return fRemoved;
	}
	
	public Hand getExchanged() {
		return fExchanged;
	}
	
	public Hand getHand() {
		return fHand;
	}
	
	public int getPlayerID() {
		return fPlayerID;
	}
	
	public boolean success() {
		return fSuccess;
	}
	
	public boolean isConfirmation() {
		return fConfirmation;
	}
	
	/**
	 * Codes 1 and 2 count as accepted; 0, which the constructor without an accept code leaves in
	 * place, and any other value do not.
	 */
	public boolean isAccepted() {
		return (fAccepted==1 || fAccepted==2);
	}
	
	public int getAccepted() {
		return fAccepted;
	}
}
