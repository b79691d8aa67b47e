/*
 * Tests which Ticket to Ride maps a player may play, taking into account owned rights, the
 * client's user agent and trial games recorded per variant. client wraps rights and a user agent
 * in a mocked GameClient, and played records a trial count in the rights' ttRights extension.
 * Further tests cover how build turns map names into rights, and how equal compares two sets of
 * rights. TTGameAccessRights derives per-map flags from owned rights, writes them to streams and
 * converts them to protobuf; TTFeatures maps rights to feature names and back per agent.
 */
package com.ralretia.tt;

import static com.ralretia.tt.TTAccessRights.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.ralretia.game.GameClient;
import com.ralretia.game.NullUserAgent;
import com.ralretia.game.Player;
import com.ralretia.game.UserAgent;
import com.ralretia.game.UserAgentImpl;
import com.ralretia.game.pb.PBGame.AccessRights;
import com.ralretia.game.pb.TTPB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class TTAccessRightsTest {

	static GameClient client(AccessRights rights, UserAgent ua) {
		Player p = new Player();
		p.setAccessRights(rights);
		GameClient c = mock(GameClient.class);
		when(c.getPlayer()).thenReturn(p);
		when(c.getUserAgent()).thenReturn(ua);
		return c;
	}

	// rights with a trial count recorded for one variant
	static AccessRights played(AccessRights rights, String variant, int nb) {
		// setExtension replaces the whole ttRights extension, so only this one variant count
		// remains.
		return rights.toBuilder().setExtension(TTPB.ttRights, TTPB.TTAccessRights.newBuilder()
			.addGamePlayed(TTPB.TTAccessRights.GamePlayed.newBuilder().setVariant(variant).setNbGames(nb)).build()).build();
	}

	@Test
	void clientMayPlayOwnedMapsAndTrials() {
		// Owns eu and has used 4 trial games of ch, on the Applet agent.
		GameClient c = client(played(build("eu"), "ch", 4), UserAgentImpl.Applet);
		assertTrue(isAllowed(c, EU_MAP));
		assertTrue(isAllowed(c, US_MAP));	// trial
		// Four games use up a trial, while 3 games still allow it, as the trial test below shows.
		assertFalse(isAllowed(c, CH_MAP));
		assertTrue(anyAllowed(c));
	}

	@Test
	void rightIsPerAgent() {
		AccessRights eu = played(build("eu"), "eu", 4);
		// A right built without an agent applies to the Applet: iPad is refused, while nullUA is
		// accepted.
		assertFalse(isAllowed(client(eu, UserAgentImpl.iPad), EU_MAP));
		assertTrue(isAllowed(client(eu, NullUserAgent.nullUA), EU_MAP));	// checked as Applet
		// A right built for iPad holds only on iPad.
		AccessRights ipad = played(build(Arrays.asList("eu"), UserAgentImpl.iPad), "eu", 4);
		assertTrue(isAllowed(client(ipad, UserAgentImpl.iPad), EU_MAP));
		assertFalse(isAllowed(client(ipad, UserAgentImpl.Applet), EU_MAP));
		assertTrue(hasRightFor(ipad, UserAgentImpl.iPad, EU_MAP));
		assertFalse(hasRightFor(ipad, UserAgentImpl.iPad, US_MAP));

		// Downloadable: owned maps and the US map, never trials
		GameClient down = client(build("ch"), UserAgentImpl.Downloadable);
		assertTrue(isAllowed(down, CH_MAP));
		assertTrue(isAllowed(down, US_MAP));
		assertFalse(isAllowed(down, EU_MAP));
	}

	@Test
	void trialsCountPerVariantAndU2U3FollowU1() {
		AccessRights under = played(AccessRights.getDefaultInstance(), "U1", 3);
		AccessRights at = played(AccessRights.getDefaultInstance(), "u1", 4);
		// U2 and U3 follow the u1 trial count and the u1 right alike.
		for (String map : new String[] {U1_MAP, U2_MAP, U3_MAP}) {
			assertTrue(isAllowed(under, map), map);
			assertFalse(isAllowed(at, map), map);
			// Owning u1 grants all three maps even after 4 trial games.
			assertTrue(isAllowed(played(build("u1"), "u1", 4), map), map);
		}
		// The u1 trial count has no effect on the Asia map.
		assertTrue(isAllowed(at, AS_MAP));
		com.ralretia.game.pb.PBGame.Player p = com.ralretia.game.pb.PBGame.Player.newBuilder().setRights(at).build();
		// The PBGame.Player overload takes the agent explicitly; with the u1 trial used and no
		// right, Pocket is refused U3.
		assertFalse(isAllowed(p, UserAgentImpl.Pocket, U3_MAP));
		assertTrue(anyAllowed(p));
	}

	@Test
	void buildAndEqual() {
		AccessRights r = build("u2", "xx", "us");
		// u2 yields the U1 right, and the unknown name xx adds nothing.
		assertEquals(Arrays.asList(U1_DOWN_RIGHT, US_DOWN_RIGHT), r.getRightsList());
		assertEquals(Arrays.asList(US_GOOG_RIGHT), build(Arrays.asList("us"), UserAgentImpl.AndroidGoogle).getRightsList());
		// u3 also yields the U1 right, and order does not matter, so these are equal.
		assertTrue(equal(r, build("us", "u3")));
		// Trial counts in the extension are not compared.
		assertTrue(equal(r, played(build("us", "u1"), "eu", 1)));
		// Duplicates count: u1 twice differs from a single U1 right.
		assertFalse(equal(r, build("us", "u1", "u1")));
		assertFalse(equal(r, build("us")));
		// A null set differs from a non-null one, while two nulls are equal.
		assertFalse(equal(r, null));
		assertTrue(equal(null, null));
	}

	@Test
	void gameAccessRightsFromFeatures() throws Exception {
		// The player owns EU for iPad, U1 as downloadable and CH for the MCOS agent.
		AccessRights owned = AccessRights.newBuilder().addRights(EU_IPAD_RIGHT).addRights(U1_DOWN_RIGHT)
			.addRights(CH_MCOS_RIGHT).build();
		TTGameAccessRights ipad = TTGameAccessRights.valueOf(UserAgentImpl.iPad, owned);
		assertTrue(ipad.isEUAllowed());
		assertFalse(ipad.isU2Allowed() || ipad.isCHAllowed() || ipad.isUSAllowed());
		TTGameAccessRights applet = TTGameAccessRights.valueOf(UserAgentImpl.Applet, owned);
		// On the Applet, the U1 right opens U3 as well, but not EU or CH.
		assertTrue(applet.isAllowed(U3_MAP));
		assertFalse(applet.isEUAllowed() || applet.isCHAllowed());
		// nullUA accepts rights of any agent: EU, U1 and CH, but not US, which was never owned.
		TTGameAccessRights any = TTGameAccessRights.valueOf(NullUserAgent.nullUA, owned);
		assertTrue(any.isEUAllowed() && any.isU1Allowed() && any.isCHAllowed());
		assertFalse(any.isUSAllowed());

		// write/read keeps denied rights too; toPB lists granted ones under their 2008 names
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		applet.write(new DataOutputStream(b));
		TTGameAccessRights got = new TTGameAccessRights();
		// xx is allowed before reading; read replaces the entries, so xx is gone afterwards.
		got.allow("xx");
		got.read(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
		// Four entries come back, denied maps included.
		assertEquals(4, got.size());
		assertTrue(got.isU2Allowed() && !got.isUSAllowed() && !got.isAllowed("xx"));
		// u1, u2 and u3 granted together are listed as the single U1 right.
		assertEquals(Arrays.asList(U1_DOWN_RIGHT), got.toPB().getRightsList());
		assertEquals(new HashSet<>(Arrays.asList(EU_DOWN_RIGHT, U1_DOWN_RIGHT, CH_DOWN_RIGHT)),
			new HashSet<>(any.toPB().getRightsList()));

		assertEquals(new HashSet<>(Arrays.asList("u1", "u2", "u3")),
			new HashSet<>(TTGameAccessRights.featureToMaps("OLFT-TTOL-1910-IPAD")));
		assertEquals(Arrays.asList("ch"), TTGameAccessRights.featureToMaps("OLFT-TTOL-SWIS-POCK"));
		assertTrue(TTGameAccessRights.featureToMaps("OLFT-TTOL-ASIA-2012").isEmpty());
	}

	@Test
	void featuresBothWays() {
		// Each right has a feature name per agent; a right paired with a different agent gives
		// null, in both directions.
		assertEquals("tickettoride1910_Kindle", TTFeatures.featureForRight(U3_KNDL_RIGHT, UserAgentImpl.AndroidKindle));
		assertEquals("tickettorideAsia", TTFeatures.featureForRight(AS_DOWN_RIGHT, UserAgentImpl.Downloadable));
		assertNull(TTFeatures.featureForRight(AS_IPAD_RIGHT, UserAgentImpl.Android));
		assertEquals(EU_GOOG_RIGHT, TTFeatures.rightForFeature("tickettorideEuro_Google", UserAgentImpl.AndroidGoogle));
		assertEquals(CH_DOWN_RIGHT, TTFeatures.rightForFeature("tickettorideSwiss", UserAgentImpl.Android));
		assertNull(TTFeatures.rightForFeature("tickettorideSwiss", UserAgentImpl.AndroidKindle));
	}

}
