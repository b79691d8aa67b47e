/*
 * Game event for a dismissal; the no-argument constructor sets clickInBalloon to false, while the
 * other records the caller's flag.
 */
package com.ralretia.tt.event;

public class DismissEvent implements TTGameEvent {
	
	private final boolean	 clickInBalloon;
	
    public  DismissEvent() {
    	super();
    	
    	this.clickInBalloon = false;					// Default
    }

    public  DismissEvent(boolean clickInBalloon) {
    	super();
    	
    	this.clickInBalloon = clickInBalloon;
    }
    
	public  boolean isClickInBalloon() {
		return clickInBalloon;
	}
}
