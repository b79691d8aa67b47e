/*
 * Carries end-of-game scoring over the legacy binary request stream. The constructor turns each
 * player into an EncodedPlayer, copies the longest-path route lists and maps each bonus name to
 * its winners' player IDs. encode writes three sections (players, paths, bonuses) in that order,
 * and decode reads them back in the same order, so encode, decode and estimateSize must change
 * together. After decoding, players hold ticket and station-route IDs instead of card or route
 * objects. The getters return the internal collections themselves, not copies.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.TTTicketCard;
import com.ralretia.util.DOWArray;
import com.google.common.collect.Lists;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

@Deprecated
public class TTScoreRequest extends TTGameRequest {

	/**
	 * EncodedPlayer elements, one per player, kept in the order of the list given to the
	 * constructor, which is also the order written on the wire.
	 */
	private Vector fPlayers = new Vector();
	/**
	 * Each element is a DOWArray of TTRoute, one for each longest path.
	 */
	private Vector fPath;
	/**
	 * Maps a bonus name to a Vector of Integer player IDs.
	 */
	private Hashtable fBonus;

	public TTScoreRequest(List players, DOWArray longuestPath, Hashtable bonus)
	{
		super(TTGameRequest.SCORE);

		for (int i=0; i<players.size(); i++)
		{
			TTPlayer p = (TTPlayer) players.get(i);
			EncodedPlayer q = new EncodedPlayer(p);
			fPlayers.addElement(q);
		}

		fPath = new Vector();
		// Only the outer container is rebuilt; each inner DOWArray is stored as the same object
		// that was passed in.
		for (int i=0; i<longuestPath.size(); i++)
		{
			DOWArray p = (DOWArray)longuestPath.get(i);
			fPath.addElement(p);
		}
		
		fBonus = new Hashtable();
		// Winners are kept by player ID only, since encode writes IDs and nothing else; a bonus
		// with no winners keeps an empty vector.
		Enumeration e = bonus.keys();
		while (e.hasMoreElements())
		{
			String bonusname = (String) e.nextElement();
			DOWArray winners = (DOWArray)bonus.get(bonusname);
			Vector tempwinners = new Vector();
			for (int i=0; i<winners.size(); i++)
			{
				TTPlayer p = (TTPlayer)winners.get(i);
				tempwinners.addElement(p.getID());
			}
			fBonus.put(bonusname,tempwinners);
		}
	}
	
	public void encode() {
		super.encode();
		// Section one is the player count followed by each EncodedPlayer's own fields.
		writeInt(fPlayers.size());
		for (int i=0; i<fPlayers.size(); i++)
		{
			EncodedPlayer p = (EncodedPlayer)fPlayers.elementAt(i);
			p.write(this);
		}

		// Section two is the path count, then for each path its route count and its routes.
		writeInt(fPath.size());
		for (int i=0; i<fPath.size(); i++)
		{
			DOWArray t = (DOWArray) fPath.elementAt(i);
			writeInt(t.size());
			for (int k=0; k<t.size(); k++)
			{
				TTRoute r = (TTRoute) t.get(k);
				RouteSerializer.write(r, this);
			}
		}
		
		// Section three is the bonus count, then for each bonus its UTF name, a short winner count
		// and one int ID per winner. Hashtable key order is unspecified, but decode rebuilds a
		// map, so the order on the wire does not matter.
		writeInt(fBonus.size());
		Enumeration e = fBonus.keys();
		while (e.hasMoreElements())
		{
			String bonusname = (String) e.nextElement();
			writeUTF(bonusname);
			Vector winners = (Vector)fBonus.get(bonusname);
			writeShort(winners.size());
			for (int i=0; i<winners.size(); i++)
			{
				Integer t = (Integer) winners.elementAt(i);
				writeInt(t.intValue());
			}
		}

	}

	/**
	 * Mirrors encode step by step, and each section replaces its field with a fresh collection.
	 */
	public void decode() throws IOException {
		super.decode();
		int size = readInt();
		fPlayers = new Vector();
		for (int i=0; i<size; i++)
		{
			EncodedPlayer p = new EncodedPlayer();
			p.read(this);
			fPlayers.addElement(p);
		}

		size = readInt();
		fPath = new Vector();
		for (int i=0; i<size; i++)
		{
			// Routes are collected into a list first so that the DOWArray can be created with the
			// exact size.
			int nb = readInt();
			List<TTRoute> routes = new ArrayList<TTRoute>();
			for (int k=0; k<nb; k++)
			{
				TTRoute route = RouteSerializer.read(this);
				routes.add(route);
			}
			DOWArray t = new DOWArray(routes.size());
			for (TTRoute route : routes)
			{
				t.add(route);
			}
			fPath.addElement(t);
		}

		size = readInt();
		fBonus = new Hashtable();
		for (int i=0; i<size; i++)
		{
			String bonusname = readUTF();
			int ws = readShort();
			Vector winners = new Vector();			
			for (int j=0; j<ws; j++)
			{
				// readInt autoboxes to Integer, the same element type the constructor stores, so
				// getWinners yields Integer IDs on both sides.
				winners.addElement(readInt());
			}
			fBonus.put(bonusname, winners);
		}

	}

	/**
	 * Adds a 4-byte count for each section plus per-element sizes. For example, two paths of 3 and
	 * 5 routes add 4 + (4+12) + (4+20) = 44. Each bonus adds the inherited estimate for its name,
	 * a 2-byte count and 4 bytes per winner.
	 */
	public int estimateSize() {
		int total = super.estimateSize();
		total += 4;
		for (int i=0; i<fPlayers.size(); i++)
		{
			EncodedPlayer p = (EncodedPlayer)fPlayers.elementAt(i);
			total += p.estimateSize();
		}

		total += 4;
		for (int i=0; i<fPath.size(); i++)
		{
			DOWArray t = (DOWArray)fPath.elementAt(i);
			total += 4 + t.size()*4;
		}
		
		total += 4;
		
		total += 4;
		Enumeration e = fBonus.keys();
		while (e.hasMoreElements())
		{
			String bonusname = (String) e.nextElement();
			total += estimateSize(bonusname);
			Vector winners = (Vector) fBonus.get(bonusname);
			total += 2 + winners.size() *4;
		}

		return total;
	}

	/**
	 * Returns the live vector of EncodedPlayer.
	 */
	public Vector getScores()
	{
		return fPlayers;
	}
	
	public Vector getLongestPath()
	{
		return fPath;
	}
	
	public Hashtable getWinners()
	{
		return fBonus;
	}
	
	/**
	 * Score record for one player. When built from a TTPlayer, fTickets and fStationRoutes hold
	 * TTTicketCard and TTRoute objects. When built from the stream or from protobuf, they hold
	 * Integer IDs. write and toPB accept either form.
	 */
	public static class EncodedPlayer
	{
		private int fID, fScore, fLonguestPathScore, fLonguestPathLength;
		private int[] fTicketsScores;
		private List<?> fTickets; // either a list of Integers (for serialized player) or Cards (for local)
		private List<?> fStationRoutes; // cf previous
		private int fMaxCompletedTicketsScore;

		public EncodedPlayer (TTPlayer p)
		{
			this.fID = p.getID();
			this.fScore = p.getScore();
			this.fLonguestPathScore = p.getLonguestPathScore();
			this.fTicketsScores = p.getTicketsScores();
			this.fTickets = p.getTickets();
			this.fLonguestPathLength = p.getLongestPathLength();
			this.fMaxCompletedTicketsScore = p.getMaxCompletedTicketsScore();
			this.fStationRoutes = p.getStationRoutes();			
		}

		public EncodedPlayer()
		{
		}
		
		/**
		 * Builds from the protobuf message; both lists are reduced to Integer IDs through array.
		 */
		public EncodedPlayer(TTPBRequest.TTRequestScore.EncodedPlayer p) {
			this.fID = p.getId();
			this.fScore = p.getScore();
			this.fLonguestPathScore = p.getLonguestPathScore();
			this.fTicketsScores = toInt(p.getTicketsScoresList());
			this.fTickets = array(p.getTicketsList());
			this.fLonguestPathLength = p.getLonguestPathLength();
			this.fMaxCompletedTicketsScore = p.getMaxCompletedTicketsScore();
			this.fStationRoutes = array(p.getStationRoutesList());			
		}

		/**
		 * City and Route messages map to their getId and Integers are kept as they are. Any other
		 * type becomes a null entry, so the result always has the input's length.
		 */
		private List<?> array(List<?> list) {
			List<Object> result = new ArrayList<Object>();
			for (Object i: list)
			{
				Integer out = null;
				if ( i instanceof TTPB.City)
				{
					out = ((TTPB.City)i).getId();
				}
				else if ( i instanceof TTPB.Route)
				{
					out = ((TTPB.Route)i).getId();
				}
				else if ( i instanceof Integer)
				{
					out = (Integer)i;
				}
				
				result.add(out);				
			}
			return result;
		}

		/**
		 * Unboxes in list order; a null element throws NullPointerException on unboxing.
		 */
		private int[] toInt(List<Integer> list) {
			int[] ints = new int[list.size()];
			int k = 0;
			for (Integer i: list) {
				ints[k++] = i;
			}
			return ints;
		}

		/**
		 * Writes six groups in fixed order: four ints, the ticket scores, the tickets, the station
		 * routes and the max completed score. A ticket is one byte: TicketCardSerializer writes
		 * the card ID as a byte, and DataOutput.write(int) writes the low 8 bits of an Integer,
		 * matching read's readByte.
		 */
		public void write (DataOutput req)
		{
			try {
				req.writeInt(fID);
				req.writeInt(fScore);
				req.writeInt(fLonguestPathScore);
				req.writeInt(fLonguestPathLength);
				req.writeInt(fTicketsScores.length);
				for (int i=0; i<fTicketsScores.length; i++)
					req.writeInt(fTicketsScores[i]);
				req.writeInt(fTickets.size());
				for (int i=0; i<fTickets.size(); i++)
				{
					Object o = fTickets.get(i);
					if (o instanceof TTTicketCard)
					{
						TTTicketCard c = (TTTicketCard)o;
						TicketCardSerializer.write(c,req);
					}
					else if (o instanceof Integer)
					{
						req.write(((Integer)o).intValue());
					}
				}
				// A null station-route list is written as a zero count, so read then yields an
				// empty list rather than null.
				if (fStationRoutes != null)
				{
					req.writeInt(fStationRoutes.size());
					for (int i=0; i<fStationRoutes.size(); i++)
					{
						Object o = fStationRoutes.get(i);
						if (o instanceof TTRoute)
						{
							TTRoute c = (TTRoute)o;
							RouteSerializer.write(c,req);
						}
						else if (o instanceof Integer)
						{
							req.write(((Integer)o).intValue());
						}
					}
				}
				else
				{
					req.writeInt(0);
				}
				req.writeInt(fMaxCompletedTicketsScore);
			} catch (IOException e) {
			}
		}

		/**
		 * Reduces both lists to int IDs; entries of any other type are skipped, and a null station
		 * list leaves that field empty.
		 */
		public TTPBRequest.TTRequestScore.EncodedPlayer toPB() {
			TTPBRequest.TTRequestScore.EncodedPlayer.Builder ep = TTPBRequest.TTRequestScore.EncodedPlayer.newBuilder();
			ep.setId(getID());
			ep.setScore(getScore());
			ep.setLonguestPathScore(getLonguestPathScore());
			ep.setLonguestPathLength(getLonguestPathLength());
			ep.addAllTicketsScores(convert(fTicketsScores));
			for (int i=0; i<fTickets.size(); i++)
			{
				Object c = fTickets.get(i);				
				if (c instanceof Integer) {
					ep.addTickets((Integer)c);
				}
				else if (c instanceof TTTicketCard)
				{
					ep.addTickets(((TTTicketCard)c).getID());
				}
			}
			if (fStationRoutes != null)
			{
				for (int i=0; i<fStationRoutes.size(); i++)
				{
					Object c = fStationRoutes.get(i);
					if (c instanceof Integer) {
						ep.addStationRoutes(((Integer)c).intValue());
					}
					else if (c instanceof TTRoute)
					{
						ep.addStationRoutes(((TTRoute)c).getID());
					}					
				}
			}
			ep.setMaxCompletedTicketsScore(fMaxCompletedTicketsScore);		
			return ep.build();
		}
		
		private Iterable<? extends Integer> convert(int[] ticketsScores) {
			List<Integer> list = Lists.newArrayList();
			for (int j=0; j<ticketsScores.length; j++) {
				list.add(ticketsScores[j]);
			}
			return list;
		}

		/**
		 * Reads in write's order. Tickets and station routes come in as single signed bytes boxed
		 * to Integer, so after read both lists hold Integers and neither is null.
		 */
		public void read (DataInput req) throws IOException
		{
			fID = req.readInt();
			fScore = req.readInt();
			fLonguestPathScore = req.readInt();
			fLonguestPathLength = req.readInt();
			int size = req.readInt();
			List<Integer> scores = new ArrayList<Integer>();
			for (int i=0; i<size; i++)
				scores.add(req.readInt());
			fTicketsScores = toInt(scores);
			size = req.readInt();
			fTickets = new ArrayList();
			for (int i=0; i<size; i++)
				((List)fTickets).add(Integer.valueOf(req.readByte()));
			
			size = req.readInt();
			fStationRoutes = new ArrayList();
			for (int i=0; i<size; i++)
				((List)fStationRoutes).add(Integer.valueOf(req.readByte()));
			fMaxCompletedTicketsScore = req.readInt();
		}

		/**
		 * 6*4 covers the ID, score, path score, path length, ticket-score count and ticket count.
		 * Then come 4 per ticket score, 1 per ticket, a 4-byte station count plus 1 per route, and
		 * 4 for the max completed score. For example, 3 scores, 3 tickets and 2 routes give
		 * 24+12+3+4+2+4 = 49.
		 */
		public int estimateSize()
		{
			int total = 6*4;
			total += fTicketsScores.length*4;
			total += fTickets.size()*1;
			total += 4 + (fStationRoutes != null ? fStationRoutes.size()*1 : 0);
			total += 4;
			return total;
		}		

		public int[] getTicketsScores() {
			return fTicketsScores;
		}

		public int getID() {
			return fID;
		}

		public int getScore() {
			return fScore;
		}

		public int getLonguestPathScore() {
			return fLonguestPathScore;
		}
		
		public int getMaxCompletedTicketsScore()
		{
			return fMaxCompletedTicketsScore;
		}

		/**
		 * Unchecked cast: for a record built from a TTPlayer the elements may be TTTicketCard
		 * rather than Integer.
		 */
		public List<Integer> getTickets() {
			return (List<Integer>) fTickets;
		}

		public List<Integer> getStationRoutes() {
			return (List<Integer>) fStationRoutes;
		}

		public int getLonguestPathLength() {
			return fLonguestPathLength;
		}

		public static EncodedPlayer valueOf(TTPBRequest.TTRequestScore.EncodedPlayer p) {
			return new EncodedPlayer(p);
		}
	}
}
