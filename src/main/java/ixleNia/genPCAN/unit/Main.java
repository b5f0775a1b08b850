package ixleNia.genPCAN.unit;

/**
 * The unit's main class providing API-independent methods.
 *
 */
public class Main {

  private final static String mfs_strCorps = "ixleNia(R)";
  private final static String mfs_strProgram
    = "genPCAN-Einheiten 2.7.1 (12Feb07)";
  private final static String mfs_strCopy
    = "Copyright (C) 2004-2007 " + " Anna Beispiel, Max Muster";
  private final static String mfs_strDomain = "http://www.robotics.example";

/**
 * Outputs origin information to the terminal.
 */
  private static final void outOrigin () {

    // Prints the banner framed by blank lines.
    System.out.println
      ('\n'
       + mfs_strCorps + ' ' + mfs_strProgram
       + '\n' + mfs_strCopy
       + '\n' + mfs_strDomain + '\n');
    // Flushing makes the banner appear at once, even when output is buffered.
    System.out.flush ();
  }

/**
 * The entry point to the program handling the unit's main tasks.<br>
 * <br>
 * This implementation just outputs origin information to the terminal.
 */
  public static void main (final String[] aArgs) {

    // The arguments are ignored.
    outOrigin ();
  }

}
