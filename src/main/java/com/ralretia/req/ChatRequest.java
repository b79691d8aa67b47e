package com.ralretia.req;

import com.ralretia.game.pb.PBRequest;

public class ChatRequest extends GameRequest {

	private final PBRequest.ChatRequest fRequest;

	public ChatRequest(Request proto) {
		fRequest = initialize(proto, PBRequest.ChatRequest.chatRequest);
	}

	public PBRequest.ChatRequest getDetails() {
		return fRequest;
	}

	/** The message number, -1 when a message string is sent instead. */
	public int getChatMsg() {
		return fRequest.hasMessage() ? fRequest.getMessage() : -1;
	}

	/** The player id, -1 when the player's name is sent instead. */
	public int getPlayerID() {
		return fRequest.hasPlayerId() ? fRequest.getPlayerId() : -1;
	}
}
