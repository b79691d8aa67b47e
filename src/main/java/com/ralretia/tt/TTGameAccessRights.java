/*
 * Tracks which map variants a player may use, based on the right names their client reports. Right
 * names map to a map code through fFeatureToRights, and map codes map to the variant that actually
 * holds the permission through fMapToVariant, so u2 and u3 share u1's permission. A new instance
 * starts with the base codes not allowed. valueOf then grants permissions, and for known client
 * agents it keeps only the names whose platform tag fits the agent.
 */
package com.ralretia.tt;

import com.ralretia.game.UserAgent;
import com.ralretia.game.UserAgentImpl;
import com.ralretia.game.pb.PBGame.AccessRights;
import com.ralretia.game.pb.PBGame.AccessRights.Right;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class TTGameAccessRights extends AbstractGameAccessRights {
    /**
     * The four right messages that getAllGameAccessRights bundles together.
     */
    private static Right US_MAP_RIGHT = Right.newBuilder().setName("OLFT-TTOL-USAM-2008").build();
    private static Right EU_MAP_RIGHT = Right.newBuilder().setName("OLFT-TTOL-EURO-2008").build();
    private static Right CH_MAP_RIGHT = Right.newBuilder().setName("OLFT-TTOL-SWIS-2008").build();
    private static Right US_1910_RIGHT = Right.newBuilder().setName("OLFT-TTOL-1910-2008").build();
    
    public static final String US_MAP = "us";
    public static final String EU_MAP = "eu";
    public static final String CH_MAP = "ch";
    public static final String U1_MAP = "u1";
    public static final String U2_MAP = "u2";
    public static final String U3_MAP = "u3";
    
    public static final String[] MAPS = {
            US_MAP,
            EU_MAP,
            CH_MAP,
            U1_MAP,
            U2_MAP,
            U3_MAP
    };
    
    /**
     * Only the four base map codes carry their own permission; u2 and u3 appear in MAPS but take
     * their permission from u1.
     */
    public static final String[] RIGHTS = {
            US_MAP,
            EU_MAP,
            CH_MAP,
            U1_MAP,
    };
    
    /**
     * Each map code is reached from several right names, one base name and one per platform tag
     * (IPAD, MCOS, POCK).
     */
    private static final Map<String, String> fFeatureToRights = new HashMap<String, String>();
    /**
     * Map code to the code whose permission it shares, used by isAllowed and featureToMaps.
     */
    private static final Map<String, String> fMapToVariant = new HashMap<String, String>();
    
    static {
        fFeatureToRights.put("OLFT-TTOL-USAM-2008", US_MAP);
        fFeatureToRights.put("OLFT-TTOL-EURO-2008", EU_MAP);
        fFeatureToRights.put("OLFT-TTOL-SWIS-2008", CH_MAP);
        fFeatureToRights.put("OLFT-TTOL-1910-2008", U1_MAP);
        fFeatureToRights.put("OLFT-TTOL-USAM-IPAD", US_MAP);
        fFeatureToRights.put("OLFT-TTOL-EURO-IPAD", EU_MAP);
        fFeatureToRights.put("OLFT-TTOL-SWIS-IPAD", CH_MAP);
        fFeatureToRights.put("OLFT-TTOL-1910-IPAD", U1_MAP);
        fFeatureToRights.put("OLFT-TTOL-USAM-MCOS", US_MAP);
        fFeatureToRights.put("OLFT-TTOL-EURO-MCOS", EU_MAP);
        fFeatureToRights.put("OLFT-TTOL-SWIS-MCOS", CH_MAP);
        fFeatureToRights.put("OLFT-TTOL-1910-MCOS", U1_MAP);
        fFeatureToRights.put("OLFT-TTOL-USAM-POCK", US_MAP);
        fFeatureToRights.put("OLFT-TTOL-EURO-POCK", EU_MAP);
        fFeatureToRights.put("OLFT-TTOL-SWIS-POCK", CH_MAP);
        fFeatureToRights.put("OLFT-TTOL-1910-POCK", U1_MAP);
        
        fMapToVariant.put(US_MAP, US_MAP);
        fMapToVariant.put(EU_MAP, EU_MAP);
        fMapToVariant.put(CH_MAP, CH_MAP);
        fMapToVariant.put(U1_MAP, U1_MAP);
        fMapToVariant.put(U2_MAP, U1_MAP);
        fMapToVariant.put(U3_MAP, U1_MAP);
    }

	/**
	 * Calls allow(code, false) for each base code, so every permission starts not granted until a
	 * right is applied.
	 */
	public TTGameAccessRights() {
		for (String map : RIGHTS) {
			allow(map, false);
		}
	}

	/**
	 * Resolves the map to its variant before the check, so asking about u3 returns u1's answer.
	 */
	@Override
	public boolean isAllowed(String map) {
	    return super.isAllowed(mapToVariant(map));
	}
	
	public static String mapToVariant(String map) {
	    return fMapToVariant.get(map);
	}
	
	public boolean isUSAllowed() {
		return isAllowed(US_MAP);
	}

	public boolean isEUAllowed() {
		return isAllowed(EU_MAP);
	}

	public boolean isCHAllowed() {
		return isAllowed(CH_MAP);
	}

	public boolean isU1Allowed() {
		return isAllowed(U1_MAP);
	}

	/**
	 * Checks u1 directly, which gives the same result as isAllowed(U2_MAP) after variant
	 * resolution.
	 */
	public boolean isU2Allowed() {
		return isAllowed(U1_MAP);
	}

	public boolean isU3Allowed() {
		return isAllowed(U1_MAP);
	}

	/**
	 * Platform tags gate each name. A name tagged IPAD, MCOS or POCK is used only for the matching
	 * agent, and that agent uses only names with its own tag, while every other agent uses only
	 * untagged names.
	 */
	public void allow(List<String> featurelist, UserAgentImpl ua) {
		for(String feature : featurelist) {
			if (feature.contains("IPAD") && !(ua == UserAgentImpl.iPad))
				continue;
			if (!feature.contains("IPAD") && (ua == UserAgentImpl.iPad))
				continue;
			if (feature.contains("MCOS") && !(ua == UserAgentImpl.MacOSX))
				continue;
			if (!feature.contains("MCOS") && (ua == UserAgentImpl.MacOSX))
				continue;
			if (feature.contains("POCK") && !(ua == UserAgentImpl.Pocket))
				continue;
			if (!feature.contains("POCK") && (ua == UserAgentImpl.Pocket))
				continue;

			// Names missing from the table give null and fall through both branches, so they grant
			// nothing.
			Object f = featureToACL(feature);
			if (f instanceof String) {
				allow((String) f, true);
			} else if (f instanceof String[]) {
				String[] list = (String[]) f;
				for (int i = 0; i < list.length; i++) {
					allow(list[i], true);
				}
			}
		}
	}

	public static String featureToACL(String feature) {
		return fFeatureToRights.get(feature);
	}

	/**
	 * Returns every map code whose variant equals the name's code; for example, the 1910 name
	 * gives u1, u2 and u3 in hash-map order. An unknown name gives an empty list.
	 */
	public static List<String> featureToMaps(String feature) {
	    List<String> allowed = Lists.newArrayList();
	    String right = fFeatureToRights.get(feature);
	    for (String map : fMapToVariant.keySet()) {
	        if (fMapToVariant.get(map) == right) {
	            allowed.add(map); 
	        }
	    }
	    return allowed;
	}
	
	public static AccessRights getAllGameAccessRights() {
	    AccessRights.Builder builder = AccessRights.newBuilder();
	    builder.addRights(US_MAP_RIGHT).addRights(EU_MAP_RIGHT).addRights(CH_MAP_RIGHT).addRights(US_1910_RIGHT);
	    return builder.build();
	}
	
	/**
	 * Agents that are not UserAgentImpl get each known right name granted directly with no
	 * platform check. Otherwise the names are collected and passed through the platform filter in
	 * allow(List, UserAgentImpl).
	 */
	public static TTGameAccessRights valueOf(UserAgent ua, AccessRights p) {
		TTGameAccessRights rights = new TTGameAccessRights();
		if (!(ua instanceof UserAgentImpl)) {
			for (Right r : p.getRightsList()) {
				if (fFeatureToRights.containsKey(r.getName())) {
					rights.allow(fFeatureToRights.get(r.getName()));
				}
			}
		} else {
			List<String> features = Lists.newArrayList(Iterables
					.transform(p.getRightsList(),
							new Function<AccessRights.Right, String>() {
								@Override
								public String apply(AccessRights.Right input) {
									return input.getName();
								}
							}));
			rights.allow(features, (UserAgentImpl) ua);
		}
		return rights;
	}
	
	/**
	 * Inverse of the feature table for the four base codes only, always returning the untagged
	 * base name. Any other key comes back unchanged.
	 */
	@Override
	protected String rightToFeature(String key) {
	    if (US_MAP.equals(key))
	        return "OLFT-TTOL-USAM-2008";
        if (EU_MAP.equals(key))
            return "OLFT-TTOL-EURO-2008";
        if (CH_MAP.equals(key))
            return "OLFT-TTOL-SWIS-2008";
        if (U1_MAP.equals(key))
            return "OLFT-TTOL-1910-2008";
	    return key;
	}

}
