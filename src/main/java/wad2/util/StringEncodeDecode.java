/*
 * Reversibly scrambles a string into lowercase hex: EnCrypt adds a cycled key byte to each byte
 * and writes two hex digits per byte, and DeCrypt subtracts the same key bytes from each digit
 * pair to restore it.
 */
package wad2.util;

import wad2.helper.LogHelper;

public class StringEncodeDecode {
  public StringEncodeDecode() {
  }

  public static String EnCrypt(String sPassword) {
    String sReturn = "";
    byte[] pwd =  sPassword.getBytes();
    byte[] key = "PLACEHOLDER_ENCRYPTION_KEY_CHANGE_ME".getBytes();
    for (int i =0;i< pwd.length ;i++ )
    {
      int nKey = (int)pwd[i];
      nKey += key[i%30];  //加密算法1
      if(nKey > 0)
        pwd[i] = (byte)nKey;
      else
        pwd[i] = (byte)(nKey+256);
      // Adding 128 maps the signed byte into 0..255, so every byte fits two digits; for example, a
      // sum of 200 is stored as -56 and written as 72, "48".
      String sKey = Integer.toHexString(pwd[i]+128);
      if(sKey.length() < 2)
        sReturn += "0" + sKey;
      else
        sReturn += "" + sKey;
    }
    return sReturn;
  }

  public static String DeCrypt(String sPassword)
  {
    String sReturn = "";
    byte[] key = "PLACEHOLDER_ENCRYPTION_KEY_CHANGE_ME".getBytes();
    if(sPassword.length() >= 2)
    {
      // An odd trailing digit is dropped, and input shorter than two characters returns an empty
      // string.
      byte[] pwd = new byte[sPassword.length()/2];
      for(int i=0;i< sPassword.length()/2 ;i++ )
      {
        int nKey = Integer.parseInt(sPassword.substring(i*2,i*2+2), 16);
        // Undoes the +128 and the key: "48" gives 72-128 = -56, and -56 minus the key byte wraps
        // through the byte cast back to the original byte.
        nKey=nKey-128 - key[i%30] ;  //解密算法
        if(nKey < 0)
          pwd[i] = (byte)(nKey+256);
        else
          pwd[i] = (byte) nKey;

      }
      sReturn = new String(pwd);
    }
    return sReturn;
  }

  public static void main(String[] args) {
    String sPwd ="动g用公z共asf" ;
    String sEn = StringEncodeDecode.EnCrypt(sPwd);
    String sDe = StringEncodeDecode.DeCrypt(sEn);
    LogHelper.debug("*by XYZ:"+sPwd+"--->"+sEn+"--->"+sDe,StringEncodeDecode.class);
  }
}
