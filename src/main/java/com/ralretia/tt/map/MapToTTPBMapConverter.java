/*
 * Parses a line-oriented, INI-like map description into a TTPBMap protobuf message. The static
 * convert entry point builds a private instance around the stream, and convertMap reads it line by
 * line, storing each trimmed line in the shared line field that the per-section converters then
 * parse. A state machine walks the sections in one fixed order (global, city, route, ticket, ios)
 * and hands each data line to the converter for the current section. Global keys accumulate into
 * one builder attached at the end, while each city, route and ticket line becomes one repeated
 * entry.
 */
package com.ralretia.tt.map;

import com.ralretia.game.pb.TTPBMapNamespace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapToTTPBMapConverter {

    private static final Logger log = LoggerFactory.getLogger(MapToTTPBMapConverter.class);

    /**
     * Wraps the caller's stream using the platform default charset; nothing here closes it, so the
     * caller keeps ownership.
     */
    final private BufferedReader reader;
    private int linenb;
    /**
     * Current trimmed line, written by convertMap before each dispatch and read by the section
     * converters, which therefore only work when called from that loop.
     */
    private String line;

    private MapToTTPBMapConverter(InputStream inputStream) {
        reader = new BufferedReader(new InputStreamReader(inputStream));
    }

    /**
     * Each call uses a fresh instance, so parser state never carries over between conversions. An
     * IOException from the stream propagates, and a section that never appears leaves its repeated
     * fields empty.
     */
    static public TTPBMapNamespace.TTPBMap convert(InputStream inputStream) throws IOException {
        MapToTTPBMapConverter me = new MapToTTPBMapConverter(inputStream);
        TTPBMapNamespace.TTPBMap.Builder mapBuilder = TTPBMapNamespace.TTPBMap.newBuilder();
        me.convertMap(mapBuilder);
        return mapBuilder.build();
    }

    /**
     * Sections in the only order the parser accepts; each header is recognized only while in the
     * section just before it.
     */
    private enum State {
        global,
        city,
        route,
        ticket,
        ios
    }

    /**
     * Null until the [global] header is seen, so any data lines before it are skipped.
     */
    private State state;


    private void convertMap(TTPBMapNamespace.TTPBMap.Builder mapBuilder) throws IOException {
        state = null;
        linenb = 0;

        TTPBMapNamespace.TTPBMapGlobal.Builder globalBuilder = TTPBMapNamespace.TTPBMapGlobal.newBuilder();

        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with a semicolon are comments and never reach a
            // converter.
            if (line.length() == 0 || line.startsWith(";")) {
                continue;
            }

            // Header matching ignores case but is bound to order: for example, [route] met while
            // still in global is not a transition, and is passed to convertGlobal as a data line,
            // where it has no equals sign and fails.
            if (state == null && line.equalsIgnoreCase("[global]")) {
                log.debug("going to state globals");
                state = State.global;
                continue;
            }
            if (state == State.global && line.equalsIgnoreCase("[city]")) {
                log.debug("going to state city");
                state = State.city;
                continue;
            }
            if (state == State.city && line.equalsIgnoreCase("[route]")) {
                log.debug("going to state route");
                state = State.route;
                continue;
            }

            if (state == State.route && line.equalsIgnoreCase("[ticket]")) {
                log.debug("going to state ticket");
                state = State.ticket;
                continue;
            }

            if (state == State.ticket && line.equalsIgnoreCase("[ios]")) {
                log.debug("going to state ios");
                state = State.ios;
                continue;
            }

            // Lines in the ios section match no case and are dropped, as are lines before
            // [global].
            if (state != null) {
                switch (state) {
                    case global:
                        convertGlobal(globalBuilder);
                        break;
                    case city:
                        mapBuilder.addCity(convertCity());
                        break;
                    case route:
                        mapBuilder.addRoute(convertRoute());
                        break;
                    case ticket:
                        mapBuilder.addTicket(convertTicket());
                        break;
                }
            }
            linenb++;
        }
        // Attached even when no global line was read, so the result always carries a global
        // message, possibly empty.
        mapBuilder.setGlobal(globalBuilder);
    }

    /**
     * Accepts only true or false, in any letter case; anything else throws an Error, which escapes
     * handlers that catch only Exception.
     */
    static private boolean boolValue(String value) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        throw new Error("cannot parse '" + value + "' as a boolean");
    }

    static private int intValue(String str) {
        return Integer.parseInt(str);
    }

    /**
     * Constants are matched to keys by exact, case-sensitive name through valueOf.
     */
    private enum GlobalKey {
        guid, deck, largeboard, smallboard, medboard, trains, victory, ferry, tunnel, ticketstart,
        ticketminstart, ticketmin, recyclestarttickets,
        recycletickets, country, doubleroutes, maxplayers, lococard, tunnelcard, locodiscard,
        tunneldiscard, bonus, tickets, ticketstring, version, language, stations, ticket,
        trainCardImageNameSuffix, backTrainCarCardName, backTicketCardName, localPlayUsingProtobufProtocol
    }

    private void convertGlobal(TTPBMapNamespace.TTPBMapGlobal.Builder globalBuilder) {

        // Splits at the first equals sign only, so a value may itself contain one. The key is not
        // trimmed: "trains = 45" yields the key "trains " and valueOf throws
        // IllegalArgumentException. A line without an equals sign has no segs[1] and throws.
        String[] segs = line.split("=", 2);
        String keyStr = segs[0];
        String value = segs[1];
        GlobalKey key = GlobalKey.valueOf(keyStr);
        switch (key) {
            case guid:
                globalBuilder.setGuid(value);
                break;
            case deck:
                globalBuilder.setDeck(convertDeck(value));
                break;
            case largeboard:
                globalBuilder.setLargeboard(convertBoard(value));
                break;
            case smallboard:
                globalBuilder.setSmallboard(convertBoard(value));
                break;
            case medboard:
                globalBuilder.setMedboard(convertBoard(value));
                break;
            case trains:
                globalBuilder.setTrains(intValue(value));
                break;
            case victory:
                globalBuilder.setVictory(intValue(value));
                break;
            case ferry:
                globalBuilder.setFerry(boolValue(value));
                break;
            case tunnel:
                globalBuilder.setTunnel(boolValue(value));
                break;
            // The value holds two comma-separated counts; for example, ticketstart=3,1 sets long
            // to 3 and short to 1.
            case ticketstart:
                segs = value.split(",");
                globalBuilder.setTicketstartLong(intValue(segs[0]));
                globalBuilder.setTicketstartShort(intValue(segs[1]));
                break;
            case ticketminstart:
                globalBuilder.setTicketminstart(intValue(value));
                break;
            case ticketmin:
                globalBuilder.setTicketmin(intValue(value));
                break;
            case recyclestarttickets:
                globalBuilder.setRecyclestarttickets(boolValue(value));
                break;
            case recycletickets:
                globalBuilder.setRecycletickets(boolValue(value));
                break;
            case country:
                globalBuilder.setCountry(boolValue(value));
                break;
            case doubleroutes:
                globalBuilder.setDoubleroutes(intValue(value));
                break;
            case maxplayers:
                globalBuilder.setMaxplayers(intValue(value));
                break;
            case lococard:
                globalBuilder.setLococard(boolValue(value));
                break;
            case tunnelcard:
                globalBuilder.setTunnelcard(boolValue(value));
                break;
            case locodiscard:
                globalBuilder.setLocodiscard(intValue(value));
                break;
            case tunneldiscard:
                globalBuilder.setTunneldiscard(intValue(value));
                break;
            case bonus:
                // Comma list of name:score pairs; for example, bonus=A:15,B:10 adds two Bonus
                // entries. Each pair splits at its first colon, and a pair without a colon throws.
                Scanner scanner = new Scanner(value);
                scanner.useDelimiter(",");
                while (scanner.hasNext()) {
                    String bonusStr = scanner.next();
                    segs = bonusStr.split(":", 2);
                    TTPBMapNamespace.TTPBMapGlobal.Bonus.Builder  bonusBuilder = TTPBMapNamespace.TTPBMapGlobal.Bonus.newBuilder();
                    bonusBuilder.setName(segs[0]);
                    bonusBuilder.setScore(intValue(segs[1]));
                    globalBuilder.addBonus(bonusBuilder);
                }
                break;
            case tickets:
                // The value is ignored; the presence of the key alone turns long tickets on.
                globalBuilder.setLongTickets(true);
                break;
            case ticketstring:
                // Upper-cased with the English locale so the text matches enum constant names
                // regardless of the default locale; an unknown name makes valueOf throw.
                globalBuilder.setTicketstring(TTPBMapNamespace.TTPBMapGlobal.TicketString.valueOf(value.toUpperCase(Locale.ENGLISH)));
                break;
            case version:
                globalBuilder.setVersion(intValue(value));
                break;
            case language:
                scanner = new Scanner(value);
                scanner.useDelimiter(",");
                while (scanner.hasNext()) {
                    globalBuilder.addLanguage(scanner.next());
                }
                break;
            case stations:
                globalBuilder.setStations(intValue(value));
                break;
            case ticket:
                globalBuilder.setTicket(intValue(value));
                break;
            case backTicketCardName:
                globalBuilder.setBackTicketCardName(value);
                break;
            case backTrainCarCardName:
                globalBuilder.setBackTrainCarCardName(value);
                break;
            case trainCardImageNameSuffix:
                globalBuilder.setTrainCardImageNameSuffix(value);
                break;
        }
    }

    /**
     * Consumes the next token, so successive calls read successive fields; throws
     * NoSuchElementException when none remain.
     */
    static private int intValue(StringTokenizer st) {
        String value = st.nextToken();
        return Integer.parseInt(value);
    }

    static private String stringValue(StringTokenizer st) {
        return st.nextToken();
    }

    /**
     * Expects x,y,width,height, for example 0,0,800,600; extra fields are ignored and fewer fields
     * throw.
     */
    private TTPBMapNamespace.TTPBMapGlobal.Board convertBoard(String boardline) {
        TTPBMapNamespace.TTPBMapGlobal.Board.Builder builder = TTPBMapNamespace.TTPBMapGlobal.Board.newBuilder();
        String[] segs = boardline.split(",");
        builder.setX(Integer.parseInt(segs[0]));
        builder.setY(Integer.parseInt(segs[1]));
        builder.setWidth(Integer.parseInt(segs[2]));
        builder.setHeight(Integer.parseInt(segs[3]));
        return builder.build();
    }

    /**
     * Expects a base integer followed by color,quantity pairs; for example, 12,loco,14,red,12
     * gives base 12 with loco 14 and red 12. A trailing color without a quantity throws
     * ArrayIndexOutOfBoundsException.
     */
    private TTPBMapNamespace.TTPBMapDeck convertDeck(String deckline) {
        TTPBMapNamespace.TTPBMapDeck.Builder deckBuilder = TTPBMapNamespace.TTPBMapDeck.newBuilder();
        String[] segs = deckline.split(",");
        deckBuilder.setBase(Integer.parseInt(segs[0]));
        int i = 1;
        while (i < segs.length) {
            TTPBMapNamespace.TTPBMapDeck.Quantity.Builder qty = TTPBMapNamespace.TTPBMapDeck.Quantity.newBuilder();
            qty.setColor(segs[i]);
            qty.setQuantity(Integer.parseInt(segs[i + 1]));
            deckBuilder.addQuantity(qty);
            i += 2;
        }
        return deckBuilder.build();
    }

    /**
     * A name, then optional coordinate pairs in order: x,y, then lx,ly, then mx,my. Only the first
     * field of each pair is checked, so an odd count of numbers throws. StringTokenizer skips
     * empty fields, so A,,100,200 reads like A,100,200.
     */
    private TTPBMapNamespace.TTPBMapCity convertCity() {
        TTPBMapNamespace.TTPBMapCity.Builder cityBuilder = TTPBMapNamespace.TTPBMapCity.newBuilder();

        StringTokenizer st = new StringTokenizer(line, ",");
        cityBuilder.setName(st.nextToken());
        if (st.hasMoreTokens()) {
            cityBuilder.setX(intValue(st));
            cityBuilder.setY(intValue(st));
            if (st.hasMoreTokens()) {
                cityBuilder.setLx(intValue(st));
                cityBuilder.setLy(intValue(st));
                if (st.hasMoreTokens()) {
                    cityBuilder.setMx(intValue(st));
                    cityBuilder.setMy(intValue(st));
                }
            }
        }
        return cityBuilder.build();
    }


    /**
     * Expects city1,city2,trains,color, an optional option field, then triples of center x, center
     * y and orientation. For example, A,B,3,red,t,10,20,45 is a tunnel with one position.
     * A,B,2,gray,10,20,0 has no option field, because its fifth field starts with a digit.
     */
    private TTPBMapNamespace.TTPBMapRoute convertRoute() {
        TTPBMapNamespace.TTPBMapRoute.Builder routeBuilder = TTPBMapNamespace.TTPBMapRoute.newBuilder();
        // String.split drops trailing empty fields, so the line must reach a fifth field or the
        // read of segments[4] throws.
        String[] segments = line.split(",");
        routeBuilder.setCity1(segments[0]);
        routeBuilder.setCity2(segments[1]);
        routeBuilder.setNbrTrain(intValue(segments[2]));
        routeBuilder.setColor(segments[3]);
        String optionStr = segments[4];
        int positionIndex = 5;
        // A leading digit means the positions start here and the options message stays unset; an
        // empty option field has no digit and falls through to the default options.
        if (optionStr.length() > 0 && Character.isDigit(optionStr.charAt(0))) {
            positionIndex = 4;
        } else {
            if (optionStr.equals("t")) {
                routeBuilder.setOptions(TTPBMapNamespace.TTPBMapRoute.Options.newBuilder().setTunnel(true));
            } else if (optionStr.equals("f1")) {
                routeBuilder.setOptions(TTPBMapNamespace.TTPBMapRoute.Options.newBuilder().setFerry(1));
            } else if (optionStr.equals("f2")) {
                routeBuilder.setOptions(TTPBMapNamespace.TTPBMapRoute.Options.newBuilder().setFerry(2));
            } else if (optionStr.startsWith("m:")) {
                StringTokenizer st = new StringTokenizer(optionStr, ":");
                st.nextToken();
                TTPBMapNamespace.TTPBMapRoute.Options.Builder optionsBuilder = TTPBMapNamespace.TTPBMapRoute.Options.newBuilder();
                while (st.hasMoreTokens()) {
                    optionsBuilder.addMountain(intValue(st));
                }
                routeBuilder.setOptions(optionsBuilder);
            } else {
                routeBuilder.setOptions(TTPBMapNamespace.TTPBMapRoute.Options.getDefaultInstance());
            }
        }
        int idx = positionIndex;
        // Reads three fields per position; a field count past the options that is not divisible by
        // three throws on the last partial triple.
        while (idx < segments.length) {
            TTPBMapNamespace.TTPBMapRoute.Position.Builder posBuilder = TTPBMapNamespace.TTPBMapRoute.Position.newBuilder();
            posBuilder.setCenterx(intValue(segments[idx++]));
            posBuilder.setCentery(intValue(segments[idx++]));
            posBuilder.setOrientation(intValue(segments[idx++]));
            routeBuilder.addPosition(posBuilder);
        }

        return routeBuilder.build();
    }


    /**
     * Expects city1,city2,score, then either the word long or country,score pairs. For example,
     * A,B,8,X,3,Y,5 adds country X with 3 and country Y with 5; the type stays unset unless long
     * is given.
     */
    private TTPBMapNamespace.TTPBMapTicket convertTicket() {
        TTPBMapNamespace.TTPBMapTicket.Builder ticketBuilder = TTPBMapNamespace.TTPBMapTicket.newBuilder();
        String[] segments = line.split(",");
        ticketBuilder.setCity1(segments[0]);
        ticketBuilder.setCity2(segments[1]);
        ticketBuilder.setScore(intValue(segments[2]));
        if (segments.length > 3) {
            String token = segments[3];
            if ("long".equalsIgnoreCase(token)) {
                ticketBuilder.setType(TTPBMapNamespace.TTPBMapTicket.TicketType.LONG);
            } else {
                int idx = 3;
                while (idx < segments.length) {
                    TTPBMapNamespace.TTPBMapTicket.Country.Builder countryBuilder = TTPBMapNamespace.TTPBMapTicket.Country.newBuilder();
                    countryBuilder.setCountry(segments[idx++]);
                    countryBuilder.setScore(intValue(segments[idx++]));
                    ticketBuilder.addCountry(countryBuilder);
                }
            }
        }
        return ticketBuilder.build();
    }

}
