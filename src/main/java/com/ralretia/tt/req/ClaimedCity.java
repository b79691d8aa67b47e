/*
 * Carries the claim of a city by a player, together with that player's hand, as a protobuf
 * extension on a request message. One constructor builds the payload from player, hand and city
 * and wraps it through prepare. The other, used by the nested Factory, reads the payload back out
 * of a received request. Accessors turn the stored ids back into map and hand objects.
 */
package com.ralretia.tt.req;

import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.Hand;
import com.ralretia.tt.TTCity;
import com.ralretia.tt.map.TTMap;

/** Request to signal that a city is claimed
 * 
 *
 */
public class ClaimedCity extends GameRequest {

	private final TTPBRequest.TTRequestClaimedCity fRequest;
	
	/** Constructor 
	 */
	public ClaimedCity( PBGame.Player player, TTPB.Hand h, TTPB.City city) {
		final TTPBRequest.TTRequestClaimedCity.Builder b = TTPBRequest.TTRequestClaimedCity.newBuilder();
		b.setPlayerId( player.getId());
		b.setHand( h);
		b.setCity( city);
		fRequest = b.build();
		
		// Wrapping must follow build() so the message extension holds the finished immutable
		// payload.
		prepare();
	}

	/** Prepare the request
	 * 
	 */
	private void prepare() {
		PBRequest.Message.Builder b = createMessageBuilder();
		setBuilder( b.setExtension(TTPBRequest.TTRequestClaimedCity.ttClaimedCity, fRequest) );
	}

	/** Constructor
	 */
	public ClaimedCity( Request proto) {
		// Decoding path: the payload is read from the ttClaimedCity extension of the incoming
		// request, and prepare is not called.
		fRequest = initialize( proto, TTPBRequest.TTRequestClaimedCity.ttClaimedCity);
	}
	
	/** Get request details
	 */
	public TTPBRequest.TTRequestClaimedCity getDetails() {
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
			return new ClaimedCity( proto);
		}

	}

    public TTCity getClaimedCity(TTMap map) {
        // Only the city id travels in the message; the caller's map turns it back into a city
        // object.
        return map.deserializeCity(getDetails().getCity().getId());
    }

    public Hand getHand() {
        // The hand is rebuilt through the unicity manager, so card identities resolve against this
        // request's manager.
        return Hand.fromPB(getDetails().getHand(), getUnicityManager());
    }

}
