/*
 * Carries the claim of a route by a player, along with the hand used, as a protobuf extension on a
 * request message. The three-argument constructor builds and wraps the payload through prepare.
 * The Request constructor, reached through the nested Factory, decodes it from an incoming
 * message. The route is stored by id and resolved through a map supplied by the caller.
 */
package com.ralretia.tt.req;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.map.TTMap;

/** Request to signal that a route is claimed
 * 
 *
 */
public class ClaimedRoute extends GameRequest {

	private final TTPBRequest.TTRequestClaimedRoute fRequest;
	
	/** Constructor 
	 */
	public ClaimedRoute( PBGame.Player player, TTPB.Hand h, TTPB.Route route) {
		final TTPBRequest.TTRequestClaimedRoute.Builder b = TTPBRequest.TTRequestClaimedRoute.newBuilder();
		b.setPlayerId( player.getId());
		b.setHand( h);
		b.setRoute( route);
		fRequest = b.build();
		
		// Must run after fRequest is assigned, since prepare attaches that field to the outgoing
		// message.
		prepare();
	}

	/** Prepare the request
	 * 
	 */
	private void prepare() {
		PBRequest.Message.Builder b = createMessageBuilder();
		setBuilder( b.setExtension(TTPBRequest.TTRequestClaimedRoute.ttClaimedRoute, fRequest) );
	}

	/** Constructor
	 */
	public ClaimedRoute( Request proto) {
		// Decoding path: no prepare call; the payload comes from the ttClaimedRoute extension of
		// proto.
		fRequest = initialize( proto, TTPBRequest.TTRequestClaimedRoute.ttClaimedRoute);
	}
	
	/** Get request details
	 */
	public TTPBRequest.TTRequestClaimedRoute getDetails() {
		return fRequest;
	}
	
	/** Get playerID
	 */
	public int getPlayerID() {
		return getDetails().getPlayerId();
	}
	
	/**
	 * Request builder
	 *
	 */
	static public class Factory implements RequestBuilder {

		/* (non-Javadoc)
		 * @see com.ralretia.req.RequestBuilder#makeRequest(com.ralretia.req.Request)
		 */
		public Request makeRequest(Request proto) {
			return new ClaimedRoute( proto);
		}

	}

    public TTRoute getClaimedRoute(TTMap map) {
        // Resolves the stored route id against the given map; the result depends on which map is
        // passed.
        return map.deserializeRoute(getDetails().getRoute().getId());
    }

    public TTPB.Hand getHand() {
        // Unlike the city and tunnel requests, the hand is returned as the raw protobuf message,
        // not converted through the unicity manager.
        return getDetails().getHand();
    }

}
