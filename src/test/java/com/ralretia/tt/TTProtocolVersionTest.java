/*
 * Checks that initializing the TT protocol version sets version 7 in the shared ProtocolVersion
 * instance.
 */
package com.ralretia.tt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralretia.game.ProtocolVersion;

import org.junit.jupiter.api.Test;

class TTProtocolVersionTest {

	@Test
	void initInstallsVersionSeven() {
		TTProtocolVersion.init();
		assertEquals(7, ProtocolVersion.getInstance().getProtocolVersion());
	}
}
