/*
 * A LegacyGameRequest whose whole payload is a single table ID int, so estimateSize adds four
 * bytes to the base size.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ClientHotswapTableRequest extends LegacyGameRequest {
	private int tableID;
	
	public ClientHotswapTableRequest(int tableID)
	{
		super(17);
		this.tableID = tableID;
	}
	
	public void encode()
	{
		super.encode();
		writeInt(tableID);
	}
	
	public void decode()  throws IOException
	{
		 super.decode();
		 tableID = readInt();
	}
	
	public int estimateSize() {
		int s =super.estimateSize();
		s += 4;
		return s;
	}

	public int getTableID() {
		return tableID;
	}
}
