/*
 * Carries a snapshot of a table being watched, as request number 8. The Table constructor copies
 * each player's name, ID, score and card count into four parallel vectors, plus the table ID, the
 * current player, game data and the lurked player's ID. encode writes the vectors as
 * count-prefixed lists, then the fixed fields, then parts guarded by presence flags, and decode
 * reads them back in that exact order. estimateSize walks the same layout, so all three methods
 * must change together.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.GameData;
import com.ralretia.game.Player;
import com.ralretia.game.Table;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

@Deprecated
public class ClientLurkRequest extends LegacyGameRequest
{
    private int fTableID;
    /**
     * -1 means no lurked player; encode writes fPlayerData only when the ID is not -1, and decode
     * reads it only for IDs of 0 or more.
     */
    private int fPlayerID = -1;
    private byte[] fPlayerData;

    private TTGameData fGameData;

    // snapshot
    private Vector fNames;
    /**
     * Parallel vectors: index i of each one describes the same player, in the order
     * Table.getPlayers() iterated them.
     */
    private Vector fIDs;
    private Vector fScores;
    private Vector fNbCards;
    private int fCurrentPlayerID;

    /**
     * Holds only the table ID; the vectors stay null and encode sends each one as a count of 0.
     */
    public ClientLurkRequest(int id)
    {
        super(8);
        fTableID = id;
    }

    public ClientLurkRequest(Table t)
    {
        super(8);
        fNames = new Vector();
        fIDs = new Vector();
        fScores= new Vector();
        fNbCards= new Vector();

        // Holding the table's monitor keeps the players, table ID and current player from one
        // moment, as long as code that changes the table locks the same object.
        synchronized(t)
        {
            for(Iterator it = t.getPlayers().iterator(); it.hasNext();)
            {
                Player p = (Player) it.next();
                fNames.add(p.getName());
                fIDs.add(p.getID());
                fScores.add(p.getScore());
                fNbCards.add(p.nbCards());
            }
            fTableID = t.getID();
            fCurrentPlayerID = t.getCurrentPlayerID();

            // Game data is fetched with getGameData(-1) whether or not a lurked player exists;
            // only fPlayerID depends on the lurked player, and fPlayerData is always left null
            // here.
            Player p = t.getLurkedPlayer();
            if (p != null)
            {
                fPlayerID = p.getID();

                fPlayerData = null;
                fGameData = TTGameData.valueOf(t.getGameData(-1));
            }
            else
                fGameData = TTGameData.valueOf(t.getGameData(-1));
        }
    }

    @Override
	public void encode()
    {
        super.encode();

        // A null vector is sent as count 0, the same as an empty one.
        if (fNames != null)
        {
            writeInt(fNames.size());
            for(Enumeration it = fNames.elements(); it.hasMoreElements();)
            {
                String name = (String) it.nextElement();
                writeUTF(name);
            }
        }
        else
            writeInt(0);

        if (fIDs != null)
        {
            writeInt(fIDs.size());
            for(Enumeration it = fIDs.elements(); it.hasMoreElements();)
            {
                Integer id = (Integer) it.nextElement();
                writeInt(id.intValue());
            }
        }
        else
            writeInt(0);

        if (fScores != null)
        {
            writeInt(fScores.size());
            for(Enumeration it = fScores.elements(); it.hasMoreElements();)
            {
                Integer score = (Integer) it.nextElement();
                writeInt(score.intValue());
            }
        }
        else
            writeInt(0);

        if (fNbCards != null)
        {
            writeInt(fNbCards.size());
            for(Enumeration it = fNbCards.elements(); it.hasMoreElements();)
            {
                Integer nbCards = (Integer) it.nextElement();
                writeInt(nbCards.intValue());
            }
        }
        else
            writeInt(0);

        writeInt(fTableID);
        writeInt(fCurrentPlayerID);

        // Presence flag that tells decode whether to create a TTGameData and call read on it.
        writeBoolean(fGameData != null);
        if (fGameData != null)
        {
            fGameData.write(this);
        }

        writeInt(fPlayerID);

        // The flag only records whether the bytes exist; the bytes themselves are also written
        // only when fPlayerID is not -1.
        writeBoolean(fPlayerData != null);
        if (fPlayerID != -1 && fPlayerData != null)
        {
            write(fPlayerData);
        }

    }

    @Override
	public void decode() throws IOException
    {
        super.decode();

        int size = readSize();
        // A count of 0 decodes to a null vector, so an empty list comes back as null and callers
        // of the getters must check for null.
        if (size != 0)
        {
            fNames = new Vector();
            for(int i = 0;i < size;i++)
                fNames.addElement(readUTF());
        }
        else
            fNames = null;

        size = readSize();
        if (size != 0)
        {
            fIDs = new Vector();
            for(int i = 0;i < size;i++)
                fIDs.addElement(Integer.valueOf(readInt()));
        }
        else
            fIDs = null;

        size = readSize();
        if (size != 0)
        {
            fScores = new Vector();
            for(int i = 0;i < size;i++)
                fScores.addElement(Integer.valueOf(readInt()));
        }
        else
            fScores = null;

        size = readSize();
        if (size != 0)
        {
            fNbCards = new Vector();
            for(int i = 0;i < size;i++)
                fNbCards.addElement(Integer.valueOf(readInt()));
        }
        else
            fNbCards = null;

        fTableID = readInt();
        fCurrentPlayerID = readInt();

        if (readBoolean())
        {
            fGameData = new TTGameData();
            fGameData.read(this);
        }

        fPlayerID = readInt();

        // The bytes are read only when the flag is set and the ID just read is 0 or more.
        if (readBoolean() && fPlayerID >= 0)
        {
            fPlayerData = readBytes();
        }

    }

    /**
     * Rejects a negative count with an IOException instead of letting it act like an empty loop.
     */
    private int readSize() throws IOException
    {
        int size = readInt();
        if (size < 0)
            throw new IOException("Invalid element count: " + size);
        return size;
    }

    public Vector getNames()
    {
        return fNames;
    }

    public Vector getIDs()
    {
        return fIDs;
    }

    public Vector getScores()
    {
        return fScores;
    }

    public Vector getNbCards()
    {
        return fNbCards;
    }

    public int getTableID()
    {
        return fTableID;
    }

    public int getPlayerID()
    {
        return fPlayerID;
    }

    public byte[] getPlayerData()
    {
        return fPlayerData;
    }

    public int getCurrentPlayerID()
    {
        return fCurrentPlayerID;
    }

    public GameData getGameData()
    {
        return fGameData;
    }

    @Override
	public int estimateSize()
    {
        int total = super.estimateSize();
        total += 4;
        // Names add their estimated string sizes after the 4-byte count; the other three lists
        // cost 4 bytes per Integer, so three players give 4 + 12 bytes per list.
        if (fNames != null)
        {
            for(Enumeration it = fNames.elements(); it.hasMoreElements();)
            {
                String name = (String) it.nextElement();
                total += estimateSize(name);
            }
        }
        total += 4 + 4 * (fIDs != null ? fIDs.size() : 0);
        total += 4 + 4 * (fScores != null ? fScores.size() : 0);
        total += 4 + 4 * (fNbCards != null ? fNbCards.size() : 0);
        total += 4;         // table id
        total += 4;         // fCurrentPlayerID
        total += 1;         // null mark
        if (fGameData != null)
        {
            total += 4 + fGameData.estimateSize(this);
        }
        total += 4;         // player id
        total += 1;         // fPlayerData null mark
        if (fPlayerID != -1 && fPlayerData != null)
        {
            total += 4 + fPlayerData.length * 1;
        }
        return total;
    }
}
