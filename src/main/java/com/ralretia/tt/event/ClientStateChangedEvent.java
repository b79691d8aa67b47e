/*
 * Wraps one protobuf game state in an immutable event; the static create factory and the
 * constructor build identical instances. Unlike most events here, it does not implement
 * TTGameEvent.
 */
package com.ralretia.tt.event;

import com.ralretia.game.pb.TTPB;

public class ClientStateChangedEvent {

    private final TTPB.GameState state;

    public ClientStateChangedEvent(TTPB.GameState state) {
        this.state = state;
    }

    public static ClientStateChangedEvent create(TTPB.GameState state) {
        return new ClientStateChangedEvent(state);
    }

    public TTPB.GameState getState() {
        return state;
    }
}
