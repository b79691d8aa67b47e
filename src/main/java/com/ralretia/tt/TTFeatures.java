/*
 * Converts, in both directions, between an access right and the feature string that a given client
 * user agent uses for it. A single immutable two-level table, user agent then right, holds every
 * pair. Both lookups read that table and nothing else.
 */
package com.ralretia.tt;

import static com.ralretia.tt.TTAccessRights.*;

import com.ralretia.game.UserAgentImpl;
import com.ralretia.game.pb.PBGame.AccessRights.Right;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class TTFeatures {
    /**
     * Each of the four user agents has five right/feature pairs. Android and Downloadable map the
     * same download rights to the same feature strings, while the other two agents use their own
     * rights and suffixed strings.
     */
    private static final Map<UserAgentImpl, Map<Right, String>> rightToFeature =
            ImmutableMap.<UserAgentImpl, Map<Right, String>>builder()
                    .put(UserAgentImpl.AndroidKindle, ImmutableMap.<Right, String>builder()
                            .put(US_KNDL_RIGHT, "tickettorideUSA_Kindle")
                            .put(EU_KNDL_RIGHT, "tickettorideEuro_Kindle")
                            .put(CH_KNDL_RIGHT, "tickettorideSwiss_Kindle")
                            .put(U1_KNDL_RIGHT, "tickettoride1910_Kindle")
                            .put(AS_KNDL_RIGHT, "tickettorideAsia_Kindle")
                            .build())
                    .put(UserAgentImpl.AndroidGoogle, ImmutableMap.<Right, String>builder()
                            .put(US_GOOG_RIGHT, "tickettorideUSA_Google")
                            .put(EU_GOOG_RIGHT, "tickettorideEuro_Google")
                            .put(CH_GOOG_RIGHT, "tickettorideSwiss_Google")
                            .put(U1_GOOG_RIGHT, "tickettoride1910_Google")
                            .put(AS_GOOG_RIGHT, "tickettorideAsia_Google")
                            .build())
                    .put(UserAgentImpl.Android, ImmutableMap.<Right, String>builder()
                            .put(US_DOWN_RIGHT, "tickettorideUSA")
                            .put(EU_DOWN_RIGHT, "tickettorideEuro")
                            .put(CH_DOWN_RIGHT, "tickettorideSwiss")
                            .put(U1_DOWN_RIGHT, "tickettoride1910")
                            .put(AS_DOWN_RIGHT, "tickettorideAsia")
                            .build())
                    .put(UserAgentImpl.Downloadable, ImmutableMap.<Right, String>builder()
                            .put(US_DOWN_RIGHT, "tickettorideUSA")
                            .put(EU_DOWN_RIGHT, "tickettorideEuro")
                            .put(CH_DOWN_RIGHT, "tickettorideSwiss")
                            .put(U1_DOWN_RIGHT, "tickettoride1910")
                            .put(AS_DOWN_RIGHT, "tickettorideAsia")
                            .build()
                    )
                    .build();
    
    /**
     * Returns null when the agent's table has no entry for the right.
     */
    public static String featureForRight(Right right, UserAgentImpl userAgent) {
        Map<Right, String> featureMap = rightToFeature.get(userAgent);
        return featureMap.get(right);
    }
    
    /**
     * Reverse lookup by linear scan of the agent's five entries. It returns the first right whose
     * feature equals the given string, or null when none matches.
     */
    public static Right rightForFeature(String feature, UserAgentImpl userAgent) {
        Map<Right, String> featureMap = rightToFeature.get(userAgent);
        for(Right right : featureMap.keySet()) {
            if (featureMap.get(right).equals(feature)) { return right; }
        }
        return null;
    }

}
