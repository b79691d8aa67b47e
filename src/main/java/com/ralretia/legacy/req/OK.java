/*
 * Confirms a join by carrying a request ID, a resumable-game flag, a protocol version, a maximum
 * trial-game count and an encoded copy of the joining player. encode writes these after the
 * superclass data, and decode reads them back in the same order, rebuilding the player through
 * EncodedPlayer.read.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.NullUserAgent;
import com.ralretia.game.Player;
import com.ralretia.legacy.tt.req.EncodedPlayer;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

/**
 *  Confirms a join operation.
 *
 */
@Deprecated
public class OK extends LegacyGameRequest
{
	private boolean fResumableGame;
	private int fProtocolVersion;
	private int fMaxTrialGames;
	private EncodedPlayer fMe;

	/**
	 * Leaves fMe null. encode and estimateSize both use fMe, so they need either the full
	 * constructor or an earlier decode.
	 */
	public OK(int id)
	{
		super(101);
		fID = id;
	}
	
	public OK(int id, boolean resumableGames, int protocol, int maxtrialgames, Player me)
	{
		super(101);
		fID = id;
		fResumableGame = resumableGames;
		fProtocolVersion = protocol;
		fMaxTrialGames = maxtrialgames;
		fMe = new EncodedPlayer(NullUserAgent.nullUA, me);
	}

	@Override
	public void encode()
	{
		super.encode();
		writeBoolean(fResumableGame);
		writeInt(fProtocolVersion);
		writeInt(fMaxTrialGames);
		// The EncodedPlayer writes itself last, so decode must also read the player last.
		fMe.write(this);
	}

	@Override
	public void decode() throws IOException
	{
		super.decode();
		fResumableGame = readBoolean();
		fProtocolVersion = readInt();
		fMaxTrialGames = readInt();
		fMe = EncodedPlayer.read(this);
	}
	
	public boolean getResumableGame()
	{
		return fResumableGame;
	}
	
	public int getProtocolVersion()
	{
		return fProtocolVersion;
	}

	public int getMaxTrialGames()
	{
		return fMaxTrialGames;
	}

	@Override
	public int estimateSize()
	{
		return super.estimateSize()
				+ 1 // fResumableGame
				+ 1
				+ 4
				+ 4
				+ 4
				+ 1
				+ 4
				+ fMe.estimateSize()
				;
	}
	
	public EncodedPlayer getMe()
	{
		return fMe;
	}
}
