/*
 * Holds a flat copy of one player's profile, built from either a Player or a protobuf
 * PBGame.Player, and moves it across the legacy binary stream. write and the static read must keep
 * the same field order, since nothing in the stream labels fields, and estimateSize sizes that
 * layout ahead of writing. toPB rebuilds a protobuf player, folding the per-variant game counts
 * back into the ttRights extension of the access rights.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.Player;
import com.ralretia.game.UserAgent;
import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.TTPB;
import com.ralretia.tt.TTGameAccessRights;
import com.google.common.collect.ImmutableMap;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class EncodedPlayer {

   private String fName;
   private int fID;
   private int fWWWID;
   private float fRankscore;
   private int fRank;
   private boolean fActive;
   private int fScore;
   private int fCards;
   private boolean fIsBot;
   private int fKarma;
   private boolean fIsPCUser;

   private int fNbGames;
   private TTGameAccessRights fAccessRights;
   /**
    * Maps variant name to game count; it is immutable when built by a constructor, a mutable
    * HashMap when produced by read, and getNbGamesSinceUSR returns it directly.
    */
   private Map<String, Integer> fNbGamesSinceUSR;

   private boolean fBanned;

   /**
    * Only read uses this, filling every field straight from the stream.
    */
   private EncodedPlayer() {}

   public EncodedPlayer(UserAgent ua, Player p) {
      fName = p.getName();
      fID = p.getID();
      fWWWID = p.getWebsiteID();
      fRankscore = (float)p.getRankscore();
      fRank = p.getRank();
      fActive = p.isActive();
      fScore = p.getScore();
      fCards = p.nbCards();
      fIsBot = p.isBot();
      fKarma = p.getKarma();
      // Neither constructor sets the PC-user flag; only read can bring back true.
      fIsPCUser = false;
      fAccessRights = TTGameAccessRights.valueOf(ua, p.getAccessRights());
      fNbGames = p.getNbGames();
      fNbGamesSinceUSR = getGamesSinceUSR(p.getAccessRights());
      fBanned = p.isBanned();
   }
   
   public EncodedPlayer(UserAgent ua, com.ralretia.game.pb.PBGame.Player p) {
      fName =  p.getName();
      fID = p.getId();
      fWWWID = p.getWWWId();
      fRankscore = (float)p.getRankScore();
      fRank = p.getRank();
      fActive = p.getIsActive();
      fScore = p.getScore();
      // The card count is not taken from the protobuf player; it is stored as zero.
      fCards = 0;
      fIsBot = p.getIsBot();
      fKarma = p.getKarma();
      fIsPCUser = false;
      fAccessRights = TTGameAccessRights.valueOf(ua, p.getRights());
      fNbGames = p.getNbGames();
      fNbGamesSinceUSR = getGamesSinceUSR(p.getRights());
      fBanned = p.getBanned();
   }
   
   /**
    * Collects the GamePlayed entries of the ttRights extension in list order; without the
    * extension the map is empty, and a repeated variant makes the Guava builder throw
    * IllegalArgumentException at build.
    */
   private Map<String, Integer> getGamesSinceUSR(PBGame.AccessRights rights) {
      ImmutableMap.Builder<String, Integer> b=ImmutableMap.builder();
      if (rights.hasExtension(TTPB.ttRights)) {
         TTPB.TTAccessRights ttrights = rights.getExtension(TTPB.ttRights);
         for (TTPB.TTAccessRights.GamePlayed gp: ttrights.getGamePlayedList()) {
            b.put(gp.getVariant(), gp.getNbGames());
         }
      }
      return b.build();
   }

   /**
    * The fixed part is 40 bytes: seven ints and a float (32), four booleans (4) and the map's size
    * int (4); added to that are the name, the access rights, and four bytes plus the string
    * estimate for each map entry.
    */
   public int estimateSize() {
      int total = 0;
      total += 20;
      // bools
      total += 3;
      // ints
      total += 4;
      total += LegacyGameRequest.estimateSize(fName);
      total += 4;
      // is PC user
      total += 1;
      total += AccessRightsSerializer.estimateSize(fAccessRights);
      total += 4 * fNbGamesSinceUSR.size();
      for (String variant : fNbGamesSinceUSR.keySet()) {
         total += LegacyGameRequest.estimateSize(variant);
      }
      // Nb games
      total += 4;
      total += 4;
      return total;
   }

   /**
    * Field order here must match read exactly; an IOException becomes an unchecked
    * RuntimeException, although the access-rights block logs its own failures rather than reaching
    * this catch.
    */
   public void write(DataOutput r) {
      try {
         r.writeUTF(fName);
         r.writeInt(fID);
         r.writeInt(fWWWID);
         r.writeFloat(fRankscore);
         r.writeInt(fRank);
         r.writeBoolean(fActive);
         r.writeInt(fScore);
         r.writeInt(fCards);
         r.writeBoolean(fIsBot);
         r.writeInt(fKarma);
         r.writeBoolean(fIsPCUser);
         r.writeInt(fNbGames);
         AccessRightsSerializer.write(fAccessRights, r);
         // The map goes out as a count followed by variant and count pairs, in the map's iteration
         // order.
         r.writeInt(fNbGamesSinceUSR.size());
         for (String variant : fNbGamesSinceUSR.keySet()) {
            r.writeUTF(variant);
            r.writeInt(fNbGamesSinceUSR.get(variant));
         }
         r.writeBoolean(fBanned);
      } catch (IOException ioe) {
         throw new RuntimeException(ioe);
      }
   }

   /**
    * Reads the fields in write's order; the stored count drives the loop, so zero yields an empty
    * map and a negative count reads no entries.
    */
   public static EncodedPlayer read(DataInput r) throws IOException {
      EncodedPlayer p = new EncodedPlayer();
      p.fName = r.readUTF();
      p.fID = r.readInt();
      p.fWWWID = r.readInt();
      p.fRankscore = r.readFloat();
      p.fRank = r.readInt();
      p.fActive = r.readBoolean();
      p.fScore = r.readInt();
      p.fCards = r.readInt();
      p.fIsBot = r.readBoolean();
      p.fKarma = r.readInt();
      p.fIsPCUser = r.readBoolean();
      p.fNbGames = r.readInt();
      p.fAccessRights = AccessRightsSerializer.read(r);
      int size = r.readInt();
      p.fNbGamesSinceUSR = new HashMap<String, Integer>();
      for (int i = 0; i < size; i++) {
         String variant = r.readUTF();
         int count = r.readInt();
         p.fNbGamesSinceUSR.put(variant, count);
      }
      p.fBanned = r.readBoolean();
      return p;
   }

   public String getName() {
      return fName;
   }

   public int getID() {
      return fID;
   }

   public int getWWWID() {
      return fWWWID;
   }

   public float getRankscore() {
      return fRankscore;
   }

   public int getRank() {
      return fRank;
   }

   public boolean isActive() {
      return fActive;
   }

   public int getScore() {
      return fScore;
   }

   public int getCards() {
      return fCards;
   }

   public boolean isBot() {
      return fIsBot;
   }

   public int getKarma() {
      return fKarma;
   }

   public boolean isPCUser() {
      return fIsPCUser;
   }

   public TTGameAccessRights getAccessRights() {
      return fAccessRights;
   }

   public int getNbGames() {
      return fNbGames;
   }

   public Map<String, Integer> getNbGamesSinceUSR() {
      return fNbGamesSinceUSR;
   }

   public boolean isBanned() {
      return fBanned;
   }
   
   public com.ralretia.game.pb.PBGame.Player toPB() {
      com.ralretia.game.pb.PBGame.Player.Builder b = com.ralretia.game.pb.PBGame.Player.newBuilder();
      b.setName(fName);
      b.setId(fID);
      b.setWWWId(fWWWID);
      b.setRankScore(fRankscore);
      b.setRank(fRank);
      b.setScore(fScore);
      // isBot is set only when true, leaving the field unset otherwise.
      if (fIsBot) {
         b.setIsBot(fIsBot);
      }
      b.setKarma(fKarma);
      b.setBanned(fBanned);
      // Fields with no source in this object get fixed values: not blocked, an empty time zone,
      // language 0 and the default avatar.
      b.setBlocked(false);
      b.setNbGames(fNbGames);
      b.setTz("");
      b.setLanguage(0);
      b.setAvatar(com.ralretia.game.pb.PBGame.Avatar.getDefaultInstance());
      TTPB.TTAccessRights.Builder ab = TTPB.TTAccessRights.newBuilder();
      for (Map.Entry<String, Integer> e : fNbGamesSinceUSR.entrySet()) {
         ab.addGamePlayed(TTPB.TTAccessRights.GamePlayed.newBuilder().setVariant(e.getKey()).setNbGames(e.getValue()));
      }
      // Starts from the converted access rights and adds the ttRights extension only when there
      // are game counts, so an empty map leaves whatever toPB produced.
      PBGame.AccessRights.Builder rights = com.ralretia.game.pb.PBGame.AccessRights.newBuilder(fAccessRights.toPB());
      if (ab.getGamePlayedCount()>0) {
         rights.setExtension(TTPB.ttRights, ab.build());
      }
      b.setRights(rights);
      return b.build();
   }
   
   public static EncodedPlayer valueOf(UserAgent ua, com.ralretia.game.pb.PBGame.Player p) {
      return new EncodedPlayer(ua, p);
   }
}
