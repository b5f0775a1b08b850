package ixleNia.genPCAN.unit;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

  @Test
  public void printsOrigin () {
    final PrintStream rOut = System.out;
    final ByteArrayOutputStream rBuffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(rBuffer));
    try {
      Main.main(new String[0]);
    } finally {
      System.setOut(rOut);
    }
    final String strOut = rBuffer.toString();
    assertTrue(strOut, strOut.contains("ixleNia(R) genPCAN-Einheiten 2.7.1 (12Feb07)\n"));
    assertTrue(strOut, strOut.contains("Copyright (C) 2004-2007  Anna Beispiel, Max Muster\n"));
  }

}
