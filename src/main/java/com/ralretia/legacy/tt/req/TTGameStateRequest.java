/*
 * Builds a snapshot of the game as one player sees it and moves it through a binary stream or
 * protobuf. The sending side builds it from live players and cards, turning each player into an
 * EncodedPlayer summary, and encode writes everything in a fixed order. The receiving side runs
 * decode, which keeps cards and tickets as numeric IDs, then deserialize to turn the face-up cards
 * and hand back into card objects. The per-player getters look players up by ID through a lazily
 * built cache.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.AbstractCard;
import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.tt.Hand;
import com.ralretia.tt.TTCity;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTRoute;
import com.ralretia.tt.TTTicketCard;
import com.ralretia.tt.TTTrainCarCard;
import com.ralretia.util.Log;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

@Deprecated
public class TTGameStateRequest extends TTGameRequest
{
	private int fFirstPlayerID;
	private int fPlayerID;
	private int fRemainingTickets;
	private int fRemainingCards;
	private int fTrainDeckSize;
	private TTTrainCarCard fDrawn[];
	/**
	 * Face-up card IDs as read by decode, kept until deserialize resolves them into fDrawn.
	 */
	private int fCards[];
	private int fDrawnID[];
	private int fOrderedIDs[];
	private Vector fPlayers;
	private int fCurrentPlayerID;
	private Hand fHand;
	private List<TTTicketCard> fTickets;
	private boolean fDeckExhausted;
	private boolean fFirstTickets;
	/**
	 * Ticket IDs filled only by decode; on the sending side it stays null while fTickets holds the
	 * card objects.
	 */
	private List<Integer> fReadTickets;

	/**
	 * Lazy cache from player ID to EncodedPlayer, filled by getEncodedPlayer as lookups succeed.
	 */
	private Hashtable fPlayerHash;

	/**
	 * Per-player summary. The route and city lists hold TTRoute/TTCity objects when built from a
	 * TTPlayer, and Integer IDs when read from the stream or protobuf. Write and toPB accept both;
	 * write skips any other element.
	 */
	public static class EncodedPlayer
	{
		private int fID;
		private int fScore;
		private int fNbCards;
		private int fNbTickets;
		private int fRemainingCars;
		private int fRemainingStations;
		private boolean fFirstTickets;
		private List<?> fClaimedRoutes;
		private List<?> fClaimedCities;

		public EncodedPlayer(TTPlayer p)
		{
			fID = p.getID();
			fScore = p.getScore();
			fNbCards = p.nbCards();
			fNbTickets = p.getNbTickets();
			fRemainingCars = p.getNbTrainCar();
			fRemainingStations = p.getNbStations();
			// Copies into new lists so later changes to the player's own lists do not alter this
			// summary.
			fClaimedRoutes = new ArrayList<Object>(p.getRoutes());
			fClaimedCities = new ArrayList<Object>(p.getStations());
			fFirstTickets = p.gotFirstTickets();
		}

		public EncodedPlayer(TTPBRequest.TTRequestGameState.EncodedPlayer p) {
			fID = p.getId();
			fScore = p.getScore();
			fNbCards = p.getNbCards();
			fNbTickets = p.getNbTickets();
			fRemainingCars = p.getRemainingCars();
			fRemainingStations = p.getRemainingStations();
			fClaimedRoutes = new ArrayList<Object>(p.getClaimedRoutesList());
			fClaimedCities = new ArrayList<Object>(p.getClaimedCitiesList());
			fFirstTickets = p.getFirstTickets();
		}

		public EncodedPlayer()
		{
		}

		public void write(java.io.DataOutput req)
		{
			try {
				req.writeInt(fID);
				req.writeInt(fScore);
				req.writeInt(fNbCards);
				req.writeInt(fNbTickets);
				req.writeInt(fRemainingCars);
				req.writeInt(fRemainingStations);
				// The route count goes out as an int but the city count as one byte, and each ID
				// as one byte, so read must use the same widths in the same order.
				req.writeInt(fClaimedRoutes.size());
				for (int i = 0; i < fClaimedRoutes.size(); i++) {
					Object o = fClaimedRoutes.get(i);
					if (o instanceof TTRoute) {
						TTRoute s = (TTRoute) fClaimedRoutes.get(i);
						req.writeByte(s.getID());
					} else if (o instanceof Integer) {
						req.writeByte((Integer) o);
					}
				}
				req.writeByte(fClaimedCities.size());
				for (int i = 0; i < fClaimedCities.size(); i++) {
					Object o = fClaimedCities.get(i);
					if (o instanceof TTCity) {
						TTCity s = (TTCity) fClaimedCities.get(i);
						req.writeByte(s.getID());
					} else if (o instanceof Integer) {
						req.writeByte((Integer) o);
					}
				}
				req.writeBoolean(fFirstTickets);
			} catch (java.io.IOException ioe) {
				//Nothing to do
			}
		}

		public void read(java.io.DataInput req)
		throws java.io.IOException
		{
			fID = req.readInt();
			fScore = req.readInt();
			fNbCards = req.readInt();
			fNbTickets = req.readInt();
			fRemainingCars = req.readInt();
			fRemainingStations = req.readInt();
			Integer j;
			// Mirrors write: an int route count, then one byte per route ID, sign-extended when
			// boxed into Integer.
			int s = req.readInt();
			fClaimedRoutes = new ArrayList<Object>();
			for (int i = 0; i < s; i++) {
				j = Integer.valueOf(req.readByte());
				getRoutesID().add(j);
			}
			// The city count is a single byte, matching write.
			s = req.readByte();
			fClaimedCities = new ArrayList<Object>();
			for (int i = 0; i < s; i++) {
				j = Integer.valueOf(req.readByte());
				getCitiesID().add(j);
			}
			fFirstTickets = req.readBoolean();
		}

		/**
		 * 29 is seven ints, six counters and the route count, and the one-byte city count. Then
		 * add one byte per route and per city and one for the ticket flag. For example, 3 routes
		 * and 1 city give 34.
		 */
		public int estimateSize()
		{
			int total = 29;
			total += fClaimedRoutes.size() * 1;
			total += fClaimedCities.size() * 1;
			total++;
			return total;
		}

		/**
		 * Unchecked view of the route list. Its elements are Integers only after read or the
		 * protobuf constructor; after the TTPlayer constructor they are TTRoute objects, so taking
		 * them as Integer throws ClassCastException.
		 */
		public List<Integer> getRoutesID()
		{
			return (List<Integer>) fClaimedRoutes;
		}

		public List<Integer> getCitiesID()
		{
			return (List<Integer>) fClaimedCities;
		}

		public int getID()
		{
			return fID;
		}

		public int getScore()
		{
			return fScore;
		}

		public int getNbCards()
		{
			return fNbCards;
		}

		public int getNbTickets()
		{
			return fNbTickets;
		}

		public int getRemainingCars()
		{
			return fRemainingCars;
		}

		public int getRemainingStations()
		{
			return fRemainingStations;
		}

		public boolean getFirstTickets()
		{
			return fFirstTickets;
		}

		/**
		 * Turns each route or city entry into its ID, so the protobuf form holds only numbers
		 * whichever constructor built this summary.
		 */
		public TTPBRequest.TTRequestGameState.EncodedPlayer toPB() {
			TTPBRequest.TTRequestGameState.EncodedPlayer.Builder ep = TTPBRequest.TTRequestGameState.EncodedPlayer.newBuilder();
			ep.setId(getID());
			ep.setScore(getScore());
			ep.setNbCards(getNbCards());
			ep.setNbTickets(getNbTickets());
			ep.setRemainingCars(getRemainingCars());
			ep.setRemainingStations(getRemainingStations());
			for (Object s : fClaimedRoutes) {
				ep.addClaimedRoutes(s instanceof TTRoute ? ((TTRoute) s).getID() : (Integer) s);
			}
			for (Object s : fClaimedCities) {
				ep.addClaimedCities(s instanceof TTCity ? ((TTCity) s).getID() : (Integer) s);
			}
			ep.setFirstTickets(getFirstTickets());
			return ep.build();
		}

		public static EncodedPlayer valueOf(TTPBRequest.TTRequestGameState.EncodedPlayer p)
		{
			return new EncodedPlayer(p);
		}
	}

	public TTGameStateRequest(TTPlayer you, TTPlayer firstp, List players,
	int currentID,
	int[] orderedIDS,
	TTTrainCarCard drawn[],
	int remainingCards,
	int traindecksize,
	boolean deckExhausted,
	int remainingTickets,
	boolean firsttickets)
	{
		super(TTGameRequest.GAME_STATE);
		fFirstPlayerID = firstp.getID();
		fPlayerID = you.getID();
		// The face-up row is fixed at five slots and only the first five of drawn are copied. A
		// shorter array throws IndexOutOfBoundsException, and any extra entries are ignored.
		fDrawn = new TTTrainCarCard[5];
		System.arraycopy(drawn, 0, fDrawn, 0, fDrawn.length);
		fHand = you.getHand();
		fTickets = you.getTickets();
		fCurrentPlayerID = currentID;
		fRemainingTickets = remainingTickets;
		fRemainingCards = remainingCards;
		fDeckExhausted = deckExhausted;
		fTrainDeckSize = traindecksize;
		fFirstTickets = firsttickets;
		//Encode the list of players
		fPlayers = new Vector(players.size());
		// Each element must be a TTPlayer, or the cast throws.
		for (int i = 0; i < players.size(); i++) {
			TTPlayer p = (TTPlayer) players.get(i);
			EncodedPlayer ep = new EncodedPlayer(p);
			fPlayers.addElement(ep);
		}
		//Remember IDS of players
		if (orderedIDS != null) {
			// Left null when no order is given, which makes encode write a false flag and no IDs.
			fOrderedIDs = orderedIDS;
		}
	}

	@Override
	public void encode()
	{
		super.encode();
		writeInt(fCurrentPlayerID);
		writeInt(fFirstPlayerID);
		writeInt(fPlayerID);
		writeInt(fRemainingTickets);
		writeInt(fRemainingCards);
		writeInt(fTrainDeckSize);
		writeBoolean(fDeckExhausted);
		// Each face-up slot goes out as a short unique ID, with -1 for an empty slot; decode reads
		// these into fCards.
		writeInt(fDrawn.length);
		for (int i = 0; i < fDrawn.length; i++) {
			if (fDrawn[i] == null)
				writeShort(-1);
			else
				writeShort(fDrawn[i].getUniqueID());

		}
		HandSerializer.write(fHand, this);
		// Tickets are written through TicketCardSerializer, but decode reads one byte per ticket,
		// giving IDs rather than TTTicketCard objects.
		writeInt(fTickets.size());
		for (int i = 0; i < fTickets.size(); i++) {
			TTTicketCard tc = fTickets.get(i);
			TicketCardSerializer.write(tc, this);
		}

		//Encode all players
		if (fPlayers != null) {
			// A null player list still writes a count of 0, so the reader stays in step.
			writeInt(fPlayers.size());
			for (int i = 0; i < fPlayers.size(); i++) {
				EncodedPlayer p = (EncodedPlayer) fPlayers.elementAt(i);
				p.write(this);
			}
		} else
			writeInt(0);

		//See if we have an IDMAP passed
		writeBoolean(fOrderedIDs != null);
		// The flag lets decode tell an absent order from a present one before it reads a length.
		if (fOrderedIDs != null) {
			writeInt(fOrderedIDs.length);
			for (int i = 0; i < fOrderedIDs.length; i++) {
				writeInt(fOrderedIDs[i]);
			}
		}
		writeBoolean(fFirstTickets);
	}

	@Override
	public void decode()
	throws java.io.IOException
	{
		super.decode();
		fCurrentPlayerID = readInt();
		fFirstPlayerID = readInt();
		fPlayerID = readInt();
		fRemainingTickets = readInt();
		fRemainingCards = readInt();
		fTrainDeckSize = readInt();
		fDeckExhausted = readBoolean();

		// Must mirror encode field for field; reading one field out of order shifts every later
		// value.
		int size = readInt();
		List<Integer> cards = Lists.newArrayList();
		for (int i = 0; i < size; i++) {
			int c = readShort();
			cards.add(c);
		}
		fCards = Ints.toArray(cards);
		// Allocated empty to match the card count; entries stay null until deserialize runs.
		fDrawn = new TTTrainCarCard[fCards.length];
		fHand = new Hand();
		fHand.read(this);
		size = readInt();
		// A negative count leaves fReadTickets null instead of empty, and the player list below is
		// handled the same way.
		if (size >= 0) {
			fReadTickets = Lists.newArrayList();
			for (int i = 0; i < size; i++) {
				fReadTickets.add(new Byte(readByte()).intValue());
			}
		}
		size = readInt();
		if (size >= 0) {
			fPlayers = new Vector();
			for (int i = 0; i < size; i++) {
				EncodedPlayer p = new EncodedPlayer();
				p.read(this);
				fPlayers.addElement(p);
			}
		}
		if (readBoolean()) {
			size = readInt();
			// A present but empty order of length 0 leaves fOrderedIDs null, the same as no order
			// at all.
			if (size > 0) {
				List<Integer> ids = Lists.newArrayList();
				for (int i = 0; i < size; i++)
					ids.add(readInt());
				fOrderedIDs = Ints.toArray(ids);
			}

		}
		fFirstTickets = readBoolean();
	}

	/**
	 * Needs decode first, since fCards is set only there; every face-up ID, including the -1 of an
	 * empty slot, goes through the manager.
	 */
	public void deserialize(AbstractCard.UnicityManager manager)
	{
		for (int i = 0; i < fCards.length; i++)
			fDrawn[i] = (TTTrainCarCard) manager.getFromUniqueID(fCards[i]);
		fHand.deserialize(manager);
	}

	/**
	 * Checks the cache first, then scans fPlayers and caches the match. An unknown ID logs an
	 * error and returns null, so the per-player getters below then throw NullPointerException.
	 */
	private EncodedPlayer getEncodedPlayer(int id)
	{
		EncodedPlayer p, res = null;

		if (fPlayerHash == null)
			fPlayerHash = new Hashtable();

		if ((res = (EncodedPlayer) fPlayerHash.get(id)) == null) {
			for (int i = 0; i < fPlayers.size(); i++) {
				p = (EncodedPlayer) fPlayers.elementAt(i);
				if (p.getID() == id) {
					res = p;
					fPlayerHash.put(id, p);
					break;
				}
			}
		}
		if (res == null) {
			Log.logError("getEncodedPlayer(" + id + ") is null");
		}
		return res;
	}

	@Override
	public int estimateSize()
	{
		int total = super.estimateSize();
		// Six ints cover current, first and own player IDs, tickets, cards and deck size. One byte
		// follows for the exhausted flag, then the face-up row at 4 plus 2 per slot, so five slots
		// give 14.
		total += 4 + 4 + 4 + 4 + 4 + 4;
		total++;
		total += 4 + fDrawn.length * 2;
		total += HandSerializer.estimateSize(fHand);
		total += 4;
		total += 4;
		total += 4;
		total += 4;
		total++;
		total += 4;
		if (fPlayers != null) {
			//Encode player array
			for (int i = 0; i < fPlayers.size(); i++) {
				EncodedPlayer p = (EncodedPlayer) fPlayers.elementAt(i);
				total += p.estimateSize();
			}
		}
		// One int per ordered ID plus one for the length; for example, four IDs add 20.
		if (fOrderedIDs != null) {
			total += (fOrderedIDs.length + 1) * (4);
		}
		// The trailing first-tickets flag.
		total++;
		return total;
	}

	/**
	 * Returns the summary's own list rather than a copy, so changes made through it show in this
	 * request.
	 */
	public List<Integer> getRoutesID(int pid)
	{
		EncodedPlayer p = getEncodedPlayer(pid);
		return p.getRoutesID();
	}

	public List<Integer> getCitiesID(int pid)
	{
		EncodedPlayer p = getEncodedPlayer(pid);
		return p.getCitiesID();
	}

	public int getScore(int playerid)
	{
		EncodedPlayer p = getEncodedPlayer(playerid);
		return p.getScore();
	}

	public int getNbCards(int playerid)
	{
		EncodedPlayer p = getEncodedPlayer(playerid);
		return p.getNbCards();
	}

	public int getNbTickets(int playerid)
	{
		EncodedPlayer p = getEncodedPlayer(playerid);
		return p.getNbTickets();
	}

	public int getRemainingCars(int playerid)
	{
		EncodedPlayer p = getEncodedPlayer(playerid);
		return p.getRemainingCars();
	}

	public int getRemainingStations(int playerid)
	{
		EncodedPlayer p = getEncodedPlayer(playerid);
		return p.getRemainingStations();
	}

	public boolean getFirstTickets(int playerid)
	{
		EncodedPlayer p = getEncodedPlayer(playerid);
		return p.getFirstTickets();
	}

	public int getRemainingTickets()
	{
		return fRemainingTickets;
	}

	public int getRemainingCards()
	{
		return fRemainingCards;
	}

	public int getDeckSize()
	{
		return fTrainDeckSize;
	}

	public boolean isDeckExhausted()
	{
		return fDeckExhausted;
	}

	public boolean isFirstTickets()
	{
		return fFirstTickets;
	}

	public int getPlayerID()
	{
		return fPlayerID;
	}

	public Hand getHand()
	{
		return fHand;
	}

	public List<Integer> getTicketsID()
	{
		return fReadTickets;
	}

	public int[] getOrderedIDs()
	{
		return fOrderedIDs;
	}

	/**
	 * After decode this array is all null until deserialize fills it.
	 */
	public TTTrainCarCard[] getDrawnCards()
	{
		return fDrawn;
	}

	public int getCurrentPlayerID()
	{
		return fCurrentPlayerID;
	}

	public int getFirstPlayerID()
	{
		return fFirstPlayerID;
	}
}
