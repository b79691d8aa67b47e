package com.ralretia.tt.map;

import com.ralretia.game.AbstractCard;
import com.ralretia.game.Card;
import com.ralretia.game.pb.TTPB;
import com.ralretia.gamelib.Rectangle;
import com.ralretia.tt.Hand;
import com.ralretia.tt.TTCity;
import com.ralretia.tt.TTPath;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.TTTicketCard;
import com.ralretia.tt.TTTrainCarCard;
import com.ralretia.util.DOWArray;
import com.ralretia.util.UIProperties;

import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One map's rules, cities, routes and tickets; it also serves as the AbstractCard.UnicityManager
 * it extends.
 */
public interface TTMap extends AbstractCard.UnicityManager {

    /**
     * Entry order fixes each colour's position in the array: "loco" sits at index 8 and "tunnel"
     * at 9.
     */
    static final String fColorName[] =
            { "purple", "white", "blue",
                    "yellow", "brown", "black",
                    "red", "green", "loco", "tunnel",
            };

    static final public int VICTORY_CONDITION              = 2;

    public TTTicketCard[] getTickets();
    public TTTicketCard[] getShortTickets();
    public TTTicketCard[] getLongTickets();

    public void initPlayerDefaults(TTPlayer player);

    public boolean      topTicketsString ();

    public boolean		hasStations ();

    public int			getNbStations ();

    public int			getMaxPlayersForMonoRoutes ();

    public int			getNbTrains ();

    public boolean   	hasFerry ();

    public boolean		hasTunnel ();

    public boolean		hasLongTickets();

    public int			getChooseMinTickets();
    public int			getDealTicketsInGame ();

    public Map<String, Integer>			    getBonusMap ();

    public int			getChooseMinTicketsAtStart();
    public int			getChooseTicketsLong ();

    public int			getChooseTicketsShort ();

    public boolean		hasRecycleStartTickets ();

    public boolean		hasRecycleTickets ();

    public Rectangle			getLargeBoard();

    public Rectangle			getSmallBoard();

    public boolean		hasMedBoard();

    public int			getMaxNbPlayers();

    public Rectangle			getBoardRectangle(int which);

    public TTCity getCityById(int cityId);
    public TTCity getCityByKey(String key);
    public int getNumberCities();

    public TTRoute		getRouteById(int routeId);

    public TTRoute		getRouteByEndPoints(TTCity p1, TTCity p2);
    /**
     * Overloads taking usedRoutes also receive already-taken routes. getAllRoutesByEndPoints
     * returns a list, where the others return one route.
     */
    public TTRoute		getRouteByEndPoints(List<TTRoute> usedRoutes, TTCity p1, TTCity p2);
    public List<TTRoute> getAllRoutesByEndPoints(List<TTRoute> usedRoutes, TTCity p1, TTCity p2);

    public TTTicketCard	getTicketById(int ticketId);


    /*
     *  Update many cities from city id
     *
     */
    List<TTCity> deserializeCities(List<Integer> cityIds);

    /*
     *  Update a city from city id
     *
     */
    TTCity deserializeCity(int cityId);

    /*
     *  Update a city
     *
     */
    TTCity deserializeCity (TTCity network);


    /*
     * Deserialize a route from its id.
     *
     */
    public TTRoute		deserializeRoute(int routeId);


    /*
     * Deserialize a route object to the matching route of this map.
     *
     */
    public TTRoute deserializeRoute (TTRoute route);

    /**
     * deserialize a Route from a PB Route in input
     * @param ttpbRoute
     * @return TTRoute deserialized to the map in parameter
     */
    TTRoute deserializeRoute(TTPB.Route ttpbRoute);

    /**
     * List and array forms turn ids into this map's route and ticket objects.
     */
    List<TTRoute> deserializeRoutes(List<Integer> aList);

    List<TTTicketCard> deserializeTickets(List<Integer> aList);

    List<TTTicketCard> deserializeTickets(int[] idList);

    TTTicketCard deserializeTicket (int uniqueID);

    /*
     * VerifyTickets returns an array of marks. A -1 value
     * indicates a broken connection. A +1 value an
     * a successful connection. A 0 value has not
     * been visited.
     */
    public int[] verifyTickets(List<TTTicketCard> tickets, List<TTRoute> routes);
    
    /**
     * Shorter overloads omit the excluded routes, the verbose flag or the caller tag. The result
     * uses the same marks.
     */
    public int[] verifyTickets(List<TTTicketCard> tickets, List<TTRoute> routes, boolean verbose);
    
    public int[] verifyTickets(List<TTTicketCard> tickets, List<TTRoute> routes, List<TTRoute> excludedRoutes);

    public int[] verifyTickets(List<TTTicketCard> tickets, List<TTRoute> routes, List<TTRoute> excludedRoutes, boolean verbose);

    /**
     *
     * @param tickets list of tickets to be validated
     * @param routes list of routes to be used for validation
     * @param excludedRoutes list of excluded routes
     * @param verbose verbose mode
     * @param who a logging indication on caller
     * @return array of marks. A -1 value indicates a broken connection. A +1 value an
     * a successful connection. A 0 value has not been visited.
     */
    public int[] verifyTickets(List<TTTicketCard> tickets, List<TTRoute> routes, List<TTRoute> excludedRoutes, boolean verbose, String who);
        

    /**
     * Single-ticket counterpart of verifyTickets, returning an int instead of an array of marks.
     */
    public int 		verifyRoutes(TTTicketCard t, List<TTRoute> routes);

    public int verifyRoutes(TTTicketCard t, List<TTRoute> routes, String who);

    public boolean 	explore(TTCity p1, TTCity p2, TTRoute r, List<TTCity> finished, List<TTRoute> routes);

    UIProperties getLocalizedNames();

    void setLocalizedNames(UIProperties udpatedPb);

    String getGUID();

    public Vector<TTRoute> getRoutes();
    public Enumeration<TTCity> getCities();

    public TTPath getLongestPath(List<TTRoute> allRoutes, TTCity dst1, TTCity dst2);
    
    /**
     * The final modifiers here do not bind implementations, since Java ignores them in interface
     * declarations.
     */
    public int pathLength(final List<TTRoute> allRoutes, final List<TTRoute> routePath);

    public boolean canPlay(TTRoute route, int userLocos, Hand handCard);

    public boolean shouldDiscard (TTTrainCarCard[] cards);

    public void buildDeck(String deckName);

    public int colorToIndex(String color);

    public boolean hasTunnelCards();

    /**
     * setUniqueID, hasUniqueID, getUniqueID and getFromUniqueID link cards and integer ids in both
     * directions.
     */
    void setUniqueID(Card card, int unique);

    boolean hasUniqueID(Card card);

    int getUniqueID(Card card);

    Card getFromUniqueID(int unique);

    /**
     * deserialize a card from a DOWArray
     * @param data data
     * @return DOWArray
     */
    DOWArray deserialize(DOWArray data);

    /**
     * return the base deck
     * @return TTTrainCarCard
     */
    TTTrainCarCard[] getBaseDeck();

}
