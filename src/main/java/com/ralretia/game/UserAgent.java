/*
 * A marker type for a client's agent, implemented by UserAgentImpl and NullUserAgent.
 */
package com.ralretia.game;

public interface UserAgent
{
}
