/*
 * Game event holding one map string, fixed at construction and returned unchanged.
 */
package com.ralretia.tt.event;

public class RulesHelpEvent implements TTGameEvent {

    private final String  map;

    public  RulesHelpEvent(String map) {
        this.map = map;
    }

    public  String getMap() {
        return map;
    }
}
