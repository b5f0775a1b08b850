/*
 * Maps numeric CAN driver status codes to a short mnemonic and a readable text, and builds
 * exception-style messages from them. Codes are matched as whole values, so a combined value such
 * as 0x0003 matches no case: it gets no mnemonic and falls to the default text.
 */
package ixleNia.genPCAN.unit;

public class Translator {

	/**
	 * Builds the same text as PCANException.getMessage without creating an exception. Example:
	 * ("open", 0x0010) gives "open -> BUSOFF (Controller went 'bus off')".
	 */
	public static String getMessage
	  (final String strDetail, final int iStatus) {
	  return PCANException.getMessage( strDetail
	  , getMnemonik(iStatus), getText(iStatus) );
	}
	
  static String getMnemonik (final int iStatus) {
    // Each case here has a matching case in getText, so every known code yields both a mnemonic
    // and a text.
    switch (iStatus) {
    case 0x0000:
      return "OK";
    case 0x0001:
      return "XMTFULL";
    case 0x0002:
      return "OVERRUN";
    case 0x0004:
      return "BUSLIGHT";
    case 0x0008:
      return "BUSHEAVY";
    case 0x0010:
      return "BUSOFF";
    case 0x0020:
      return "QRCVEMPTY";
    case 0x0040:
      return "QOVERRUN";
    case 0x0080:
      return "QXMTFULL";
    case 0x0100:
      return "REGTEST";
    case 0x0200:
      return "NOVXD";
    case 0x0400:
      return "HWINUSE";
    case 0x0800:
      return "NETINUSE";
    case 0x1400:
      return "ILLHW";
    case 0x1800:
      return "ILLNET";
    case 0x1C00:
      return "ILLCLIENT";
    case 0x2000:
      return "RESOURCE";
    case 0x4000:
      return "ILLPARAMTYPE";
    case 0x8000:
      return "ILLPARAMVAL";
    // Returning null here makes the message formatter fall back to the text alone.
    default:
      return null;
    }
  }

  static String getText (final int iStatus) {
    switch (iStatus) {
    case 0x0000:
      return "No error";
    case 0x0001:
      return "Controller transmit buffer is full";
    case 0x0002:
      return "Controller has been read too late";
    case 0x0004:
      return "Error counter reached first limit";
    case 0x0008:
      return "Error counter reached second limit";
    case 0x0010:
      return "Controller went 'bus off'";
    case 0x0020:
      return "Receive queue empty";
    case 0x0040:
      return "Receive queue has been read too late";
    case 0x0080:
      return "Send queue is full";
    case 0x0100:
      return "82C200/SJA100 register test failed";
    case 0x0200:
      return "VxD not loaded, license expired";
    case 0x0400:
      return "Hardware is in use by the network";
    case 0x0800:
      return "A client is connected to the network";
    case 0x1400:
      return "Hardware handle invalid";
    case 0x1800:
      return "Network handle was invalid";
    case 0x1C00:
      return "Client handle was invalid";
    case 0x2000:
      return "Unable to create resource (FIFO, client, timeout)";
    case 0x4000:
      return "Parameter not allowed/applicable";
    case 0x8000:
      return "Parameter value is invalid";
    default:
      // Example: status 3 gives "Unknown status value 3(0x3)", so the full message becomes "detail
      // -> Unknown status value 3(0x3)".
      return "Unknown status value " + iStatus
        + "(0x" + Integer.toHexString(iStatus) + ")";
    }
  }

}
