/*
 * Supplies protocol version 7 and installs itself as the shared ProtocolVersion instance when init
 * is called.
 */
package com.ralretia.tt;

import com.ralretia.game.ProtocolVersion;

public class TTProtocolVersion extends ProtocolVersion 
{
	private static final int fVersion = 7;
	
	public int getProtocolVersion() { return fVersion; }

    public static void init()
	{ fInstance = new TTProtocolVersion(); }
}
