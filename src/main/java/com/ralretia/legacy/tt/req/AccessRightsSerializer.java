/*
 * Reads, writes and sizes TTGameAccessRights in the legacy binary stream; the byte layout itself
 * belongs to the rights object's own read and write.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.tt.TTGameAccessRights;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessRightsSerializer {
   
   private static final Logger log = LoggerFactory.getLogger(AccessRightsSerializer.class);
   
   public static TTGameAccessRights read(DataInput req) throws IOException {
      TTGameAccessRights r = new TTGameAccessRights();
      r.read(req);
      return r;
   }
   
   /**
    * Logs an IOException instead of throwing it, so the call returns normally.
    */
   public static void write(TTGameAccessRights r, DataOutput req) {
      try {
         r.write(req);
      } catch (IOException e) {
         log.error("Exception caught", e);
      }
   }
   
   /**
    * Four bytes, plus each entry's string estimate and one more byte: two entries estimated at 5
    * each give 4+6+6=16.
    */
   public static int estimateSize(TTGameAccessRights r) {
      int total = 4;
      for (String entry : r) {
         total += LegacyGameRequest.estimateSize(entry);
         total++;
      }
      return total;
   }
}
