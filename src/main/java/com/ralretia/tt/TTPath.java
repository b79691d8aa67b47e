/*
 * Records a walk through the city graph as one vector that alternates cities and routes, with a
 * city at each even index and the route to the next city at each odd index. The city constructor
 * seeds index 0. add(TTRoute) appends a route and the city reached by crossing it from the current
 * end, and add(TTCity) first finds such a route among the end city's routes. vertices, edges and
 * elements read that vector with different strides, and length and weight are derived from it. The
 * no-argument constructor leaves the path empty, and there firstVertex, lastVertex and both add
 * methods throw.
 */
package com.ralretia.tt;

import java.util.Enumeration;
import java.util.Vector;

public class TTPath {
	/**
	 * Even indices hold TTCity and odd indices hold TTRoute, so the last element is always a city
	 * once a start city is set.
	 */
	protected Vector fPath = new Vector();

    public TTPath() 
    {}

    public TTPath(TTCity startVertex)
	{
		this();
		
		fPath.addElement(startVertex);
    }

    public void add(TTRoute E) 
    {
		// The end city is read before E is appended, because afterwards the last element is a
		// route and the cast in lastVertex would fail.
		TTCity V = lastVertex();
		fPath.addElement(E);
		// E must end at the current last city; otherwise traverseFrom yields null and null is
		// stored as the next city.
		fPath.addElement(E.traverseFrom(V));
    }

    public void add(TTCity V) 
    {
		TTCity lastV = lastVertex();
		// The first route of lastV that leads to V is taken, so with a doubled route the one the
		// city enumerates first is used.
		Enumeration e = lastV.routes();
		while (e.hasMoreElements()) {
			TTRoute E = (TTRoute) e.nextElement();
			if (E.traverseFrom(lastV) == V) {
				add(E);
				return;
			}
		}
		throw new IllegalArgumentException("No such edge to given vertex.");
    }

    public TTCity firstVertex() 
    {
		return (TTCity) fPath.firstElement();
    }

    public boolean isCycle() 
    {
		// A path of a single city counts as a cycle, since its first and last element are the
		// same.
		return firstVertex() == lastVertex();
    }

    public TTCity lastVertex() 
    {
		return (TTCity) fPath.lastElement();
    }

    public String toString() 
    {
		// Cities are joined with arrows and a period is added, e.g. A, B, C gives "A->B->C.".
		Enumeration e = vertices();
		if (!e.hasMoreElements())
			return "<empty>.";
		String s = "";
		while (e.hasMoreElements()) {
			s += (TTCity) e.nextElement();
			if (e.hasMoreElements())
				s += "->";
		}
		return s + ".";
    }

    public Enumeration vertices() 
    {
		return new Enumeration() {
			int index = 0;

			public boolean hasMoreElements() 
			{
				// A path of n routes holds n+1 cities at indices 0, 2, ..., 2n; an empty path none.
				return index < fPath.size();
			}

			public Object nextElement() 
			{
				Object E = fPath.elementAt(index);
				index += 2;
				return E;
			}
		};
    }

    public int weight() 
    {
		int weight = 0;
		Enumeration e = edges();
		while (e.hasMoreElements()) {
			// The weight is the sum of each route's points, which is the train count read for that
			// route.
			weight += ((TTRoute) e.nextElement()).getPoints();
		}
		return weight;
    }

    public Enumeration edges() 
    {
		return new Enumeration() {
			int index = 1;

			public boolean hasMoreElements() 
			{
				// length()*2 is size-1 for a proper path, e.g. 2 routes give 5 elements and a
				// bound of 4, so indices 1 and 3 are visited.
				return index < length() * 2;
			}

			public Object nextElement() {
				Object E = fPath.elementAt(index);
				index += 2;
				return E;
			}
		};
    }


	
	public Enumeration elements()
	{
		return new Enumeration() {
			int index = 0;
			
			public boolean hasMoreElements()
			{
				return index < fPath.size();
			}

			public Object nextElement() 
			{
				return fPath.elementAt(index++);
			}
		};
	}
	
	
	public int length()
	{
		// Integer division drops the odd start city, e.g. 1 element gives 0 and 5 elements give 2.
		return fPath.size() / 2;
	}
	
}
