package com.ralretia.req;

/**
 * A request of either protocol. The type number is the legacy type for a legacy request and the
 * protobuf type (the number of the extension its message carries) for a protobuf request.
 */
public interface Request {
	int getTypeNumber();
}
