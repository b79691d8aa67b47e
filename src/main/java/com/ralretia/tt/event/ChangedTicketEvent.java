/*
 * Game event carrying one ticket card, fixed at construction and read back through getTicket.
 */
package com.ralretia.tt.event;

import com.ralretia.tt.TTTicketCard;

public class ChangedTicketEvent implements TTGameEvent {

    private final TTTicketCard ticket;

    public ChangedTicketEvent(TTTicketCard ticket) {
        this.ticket = ticket;
    }

    public TTTicketCard getTicket() {
        return ticket;
    }
}
