/*
 * Models a train car card identified by a color code from 1 to 10, or BACK for the face-down card.
 * The name given to AbstractCard is fColorName at color-1. equals and compareTo look only at the
 * color, so two cards of one color are interchangeable. fSlot is -1 until setSlot places the card,
 * and fromPB looks cards up by unique id through a UnicityManager instead of building new ones.
 */
package com.ralretia.tt;

import com.ralretia.game.AbstractCard;
import com.ralretia.game.Card;
import com.ralretia.game.pb.TTPB;

//______________________________________________________________________
public class TTTrainCarCard extends AbstractCard
{
	// Static variables
	public static final String[] fColorName =
	{
		"purple", "white", "blue", "yellow", 
		"brown", "black", "red", "green", "loco", "tunnel"
	};
	
	public static final int BACK = -1;
	public static final int PURPLE = 1;
	public static final int WHITE = 2;
	public static final int BLUE = 3;
	public static final int YELLOW = 4;
	public static final int BROWN = 5;
	public static final int BLACK = 6;
	public static final int RED = 7;
	public static final int GREEN = 8;
	public static final int LOCO = 9;
	public static final int TUNNEL = 10;
	
	public static final TTTrainCarCard BACKCARD = new TTTrainCarCard(BACK);
	
	public static final int CARDNB = 11;
	
	// Member variables
	protected int fColor;
	protected int fSlot;
	
	// Member functions
	public TTTrainCarCard(int color)
	{
		// BACK is named "back" and color 9 gives "loco"; any value other than -1 or 1 to 10
		// indexes outside fColorName and throws.
		super(color == BACK ? "back" : fColorName[color-1]);
		fColor = color;
		fSlot = -1;
	}

	/** Cards are equal when they have the same color **/
	public boolean equals(Object o)
	{
		if (o instanceof TTTrainCarCard)
			return (fColor == ((TTTrainCarCard)o).fColor);
		else
			return false;
	}

	/** Returns 0 for cards of the same color, 1 otherwise **/
	public int compareTo(Object o)
	{
		// Never negative, so this works only as an equality test and not for sorting.
		if (o instanceof TTTrainCarCard)
			return (fColor == ((TTTrainCarCard)o).fColor ? 0 : 1);
		else
			return 1;
	}

	public int getColor()
	{ return fColor; }

	public boolean isLoco()
	{ return fColor == LOCO; }

	public boolean isTunnel()
	{ return fColor == TUNNEL; }
	
	//__________________________________________________________
	public static TTTrainCarCard createCardByColor(int color)
	{
		return new TTTrainCarCard(color);
	}
	
	//__________________________________________________________
	public int getImageID()
	{
		// Image ids are 0-based, e.g. RED 7 gives 6, while BACK stays -1.
		return (fColor == BACK) ? fColor : fColor-1;
	}

	public String toString()
	{
		return getName() + "[" + fColor + "]";
	}
	
	public void setSlot(int slot)
	{
		fSlot = slot;
	}
	
	public int getSlot()
	{
		return fSlot;
	}

	public int getImageIntID()
	{ return getImageID(); }
	
	static public Card fromPB(TTPB.Card pb, UnicityManager manager)
	{
		return manager.getFromUniqueID(pb.getUniqueId());
	}

}
