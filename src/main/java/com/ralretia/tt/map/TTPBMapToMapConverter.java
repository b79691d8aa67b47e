/*
 * Turns a protobuf map message into a sectioned text map and appends the text to an Appendable
 * supplied by the caller. The static convert method builds a converter bound to that output. It
 * then writes the global settings, one line per city, one line per route and one line per ticket,
 * each group under a bracketed header. All writing goes through the small append helpers that
 * share the single out field. Any IOException from the output passes straight to the caller,
 * leaving whatever was already appended in place.
 */
package com.ralretia.tt.map;

import com.ralretia.game.pb.TTPBMapNamespace;

import java.io.IOException;
import java.util.Iterator;

/** Class to convert a protobuf map to a text-based map
 * 
 *
 */
public class TTPBMapToMapConverter {
	
    /**
     * Sink shared by every helper; it is set once per conversion, so each converter instance
     * writes one map.
     */
    private final Appendable out;
    
    private TTPBMapToMapConverter(Appendable out) {
        this.out = out;
    }
    
    /**
     * A fresh instance per call keeps the output bound to this conversion only; pbMap must be
     * fully built before the call, because nothing is buffered or validated first.
     */
    static public void convert(TTPBMapNamespace.TTPBMap pbMap, Appendable out) throws IOException {        
        TTPBMapToMapConverter converter = new TTPBMapToMapConverter(out);
        converter.convertMap(pbMap);
    }
    
    /**
     * The four section headers are written even when the matching list or the global message is
     * empty, so an empty map still yields four header lines.
     */
    private void convertMap(TTPBMapNamespace.TTPBMap pbMap) throws IOException {
        out.append("[global]\n");
        if(pbMap.hasGlobal()) {
            convertGlobal(pbMap.getGlobal());
        }
        out.append("[city]\n");
        for(TTPBMapNamespace.TTPBMapCity city : pbMap.getCityList()) {
            convertCity(city);
        }
        out.append("[route]\n");
        for(TTPBMapNamespace.TTPBMapRoute route : pbMap.getRouteList()) {
            convertRoute(route);
        }
        out.append("[ticket]\n");
        for(TTPBMapNamespace.TTPBMapTicket ticket : pbMap.getTicketList()) {
            convertTicket(ticket);
        }
    }

    private void appendComma() throws IOException {
        out.append(',');
    }
    
    private void appendColon() throws IOException {
        out.append(':');
    }

    private void appendNewLine() throws IOException {
        out.append('\n');
    }
        
    private void appendString(String value) throws IOException {
        out.append(value);
    }
    
    /**
     * Integer.toString writes negative values with a leading minus sign, for example -3 becomes
     * "-3".
     */
    private void appendInteger(int value) throws IOException {
        out.append(Integer.toString(value));
    }

    private void appendBoolean(boolean value) throws IOException {
        out.append(value ? "true" : "false");
    }
    
