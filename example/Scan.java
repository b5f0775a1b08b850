/*
 * Reads a CAN configuration file, sets up its nodes on a PCANBus and queues the packets given as
 * arguments on that bus, then reads them back and prints each one as an encoder position, a
 * temperature or a humidity. The latest temperature of each stage is kept so that a later humidity
 * packet on the same stage can be converted with it. Finally scanning is stopped and the packets
 * the bus reports as written to the nodes are printed.
 */
import ixleNia.genPCAN.unit.Packet;
import ixleNia.genPCAN.unit.BuR.CANProperties;
import ixleNia.genPCAN.unit.BuR.control.Nodes;
import ixleNia.genPCAN.unit.BuR.control.NodesFactory;
import ixleNia.genPCAN.unit.BuR.decode.DecodeException;
import ixleNia.genPCAN.unit.BuR.decode.Decoder;
import ixleNia.genPCAN.unit.BuR.decode.DecoderFactory;
import ixleNia.genPCAN.unit.BuR.decode.Filter;
import ixleNia.genPCAN.unit.BuR.decode.TemperatureHandler;

import java.util.Arrays;

import pcan.PCANBus;

/**
 * Scans the nodes as a roblet does on the server, with the stand-in bus.<br>
 * <br>
 * Arguments: the configuration file, then the packets that the nodes send,
 * each "COB ID:data bytes" in hex, for example 181:90,65,0,0.
 */
public class Scan {

  public static void main (final String[] aArgs) throws Exception {

    final CANProperties rProperties = new CANProperties(aArgs[0]);
    final PCANBus rBus = new PCANBus();

    final Nodes rNodes = NodesFactory.createNodes(rBus, rProperties);
    rNodes.setTimers();
    rNodes.scanStart();

    final Decoder rDecoder = DecoderFactory.createDecoder(rProperties);
    final int[] aiNodeID = new int[rProperties.getNodeCount()];
    for (int i = 0; i < aiNodeID.length; ++i) {
      aiNodeID[i] = rProperties.getNodeID(i);
    }
    // The filter knows only the configured node IDs, so packets from any other ID are reported and
    // skipped below.
    final Filter rFilter = new Filter(aiNodeID);

    for (int i = 1; i < aArgs.length; ++i) {
      // For "181:90,65,0,0" this gives COB ID 0x181 and data bytes 0x90, 0x65, 0, 0; an argument
      // without a colon or with a non-hex value throws out of main.
      final String[] astrPacket = aArgs[i].split(":");
      final String[] astrData = astrPacket[1].split(",");
      final int[] aiData = new int[astrData.length];
      for (int j = 0; j < aiData.length; ++j) {
        aiData[j] = Integer.parseInt(astrData[j], 16);
      }
      rBus.receive(new Packet(Integer.parseInt(astrPacket[0], 16), 0, aiData));
    }

    //     - last temperature read on each stage
    final int[] aiMilliGradCelsius = new int[rDecoder.mf_iStages];
    // Fills every stage with the invalid marker so that a humidity packet can tell whether its
    // stage has had a temperature yet.
    Arrays.fill(aiMilliGradCelsius, TemperatureHandler.INVALID_VALUE);

    // Reads one packet for each packet argument, which is exactly the number queued above.
    for (int i = 1; i < aArgs.length; ++i) {
      final Packet rPacket = rBus.read();
      final String strCOB_ID = "0x" + Integer.toHexString(rPacket.id);
      if (!rFilter.known(rPacket)) {
        System.out.println(strCOB_ID + ": no configured node");
        continue;
      }
      final String strNode = strCOB_ID + ": node " + rFilter.getNodeID(rPacket);
      try {
        // A type matching none of the cases prints nothing for that packet.
        switch (rDecoder.getType(rPacket)) {
        case Decoder.TYPE_ENCODER:
          System.out.println(strNode + " encoder "
                             + rDecoder.getStepsFromStart(rPacket) + " steps, "
                             + rDecoder.getMillimeterFromStart(rPacket)
                             + " mm from the start");
          break;
        case Decoder.TYPE_TEMPERATURE:
          final TemperatureHandler rHandler
            = rDecoder.getTemperatureHandler(rPacket);
          final int iMilliGradCelsius = rDecoder.getMilliGradCelsius(rPacket);
          // The handler's stage is used as an index, so it must be below the decoder's stage
          // count.
          aiMilliGradCelsius[rHandler.mf_iStage] = iMilliGradCelsius;
          System.out.println(strNode + " temperature stage " + rHandler.mf_iStage
                             + (rHandler.mf_bLeft ? " left " : " right ")
                             + iMilliGradCelsius + " m\u00b0C");
          break;
        case Decoder.TYPE_HUMIDITY:
          final int iStage = rDecoder.getHumidityHandler().mf_iStage;
          if (aiMilliGradCelsius[iStage] == TemperatureHandler.INVALID_VALUE) {
            System.out.println(strNode + " humidity: no temperature read on stage "
                               + iStage);
            break;
          }
          System.out.println(strNode + " humidity "
                             + rDecoder.getMilliPercentRH
                                 (rPacket, aiMilliGradCelsius[iStage])
                             + " m%RH at " + aiMilliGradCelsius[iStage] + " m\u00b0C");
          break;
        }
      } catch (DecodeException x) {
        // A decode failure prints its message and the loop goes on with the next packet.
        System.out.println(strNode + ": " + x.getMessage());
      }
    }

    rNodes.scanStop();

    System.out.println("Packets written to the nodes:");
    for (Packet rPacket : rBus.getWritten()) {
      System.out.println(rPacket);
    }
  }

}
