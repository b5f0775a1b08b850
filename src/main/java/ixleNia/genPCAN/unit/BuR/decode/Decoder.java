/*
 * Classifies received CAN packets by COB ID and routes each one to the handler that turns its data
 * into values. The constructor converts node IDs to PDO0 COB IDs once. getType then tells the
 * caller which decoding method fits, and those methods delegate to the encoder handler, the
 * matching temperature handler or the humidity handler. Temperature COB IDs and handlers sit in
 * parallel arrays that are searched linearly, so index i of one belongs with index i of the other.
 * The decoder's own fields are not reassigned after construction.
 */
package ixleNia.genPCAN.unit.BuR.decode;

import ixleNia.genPCAN.unit.CANopen;
import ixleNia.genPCAN.unit.Packet;

/**
 * Class for processing output from node instrumentation.<BR>
 */
public class Decoder {
  // Parameters

  //     - COB ID of PDO0 for encoder
  private final int               mf_iCOB_ID_PDO0_encoder;

  //     - # of stages in instrument
  public  final int               mf_iStages;

  //     - handling object for encoder information packets
  private final EncoderHandler    mf_rEncoderHandler;

  //     - COB IDs of PDO0 for temperatures
  private final int[]             mf_aiCOB_ID_PDO0_temperature;

  //     - handling objects for temperature sensor packets
  private final TemperatureHandler[] mf_aTemperatureHandler;

       //       in the same order as mf_aiCOB_ID_PDO0_temperature

  //     - COB ID of PDO0 for humidity
  private final int               mf_iCOB_ID_PDO0_humidity;

  //     - handling object for humidity sensor packets (may be `null')
  private final HumidityHandler   mf_rHumidityHandler;


  // Constructor

  public Decoder(int                   iNodeID_encoder,
                 EncoderHandler        uEncoderHandler,
                 int                   iStages,
                 int[]                 aiNodeID_temperature,
                 TemperatureHandler[]  aTemperatureHandler,
                 int                   iNodeID_humidity,
                 HumidityHandler       uHumidityHandler
                ) {
    int iIndex, iLength;

    // Node IDs are transformed to the COB IDs of their PDO0.

    mf_iCOB_ID_PDO0_encoder = CANopen.COB_ID_PDO0_BASE+iNodeID_encoder;
    mf_rEncoderHandler      = uEncoderHandler;

    mf_iStages               = iStages;

    // Precondition: both temperature arrays are non-null and of equal length, with index i pairing
    // a node ID with its handler; DecoderFactory builds them that way from one list.
    iLength                  = aiNodeID_temperature.length;
    mf_aiCOB_ID_PDO0_temperature  = new int[ iLength ];
    for (iIndex = 0; iIndex < iLength; iIndex++)
      mf_aiCOB_ID_PDO0_temperature[iIndex] = CANopen.COB_ID_PDO0_BASE+aiNodeID_temperature[iIndex];

    // The clone copies the array but not the handlers, so later changes to the caller's array do
    // not alter the lookup.
    mf_aTemperatureHandler = aTemperatureHandler.clone();

    // When there is no humidity node, DecoderFactory passes ID 0 and a null handler, and getType
    // then never reports humidity.
    mf_iCOB_ID_PDO0_humidity= CANopen.COB_ID_PDO0_BASE+iNodeID_humidity;
    mf_rHumidityHandler     = uHumidityHandler;
    
  }

  // Representative

  public String toString() {
    StringBuffer strbuf;
    int          iIndex, iLength;

    strbuf   = new StringBuffer();

    strbuf.append("Decoder (");

         //   ID
         strbuf.append("COBID_PDO0_encoder="+mf_iCOB_ID_PDO0_encoder);

         //   encoder handler
         strbuf.append(", encoder="+mf_rEncoderHandler);

         //   # stages
         strbuf.append(", stages="+mf_iStages);

         //   temperature IDs
         strbuf.append(", COBID_PDO0_temperature=");
         strbuf.append('{');
         iLength = mf_aiCOB_ID_PDO0_temperature.length;
         for (iIndex = 0; iIndex < iLength; iIndex++) {
           strbuf.append(iIndex+": "+mf_aiCOB_ID_PDO0_temperature[iIndex]
                         +(iIndex < iLength-1 ? ", " : ""));
         }
         strbuf.append('}');

         //   temperature handlers
         strbuf.append(", temperature="); strbuf.append('{');
         iLength = mf_aTemperatureHandler.length;
         for (iIndex = 0; iIndex < iLength; iIndex++) {
           strbuf.append(iIndex+": ("+(mf_aTemperatureHandler[iIndex])
                         +")"+(iIndex < iLength-1 ? ", " : ""));
         }
         strbuf.append('}');

         //   ID
         strbuf.append(", COBID_PDO0_humidity="+mf_iCOB_ID_PDO0_humidity);

         //   handler
         strbuf.append(", humidity="+mf_rHumidityHandler);

    strbuf.append(')');

    return strbuf.toString();
  }

