/*
 * Picks the adapter for a legacy request by mapping the request to a LegacyRequestType and
 * returning that type's decoder.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.req.LegacyRequestClassifier;
import com.ralretia.req.Request;
import com.ralretia.req.RequestAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TTLegacyRequestClassifier implements LegacyRequestClassifier {
    private static final Logger log = LoggerFactory.getLogger(TTLegacyRequestClassifier.class);

    public RequestAdapter classify(Request request) {
        return LegacyRequestType.valueOf(request).getDecoder();
    }

}
