package com.ralretia.req;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * A legacy message: its legacy type number, its message id and its body bytes.
 */
public class LegacyRequest implements Request {

	protected int fID;
	private final int fType;
	private final byte[] fBody;

	protected LegacyRequest(int id, int type, byte[] body) {
		fID = id;
		fType = type;
		fBody = body;
	}

	public static Builder newBuilder(int legacyType) {
		return newBuilder(0, legacyType);
	}

	public static Builder newBuilder(int id, int legacyType) {
		return new Builder(id, legacyType);
	}

	public int id() {
		return fID;
	}

	@Override
	public int getTypeNumber() {
		return fType;
	}

	public byte[] getBody() {
		return fBody;
	}

	/**
	 * Writes a body; write(byte[]) writes the bytes alone.
	 */
	public static class Builder extends DataOutputStream {
		private final int fID;
		private final int fType;

		private Builder(int id, int type) {
			super(new ByteArrayOutputStream());
			fID = id;
			fType = type;
		}

		public LegacyRequest build() {
			return new LegacyRequest(fID, fType, ((ByteArrayOutputStream) out).toByteArray());
		}
	}
}
