/*
 * Game event carrying a single threeLocos flag, fixed at construction and read through
 * isThreeLocos.
 */
package com.ralretia.tt.event;

public class TableFlushedEvent implements TTGameEvent {

    private final boolean threeLocos;

    public TableFlushedEvent(boolean threeLocos) {
        this.threeLocos = threeLocos;
    }

    public boolean isThreeLocos() {
        return threeLocos;
    }
}
