package com.ralretia.req;

/**
 * Picks the adapter that converts a request.
 */
public interface LegacyRequestClassifier {
	RequestAdapter classify(Request request);
}
