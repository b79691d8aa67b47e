/*
 * Game event carrying one player; its field is package-private and not final, unlike most events
 * here.
 */
package com.ralretia.tt.event;

import com.ralretia.tt.TTPlayer;

public class FirstTicketsChosenEvent implements TTGameEvent {

    TTPlayer player;

    public FirstTicketsChosenEvent(TTPlayer player) {
        this.player = player;
    }

    public TTPlayer getPlayer() {
        return player;
    }
}
