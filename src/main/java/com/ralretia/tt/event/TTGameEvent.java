package com.ralretia.tt.event;

/**
 * Base interface for every Ticket to Ride event
 * 
 */
public interface TTGameEvent {

}
