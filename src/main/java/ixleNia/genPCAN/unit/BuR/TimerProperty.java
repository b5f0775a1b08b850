package ixleNia.genPCAN.unit.BuR;

/**
 * Class containing CAN properties of nodes transmitting on a timer.
 */
public class TimerProperty extends NodeProperty
{
  // Parameters

  //     - timer value (in milliseconds) for PDO0 transmission
  public final int mf_iTimerInMilliseconds;


  // Constructor

  public TimerProperty(int iAddr, int iTimerInMilliseconds)
  {
    super(iAddr);

    mf_iTimerInMilliseconds = iTimerInMilliseconds;
  }

  // Accessing

  public String toString()
  {
    StringBuffer strbuf;

    strbuf = new StringBuffer();

    strbuf.append(super.toString());
    strbuf.append(", timer=");
    strbuf.append(mf_iTimerInMilliseconds);

    return strbuf.toString();
  }

}
