/*
 * Represents one map edge between two cities. It is filled either from a protocol-buffer map route
 * or from a comma-separated line, then postRead looks both city keys up in the owning map and
 * registers the route with each city. Besides color and train count it keeps the tunnel, ferry or
 * mountain option, one Train per drawn car, and a bounding box per zoom level. Most getters call
 * testMap and throw if the route was built without a map, but the option, id, train and
 * bounding-box accessors do not. TTPath uses endsAt and traverseFrom to move across the graph.
 */
package com.ralretia.tt;

import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBMapNamespace;
import com.ralretia.gamelib.Rectangle;
import com.ralretia.tt.map.TTMap;
import com.ralretia.util.HasCompare;
import com.ralretia.util.Log;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Edge
 */

public class TTRoute implements HasCompare
{

    /**
     * Bounding boxes exist only for zoom levels 0 and 1.
     */
    private	static final int MAXZOOMLEVEL	=	2;

	public static final int TUNNEL = 1;
	public static final int FERRY = 2;
	
    private TTMap 	fMap;
    private String	fKey1, fKey2;		// Cities' keys
    private TTCity	fCity1, fCity2;		// The two cities that this edge connects
    private TTRoute	fDouble;			// Some routes are doubled
    private int		fColor;				// 1-based index into fColorName, 0 if unknown
    private int		fPoints;			// how many points it is worth
    /**
     * Stays 0 for a plain route; mountain routes also keep 0 and are told apart by mountainXIndex
     * instead.
     */
    private int     fType;
	private int 	fFerrySize;			// Nb card loco needed
	/**
	 * Null unless mountains were read; each entry is a position in fTrains, not a Train index.
	 */
	private List<Integer> mountainXIndex;		// Indices of the trains belonging to a mountain X
	
    private int		fID;
	
    public static final String[] fColorName = {
		"purple", "white", "blue", "yellow", "brown", "black", "red", "green", "wild"
    };
	
	public static final int PURPLE = 1;
	public static final int WHITE = 2;
	public static final int BLUE = 3;
	public static final int YELLOW = 4;
	public static final int BROWN = 5;
	public static final int BLACK = 6;
	public static final int RED = 7;
	public static final int GREEN = 8;
	public static final int WILD = 9;

	private List<Train> fTrains = Lists.newArrayList();
	private Rectangle fBoundingBoxes[] = new Rectangle[MAXZOOMLEVEL];
	
    public TTRoute()
    {}

    public TTRoute(TTMap map)	
	{ 
		fMap = map;
	}

	public void readPBRoute(TTPBMapNamespace.TTPBMapRoute pbRoute)
	{
		if(pbRoute.hasCity1()) {
			fKey1 = pbRoute.getCity1();
		}
		
		if(pbRoute.hasCity2()) {
			fKey2 = pbRoute.getCity2();
		}
		
		if(pbRoute.hasNbrTrain()) {
			fPoints = pbRoute.getNbrTrain();
		}
		
		
		if(pbRoute.hasColor()) {
			readColor(pbRoute.getColor());
		}
		
		if(pbRoute.hasOptions()) {
			TTPBMapNamespace.TTPBMapRoute.Options pbOptions = pbRoute.getOptions();
			// Options are tested in order, so a tunnel flag wins over a ferry, and a ferry wins
			// over mountains; only one applies.
			if(pbOptions.hasTunnel() && pbOptions.getTunnel()) {
				fType = TUNNEL;
			} else if(pbOptions.hasFerry()) {
				fType = FERRY;
				fFerrySize = pbOptions.getFerry();
			} else if(pbOptions.getMountainCount() > 0) {
				this.mountainXIndex = Lists.newArrayList();
				for (Integer index : pbOptions.getMountainList()) {
					this.mountainXIndex.add(index);
				}
			}
		}
		
		for (TTPBMapNamespace.TTPBMapRoute.Position pbPosition : pbRoute.getPositionList()) {
			// centerx, centery and orientation become the Train's x, y and index.
			Train t = new Train(pbPosition.getCenterx(), pbPosition.getCentery(), pbPosition.getOrientation(), this);
            fTrains.add(t);
		}
		
		// fMap must already be set, since postRead looks both city keys up in it.
		postRead();
	}
	
	
	private void readColor(String color)
	{
		// Matching ignores case, e.g. "Red" matches index 6 and gives fColor 7 (RED); with no
		// match fColor keeps its value, 0 for a new route.
		for(int j = 0; j < fColorName.length; j++) {
			if(color.equalsIgnoreCase(fColorName[j])) {
				fColor = j + 1;
				break;
			}
		}
	}
	
	private void postRead()
	{
		fCity1 = fMap.getCityByKey(fKey1);
		fCity2 = fMap.getCityByKey(fKey2);
		fCity1.addRoute(this);
		fCity2.addRoute(this);
	}
	
