/*
 * Carries a tunnel-route claim and its confirmation step as a protobuf extension on a request
 * message. The constructors fill in different subsets of one payload: the claim itself, a
 * confirmation holding only an accept code, or both, optionally with an exchanged hand. Tunnel
 * cards travel as unique ids and are mapped back to card objects through the unicity manager on
 * read. The nested Factory decodes incoming requests, and accessors expose each field in typed
 * form.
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
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.TTTrainCarCard;
import com.ralretia.tt.map.TTMap;
import com.google.common.collect.Lists;

import java.util.List;

public class ClaimedTunnel extends GameRequest {

    private final TTPBRequest.TTRequestClaimedTunnel fRequest;

    public ClaimedTunnel(PBGame.Player player, TTPB.Hand h, TTPB.Route route, List<TTTrainCarCard> tunnel, TTPB.Hand removedHand,
            boolean success) {
        final TTPBRequest.TTRequestClaimedTunnel.Builder b = TTPBRequest.TTRequestClaimedTunnel.newBuilder();
        b.setPlayerId(player.getId());
        b.setClaimedRoute(route);
        b.setHand(h);
        b.setSuccess(success);
        // The removed hand is optional; a null argument leaves the field unset in the payload.
        if (removedHand != null) {
            b.setRemovedHand(removedHand);
        }
        // Only each card's unique id is stored, in list order; getTunnel reverses this mapping.
        for (int i = 0; i < tunnel.size(); i++) {
            final int value = tunnel.get(i).getUniqueID();
            b.addTunnel(value);
        }
        fRequest = b.build();

        prepare();
    }
    
    /**
     * Confirmation-only form: no player, route or hand is set, so only the accept code and the
     * confirmation flag carry meaning.
     */
    public ClaimedTunnel(int accept) {
        final TTPBRequest.TTRequestClaimedTunnel.Builder b = TTPBRequest.TTRequestClaimedTunnel.newBuilder();
        b.setAccepted(accept);
        b.setConfirmation(true);
        fRequest = b.build();
        
        prepare();
    }
    
    /**
     * Claim plus confirmation in one payload: the full claim fields together with the accept code
     * and confirmation set to true.
     */
    public ClaimedTunnel(PBGame.Player player, TTPB.Hand h, TTPB.Route route, List<TTTrainCarCard> tunnel, TTPB.Hand removedHand,
            boolean success, int accept) {
        final TTPBRequest.TTRequestClaimedTunnel.Builder b = TTPBRequest.TTRequestClaimedTunnel.newBuilder();
        b.setPlayerId(player.getId());
        b.setClaimedRoute(route);
        b.setHand(h);
        b.setSuccess(success);
        if (removedHand != null) {
            b.setRemovedHand(removedHand);
        }
        b.setAccepted(accept);
        b.setConfirmation(true);
        for (int i = 0; i < tunnel.size(); i++) {
            final int value = tunnel.get(i).getUniqueID();
            b.addTunnel(value);
        }
        fRequest = b.build();

        prepare();
    }
    
    public ClaimedTunnel(PBGame.Player player, TTPB.Hand h, TTPB.Route route, List<TTTrainCarCard> tunnel, TTPB.Hand removedHand,
            boolean success, int accept, TTPB.Hand exchanged) {
        final TTPBRequest.TTRequestClaimedTunnel.Builder b = TTPBRequest.TTRequestClaimedTunnel.newBuilder();
        b.setPlayerId(player.getId());
        b.setClaimedRoute(route);
        b.setHand(h);
        b.setSuccess(success);
        if (removedHand != null) {
            b.setRemovedHand(removedHand);
        }
        b.setAccepted(accept);
        b.setConfirmation(true);
        for (int i = 0; i < tunnel.size(); i++) {
            final int value = tunnel.get(i).getUniqueID();
            b.addTunnel(value);
        }
        // The exchanged hand is set only when one is given; on read, getExchanged sees the
        // protobuf default when it is absent.
        if (exchanged != null) {
            b.setExchanged(exchanged);
        }
        fRequest = b.build();

        prepare();
    }

    private void prepare() {
        PBRequest.Message.Builder b = createMessageBuilder();
        setBuilder(b.setExtension(TTPBRequest.TTRequestClaimedTunnel.ttClaimedTunnel, fRequest));
    }

    /**
     * Decoding path: the payload is read from the ttClaimedTunnel extension of proto, and prepare
     * is not called.
     */
    public ClaimedTunnel(Request proto) {
        fRequest = initialize(proto, TTPBRequest.TTRequestClaimedTunnel.ttClaimedTunnel);
    }

    public TTPBRequest.TTRequestClaimedTunnel getDetails() {
        return fRequest;
    }

    static public class Factory implements RequestBuilder {

        /*
         * (non-Javadoc)
         * 
         * @see com.ralretia.req.RequestBuilder#makeRequest(com.ralretia.req.Request)
         */
        public Request makeRequest(Request proto) {
            return new ClaimedTunnel(proto);
        }

    }

    public TTRoute getClaimedRoute(TTMap map) {
        return map.deserializeRoute(getDetails().getClaimedRoute().getId());
    }
    
    public boolean isConfirmation() {
        return getDetails().getConfirmation();
    }

    public Hand getHand() {
        return Hand.fromPB(getDetails().getHand(), getUnicityManager());
    }

    public boolean success() {
        return getDetails().getSuccess();
    }

    public int getPlayerID() {
        return getDetails().getPlayerId();
    }
    
    public List<TTTrainCarCard> getTunnel() {
        final List<TTTrainCarCard> cards = Lists.newArrayList();
        final List<Integer> tunnelIDs = getDetails().getTunnelList();
        for (Integer id : tunnelIDs) {
            // Each id is looked up in the unicity manager and cast, so every id must refer to a
            // train-car card or the cast throws.
            cards.add((TTTrainCarCard) getUnicityManager().getFromUniqueID(id));
        }
        return cards;
    }

    public Hand getRemovedHand() {
        return Hand.fromPB(getDetails().getRemovedHand(), getUnicityManager());
    }

    public boolean isAccepted() {
        // Both accept codes 1 and 2 count as accepted; any other value, including the unset
        // default 0, gives false.
        return getDetails().getAccepted() == 1 || getDetails().getAccepted() == 2;
    }
    
    /**
     * If no exchanged hand was set, the protobuf getter returns the default empty message, which
     * is then passed to Hand.fromPB.
     */
    public Hand getExchanged() {
        return Hand.fromPB(getDetails().getExchanged(), getUnicityManager());
    }
}
