/*
 * Checks that CANProperties loads the sample conf/CAN.properties and that it rejects broken
 * variants with a specific IllegalArgumentException message. Each broken variant is built by
 * copying the sample into a temporary file with one text replaced, so every failure case differs
 * from a known-good file by a single edit. The same helper also gives a writable copy for the
 * setter test, so the sample itself is never changed.
 */
package ixleNia.genPCAN.unit.BuR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CANPropertiesTest {

  /**
   * Relative path, so the tests must run with the project directory as working directory.
   */
  private static final String SAMPLE = "conf/CAN.properties";

  /**
   * JUnit gives each test a new folder and deletes it afterwards, so temporary copies do not leak
   * between tests.
   */
  @Rule
  public TemporaryFolder m_rFolder = new TemporaryFolder();

  @Test
  public void loadsSample () throws Exception {
    final CANProperties rProperties = new CANProperties(SAMPLE);
    assertEquals(6, rProperties.getNodeCount());
    assertEquals(6, rProperties.getNodeID(5));
    assertEquals(2, rProperties.getStageCount());
    assertEquals(CANProperties.NODE_TYPE_ENCODER, rProperties.getNodeType(1));
    assertEquals(CANProperties.NODE_TYPE_TEMPERATURE, rProperties.getNodeType(5));
    assertEquals(CANProperties.NODE_TYPE_HUMIDITY, rProperties.getNodeType(6));
    // ID 7 is not in the node list, and the lookup returns NODE_TYPE_UNKNOWN rather than throwing.
    assertEquals(CANProperties.NODE_TYPE_UNKNOWN, rProperties.getNodeType(7));
    assertEquals(1, rProperties.getEncoderNodeID());
    assertEquals(100, rProperties.getNodeTimer(1));
    assertEquals(10000, rProperties.getEncoderStepsPerMeter());
    assertEquals(1000, rProperties.getEncoderStartStep());
    assertFalse(rProperties.getNodeSide(5));
    assertEquals(1, rProperties.getNodeStage(5));
    assertEquals(1500, rProperties.getNodeHeight(5));
    assertEquals(-0.00001, rProperties.getNodeKalibrationA(5), 0.0);
    assertEquals(0.01, rProperties.getNodeKalibrationP(5), 0.0);
    assertEquals(0.5, rProperties.getNodeKalibrationQ(5), 0.0);
    final HumidityProperty rHumidity = rProperties.getHumidityProperty();
    assertEquals(6, rHumidity.mf_iID);
    assertEquals(0, rHumidity.mf_iStage);
    assertEquals(0.8, rHumidity.mf_dZeroOffset_V, 0.0);
    assertEquals(31.0, rHumidity.mf_dSlope_mV_PercentRH, 0.0);
  }

  @Test
  public void refusesBrokenFiles () throws Exception {
    // Replacing a whole line including its newline with "" deletes that entry from the file.
    assertEquals("'Node ID's' missing ('Knoten')",
                 refused("Knoten=1 2 3 4 5 6\n", ""));
    // String.replace changes every occurrence, so "Knoten=1" becomes "Knoten=0 1 2 3 4 5 6" and
    // the rest of the list is kept.
    assertEquals("'Node ID' less than 1 ('0')",
                 refused("Knoten=1", "Knoten=0 1"));
    assertEquals("'Node ID' bigger than 127 ('128')",
                 refused("Knoten=1", "Knoten=128 1"));
    // The result is "Knoten=1 2 2 3 4 5 6", with node 2 listed twice.
    assertEquals("Duplicate node ID (2)",
                 refused("Knoten=1 2", "Knoten=1 2 2"));
    assertEquals("'Node type' missing for #2 ('2.Typ')",
                 refused("2.Typ=Temperatur\n", ""));
    assertEquals("Unknown node type 'Druck'",
                 refused("2.Typ=Temperatur", "2.Typ=Druck"));
    // Adds node 7 as a second encoder, alongside the one already in the sample.
    assertEquals("Multiple encoders declared",
                 refused("Knoten=1 2 3 4 5 6", "Knoten=1 2 3 4 5 6 7\n7.Typ=Geber"));
    assertEquals("No encoder declared",
                 refused("Knoten=1 2", "Knoten=2"));
    assertEquals("Temperature node on the left already defined for stage 0",
                 refused("3.Seite=rechts", "3.Seite=links"));
    assertEquals("'Side position value' unknown ('oben')",
                 refused("2.Seite=links", "2.Seite=oben"));
    // The list becomes "Knoten=1 2 4 5 6", so only node 3 is dropped.
    assertEquals("Humidity sensor must be in between two temperature sensors",
                 refused("Knoten=1 2 3", "Knoten=1 2"));
    assertEquals("calibration value A must not be zero",
                 refused("2.Kalibration.a=-0.00001", "2.Kalibration.a=0"));
    assertEquals("slope must not be zero",
                 refused("6.Slope_in_mV_PercentRH=31", "6.Slope_in_mV_PercentRH=0"));
    assertEquals("'Stage count' missing ('Ebenen')",
                 refused("Ebenen=2\n", ""));
  }

  @Test
  public void writesEncoderStepsPerMeter () throws Exception {
    // Replacing "Knoten" with itself copies the sample unchanged, so the setter writes to the
    // temporary copy and not to conf.
    final String strFile = sample(m_rFolder, "Knoten", "Knoten");
    final CANProperties rProperties = new CANProperties(strFile);
    rProperties.setEncoderStepsPerMeter(20000);
    assertEquals(20000, rProperties.getEncoderStepsPerMeter());
    // A fresh load of the same file shows that the setter persisted the value, not just cached it.
    assertEquals(20000, new CANProperties(strFile).getEncoderStepsPerMeter());
  }

  /**
   * Writes the sample with strOld replaced by strNew to a temporary file.
   */
  public static String sample
    (final TemporaryFolder rFolder, final String strOld, final String strNew)
    throws Exception {
    // ISO-8859-1 maps each byte to one char and back, so bytes outside ASCII survive the read and
    // the write unchanged.
    final String strSample = new String
      (Files.readAllBytes(Paths.get(SAMPLE)), StandardCharsets.ISO_8859_1);
    // Guards against a replacement that matches nothing, which would silently test the unmodified
    // sample.
    assertTrue(strOld, strSample.contains(strOld));
    final File rFile = rFolder.newFile();
    Files.write(rFile.toPath(), strSample.replace(strOld, strNew)
                                         .getBytes(StandardCharsets.ISO_8859_1));
    return rFile.getPath();
  }

  /**
   * Returns the message of the IllegalArgumentException that the edited file causes; any other
   * exception propagates and fails the test.
   */
  private String refused (final String strOld, final String strNew)
    throws Exception {
    try {
      new CANProperties(sample(m_rFolder, strOld, strNew));
    } catch (IllegalArgumentException x) {
      return x.getMessage();
    }
    fail("not refused: " + strNew);
    // Unreachable because fail throws; it is only there to satisfy the compiler.
    return null;
  }

}
