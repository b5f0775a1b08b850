package ixleNia.genPCAN.unit.BuR;

/**
 * Class containing CAN properties of encoder nodes.
 */
public class EncoderProperty extends TimerProperty
{
  // Parameters

  //     - Number of encoder steps per meter (at wheel hub)
  public final int mf_iStepsPerMeter;

  //     - Number of encoder steps for robot starting position
  public final int mf_iStartStep;


  // Constructor

  public EncoderProperty(int iAddr, int iTimerInMilliseconds,
                         int iStepsPerMeter, int iStartStep)
  {
    super(iAddr,iTimerInMilliseconds);

    // Both values are stored without range checks; the final fields keep the property unchanged
    // after construction.
    mf_iStepsPerMeter = iStepsPerMeter;
    mf_iStartStep     = iStartStep;
  }

  // Accessing

  public String toString()
  {
    // The result has the form "Encoder (<timer part>, steps=S, start=T)", where the timer part
    // comes from the superclass.
    StringBuffer strbuf;

    strbuf = new StringBuffer();

    strbuf.append("Encoder (");
    strbuf.append(super.toString());
    strbuf.append(", steps=");
    strbuf.append(mf_iStepsPerMeter);
    strbuf.append(", start=");
    strbuf.append(mf_iStartStep);
    strbuf.append(')');

    return strbuf.toString();
  }

}
