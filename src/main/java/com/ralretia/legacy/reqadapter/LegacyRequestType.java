/*
 * Ties each request kind to its legacy type number, its protobuf type number and the adapter class
 * that converts it. A static block creates one adapter instance per class and builds two lookup
 * maps, one keyed by legacy number and one by protobuf number. valueOf(Request) chooses the map
 * from the request's class, and getDecoder returns the shared adapter. The maps are kept apart
 * because the number spaces overlap: 100 is ServerYourTurnRequest's legacy number but
 * ClientAuthRequest's protobuf number.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.req.LegacyRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestAdapter;
import com.google.common.collect.ClassToInstanceMap;
import com.google.common.collect.ImmutableClassToInstanceMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum LegacyRequestType {
    TTGameStateRequest(1001, 3006, GameStateRequestAdapter.class),
    TTGameActionRequest(1002, 3005, GameActionRequestAdapter.class),
    
    TTTicketRequest(1003, 3010, TicketRequestAdapter.class),
    TTClaimedRouteRequest(1004, 3002, ClaimedRouteRequestAdapter.class),
    TTDrawnCardRequest(1005, 3004, DrawnCardRequestAdapter.class),
    TTScoreRequest(1006, 3007, ScoreRequestAdapter.class),
    TTTableRequest(1007, 3009, DrawnTableRequestAdapter.class),
    TTClaimedCityRequest(1008, 3001, ClaimedCityRequestAdapter.class),
    TTClaimedTunnelRequest(1009, 3003, ClaimedTunnelRequestAdapter.class),
    TTSecondCardRequest(1010, 3008, SecondCardRequestAdapter.class),

    //Client requests
    ClientAuthRequest(1, 100, AuthRequestAdapter.class),
    ClientTableRequest(2, 101, TableRequestAdapter.class),
    ClientDisconnectRequest(4, 103, DisconnectRequestAdapter.class),
    ClientTableListRequest(5, 104, TableListRequestAdapter.class),
    ChatRequest(7, 105, ChatRequestAdapter.class),
    ClientLurkRequest(8, 106, LurkRequestAdapter.class),
    ClientPlayerInfoRequest(9, 107, PlayerInfoRequestAdapter.class),
    ClientFindInfoRequest(10, 108, FindInfoRequestAdapter.class),
    ClientStartGameRequest(11, 109, StartGameRequestAdapter.class),
    ClientCompressedTableListRequest(12, 110, CompressedTableListRequestAdapter.class),
    ClientBuddyListRequest(13, 111, BuddyListRequestAdapter.class),
    /**
     * Shares protobuf number 111 and its adapter class with ClientBuddyListRequest. The static
     * block leaves it out of the protobuf map, so a protobuf request numbered 111 resolves to
     * ClientBuddyListRequest.
     */
    ClientIgnoreListRequest(14, 111, BuddyListRequestAdapter.class),
    ClientLobbyContentRequest(15, 216, LobbyContentRequestAdapter.class),
    ClientUserAgentRequest(16, 215, UserAgentRequestAdapter.class),
    ClientHotswapTableRequest(17, 217, HotswapTableRequestAdapter.class),
    // Server messages
    ServerYourTurnRequest(100,200, YourTurnRequestAdapter.class),
    OK(101, 201, OKRequestAdapter.class),
    ServerEndMatch(102, 202, EndMatchRequestAdapter.class),
    ServerNewPlayerRequest(103, 203, NewPlayerRequestAdapter.class),
    KickRequest(104, 218, KickRequestAdapter.class),
    ErrorRequest(500, 204, ErrorRequestAdapter.class),
    LeaveGameRequest(700, 205, LeaveGameRequestAdapter.class),
    PingRequest(777,777,PingRequestAdapter.class),
    ;
    
    private static final Logger log = LoggerFactory.getLogger(LegacyRequestType.class);
    
    private LegacyRequestType(int legacyType, int pbType, Class<? extends RequestAdapter> adapterClass)
    {
        this.legacyType = legacyType;
        this.pbType = pbType;
        // This unchecked cast lets the class serve as a key into the ClassToInstanceMap of
        // adapters.
        this.adapter = (Class<RequestAdapter>) adapterClass;
    }
    
    public RequestAdapter getDecoder()
    {
        // Returns the single instance built in the static block. ClientIgnoreListRequest gets the
        // buddy list adapter through its shared class, and a type whose adapter failed to
        // instantiate gets null.
        return gDecoderMap.getInstance(adapter);
    }
    
    public int getPBType()
    {
        return pbType;
    }
    
    public int getLegacyType()
    {
        return legacyType;
    }
    
	public static LegacyRequestType valueOf(Request r)
	{
		// Legacy requests are looked up by legacy number and all others by protobuf number, and a
		// number with no entry yields null. For example, legacy 10 gives ClientFindInfoRequest,
		// while protobuf 10 gives null.
		if (r instanceof LegacyRequest)
			return gTypeMap.get(r.getTypeNumber());
		else
			return gPBTypeMap.get(r.getTypeNumber());
	}
    
    private int legacyType;
    private int pbType;
    private Class<RequestAdapter> adapter;
    
    // Initialisation
    private static ClassToInstanceMap<RequestAdapter> gDecoderMap;
    private static Map<Integer, LegacyRequestType> gTypeMap;
    private static Map<Integer, LegacyRequestType> gPBTypeMap;
    
    /**
     * Runs after every constant is constructed, because enum constants initialise before the
     * static fields declared after them. Guava's immutable builders reject duplicate keys when
     * built, so each legacy number, protobuf number and adapter class may be put only once.
     */
    static
    {
        ImmutableMap.Builder<Integer, LegacyRequestType> typeMapBuilder = ImmutableMap.builder();
        ImmutableMap.Builder<Integer, LegacyRequestType> pbTypeMapBuilder = ImmutableMap.builder();
        ImmutableClassToInstanceMap.Builder<RequestAdapter> b = ImmutableClassToInstanceMap.builder();
        for (LegacyRequestType type : LegacyRequestType.values())
        {
        	try {
                // the ignore list shares its adapter and PB type with the buddy list
                if (type != ClientIgnoreListRequest) {
                    // newInstance needs an accessible no-argument constructor. If it throws, the
                    // catch below logs the error and this type is absent from all three maps,
                    // because the puts after it in the try are skipped.
                    b.put(type.adapter, type.adapter.newInstance());
	                pbTypeMapBuilder.put(type.pbType, type);
                }
                typeMapBuilder.put(type.legacyType, type);
        	} catch (InstantiationException e) {
        		log.error("Exception caught", e);
        	} catch (IllegalAccessException e) {
        		log.error("Exception caught", e);        		
        	}
        }
        
        gDecoderMap = b.build();
        gTypeMap = typeMapBuilder.build();
        gPBTypeMap = pbTypeMapBuilder.build();
    }
}
