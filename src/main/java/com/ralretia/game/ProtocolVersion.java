package com.ralretia.game;

public abstract class ProtocolVersion
{
	/**
	 * The shared instance, installed by a subclass (e.g. TTProtocolVersion.init()).
	 */
	protected static ProtocolVersion fInstance;

	public abstract int getProtocolVersion();

	/**
	 * Null until a subclass has installed its instance.
	 */
	public static ProtocolVersion getInstance()
	{
		return fInstance;
	}
}
