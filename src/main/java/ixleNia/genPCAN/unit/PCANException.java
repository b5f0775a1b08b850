/*
 * Exception carrying a detail text and a status code; the constructor looks up the code's mnemonic
 * and text through Translator, and getMessage joins all three through the shared static formatter.
 */
package ixleNia.genPCAN.unit;

public class PCANException extends Exception {

  /**
	 * Stores all exception details as individual fields,
	 * including the human readable text of the PCAN status code.
	 * 
	 */
  public final String mf_strDetail;
  public final int mf_iStatus;
  public final String mf_strMnemonik;
  public final String mf_strText;

  public PCANException
    (final String strDetail, final int iStatus) {
	  mf_strDetail = strDetail;
    mf_iStatus = iStatus;
	  mf_strMnemonik = Translator.getMnemonik(iStatus);
	  mf_strText = Translator.getText(iStatus);
  }
  
  public String getMessage()
  {
	  return getMessage(mf_strDetail, mf_strMnemonik, mf_strText);
  }
  
  /**
   * Package-visible so that Translator.getMessage produces the identical format; a null mnemonic
   * leaves just "detail -> text".
   */
  static String getMessage
    (final String strDetail, final String strMnemonik, final String strText)
  {
	  return strDetail
    		 + " -> "
    		 + ((strMnemonik != null)
    		    ? (strMnemonik
    		  		  + " ("
    		  		  + strText
    		  		  + ')')
    		    : strText);
  }
}
