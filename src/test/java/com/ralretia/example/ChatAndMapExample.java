/*
 * Shows a caller using the classifier in both directions. A chat request is encoded, turned into a
 * protobuf request and back into a legacy request, and its body is decoded into a fresh
 * ChatRequest. A text map is then parsed into a protobuf map and written back out as text.
 */
package com.ralretia.example;

import com.ralretia.game.pb.TTPBMapNamespace;
import com.ralretia.legacy.req.ChatRequest;
import com.ralretia.legacy.reqadapter.TTLegacyRequestClassifier;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.req.RequestAdapter;
import com.ralretia.tt.map.MapToTTPBMapConverter;
import com.ralretia.tt.map.TTPBMapToMapConverter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * What a caller does: a legacy chat request to protobuf and back, then a text map to protobuf and
 * back.
 */
public class ChatAndMapExample {

	public static void main(String[] args) throws Exception {
		TTLegacyRequestClassifier classifier = new TTLegacyRequestClassifier();

		ChatRequest chat = new ChatRequest("alice", "Hello table", 12);
		// The legacy body is built here, before the classifier and adapter are given the request.
		chat.encode();
		RequestAdapter adapter = classifier.classify(chat);
		ProtobufRequest pb = adapter.toProtobufRequest(chat);
		System.out.println("protobuf chat request:\n" + pb.getPBMessage());

		LegacyRequest legacy = classifier.classify(pb).toLegacyRequest(pb);
		// A blank request that only receives the converted body; decode then fills its name, text
		// and whisper id.
		ChatRequest decoded = new ChatRequest("", "", -1);
		decoded.setBody(legacy.getBody());
		decoded.decode();
		System.out.println("legacy chat request: login=" + decoded.getName() + " text="
				+ decoded.getChatMsgString() + " whisper=" + decoded.getWhisperID());

		// A map in sections: global settings, cities with two coordinates, one route between the
		// two cities, and one ticket between them.
		String text = "[global]\nversion=1\ntrains=45\n"
				+ "[city]\nParis,10,20\nBerlin,30,40\n"
				+ "[route]\nParis,Berlin,4,red,t,15,25,90\n"
				+ "[ticket]\nParis,Berlin,8,long\n";
		// The parser reads the text as UTF-8 bytes from a stream, so the string is encoded the
		// same way here.
		TTPBMapNamespace.TTPBMap map = MapToTTPBMapConverter.convert(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		System.out.println("protobuf map:\n" + map);
		StringBuilder out = new StringBuilder();
		TTPBMapToMapConverter.convert(map, out);
		System.out.println("text map:\n" + out);
	}
}
