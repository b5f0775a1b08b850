/*
 * Checks the packets that Nodes, built by NodesFactory from the sample properties, writes to an
 * in-memory PCANBus. The bus records every written packet, and written() turns them into "id:data"
 * hex strings, so each test compares the exact packet sequence. JUnit creates a new test instance
 * per method, so each test starts with an empty bus.
 */
package ixleNia.genPCAN.unit.BuR.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ixleNia.genPCAN.unit.Packet;
import ixleNia.genPCAN.unit.BuR.CANProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pcan.PCANBus;

public class NodesTest {

  private final CANProperties mf_rProperties;
  private final PCANBus mf_rBus = new PCANBus();

  public NodesTest () throws Exception {
    mf_rProperties = new CANProperties("conf/CAN.properties");
  }

  @Test
  public void setsTimers () throws Exception {
    // Per node, a packet with COB ID 0 and data 0x80 plus the node ID comes first. Node 1 then
    // gets one packet on 0x601, and nodes 5, 4, 3, 2 and 6, in that order, each get two packets on
    // 0x600 plus their ID.
    NodesFactory.createNodes(mf_rBus, mf_rProperties).setTimers();
    assertEquals(Arrays.asList
      ( "0:80,1", "601:22,0,62,0,64,0,0,0"
      , "0:80,5", "605:22,0,18,2,ff,0,0,0", "605:22,0,18,5,e8,3,0,0"
      , "0:80,4", "604:22,0,18,2,ff,0,0,0", "604:22,0,18,5,e8,3,0,0"
      , "0:80,3", "603:22,0,18,2,ff,0,0,0", "603:22,0,18,5,e8,3,0,0"
      , "0:80,2", "602:22,0,18,2,ff,0,0,0", "602:22,0,18,5,e8,3,0,0"
      , "0:80,6", "606:22,0,18,2,ff,0,0,0", "606:22,0,18,5,e8,3,0,0" )
      , written());
  }

  @Test
  public void startsAndStopsScan () throws Exception {
    final Nodes rNodes = NodesFactory.createNodes(mf_rBus, mf_rProperties);
    rNodes.scanStart();
    rNodes.scanStop();
    // Scanning touches only node 1 and then writes two packets to COB ID 0.
    assertEquals(Arrays.asList
      ("0:80,1", "601:22,3,60,0,e8,3,0,0", "0:1,0", "0:2,0"), written());
  }

  @Test
  public void refusesNullCore () throws Exception {
    try {
      NodesFactory.createNodes(null, mf_rProperties);
      fail();
    } catch (NodeException x) {
      // A null bus is rejected at creation time with NodeException, not later on first use.
      assertEquals("Core unit must not be null", x.getMessage());
    }
  }

  // COB ID and data of each written packet, in hex

  private List<String> written () {
    final List<String> listWritten = new ArrayList<String>();
    for (Packet rPacket : mf_rBus.getWritten()) {
      final StringBuffer strbuf = new StringBuffer();
      // Hex without padding, so COB ID 0x601 reads "601" and a zero byte reads "0".
      strbuf.append(Integer.toHexString(rPacket.id));
      for (int i = 0; i < rPacket.data.length; ++i) {
        strbuf.append(i == 0 ? ':' : ',');
        strbuf.append(Integer.toHexString(rPacket.data[i]));
      }
      listWritten.add(strbuf.toString());
    }
    return listWritten;
  }

}
