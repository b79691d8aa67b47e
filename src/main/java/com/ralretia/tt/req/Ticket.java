/*
 * Builds, or reads back, a ticket request for a player as a TTRequestTicket protobuf message
 * carried inside a GameRequest. Each building constructor starts from newBuilder, fills in player
 * id, counts and id lists, then calls prepare to attach the finished message as the ttTicket
 * extension. The Request constructor, used by Factory, takes the message back out of a received
 * request. The getters then read fields straight from that message.
 */
package com.ralretia.tt.req;

import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPBRequest;
import com.ralretia.req.GameRequest;
import com.ralretia.req.Request;
import com.ralretia.req.RequestBuilder;
import com.ralretia.tt.TTPlayer;
import com.ralretia.tt.TTTicketCard;

import java.util.List;
import java.util.Vector;

public class Ticket extends GameRequest
{
  private final TTPBRequest.TTRequestTicket fRequest;
  
  /**
   * Sets the player id and all three counts to 0, so every constructor starts from the same values
   * and overrides only what it knows.
   */
  private static TTPBRequest.TTRequestTicket.Builder newBuilder()
  {
    return TTPBRequest.TTRequestTicket.newBuilder()
      .setPlayerId(0)
      .setRemainingTicketsCount(0)
      .setKeptTicketsCount(0)
      .setSentTicketsCount(0);
  }
  
  /**
   * Player id stays 0, and the kept count stays 0 even though kept ids are added.
   */
  public Ticket(Vector<Integer> theTickets, int remaining)
  {
    TTPBRequest.TTRequestTicket.Builder b = newBuilder();
    
    for (int i = 0; i < theTickets.size(); i++) {
      b.addKept(theTickets.get(i).intValue());
    }
    b.setRemainingTicketsCount(remaining);
    
    this.fRequest = b.build();
    
    // prepare reads fRequest, so it must run after the field is assigned.
    prepare(); }
  
  /**
   * For ids [4, 7, 9] the kept count becomes 3, while a list of cards sets it to -1. The first
   * element picks the branch, so the list must be non-empty and hold only that element's type, or
   * the casts fail.
   */
  public Ticket(TTPlayer currentPlayer, List<?> currentTickets, int remainingTickets, List<TTTicketCard> ticketsDealed) { TTPBRequest.TTRequestTicket.Builder b = newBuilder();
    
    b.setPlayerId(currentPlayer.getID());
    b.setRemainingTicketsCount(remainingTickets);
    // The list holds either ticket cards or the ids of kept tickets
    if ((currentTickets.get(0) instanceof TTTicketCard)) {
      for (int i = 0; i < currentTickets.size(); i++) {
        TTTicketCard t = (TTTicketCard)currentTickets.get(i);
        b.addTicket(t.getID());
      }
      b.setKeptTicketsCount(-1);
    } else {
      for (int i = 0; i < currentTickets.size(); i++) {
        b.addKept(((Integer)currentTickets.get(i)).intValue());
      }
      b.setKeptTicketsCount(currentTickets.size());
    }
    
    // A null list leaves the original-ticket ids empty.
    if (ticketsDealed != null) {
      for (int i = 0; i < ticketsDealed.size(); i++) {
        TTTicketCard tc = ticketsDealed.get(i);
        b.addOriginalTicket(tc.getID());
      }
    }
    this.fRequest = b.build();
    
    prepare();
  }
  
  /**
   * Sends only counts, with no ticket or kept id lists.
   */
  public Ticket(TTPlayer currentPlayer, int keptTickets, int remainingTickets) {
    TTPBRequest.TTRequestTicket.Builder b = newBuilder();
    
    b.setPlayerId(currentPlayer.getID());
    b.setRemainingTicketsCount(remainingTickets);
    b.setKeptTicketsCount(keptTickets);
    
    this.fRequest = b.build();
    
    prepare();
  }
  
  // The last parameter only tells this overload apart from the others
  public Ticket(TTPlayer currentPlayer, int remainingTickets, int ticketsSent, Object unused) {
    // Kept count -1 goes with a sent count, as in the ticket-card branch above.
    TTPBRequest.TTRequestTicket.Builder b = newBuilder();
    
    b.setPlayerId(currentPlayer.getID());
    b.setRemainingTicketsCount(remainingTickets);
    b.setKeptTicketsCount(-1);
    b.setSentTicketsCount(ticketsSent);
    
    this.fRequest = b.build();
    
    prepare();
  }
  
  /**
   * Wraps fRequest in a fresh message builder and hands it to the superclass.
   */
  private void prepare() {
    PBRequest.Message.Builder b = createMessageBuilder();
    setBuilder(b.setExtension(TTPBRequest.TTRequestTicket.ttTicket, this.fRequest));
  }
  
  /**
   * prepare is not called here, since the message comes from the received request.
   */
  public Ticket(Request request) {
    this.fRequest = initialize(request, TTPBRequest.TTRequestTicket.ttTicket);
  }
  
  public TTPBRequest.TTRequestTicket getDetails()
  {
    return this.fRequest;
  }
  
  public String toString()
  {
    return super.toString();
  }
  
  public static class Factory implements RequestBuilder {
    public Request makeRequest(Request request) {
      return new Ticket(request);
    }
  }
  
  public int getRemainingTickets() {
    return getDetails().getRemainingTicketsCount();
  }
  
  public int getKeptTicketsNb() {
    return getDetails().getKeptTicketsCount();
  }
  
  /**
   * Filled only by the ticket-card branch of the list constructor.
   */
  public List<Integer> getTicketsID() {
    return getDetails().getTicketList();
  }
  
  public int getSentTicketsNb() {
    return getDetails().getSentTicketsCount();
  }
  
  public List<Integer> getKeptTickets()
  {
    return getDetails().getKeptList();
  }
  
  public List<Integer> getOriginalTickets()
  {
    return getDetails().getOriginalTicketList();
  }
  
  public int getPlayerID() {
    return getDetails().getPlayerId();
  }
}
