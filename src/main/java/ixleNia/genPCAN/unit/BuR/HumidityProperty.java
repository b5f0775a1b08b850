package ixleNia.genPCAN.unit.BuR;

/**
 * Class containing CAN properties of humidity sensor nodes.
 */
public class HumidityProperty extends TimerProperty
{
  // Parameters

  //     - physical stage number in which the humidity sensor node is
  //       placed
  public final int    mf_iStage;

  //     - Zero value (offset) of the humidity sensor voltage
  public final double mf_dZeroOffset_V;

  //     - Slope of the humidity sensor voltage per percent RH
  public final double mf_dSlope_mV_PercentRH;


  // Constructor

  public HumidityProperty(int iAddr, int iTimerInMilliseconds,
                          int iStage,
                          double dZeroOffset_V,
                          double dSlope_mV_PercentRH)
  {
    super(iAddr,iTimerInMilliseconds);

    // The values are stored without checks. The offset is in volts but the slope is in millivolts
    // per percent RH, so the units differ by a factor of 1000.
    mf_iStage              = iStage;
    mf_dZeroOffset_V       = dZeroOffset_V;
    mf_dSlope_mV_PercentRH = dSlope_mV_PercentRH;

  }

  // Accessing

  public String toString()
  {
    // The result has the form "Humidity (<timer part>, stage=N, offset=V, slope=S)", where the
    // timer part comes from the superclass.
    StringBuffer strbuf;

    strbuf = new StringBuffer();

    strbuf.append("Humidity (");
    strbuf.append(super.toString());
    strbuf.append(", stage=");
    strbuf.append(mf_iStage);
    strbuf.append(", offset=");
    strbuf.append(mf_dZeroOffset_V);
    strbuf.append(", slope=");
    strbuf.append(mf_dSlope_mV_PercentRH);
    strbuf.append(')');

    return strbuf.toString();
  }

}
