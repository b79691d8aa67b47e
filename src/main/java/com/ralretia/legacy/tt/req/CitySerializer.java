/*
 * Encodes a city as nothing but its ID in a single byte, for both the domain TTCity and the
 * protobuf City, and decodes it back into a TTCity.
 */
package com.ralretia.legacy.tt.req;

import com.ralretia.game.pb.TTPB;
import com.ralretia.tt.TTCity;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CitySerializer {

   private static final Logger log = LoggerFactory.getLogger(CitySerializer.class);

   public static void write(TTCity city, DataOutput r) {
      try {
         r.writeByte(city.getID());
      } catch (IOException e) {
         log.error("Exception caught", e);
      }
   }
   
   public static void write(TTPB.City city, DataOutput r) {
      try {
         r.writeByte(city.getId());
      } catch (IOException e) {
         log.error("Exception caught", e);
      }
   }

   public static TTCity read(DataInput r) throws IOException {
      TTCity city = new TTCity();
      // readByte sign-extends and writeByte keeps only the low eight bits, so only IDs from -128
      // to 127 round-trip unchanged; 200 comes back as -56.
      int id = r.readByte();
      city.setID(id);
      return city;
   }
   
   public static int estimateSize() {
      return 1;
   }
}
