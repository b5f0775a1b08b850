package ixleNia.genPCAN.unit;

import org.roblet.Unit;

/**
 * Interface to information about the driver's version.
 *
 */
public interface Version extends Unit {

/**
 * Returns the driver's major version.
 * 
 * @return a non negative number
 *
 */
  public int getMajor ();

/**
 * Returns the driver's minor version.
 * 
 * @return a non negative number
 *
 */
  public int getMinor ();

/**
 * Returns the driver's patch version.
 * 
 * @return a non negative number
 *
 */
  public int getPatch ();

}
