package com.ralretia.tt.event;

/**
 * Event raised when claiming a route starts
 *
 */

public class StartClaimRouteEvent implements TTGameEvent {

}
