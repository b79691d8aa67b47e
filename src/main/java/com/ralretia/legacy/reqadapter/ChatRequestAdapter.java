/*
 * Converts chat messages between the legacy binary layout and the protobuf ChatRequest extension
 * carried by a ChatRequest. The legacy body is a message id, a player id, an optional message
 * string, an optional name, a flagged game name, a whisper id and a blocked flag. On read, the two
 * leading ints decide whether the string and the name follow.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.ChatRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(ChatRequestAdapter.class);
	
	public ProtobufRequest toProtobufRequest(LegacyRequest legacyRequest) throws IOException {
		DataInput reader = reader(legacyRequest);
		ProtobufRequest req = new GameRequest();
		PBRequest.ChatRequest.Builder builder = PBRequest.ChatRequest.newBuilder();

		int msg = reader.readInt();
		// Only ids other than -1 are stored. For example, a legacy msg of -1 leaves hasMessage
		// false, so the message string below gets read.
		if (msg != -1) {
			builder.setMessage(msg);
		}
		int pid = reader.readInt();
		if (pid != -1) {
			builder.setPlayerId(pid);
		}
		if (!builder.hasMessage()) { // -1 means use message string
			builder.setMessageString(reader.readUTF());
		}
		// A pid of -1 is never stored, so this test sees whatever getPlayerId returns for an unset
		// field.
		if (builder.getPlayerId() == -1) { // -1 means use player name
			builder.setName(reader.readUTF());
		}
		if (reader.readBoolean()) {
			builder.setGame(reader.readUTF());
		}
		builder.setWhisperId(reader.readInt());
		boolean blocked = reader.readBoolean();
		// Only a true value is set, so a false blocked flag leaves the field unset.
		if (blocked) {
			builder.setBlocked(blocked);
		}
		req.setPBExtension(PBRequest.ChatRequest.chatRequest, builder.build());
		return new ChatRequest(req);
	}
	
	public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
		if (!(req instanceof ChatRequest)) { throw new IllegalArgumentException("Not a ChatRequest"); }
		ChatRequest ccr = (ChatRequest)req;
		com.ralretia.game.pb.PBRequest.ChatRequest cc = ccr.getDetails();
		LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ChatRequest.getLegacyType());
		writer.writeInt(ccr.getChatMsg());
		writer.writeInt(ccr.getPlayerID());
		// The string and the name are written only when present, with no flag of their own. The
		// reader finds them solely through the two ints written above, so those ints must agree
		// with what follows.
		if (cc.hasMessageString()) {
			writer.writeUTF(cc.getMessageString());
		}
		if (cc.hasName()) {
			writer.writeUTF(cc.getName());
		}
		writer.writeBoolean(cc.hasGame());
		if (cc.hasGame()) {
			writer.writeUTF(cc.getGame());
		}
		writer.writeInt(cc.getWhisperId());
		writer.writeBoolean(cc.getBlocked());
		
		return writer.build();
	}
	
}
