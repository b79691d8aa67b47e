/*
 * Game event pairing a drawn train car card with the player who drew it. The static create factory
 * only forwards to the constructor, and both fields are final, so an instance never changes after
 * creation.
 */
package com.ralretia.tt.event;

import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTTrainCarCard;

public class DrawnCardEvent implements TTGameEvent {

    private final TTTrainCarCard card;

    private final TTPlayer player;

    public DrawnCardEvent(TTTrainCarCard card, TTPlayer player) {
        this.card = card;
        this.player = player;
    }

    public TTTrainCarCard getCard() {
        return card;
    }

    public TTPlayer getPlayer() {
        return player;
    }

    public static DrawnCardEvent create(TTTrainCarCard card, TTPlayer player) {
        return new DrawnCardEvent(card, player);
    }
}
