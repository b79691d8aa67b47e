package com.ralretia.req;

/**
 * Builds the typed request that wraps the message of a received request.
 */
public interface RequestBuilder {
	Request makeRequest(Request proto);
}
