/*
 * Snapshots a list of tables and a list of connected clients into plain EncodedTable and
 * EncodedClient records, then writes them to the wire and reads them back. The constructors and
 * set copy live Table and GameClient data once, so encoding never touches game objects. encode,
 * decode and estimateSize must walk the fields in the same order: for each table its fixed fields,
 * five length-prefixed per-player arrays and optional game data, then each client. decode replaces
 * both vectors, which getList and getClients hand out directly.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.GameClient;
import com.ralretia.game.Player;
import com.ralretia.game.Table;
import com.ralretia.game.pb.PBGame;
import com.ralretia.legacy.tt.req.LegacyGameRequest;
import com.ralretia.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@Deprecated
public class ClientTableListRequest extends LegacyGameRequest
{
    /**
     * Private Boolean instances used as markers: getBoolean(Boolean) tests identity against TRUE,
     * so only values made by getBoolean(boolean) read back as true, and a Boolean.TRUE from
     * elsewhere reads as false. decode builds its hot-swapped vector through getBoolean(boolean)
     * to keep that pairing.
     */
    private static final Boolean TRUE = new Boolean(true);
    private static final Boolean FALSE = new Boolean(false);

    private static Boolean getBoolean(boolean b)
    {
        return b?TRUE:FALSE;
    }

    private static boolean getBoolean(Boolean b)
    {
        return b==TRUE;
    }

    /**
     * EncodedTable records in list order, filled by the constructors or set and replaced by
     * decode.
     */
    private Vector fTables = new Vector();
    private Vector fClients = new Vector();

    /**
     * Copies every table and client in the given lists; they must hold only Table and GameClient
     * objects, or the casts throw ClassCastException.
     */
    public ClientTableListRequest(List list,List clients)
    {
        super(5);

        fTables.ensureCapacity(list.size());

        Iterator it = list.iterator();

        while (it.hasNext()) {
            Table t = (Table)it.next();
            // Reads all of a table's fields while holding its monitor, so the snapshot is not
            // interleaved with other code that synchronizes on the same Table. getAccessStatus
            // fills the private flag, getProgressPercent fills fMaxScore, and getGameData(-1) is
            // converted to TTGameData inside EncodedTable.
            synchronized (t) {
                fTables.add(new EncodedTable(t.getID(),
                        t.getName(),
                        t.getAccessStatus(),
                        t.getPlayers(),
                        t.getProgressPercent(),
                        t.acceptPlayers(),
                        t.isLurkable(),
                        t.isRated(),
                        t.getMaxPlayerNumber(),
                        t.getMinKarma(),
                        t.getGameData(-1)
                ));
            }
        }

        fClients.ensureCapacity(clients.size());

        it = clients.iterator();

        while (it.hasNext()) {
            GameClient client = (GameClient)it.next();
            // Name, website ID and karma come from the client's player and the lurking flag from
            // the client itself; no lock is taken for clients.
            fClients.add(new EncodedClient(client.getPlayer().getName(),
                    client.getPlayer().getWebsiteID(),
                    client.isLurking(),
                    client.getPlayer().getKarma()
            ));
        }
    }

    public ClientTableListRequest(List list, List clients, GameClient me)
    {
        super(5);
        fTables.ensureCapacity(list.size());

        Iterator it = list.iterator();

        while (it.hasNext()) {
            Table t = (Table)it.next();
            synchronized (t) {
                fTables.add(new EncodedTable(t.getID(),
                        t.getName(),
                        t.getAccessStatus(),
                        t.getPlayers(),
                        t.getProgressPercent(),
                        t.acceptPlayers(),
                        t.isLurkable(),
                        t.isRated(),
                        t.getMaxPlayerNumber(),
                        t.getMinKarma(),
                        t.getGameData(-1)
                ));
            }
        }

        fClients.ensureCapacity(clients.size());

        it = clients.iterator();

        while (it.hasNext()) {
            GameClient client = (GameClient)it.next();
            fClients.add(new EncodedClient(client.getPlayer().getName(),
                    client.getPlayer().getWebsiteID(),
                    client.isLurking(),
                    client.getPlayer().getKarma()
            ));
        }
    }

    /**
     * Leaves both vectors empty; encoding such an instance writes just two zero counts after the
     * base fields.
     */
    public ClientTableListRequest()
    {
        super(5);
    }

    /**
     * Clears and refills both vectors in place so one instance can be reused; vectors returned
     * earlier by getList and getClients see the new contents.
     */
    public void set(List list, List clients, GameClient me)
    {
        fTables.removeAllElements();
        fTables.ensureCapacity(list.size());

        Iterator it = list.iterator();

        while (it.hasNext()) {
            Table t = (Table)it.next();
            synchronized (t) {
                fTables.add(new EncodedTable(t.getID(),
                        t.getName(),
                        t.getAccessStatus(),
                        t.getPlayers(),
                        t.getProgressPercent(),
                        t.acceptPlayers(),
                        t.isLurkable(),
                        t.isRated(),
                        t.getMaxPlayerNumber(),
                        t.getMinKarma(),
                        t.getGameData(-1)
                ));
            }
        }

        fClients.removeAllElements();
        fClients.ensureCapacity(clients.size());

        it = clients.iterator();

        while (it.hasNext()) {
            GameClient client = (GameClient)it.next();
            fClients.add(new EncodedClient(client.getPlayer().getName(),
                    client.getPlayer().getWebsiteID(),
                    client.isLurking(),
                    client.getPlayer().getKarma()
            ));
        }
    }

    /**
     * Empties both vectors; a following encode writes two zero counts after whatever super.encode
     * writes.
     */
    public void resetContent()
    {
        fTables.removeAllElements();
        fClients.removeAllElements();
    }

    @Override
    public void encode()
    {
        // Base fields go first; decode calls super.decode before reading anything else for the
        // same reason.
        super.encode();
        int size = fTables.size();
        writeInt(size);
        for (int i=0; i<fTables.size(); i++) {
            EncodedTable t = (EncodedTable)fTables.elementAt(i);
            writeInt(t.fID);
            // A null table name is sent as the empty string, so it decodes as "" rather than null.
            writeUTF(t.fName == null?"":t.fName);
            writeBoolean(t.fPrivate);
            writeInt(t.fMaxScore);
            writeBoolean(t.fAcceptPlayers);
            writeBoolean(t.fLurkable);
            writeBoolean(t.fRated);

            /*  Encode players */

            writeInt(t.fPlayers.length);
            // Each of the five per-player arrays is preceded by its own length, so decode sizes
            // each array separately even though the snapshot constructor gives them all the same
            // length.
            for (int k=0; k<t.fPlayers.length; k++) {
                writeUTF(t.fPlayers[k]==null?"":t.fPlayers[k]);
            }

            /*  Encode players ID */
            writeInt(t.fPlayersID.length);
            for (int k=0; k<t.fPlayersID.length; k++) {
                writeInt(t.fPlayersID[k]);
            }

            /*  Encode players score */
            writeInt(t.fScores.length);
            for (int k=0; k<t.fScores.length; k++) {
                writeInt(t.fScores[k]);
            }

            /*  Encode players hotswapped */
            writeInt(t.fHotSwapped.length);
            for (int k=0; k<t.fHotSwapped.length; k++) {
                writeBoolean(t.fHotSwapped[k]);
            }


            /*  Encode karma */
            writeInt(t.fKarma.length);
            for (int k=0; k<t.fKarma.length; k++) {
                writeInt(t.fKarma[k]);
            }

            // After the arrays come max players, minimum karma and a presence flag; game data
            // follows only when the flag is true, matching decode's readBoolean check.
            writeInt(t.fMaxPlayers);
            writeInt(t.fMinKarma);

            writeBoolean(t.fGameData!=null);
            if (t.fGameData!=null) {
                t.fGameData.write(this);
            }
        }

        size = fClients.size();
        writeInt(size);
        for (int i = 0; i < size; i++) {
            EncodedClient cl = (EncodedClient)fClients.elementAt(i);
            // Client fields go name first, then ID, lurking flag and karma; decode reads them in
            // that order.
            writeUTF(cl.fName == null?"":cl.fName);
            writeInt(cl.fID);
            writeBoolean(cl.fIsLurking);
            writeInt(cl.fKarma);
        }
    }

    @Override
    public void decode() throws IOException
    {
        super.decode();
        int size = readInt();

        // A new vector is assigned rather than the old one cleared, so a vector obtained earlier
        // from getList keeps its previous tables.
        fTables = new Vector();

        for (int i=0; i<size; i++) {
            int id = readInt();
            String name = readUTF();
            boolean priv = readBoolean();
            int maxScore = readInt();

            boolean accept = readBoolean();
            boolean lurk = readBoolean();
            boolean rated = readBoolean();

                /*  List of players  */
            int s = readInt();

            // Both branches create an empty vector; a count of zero or less simply reads no names.
            Vector names;
            if (s > 0) {
                names = new Vector();
                for (int j=0; j<s; j++) {
                    names.addElement(readUTF());
                }
            } else {
                names = new Vector();
            }

                /*  List of players ID */
            Vector ids;
            s = readInt();
            if (s > 0) {
                ids = new Vector();
                for (int j=0; j<s; j++) {
                    ids.addElement(new Integer(readInt()));
                }
            } else {
                ids = new Vector();
            }

                /*  List of players scores */
            s = readInt();
            Vector scores;
            if (s > 0) {
                scores = new Vector();
                for (int j=0; j<s; j++) {
                    scores.addElement(new Integer(readInt()));
                }
            } else {
                scores = new Vector();
            }

                /*  List of players hotswapped */
            s = readInt();
            Vector hotswapped;
            if (s > 0) {
                hotswapped = new Vector();
                for (int j=0; j<s; j++) {
                    // Each flag is wrapped through getBoolean(boolean) so the EncodedTable
                    // constructor's identity check turns it back into the same boolean.
                    hotswapped.addElement(getBoolean(readBoolean()));
                }
            } else {
                hotswapped = new Vector();
            }

                /*  List of players karma  */
            s = readInt();
            Vector karma;
            if (s > 0) {
                karma = new Vector();
                for (int j=0; j<s; j++) {
                    karma.addElement(new Integer(readInt()));
                }
            } else {
                karma = new Vector();
            }

            int maxplayers = readInt();
            int minkarma = readInt();

            // Stays null unless the presence flag is set; only then is a TTGameData created and
            // filled from the stream.
            TTGameData gamedata = null;

            if (readBoolean()) {
                gamedata = new TTGameData();
                gamedata.read(this);
            }

            // The argument order here is names, scores, hot-swapped, karma, then IDs, not the wire
            // order; the constructor copies each vector into a new array.
            fTables.addElement(new EncodedTable(id, name, priv, names,
                                                scores, hotswapped,
                                                karma, ids, maxScore,
                                                accept, lurk, rated,
                                                maxplayers, minkarma,
                                                gamedata));
            // Clearing these vectors does not affect the table just built, because its constructor
            // has already copied their contents into arrays.
            names.removeAllElements();
            ids.removeAllElements();
            scores.removeAllElements();

        }

        size = readInt();
        fClients = new Vector();
        for (int i=0; i<size; i++) {
            String name = readUTF();
            int id = readInt();
            boolean lurking = readBoolean();
            int karma = readInt();
            fClients.addElement(new EncodedClient(name, id, lurking, karma));
        }
    }

    /**
     * Returns the live vector, not a copy; changes made through it show up in the next encode or
     * estimateSize.
     */
    public Vector getList()
    {
        return fTables;
    }

    public Vector getClients()
    {
        return fClients;
    }

    @Override
    public int estimateSize()
    {
        // Counts 4 bytes per int and 1 per boolean, matching encode's writes one for one. For one
        // table with two players the fixed part is 41 bytes (ID 4, private flag 1, max score 4,
        // three flags 3, five counts 20, max players 4, min karma 4, presence flag 1) plus 13 per
        // player (ID, score, hot-swap flag, karma), giving 67 before names and game data.
        int total = super.estimateSize();

        total += 4;
        for (int i=0; i<fTables.size(); i++) {
            EncodedTable t = (EncodedTable)fTables.elementAt(i);
            total += 4;
            total += estimateSize(t.fName==null?"":t.fName);
            total += 1;
            total += 4;
            total += 1;
            total += 1;
            total += 1;
            total += 4;
            // Names have no fixed size; each goes through the base string estimate, with null
            // counted as "".
            for (int k=0; k<t.fPlayers.length; k++) {
                total += estimateSize(t.fPlayers[k]==null?"":t.fPlayers[k]);
            }
            total += 4;
            for (int k=0; k<t.fPlayersID.length; k++) {
                total += 4;
            }
            total += 4;
            for (int k=0; k<t.fScores.length; k++) {
                total += 4;
            }
            total += 4;
            for (int k=0; k<t.fHotSwapped.length; k++) {
                total += 1;
            }
            total += 4;
            for (int k=0; k<t.fKarma.length; k++) {
                total += 4;
            }
            total += 4;

            total += 4;
            total += 1;

            // Game data adds its own estimate only when present; its presence flag is already
            // counted above.
            total += (t.fGameData!=null)?t.fGameData.estimateSize(this):0;
        }

        total += 4;
        // Each client costs 9 bytes (ID 4, lurking 1, karma 4) plus its name's string estimate.
        for (int i=0; i<fClients.size(); i++) {
            EncodedClient cl = (EncodedClient)fClients.elementAt(i);
            total += estimateSize(cl.fName==null?"":cl.fName);
            total += 4;
            total += 1;
            total += 4;
        }

        return total;
    }


    /**
     * One client entry as carried on the wire; the private constructor means only
     * ClientTableListRequest creates them.
     */
    public static class EncodedClient {
        public int fID;
        public String fName;
        public boolean fIsLurking;
        public int fKarma;

        private EncodedClient(String name, int id, boolean islurking, int karma)
        {
            fID = id;
            fName = name;
            fIsLurking = islurking;
            fKarma = karma;
        }
    }

    /**
     * One table entry; when built from a Table the per-player arrays are parallel by seat index,
     * but after decode each array has whatever length the stream gave it.
     */
    public static class EncodedTable {
        public int fID;
        public boolean fPrivate;
        public String fName;
        public String[] fPlayers;
        public int[] fPlayersID;
        public int[] fScores;
        public boolean[] fHotSwapped;
        public int[] fKarma;
        public int fMaxScore;
        public boolean fAcceptPlayers;
        public boolean fLurkable;
        public boolean fRated;
        public int fMaxPlayers;
        public int fMinKarma;
        public TTGameData fGameData;

        private EncodedTable(int id, String name, boolean priv, List players,
                             int maxscore, boolean accept,
                             boolean lurk, boolean rated, int maxp, int minkarma,
                             PBGame.GameData gameData)
        {
            fID = id;
            fName = name;
            fPrivate = priv;
            fMaxScore = maxscore;
            fAcceptPlayers = accept;
            fLurkable = lurk;
            fRated = rated;
            fMaxPlayers = maxp;
            fMinKarma = minkarma;
            fGameData = TTGameData.valueOf(gameData);
            try {
                // Arrays are sized from players.size() and the loop also stops at that size, so
                // extra elements from the iterator are ignored and missing ones leave defaults
                // (null names, zeros, false). Any exception is logged at debug level and
                // swallowed.
                int size = players.size();
                fPlayers = new String[size];
                fPlayersID = new int[size];
                fScores = new int[size];
                fHotSwapped = new boolean[size];
                fKarma = new int[size];
                int i=0;
                Iterator it = players.iterator();
                while (it.hasNext() && i<size) {
                    Player p = (Player)it.next();
                    fPlayers[i] = p.getName();
                    fPlayersID[i] = p.getWebsiteID();
                    // Marks a seat as hot-swapped when the player's client is a bot. A player
                    // without a client is not hot-swapped.
                    fHotSwapped[i] = p.getClient() != null && p.getClient().isBot();
                    fKarma[i] = p.getKarma();
                    // The index advances only on this last assignment, so all five arrays get the
                    // same seat index for each player; moving i++ earlier would misalign them.
                    fScores[i++] = p.getScore();
                }
            } catch (Exception e) {
                Log.logDebug(e);
            }
        }

        /**
         * Builds a table from decoded vectors; each array takes its own vector's size and the
         * elements are copied, so the vectors can be cleared afterwards.
         */
        private EncodedTable(int id, String name, boolean priv, Vector names,
                             Vector scores, Vector hotswapped,
                             Vector karma, Vector ids, int maxscore, boolean accept,
                             boolean lurk, boolean rated, int maxp,
                             int minkarma, TTGameData gd)
        {
            fID = id;
            fName = name;
            fPrivate = priv;
            fMaxScore = maxscore;
            fAcceptPlayers = accept;
            fLurkable = lurk;
            fRated = rated;
            fMaxPlayers = maxp;
            fMinKarma = minkarma;
            fGameData = gd;

            fPlayers = new String[names.size()];
            fPlayersID = new int[ids.size()];
            fScores = new int[scores.size()];
            fHotSwapped = new boolean[hotswapped.size()];
            fKarma = new int[karma.size()];

            int i = 0;
            Enumeration it = names.elements();

            while (it.hasMoreElements()) {
                fPlayers[i++] = (String)it.nextElement();
            }

            i = 0;
            it = ids.elements();
            while (it.hasMoreElements()) {
                fPlayersID[i++] = ((Integer)it.nextElement()).intValue();
            }

            i = 0;
            it = scores.elements();
            while (it.hasMoreElements()) {
                fScores[i++] = ((Integer)it.nextElement()).intValue();
            }

            i = 0;
            it = hotswapped.elements();
            while (it.hasMoreElements()) {
                fHotSwapped[i++] = getBoolean((Boolean)it.nextElement());
            }

            i = 0;
            it = karma.elements();
            while (it.hasMoreElements()) {
                fKarma[i++] = ((Integer)it.nextElement()).intValue();
            }

        }
    }


}
