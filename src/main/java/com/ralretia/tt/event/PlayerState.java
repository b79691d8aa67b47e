/*
 * Enumerates the player states carried by PlayerStateChangedEvent; kUndefinitePlayerState is the
 * first constant, with ordinal zero.
 */
package com.ralretia.tt.event;

public enum PlayerState {
    kUndefinitePlayerState,
    kQueryingTicketsState,
    kChooseTicketsState,
    kTicketsChosenState,
    kStartOfTurnState,
    kDrawingCardState,
    kWaitingToDrawSecondCardState,
    kClaimingState,
    kChooseColorState,
    kNotMyTurnState
}
