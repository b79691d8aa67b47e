/*
 * Game event carrying one claimed route, fixed at construction and read back through getRoute.
 */
package com.ralretia.tt.event;

import com.ralretia.tt.TTRoute;

public class RouteClaimedEvent implements TTGameEvent {

    private final TTRoute route;

    public RouteClaimedEvent(TTRoute route) {
        this.route = route;
    }

    public TTRoute getRoute() {
        return route;
    }
}
