package com.ralretia.req;

import java.io.IOException;

/**
 * Converts one kind of request between its legacy and its protobuf form.
 */
public interface RequestAdapter {
	ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException;

	LegacyRequest toLegacyRequest(ProtobufRequest r) throws IOException;
}
