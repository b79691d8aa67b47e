/*
 * Writes a route as one byte holding its ID, from either a TTRoute or a TTPB.Route, and reads that
 * byte back into a new TTRoute; the request classes call these from encode and decode.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.pb.TTPB;
import com.ralretia.tt.TTRoute;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteSerializer {

	private static final Logger log = LoggerFactory.getLogger(RouteSerializer.class);
	
	public RouteSerializer() { }
	
	public static void write(TTRoute route, DataOutput r) {
		try {
			// Only the low eight bits are written and readByte returns them signed, so an ID
			// round-trips only within -128 to 127; a write failure is logged, not thrown.
			r.writeByte(route.getID());
		} catch (IOException e) {
			log.error("Exception caught", e);
		}
	}

	public static void write(TTPB.Route route, DataOutput r) {
		try {
			r.writeByte(route.getId());
		} catch (IOException e) {
			log.error("Exception caught", e);
		}
	}

	public static TTRoute read(DataInput r) throws IOException {
		TTRoute route = new TTRoute();
		route.setID(r.readByte());
		return route;
	}
		
	public int estimateSize() {
		return 1;
	}
	
}
