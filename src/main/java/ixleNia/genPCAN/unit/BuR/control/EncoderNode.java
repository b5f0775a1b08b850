package ixleNia.genPCAN.unit.BuR.control;

import ixleNia.genPCAN.unit.Core;
import ixleNia.genPCAN.unit.PCANException;

/**
 * Controlling encoder nodes to BuR machine.
 */
public class EncoderNode extends Node
{
  // Parameters

  //     - timer value (in milliseconds) for PDO0 transmission
  private final int mf_iTimerInMilliseconds;

  //     - Number of encoder steps for robot starting position
  private final int mf_iStartStep;
  

  // Constructor

  public EncoderNode(Core cuNode,
                     int  iNodeID0,
                     int  iTimerInMilliseconds,
                     int  iStartStep)
    throws InterruptedException, PCANException, NodeException
  {
    // The superclass rejects a null core unit and any node ID outside 0 to 127 before either field
    // is set.
    super(cuNode,iNodeID0);

    mf_iTimerInMilliseconds = iTimerInMilliseconds;
    mf_iStartStep           = iStartStep;
  }

  // Node configuring
  
  public void setTimer()
    throws InterruptedException, PCANException, NodeException
  {
    final int iHEX_6200_transmittime;

    iHEX_6200_transmittime = 0x6200;

    // The node leaves operational state here and only resumes after a later start command. This
    // costs one packet and a 20 ms pause.
    setPreoperational();

    setSDO(iHEX_6200_transmittime+0x00,0x00,mf_iTimerInMilliseconds);
  }

  public void setStartValue()
    throws InterruptedException, PCANException, NodeException
  {
    final int iHEX_6003_startvalue;

    iHEX_6003_startvalue = 0x6003;

    // Nodes.scanStart calls this just before broadcasting start, so the start value is written
    // while the node is pre-operational.
    setPreoperational();

    // The start step goes out as a four-byte little-endian value; negative values are sent in
    // two's complement.
    setSDO(iHEX_6003_startvalue+0x00,0x00,mf_iStartStep);
  }

}
