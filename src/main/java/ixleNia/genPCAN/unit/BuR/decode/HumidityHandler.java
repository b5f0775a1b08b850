package ixleNia.genPCAN.unit.BuR.decode;

import ixleNia.genPCAN.unit.Packet;

/**
  Conversion from voltage to humidity in milli percent relative humidity.<BR>
  <I>Zero</I>: The voltage that corresponds to 0% relative humidity.<BR>
  <I>Slope</I>: This value specifies how much voltage corresponds to a
  sensitivity of 1% relative humidity.
 */

public class HumidityHandler
{
  /**
    The number of the stage the device is located at.
   */

  public final int mf_iStage;

  /**
    The voltage at which 0% relative humidity has been calibrated.
   */

  public final double mf_dZeroOffset_V;

  /**
    The sensitivity of the sensor [mV per percent RH].
   */

  public final double mf_dSlope_mV_PercentRH;

  /**
    The reciprocal slope. [%RH per V]
   */

  private final double mf_dReciprocalSlope_PercentRH_V;

  /**
    Constructor of HumidityHandler.

    @param iStage
      The stage at which the device is located.
    @param dZeroOffset_V
      The voltage at zero percent offset.
    @param dSlope_mV_PercentRH
      The sensitivity.
   */

  public HumidityHandler(int iStage, double dZeroOffset_V,
    double dSlope_mV_PercentRH)
  {
    mf_iStage             = iStage;
    mf_dZeroOffset_V      = dZeroOffset_V;
    mf_dSlope_mV_PercentRH= dSlope_mV_PercentRH;
    // Slope is converted from mV to V per %RH and then inverted, e.g. 35 mV/%RH gives 0.035 V and
    // about 28.571 %RH per V. A zero slope yields infinity rather than an exception.
    mf_dReciprocalSlope_PercentRH_V = 1.0/(mf_dSlope_mV_PercentRH/1000.0);
  }

  /**
    generate string representation.

    @return the parameters
   */

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("HumidityHandler (");
    buf.append("stage="); buf.append(mf_iStage);
    buf.append(", offset=");buf.append(mf_dZeroOffset_V);
    buf.append(", slope="); buf.append(mf_dSlope_mV_PercentRH);
    buf.append(")");
    return buf.toString();
  }

  /**
    Private method to extract and convert humidity in mV.

    @param tPack
      input packet containing 2 bytes humidity data
    @throws DecodeException
      packet doesn't have enough data
    @return
      millivolt
   */

  private int getMillivolt(Packet tPack)
    throws DecodeException
  {
    try{
      // data[1] is the high part and data[0] the low, e.g. 0x10 and 0x02 give 0x0210 = 528 mV.
      // Fewer than two entries raise the caught exception.
      return (tPack.data[1] << 8) + tPack.data[0]; // little endian
    }
    catch(ArrayIndexOutOfBoundsException exc){
      throw new DecodeException("Invalid humidity packet", exc);
    }
  }

  /**
    Convert millivolt into milli percent relative humidity (%RH).

    @param iVoltage_mV
      input voltage in millivolts
    @param iTemp_MilliCelsius
      temperature in millicelsius
    @return
      humidity in milli %RH
   */

  private int getMilliPercentRH(int iVoltage_mV,
    int iTemp_MilliCelsius)
  {
    // Cast before dividing so the millivolts keep their fraction instead of being truncated.
    double dVoltage_V = (double) iVoltage_mV/1000.0;
    double dRH = (dVoltage_V - mf_dZeroOffset_V) *
      mf_dReciprocalSlope_PercentRH_V;
    // temperature compensation
    dRH /= (1.0546 - 0.00216*((double)iTemp_MilliCelsius/1000.0));
    // With 1500 mV, zero 0.8 V and slope 35 mV/%RH the raw value is 20.0 %RH. At 25 °C the
    // compensation divisor is 1.0006, so 19988 is returned.
    return (int) Math.round(dRH*1000.0);
  }

  /**
    Given a packet, the temperature in mGrad Celsius and
    the information about the slope, return its humidity
    in milli percent relative humidity.

    @param tPack
      data packet
    @param iTemp_MilliCelsius
      temperature in millidegrees Celsius.
    @throws DecodeException
      packet too short.
    @return
      the humidity
   */

  public int getMilliPercentRH(Packet tPack, int iTemp_MilliCelsius)
    throws DecodeException
  {
    return getMilliPercentRH(getMillivolt(tPack),
      iTemp_MilliCelsius);
  }
}