    /**
     * Expects key1,key2,points,color,option followed by x,y,index triples, e.g.
     * "A,B,3,red,t,10,20,0" gives a tunnel with one train at (10,20) with index 0.
     */
    public boolean parse(String line)
    {
		try {
			StringTokenizer tokenizer = new StringTokenizer(line, ",");
			fKey1 = tokenizer.nextToken();
			fKey2 = tokenizer.nextToken();
			fPoints = Integer.parseInt(tokenizer.nextToken());
			String color = tokenizer.nextToken();
			readColor(color);

			int nbval = 0;
			int val[] = new int[4];
			String option = tokenizer.nextToken();
			if(option.length() != 0) {
				if(Character.isDigit(option.charAt(0))) {
					// A numeric option is taken as the first coordinate of the first train, so
					// "A,B,3,red,10,20,0" is also accepted with no option.
					int nb = Integer.parseInt(option);
					val[nbval++] = nb;
				} else if(option.equals("t")) {
					fType = TUNNEL;
				} else if(option.equals("f1")) {
					fType = FERRY;
					fFerrySize = 1;
				} else if(option.equals("f2")) {
					fType = FERRY;
					fFerrySize = 2;
				} else if(option.startsWith("m:")) {
					this.mountainXIndex = Lists.newArrayList();
					StringTokenizer mountainTokenizer = new StringTokenizer(option, ":");
					mountainTokenizer.nextToken(); // Eats 'm'
					while(mountainTokenizer.hasMoreTokens()) {
						this.mountainXIndex.add(Integer.parseInt(mountainTokenizer.nextToken()));
					}
				}
			}
			
			while(tokenizer.hasMoreTokens()) {
				val[nbval++] = Integer.parseInt(tokenizer.nextToken());
				// Every three numbers make one Train; a trailing group of one or two numbers is
				// never turned into a train.
				if(nbval == 3) {
					Train t = new Train(val[0], val[1], val[2], this);
                    fTrains.add(t);
                    nbval = 0;
				}
			}

		} catch(Exception e) {
			Log.logDebug(e);
			return false;
		}

		// An unknown color rejects the line, and the cities are linked only when the whole line is
		// accepted.
		if(fColor == 0)
			return false;

		postRead();
		return true;
    }

    public void setDouble(TTRoute route)
    {
		testMap();
		// Only this side's link is set; the other route's fDouble is left as it is.
		fDouble = route;
    }

    public TTRoute getDouble()
    {
		testMap();
		return fDouble;
    }

    public boolean isDouble()
    {
		testMap();
		return fDouble != null;
    }

    public int getColor()
    {
		testMap();
		return fColor;
    }

    public int getPoints()
    {
		testMap();
		return fPoints;
    }

    public TTCity getCity1()
    {
		testMap();
		return fCity1;
    }

    public TTCity getCity2()
    {
		testMap();
		return fCity2;
    }

    public int getID()
    { return fID; }

	public void setID(int id)
	{ fID = id; }

	public boolean isFerry() { return fType == FERRY; }
	
	public int getFerrySize() { return fFerrySize; }

	public int nbrMountainX() { 
		return mountainXIndex != null ? mountainXIndex.size() : 0; 
	}
	
	public List<Train> getMountainXTrains() { 
		ArrayList<Train> xTrains = Lists.newArrayListWithCapacity(nbrMountainX());
		// Each stored position selects the train at that place in fTrains, which is in read order.
		for(Integer index : mountainXIndex) {
			xTrains.add(fTrains.get(index));
		}
		return xTrains;
	}
	
	public boolean isTunnel() { return fType == TUNNEL; }
	
    public boolean endsAt(TTCity city)
    {
		testMap();
		return (fCity1 == city) || (fCity2 == city);
    }

    public TTCity traverseFrom(TTCity city)
    {
		testMap();
		// Returns the opposite end, or null when city is neither end.
		if(fCity1 == city) return fCity2;
		if(fCity2 == city) return fCity1;
		return null;
    }
	
	public TTPB.Route toPB()
	{
		TTPB.Route.Builder b = TTPB.Route.newBuilder();
		// Only the id is put into the message.
		b.setId(getID());
		return b.build();
	}
	
	public int compareTo(Object o)
	{
		testMap();
		TTRoute r = (TTRoute)o;
		// Returns 0 only when r joins the same two cities and neither is a country, e.g. two
		// parallel routes between two ordinary cities; every other case gives 1, so this works
		// only as an equality test.
		if(r.endsAt(fCity1) && r.endsAt(fCity2))
			if(fCity1.isCountry() || fCity2.isCountry())
				return 1;
			else 
				return 0;
		return 1;
	}

    public List<Train> getSubTrains()
	{ return fTrains; }
    
    private void testMap()
	{
		if(fMap == null) {
			Log.logCritical("Map not initialized");
			throw new RuntimeException("Map not initialized");
		}
	}

	public Enumeration<TTCity> cities()
	{
		return new Enumeration<TTCity>() {
			private TTCity fCurrent;
			
            public boolean hasMoreElements()
            {
            	// The enumerator steps from null to fCity1 to fCity2, giving two cities and then
            	// reporting no more.
            	if (fCurrent == null)
            		return true;
            	else if (fCurrent == fCity1)
            		return true;
            	else
            		return false;
            }

            public TTCity nextElement()
            {
            	if (fCurrent == null)
            		fCurrent = fCity1;
            	else if (fCurrent == fCity1)
            		fCurrent = fCity2;
            	else
            		fCurrent = null;
            	
            	return fCurrent;
            }
		};
   	}

	
	public Rectangle getBoundingBox(int zl)
	{ return fBoundingBoxes[zl]; }
	
	public void setBoundingBox(int zl, Rectangle bbox)
	{ fBoundingBoxes[zl] = bbox; }
	
	public String toString()
	{ return "[" + fCity1 + "-" + fCity2 + "," + (fColor > 0 ? fColorName[fColor - 1] : "unknown") + "]"; }
}
