/*
 * Carries one player's website ID: encode writes it after the base fields, decode reads it back,
 * and estimateSize adds its 4 bytes.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.Player;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class KickRequest extends LegacyGameRequest
{
    private int fPlayerID;

    /**
     * The ID is copied here, so later changes to the player are not reflected; kicked must not be
     * null.
     */
    public KickRequest(Player kicked)
    {
        super(104);
        fPlayerID = kicked.getWebsiteID();
    }

    @Override
    public void encode()
    {
        super.encode();
        writeInt(fPlayerID);
    }

    @Override
    public void decode() throws IOException
    {
        super.decode();
        fPlayerID = readInt();
    }

    public int getPlayerID()
    {
        return fPlayerID;
    }

    @Override
    public int estimateSize()
    {
        int total = super.estimateSize();
        total += 4;
        return total;
    }
}
