/*
 * Builds the control-side node objects from the CAN properties and bundles them in a Nodes
 * collection. Each listed node ID is looked up for its type and timer. Encoder, temperature and
 * humidity nodes get their own objects, all writing to the same core unit. Any other type aborts
 * the whole build with a NodeException. Creating the nodes sends nothing on the bus.
 */
package ixleNia.genPCAN.unit.BuR.control;

import ixleNia.genPCAN.unit.BuR.CANProperties;
import ixleNia.genPCAN.unit.Core;
import ixleNia.genPCAN.unit.PCANException;

/**
 * Class for constructing the nodes from the CAN properties.
 */
public class NodesFactory
{
  // Construction

  public static Nodes createNodes(Core          uCore,
                                  CANProperties uCANProperties)
    throws NodeException, PCANException, InterruptedException
  {
    EncoderNode   uEncoderNode;
    HumidityNode  uHumidityNode;
    TemperatureNode[] aTemperatureNode;
    int             i, iNodes, iThisID, iType, iTemperature;

    // The array of temperature nodes holds two nodes per stage; unused
    // entries stay `null'.

    iNodes           = uCANProperties.getNodeCount();
    // If no encoder is listed this stays null and the Nodes constructor throws NodeException; if
    // several are listed, the last one is kept.
    uEncoderNode     = null;
    uHumidityNode    = null;
    // Precondition: there are at most twice the stage count temperature nodes. With three stages
    // the array has six slots, and four temperature nodes leave slots four and five null, which
    // Nodes.setTimers skips.
    aTemperatureNode = new TemperatureNode[2*uCANProperties.getStageCount()];
    iTemperature     = 0;

    for (i = 0; i < iNodes; i++)
    { iThisID = uCANProperties.getNodeID(i);
      iType   = uCANProperties.getNodeType(iThisID);

      switch ( iType )
      {
        case CANProperties.NODE_TYPE_ENCODER:
          uEncoderNode = new EncoderNode(uCore,
                                         iThisID,
                                         uCANProperties.getNodeTimer(iThisID),
                                         uCANProperties.getEncoderStartStep() );
          break;

        case CANProperties.NODE_TYPE_TEMPERATURE:
          aTemperatureNode[iTemperature++] = new TemperatureNode(uCore,
                                                      iThisID,
                                                      uCANProperties.getNodeTimer(iThisID)
                                                     );
          break;

        case CANProperties.NODE_TYPE_HUMIDITY:
          uHumidityNode = new HumidityNode(uCore,
                                           iThisID,
                                           uCANProperties.getNodeTimer(iThisID)
                                           );
          break;

        default:
          throw new NodeException("Unknown node type "+iType);
      }
    }

    return new Nodes(uCore,uEncoderNode,aTemperatureNode,uHumidityNode);
  }

}
