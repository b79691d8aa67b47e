/*
 * Carries an ignore-list message as request number 14, made of an action code, a buddy ID and an
 * optional BuddyList. encode writes these fields in that order, decode reads them back in the same
 * order, and estimateSize adds up the same pieces, so any change to the layout must be made in all
 * three.
 */
package com.ralretia.legacy.req;

import com.ralretia.game.BuddyList;
import com.ralretia.legacy.tt.req.LegacyGameRequest;

import java.io.IOException;

@Deprecated
public class ClientIgnoreListRequest extends LegacyGameRequest
{
    /**
     * Action codes stored in fAction; the int-command constructor accepts any int, not only these.
     */
    public static final int NONE = 0;
    public static final int ADD = 3;
    public static final int REMOVE = 4;

    /**
     * Unset fields are still sent, so a request built only from a list goes out with action 0 and
     * ID -1.
     */
    private int fAction = NONE;
    private int fBuddyID = -1;

    private BuddyList fBuddyList;

    public ClientIgnoreListRequest()
    {
        super(14);
    }

    public ClientIgnoreListRequest(boolean command, int action)
    {
        super(14);
        fAction = action;
    }

    public ClientIgnoreListRequest(int command, int id)
    {
        super(14);
        fAction = command;
        fBuddyID = id;
    }
    
    public ClientIgnoreListRequest(BuddyList buddyList)
    {
        super(14);
        fBuddyList = buddyList;
    }

    public void set(BuddyList buddyList)
    {
        fBuddyList = buddyList;
    }

    @Override
	public void encode()
    {
        super.encode();

        writeInt(fAction);
        writeInt(fBuddyID);
        // A presence flag goes before the list, so decode knows whether to call
        // BuddyListSerializer.read; when the flag is false, fBuddyList keeps its current value.
        writeBoolean(fBuddyList != null);
        if (fBuddyList != null)
        {
            BuddyListSerializer.write(fBuddyList, this);
        }

    }

    @Override
	public void decode() throws IOException
    {
        super.decode();

        fAction = readInt();
        fBuddyID = readInt();

        if (readBoolean())
        {
            fBuddyList = BuddyListSerializer.read(this);
        }
    }

    @Override
	public int estimateSize()
    {
        int total = super.estimateSize();
        total += 4;
        total += 4;
        total += 1;     // null mark
        if (fBuddyList != null)
        {
            total += BuddyListSerializer.estimateSize(fBuddyList);
        }
        return total;
    }

    public BuddyList getBuddyList()
    {
        return fBuddyList;
    }
    
    public int getBuddyID()
    {
        return fBuddyID;
    }

    public int getCommand()
    {
        return fAction;
    }
}
