package ixleNia.genPCAN.unit.BuR.decode;

/**
 * Class for exceptions occurred in CAN message processing.
 */
public class DecodeException extends Exception {

  public DecodeException(String strMessage) {
    super(strMessage);
  }

  /**
   * The cause keeps the underlying error, for example an index error from a short packet.
   */
  public DecodeException(String strMessage,
                         Throwable xCause) {
    super(strMessage,xCause);
  }

}
