/*
 * Carries the table lobby as one deflate-compressed block, together with a table count and an open
 * flag. On the sending side, compress turns a list of Table objects and a list of GameClient
 * objects into the block, and the result goes to the constructor or to set. On the receiving side,
 * decode inflates the block and rebuilds it into EncodedTable and EncodedClient records, exposed
 * through getList and getClients. compress and decode must keep the same field order.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.GameClient;
import com.ralretia.game.Player;
import com.ralretia.game.Table;
import com.ralretia.game.pb.PBGame;
import com.ralretia.legacy.tt.req.LegacyGameRequest;
import com.ralretia.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

@Deprecated
public class ClientCompressedTableListRequest extends LegacyGameRequest {
	/**
	 * Bytes already compressed by compress; encode copies them unchanged after the header fields.
	 */
	private byte[] fCompressed;
	
	/**
	 * Array-based snapshot of one table, built only by decode.
	 */
	public static class EncodedTable
	{
		public int fID;
		public boolean fPrivate;
		public String fName;
		public String [] fPlayers;
		public int[] fPlayersID;
		public int[] fScores;
		public int[] fRankScores;
		public boolean[] fHotSwapped;
		public int[] fKarma;
		public int fMaxScore;
		public boolean fAcceptPlayers;
		public boolean fLurkable;
		
        public boolean fRated;
        public boolean fForNewbies;
		
		public int fMinPlayers;
		public int fMaxPlayers;
		public int fMinKarma;
		
        public TTGameData fGameData;
        
		/**
		 * Each vector holds one entry per player and is copied into its own array, so the caller
		 * may clear the vectors afterwards. The hotswapped vector must hold the shared TRUE and
		 * FALSE constants, because getBoolean compares them by identity.
		 */
		private EncodedTable(int id, String name, boolean priv, 
				Vector names, Vector scores, Vector rankscores, Vector hotswapped, Vector karma, Vector ids, int maxscore, boolean accept, boolean lurk, boolean rated, boolean fornewbies, int maxp, int minkarma, PBGame.GameData gd)
		{
			 fID = id;
			 fName = name;
			 fPrivate=priv;
			 fMaxScore = maxscore;
			 fAcceptPlayers=accept;
			 fLurkable=lurk;
			 fRated=rated;
			 fForNewbies=fornewbies;
			 fMaxPlayers = maxp;
			 fMinKarma = minkarma;
	            // decode passes null here when the game-data flag it read was false.
	            fGameData=TTGameData.valueOf(gd);

			 fPlayers = new String[names.size()];
			 fPlayersID = new int[ids.size()];
			 fScores = new int[scores.size()];
			 fRankScores = new int[rankscores.size()];
			 fHotSwapped = new boolean[hotswapped.size()];
			 fKarma = new int[karma.size()];
			 int i=0;
			 Enumeration e = names.elements();
			 while (e.hasMoreElements())
			 {
				 String v = (String)e.nextElement();
				 fPlayers[i++] = v;
			 }
			 i=0;
			 e = ids.elements();
			 while (e.hasMoreElements())
			 {
				 Integer v = (Integer)e.nextElement();
				 fPlayersID[i++] = v.intValue();
			 }

			 i=0;
			 e = scores.elements();
			 while (e.hasMoreElements())
			 {
				 Integer v = (Integer)e.nextElement();
				 fScores[i++] = v.intValue();
			 }
			 i=0;
			 e = rankscores.elements();
			 while (e.hasMoreElements())
			 {
				 Integer v = (Integer)e.nextElement();
				 fRankScores[i++] = v.intValue();
			 }

			 i=0;
			 e = hotswapped.elements();
			 while (e.hasMoreElements())
			 {
				 Boolean v = (Boolean)e.nextElement();
				 fHotSwapped[i++] = ClientCompressedTableListRequest.getBoolean(v);
			 }
			 i=0;
			 e = karma.elements();
			 while (e.hasMoreElements())
			 {
				 Integer v = (Integer)e.nextElement();
				 fKarma[i++] = v.intValue();
			 }
		}
	}

	/**
	 * Decoded record of one connected client: name, website ID, lurking flag and karma.
	 */
	public static class EncodedClient
	{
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
	
	private Vector fTables;
	private Vector fClients;

	/**
	 * Shared instances, so that getBoolean(Boolean) can test with ==; a Boolean created anywhere
	 * else would read as false.
	 */
	private static final Boolean TRUE = new Boolean(true);
	private static final Boolean FALSE = new Boolean(false);
	private static Boolean getBoolean(boolean b)
	{
		return (b ? TRUE : FALSE);
	}
	
	private static boolean getBoolean(Boolean b)
	{
		return b == TRUE;
	}
		
	
	private int fNbTables;
	private boolean fOpen;

	public ClientCompressedTableListRequest(byte[] compressed, int nb, boolean open)
	{
		super(12);
		fCompressed = compressed;
		fNbTables = nb;
		fOpen = open;
	}
	
	public ClientCompressedTableListRequest()
	{
		super(12);
	}
	
	/**
	 * Builds the compressed block: the count of tables actually written, each table's fields and
	 * players, then the client count and each client. Each table is written into btout and is
	 * appended to tables and counted only if no exception occurs; a failing table is logged and
	 * its partial bytes are dropped. For example, with five tables of which the third throws, the
	 * block starts with 4 and holds tables one, two, four and five.
	 */
	public static byte[] compress(List list, List clients)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		Deflater deflater = new Deflater();
		// out compresses into bout; dout writes each table's uncompressed bytes into btout until
		// the record is known to be complete.
		DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(bout, deflater));
		ByteArrayOutputStream btout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(btout);
		// The tables written, so that the count covers only those and not a skipped one.
		ByteArrayOutputStream tables = new ByteArrayOutputStream();
		
		Table t;
		
		int size = 0;
		
		try
		{
			for(Iterator it = list.iterator(); it.hasNext();)
			{
				t = (Table)it.next();
				// Holds the table's monitor while reading it, so code that synchronises on the
				// same table cannot change it mid-record.
				synchronized(t)
				{	
					try
					{
							dout.writeInt(t.getID());
							// Null names go out as empty strings, since writeUTF cannot take null.
							dout.writeUTF(t.getName() == null ? "" : t.getName());
							// decode stores this flag as fPrivate and the int that follows as
							// fMaxScore.
							dout.writeBoolean(t.getAccessStatus());
							dout.writeInt(t.getProgressPercent());
							dout.writeBoolean(t.acceptPlayers());
							dout.writeBoolean(t.isLurkable());
				            dout.writeBoolean(t.isRated());
                            dout.writeBoolean(false);//fornewbies

							dout.writeInt(t.getPlayers().size());
							Player p;
							for(int i = 0; i < t.getPlayers().size(); i++)
							{
								p = t.getPlayers().get(i);
								
								 dout.writeUTF(p.getName() == null ? "" : p.getName());
								dout.writeInt(p.getWebsiteID());
								dout.writeInt(p.getScore());
								// A player with no games gets -1 instead of a rank score;
								// otherwise the score is rounded, so 1234.6 becomes 1235.
								dout.writeInt(p.getNbGames() > 0 ? (int)Math.round(p.getRankscore()) : -1);
								// decode stores this flag in fHotSwapped; it is true only when the
								// player has a client and that client is a bot.
								dout.writeBoolean(p.getClient() != null && p.getClient().isBot());
								dout.writeInt(p.getKarma());
							}
							
							dout.writeInt(t.getMaxPlayerNumber());
			
				            dout.writeInt(t.getMinKarma());

							TTGameData data = TTGameData.valueOf(t.getGameData(-1));
			            	// The presence flag tells decode whether a game-data record follows.
			            	dout.writeBoolean(data != null);
			            	if (data!=null)
			            		data.write(dout);
			            	
							// Copies the finished record into tables and clears btout for the next
							// one; size grows only here.
							btout.writeTo(tables);
							btout.reset();
							size++;
					}
					catch(Exception e)
					{
						Log.logCritical("ClientCompressedTableListRequest Exception on table: "+t.getID());
						Log.logDebug(e);
						// Drops the partial record so it does not run into the next table.
						btout.reset();
					}
				}
			}
			
			// The count comes first so that decode knows how many table records to read.
			out.writeInt(size);
			tables.writeTo(out);
			
			// Clients are written straight into the compressed stream, after the tables.
			out.writeInt(clients.size());
			if(clients.size() > 0)
			{
				for(Iterator it = clients.iterator(); it.hasNext();)
				{
					GameClient client = (GameClient) it.next();
					out.writeUTF(client.getPlayer().getName() == null ? "" : client.getPlayer().getName());
					out.writeInt(client.getPlayer().getWebsiteID());
					out.writeBoolean(client.isLurking());
					out.writeInt(client.getPlayer().getKarma());
				}
			}
			// Closing out finishes the deflate stream; without this, bout would lack the final
			// compressed bytes.
			out.close();
			btout.close();
		}
		catch(IOException ioe)
		{
			
		}
		
		// Logs output over input, so 4000 bytes in and 1000 bytes out give 0.25.
		Log.logDebug("Compression: in: "+deflater.getTotalIn() + " out: "+ deflater.getTotalOut() + " ratio="+((float)deflater.getTotalOut())/((float)deflater.getTotalIn()));
		// Frees the deflater's native memory, since it is not used again after this.
		deflater.end();
		return bout.toByteArray();
	}
	
	/**
	 * Replaces the payload and encodes at once, so the encoded form reflects the new values.
	 */
	public void set(byte[] compressed, int nb, boolean open)
	{
		fCompressed = compressed;
		fNbTables = nb;
		fOpen = open;
		encode();
	}
	
	public void encode()
	{
		super.encode();
		writeInt(fNbTables);
		writeBoolean(fOpen);
		if (fCompressed!=null)
			write(fCompressed);
	}
	
	/**
	 * Reads the header fields first, then inflates the remaining bytes and parses them in the
	 * order compress wrote them.
	 */
	public void decode()  throws IOException
	{
		 super.decode();
		fNbTables = readInt();
		fOpen = readBoolean();
		byte[] compressed = readBytes();
		
		ByteArrayInputStream bin = new ByteArrayInputStream(compressed);
		DataInputStream in = new DataInputStream(new InflaterInputStream(bin));
		
		int size = in.readInt();
		
		fTables = new Vector();
		for(int i = 0; i < size; i++)
		{
			int id = in.readInt();
			String name = in.readUTF();
			boolean priv = in.readBoolean();
			int maxScore = in.readInt();
			boolean accept = in.readBoolean();
			boolean lurk = in.readBoolean();
			boolean rated = in.readBoolean();
			boolean fornewbies = in.readBoolean();
			int playerCount = in.readInt();
			
			Vector names = new Vector(), ids = new Vector(), scores = new Vector(), rankscores = new Vector(), hotswapped = new Vector(), karma = new Vector();
			
			if(playerCount > 0)
			{
				for(int j = 0; j < playerCount; j++)
				{
					names.addElement(in.readUTF());
					ids.addElement(new Integer(in.readInt()));
					scores.addElement(new Integer(in.readInt()));
					rankscores.addElement(new Integer(in.readInt()));
					hotswapped.addElement(getBoolean(in.readBoolean()));
					karma.addElement(new Integer(in.readInt()));
				}
			}
			
			int maxplayers = in.readInt();
			int minkarma = in.readInt();
        	TTGameData gamedata = null;
        	if (in.readBoolean())
        	{
        		gamedata = new TTGameData();
        		gamedata.read(in);
        	}
        	// Game data is turned into protobuf form here, and the EncodedTable constructor turns
        	// it back.
        	fTables.addElement(new EncodedTable(id, name, priv, names, scores, rankscores, hotswapped, karma, ids, maxScore, accept, lurk, rated, fornewbies, maxplayers, minkarma, gamedata != null ? gamedata.toPB() : null));
			
			// Clearing is safe because the EncodedTable constructor has already copied each vector
			// into arrays.
			names.removeAllElements();
			ids.removeAllElements();
			scores.removeAllElements();
			rankscores.removeAllElements();
			hotswapped.removeAllElements();
			karma.removeAllElements();
		}
		
		// The client section follows the last table record inside the same compressed stream.
		size = in.readInt();
		fClients = new Vector();
		for(int i = 0; i < size; i++)
		{
			String name = in.readUTF();
			int id = in.readInt();
			boolean lurking = in.readBoolean();
			int karma = in.readInt();
			fClients.addElement(new EncodedClient(name, id, lurking, karma));
		}
		in.close();
	}

	public Vector getList() {
		return fTables;
	}

	public Vector getClients()
	{
		return fClients;
	}

	public int getNbTables() {
		return fNbTables;
	}
	
	public boolean isOpen() {
		return fOpen;
	}

	/**
	 * Four bytes for the table count, one for the open flag, four more, and then the compressed
	 * bytes themselves.
	 */
	public int estimateSize() {
		int s =super.estimateSize();
		s += 4;
		s ++;
		s += 4;
		s += (fCompressed != null ? fCompressed.length : 0);
		return s;
	}
}
