/*
 * Models a destination ticket that links two city keys with a score. It is read from a protocol
 * buffer or a comma-separated line, and postRead then resolves the keys to TTCity through the map.
 * Multi-destination tickets also fill parallel arrays of destination cities and scores, with the
 * second city at the base score first, and record the lowest score, the highest score and the
 * index of the highest. fMaxPoints stays -1 for simple tickets, so getPoints and getMaxPoints fall
 * back to fPoints. BACKCARD stands for a face-down ticket, with id -1 and no map.
 */
package com.ralretia.tt;

import com.ralretia.game.pb.TTPBMapNamespace;
import com.ralretia.tt.map.TTMap;
import com.ralretia.util.Log;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.StringTokenizer;

public class TTTicketCard {

	public static final TTTicketCard BACKCARD = new TTTicketCard(null);

	static  {
		// The id -1 marks the card back.
		BACKCARD.setID(-1);
	}

	private TTMap fMap;
	private String fKey1, fKey2;		// Cities' keys
	private TTCity fCity1, fCity2;		// The two cities that this path connects
	private TTCity fDestinations[];
	private int fScores[];
	private int fPoints;
	private int fMinPoints, fMaxPoints;
	private int fMaxPointsDestination;
	private int fID;
	private boolean fLong;
	private boolean fMultiDestination;

	public TTTicketCard(TTMap map)
	{ fMap = map; }


	public void readPBTicket(TTPBMapNamespace.TTPBMapTicket pbTicket)
	{
		// The -1 sentinel is reset on each read, so only postReadDestinations can raise it above
		// the base score.
		fMaxPoints = -1;
		if(pbTicket.hasCity1()) {
			fKey1 = pbTicket.getCity1();
		}
		if(pbTicket.hasCity2()) {
			fKey2 = pbTicket.getCity2();
		}
		if(pbTicket.hasScore()) {
			fMinPoints = fPoints = pbTicket.getScore();
		}
		if(pbTicket.hasType()) {
			TTPBMapNamespace.TTPBMapTicket.TicketType type = pbTicket.getType();
			fLong = type == TTPBMapNamespace.TTPBMapTicket.TicketType.LONG;
		}
		
		if(pbTicket.getCountryCount() > 0) {
			fMultiDestination = true;
			List<String> destinations = Lists.newArrayList();
			List<Integer> scores = Lists.newArrayList();
			// The base destination comes first, so index 0 of fDestinations is always fKey2 at the
			// base score.
			destinations.add(fKey2);
			scores.add(fPoints);
			for (TTPBMapNamespace.TTPBMapTicket.Country pbCountry : pbTicket.getCountryList()) {
				destinations.add(pbCountry.getCountry());
				scores.add(pbCountry.getScore());
			}

			postReadDestinations(destinations, scores);
		}

		postRead();
	}
	
	
	/**
	 * Accepts "k1,k2,score", "k1,k2,score,long" or "k1,k2,score,dest,score,dest,score...", e.g.
	 * "A,B,10,C,12,D,8" gives destinations B, C and D with scores 10, 12 and 8, a minimum of 8 and
	 * a maximum of 12 at index 1.
	 */
	public boolean parse(String line)
	{
		try {
			fMaxPoints = -1;
			StringTokenizer tokenizer = new StringTokenizer(line, ",");
			fKey1 = tokenizer.nextToken();
			fKey2 = tokenizer.nextToken();

			fMinPoints = fPoints = Integer.parseInt(tokenizer.nextToken());

			if(tokenizer.hasMoreTokens()) {
				String islong = tokenizer.nextToken();
				// Any other non-empty fourth token is read as the key of the second destination.
				fLong = islong.equalsIgnoreCase("long");
				if(!fLong
						&& islong.length() > 0) {
					fMultiDestination = true;
					List<String> destinations = Lists.newArrayList();
					List<Integer> scores = Lists.newArrayList();
					destinations.add(fKey2);
					scores.add(fPoints);
					destinations.add(islong);

					while(tokenizer.hasMoreTokens()) {
						int score = Integer.parseInt(tokenizer.nextToken());
						scores.add(score);
						if(tokenizer.hasMoreTokens()) {
							String key = tokenizer.nextToken();
							destinations.add(key);
						}
					}

					postReadDestinations(destinations, scores);
				}
			}
		} catch(Exception e) {
			Log.logDebug(e);
			return false;
		}

		postRead();
		return true;
	}

	private void postRead()
	{
		fCity1 = fMap.getCityByKey(fKey1);
		fCity2 = fMap.getCityByKey(fKey2);
	}

	private void postReadDestinations(List<String> destinations,
			List<Integer> scores)
	{
		fDestinations = new TTCity[destinations.size()];
		fScores = new int[destinations.size()];
		// The large start value is replaced by the first score.
		fMinPoints = 123456789;
		for(int i = 0; i < destinations.size(); i++) {
			fDestinations[i] = fMap.getCityByKey(destinations.get(i));
			fScores[i] = scores.get(i);
			if(fScores[i] < fMinPoints)
				fMinPoints = fScores[i];
			// The strict comparison keeps the first index when scores tie.
			if(fScores[i] > fMaxPoints) {
				fMaxPoints = fScores[i]; 
				fMaxPointsDestination = i;
			}
		}
	}

	public int getPoints()
	{ return (fMaxPoints == -1) ? fPoints : fMaxPoints; }

	/**
	 * Returns the score of the first destination equal to either city, or 0 when neither matches;
	 * fDestinations is set only for multi-destination tickets.
	 */
	public int getPoints(TTCity c1, TTCity c2)
	{
		for(int i = 0; i < fDestinations.length; i++) {
			if(fDestinations[i] == c2
					|| fDestinations[i] == c1) {
				return fScores[i];
			}
		}

		return 0;
	}

	public int getMinPoints()
	{ return fMinPoints; }

	public int getMaxPoints()
	{ return (fMaxPoints == -1) ? fPoints : fMaxPoints; }

	public int getMaxPointsDestination()
	{ return fMaxPointsDestination; }

	public boolean hasMultiDest()
	{ return fMultiDestination; }

	public boolean isLong()
	{ return fLong; }

	public TTCity getCity(int dest)
	{ return fDestinations[dest]; }

	public TTCity getMaxCity()
	{ return fDestinations[fMaxPointsDestination]; }

	public int getDestinationsNb()
	{ return fDestinations.length; }

	public TTCity getCity1()
	{ return fCity1; }

	public TTCity getCity2()
	{ return fCity2; }

	public String getKey1()
	{ return fKey1; }

	public String getKey2()
	{ return fKey2; }

	public int getID()
	{ return fID; }

	public void setID(int id)
	{ fID = id; }


	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Shows the base score, e.g. "A-B[10]", even when another destination scores higher.
		buf.append(fKey1).append('-').append(fKey2).append('[').append(fPoints).append(']');
		return buf.toString();
	}
}
