/*
 * Fieldless marker event; listeners distinguish it only by its type.
 */
package com.ralretia.tt.event;

public class StartGameEvent implements TTGameEvent {
	
}
