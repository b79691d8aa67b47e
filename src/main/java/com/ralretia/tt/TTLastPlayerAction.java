/*
 * Records the most recent action of a player. The action type is fixed when the object is created,
 * and the setters fill in only the fields that fit that type, such as the claimed route or the
 * drawn cards. Fields that are never set keep their Java defaults: null, false or 0.
 */
package com.ralretia.tt;

public class TTLastPlayerAction {
    private Type type;
    private TTRoute route;
    private int cardNumber;
    private TTTrainCarCard firstTrainCard;
    /**
     * Each drawn card has its own hidden flag, so a viewer can tell which of the two cards may be
     * shown.
     */
    private boolean firstTrainCardHidden;
    private TTTrainCarCard secondTrainCard;
    private boolean secondTrainCardHidden;

    /**
     * The eight kinds of action: drawing a first or second card, claiming a route, building a
     * station, keeping tickets, and three tunnel outcomes.
     */
    public enum Type { FIRSTCARD, SECONDCARD, CLAIM, STATION, TICKETS_KEPT, TUNNEL_CLAIMED, TUNNEL_REFUSED, TUNNEL_FAILED }

    public TTLastPlayerAction(Type type) {
	this.type = type;
    }

    public Type getType() {
	return type;
    }

    public TTRoute getRoute() {
	return route;
    }

    public void setRoute(TTRoute route) {
	this.route = route;
    }

    public TTTrainCarCard getFirstTrainCard() {
	return firstTrainCard;
    }

    public void setFirstTrainCard(TTTrainCarCard trainCard) {
	firstTrainCard = trainCard;
    }

    public boolean getFirstTrainCardHidden() {
	return firstTrainCardHidden;
    }

    public void setFirstTrainCardHidden(boolean hidden) {
	firstTrainCardHidden  = hidden;
    }

    public TTTrainCarCard getSecondTrainCard() {
	return secondTrainCard;
    }

    public void setSecondTrainCard(TTTrainCarCard trainCard) {
	secondTrainCard = trainCard;
    }

    public boolean getSecondTrainCardHidden() {
	return secondTrainCardHidden;
    }

    public void setSecondTrainCardHidden(boolean hidden) {
	 secondTrainCardHidden  = hidden;
    }

    public int getCardNumber() {
	return cardNumber;
    }

    public void setCardNumber(int cardNumber) {
	this.cardNumber = cardNumber;
    }

}
