package ixleNia.genPCAN.unit;

import org.roblet.Unit;

/**
 * Interface to the functionality of the unit's core.
 *
 */
public interface Core extends Unit {

/**
 * Reads the next packet from the receive queue.
 * 
 * @return the next packet.
 * 
 * @throws InterruptedException
 *         if this thread is interrupted while waiting for the packet.
 *         
 * @throws PCANException
 *         when an illegal state caused by the CAN controller occurs.
 */
  public Packet read()
    throws InterruptedException, PCANException;

/**
 * Transmits the given packet.
 * 
 * @param rPacket
 *        the packet to send.
 * 
 * @throws InterruptedException
 *         if this thread is interrupted while waiting for sending the packet.
 * 
 * @throws PCANException
 *         when an illegal state caused by the CAN controller occurs.
 */
  public void write(final Packet rPacket)
    throws InterruptedException, PCANException;

}
