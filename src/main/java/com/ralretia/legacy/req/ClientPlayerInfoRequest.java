/*
 * Carries a player's profile as request number 9, or only a player ID and a ring flag when built
 * from an ID. The Player constructor fills in rank, rank score, language, game count, time zone,
 * playing hours and karma. encode sends the ID and ring flag, then the profile block only when fTZ
 * is set, then karma, and decode reads them back in the same order. estimateSize follows that
 * layout field by field.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.Player;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ClientPlayerInfoRequest extends LegacyGameRequest
{
    private int fPlayerID;
    private boolean fRing;

    private String fTZ;
    private String fPlayingHour1;
    private String fPlayingHour2;

    private int fRank;
    private int fKarma;
    private int fRankScore;
    private int fLang;
    private int fNbGames;

    public ClientPlayerInfoRequest(int id)
    {
        super(9);
        fPlayerID = id;
    }

    public ClientPlayerInfoRequest(int id, boolean ring)
    {
        super(9);
        fPlayerID = id;
        fRing = ring;
    }

    /**
     * Takes the player's website ID and rounds the rank score to the nearest int, so 12.5 becomes
     * 13 and 12.4 becomes 12; fRing stays false.
     */
    public ClientPlayerInfoRequest(Player p)
    {
        super(9);

        fNbGames = p.getNbGames();
        fRank = p.getRank();
        fRankScore = (int)Math.round(p.getRankscore());
        fLang = p.getLang();
        fTZ = p.getTZ();
        fPlayerID = p.getWebsiteID();

        fPlayingHour1 = p.getPlayingHour1();
        fPlayingHour2 = p.getPlayingHour2();
        fKarma = p.getKarma();
    }

    @Override
	public void encode()
    {
        super.encode();
        writeInt(fPlayerID);
        writeBoolean(fRing);

        // A non-null fTZ gates the whole profile block, so a request built from an ID sends only
        // the ID, the ring flag, a false flag and karma.
        writeBoolean(fTZ != null);
        if (fTZ != null)
        {
            writeInt(fRank);
            writeInt(fRankScore);
            writeInt(fLang);
            writeInt(fNbGames);
            writeUTF(fTZ);
            // fPlayingHour1 alone decides whether both playing hours are written.
            writeBoolean(fPlayingHour1 != null);
            if (fPlayingHour1 != null)
            {
                writeUTF(fPlayingHour1);
                writeUTF(fPlayingHour2);
            }
        }
        // Karma is written outside the block, so it is always sent, as 0 for ID-only requests.
        writeInt(fKarma);

    }

    @Override
	public void decode() throws IOException
    {
        super.decode();
        fPlayerID = readInt();
        fRing = readBoolean();

        // When the flag is false, the profile fields keep their current values.
        if (readBoolean())      // fTZ != null
        {
            fRank = readInt();
            fRankScore = readInt();
            fLang = readInt();
            fNbGames = readInt();
            fTZ = readUTF();
            if (readBoolean())
            {
                fPlayingHour1 = readUTF();
                fPlayingHour2 = readUTF();
            }
        }

        fKarma = readInt();
    }

    public int getPlayerID()
    {
        return fPlayerID;
    }

    public String getTZ()
    {
        return fTZ;
    }

    public String getPlayingHour1()
    {
        return fPlayingHour1;
    }

    public String getPlayingHour2()
    {
        return fPlayingHour2;
    }

    public int getRank()
    {
        return fRank;
    }

    public int getKarma()
    {
        return fKarma;
    }

    public int getRankScore()
    {
        return fRankScore;
    }

    public int getLang()
    {
        return fLang;
    }

    public int getNbGames()
    {
        return fNbGames;
    }

    public boolean shouldRing()
    {
        return fRing;
    }

    @Override
	public int estimateSize()
    {
        int total = super.estimateSize();
        total += 4;
        total += 1;     // Ring
        total += 1;     // first null mark

        if (fTZ != null)
        {
            total += 4;     // fRank
            total += 4;     // fRankScore
            total += 4;     // fLang
            total += 4;     // fNbGames
            total += estimateSize(fTZ);
            // This byte is the playing-hours flag written after fTZ.
            total += 1;
            if (fPlayingHour1 != null)
            {
                total += estimateSize(fPlayingHour1);
                total += estimateSize(fPlayingHour2);
            }
        }
        total += 4;
        return total;
    }

}
