/*
 * Round-trips server-to-client messages from legacy to protobuf and back with the shared helpers,
 * then checks the decoded fields and selected protobuf fields. The end-match case also edits the
 * protobuf by hand and converts it to legacy. This shows which variant's game count is picked when
 * a player has several.
 */
package com.ralretia.legacy.reqadapter;

import static com.ralretia.legacy.reqadapter.TTLegacyRequestClassifierTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralretia.game.Player;
import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPB;
import com.ralretia.legacy.req.*;
import com.ralretia.req.GameRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ServerRequestAdaptersTest {

	@Test
	void serverMessagesGoToProtobufAndBack() throws IOException {
		// none is an empty Player, used only to build the receiving instances that decode is run
		// on.
		Player a = player("amy", 1), b = player("ben", 2), none = new Player();
		assertEquals(1, roundTrip(new ServerYourTurnRequest(a), new ServerYourTurnRequest(none), "ServerYourTurnRequest").getPlayerID());
		assertEquals(1, pb.getPBExtension(PBRequest.YourTurnRequest.yourTurnRequest).getPlayerId());

		// The id 9 appears both as the protobuf message id and as back.id(), and canCreateTable is
		// true in the protobuf.
		OK ok = roundTrip(new OK(9, true, 7, 3, b), new OK(0), "OK");
		assertEquals(List.of(9, 9, true), List.of(pb.getPBMessage().getId(), back.id(), pb.getPBExtension(PBRequest.OKRequest.okRequest).getCanCreateTable()));
		assertEquals(List.of(true, 7, 3), List.of(ok.getResumableGame(), ok.getProtocolVersion(), ok.getMaxTrialGames()));
		assertEquals(List.of("ben", 2, 102, 7.5f, 4, false, 20, 0, true, 3, 9, true, Map.of("eu", 3), true, false), fields(ok.getMe()));

		// end match: each player's game count goes as the count of the match's variant
		ServerEndMatch em = roundTrip(new ServerEndMatch(List.of(a, b), b, 4, "eu"), new ServerEndMatch(List.of(), a, 0, ""), "ServerEndMatch");
		// The winner is b's id 2. Both game counts are 0 because the helper players have no games
		// for "eu".
		assertEquals(List.of(2, List.of(10, 20), List.of(1, 2), List.of(0, 0), 4, "eu"),
				List.of(em.getMatchWinner(), em.getScores(), em.getIDs(), em.getGameCounts(), em.getMaxGuestGames(), em.getVariant()));
		PBRequest.EndMatchRequest m = pb.getPBExtension(PBRequest.EndMatchRequest.endMatchRequest);
		PBGame.Player p = m.getOutcome().getPlayer(1);
		TTPB.TTAccessRights.GamePlayed played = p.getRights().getExtension(TTPB.ttRights).getGamePlayed(0);
		assertEquals(List.of(2, 20, "eu", 0), List.of(p.getId(), p.getScore(), played.getVariant(), played.getNbGames()));
		// Replaces player 2's rights with two entries, "us" with 4 games then "eu" with 6. The
		// decoded count 6 shows the entry whose variant matches the match's "eu" is chosen, not
		// the first one. Amy stays at 0.
		p = p.toBuilder().setRights(p.getRights().toBuilder().setExtension(TTPB.ttRights, TTPB.TTAccessRights.newBuilder()
				.addGamePlayed(played.toBuilder().setVariant("us").setNbGames(4))
				.addGamePlayed(played.toBuilder().setNbGames(6)).build())).build();
		GameRequest g = new GameRequest();
		g.setPBExtension(PBRequest.EndMatchRequest.endMatchRequest, m.toBuilder().setOutcome(m.getOutcome().toBuilder().setPlayer(1, p)).build());
		// Wraps the hand-made GameRequest in a protobuf ServerEndMatch, converts it to legacy and
		// decodes the body into em again.
		em.setBody(C.classify(g).toLegacyRequest(new com.ralretia.req.ServerEndMatch(g)).getBody());
		em.decode();
		assertEquals(List.of(0, 6), em.getGameCounts());

		// new player: the card count and the colour are not carried
		ServerNewPlayerRequest np = roundTrip(new ServerNewPlayerRequest(b), new ServerNewPlayerRequest(none), "ServerNewPlayerRequest");
		// Card count and colour are not carried and decode as 0. The bot and active flags come
		// back true.
		assertEquals(List.of("ben", 2, 20, 102, 4, 7, true, true, 0, 0), List.of(np.getName(), np.getPlayerID(), np.getScore(),
				np.getWebsiteID(), np.getRank(), np.getRankscore(), np.isBot(), np.isActive(), np.getNbCards(), np.getColor()));
		p = pb.getPBExtension(PBRequest.NewPlayerRequest.newPlayerRequest).getPlayer();
		assertEquals(List.of("ben", 2, 102), List.of(p.getName(), p.getId(), p.getWWWId()));

		// Kick carries the website id 102, not the player id 2.
		assertEquals(102, roundTrip(new KickRequest(b), new KickRequest(none), "KickRequest").getPlayerID());
		// SERVERFULL_ERROR decodes as legacy error id 10 and maps to the protobuf enum of the same
		// name.
		assertEquals(10, roundTrip(new ErrorRequest(ErrorRequest.SERVERFULL_ERROR), new ErrorRequest(), "ServerErrorRequest").getErrorID());
		assertEquals(PBRequest.ErrorRequest.ErrorType.SERVERFULL_ERROR, pb.getPBExtension(PBRequest.ErrorRequest.errorRequest).getError());
		LeaveGameRequest lg = roundTrip(new LeaveGameRequest(5, true, true), new LeaveGameRequest(), "ClientLeaveGameRequest");
		assertEquals(List.of(5, true, true), List.of(lg.getPlayerID(), lg.isTableDead(), lg.isKicked()));
		// A timestamp above the int range checks that the full 64-bit value is kept.
		assertEquals(1234567890123L, roundTrip(new PingRequest(1234567890123L), new PingRequest(0), "NetworkPingRequest").getTimestamp());
	}
}
