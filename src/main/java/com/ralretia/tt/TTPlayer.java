package com.ralretia.tt;

import com.ralretia.game.Card;
import com.ralretia.game.Player;
import com.ralretia.tt.map.TTMap;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * A player's game state: hand, tickets, claimed routes and stations, what is left to play, and the
 * end-of-game figures.
 */
public class TTPlayer extends Player
{
	private TTMap fMap;		// gives the mono-route rule for double routes
	private Hand fHand = new Hand();
	private List<TTTicketCard> fTickets = Lists.newArrayList();
	private List<TTRoute> fRoutes = Lists.newArrayList();
	private List<TTCity> fStations = Lists.newArrayList();
	private int fNbTrainCar;
	private int fNbStations;
	private boolean fFirstTickets;

	private int fLonguestPathScore;
	private int fLongestPathLength;
	private int[] fTicketsScores = new int[0];
	private List<TTRoute> fStationRoutes;
	private int fMaxCompletedTicketsScore;

	public TTPlayer()
	{
	}

	/**
	 * Copies p into this player. Hand and lists are new, so this copy can change without touching p;
	 * the cards, tickets, routes and cities themselves are shared.
	 */
	public void copy(TTPlayer p)
	{
		setName(p.getName());
		setID(p.getID());
		setWebsiteID(p.getWebsiteID());
		setRank(p.getRank());
		setRankscore(p.getRankscore());
		setScore(p.getScore());
		setBot(p.isBot());
		setActive(p.isActive());
		setBanned(p.isBanned());
		setKarma(p.getKarma());
		setAccessRights(p.getAccessRights());
		setNbGames(p.getNbGames());
		setColor(p.getColor());
		setLang(p.getLang());
		setTZ(p.getTZ());
		setPlayingHour1(p.getPlayingHour1());
		setPlayingHour2(p.getPlayingHour2());
		setClient(p.getClient());

		fMap = p.fMap;
		fHand = new Hand(p.fHand);
		fTickets = Lists.newArrayList(p.fTickets);
		fRoutes = Lists.newArrayList(p.fRoutes);
		fStations = Lists.newArrayList(p.fStations);
		fNbTrainCar = p.fNbTrainCar;
		fNbStations = p.fNbStations;
		fFirstTickets = p.fFirstTickets;
		fLonguestPathScore = p.fLonguestPathScore;
		fLongestPathLength = p.fLongestPathLength;
		fTicketsScores = p.fTicketsScores.clone();
		fStationRoutes = p.fStationRoutes != null ? Lists.newArrayList(p.fStationRoutes) : null;
		fMaxCompletedTicketsScore = p.fMaxCompletedTicketsScore;
	}

	/**
	 * The map whose getMaxPlayersForMonoRoutes() hasClaimedRoute(route, nbPlayers) applies.
	 */
	public void setMap(TTMap map)
	{ fMap = map; }

	// Hand

	public Hand getHand()
	{ return fHand; }

	public void add(TTTrainCarCard c)
	{ fHand.add(c); }

	public void resetHand()
	{ fHand.clear(); }

	/**
	 * The size of the hand.
	 */
	@Override
	public int nbCards()
	{ return fHand.size(); }

	// Tickets, routes, stations: live lists the caller adds to

	public List<TTTicketCard> getTickets()
	{ return fTickets; }

	public int getNbTickets()
	{ return fTickets.size(); }

	public List<TTRoute> getRoutes()
	{ return fRoutes; }

	public List<TTCity> getStations()
	{ return fStations; }

	// Remaining train cars and stations

	public int getNbTrainCar()
	{ return fNbTrainCar; }

	public void setNbTrainCar(int nb)
	{ fNbTrainCar = nb; }

	public int getNbStations()
	{ return fNbStations; }

	public void setNbStations(int nb)
	{ fNbStations = nb; }

	public boolean gotFirstTickets()
	{ return fFirstTickets; }

	public void setFirstTickets(boolean got)
	{ fFirstTickets = got; }

	// End-of-game figures

	public int getLonguestPathScore()
	{ return fLonguestPathScore; }

	public void setLonguestPathScore(int score)
	{ fLonguestPathScore = score; }

	public int getLongestPathLength()
	{ return fLongestPathLength; }

	public void setLongestPathLength(int length)
	{ fLongestPathLength = length; }

	/**
	 * Never null: empty until set.
	 */
	public int[] getTicketsScores()
	{ return fTicketsScores; }

	public void setTicketsScores(int[] scores)
	{ fTicketsScores = scores != null ? scores : new int[0]; }

	/**
	 * May be null.
	 */
	public List<TTRoute> getStationRoutes()
	{ return fStationRoutes; }

	public void setStationRoutes(List<TTRoute> routes)
	{ fStationRoutes = routes; }

	public int getMaxCompletedTicketsScore()
	{ return fMaxCompletedTicketsScore; }

	public void setMaxCompletedTicketsScore(int score)
	{ fMaxCompletedTicketsScore = score; }

	// Claims

	/**
	 * Whether this player claimed r itself (by identity).
	 */
	public boolean hasClaimedRoute(TTRoute r)
	{
		for (TTRoute claimed : fRoutes) {
			if (claimed == r)
				return true;
		}
		return false;
	}

	/**
	 * As hasClaimedRoute(r), but with at most the map's getMaxPlayersForMonoRoutes() players a double
	 * route also counts as claimed once its twin is. Without a map, only r itself counts.
	 */
	public boolean hasClaimedRoute(TTRoute r, int nbPlayers)
	{
		if (hasClaimedRoute(r))
			return true;
		return fMap != null && nbPlayers <= fMap.getMaxPlayersForMonoRoutes()
			&& r.isDouble() && hasClaimedRoute(r.getDouble());
	}

	/**
	 * The cards of this hand that pay for r in color: a ferry's locomotives first, then cards of
	 * color, then locomotives to make up the length. Null when the hand cannot pay.
	 */
	public Hand buildHand(TTRoute r, int color)
	{
		int length = r.getPoints();
		int ferry = r.isFerry() ? r.getFerrySize() : 0;

		List<TTTrainCarCard> locos = Lists.newArrayList();
		List<TTTrainCarCard> colored = Lists.newArrayList();
		for (Card c : fHand) {
			TTTrainCarCard card = (TTTrainCarCard)c;
			if (card == null)
				continue;
			if (card.isLoco())
				locos.add(card);
			else if (card.getColor() == color)
				colored.add(card);
		}

		if (locos.size() < ferry || colored.size() + locos.size() < length)
			return null;

		Hand h = new Hand();
		int nbLoco = 0;
		for (; nbLoco < ferry; nbLoco++)
			h.add(locos.get(nbLoco));
		for (int i = 0; i < colored.size() && h.size() < length; i++)
			h.add(colored.get(i));
		while (h.size() < length)
			h.add(locos.get(nbLoco++));
		return h;
	}
}
