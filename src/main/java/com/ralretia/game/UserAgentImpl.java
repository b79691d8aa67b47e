package com.ralretia.game;

public enum UserAgentImpl implements UserAgent
{
	Applet, Steam, Downloadable, iPad, Pocket, MacOSX, AndroidKindle, AndroidGoogle, Android;

	/**
	 * Downloadable clients never get trial games; every other agent does.
	 */
	public boolean hasTrialGames()
	{
		return this != Downloadable;
	}
}
