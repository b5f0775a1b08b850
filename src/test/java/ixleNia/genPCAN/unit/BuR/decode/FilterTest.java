/*
 * Checks that Filter, built from a list of node IDs, accepts packets only from those nodes and
 * reports the node ID of an accepted packet. A packet with COB ID 0x606 is rejected even though it
 * ends in node 6, so matching looks at more than the node part. Rejected packets report node ID 0,
 * and null data is enough because only the COB ID is read.
 */
package ixleNia.genPCAN.unit.BuR.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ixleNia.genPCAN.unit.Packet;

import org.junit.Test;

public class FilterTest {

  @Test
  public void keepsConfiguredNodes () {
    final Filter rFilter = new Filter(new int[] { 1, 6 });
    final Packet rKnown = new Packet(0x186, 0, null);
    assertTrue(rFilter.known(rKnown));
    assertEquals(6, rFilter.getNodeID(rKnown));
    final Packet rOther = new Packet(0x606, 0, null);
    assertFalse(rFilter.known(rOther));
    assertEquals(0, rFilter.getNodeID(rOther));
  }

}
