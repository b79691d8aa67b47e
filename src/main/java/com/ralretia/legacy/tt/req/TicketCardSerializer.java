/*
 * Writes a ticket card as its ID in a single byte, matching the readByte calls that decode
 * tickets; an IOException is logged and not rethrown.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.tt.TTTicketCard;

import java.io.DataOutput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TicketCardSerializer {

	private static final Logger log = LoggerFactory.getLogger(TicketCardSerializer.class);

	public static void write(TTTicketCard card, DataOutput r) {
		try {
			r.writeByte(card.getID());
		} catch (IOException e) {
			log.error("Exception caught",e);
		}
	}

}
