/*
 * Carries a single timestamp as a legacy request. encode writes it as an 8-byte long after the
 * superclass data, decode reads it back, and estimateSize adds those 8 bytes.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class PingRequest extends LegacyGameRequest
{
	private long fTimestamp;
	
	public PingRequest(long timestamp)
	{
		super(777);
		fTimestamp = timestamp;
	}

	@Override
	public void encode()
	{
		super.encode();
		
		writeLong(fTimestamp);
	}

	@Override
	public void decode() throws IOException
	{
		super.decode();
		fTimestamp = readLong();
	}

	public long getTimestamp()
	{
		return fTimestamp;
	}
	
	@Override
	public int estimateSize()
	{
		return super.estimateSize()
			+ 8;
	}
}
