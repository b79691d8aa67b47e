/*
 * Sends a single integer error ID after the base fields; decode reads it back and estimateSize
 * adds its 4 bytes. The no-argument constructor uses ERROR_GENERAL.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ErrorRequest extends LegacyGameRequest
{
    private int fErrorID;

    public static final int ERROR_GENERAL = 0;
    public static final int ACCESS_DENIED = 1;
    public static final int TABLE_ERROR = 2;
    public static final int BAD_KARMA = 3;
    public static final int LURK_ERROR = 4;
    public static final int SERVERFULL_ERROR = 10;

    /**
     * Any int is accepted, not only the named constants, and decode likewise keeps whatever value
     * arrives.
     */
    public ErrorRequest(int id)
    {
        super(500);
        fErrorID = id;
    }

    public ErrorRequest()
    {
        super(500);
        fErrorID = ERROR_GENERAL;
    }

    @Override
    public void encode()
    {
        super.encode();
        writeInt(fErrorID);
    }

    @Override
    public void decode() throws IOException
    {
        super.decode();
        fErrorID = readInt();
    }

    public int getErrorID()
    {
        return fErrorID;
    }

    @Override
    public int estimateSize()
    {
        return super.estimateSize()+4;
    }
}
