/*
 * Public mutable fields; player frequency starts at -1.0, the dates as null.
 */
package com.ralretia.legacy.req;

@Deprecated
public class GameInfo
{
    public float fPlayerFrequency = -1.0f;
    public String fLastGameDate;
    public String fNextScheduledGameDate;
}
