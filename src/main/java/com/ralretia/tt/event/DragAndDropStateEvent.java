/*
 * Carries a started flag for drag and drop; unlike most events here, the flag stays mutable
 * through setStarted.
 */
package com.ralretia.tt.event;

public class DragAndDropStateEvent {

    private boolean	started;

    public DragAndDropStateEvent(boolean started) {
        super();
        setStarted(started);
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

}
