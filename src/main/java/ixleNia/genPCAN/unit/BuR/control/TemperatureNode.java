/*
 * Configures one temperature node's periodic PDO0 transmission: setTimer sends a pre-operational
 * request, then writes transmission type 255 and the stored millisecond timer into object 0x1800
 * by SDO.
 */
package ixleNia.genPCAN.unit.BuR.control;

import ixleNia.genPCAN.unit.Core;
import ixleNia.genPCAN.unit.PCANException;

/**
 * Controlling temperature nodes to BuR machine.
 */
public class TemperatureNode extends Node {
  // Parameters

  //     - timer value (in milliseconds) for PDO0 transmission
  private final int mf_iTimerInMilliseconds;


  // Constructor

  public TemperatureNode(Core cuNode,
                         int  iNodeID0,
                         int  iTimerInMilliseconds )
    throws InterruptedException, PCANException, NodeException {
    super(cuNode,iNodeID0);

    mf_iTimerInMilliseconds = iTimerInMilliseconds;
  }


  // Node configuring

  void setTimer()
    throws InterruptedException, PCANException, NodeException {
    final int iHEX_1800_transmittime;

    iHEX_1800_transmittime = 0x1800;

    // The node stays pre-operational until a later start request, such as the all-nodes start in
    // Nodes.scanStart.
    setPreoperational();

    setSDO(iHEX_1800_transmittime+0x00,0x02, 255);
    setSDO(iHEX_1800_transmittime+0x00,0x05, mf_iTimerInMilliseconds);
  }

}
