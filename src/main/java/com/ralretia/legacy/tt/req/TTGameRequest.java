/*
 * Defines the numeric request-type codes for these game messages and a base class that hands its
 * code to LegacyGameRequest; encode and decode add nothing of their own.
 */
package com.ralretia.legacy.tt.req;

@Deprecated
public class TTGameRequest extends LegacyGameRequest
{
	//Request type
	public static final int GAME_STATE = 1001;
	public static final int GAME_ACTION = 1002;
	public static final int TICKET = 1003;
	public static final int CLAIMED_ROUTE = 1004;
	public static final int DRAWN_CARD = 1005;
	public static final int SCORE = 1006;
	public static final int TABLE = 1007;
	public static final int CLAIMED_CITY = 1008;
	public static final int CLAIMED_TUNNEL = 1009;
	public static final int SECOND_CARD = 1010;

	public TTGameRequest(int req)
	{
		super(req);
	}

	/**
	 * Passes 0, which is none of the codes above.
	 */
	public TTGameRequest()
	{
		super(0);
	}

	@Override
	public void encode()
	{
		super.encode();
	}

	@Override
	public void decode()
	throws java.io.IOException
	{
		super.decode();
	}
}
