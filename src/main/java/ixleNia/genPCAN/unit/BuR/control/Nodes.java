package ixleNia.genPCAN.unit.BuR.control;

import ixleNia.genPCAN.unit.Core;
import ixleNia.genPCAN.unit.PCANException;

/**
 * Collection of node references with operations on all of them.
 */
public class Nodes 
{
  // References : static references to nodes communicating with CAN network

  //     - periodic encoder
  private final EncoderNode     mf_rEncoderNode;

  //     - periodic temperature sensors
  private final TemperatureNode[] mf_aTemperatureNode;

  //     - periodic humidity sensor
  private final HumidityNode    mf_rHumidityNode;

  //     - node addressing all nodes
  private final AllNode         mf_rAllNode;


  // Constructor

  public Nodes(Core            uCore,
               EncoderNode     uEncoderNode,
               TemperatureNode[] aTemperatureNode,
               HumidityNode    uHumidityNode)
    throws NodeException
  {
    // Encoder node and temperature node array must not be `null'; the
    // humidity node and entries of the temperature node array may be.

    if (uEncoderNode     == null) throw new NodeException("Encoder node must not be null");
    // The array is copied, so later changes to the caller's array do not affect these nodes. The
    // entries themselves are shared.
    if (aTemperatureNode == null) throw new NodeException("Temperature node array must not be null");

    mf_rEncoderNode     = uEncoderNode;
    mf_aTemperatureNode = aTemperatureNode.clone();
    mf_rHumidityNode    = uHumidityNode;

    // The core unit is checked by the `AllNode' constructor.

    mf_rAllNode = new AllNode(uCore);
  }

  // Node initializing

  public void setTimers()
    throws InterruptedException, PCANException, NodeException 
  {
    int i;

    mf_rEncoderNode.setTimer();

    // Temperature nodes are configured from the last entry to the first, and null slots are
    // skipped.
    for (i = mf_aTemperatureNode.length-1; i >= 0; i--)
      { if (mf_aTemperatureNode[i] != null)
          mf_aTemperatureNode[i].setTimer();
      }

    // The humidity node is optional and only configured when present.
    if (mf_rHumidityNode != null)
      mf_rHumidityNode.setTimer();
  }

  // Node status processing

  public void scanStart()
    throws PCANException, InterruptedException, NodeException 
  { mf_rEncoderNode.setStartValue();
    // The start value is written first because it puts the encoder into pre-operational state. The
    // broadcast start then brings every node, the encoder included, back to operational.
    mf_rAllNode.start();
  }

  /**
   * The stop is broadcast to all nodes through node ID 0 and needs no per-node loop.
   */
  public void scanStop()
    throws PCANException, InterruptedException, NodeException
  { mf_rAllNode.stop();
  }

}
