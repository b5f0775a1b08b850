/*
 * COB-ID base values for CANopen PDO and SDO messages.
 */
package ixleNia.genPCAN.unit;

public class CANopen {

  public static final int COB_ID_PDO0_BASE = 0x180;
  public static final int COB_ID_SDO_BASE = 0x600;

}
