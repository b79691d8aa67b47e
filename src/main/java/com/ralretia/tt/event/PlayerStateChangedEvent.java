/*
 * Game event carrying a PlayerState and, optionally, the Player it concerns; the one-argument
 * create factory leaves the player null, so readers of getPlayer must handle null.
 */
package com.ralretia.tt.event;

import com.ralretia.game.Player;

public class PlayerStateChangedEvent implements TTGameEvent {

    private final PlayerState state;

    private Player player;

    public PlayerStateChangedEvent(PlayerState state, Player player) {
        this.state = state;
        this.player = player;
    }

    /**
     * Builds an event with no player, so getPlayer returns null for it.
     */
    public static PlayerStateChangedEvent create(PlayerState state) {
        return new PlayerStateChangedEvent(state, null);
    }

    public static PlayerStateChangedEvent create(PlayerState state, Player player) {
        return new PlayerStateChangedEvent(state, player);
    }

    public PlayerState getState() {
        return state;
    }

    public Player getPlayer() {
        return player;
    }

}
