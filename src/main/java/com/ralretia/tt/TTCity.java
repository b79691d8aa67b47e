/*
 * Holds one board city: its key, a lazily resolved display name, three board positions and the
 * routes that touch it. A city is filled in either from a protobuf map record by readPBCity or
 * from a comma-separated line by parse. Either way, a city given no coordinates becomes a country.
 * The route helpers filter the city's own route list against a caller-supplied subset of routes,
 * and for a country only the incoming route counts.
 */
package com.ralretia.tt;

import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBMapNamespace;
import com.ralretia.gamelib.Point;
import com.ralretia.tt.map.TTMap;
import com.ralretia.util.UIProperties;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

public class TTCity implements Comparable<TTCity> {
    private static final boolean DEBUG = false;

    private TTMap fMap;
    private String fKey;
    private String fLocalizedName;
    // The city location on the small map
    private Point fLocation = new Point(0, 0);
    // The city location on the medium map
    private Point fMedLocation = new Point(0, 0);
    /**
     * Low-board position. Both loaders write the same lx/ly values here and into fMedLocation, so
     * the two positions only differ when separate medium coordinates are read.
     */
    private Point fLowLocation = new Point(0, 0);
    private List<TTRoute> fRoutes = Lists.newArrayList();
    /**
     * Set when the input gives a name but no x coordinate; it limits which routes routes(from,
     * incoming) will follow through this city.
     */
    private boolean fCountry;
    private int fID;

    public TTCity() {

    }

    public TTCity(TTMap map) {
        fMap = map;
    }

    /**
     * Each field is copied only when present, so missing fields keep their earlier values. lx/ly
     * go to both low and medium positions first, and mx/my then overwrite just the medium one, so
     * the order of these blocks matters.
     */
    public void readPBCity(TTPBMapNamespace.TTPBMapCity pbCity) {
        if (pbCity.hasName())
            fKey = pbCity.getName();
        if (pbCity.hasX())
            fLocation.x = pbCity.getX();
        if (pbCity.hasY())
            fLocation.y = pbCity.getY();

        if (pbCity.hasLx())
            fMedLocation.x = fLowLocation.x = pbCity.getLx();
        if (pbCity.hasLy())
            fMedLocation.y = fLowLocation.y = pbCity.getLy();

        if (pbCity.hasMx())
            fMedLocation.x = pbCity.getMx();
        if (pbCity.hasMy())
            fMedLocation.y = pbCity.getMy();
        
        if (!pbCity.hasX())
            fCountry = true;
    }

    /**
     * Reads "key[,x,y[,lx,ly[,mx,my]]]". For example, "K,10,20,3,4" on a map without a medium
     * board gives location (10,20), with low and medium both (3,4). Any missing or non-numeric
     * token makes it return false, but fields assigned before the failure keep their new values.
     */
    public boolean parse(String line) {
        try {
            StringTokenizer tokenizer = new StringTokenizer(line, ",");
            fKey = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens()) {
                fLocation.x = Integer.parseInt(tokenizer.nextToken());
                fLocation.y = Integer.parseInt(tokenizer.nextToken());
                if (tokenizer.hasMoreTokens()) {
                    fMedLocation.x = fLowLocation.x = Integer.parseInt(tokenizer.nextToken());
                    fMedLocation.y = fLowLocation.y = Integer.parseInt(tokenizer.nextToken());
                    // On a map with a medium board, mx and my are required. If they are missing,
                    // nextToken throws, the catch turns that into false, and the low and medium
                    // positions already hold lx/ly.
                    if (fMap.hasMedBoard()) {
                        fMedLocation.x = Integer.parseInt(tokenizer.nextToken());
                        fMedLocation.y = Integer.parseInt(tokenizer.nextToken());
                    }
                }
            }
            else {
                fCountry = true;
            }
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Synchronized so the cached name is resolved once. It looks the key up in the map's localized
     * names and falls back to the raw key when there is no table or no entry.
     */
    public synchronized String getName() {
        if (fLocalizedName == null) {
            UIProperties names = fMap.getLocalizedNames();
            if (names != null) {
                fLocalizedName = names.getProperty(fKey);
            }
            if (fLocalizedName == null) {
                fLocalizedName = fKey;
            }
        }
        return fLocalizedName;
    }

    public boolean isCountry() {
        return fCountry;
    }

    public Point getLocation() {
        return fLocation;
    }

    public Point getLowLocation() {
        return fLowLocation;
    }

    public Point getMedLocation() {
        return fMedLocation;
    }

    /**
     * Board type 0 selects the full location, 1 selects low and 2 selects medium; any other value
     * falls back to the low location.
     */
    public Point getCurrentLocation(int type) {
        switch (type) {
        case 0:
            return getLocation();
        case 1:
            return getLowLocation();
        case 2:
            return getMedLocation();
        }
        return getLowLocation();
    }

    public String toString() {
        return fKey;
    }

    public int getID() {
        return fID;
    }

    public void setID(int id) {
        fID = id;
    }

    public String key() {
        return fKey;
    }

    public void addRoute(TTRoute r) {
        fRoutes.add(r);
    }

    public Enumeration<TTRoute> routes() {
        return Collections.enumeration(fRoutes);
    }

    public int nbRoutes() {
        return fRoutes.size();
    }

    /**
     * Returns, in this city's route order, the routes that are also in from. For a country with a
     * non-null incoming route, only that route can pass, so a path cannot go in by one route and
     * out by another.
     */
    public List<TTRoute> routes(List<TTRoute> from, TTRoute incoming) {
        List<TTRoute> out = Lists.newArrayList();
        Enumeration<TTRoute> e = routes();
        while (e.hasMoreElements()) {
            TTRoute route = e.nextElement();
            // Skips a route only when the city is a country and the route is neither the incoming
            // route nor allowed by a null incoming route; non-country cities never skip here.
            if (fCountry && ((fCountry && (incoming == route || incoming == null)) == false))
                continue;
            if (from.contains(route))
                out.add(route);
        }
        return out;
    }
    
    public List<TTRoute> routes(List<TTRoute> from) {
        return routes(from, null);
    }

    /**
     * Counts this city's routes that appear in from, without the country rule that routes(from,
     * incoming) applies.
     */
    public int nbRoutes(List<TTRoute> from) {
        if (fRoutes.size() == 0)
            return 0;
        int nb = 0;
        for (TTRoute route : fRoutes) {
            if (from.contains(route))
                nb ++;
        }
        return nb;
    }

    /**
     * True when every route of this city that is in from is also on the marked stack; a city with
     * no routes in from gives true.
     */
    public boolean areAllTracksMarked(Stack<TTRoute> markedTracks, List<TTRoute> from) {
        for (int i = 0; i < fRoutes.size(); i++) {
            TTRoute route = fRoutes.get(i);
            if (from.contains(route)) {
                if (!markedTracks.contains(route))
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Only the id is serialized; the name, positions and routes are not part of this message.
     */
    public TTPB.City toPB() {
        TTPB.City.Builder b = TTPB.City.newBuilder();
        b.setId(getID());
        return b.build();
    }

    /**
     * Orders cities by ascending id.
     */
    @Override
    public int compareTo(TTCity o) {
        return getID() - o.getID();
    }
}
