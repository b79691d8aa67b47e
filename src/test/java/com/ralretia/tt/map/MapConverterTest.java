/*
 * Checks conversion between the sectioned text map format and the TTPBMap protobuf message.
 * MapToTTPBMapConverter parses text from a UTF-8 byte stream, and the result is compared with a
 * message written in protobuf text format. TTPBMapToMapConverter then writes that message back to
 * text, which is parsed again, so the two converters must agree on every field. A second test pins
 * the exception type raised by each kind of line that does not fit the format.
 */
package com.ralretia.tt.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.protobuf.TextFormat;
import com.ralretia.game.pb.TTPBMapNamespace.TTPBMap;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MapConverterTest {

	/**
	 * Wraps the string in a UTF-8 byte stream because the converter reads from an input stream,
	 * not from a string.
	 */
	static TTPBMap read(String text) throws Exception {
		return MapToTTPBMapConverter.convert(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	// Every global key once, with values that tell the fields apart
	static final String TEXT = "; a comment\nignored before the header\n  [GLOBAL]\n"
			+ "guid=g=1\nversion=15\nlanguage=en,fr\nlargeboard=1,2,3,4\nmedboard=5,6,7,8\nsmallboard=9,10,11,12\n"
			+ "stations=13\ntrains=45\nvictory=10\nferry=true\ntunnel=FALSE\ntickets=whatever\nticketstart=4,5\n"
			+ "ticketminstart=6\nticketmin=7\nrecyclestarttickets=true\nrecycletickets=false\ncountry=true\n"
			+ "ticketstring=top\ndoubleroutes=3\nmaxplayers=8\nlococard=false\ntunnelcard=true\nlocodiscard=9\n"
			+ "deck=12,loco,14,red,16\ntunneldiscard=11\nbonus=a:20,b:21\nticket=14\ntrainCardImageNameSuffix=_s\n"
			+ "backTrainCarCardName=bt\nbackTicketCardName=bk\nlocalPlayUsingProtobufProtocol=true\n\n"
			+ "[city]\nA,1,2,3,4,5,6\nB,7,8\nX\n"
			+ "[route]\nA,B,2,red,t,10,20,90\nA,X,1,blue,f2\nB,X,1,blue,f1\nB,X,3,green,m:0:2,1,1,0,2,2,0,3,3,0\n"
			+ "A,B,2,white,5,6,0\nA,X,1,green,,7,8,0\n"
			+ "[ticket]\nA,B,8\nA,B,20,long\nA,B,5,X,7,B,9\n[ios]\nanything\n";

	@Test
	void textToProtobufAndBack() throws Exception {
		// The expected message shows how the global values map. The tickets key with value
		// whatever sets long_tickets. ticketstart splits into a long count and then a short count.
		// ticketstring becomes the enum TOP. deck is a base followed by color and quantity pairs,
		// and each bonus entry splits on its colon. The localPlayUsingProtobufProtocol key and the
		// ios section leave no trace.
		TTPBMap expected = TextFormat.parse("global { guid: 'g=1' version: 15 language: ['en', 'fr']"
				+ " largeboard { x: 1 y: 2 width: 3 height: 4 } medboard { x: 5 y: 6 width: 7 height: 8 }"
				+ " smallboard { x: 9 y: 10 width: 11 height: 12 } stations: 13 trains: 45 victory: 10"
				+ " ferry: true tunnel: false long_tickets: true ticketstart_long: 4 ticketstart_short: 5"
				+ " ticketminstart: 6 ticketmin: 7 recyclestarttickets: true recycletickets: false country: true"
				+ " ticketstring: TOP doubleroutes: 3 maxplayers: 8 lococard: false tunnelcard: true locodiscard: 9"
				+ " deck { base: 12 quantity [{ color: 'loco' quantity: 14 }, { color: 'red' quantity: 16 }] }"
				+ " tunneldiscard: 11 bonus [{ name: 'a' score: 20 }, { name: 'b' score: 21 }] ticket: 14"
				+ " train_card_image_name_suffix: '_s' back_train_car_card_name: 'bt' back_ticket_card_name: 'bk' }"
				+ " city { name: 'A' x: 1 y: 2 lx: 3 ly: 4 mx: 5 my: 6 } city { name: 'B' x: 7 y: 8 } city { name: 'X' }"
				+ " route { city1: 'A' city2: 'B' nbr_train: 2 color: 'red' options { tunnel: true }"
				+ "  position { centerx: 10 centery: 20 orientation: 90 } }"
				+ " route { city1: 'A' city2: 'X' nbr_train: 1 color: 'blue' options { ferry: 2 } }"
				+ " route { city1: 'B' city2: 'X' nbr_train: 1 color: 'blue' options { ferry: 1 } }"
				+ " route { city1: 'B' city2: 'X' nbr_train: 3 color: 'green' options { mountain: [0, 2] }"
				+ "  position [{ centerx: 1 centery: 1 orientation: 0 }, { centerx: 2 centery: 2 orientation: 0 }, { centerx: 3 centery: 3 orientation: 0 }] }"
				+ " route { city1: 'A' city2: 'B' nbr_train: 2 color: 'white' position { centerx: 5 centery: 6 orientation: 0 } }"
				+ " route { city1: 'A' city2: 'X' nbr_train: 1 color: 'green' options {} position { centerx: 7 centery: 8 orientation: 0 } }"
				+ " ticket { city1: 'A' city2: 'B' score: 8 } ticket { city1: 'A' city2: 'B' score: 20 type: LONG }"
				+ " ticket { city1: 'A' city2: 'B' score: 5 country [{ country: 'X' score: 7 }, { country: 'B' score: 9 }] }",
				TTPBMap.class);
		// The leading comment line, the text before the header and the indented upper-case header
		// are all accepted. In routes, t marks a tunnel, f2 a ferry count of 2 and m:0:2 the
		// mountain indexes 0 and 2, and the trailing numbers are read three at a time as center x,
		// center y and orientation. A seven-field line such as A,B,2,white,5,6,0 gives no options,
		// while an empty fifth field gives an empty options message. In tickets, long sets type
		// LONG, and pairs after the score become countries with their scores.
		TTPBMap pb = read(TEXT);
		assertEquals(expected, pb);
		StringBuilder text = new StringBuilder();
		// Compares the reparsed text with expected rather than with TEXT, so the writer may lay
		// lines out differently as long as they parse to the same message.
		TTPBMapToMapConverter.convert(pb, text);
		assertEquals(expected, read(text.toString()));
	}

	@Test
	void malformedLinesThrow() {
		String route = "[global]\n[city]\n[route]\n";
		// Global keys match case-sensitively, so Trains is rejected, and values are not trimmed,
		// so a leading space breaks the number parse.
		assertThrows(IllegalArgumentException.class, () -> read("[global]\nTrains=4\n"));
		assertThrows(NumberFormatException.class, () -> read("[global]\ntrains= 4\n"));
		// A boolean other than true or false in any letter case raises an Error rather than an
		// exception.
		assertThrows(Error.class, () -> read("[global]\nferry=yes\n"));
		// a header out of order is a data line of the current section
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> read("[global]\n[route]\n"));
		// A deck color without its quantity, a route position with only two of its three values, a
		// four-field route and a ticket country without a score each read past the end of the
		// split line.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> read("[global]\ndeck=12,loco\n"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> read(route + "A,B,2,red,t,1,2\n"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> read(route + "A,B,2,red\n"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> read(route + "[ticket]\nA,B,8,X\n"));
	}
}
