package com.ralretia.game;

/**
 * The agent used when none is known; it is not a UserAgentImpl.
 */
public class NullUserAgent implements UserAgent
{
	public static final UserAgent nullUA = new NullUserAgent();

	private NullUserAgent()
	{
	}
}
