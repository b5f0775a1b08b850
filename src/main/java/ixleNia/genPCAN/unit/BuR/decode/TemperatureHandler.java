package ixleNia.genPCAN.unit.BuR.decode;

import ixleNia.genPCAN.unit.Packet;

/**
  Conversion from voltage into temperature by inverting the second order
  polynomial
  <BR>
  a*temperature**2 + p*temperature + q = voltage
 */

public class TemperatureHandler
{
  /**
    get milligrad Celsius if sensor outside of measurement range.
   */

  public final static int INVALID_VALUE = -1000000;

  /**
    the side of the stage the zone is located at.
   */

  public final boolean mf_bLeft;

  /**
    the number of the stage at which the device is located.
   */

  public final int mf_iStage;

  /**
    the height of the zone.
   */

  public final int mf_iHeight;

  /**
   * Coefficients of a*T**2 + p*T + q = V, with T in degrees Celsius and V in volts. A zero a makes
   * the derived values infinite or NaN.
   */
  public final double mf_dA;

  public final double mf_dP;

  public final double mf_dQ;

  private final double mf_dP_2A;

  private final double mf_dReziA;

  private final double mf_dPreD;



  /**
    Constructor of TemperatureHandler.

    @param bLeft
      The side of the stage the zone is located at.
    @param iStage
      The stage at which the device is located.
    @param iHeight
      The height where this zone is located at.
    @param dA
     The quadratic coefficient
    @param dP
     The linear coefficient
    @param dQ
     The constant coefficient
   */

  public TemperatureHandler(boolean bLeft, int iStage, int iHeight,
    double dA, double dP, double dQ)
  {
    mf_bLeft = bLeft;
    mf_iStage = iStage;
    mf_iHeight = iHeight;
    mf_dA = dA;
    mf_dP = dP;
    mf_dQ = dQ;
    // Completing the square gives (T + p/(2a))**2 = V/a - (q/a - (p/(2a))**2), so each conversion
    // needs only these three precomputed values.
    mf_dP_2A = mf_dP/(2.0*mf_dA);
    mf_dPreD = mf_dQ/mf_dA - mf_dP_2A * mf_dP_2A;
    mf_dReziA = 1.0/mf_dA;
  }

  /**
    generate string representation.

    @return the parameters
   */

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("TemperatureHandler (");
    buf.append("left="); buf.append(mf_bLeft);
    buf.append(", stage="); buf.append(mf_iStage);
    buf.append(", a="); buf.append(mf_dA);
    buf.append(", p="); buf.append(mf_dP);
    buf.append(", q="); buf.append(mf_dQ);
    buf.append(")");
    return buf.toString();
  }

  /**
    Private method to extract the voltage in mV from a packet.
    given by a BuRnet payload packet.

    @param tPack
      payload packet, at least 2 byte payload
    @throws DecodeException
      packet doesn't have enough data
    @return milliVolt
   */

  private int getMillivolt(Packet tPack)
    throws DecodeException
  {
    try{
      // Same byte order as the humidity packet: data[1] high, data[0] low.
      return (tPack.data[1] << 8) + tPack.data[0]; // little endian
    }
    catch(ArrayIndexOutOfBoundsException exc){
      throw new DecodeException("Invalid temperature packet", exc);
    }
  }

  /**
    Private method to compute the temperature for a
    given voltage in mV, solving y = a*x**2 + p*x + q for x

    @param iVoltage_mV
      the voltage in milliVolt
    @return
      temperature in millidegrees Celsius or
      @see TemperatureHandler#INVALID_VALUE if
      out of range
   */

  private int getMilliGradCelsius(int iVoltage_mV)
  {
    // dDiv is (T + p/(2a))**2. A negative value means this voltage has no real solution.
    double dDiv = (double) iVoltage_mV/1000.0*mf_dReziA - mf_dPreD;
    if(dDiv < 0) return INVALID_VALUE;
    else{
    // Only the root at or below -p/(2a) is taken. With a=1, p=2, q=1 and 4000 mV, dDiv is 4 and
    // the result is -3000, not the other root 1000.
    return (int) Math.round((-mf_dP_2A - Math.sqrt(dDiv))*1000.0);
    }
  }

  /**
    This method returns the temperature in milli grad Celsius
    given a packet.

    @param tPack
      new data packet
    @throws DecodeException
      packet too small
    @return
      temperature in millidegrees Celsius
   */

  public int getMilliGradCelsius(Packet tPack)
    throws DecodeException
  {
    return getMilliGradCelsius(getMillivolt(tPack));
  }

}
