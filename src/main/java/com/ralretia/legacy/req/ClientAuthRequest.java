/*
 * A LegacyGameRequest for login that carries a name and a password, and optionally a nonce with
 * its HMAC. encode writes the two strings, then a flag for whether the nonce pair follows, then
 * the pair; decode reads them in the same order.
 */
package com.ralretia.legacy.req;

import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ClientAuthRequest extends LegacyGameRequest {
	private String fName;
	private String fPass;
	private String fNonce;
	private String fHMac;
	
	public ClientAuthRequest(String name, String pass)
	{
		super(1);
		fName = name;
		fPass = pass;
	}

	public ClientAuthRequest(String name, String pass, String nonce, String hmac)
	{
		super(1);
		fName = name;
		fPass = pass;
		fNonce = nonce;
		fHMac = hmac;
	}
	
	public ClientAuthRequest()
	{
		super(1);
	}
		
	public void encode()
	{
		super.encode();
		writeUTF(fName);
		writeUTF(fPass);
		// Only the nonce decides the flag; the HMAC is written alongside it whenever the nonce is
		// set.
		writeBoolean(fNonce != null);
		if (fNonce != null)
		{
			writeUTF(fNonce);
			writeUTF(fHMac);
		}
	}
	
	public void decode()  throws IOException
	{
		 super.decode();
		 fName = readUTF();
		 fPass = readUTF();
		 if (readBoolean()) {
		 fNonce = readUTF();
		 fHMac = readUTF();
		 }
	}

	public String getName() {
		return fName;
	}
	
	public String getPass() {
		return fPass;
	}
	
	public String getNonce() {
		return fNonce;
	}
	
	public String getHMac() {
		return fHMac;
	}
	
	/**
	 * Adds both strings, one flag byte, and the nonce pair only when it is present, matching
	 * encode.
	 */
	public int estimateSize() {
		int s =super.estimateSize();
		s += estimateSize(fName);
		s += estimateSize(fPass);
		s++;
		if (fNonce != null)
			s += estimateSize(fNonce)+ estimateSize(fHMac);
		return s;
	}
}
