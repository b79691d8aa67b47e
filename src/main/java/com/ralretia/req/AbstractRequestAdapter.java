package com.ralretia.req;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;

public abstract class AbstractRequestAdapter implements RequestAdapter {

	/**
	 * Reads the legacy body from its first byte.
	 */
	protected DataInput reader(LegacyRequest r) {
		return new DataInputStream(new ByteArrayInputStream(r.getBody()));
	}
}
