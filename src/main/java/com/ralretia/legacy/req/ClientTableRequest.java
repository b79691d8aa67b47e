/*
 * Carries a name and pass, a numeric table ID and player ID, flags for create, resurrect, unrated
 * and lurkable, a resurrect ID string, bot count, score, card count, minimum karma, optional game
 * data and a list of encoded players. Each constructor fills a different subset; unset fields go
 * out as zero, false, null or -1 for the player ID. encode and decode walk the fields in one fixed
 * order, and estimateSize counts the same fields.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.GameData;
import com.ralretia.game.NullUserAgent;
import com.ralretia.game.Player;
import com.ralretia.legacy.tt.req.EncodedPlayer;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@Deprecated
public class ClientTableRequest extends LegacyGameRequest
{
    private String fName;
    private String fResTableid;
    private String fPass;
    private int fTableID;
    /**
     * -1 is sent whenever a constructor does not take a player ID.
     */
    private int fPlayerID = -1;
    private boolean fCreate;
    private boolean fResurrect;
    private boolean fUnrated;
    private boolean fLurkable;
    private Vector fNames;
    private Vector fIDs;
    private Vector fScores;
    private Vector fCards;
    private int fScore;
    private int fCurrentCards;

    private int fBotNb;
    private int fMinKarma;
    private TTGameData fGameData;

    /**
     * Starts empty, so constructors without a player list encode a zero count; decode may set it
     * to null.
     */
    private Vector fDehydratedPlayers = new Vector();

    public ClientTableRequest(String name, String pass, int id)
    {
        super(2);
        fName = name;
        fPass = pass;
        fCreate = false;
        fTableID = id;
    }

    /**
     * Table ID stays 0, and bot count, minimum karma and game data stay unset.
     */
    public ClientTableRequest(String name, String pass, boolean create,
                              boolean unrated, boolean lurkable)
    {
        super(2);
        fName = name;
        fPass = pass;
        fCreate = create;
        fLurkable = lurkable;
        fUnrated = unrated;
    }

    /**
     * The cast requires gamedata to be a TTGameData or null; any other GameData subtype throws
     * ClassCastException.
     */
    public ClientTableRequest(String name, String pass, boolean create,
                              boolean unrated, boolean lurkable,
                              int botnb, int minkarma, GameData gamedata)
    {
        super(2);
        fName = name;
        fPass = pass;
        fCreate = create;
        fLurkable = lurkable;
        fUnrated = unrated;
        fBotNb = botnb;
        fGameData = (TTGameData)gamedata;
        fMinKarma = minkarma;
    }

    /**
     * The table is named by a string sent in the resurrect ID slot; the numeric table ID stays 0.
     */
    public ClientTableRequest(String tableid, String name, String pass,
                              boolean resurrect)
    {
        super(2);
        fName = name;
        fPass = pass;
        fResTableid = tableid;
        fResurrect = resurrect;
        fCreate = false;
    }

    /**
     * Converts each element to an EncodedPlayer; the list must hold only Player objects.
     */
    public ClientTableRequest(List players, String name, String pass, int id, int playerid)
    {
        super(2);
        fName = name;
        fPass = pass;
        fTableID = id;
        fPlayerID = playerid;

        fDehydratedPlayers = new Vector();
        Iterator it = players.iterator();
        while (it.hasNext()) {
            Player p = (Player)it.next();
            fDehydratedPlayers.add(createPlayer(p));
        }
    }

    /**
     * Score and card count come from player, which must not be null; game data is cast as in the
     * other constructor.
     */
    public ClientTableRequest(Player player, List players, String name, String pass, int id,
                              int playerid,
                              GameData gamedata)
    {
        super(2);

        fDehydratedPlayers = new Vector();
        Iterator it = players.iterator();
        while (it.hasNext()) {
            Player p = (Player)it.next();
            fDehydratedPlayers.add(createPlayer(p));
        }
        fName = name;
        fPass = pass;
        fTableID = id;
        fPlayerID = playerid;

        fScore = player.getScore();
        fGameData = (TTGameData)gamedata;
        fCurrentCards = player.nbCards();
    }

    @Override
    public void encode()
    {
        super.encode();
        // Falls back to an empty vector when decode left the list null, so a re-encode writes a
        // zero count.
        Vector players = fDehydratedPlayers != null ? fDehydratedPlayers : new Vector();
        writeInt(players.size());
        Enumeration e = players.elements();
        while (e.hasMoreElements()) {
            EncodedPlayer p = (EncodedPlayer)e.nextElement();
            p.write(this);
        }

        // After the players the order is name, pass, table ID, player ID, create, score, card
        // count, resurrect flag, resurrect ID, unrated, lurkable, bot count, optional game data,
        // minimum karma; decode reads the same order.
        writeUTF(fName);
        writeUTF(fPass);
        writeInt(fTableID);
        writeInt(fPlayerID);

        writeBoolean(fCreate);
        writeInt(fScore);
        writeInt(fCurrentCards);
        writeBoolean(fResurrect);
        // A null resurrect ID is sent as "", so after decode getResurrectID returns "" rather than
        // null.
        if (fResTableid != null) {
            writeUTF(fResTableid);
        } else {
            writeUTF("");
        }
        writeBoolean(fUnrated);
        writeBoolean(fLurkable);
        writeInt(fBotNb);

        writeBoolean(fGameData!=null);
        if (fGameData!=null) {
            fGameData.write(this);
        }
        writeInt(fMinKarma);
    }

    @Override
    public void decode() throws IOException
    {
        super.decode();
        int size = readInt();

        // A zero count leaves the player vector null, not empty. getPlayers then returns null, and
        // encode and estimateSize count no players.
        if (size != 0) {
            fDehydratedPlayers = new Vector();
            for (int i=0; i<size; i++) {
                EncodedPlayer p = EncodedPlayer.read(this);
                fDehydratedPlayers.addElement(p);
            }
        } else {
            fDehydratedPlayers = null;
        }

        fName = readUTF();
        fPass = readUTF();
        fTableID = readInt();
        fPlayerID = readInt();
        fCreate = readBoolean();
        fScore = readInt();
        fCurrentCards = readInt();
        fResurrect = readBoolean();
        fResTableid = readUTF();
        fUnrated = readBoolean();
        fLurkable = readBoolean();
        fBotNb = readInt();
        // fGameData is assigned only when the presence flag is set; otherwise it keeps its
        // previous value, null on a fresh instance.
        if (readBoolean()) {
            fGameData = new TTGameData();
            fGameData.read(this);
        }
        fMinKarma = readInt();
    }

    /**
     * May be null after decoding a zero player count.
     */
    public Vector getPlayers()
    {
        return fDehydratedPlayers;
    }

    public int nbCards()
    {
        return fCurrentCards;
    }

    public int getMinKarma()
    {
        return fMinKarma;
    }

    public String getName()
    {
        return fName;
    }

    public String getPass()
    {
        return fPass;
    }

    public boolean createTable()
    {
        return fCreate;
    }

    public boolean resurrectTable()
    {
        return fResurrect;
    }

    public String getResurrectID()
    {
        return fResTableid;
    }

    public int getTableID()
    {
        return fTableID;
    }

    public int getPlayerID()
    {
        return fPlayerID;
    }

    public int getScore()
    {
        return fScore;
    }

    public boolean isLurkable()
    {
        return fLurkable;
    }

    public boolean unrated()
    {
        return fUnrated;
    }

    public int getNumberOfBots()
    {
        return fBotNb;
    }

    public GameData getTableData()
    {
        return fGameData;
    }

    @Override
    public int estimateSize()
    {
        // Fixed parts add 33 bytes: player count, table ID, player ID, score, card count, bot
        // count and minimum karma at 4 each, plus create, resurrect, unrated, lurkable and the
        // game-data flag at 1 each; strings and players add their own estimates.
        int total = super.estimateSize();
        total += 4;
        Enumeration it = fDehydratedPlayers != null ? fDehydratedPlayers.elements() : new Vector().elements();

        while (it.hasMoreElements()) {
            EncodedPlayer c = (EncodedPlayer)it.nextElement();
            total += c.estimateSize();
        }

        total += estimateSize(fName);
        total += estimateSize(fPass);
        total += 4;
        total += 4;
        total ++;
        total += 4;
        total += 4;
        total ++;
        if (fResTableid != null) {
            total += estimateSize(fResTableid);
        } else {
            total += estimateSize("");
        }
        total ++;
        total ++;
        total += 4;
        total ++;

        // Present game data adds 4 bytes on top of the data's own estimate.
        if (fGameData!=null) {
            total += (4 + fGameData.estimateSize(this));
        }

        total += 4;
        return total;
    }

    /**
     * Each player is wrapped with NullUserAgent.nullUA rather than any client's agent.
     */
    private EncodedPlayer createPlayer(Player p)
    {
        return new EncodedPlayer(NullUserAgent.nullUA, p);
    }
}