    /**
     * Writes one key=value line per field present on the message, in this fixed order; unset
     * fields produce no line at all rather than an empty value.
     */
    private void convertGlobal(TTPBMapNamespace.TTPBMapGlobal pbGlobal) throws IOException {        
    	if(pbGlobal.hasVersion()) {
            appendString("version=");
    		appendInteger(pbGlobal.getVersion());
    		appendNewLine();
    	}

    	// Languages are comma-joined with no trailing comma: ["en","fr"] gives "language=en,fr".
    	if(pbGlobal.getLanguageCount() > 0) {
            appendString("language=");
    	    Iterator<String> iter = pbGlobal.getLanguageList().iterator();
    	    while(iter.hasNext()) {
    	        appendString(iter.next());
    	        if(iter.hasNext()) {
    	            appendComma();
    	        }
    	    }
    	    appendNewLine();
    	}
    	
    	if(pbGlobal.hasGuid()) {
            appendString("guid=");
    		appendString(pbGlobal.getGuid());
    		appendNewLine();
    	}

    	
    	if(pbGlobal.hasLargeboard()) {
            appendString("largeboard=");    	    
    		convertBoard(pbGlobal.getLargeboard());
    		appendNewLine();
    	}
    	
    	if(pbGlobal.hasMedboard()) {
            appendString("medboard=");
    		convertBoard(pbGlobal.getMedboard());
    		appendNewLine();
    	}
    	
    	if(pbGlobal.hasSmallboard()) {
            appendString("smallboard=");
    		convertBoard(pbGlobal.getSmallboard());
    		appendNewLine();
    	}
    	
    	if(pbGlobal.hasStations()) {
            appendString("stations=");
    		appendInteger(pbGlobal.getStations());
    		appendNewLine();
    	}
    	
    	if(pbGlobal.hasTrains()) {
            appendString("trains=");
    		appendInteger(pbGlobal.getTrains());
    		appendNewLine();
    	}

    	if(pbGlobal.hasVictory()) {
            appendString("victory=");
    		appendInteger(pbGlobal.getVictory());
    		appendNewLine();
    	}

    	if(pbGlobal.hasFerry()) {
            appendString("ferry=");
    		appendBoolean(pbGlobal.getFerry());
    		appendNewLine();
    	}

    	if(pbGlobal.hasTunnel()) {
            appendString("tunnel=");
    		appendBoolean(pbGlobal.getTunnel());
    		appendNewLine();
    	}

    	// Only the presence of the field is checked here; its value is never read, so any set
    	// value writes "tickets=long".
    	if(pbGlobal.hasLongTickets()) {
            appendString("tickets=");
    		appendString("long");
    		appendNewLine();
    	}

    	// The short value is appended only after a long one; for long 5 and short 3 this gives
    	// "ticketstart=5,3", while a short value without a long one writes nothing.
    	if(pbGlobal.hasTicketstartLong()) {
            appendString("ticketstart=");
    		appendInteger(pbGlobal.getTicketstartLong());
    		if(pbGlobal.hasTicketstartShort()) {
    			appendComma();
    			appendInteger(pbGlobal.getTicketstartShort());
    		}
    		appendNewLine();
    	}

    	if(pbGlobal.hasTicketminstart()) {
            appendString("ticketminstart=");
    		appendInteger(pbGlobal.getTicketminstart());
    		appendNewLine();
    	}

    	if(pbGlobal.hasTicketmin()) {
            appendString("ticketmin=");
    		appendInteger(pbGlobal.getTicketmin());
    		appendNewLine();
    	}

    	if(pbGlobal.hasRecyclestarttickets()) {
            appendString("recyclestarttickets=");
    		appendBoolean(pbGlobal.getRecyclestarttickets());
    		appendNewLine();
    	}

    	if(pbGlobal.hasRecycletickets()) {
            appendString("recycletickets=");
    		appendBoolean(pbGlobal.getRecycletickets());
    		appendNewLine();
    	}

    	if(pbGlobal.hasCountry()) {
            appendString("country=");
    		appendBoolean(pbGlobal.getCountry());
    		appendNewLine();
    	}

    	if(pbGlobal.hasTicketstring()) {
            appendString("ticketstring=");
    		// The enum constant name is lowercased, so the text holds the lowercase constant name
    		// rather than its number.
    		appendString(pbGlobal.getTicketstring().name().toLowerCase());
    		appendNewLine();
    	}

    	if(pbGlobal.hasDoubleroutes()) {
            appendString("doubleroutes=");
    		appendInteger(pbGlobal.getDoubleroutes());
    		appendNewLine();
    	}

    	if(pbGlobal.hasMaxplayers()) {
            appendString("maxplayers=");
    		appendInteger(pbGlobal.getMaxplayers());
    		appendNewLine();
    	}

    	if(pbGlobal.hasLococard()) {
            appendString("lococard=");
    		appendBoolean(pbGlobal.getLococard());
    		appendNewLine();
    	}

    	if(pbGlobal.hasTunnelcard()) {
            appendString("tunnelcard=");
    		appendBoolean(pbGlobal.getTunnelcard());
    		appendNewLine();
    	}

    	if(pbGlobal.hasLocodiscard()) {
            appendString("locodiscard=");
    		appendInteger(pbGlobal.getLocodiscard());
    		appendNewLine();
    	}

    	// convertDeck writes its own "deck=" key and newline, so none is added here, and the deck
    	// line falls between locodiscard and tunneldiscard.
    	if(pbGlobal.hasDeck()) {
    		convertDeck(pbGlobal.getDeck());
    	}

    	if(pbGlobal.hasTunneldiscard()) {
            appendString("tunneldiscard=");
    		appendInteger(pbGlobal.getTunneldiscard());
    		appendNewLine();
    	}

    	// Each bonus becomes name:score, and entries are comma-joined: bonuses a=15 and b=10 give
    	// "bonus=a:15,b:10".
    	if(pbGlobal.getBonusCount() > 0) {
            appendString("bonus=");
    	    Iterator<TTPBMapNamespace.TTPBMapGlobal.Bonus> iter = pbGlobal.getBonusList().iterator();
    	    while(iter.hasNext()) {
    	        TTPBMapNamespace.TTPBMapGlobal.Bonus bonus = iter.next();
    	        appendString(bonus.getName());
    	        appendColon();
    	        appendInteger(bonus.getScore());
    	        if(iter.hasNext()) {
    	            appendComma();
    	        }
    	    }
    	    appendNewLine();
    	}

    	if(pbGlobal.hasTicket()) {
            appendString("ticket=");
    		appendInteger(pbGlobal.getTicket());
    		appendNewLine();
    	}

    	if(pbGlobal.hasTrainCardImageNameSuffix()) {
            appendString("trainCardImageNameSuffix=");
    		appendString(pbGlobal.getTrainCardImageNameSuffix());
    		appendNewLine();
    	}

    	if(pbGlobal.hasBackTrainCarCardName()) {
            appendString("backTrainCarCardName=");
    		appendString(pbGlobal.getBackTrainCarCardName());
    		appendNewLine();
    	}

    	if(pbGlobal.hasBackTicketCardName()) {
            appendString("backTicketCardName=");
    		appendString(pbGlobal.getBackTicketCardName());
    		appendNewLine();
    	}
    }

