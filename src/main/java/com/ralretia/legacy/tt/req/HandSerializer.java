/*
 * Bridges card hands and the legacy binary stream: the Hand path defers to Hand's own read and
 * write, while the protobuf path is written here as a count followed by card IDs.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.pb.TTPB;
import com.ralretia.tt.Hand;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandSerializer {

   private static final Logger log = LoggerFactory.getLogger(HandSerializer.class);

   public static Hand read(DataInput req) throws IOException {
      Hand h = new Hand();
      h.read(req);
      return h;
   }
   
   public static TTPB.Hand readPB(DataInput req) throws IOException {
      Hand h = new Hand();
      h.read(req);
      return h.toPBHand();
   }

   public static void write(Hand h, DataOutput req) {
      try {
         h.write(req);
      } catch (IOException e) {
         log.error("Exception caught", e);
      }
   }
   
   /**
    * Writes a 4-byte card count, then each card's unique ID as a 2-byte short.
    */
   public static void write(TTPB.Hand h, DataOutput out) {
      try {
         out.writeInt(h.getCardCount());
         for (TTPB.Card c : h.getCardList()) {
            out.writeShort(c.getUniqueId());
         }
      } catch (IOException e) {
         log.error("Exception caught", e);
      }
   }

   /**
    * Matches that layout: four bytes plus two per card, so a five-card hand estimates 14.
    */
   public static int estimateSize(Hand h) {
      return 4 + h.size() * 2;
   }
}
