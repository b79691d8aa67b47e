/*
 * Carries one user-agent string: encode writes it after the base fields, decode reads it from the
 * same position, and estimateSize adds the string's estimate to the base size.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ClientUserAgentRequest extends LegacyGameRequest
{
    private String userAgent;

    public ClientUserAgentRequest(String userAgent)
    {
        super(16);
        this.userAgent = userAgent;
    }

    @Override
    public void encode()
    {
        super.encode();
        writeUTF(userAgent);
    }

    @Override
    public void decode() throws IOException
    {
        super.decode();
        userAgent = readUTF();
    }

    @Override
    public int estimateSize()
    {
        return super.estimateSize() + estimateSize(userAgent);
    }

    public String getUserAgent()
    {
        return userAgent;
    }
}
