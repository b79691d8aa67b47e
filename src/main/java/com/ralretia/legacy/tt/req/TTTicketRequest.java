/*
 * Carries ticket draw and keep information for one player. Each constructor fills a different
 * subset: drawn ticket cards (with the kept count set to -1), kept ticket Integers with their
 * count, or counts only. encode always writes the same field order, whichever constructor was
 * used. decode reads that order back, storing drawn tickets as byte IDs in fTicketsID and original
 * tickets as byte IDs in fOriginalTickets.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTTicketCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@Deprecated
public class TTTicketRequest extends TTGameRequest {

	/**
	 * Drawn TTTicketCard objects, filled only on the sending side.
	 */
	private Vector fTickets = new Vector();
	private int[] fTicketsID;
	/**
	 * Kept ticket entries; encode casts each one to Integer.
	 */
	private Vector fKept = new Vector();
	/**
	 * fKeptTickets is -1 when the request carries drawn tickets rather than kept ones.
	 */
	private int fPlayerID, fKeptTickets, fRemainingTickets;
	private int fSentTickets;

	private List<Integer> fOriginalTickets;
	private List<TTTicketCard> fTicketOriginalTickets;

	public TTTicketRequest (Vector kept,int remaining)
	{
		super(TTGameRequest.TICKET);
		fKept.ensureCapacity(kept.size());
		for (int i=0; i<kept.size(); i++)
			fKept.addElement(kept.elementAt(i));
		fRemainingTickets = remaining;
	}

	public TTTicketRequest (TTPlayer currentPlayer, List<?> tickets,int remaining,List<TTTicketCard> original)
	{
		super(TTGameRequest.TICKET);
		fPlayerID = currentPlayer.getID();
		// tickets must not be empty, because its first element decides whether the whole list is
		// treated as drawn cards or as kept Integers.
		if (tickets.get(0) instanceof TTTicketCard)
		{
			fTickets.ensureCapacity(tickets.size());
			fTicketsID = new int[tickets.size()];
			for (int i=0; i<tickets.size(); i++)
			{
				TTTicketCard t = (TTTicketCard)tickets.get(i);
				fTickets.addElement(t);
				fTicketsID[i] = t.getID();
			}
			fKeptTickets = -1;
		}
		else
		{
			fKept.ensureCapacity(tickets.size());
			for (int i=0; i<tickets.size(); i++)
				fKept.addElement(tickets.get(i));
			fKeptTickets = tickets.size();
		}
		fRemainingTickets = remaining;
		fTicketOriginalTickets = original;
	}
    
	public TTTicketRequest(TTPlayer currentPlayer, int size, int remaining)
	{
	    super(TTGameRequest.TICKET);
	    fPlayerID = currentPlayer.getID();
	    fKeptTickets = size;
	    fRemainingTickets = remaining;
	}

	/**
	 * Records only the sent and remaining counts; the kept count is -1 and both ticket lists are
	 * written empty.
	 */
	public TTTicketRequest(
			TTPlayer currentPlayer, int remaining,
			int sentsize, Object unused) {
		super(TTGameRequest.TICKET);
		fPlayerID = currentPlayer.getID();
		fKeptTickets = -1;
		fSentTickets = sentsize;
		fRemainingTickets = remaining;
	}

	public void encode() {
		super.encode();
		writeInt(fPlayerID);
		writeInt(fKeptTickets);
		writeInt(fRemainingTickets);
		writeInt(fTickets.size());
		for (int i=0; i<fTickets.size(); i++)
		{
			TTTicketCard tc = (TTTicketCard)fTickets.elementAt(i);
			TicketCardSerializer.write(tc, this);
		}
		writeInt(fKept.size());
		for (int i=0; i<fKept.size(); i++)
			writeInt(((Integer)fKept.elementAt(i)).intValue());
		
		// A null original list is written as a zero count.
		if (fTicketOriginalTickets != null)
		{
			writeInt(fTicketOriginalTickets.size());
			for (int i=0; i<fTicketOriginalTickets.size(); i++)
			{
				TTTicketCard tc = fTicketOriginalTickets.get(i);
				TicketCardSerializer.write(tc, this);
			}
		}
		else
			writeInt(0);
		
		writeInt(fSentTickets);
	}

	public void decode() throws IOException {
		super.decode();
		fPlayerID = readInt();
		fKeptTickets = readInt();
		fRemainingTickets = readInt();
		int size = readInt();
		// With a zero count, fTicketsID is left as it was.
		if (size > 0)
		{
			List<Integer> ids = new ArrayList<Integer>();
			for (int i=0; i<size; i++)
				ids.add(Integer.valueOf(readByte()));
			fTicketsID = new int[ids.size()];
			for (int i=0; i<fTicketsID.length; i++)
				fTicketsID[i] = ids.get(i);
		}
		size = readInt();
		for (int i=0; i<size; i++)
			fKept.addElement(readInt());

		size = readInt();
		// With a zero count, fOriginalTickets is left as it was, so getOriginalTickets returns
		// null on an object built by any of these constructors.
		if (size > 0)
		{
			fOriginalTickets = new ArrayList();
			for (int i=0; i<size; i++)
				fOriginalTickets.add(Integer.valueOf(readByte()));
		}
		
		fSentTickets = readInt();
	}

	public int[] getTicketsID()
	{
		return fTicketsID;
	}
	
	public int getPlayerID()
	{
		return fPlayerID;
	}

	public int getKeptTicketsNb()
	{
		return fKeptTickets;
	}
	
	public int getSentTicketsNb()
	{
		return fSentTickets;
	}

	public int getRemainingTickets()
	{
		return fRemainingTickets;
	}

	public Vector getKeptTickets()
	{
		return fKept;
	}
	
	public List<Integer> getOriginalTickets()
	{
		return fOriginalTickets;
	}

	/**
	 * 4*4 covers the player ID, kept count, remaining count and drawn count. Drawn tickets take 1
	 * byte each, kept entries 4 each plus their count, originals 1 each plus their count, and 4
	 * goes to the sent count. For example, 3 drawn and 2 kept with no originals give 16+3+12+4+4 =
	 * 39.
	 */
	public int estimateSize() {
		int total = super.estimateSize();
		total += 4*4;
		total += fTickets.size()*1;
		total += 4 + 4*fKept.size();
		total += 4 + (fTicketOriginalTickets != null ? fTicketOriginalTickets.size() * 1 : 0);
		total += 4;
		return total;
	}

}
