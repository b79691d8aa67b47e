package com.ralretia.tt.event;

/**
 * Event raised when a ticket is completed
 * 
 *
 */


public class TicketCompletedEvent implements TTGameEvent {

}
