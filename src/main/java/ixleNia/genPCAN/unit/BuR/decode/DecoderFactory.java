/*
 * Builds the packet Decoder from the CAN properties in one pass over the configured nodes. Encoder
 * and humidity nodes each yield one handler and keep their node ID, with later entries replacing
 * earlier ones. Temperature nodes yield one handler per node; these are collected with their IDs
 * in a list and then split into two parallel arrays for the Decoder.
 */
package ixleNia.genPCAN.unit.BuR.decode;

import ixleNia.genPCAN.unit.BuR.CANProperties;
import ixleNia.genPCAN.unit.BuR.HumidityProperty;

import java.util.LinkedList;

/**
 * Class for constructing the decoder from the CAN properties.
 */
public class DecoderFactory
{
  // Local types

  private static class Pair
  { private int             m_iNodeID_temperature;
    /**
     * Keeps a temperature node ID together with its handler so that both arrays are filled in the
     * same order.
     */
    private TemperatureHandler m_rTemperatureHandler;
  }

  // Construction

  public static Decoder createDecoder(CANProperties uCANProperties)
  {
    EncoderHandler           uEncoderHandler;
    HumidityHandler          uHumidityHandler;
    int                      iEncoderID;
    int                      iHumidityID;
    LinkedList<Pair>         listPairs;
    int                      i, iNodes, iLength, iThisID;
    int[]                    aiNodeID_temperature;
    int                      iIndex;
    Pair                     pairThis;
    HumidityProperty         humpropThis;
    TemperatureHandler       uTemperatureHandler;
    TemperatureHandler[]     aTemperatureHandler;

    // Temperature nodes are collected in a linked list since their number
    // is not known in advance.

    iEncoderID = 0;
    // If no encoder or humidity node is listed, ID 0 and a null handler are passed on to the
    // Decoder, which then returns null from getHumidityHandler.
    uEncoderHandler = null;
    listPairs   = new LinkedList<Pair>();
    iHumidityID = 0;
    uHumidityHandler = null;

    // Loop through properties and create the handling objects; nodes of
    // other types are ignored.

    iNodes = uCANProperties.getNodeCount();
    for (i = 0; i < iNodes; i++)
    { iThisID = uCANProperties.getNodeID(i);

      switch ( uCANProperties.getNodeType(iThisID) )
      {
        case CANProperties.NODE_TYPE_ENCODER:
        {
          iEncoderID = iThisID;
          uEncoderHandler
                     = new EncoderHandler(
                                 uCANProperties.getEncoderStartStep(),
                                 uCANProperties.getEncoderStepsPerMeter() );

          break;
        }

        case CANProperties.NODE_TYPE_HUMIDITY:
        {
          iHumidityID = iThisID;
          // The humidity parameters are read from the single humidity property rather than looked
          // up by this node's ID.
          humpropThis = uCANProperties.getHumidityProperty();
          uHumidityHandler
                     = new HumidityHandler(
                                 humpropThis.mf_iStage,
                                 humpropThis.mf_dZeroOffset_V,
                                 humpropThis.mf_dSlope_mV_PercentRH );

          break;
        }

        case CANProperties.NODE_TYPE_TEMPERATURE:
        {
          // Side, stage, height and the three calibration constants are read per node ID, so each
          // temperature node gets its own handler.
          uTemperatureHandler
                   = new TemperatureHandler(
                               uCANProperties.getNodeSide(iThisID),
                               uCANProperties.getNodeStage(iThisID),
                               uCANProperties.getNodeHeight(iThisID),
                               uCANProperties.getNodeKalibrationA(iThisID),
                               uCANProperties.getNodeKalibrationP(iThisID),
                               uCANProperties.getNodeKalibrationQ(iThisID)
                               );

          pairThis = new Pair();
          pairThis.m_iNodeID_temperature          = iThisID;
          pairThis.m_rTemperatureHandler          = uTemperatureHandler;

          listPairs.add(pairThis);

          break;
        }

      }
    }

    // Copy the information from the linked list to the node ID and
    // handler arrays passed to the decoder.

    iLength              = listPairs.size();
    aiNodeID_temperature = new int[iLength];
    aTemperatureHandler  = new TemperatureHandler[iLength];

    iIndex = 0;
    // The list keeps insertion order. With nodes listed as encoder 1, temperature 10 and
    // temperature 11, the arrays become IDs {10, 11} and their handlers in the same order.
    for (Pair pairEntry : listPairs)
    { aiNodeID_temperature[iIndex] = pairEntry.m_iNodeID_temperature;
      aTemperatureHandler [iIndex] = pairEntry.m_rTemperatureHandler;
      iIndex++;
    }

    // The stage count is passed straight through from the properties.
    return new Decoder(iEncoderID,
                               uEncoderHandler,
                               uCANProperties.getStageCount(),
                               aiNodeID_temperature,
                               aTemperatureHandler,
                               iHumidityID,
                               uHumidityHandler
                              );
  }

}
