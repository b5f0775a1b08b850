package ixleNia.genPCAN.unit.BuR.decode;

import ixleNia.genPCAN.unit.CANopen;
import ixleNia.genPCAN.unit.Packet;

/**
 * Class for filter rules from instrumentation node.<BR>
 */
public class Filter
{
  // Parameters

  //     - number of nodes to be filtered
  private final int   mf_iNodes;

  //     - COB IDs of PDO0 of the nodes
  private final int[] mf_aiCOB_ID;

  // Constructor

  public Filter(int[] aiNodeID)
  {
    int i;

    // Node IDs are transformed to the COB IDs of their PDO0.

    mf_iNodes   = aiNodeID.length;
    mf_aiCOB_ID = new int[mf_iNodes];

    for (i = 0; i < mf_iNodes; i++)
      mf_aiCOB_ID[i] = CANopen.COB_ID_PDO0_BASE + aiNodeID[i];

  }


  // Testing class applicability

  public boolean known(Packet packetReceived)
  { int iMessageID;
    int i;

    iMessageID = packetReceived.id;

    // A linear scan over all configured COB IDs, which is fine for a handful of nodes.
    for (i = 0; i < mf_iNodes; i++)
      if (mf_aiCOB_ID[i] == iMessageID)
        return true;

    return false;
  }

  // Convenience

  public int getNodeID(Packet packetReceived)
  { int i;

    // Returns the node ID of a known packet, or 0 otherwise.

    for (i = 0; i < mf_iNodes; i++)
      if (mf_aiCOB_ID[i] == packetReceived.id)
        return packetReceived.id-CANopen.COB_ID_PDO0_BASE;

    // 0 marks an unknown packet, since node ID 0 addresses all nodes at once.
    return 0;
  }

}
