/*
 * Decides whether a player may play a given game map on a given client type, and builds or
 * compares the AccessRights messages used for that decision. Each map name and UserAgentImpl pair
 * is looked up in the nested fMapToRights table to find one Right, which is checked against the
 * player's rights list. Without that Right, Downloadable clients fall back to the US map only, and
 * agents with trial games fall back to a per-variant games-played count. Static fields initialize
 * in textual order, so fMapToRights, declared last, can read every Right constant above it.
 */
package com.ralretia.tt;

import com.ralretia.game.GameClient;
import com.ralretia.game.UserAgentImpl;
import com.ralretia.game.pb.PBGame.AccessRights;
import com.ralretia.game.pb.PBGame.AccessRights.Right;
import com.ralretia.game.pb.PBGame.Player;
import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPB.TTAccessRights.GamePlayed;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TTAccessRights
{
  /**
   * Trial access holds while the stored count is below this. For example, 3 games played allows
   * another, and 4 denies it.
   */
  public static final int MAX_TRIAL_GAMES = 4;

  /**
   * One Right per map for the Applet, Steam, Downloadable and Android agents. The U2 and U3
   * constants alias U1, so a single U1 right unlocks all three maps.
   */
  public static final Right US_DOWN_RIGHT = Right.newBuilder().setName("OLFT-TTOL-USAM-2008").build();
  public static final Right EU_DOWN_RIGHT = Right.newBuilder().setName("OLFT-TTOL-EURO-2008").build();
  public static final Right CH_DOWN_RIGHT = Right.newBuilder().setName("OLFT-TTOL-SWIS-2008").build();
  public static final Right U1_DOWN_RIGHT = Right.newBuilder().setName("OLFT-TTOL-1910-2008").build();
  public static final Right U2_DOWN_RIGHT = U1_DOWN_RIGHT;
  public static final Right U3_DOWN_RIGHT = U1_DOWN_RIGHT;
  public static final Right AS_DOWN_RIGHT = Right.newBuilder().setName("OLFT-TTOL-ASIA-2012").build();

  /**
   * Each later block gives one platform its own Right per map, with the same U1/U2/U3 aliasing as
   * the block above.
   */
  public static final Right US_IPAD_RIGHT = Right.newBuilder().setName("OLFT-TTOL-USAM-IPAD").build();
  public static final Right EU_IPAD_RIGHT = Right.newBuilder().setName("OLFT-TTOL-EURO-IPAD").build();
  public static final Right CH_IPAD_RIGHT = Right.newBuilder().setName("OLFT-TTOL-SWIS-IPAD").build();
  public static final Right U1_IPAD_RIGHT = Right.newBuilder().setName("OLFT-TTOL-1910-IPAD").build();
  public static final Right U2_IPAD_RIGHT = U1_IPAD_RIGHT;
  public static final Right U3_IPAD_RIGHT = U1_IPAD_RIGHT;
  public static final Right AS_IPAD_RIGHT = Right.newBuilder().setName("OLFT-TTOL-ASIA-IPAD").build();

  public static final Right US_MCOS_RIGHT = Right.newBuilder().setName("OLFT-TTOL-USAM-MCOS").build();
  public static final Right EU_MCOS_RIGHT = Right.newBuilder().setName("OLFT-TTOL-EURO-MCOS").build();
  public static final Right CH_MCOS_RIGHT = Right.newBuilder().setName("OLFT-TTOL-SWIS-MCOS").build();
  public static final Right U1_MCOS_RIGHT = Right.newBuilder().setName("OLFT-TTOL-1910-MCOS").build();
  public static final Right U2_MCOS_RIGHT = U1_MCOS_RIGHT;
  public static final Right U3_MCOS_RIGHT = U1_MCOS_RIGHT;
  public static final Right AS_MCOS_RIGHT = Right.newBuilder().setName("OLFT-TTOL-ASIA-MCOS").build();

  public static final Right US_POCK_RIGHT = Right.newBuilder().setName("OLFT-TTOL-USAM-POCK").build();
  public static final Right EU_POCK_RIGHT = Right.newBuilder().setName("OLFT-TTOL-EURO-POCK").build();
  public static final Right CH_POCK_RIGHT = Right.newBuilder().setName("OLFT-TTOL-SWIS-POCK").build();
  public static final Right U1_POCK_RIGHT = Right.newBuilder().setName("OLFT-TTOL-1910-POCK").build();
  public static final Right U2_POCK_RIGHT = U1_POCK_RIGHT;
  public static final Right U3_POCK_RIGHT = U1_POCK_RIGHT;
  public static final Right AS_POCK_RIGHT = Right.newBuilder().setName("OLFT-TTOL-ASIA-POCK").build();

  public static final Right US_KNDL_RIGHT = Right.newBuilder().setName("OLFT-TTOL-USAM-KNDL").build();
  public static final Right EU_KNDL_RIGHT = Right.newBuilder().setName("OLFT-TTOL-EURO-KNDL").build();
  public static final Right CH_KNDL_RIGHT = Right.newBuilder().setName("OLFT-TTOL-SWIS-KNDL").build();
  public static final Right U1_KNDL_RIGHT = Right.newBuilder().setName("OLFT-TTOL-1910-KNDL").build();
  public static final Right U2_KNDL_RIGHT = U1_KNDL_RIGHT;
  public static final Right U3_KNDL_RIGHT = U1_KNDL_RIGHT;
  public static final Right AS_KNDL_RIGHT = Right.newBuilder().setName("OLFT-TTOL-ASIA-KNDL").build();

  public static final Right US_GOOG_RIGHT = Right.newBuilder().setName("OLFT-TTOL-USAM-GOOG").build();
  public static final Right EU_GOOG_RIGHT = Right.newBuilder().setName("OLFT-TTOL-EURO-GOOG").build();
  public static final Right CH_GOOG_RIGHT = Right.newBuilder().setName("OLFT-TTOL-SWIS-GOOG").build();
  public static final Right U1_GOOG_RIGHT = Right.newBuilder().setName("OLFT-TTOL-1910-GOOG").build();
  public static final Right U2_GOOG_RIGHT = U1_GOOG_RIGHT;
  public static final Right U3_GOOG_RIGHT = U1_GOOG_RIGHT;
  public static final Right AS_GOOG_RIGHT = Right.newBuilder().setName("OLFT-TTOL-ASIA-GOOG").build();

  public static final String US_MAP = "us";
  public static final String EU_MAP = "eu";
  public static final String CH_MAP = "ch";
  public static final String U1_MAP = "u1";
  public static final String U2_MAP = "u2";
  public static final String U3_MAP = "u3";
  public static final String AS_MAP = "as";
  /**
   * The anyAllowed methods scan the maps in this order and stop at the first allowed one.
   */
  public static final ImmutableList<String> MAPS = ImmutableList.of(US_MAP, EU_MAP, CH_MAP, U1_MAP, U2_MAP, U3_MAP, AS_MAP);
  /**
   * Only five names, because u2 and u3 share u1's rights and have no Right of their own.
   */
  public static final String[] RIGHTS = new String[] {US_MAP, EU_MAP, CH_MAP, U1_MAP, AS_MAP};

  /**
   * Folds u2 and u3 into u1, so all three maps share one trial-game counter in getNbGames.
   */
  private static final Map<String, String> fMapToVariant =
    new ImmutableMap.Builder<String, String>()
  	  .put(US_MAP, US_MAP)
  	  .put(EU_MAP, EU_MAP)
  	  .put(CH_MAP, CH_MAP)
  	  .put(U1_MAP, U1_MAP)
  	  .put(U2_MAP, U1_MAP)
  	  .put(U3_MAP, U1_MAP)
  	  .put(AS_MAP, AS_MAP)
  	  .build();

  /**
   * Returns null for any name not in MAPS.
   */
  public static String mapToVariant(String map)
  {
	return fMapToVariant.get(map);
  }

  /**
   * Reads the rights from the client's player.
   */
  public static boolean isAllowed(final GameClient ttClient, String mapName)
  {
     return isAllowed(ttClient.getPlayer().getAccessRights(), userAgent(ttClient), mapName);
  }

  /**
   * Any agent that is not a UserAgentImpl, including null, is treated as Applet.
   */
  private static UserAgentImpl userAgent(final GameClient ttClient) {
	return ttClient.getUserAgent() instanceof UserAgentImpl ? (UserAgentImpl) ttClient.getUserAgent() : UserAgentImpl.Applet;
  }

  /**
   * True as soon as one of the seven maps passes isAllowed for this client.
   */
  public static boolean anyAllowed(final GameClient ttClient) {
    
	return Iterables.any(MAPS, new Predicate<String>()
	{

	  @Override
	  public boolean apply(String input)
	  {
	    return TTAccessRights.isAllowed(ttClient, input);
	  }
	});
	
  }

  /**
   * Reads player.getRights(), not the getAccessRights() used by the GameClient overload.
   */
  public static boolean isAllowed(Player player, UserAgentImpl ua, String mapName) {
	return isAllowed(player.getRights(), ua, mapName);
}

  /**
   * Assumes the Applet agent.
   */
  public static boolean anyAllowed(final Player player) {
	return anyAllowed(player, UserAgentImpl.Applet);
  }
  
  public static boolean anyAllowed(final Player player, final UserAgentImpl agent)
  {
	return Iterables.any(MAPS, new Predicate<String>()
	{

	  @Override
	  public boolean apply(String input)
	  {
	    return TTAccessRights.isAllowed(player, agent, input);
	  }
	});

  }

  /**
   * Assumes the Applet agent.
   */
  public static boolean isAllowed(AccessRights rights, String mapName) {
	return isAllowed(rights, UserAgentImpl.Applet, mapName);
  }

  /**
   * Tries three checks in order: an owned Right for this map and agent, then the Downloadable
   * US-only rule, then the trial-game allowance.
   */
  public static boolean isAllowed(AccessRights rights, UserAgentImpl ua, String mapName)
  {
	Map<UserAgentImpl, Right> uaMap = fMapToRights.get(mapName);
	// For an unknown map name, the default Right instance is used, and it matches only if the
	// rights list holds a default Right.
	Right right = uaMap != null ? uaMap.get(ua) : Right.getDefaultInstance();
	// Agents missing from the map's table fall back to the Applet Right for that map.
	right = right == null ? uaMap.get(UserAgentImpl.Applet) : right;

    if (rights.getRightsList().contains(right))
    	return true;

    // Downloadable clients never reach the trial check. Without the Right, for example, "eu" is
    // false and "us" is true.
    if (ua.equals(UserAgentImpl.Downloadable)) {
    	// players without rights can only play on US
    	return mapName.equals(US_MAP);
    }
    
    // Trial access needs both an agent that offers trial games and a count below MAX_TRIAL_GAMES
    // for the map's variant.
    return (ua.hasTrialGames() && getNbGames(rights, mapName) < MAX_TRIAL_GAMES);

  }

  /**
   * Exact membership test on the rights list, using Right equality.
   */
  public static boolean hasRight(final AccessRights rights, final Right right) {
	return rights.getRightsList().contains(right);
  }

  /**
   * Uses the same Right lookup as isAllowed, but ignores the Downloadable and trial fallbacks, so
   * only an owned Right counts.
   */
  public static boolean hasRightFor(AccessRights rights, UserAgentImpl ua, String mapName) {
	Map<UserAgentImpl, Right> uaMap = fMapToRights.get(mapName);
	Right right = uaMap != null ? uaMap.get(ua) : Right.getDefaultInstance();
	right = right == null ? uaMap.get(UserAgentImpl.Applet) : right;
    return rights.getRightsList().contains(right);
  }

  /**
   * Returns the games-played count stored in the ttRights extension for the map's variant, or 0
   * when there is no extension or no matching entry.
   */
  private static int getNbGames(AccessRights rights, String map) {
	if (rights.hasExtension(TTPB.ttRights)) {
	  // Maps u2 and u3 to u1. An unknown name becomes null, equalsIgnoreCase(null) is false, and
	  // the method ends at 0.
	  map = fMapToVariant.get(map);
	  TTPB.TTAccessRights games = rights.getExtension(TTPB.ttRights);
	  for (GamePlayed gp : games.getGamePlayedList()) {
	    // The variant match ignores case.
	    if (gp.getVariant().equalsIgnoreCase(map)) {
	      return gp.getNbGames();
	    }
	  }
	}
	return 0;
  }

  /**
   * Builds for the Applet agent.
   */
  public static AccessRights build(String...maps) {
	return build(Arrays.asList(maps));
  }
	
  public static AccessRights build(Iterable<String> maps) {
    return build(maps, UserAgentImpl.Applet);
  }

  /**
   * Adds one Right per known map name, in iteration order.
   */
  public static AccessRights build(Iterable<String> maps, UserAgentImpl ua) {
	AccessRights.Builder rights = AccessRights.newBuilder();

	for (String map : maps) {
		Map<UserAgentImpl, Right> uaMap = fMapToRights.get(map);
		// Unknown names are skipped. Duplicates are not removed, so "u1" and "u2" add the same
		// Right twice.
		if (uaMap != null)
			rights.addRights(uaMap.get(ua));
	}
	
	return rights.build();
	
  }
  
  /**
   * Adds the seven download-type constants. The three U aliases are one Right, so the result holds
   * it three times.
   */
  public static AccessRights getAllGameAccessRights() {
	AccessRights.Builder rights = AccessRights.newBuilder();
	rights.addRights(US_DOWN_RIGHT);
	rights.addRights(EU_DOWN_RIGHT);
	rights.addRights(CH_DOWN_RIGHT);
	rights.addRights(U1_DOWN_RIGHT);
	rights.addRights(U2_DOWN_RIGHT);
	rights.addRights(U3_DOWN_RIGHT);
	rights.addRights(AS_DOWN_RIGHT);
	return rights.build();
  }


  // Expanded, unmodifiable map mapping (map-name x user-agent) onto a game access Right
  private static final Map<String, Map<UserAgentImpl, Right>> fMapToRights =
    new ImmutableMap.Builder<String, Map<UserAgentImpl, Right>>()
  	  .put(US_MAP, new ImmutableMap.Builder<UserAgentImpl, Right>()
  		    .put(UserAgentImpl.Applet, US_DOWN_RIGHT)
  		    .put(UserAgentImpl.Steam, US_DOWN_RIGHT)
  		    .put(UserAgentImpl.Downloadable, US_DOWN_RIGHT)
  		    .put(UserAgentImpl.iPad, US_IPAD_RIGHT)
  		    .put(UserAgentImpl.Pocket, US_POCK_RIGHT)
  		    .put(UserAgentImpl.MacOSX, US_MCOS_RIGHT)
  		    .put(UserAgentImpl.AndroidKindle, US_KNDL_RIGHT)
  		    .put(UserAgentImpl.AndroidGoogle, US_GOOG_RIGHT)
  		    .put(UserAgentImpl.Android, US_DOWN_RIGHT)
  		    .build())
  	  .put(EU_MAP, new ImmutableMap.Builder<UserAgentImpl, Right>()
  		    .put(UserAgentImpl.Applet, EU_DOWN_RIGHT)
  		    .put(UserAgentImpl.Steam, EU_DOWN_RIGHT)
  		    .put(UserAgentImpl.Downloadable, EU_DOWN_RIGHT)
  		    .put(UserAgentImpl.iPad, EU_IPAD_RIGHT)
  		    .put(UserAgentImpl.Pocket, EU_POCK_RIGHT)
  		    .put(UserAgentImpl.MacOSX, EU_MCOS_RIGHT)
  		    .put(UserAgentImpl.AndroidKindle, EU_KNDL_RIGHT)
  		    .put(UserAgentImpl.AndroidGoogle, EU_GOOG_RIGHT)
  		    .put(UserAgentImpl.Android, EU_DOWN_RIGHT)
  		    .build())
  	  .put(CH_MAP, new ImmutableMap.Builder<UserAgentImpl, Right>()
  		    .put(UserAgentImpl.Applet, CH_DOWN_RIGHT)
  		    .put(UserAgentImpl.Steam, CH_DOWN_RIGHT)
  		    .put(UserAgentImpl.Downloadable, CH_DOWN_RIGHT)
  		    .put(UserAgentImpl.iPad, CH_IPAD_RIGHT)
  		    .put(UserAgentImpl.Pocket, CH_POCK_RIGHT)
  		    .put(UserAgentImpl.MacOSX, CH_MCOS_RIGHT)
  		    .put(UserAgentImpl.AndroidKindle, CH_KNDL_RIGHT)
  		    .put(UserAgentImpl.AndroidGoogle, CH_GOOG_RIGHT)
  		    .put(UserAgentImpl.Android, CH_DOWN_RIGHT)
  		    .build())
  	  .put(U1_MAP, new ImmutableMap.Builder<UserAgentImpl, Right>()
  		    .put(UserAgentImpl.Applet, U1_DOWN_RIGHT)
  		    .put(UserAgentImpl.Steam, U1_DOWN_RIGHT)
  		    .put(UserAgentImpl.Downloadable, U1_DOWN_RIGHT)
  		    .put(UserAgentImpl.iPad, U1_IPAD_RIGHT)
  		    .put(UserAgentImpl.Pocket, U1_POCK_RIGHT)
  		    .put(UserAgentImpl.MacOSX, U1_MCOS_RIGHT)
  		    .put(UserAgentImpl.AndroidKindle, U1_KNDL_RIGHT)
  		    .put(UserAgentImpl.AndroidGoogle, U1_GOOG_RIGHT)
  		    .put(UserAgentImpl.Android, U1_DOWN_RIGHT)
  		    .build())
  	  .put(U2_MAP, new ImmutableMap.Builder<UserAgentImpl, Right>()
  		    .put(UserAgentImpl.Applet, U2_DOWN_RIGHT)
  		    .put(UserAgentImpl.Steam, U2_DOWN_RIGHT)
  	  	    .put(UserAgentImpl.Downloadable, U2_DOWN_RIGHT)
  		    .put(UserAgentImpl.iPad, U2_IPAD_RIGHT)
  		    .put(UserAgentImpl.Pocket, U2_POCK_RIGHT)
  		    .put(UserAgentImpl.MacOSX, U2_MCOS_RIGHT)
  		    .put(UserAgentImpl.AndroidKindle, U2_KNDL_RIGHT)
  		    .put(UserAgentImpl.AndroidGoogle, U2_GOOG_RIGHT)
  		    .put(UserAgentImpl.Android, U2_DOWN_RIGHT)
  		    .build())
  	  .put(U3_MAP, new ImmutableMap.Builder<UserAgentImpl, Right>()
  		    .put(UserAgentImpl.Applet, U3_DOWN_RIGHT)
  		    .put(UserAgentImpl.Steam, U3_DOWN_RIGHT)
  	  	    .put(UserAgentImpl.Downloadable, U3_DOWN_RIGHT)
  		    .put(UserAgentImpl.iPad, U3_IPAD_RIGHT)
  		    .put(UserAgentImpl.Pocket, U3_POCK_RIGHT)
  		    .put(UserAgentImpl.MacOSX, U3_MCOS_RIGHT)
  		    .put(UserAgentImpl.AndroidKindle, U3_KNDL_RIGHT)
  		    .put(UserAgentImpl.AndroidGoogle, U3_GOOG_RIGHT)
  		    .put(UserAgentImpl.Android, U3_DOWN_RIGHT)
  		    .build())
  	  .put(AS_MAP, new ImmutableMap.Builder<UserAgentImpl, Right>()
		    .put(UserAgentImpl.Applet, AS_DOWN_RIGHT)
		    .put(UserAgentImpl.Steam, AS_DOWN_RIGHT)
	  	    .put(UserAgentImpl.Downloadable, AS_DOWN_RIGHT)
		    .put(UserAgentImpl.iPad, AS_IPAD_RIGHT)
		    .put(UserAgentImpl.Pocket, AS_POCK_RIGHT)
		    .put(UserAgentImpl.MacOSX, AS_MCOS_RIGHT)
		    .put(UserAgentImpl.AndroidKindle, AS_KNDL_RIGHT)
		    .put(UserAgentImpl.AndroidGoogle, AS_GOOG_RIGHT)
		    .put(UserAgentImpl.Android, AS_DOWN_RIGHT)
		    .build())
	  .build();

  /**
   * Two nulls are equal, and exactly one null is unequal.
   */
  public static boolean equal(final AccessRights first,
		final AccessRights second)
	{
    if ((first == null) && (second == null)) return true;
    if ((first == null) && (second != null)) return false;
    if ((second == null) && (first != null)) return false;
    
    // A fast path for messages that are already equal, extension data included.
    if (first.equals(second))
      return true;
    
    // Orders the rights by name only, so the comparison below ignores the order of the rights
    // list.
    Comparator<Right> comparator = new Comparator<Right>()
	{
  
      @Override
      public int compare(Right o1, Right o2)
      {
        return (o1.getName().compareTo(o2.getName()));
      }
    };
    
    // Sorts copies, so the callers' messages are left unchanged.
    List<Right> sortedFirst = Lists.newArrayList(first.getRightsList());
    Collections.sort(sortedFirst, comparator);
    List<Right> sortedSecond = Lists.newArrayList(second.getRightsList());
    Collections.sort(sortedSecond, comparator);
    
    // Element-wise equality on the sorted lists. Duplicate counts still matter, so [US, EU] equals
    // [EU, US], but [US, US] does not equal [US].
    return sortedFirst.equals(sortedSecond);
	
	}

}
