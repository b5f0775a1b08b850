/*
 * Checks how PCANException and Translator turn a PCAN status value into a message. A known status
 * yields its mnemonic plus a description, after the operation name and "->". An unknown status
 * leaves mf_strMnemonik null and shows the value in decimal and in hex.
 */
package ixleNia.genPCAN.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TranslatorTest {

  @Test
  public void explainsKnownAndUnknownStatus () {
    final PCANException rKnown = new PCANException("Read", 0x0010);
    assertEquals("Read -> BUSOFF (Controller went 'bus off')", rKnown.getMessage());
    // Translator.getMessage builds the same text that the exception carries as its message.
    assertEquals(rKnown.getMessage(), Translator.getMessage("Read", 0x0010));

    final PCANException rUnknown = new PCANException("Read", 0x0003);
    assertNull(rUnknown.mf_strMnemonik);
    assertEquals("Read -> Unknown status value 3(0x3)", rUnknown.getMessage());
  }

}
