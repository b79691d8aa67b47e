package com.ralretia.legacy.tt.req;

import com.ralretia.req.LegacyRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Base of the legacy requests: encode() writes the body into this request, decode() reads it back
 * from its first byte. A body received from an adapter is given with setBody() before decode().
 */
@Deprecated
public class LegacyGameRequest extends LegacyRequest implements DataInput, DataOutput
{
	private final ByteArrayOutputStream fBuffer = new ByteArrayOutputStream();
	private final DataOutputStream fWriter = new DataOutputStream(fBuffer);
	private DataInputStream fReader;

	public LegacyGameRequest(int type)
	{
		super(0, type, null);
	}

	/** Starts a new body. */
	public void encode()
	{
		fBuffer.reset();
	}

	/** Reads the body from its first byte. */
	public void decode() throws IOException
	{
		fReader = new DataInputStream(new ByteArrayInputStream(getBody()));
	}

	@Override
	public byte[] getBody()
	{
		return fBuffer.toByteArray();
	}

	public void setBody(byte[] body)
	{
		fBuffer.reset();
		fBuffer.write(body, 0, body.length);
	}

	/** The size of the body that encode() writes. */
	public int estimateSize()
	{
		return 0;
	}

	/** The number of bytes that writeUTF writes for s. */
	public static int estimateSize(String s)
	{
		int size = 2;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			size += (c >= 0x0001 && c <= 0x007F) ? 1 : (c <= 0x07FF ? 2 : 3);
		}
		return size;
	}

	/** Reads a block written by write(byte[]): an int length, then the bytes. */
	public byte[] readBytes() throws IOException
	{
		byte[] b = new byte[readInt()];
		readFully(b);
		return b;
	}

	// DataOutput: the buffer is in memory, so no write fails.

	private interface Write
	{
		void run() throws IOException;
	}

	private void put(Write w)
	{
		try
		{
			w.run();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void write(int b) { put(() -> fWriter.write(b)); }

	/** Writes an int length, then the bytes. */
	public void write(byte[] b) { writeInt(b.length); write(b, 0, b.length); }

	public void write(byte[] b, int off, int len) { put(() -> fWriter.write(b, off, len)); }

	public void writeBoolean(boolean v) { put(() -> fWriter.writeBoolean(v)); }

	public void writeByte(int v) { put(() -> fWriter.writeByte(v)); }

	public void writeShort(int v) { put(() -> fWriter.writeShort(v)); }

	public void writeChar(int v) { put(() -> fWriter.writeChar(v)); }

	public void writeInt(int v) { put(() -> fWriter.writeInt(v)); }

	public void writeLong(long v) { put(() -> fWriter.writeLong(v)); }

	public void writeFloat(float v) { put(() -> fWriter.writeFloat(v)); }

	public void writeDouble(double v) { put(() -> fWriter.writeDouble(v)); }

	public void writeBytes(String s) { put(() -> fWriter.writeBytes(s)); }

	public void writeChars(String s) { put(() -> fWriter.writeChars(s)); }

	public void writeUTF(String s) { put(() -> fWriter.writeUTF(s)); }

	// DataInput, over the body given to decode()

	public void readFully(byte[] b) throws IOException { fReader.readFully(b); }

	public void readFully(byte[] b, int off, int len) throws IOException { fReader.readFully(b, off, len); }

	public int skipBytes(int n) throws IOException { return fReader.skipBytes(n); }

	public boolean readBoolean() throws IOException { return fReader.readBoolean(); }

	public byte readByte() throws IOException { return fReader.readByte(); }

	public int readUnsignedByte() throws IOException { return fReader.readUnsignedByte(); }

	public short readShort() throws IOException { return fReader.readShort(); }

	public int readUnsignedShort() throws IOException { return fReader.readUnsignedShort(); }

	public char readChar() throws IOException { return fReader.readChar(); }

	public int readInt() throws IOException { return fReader.readInt(); }

	public long readLong() throws IOException { return fReader.readLong(); }

	public float readFloat() throws IOException { return fReader.readFloat(); }

	public double readDouble() throws IOException { return fReader.readDouble(); }

	@Deprecated
	public String readLine() throws IOException { return fReader.readLine(); }

	public String readUTF() throws IOException { return fReader.readUTF(); }
}