    /**
     * Writes only the four numbers x,y,width,height with no key and no newline; the caller
     * supplies both, for example "largeboard=0,0,800,600".
     */
    private void convertBoard(TTPBMapNamespace.TTPBMapGlobal.Board pbBoard) throws IOException {
        appendInteger(pbBoard.getX());
        appendComma();
        appendInteger(pbBoard.getY());
        appendComma();
        appendInteger(pbBoard.getWidth());
        appendComma();
        appendInteger(pbBoard.getHeight());
    }

    /**
     * The base count comes first, then one color,quantity pair per entry: base 12 with one red
     * entry of 14 gives "deck=12,red,14".
     */
    private void convertDeck( TTPBMapNamespace.TTPBMapDeck pbDeck) throws IOException {
        appendString("deck=");
        appendInteger(pbDeck.getBase());
        for(TTPBMapNamespace.TTPBMapDeck.Quantity pbQuantity : pbDeck.getQuantityList()) {
            appendComma();
            appendString(pbQuantity.getColor());
            appendComma();
            appendInteger(pbQuantity.getQuantity());
        }
        appendNewLine();
    }
    
	/**
	 * The name is always written, and each coordinate only when set; a missing field leaves no
	 * empty slot, so later values shift left (a city with only Y set at 40 gives "name,40").
	 */
	private void convertCity( TTPBMapNamespace.TTPBMapCity pbCity) throws IOException {
        appendString(pbCity.getName());
        if(pbCity.hasX()) {
            appendComma();
            appendInteger(pbCity.getX());
        }
        if(pbCity.hasY()) {
            appendComma();
            appendInteger(pbCity.getY());
        }
        if(pbCity.hasLx()) {
            appendComma();
            appendInteger(pbCity.getLx());
        }
        if(pbCity.hasLy()) {
            appendComma();
            appendInteger(pbCity.getLy());
        }
        if(pbCity.hasMx()) {
            appendComma();
            appendInteger(pbCity.getMx());
        }
        if(pbCity.hasMy()) {
            appendComma();
            appendInteger(pbCity.getMy());
        }
        appendNewLine();
	}

	/**
	 * The four leading fields are always present: city1,city2,train count,color; an optional
	 * option field and then any position triples follow.
	 */
	private void convertRoute( TTPBMapNamespace.TTPBMapRoute pbRoute) throws IOException {
        appendString(pbRoute.getCity1());
        appendComma();
        appendString(pbRoute.getCity2());
        appendComma();
        appendInteger(pbRoute.getNbrTrain());
        appendComma();
        appendString(pbRoute.getColor());
        
        // At most one option kind is written, with tunnel checked before ferry and ferry before
        // mountain; if the options message has none of them, the line still gets a trailing empty
        // field after this comma.
        if(pbRoute.hasOptions()) {
            appendComma();
            TTPBMapNamespace.TTPBMapRoute.Options pbOptions = pbRoute.getOptions();
            if(pbOptions.hasTunnel()) {
                appendString("t");
            } else if(pbOptions.hasFerry()) {
                appendString("f");
                appendInteger(pbOptions.getFerry());
            } else if(pbOptions.getMountainCount() > 0) {
                appendString("m");
                for(Integer index : pbOptions.getMountainList()) {
                    appendColon();
                    appendInteger(index);
                }
            }
        }

        // Every position adds three values center x, center y, orientation, so a route with two
        // positions gains six trailing numbers.
        for(TTPBMapNamespace.TTPBMapRoute.Position pbPosition : pbRoute.getPositionList()) {
            appendComma();
            appendInteger(pbPosition.getCenterx());
            appendComma();
            appendInteger(pbPosition.getCentery());
            appendComma();
            appendInteger(pbPosition.getOrientation());                   
        }
        appendNewLine();
	}
	
	/**
	 * Writes city1,city2,score, then the optional lowercased type name, then one country,score
	 * pair per listed country.
	 */
	private void convertTicket( TTPBMapNamespace.TTPBMapTicket pbTicket) throws IOException {
        appendString(pbTicket.getCity1());
        appendComma();
        appendString(pbTicket.getCity2());
        appendComma();
        appendInteger(pbTicket.getScore());
	    
	    // When the type is absent, the country pairs follow the score directly, so a line can hold
	    // either form.
	    if(pbTicket.hasType()) {
	        appendComma();
	        appendString(pbTicket.getType().name().toLowerCase());
	    }
	    
	    for(TTPBMapNamespace.TTPBMapTicket.Country pbCountry : pbTicket.getCountryList()) {
	        appendComma();
	        appendString(pbCountry.getCountry());
	        appendComma();
	        appendInteger(pbCountry.getScore());
	    }
	    
	    appendNewLine();
	}

	
}
