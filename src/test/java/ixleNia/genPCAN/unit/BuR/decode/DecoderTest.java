/*
 * Checks the Decoder built from the sample properties: how it classifies packets by COB ID and how
 * it turns encoder, temperature and humidity payloads into physical values with the configured
 * calibration. The fixed packets come from node 1 (encoder), node 2 (temperature) and node 6
 * (humidity). A variant without node 6 shows how humidity decoding fails when no humidity node is
 * configured.
 */
package ixleNia.genPCAN.unit.BuR.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ixleNia.genPCAN.unit.Packet;
import ixleNia.genPCAN.unit.BuR.CANProperties;
import ixleNia.genPCAN.unit.BuR.CANPropertiesTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DecoderTest {

  private static final Packet ENCODER
    = new Packet(0x181, 0, new int[] { 0x90, 0x65, 0, 0 });      // 26000 steps
  private static final Packet TEMPERATURE
    = new Packet(0x182, 0, new int[] { 0xb8, 0x02 });            // 696 mV
  private static final Packet HUMIDITY
    = new Packet(0x186, 0, new int[] { 0x2e, 0x09 });            // 2350 mV
  /**
   * A COB ID outside the configured nodes, used only for the unknown case.
   */
  private static final Packet OTHER
    = new Packet(0x200, 0, new int[] { 1 });

  @Rule
  public TemporaryFolder m_rFolder = new TemporaryFolder();

  private final Decoder mf_rDecoder;

  public DecoderTest () throws Exception {
    mf_rDecoder = DecoderFactory.createDecoder
      (new CANProperties("conf/CAN.properties"));
  }

  @Test
  public void tellsType () {
    assertEquals(Decoder.TYPE_ENCODER, mf_rDecoder.getType(ENCODER));
    assertEquals(Decoder.TYPE_TEMPERATURE, mf_rDecoder.getType(TEMPERATURE));
    assertEquals(Decoder.TYPE_HUMIDITY, mf_rDecoder.getType(HUMIDITY));
    assertEquals(Decoder.TYPE_UNKNOWN, mf_rDecoder.getType(OTHER));
  }

  @Test
  public void decodesEncoder () throws Exception {
    // start step 1000, 10000 steps per meter
    assertEquals(25000, mf_rDecoder.getStepsFromStart(ENCODER));
    // 25000 steps at 10000 steps per meter give 2.5 m, that is 2500 mm.
    assertEquals(2500, mf_rDecoder.getMillimeterFromStart(ENCODER));
    try {
      // One data byte is too short for an encoder value, and decoding throws DecodeException.
      mf_rDecoder.getStepsFromStart(new Packet(0x181, 0, new int[] { 0x90 }));
      fail();
    } catch (DecodeException x) {
      assertEquals("Invalid encoder packet", x.getMessage());
    }
  }

  @Test
  public void decodesTemperature () throws Exception {
    // -0.00001*20^2 + 0.01*20 + 0.5 = 0.696 V
    assertEquals(20000, mf_rDecoder.getMilliGradCelsius(TEMPERATURE));
    // no real root above 3 V
    assertEquals(TemperatureHandler.INVALID_VALUE, mf_rDecoder.getMilliGradCelsius
      (new Packet(0x182, 0, new int[] { 0xac, 0x0d })));

    // Handlers can be looked up by stage and side, or from a packet, in which case node 2 maps to
    // stage 0, left.
    final TemperatureHandler rRight = mf_rDecoder.getTemperatureHandler(1, false);
    assertEquals(1, rRight.mf_iStage);
    assertFalse(rRight.mf_bLeft);
    final TemperatureHandler rLeft = mf_rDecoder.getTemperatureHandler(TEMPERATURE);
    assertEquals(0, rLeft.mf_iStage);
    assertTrue(rLeft.mf_bLeft);
    try {
      // The encoder packet has no temperature handler, so the lookup throws instead of returning
      // null.
      mf_rDecoder.getTemperatureHandler(ENCODER);
      fail();
    } catch (DecodeException x) {
      assertEquals("Packet does not correspond to a temperature node", x.getMessage());
    }
  }

  @Test
  public void decodesHumidity () throws Exception {
    // (2.35 V - 0.8 V) / 31 mV = 50 %RH, / (1.0546 - 0.00216*20)
    assertEquals(49436, mf_rDecoder.getMilliPercentRH(HUMIDITY, 20000));

    // Drops node 6 from the list, which leaves no humidity node in this configuration.
    final Decoder rDecoder = DecoderFactory.createDecoder(new CANProperties
      (CANPropertiesTest.sample(m_rFolder, "Knoten=1 2 3 4 5 6", "Knoten=1 2 3 4 5")));
    assertEquals(Decoder.TYPE_UNKNOWN, rDecoder.getType(HUMIDITY));
    try {
      rDecoder.getMilliPercentRH(HUMIDITY, 20000);
      fail();
    } catch (DecodeException x) {
      assertEquals("Humidity node undefined", x.getMessage());
    }
  }

}
