/*
 * Immutable latitude, longitude and altitude held as BigDecimal; the double constructor sets the
 * altitude to zero.
 */
package us.quadenia.util.geo;

import java.math.BigDecimal;

/**
 * Immutable geographic position: latitude and longitude in degrees and an altitude, which is 0 when
 * none is given.
 */
public class Position
{
   private final BigDecimal latitude;
   private final BigDecimal longitude;
   private final BigDecimal altitude;

   public Position(final BigDecimal latitude, final BigDecimal longitude, final BigDecimal altitude)
   {
      this.latitude = latitude;
      this.longitude = longitude;
      this.altitude = altitude;
   }

   public Position(final double latitude, final double longitude)
   {
      // new BigDecimal(double) keeps the exact binary value, so 45.5 stays 45.5 but -122.6 becomes
      // a long decimal expansion. doubleValue gives the original double back, while toString
      // prints the expansion.
      this(new BigDecimal(latitude), new BigDecimal(longitude), BigDecimal.ZERO);
   }

   public BigDecimal getLatitude()
   {
      return latitude;
   }

   public BigDecimal getLongitude()
   {
      return longitude;
   }

   public BigDecimal getAltitude()
   {
      return altitude;
   }

   @Override
   public String toString()
   {
      return "latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude;
   }
}
