package ixleNia.genPCAN.unit.BuR.decode;

import ixleNia.genPCAN.unit.Packet;

/**
 * Class for processing output from encoder instrumentation of BuR machine.<BR>
 */
public class EncoderHandler
{
  // Parameters

  //     - Number of encoder steps for robot starting position
  private final int mf_iStartStep;

  //     - Number of encoder steps per meter (at wheel hub)
  private final int mf_iStepsPerMeter;


  // Constructor
  
  public EncoderHandler(int iStartStep, int iStepsPerMeter)
  {
    // Neither value is checked. A steps-per-meter value of 0 makes getMillimeterFromStart throw
    // ArithmeticException.
    mf_iStartStep     = iStartStep;
    mf_iStepsPerMeter = iStepsPerMeter;
  }

  // Representation

  public String toString()
  {
    StringBuffer strbuf;

    strbuf   = new StringBuffer();

    strbuf.append("EncoderHandler (");

           strbuf.append("stepsPerMeter=");
           strbuf.append( mf_iStepsPerMeter );

           strbuf.append(", startStep=");
           strbuf.append( mf_iStartStep );

    strbuf.append(")");

    return strbuf.toString();
  }

  // Request processing


  public int getSteps(Packet packetReceived)
    throws DecodeException
  { int[] aiData;

    aiData = packetReceived.data;

    // The data is four bytes in little-endian order. For example, {0x10, 0x27, 0x00, 0x00} gives
    // 10000, and a top byte of 0x80 or more gives a negative count.
    try
    { return ((aiData[3]<<24)
              + (aiData[2]<<16) + (aiData[1]<<8) + aiData[0]);
    }
    catch (ArrayIndexOutOfBoundsException x)
    { throw new DecodeException("Invalid encoder packet",x);
    }
  }

  public int getStepsFromStart(Packet packetReceived)
    throws DecodeException
  {
    // A positive result means the encoder counted up from the start position, a negative one that
    // it counted down.
    return getSteps(packetReceived) - mf_iStartStep;
  }

  public int getMillimeterFromStart(Packet packetReceived)
    throws DecodeException
  {
    // The multiplication is done in long to avoid int overflow, and the division truncates toward
    // zero. For example, 10000 steps at 4000 steps per meter gives 2500 mm.
    return (int)(1000L*getStepsFromStart(packetReceived)/mf_iStepsPerMeter);
  }

}
