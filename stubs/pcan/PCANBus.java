// Stand-in for the roblet server's genPCAN module and its PCAN adapter:
// the units Core, Simulation and Version over a CAN bus kept in memory.
// Packets that nodes send are handed in by receive(); the packets written
// to the nodes are kept and given by getWritten().
package pcan;

import ixleNia.genPCAN.unit.Core;
import ixleNia.genPCAN.unit.PCANException;
import ixleNia.genPCAN.unit.Packet;
import ixleNia.genPCAN.unit.Simulation;
import ixleNia.genPCAN.unit.Version;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PCANBus implements Core, Simulation, Version {

  private static final int MAJOR = 1;
  private static final int MINOR = 0;
  private static final int PATCH = 0;

  //     - status of a reception error (OVERRUN) and a transmission error
  //       (XMTFULL)
  private static final int RECEPTION_STATUS = 0x0002;
  private static final int TRANSMISSION_STATUS = 0x0001;

  //     - time the encoder is held
  private static final long HOLD_IN_MILLISECONDS = 1000L;

  // Representation

  private final LinkedList<Packet> mf_listReceived = new LinkedList<Packet>();
  private final List<Packet> mf_listWritten = new ArrayList<Packet>();
  private boolean m_bReadError;
  private boolean m_bWriteError;
  private long m_lHeldUntil;

  // Bus

  public synchronized void receive (final Packet rPacket) {
    mf_listReceived.add(rPacket);
    notifyAll();
  }

  public synchronized List<Packet> getWritten () {
    return new ArrayList<Packet>(mf_listWritten);
  }

  // Core

  public synchronized Packet read ()
    throws InterruptedException, PCANException {
    while (true) {
      if (m_bReadError) {
        m_bReadError = false;
        throw new PCANException("Read error triggered", RECEPTION_STATUS);
      }
      if (System.currentTimeMillis() < m_lHeldUntil) {
        throw new PCANException("Encoder held", RECEPTION_STATUS);
      }
      if (!mf_listReceived.isEmpty()) {
        return mf_listReceived.removeFirst();
      }
      wait();
    }
  }

  public synchronized void write (final Packet rPacket)
    throws InterruptedException, PCANException {
    if (m_bWriteError) {
      m_bWriteError = false;
      throw new PCANException("Write error triggered", TRANSMISSION_STATUS);
    }
    mf_listWritten.add(rPacket);
  }

  // Simulation

  public synchronized void triggerReadError () {
    m_bReadError = true;
    notifyAll();
  }

  public synchronized void triggerWriteError () {
    m_bWriteError = true;
  }

  public synchronized void holdEncoder () {
    m_lHeldUntil = System.currentTimeMillis() + HOLD_IN_MILLISECONDS;
    notifyAll();
  }

  // Version

  public int getMajor () {
    return MAJOR;
  }

  public int getMinor () {
    return MINOR;
  }

  public int getPatch () {
    return PATCH;
  }

}
