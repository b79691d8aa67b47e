/*
 * Holds the position of one train car on a route's drawing: its x and y centre and the index read
 * with them, tied to its owning route.
 */
package com.ralretia.tt;

public class Train
{
	private final int fIndex;
	private final TTRoute fRoute;
	private final int x, y;
	
	public Train(int x, int y, int index, TTRoute route)
	{
		this.x = x;
		this.y = y;
		fIndex = index;
		fRoute = route;
	}
	
	public int getIndex()
	{ return fIndex; }

	public TTRoute getRoute()
	{ return fRoute; }

	public int getX()
	{ return x; }

	public int getY()
	{ return y; }

    public boolean isFrom(TTRoute r)
    {
        // A different TTRoute object with an equal id also counts as the same route.
        return fRoute == r || (r != null && fRoute.getID() == r.getID());
    }
}
