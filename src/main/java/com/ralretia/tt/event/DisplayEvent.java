/*
 * Immutable holder for one display Phase value, chosen from the four constants of the nested enum.
 */
package com.ralretia.tt.event;

public class DisplayEvent {

    public enum Phase {
        LONGEST_ROUTE,
        STATION_ROUTE,
        CLEAR,
        CLICK_TO_CONTINUE
    }
    private final Phase display;

    public DisplayEvent(Phase display) {

        this.display = display;
    }

    public Phase getDisplay() {
        return display;
    }
}
