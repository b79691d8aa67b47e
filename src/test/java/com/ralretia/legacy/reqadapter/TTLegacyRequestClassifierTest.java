/*
 * Tests that TTLegacyRequestClassifier picks the right RequestAdapter both for a legacy request
 * and for the protobuf request made from it. It also checks that adapters turn one request form
 * into the other. roundTrip drives a legacy game request out to protobuf and back, and leaves both
 * intermediate requests in the static fields pb and back. player, fields and gameData build
 * fixtures and flatten them into lists, so a whole record can be compared with a single
 * assertEquals.
 */
package com.ralretia.legacy.reqadapter;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.ralretia.game.GameClient;
import com.ralretia.game.GameData;
import com.ralretia.game.Player;
import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.TTPB;
import com.ralretia.legacy.req.ChatRequest;
import com.ralretia.legacy.req.ClientBuddyListRequest;
import com.ralretia.legacy.req.ClientIgnoreListRequest;
import com.ralretia.legacy.req.PingRequest;
import com.ralretia.legacy.req.TTGameData;
import com.ralretia.legacy.tt.req.EncodedPlayer;
import com.ralretia.legacy.tt.req.LegacyGameRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.KickRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.req.RequestAdapter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TTLegacyRequestClassifierTest {

	/**
	 * One classifier shared by every test; classify is called on it for legacy input and for
	 * protobuf input alike.
	 */
	static final TTLegacyRequestClassifier C = new TTLegacyRequestClassifier();
	/** The protobuf request and the legacy request made by the last roundTrip. */
	static ProtobufRequest pb;
	/**
	 * Both fields are static, so each roundTrip call overwrites them; read them right after the
	 * call they belong to.
	 */
	static LegacyRequest back;

	/**
	 * Encodes legacy, converts it to protobuf (wrapper com.ralretia.req.wrapper, its protobuf
	 * number) and back through the adapter classified from the protobuf request, then decodes
	 * the legacy body into fresh.
	 */
	static <T extends LegacyGameRequest> T roundTrip(LegacyGameRequest legacy, T fresh, String wrapper) throws IOException {
		// The legacy request is encoded first, so it carries its body before the adapter converts
		// it.
		legacy.encode();
		pb = C.classify(legacy).toProtobufRequest(legacy);
		assertEquals("com.ralretia.req." + wrapper, pb.getClass().getName());
		// The protobuf type number must be the one LegacyRequestType lists as the protobuf type
		// for this legacy type.
		assertEquals(LegacyRequestType.valueOf(legacy).getPBType(), pb.getTypeNumber());
		// The adapter for the return trip is classified again, this time from the protobuf request
		// rather than the legacy one.
		back = C.classify(pb).toLegacyRequest(pb);
		// Only the type number is compared here; the body is checked by decoding it into fresh.
		assertEquals(legacy.getTypeNumber(), back.getTypeNumber());
		// fresh receives the returned body, and decode fills its fields, so the caller can compare
		// them with the original's.
		fresh.setBody(back.getBody());
		fresh.decode();
		return fresh;
	}

	/** A player with every field set; it owns the eu map and played 3 eu games. */
	static Player player(String name, int id) {
		Player p = new Player();
		p.setName(name);
		p.setID(id);
		// The values derive from the id: id 2 gives website id 102, score 20 and karma 3, and it
		// is the only id set as banned.
		p.setWebsiteID(id + 100);
		p.setScore(id * 10);
		p.setNbCards(5);
		p.setColor(2);
		p.setKarma(id + 1);
		p.setRank(4);
		p.setRankscore(7.5);
		p.setNbGames(9);
		p.setLang(1);
		p.setTZ("CET");
		p.setPlayingHour1("8");
		p.setPlayingHour2("9");
		p.setBot(true);
		p.setActive(true);
		p.setBanned(id == 2);
		p.setAccessRights(PBGame.AccessRights.newBuilder()
				.addRights(PBGame.AccessRights.Right.newBuilder().setName("OLFT-TTOL-EURO-2008"))
				.setExtension(TTPB.ttRights, TTPB.TTAccessRights.newBuilder().addGamePlayed(
						TTPB.TTAccessRights.GamePlayed.newBuilder().setVariant("eu").setNbGames(3)).build())
				.build());
		// The mocked client answers isBot by parity of the id, independent of the player's own
		// setBot(true): id 2 reports a bot client, id 1 does not.
		GameClient c = mock(GameClient.class);
		when(c.getPlayer()).thenReturn(p);
		when(c.isBot()).thenReturn(id % 2 == 0);
		when(c.isLurking()).thenReturn(true);
		p.setClient(c);
		return p;
	}

	/** What survives of a player's wire form; its play state and card count do not. */
	static List<Object> fields(EncodedPlayer e) {
		// The list order is fixed, so two encoded players compare equal with one assertEquals on
		// their lists.
		return Arrays.asList(e.getName(), e.getID(), e.getWWWID(), e.getRankscore(), e.getRank(), e.isActive(), e.getScore(),
				e.getCards(), e.isBot(), e.getKarma(), e.getNbGames(), e.isBanned(), e.getNbGamesSinceUSR(),
				e.getAccessRights().isEUAllowed(), e.getAccessRights().isUSAllowed());
	}

	/**
	 * Holds the same seven values, in the same order, as gameData passes to the constructor and as
	 * fields(GameData) returns them.
	 */
	static final List<Object> GAME_DATA = List.of("eu", 5, 1, true, false, 2, true);

	static TTGameData gameData() {
		return new TTGameData("eu", 5, 1, true, false, 2, true);
	}

	static List<Object> fields(GameData d) {
		// The cast throws ClassCastException for any GameData that is not a TTGameData.
		TTGameData g = (TTGameData) d;
		return List.of(g.getMap(), g.getMaxPlayer(), g.getLurkMode(), g.isNotFirst(), g.isNoCards(), g.getMinPlayer(), g.isTalkingBots());
	}

	@Test
	void classifiesLegacyAndProtobufRequests() throws IOException {
		ChatRequest chat = new ChatRequest("bob", "hi", -1);
		chat.encode();
		RequestAdapter a = C.classify(chat);
		assertInstanceOf(ChatRequestAdapter.class, a);
		// Classifying the protobuf form gives back the very same adapter instance, not just one of
		// the same class.
		assertSame(a, C.classify(a.toProtobufRequest(chat)));
		PingRequest ping = new PingRequest(1);
		ping.encode();
		assertInstanceOf(PingRequestAdapter.class, C.classify(ping));
		assertInstanceOf(PingRequestAdapter.class, C.classify(C.classify(ping).toProtobufRequest(ping)));

		RequestAdapter buddy = C.classify(new ClientBuddyListRequest());
		assertInstanceOf(BuddyListRequestAdapter.class, buddy);
		// Buddy-list and ignore-list requests share one adapter instance.
		assertSame(buddy, C.classify(new ClientIgnoreListRequest()));

		// Type 9999 has no LegacyRequestType, so valueOf yields null and classify then fails with
		// NullPointerException.
		LegacyRequest unknown = LegacyRequest.newBuilder(9999).build();
		assertNull(LegacyRequestType.valueOf(unknown));
		assertThrows(NullPointerException.class, () -> C.classify(unknown));
	}

	@Test
	void adaptersRejectAnotherProtobufRequest() {
		ProtobufRequest kick = new KickRequest(new GameRequest());
		for (LegacyRequestType t : LegacyRequestType.values()) {
			// Every legacy type below 1000 except KickRequest is checked; each decoder given a
			// KickRequest must throw IllegalArgumentException, and the type name labels the
			// failure.
			if (t.getLegacyType() < 1000 && t != LegacyRequestType.KickRequest) {
				assertThrows(IllegalArgumentException.class, () -> t.getDecoder().toLegacyRequest(kick), t.name());
			}
		}
	}
}
