/*
 * Sends request number 11 with no fields of its own; encode, decode and estimateSize all defer to
 * LegacyGameRequest.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ClientStartGameRequest extends LegacyGameRequest
{
    public ClientStartGameRequest()
    {
        super(11);
    }

    @Override
	public void encode()
    {
        super.encode();
    }

    @Override
	public void decode() throws IOException
    {
        super.decode();
    }

    @Override
	public int estimateSize()
    {
        return super.estimateSize();
    }
}
