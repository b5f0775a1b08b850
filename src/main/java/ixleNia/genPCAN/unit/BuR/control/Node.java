package ixleNia.genPCAN.unit.BuR.control;

import ixleNia.genPCAN.unit.CANopen;
import ixleNia.genPCAN.unit.Core;
import ixleNia.genPCAN.unit.PCANException;
import ixleNia.genPCAN.unit.Packet;

/**
 * Generic CAN node of the BuR machine, controlled via network management
 * and SDO messages.
 */
class Node
{
  // Representation

  //     - core unit the CAN messages are written to
  private final Core mf_rCore;

  //     - node ID (7 bit)
  private final int  mf_iID;


  // Constructor

  Node(Core cuNode,
       int  iNodeID0)
    throws NodeException
  
    {
      // Both checks run before any field is set, so an invalid node is never half-built.
      if (cuNode == null)
        throw new NodeException("Core unit must not be null");

      // Only IDs 0 to 127 pass. For example, 128 and -1 both have bits outside 0x7F and are
      // rejected.
      if ((iNodeID0&~0x007F) != 0)
        throw new NodeException("Invalid node ID "+iNodeID0);

      mf_rCore = cuNode;
      mf_iID   = iNodeID0;
    }

  // Node control

  public void start()
    throws InterruptedException, PCANException, NodeException 
  { manageNetwork(0x01);
  }

  public void stop()
    throws InterruptedException, PCANException, NodeException 
  { manageNetwork(0x02);
  }

  protected void setPreoperational()
    throws InterruptedException, PCANException, NodeException 
  { manageNetwork(0x80);
  }
    
  /**
   * Network management requests always go to COB ID 0, addressed to this node's ID, or to every
   * node when the ID is 0.
   */
  private void manageNetwork(final int iCommand)
    throws InterruptedException, PCANException, NodeException 
  {
    Packet packetRequest;

    // The command must fit one byte, 0 to 255.
    if ((iCommand&~0x00FF) != 0)
      throw new NodeException("Invalid command "+iCommand);

    //   Note: the request consists of the command byte followed by the
    //         node ID of this node (0 if all).

    packetRequest = new Packet(0,0,new int[]
                               { iCommand,
                                 mf_iID
                               });

    // A short pause follows each written packet.

    mf_rCore.write(packetRequest);

    // Every request blocks the caller for 20 ms. An interrupt during the pause propagates as
    // InterruptedException after the packet was already written.
    Thread.sleep(20);
  }

  // Object dictionary setting

  protected void setSDO(
                        final int iObjectShort,
                        final int iIndexByte,
                        final int iValueLong)
    throws InterruptedException, PCANException, NodeException 
  {
    // The object must fit 16 bits and the sub-index 8 bits. The value may be any int.
    Packet packetRequest;

    // For example, object 0x1800 is sent as bytes 00 18, and the value 1000 (0x3E8) as E8 03 00
    // 00.
    if ((iObjectShort&~0xFFFF) != 0)
      throw new NodeException("Invalid object "+iObjectShort);

    if ((iIndexByte&~0xFF) != 0)
      throw new NodeException("Invalid index "+iIndexByte);

    //   Note: the request is sent to the SDO COB ID of this node; object,
    //         index and value are written in little-endian byte order.

    packetRequest = new Packet(CANopen.COB_ID_SDO_BASE+mf_iID,0,new int[]
                               { 0x22,
                                 iObjectShort&0x00FF,
                                (iObjectShort&0xFF00)>>8,
                                 iIndexByte&0x00FF,
                                 iValueLong&0x0000000000FF,
                                (iValueLong&0x00000000FF00)>>8,
                                (iValueLong&0x000000FF0000)>>16,
                               (iValueLong&0xFF000000)>>>24
                               });

    // A short pause follows each written packet.

    mf_rCore.write(packetRequest);

    // Same 20 ms pause as for network management, so a two-write configuration takes at least 40
    // ms.
    Thread.sleep(20);
  }

}