  // Command type diagnosing

  public final static int TYPE_UNKNOWN  = 0;
  public final static int TYPE_ENCODER  = 1;
  public final static int TYPE_TEMPERATURE = 2;
  public final static int TYPE_HUMIDITY = 3;

  /**
   * The checks run in a fixed order: encoder, then temperatures, then humidity. An ID found in
   * several places is reported as the first matching type, and anything unmatched is TYPE_UNKNOWN.
   */
  public int getType(Packet packetReceived)
  {
    int iCOB_ID;
    int iNodes, iIndex;

    iCOB_ID = packetReceived.id;

    if (iCOB_ID == mf_iCOB_ID_PDO0_encoder)
      return TYPE_ENCODER;

    iNodes = mf_aTemperatureHandler.length;
    for (iIndex = 0; iIndex < iNodes; iIndex++)
      if (iCOB_ID == mf_aiCOB_ID_PDO0_temperature[iIndex])
        return TYPE_TEMPERATURE;

    // Without a humidity handler this COB ID is not matched, so such a packet falls through to
    // TYPE_UNKNOWN rather than reaching getMilliPercentRH.
    if ( (mf_rHumidityHandler != null)
        && (iCOB_ID == mf_iCOB_ID_PDO0_humidity) )
      return TYPE_HUMIDITY;

    return TYPE_UNKNOWN;
  }

  // Encoder request interpreting


  public int getStepsFromStart(Packet packetReceived)
    throws DecodeException
  {
    // Meant for packets that getType reports as TYPE_ENCODER. The COB ID is not checked here, so
    // the handler decodes the first four data bytes of whatever packet it gets.
    return mf_rEncoderHandler.getStepsFromStart(packetReceived);
  }

  public int getMillimeterFromStart(Packet packetReceived)
    throws DecodeException
  {
    // The handler computes 1000 times the steps from start divided by the steps per meter,
    // truncated toward zero. For example, 2500 steps at 5000 steps per meter give 500 mm.
    return mf_rEncoderHandler.getMillimeterFromStart(packetReceived);
  }

  // Temperature request processing

  public int getMilliGradCelsius(Packet packetReceived)
    throws DecodeException
  { int iNodes, iIndex;
    int iCOB_ID;

    iCOB_ID = packetReceived.id;

    // The temperature handler matching the packet's COB ID decodes it.

    iNodes = mf_aTemperatureHandler.length;
    // The first matching COB ID wins; a packet not from a temperature node ends in the
    // DecodeException below instead of a value.
    for (iIndex = 0; iIndex < iNodes; iIndex++)
      if (iCOB_ID == mf_aiCOB_ID_PDO0_temperature[iIndex])
        return mf_aTemperatureHandler[iIndex].
               getMilliGradCelsius(packetReceived);

    throw new DecodeException("Packet does not correspond to a temperature node");
  }


  public TemperatureHandler getTemperatureHandler(
                                  int iStage, boolean bLeft)
  { int iNodes, iIndex;
    TemperatureHandler uTemperatureHandler;

    // Returns the handler of the given stage and side, or `null' if there
    // is none.

    iNodes = mf_aTemperatureHandler.length;
    for (iIndex = 0; iIndex < iNodes; iIndex++)
    { uTemperatureHandler = mf_aTemperatureHandler[iIndex];
      // Matching uses the handler's own side and stage fields, not the COB ID, so every array
      // entry must be non-null.
      if ( (uTemperatureHandler.mf_bLeft==bLeft)
          && (uTemperatureHandler.mf_iStage==iStage) )
        return uTemperatureHandler;
    }

    return null;
  }


  public TemperatureHandler getTemperatureHandler(
                                  Packet packetReceived)
    throws DecodeException
  { int iNodes, iIndex;
    int iCOB_ID;

    iCOB_ID = packetReceived.id;

    iNodes = mf_aTemperatureHandler.length;
    // Unlike the stage-and-side lookup, an unmatched packet raises DecodeException here rather
    // than returning null.
    for (iIndex = 0; iIndex < iNodes; iIndex++)
      if (iCOB_ID == mf_aiCOB_ID_PDO0_temperature[iIndex])
        return mf_aTemperatureHandler[iIndex];

    throw new DecodeException("Packet does not correspond to a temperature node");
  }

  // Humidity handling

  public int getMilliPercentRH(final Packet packetReceived, final int milliGradCelsius)
    throws DecodeException
  {
    if (mf_rHumidityHandler == null)
      throw new DecodeException("Humidity node undefined");

    // The caller-supplied milliGradCelsius value is passed unchanged to the humidity handler
    // together with the packet.
    return mf_rHumidityHandler.getMilliPercentRH
                 (packetReceived, milliGradCelsius);
  }

  /**
   * Returns null when no humidity node was configured.
   */
  public HumidityHandler getHumidityHandler() {
    return mf_rHumidityHandler;
  }

}
