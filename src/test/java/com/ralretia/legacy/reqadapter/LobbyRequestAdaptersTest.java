/*
 * Round-trips lobby requests through the statically imported helpers: each legacy request goes to
 * protobuf and back, and is decoded into a blank instance of the same class. After each round trip
 * the checks read the protobuf form (pb) and the legacy result (back), so every check belongs to
 * the latest roundTrip call and must come before the next one. Tables are Mockito mocks with fixed
 * answers, and players come from the shared player helper. The second test writes truncated or
 * inconsistent legacy bodies by hand and expects the conversion to protobuf to throw IOException.
 */
package com.ralretia.legacy.reqadapter;

import static com.ralretia.legacy.reqadapter.TTLegacyRequestClassifierTest.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.ralretia.game.BuddyList;
import com.ralretia.game.GameClient;
import com.ralretia.game.Player;
import com.ralretia.game.Table;
import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.legacy.req.*;
import com.ralretia.legacy.tt.req.EncodedPlayer;
import com.ralretia.req.LegacyRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class LobbyRequestAdaptersTest {

	/**
	 * Mocked table whose stubs feed the expected lists below. getAccessStatus true becomes
	 * fPrivate true, getProgressPercent 40 becomes fMaxScore 40, and getMaxPlayerNumber 5 and
	 * getMinKarma -2 pass through unchanged. Game data is stubbed only for the argument -1.
	 */
	static Table table(int id, PBGame.GameData data, Player... players) {
		Table t = mock(Table.class);
		when(t.getID()).thenReturn(id);
		when(t.getName()).thenReturn("t" + id);
		when(t.getAccessStatus()).thenReturn(true);
		doReturn(List.of(players)).when(t).getPlayers();
		when(t.getProgressPercent()).thenReturn(40);
		when(t.isLurkable()).thenReturn(true);
		when(t.getMaxPlayerNumber()).thenReturn(5);
		when(t.getMinKarma()).thenReturn(-2);
		when(t.getGameData(-1)).thenReturn(data);
		return t;
	}

	/**
	 * Flattens each buddy into six plain values, so two buddy lists compare by content and not by
	 * object identity.
	 */
	static List<Object> buddies(BuddyList l) {
		return l.stream().map(b -> Arrays.asList(b.getId(), b.getBuddyId(), b.getLastActivity(), b.getStatus().getStatus(),
				b.getStatus().getOther(), b.getLogin())).collect(java.util.stream.Collectors.toList());
	}

	/**
	 * The third roundTrip argument is a name string. It is not always the class name: ErrorRequest
	 * uses ServerErrorRequest, PingRequest uses NetworkPingRequest and ClientIgnoreListRequest
	 * uses ClientBuddyListRequest.
	 */
	@Test
	void lobbyRequestsGoToProtobufAndBack() throws IOException {
		ClientAuthRequest auth = roundTrip(new ClientAuthRequest("bob", "pw", "n", "h"), new ClientAuthRequest(), "ClientAuthRequest");
		assertEquals(List.of("bob", "pw", "n", "h"), List.of(auth.getName(), auth.getPass(), auth.getNonce(), auth.getHMac()));
		// The two-argument form leaves the nonce unset, and it decodes as null.
		auth = roundTrip(new ClientAuthRequest("bob", "pw"), new ClientAuthRequest(), "ClientAuthRequest");
		assertEquals(Arrays.asList("bob", "pw", null), Arrays.asList(auth.getName(), auth.getPass(), auth.getNonce()));

		// join a seat: the score comes from the player whose id is the player id
		Player a = player("amy", 1), b = player("ben", 2);
		// Join form with amy (id 1) as the joining player and two players listed. The protobuf has
		// type JOIN and two players, and the decoded score is amy's 10, not ben's 20.
		ClientTableRequest t = roundTrip(new ClientTableRequest(a, List.of(a, b), "bob", "pw", 12, 1, null),
				new ClientTableRequest("", "", 0), "ClientTableRequest");
		PBRequest.TableRequest tr = pb.getPBExtension(PBRequest.TableRequest.tableRequest);
		assertEquals(List.of(PBRequest.TableRequest.Type.JOIN, 12, 1, 2), List.of(tr.getType(), tr.getTableId(), tr.getPlayerId(), tr.getPlayersCount()));
		assertEquals(Arrays.asList("bob", "pw", 12, 1, false, false, "", 10, 0, null, 0),
				Arrays.asList(t.getName(), t.getPass(), t.getTableID(), t.getPlayerID(), t.createTable(), t.resurrectTable(),
						t.getResurrectID(), t.getScore(), t.nbCards(), t.getTableData(), t.getNumberOfBots()));
		// Ben's fifteen encoded fields match the values that ok.getMe() gives for ben in
		// ServerRequestAdaptersTest.
		assertEquals(Arrays.asList("ben", 2, 102, 7.5f, 4, false, 20, 0, true, 3, 9, true, Map.of("eu", 3), true, false),
				fields((EncodedPlayer) t.getPlayers().get(1)));
		// Create form: no seat, so the decoded player id is -1 and the player list is null. The
		// table options and game data still survive the trip.
		t = roundTrip(new ClientTableRequest("bob", "pw", true, true, true, 2, 5, gameData()), new ClientTableRequest("", "", 0), "ClientTableRequest");
		assertEquals(PBRequest.TableRequest.Type.CREATE, pb.getPBExtension(PBRequest.TableRequest.tableRequest).getType());
		assertEquals(List.of(true, true, true, 2, 5, -1), List.of(t.createTable(), t.unrated(), t.isLurkable(), t.getNumberOfBots(), t.getMinKarma(), t.getPlayerID()));
		assertEquals(GAME_DATA, fields(t.getTableData()));
		assertNull(t.getPlayers());
		// The size estimate must be at least the real body length, as an estimate used for sizing
		// a buffer would need to be.
		assertTrue(t.estimateSize() >= t.getBody().length);
		// Resurrect form: the table key "T9" travels in the protobuf resTableId field.
		t = roundTrip(new ClientTableRequest("T9", "bob", "pw", true), new ClientTableRequest("", "", 0), "ClientTableRequest");
		tr = pb.getPBExtension(PBRequest.TableRequest.tableRequest);
		assertEquals(List.of(PBRequest.TableRequest.Type.RESURRECT, "T9"), List.of(tr.getType(), tr.getResTableId()));
		assertEquals(List.of(true, false, "T9"), List.of(t.resurrectTable(), t.createTable(), t.getResurrectID()));

		// Disconnect carries only a player id and the table-dead flag.
		ClientDisconnectRequest d = roundTrip(new ClientDisconnectRequest(5, true), new ClientDisconnectRequest(), "ClientDisconnectRequest");
		assertEquals(List.of(5, true), List.of(d.getPlayerID(), d.isTableDead()));

		// table list: the clients come back in order and still lurking
		Table t3 = table(3, gameData().toPB(), a, b), t4 = table(4, null);
		List<GameClient> clients = List.of(a.getClient(), b.getClient());
		// t4 has no players and null game data; it comes back with an empty name array and null
		// game data rather than failing.
		ClientTableListRequest tl = roundTrip(new ClientTableListRequest(List.of(t3, t4), clients), new ClientTableListRequest(), "ClientTableListRequest");
		assertEquals(2, pb.getPBExtension(PBRequest.TableListRequest.tableListRequest).getTables(0).getPlayersCount());
		ClientTableListRequest.EncodedTable e = (ClientTableListRequest.EncodedTable) tl.getList().get(0);
		// fAcceptPlayers and fRated come back false, while fLurkable is true from the isLurkable
		// stub.
		assertEquals(List.of(3, "t3", true, 40, false, true, false, 5, -2),
				List.of(e.fID, e.fName, e.fPrivate, e.fMaxScore, e.fAcceptPlayers, e.fLurkable, e.fRated, e.fMaxPlayers, e.fMinKarma));
		// Ids 101 and 102, scores 10 and 20 and karma 2 and 3 are the values the player helper
		// gives ids 1 and 2.
		assertEquals(List.of(List.of("amy", "ben"), List.of(101, 102), List.of(10, 20), List.of(false, true), List.of(2, 3)),
				Arrays.asList(List.of(e.fPlayers), List.of(e.fPlayersID[0], e.fPlayersID[1]), List.of(e.fScores[0], e.fScores[1]),
						List.of(e.fHotSwapped[0], e.fHotSwapped[1]), List.of(e.fKarma[0], e.fKarma[1])));
		assertEquals(GAME_DATA, fields(e.fGameData));
		e = (ClientTableListRequest.EncodedTable) tl.getList().get(1);
		assertEquals(Arrays.asList(4, 0, null), Arrays.asList(e.fID, e.fPlayers.length, e.fGameData));
		// The client list keeps its order: index 0 is amy, with id 101 and karma 2.
		ClientTableListRequest.EncodedClient c = (ClientTableListRequest.EncodedClient) tl.getClients().get(0);
		assertEquals(List.of(2, "amy", 101, true, 2), List.of(tl.getClients().size(), c.fName, c.fID, c.fIsLurking, c.fKarma));

		// a table that fails while it is written is left out of the count too
		Table gone = table(5, null);
		// Only getName fails for table 5, so compress sees three tables, and the list that comes
		// back holds t3 and t4 in order. The count 2 is passed to the constructor directly.
		when(gone.getName()).thenThrow(new IllegalStateException("closed"));
		ClientCompressedTableListRequest ct = roundTrip(new ClientCompressedTableListRequest(
				ClientCompressedTableListRequest.compress(List.of(t3, gone, t4), clients), 2, true),
				new ClientCompressedTableListRequest(), "ClientCompressedTableListRequest");
		assertEquals(List.of(2, true, 2), List.of(ct.getNbTables(), ct.isOpen(), ct.getList().size()));
		ClientCompressedTableListRequest.EncodedTable ce = (ClientCompressedTableListRequest.EncodedTable) ct.getList().get(0);
		// The compressed entry also carries fForNewbies (false) and the rank scores, which are 8
		// for both players.
		assertEquals(List.of(3, "t3", true, 40, false, true, false, false, 5, -2), List.of(ce.fID, ce.fName, ce.fPrivate,
				ce.fMaxScore, ce.fAcceptPlayers, ce.fLurkable, ce.fRated, ce.fForNewbies, ce.fMaxPlayers, ce.fMinKarma));
		assertEquals(List.of(List.of("amy", "ben"), List.of(101, 102), List.of(10, 20), List.of(8, 8), List.of(false, true), List.of(2, 3)),
				Arrays.asList(List.of(ce.fPlayers), List.of(ce.fPlayersID[0], ce.fPlayersID[1]), List.of(ce.fScores[0], ce.fScores[1]),
						List.of(ce.fRankScores[0], ce.fRankScores[1]), List.of(ce.fHotSwapped[0], ce.fHotSwapped[1]), List.of(ce.fKarma[0], ce.fKarma[1])));
		assertEquals(GAME_DATA, fields(ce.fGameData));
		ce = (ClientCompressedTableListRequest.EncodedTable) ct.getList().get(1);
		assertEquals(Arrays.asList(4, 0, null), Arrays.asList(ce.fID, ce.fPlayers.length, ce.fGameData));
		// Index 1 is ben, with id 102 and karma 3.
		ClientCompressedTableListRequest.EncodedClient cc = (ClientCompressedTableListRequest.EncodedClient) ct.getClients().get(1);
		assertEquals(List.of(2, "ben", 102, true, 3), List.of(ct.getClients().size(), cc.fName, cc.fID, cc.fIsLurking, cc.fKarma));

		// chat with a text: -1 stands for the message number and the player id
		ChatRequest chat = roundTrip(new ChatRequest("bob", "hi", 4), new ChatRequest("", 0, 0), "ChatRequest");
		// The protobuf sets neither the message number nor the player id; both decode as -1, while
		// the text and name are carried as fields.
		assertEquals(List.of(-1, -1, "hi", "bob", 4), List.of(chat.getChatMsg(), chat.getPlayerID(), chat.getChatMsgString(), chat.getName(), chat.getWhisperID()));
		PBRequest.ChatRequest cr = pb.getPBExtension(PBRequest.ChatRequest.chatRequest);
		assertEquals(List.of(false, false, "hi", "bob"), List.of(cr.hasMessage(), cr.hasPlayerId(), cr.getMessageString(), cr.getName()));
		// chat with a message number at a resurrected table: the player id stands for the name
		Table rt = table(7, null);
		// Marks the table as resurrected. The chat then reports the table name "t7" as its game
		// and uses amy's player id 1 in place of a name.
		when(rt.isResurrected()).thenReturn(true);
		when(a.getClient().getTable()).thenReturn(rt);
		// Message number 17, whisper id 6. The protobuf carries no text or name, only the number
		// and the player id.
		chat = roundTrip(new ChatRequest(a.getClient(), 17, 6, false), new ChatRequest("", 0, 0), "ChatRequest");
		assertEquals(List.of(17, 1, "t7", 6), List.of(chat.getChatMsg(), chat.getPlayerID(), chat.getGame(), chat.getWhisperID()));
		cr = pb.getPBExtension(PBRequest.ChatRequest.chatRequest);
		assertEquals(List.of(17, 1, false, false), List.of(cr.getMessage(), cr.getPlayerId(), cr.hasMessageString(), cr.hasName()));

		// lurk: the card counts are not carried
		Table lt = table(6, gameData().toPB(), a, b);
		// Current player 2. The lurked player amy supplies the decoded player id 1, and both card
		// counts come back as 0.
		when(lt.getCurrentPlayerID()).thenReturn(2);
		when(lt.getLurkedPlayer()).thenReturn(a);
		ClientLurkRequest l = roundTrip(new ClientLurkRequest(lt), new ClientLurkRequest(0), "ClientLurkRequest");
		assertEquals(List.of(List.of("amy", "ben"), List.of(1, 2), List.of(10, 20), List.of(0, 0), 6, 2, 1),
				List.of(l.getNames(), l.getIDs(), l.getScores(), l.getNbCards(), l.getTableID(), l.getCurrentPlayerID(), l.getPlayerID()));
		assertEquals(GAME_DATA, fields(l.getGameData()));
		// no lurked player: the player id is -1 and the whole body is read
		when(lt.getLurkedPlayer()).thenReturn(null);
		// With no lurked player the id is -1, and skipBytes(1) returning 0 shows the decode
		// consumed the whole body.
		l = roundTrip(new ClientLurkRequest(lt), new ClientLurkRequest(0), "ClientLurkRequest");
		assertEquals(List.of(-1, 0), List.of(l.getPlayerID(), l.skipBytes(1)));

		// player info: the playing hours are not carried
		ClientPlayerInfoRequest pi = roundTrip(new ClientPlayerInfoRequest(a), new ClientPlayerInfoRequest(0), "ClientPlayerInfoRequest");
		// The protobuf player carries amy's website id 101, which is the legacy player id here.
		assertEquals(101, pb.getPBExtension(PBRequest.PlayerInfoRequest.playerInfoRequest).getPlayer().getWWWId());
		// Rank 4, rank score 8, language 1, 9 games, time zone CET and karma 2 are the helper's
		// values for amy; the playing hour comes back null.
		assertEquals(Arrays.asList(101, false, 4, 8, 1, 9, "CET", null, 2), Arrays.asList(pi.getPlayerID(), pi.shouldRing(),
				pi.getRank(), pi.getRankScore(), pi.getLang(), pi.getNbGames(), pi.getTZ(), pi.getPlayingHour1(), pi.getKarma()));
		// The id-only form sends no details: the protobuf player has no time zone and the decoded
		// one is null.
		pi = roundTrip(new ClientPlayerInfoRequest(42), new ClientPlayerInfoRequest(0), "ClientPlayerInfoRequest");
		assertEquals(Arrays.asList(42, false, null), Arrays.asList(pi.getPlayerID(), pi.shouldRing(), pi.getTZ()));
		assertFalse(pb.getPBExtension(PBRequest.PlayerInfoRequest.playerInfoRequest).getPlayer().hasTz());
		// a player without a time zone sends no details, but its karma
		Player tzless = player("cy", 3);
		// Clearing the time zone drops the details, but the id 103 and karma 4 that the helper
		// gives id 3 still arrive.
		tzless.setTZ(null);
		pi = roundTrip(new ClientPlayerInfoRequest(tzless), new ClientPlayerInfoRequest(0), "ClientPlayerInfoRequest");
		assertEquals(Arrays.asList(103, null, 4), Arrays.asList(pi.getPlayerID(), pi.getTZ(), pi.getKarma()));
		// The ring form sets the protobuf ring flag, which decodes as shouldRing true.
		pi = roundTrip(new ClientPlayerInfoRequest(42, true), new ClientPlayerInfoRequest(0), "ClientPlayerInfoRequest");
		assertEquals(List.of(42, true), List.of(pi.getPlayerID(), pi.shouldRing()));
		assertTrue(pb.getPBExtension(PBRequest.PlayerInfoRequest.playerInfoRequest).getRing());

		// Only the frequency and the last game are set; the next scheduled game stays unset and
		// comes back null.
		GameInfo gi = new GameInfo();
		gi.fPlayerFrequency = 2.5f;
		gi.fLastGameDate = "monday";
		ClientFindInfoRequest fi = roundTrip(new ClientFindInfoRequest(gi), new ClientFindInfoRequest(), "ClientFindInfoRequest");
		assertEquals(Arrays.asList(2.5f, "monday", null), Arrays.asList(fi.getFrequency(), fi.getLastPlayedGame(), fi.getNextScheduledGame()));

		// Start game has an empty legacy body, and its protobuf form is just ready = true.
		roundTrip(new ClientStartGameRequest(), new ClientStartGameRequest(), "ClientStartGameRequest");
		assertTrue(pb.getPBExtension(PBRequest.StartGameRequest.startGameRequest).getReady());
		assertEquals(0, back.getBody().length);

		// The second buddy has a null status text, to check that a missing value survives the trip
		// as well as a present one.
		BuddyList bl = new BuddyList();
		bl.add(new BuddyList.Buddy(1, 2, 3L, new BuddyList.Status(1, "away"), "amy"));
		bl.add(new BuddyList.Buddy(4, 5, 6L, new BuddyList.Status(0, null), "ben"));
		ClientBuddyListRequest br = roundTrip(new ClientBuddyListRequest(bl), new ClientBuddyListRequest(), "ClientBuddyListRequest");
		PBRequest.BuddyListRequest bq = pb.getPBExtension(PBRequest.BuddyListRequest.buddyListRequest);
		assertEquals(List.of(PBRequest.BuddyListRequest.Kind.BUDDY, false, false), List.of(bq.getList(), bq.hasAction(), bq.hasBuddyId()));
		// A plain buddy list sets no action or buddy id in protobuf. It decodes as command 0 with
		// buddy id -1.
		assertEquals(List.of(0, -1), List.of(br.getCommand(), br.getBuddyID()));
		assertEquals(buddies(bl), buddies(br.getBuddyList()));
		// The ignore list goes through the buddy-list message with kind IGNORE. Its ADD command
		// becomes action ADD_BUDDY and decodes as command 3, with no list.
		ClientIgnoreListRequest ir = roundTrip(new ClientIgnoreListRequest(ClientIgnoreListRequest.ADD, 77), new ClientIgnoreListRequest(), "ClientBuddyListRequest");
		bq = pb.getPBExtension(PBRequest.BuddyListRequest.buddyListRequest);
		assertEquals(List.of(PBRequest.BuddyListRequest.Kind.IGNORE, PBRequest.BuddyListRequest.Action.ADD_BUDDY, 77), List.of(bq.getList(), bq.getAction(), bq.getBuddyId()));
		assertEquals(Arrays.asList(3, 77, null), Arrays.asList(ir.getCommand(), ir.getBuddyID(), ir.getBuddyList()));

		// Lobby content is another request with an empty legacy body.
		roundTrip(new ClientLobbyContentRequest(), new ClientLobbyContentRequest(), "ClientLobbyContentRequest");
		assertEquals(0, back.getBody().length);
		assertEquals("iPad", roundTrip(new ClientUserAgentRequest("iPad"), new ClientUserAgentRequest(""), "ClientUserAgentRequest").getUserAgent());
		assertEquals(8, roundTrip(new ClientHotswapTableRequest(8), new ClientHotswapTableRequest(0), "ClientHotswapTableRequest").getTableID());
	}

	/**
	 * Builds the hand-written body, then expects classifying it and converting it to protobuf to
	 * throw IOException.
	 */
	static void assertRejected(LegacyRequest.Builder w) {
		LegacyRequest bad = w.build();
		assertThrows(IOException.class, () -> C.classify(bad).toProtobufRequest(bad));
	}

	@Test
	void countsPastThePlayersFail() throws IOException {
		// One table, id 3, named t3, with eight flag bytes, one player name and then an id count
		// of 2. The body ends there, so the counts no longer match what was written.
		LegacyRequest.Builder w = LegacyRequest.newBuilder(LegacyRequestType.ClientTableListRequest.getLegacyType());
		w.writeInt(1);
		w.writeInt(3);
		w.writeUTF("t3");
		w.write(new byte[8]); // private, max score, accept, lurkable, rated
		w.writeInt(1);
		w.writeUTF("amy");
		w.writeInt(2); // ids of two players
		assertRejected(w);
		// Lurk body with zero names followed by an id count of 1.
		w = LegacyRequest.newBuilder(LegacyRequestType.ClientLurkRequest.getLegacyType());
		w.writeInt(0);
		w.writeInt(1); // an id without a name
		assertRejected(w);
		// Compressed list with one table, open, and a negative length for the compressed block.
		w = LegacyRequest.newBuilder(LegacyRequestType.ClientCompressedTableListRequest.getLegacyType());
		w.writeInt(1);
		w.writeBoolean(true);
		w.writeInt(-1); // length of the compressed block
		assertRejected(w);
	}
}
