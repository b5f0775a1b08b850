package ixleNia.genPCAN.unit;

import org.roblet.Unit;

/**
 * Interface to simulation functionality.
 *
 */
public interface Simulation extends Unit {

/**
 * Triggers a CAN bus reception error.
 */
  public void triggerReadError ();

/**
 * Triggers a CAN bus transmission error.
 */
  public void triggerWriteError ();

/**
 * Holds the encoder by causing an immediate CAN bus reception error and
 * succeeding errors for a certain amount of time until the encoder is
 * released again.
 */
  public void holdEncoder ();

}
