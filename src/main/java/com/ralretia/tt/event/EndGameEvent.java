/*
 * Fieldless marker event; listeners distinguish it only by its type.
 */
package com.ralretia.tt.event;

public class EndGameEvent implements TTGameEvent {
	
}
