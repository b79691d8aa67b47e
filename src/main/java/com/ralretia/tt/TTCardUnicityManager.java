/*
 * Keeps a two-way, synchronized mapping between cards and integer IDs, so an ID can be resolved to
 * its card and a card to its ID. setUniqueID writes both tables together.
 */
package com.ralretia.tt;

import com.ralretia.game.AbstractCard;
import com.ralretia.game.Card;

import java.util.Hashtable;

public class TTCardUnicityManager implements AbstractCard.UnicityManager
{
  public Hashtable<Card, Integer> fUniqueID = new Hashtable<Card, Integer>();
  public Hashtable<Integer, Card> fCards = new Hashtable<Integer, Card>();

  @Override
  public synchronized Card getFromUniqueID(int id)
  {
    return fCards.get(id);
  }

  @Override
  public synchronized int getUniqueID(Card c)
  {
    // Callers must check hasUniqueID first, because for an unknown card get returns null and
    // intValue throws NullPointerException.
    return fUniqueID.get(c).intValue();
  }

  @Override
  public synchronized boolean hasUniqueID(Card c)
  {
    return fUniqueID.containsKey(c);
  }

  @Override
  public synchronized void setUniqueID(Card c, int id)
  {
    // Boxed once, so both tables hold the same Integer.
    Integer i = id;
    fUniqueID.put(c, i);
    fCards.put(i, c);
  }
}
