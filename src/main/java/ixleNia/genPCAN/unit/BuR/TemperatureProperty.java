package ixleNia.genPCAN.unit.BuR;

/**
 * Class containing CAN properties of temperature nodes.
 */
public class TemperatureProperty extends TimerProperty
{
  // Parameters

  //     - flag indicating whether node is in the left or in the right
  //       hand side of the system
  public final boolean mf_bLeft;

  //     - physical stage number in which the temperature sensor node
  //       is placed
  public final int     mf_iStage;

  //     - height of temperature sensor
  public final int     mf_iHeight;

  //     - calibration constant `a'
  public final double  mf_dA;

  //     - calibration constant `p'
  public final double  mf_dP;

  //     - calibration constant `q'
  public final double  mf_dQ;

  // Constructor

  public TemperatureProperty(int     iAddr,
                             int     iTimerInMilliseconds,
                             boolean bLeft,
                             int     iStage,
                             int     iHeight,
                             double  dA,
                             double  dP,
                             double  dQ)
  {
    super(iAddr,iTimerInMilliseconds);

    // Everything is stored as given. Stage and height are not range-checked, and the calibration
    // constants a, p and q are kept unchanged for the temperature handler built from the same node
    // data.
    mf_bLeft   = bLeft;
    mf_iStage  = iStage;
    mf_iHeight = iHeight;
    mf_dA      = dA;
    mf_dP      = dP;
    mf_dQ      = dQ;
  }

  // Accessing

  public String toString()
  {
    // The result has the form "Temperature (<timer part>, left=B, stage=N, height=H, a=.., p=..,
    // q=..)", listing every calibration constant.
    StringBuffer strbuf;

    strbuf = new StringBuffer();

    strbuf.append("Temperature (");
    strbuf.append(super.toString());
    strbuf.append(", left=");
    strbuf.append(mf_bLeft);
    strbuf.append(", stage=");
    strbuf.append(mf_iStage);
    strbuf.append(", height=");
    strbuf.append(mf_iHeight);
    strbuf.append(", a=");
    strbuf.append(mf_dA);
    strbuf.append(", p=");
    strbuf.append(mf_dP);
    strbuf.append(", q=");
    strbuf.append(mf_dQ);
    strbuf.append(')');

    return strbuf.toString();
  }

}
