package wad2.util.ustc;

/**
 * The Tokenize utility class allows to tokenize a string around a character
 * from the end. It does not use streaming tokenizers, and could more correctly
 * be used as utility helper.
 */
public class Tokenize {
  /**
   * Private constructor to make this utility class uninstantiable.
   *
   */
  private Tokenize() {
    // empty
  }

  /**
   *
   * @param qualified should be String
   * @param charToken should be char
   *
   * @return String
   */
  public static String tokenizeAfter(String qualified, char charToken) {
    // Text after the last charToken, e.g. "a.b.c" with '.' gives "c"; with no charToken the result
    // is "", not the whole string.
    String strToToken = "";
    int lastDot = qualified.lastIndexOf(charToken);
    if (lastDot != -1) {
      strToToken = qualified.substring(lastDot + 1);
    }
    return strToToken;
  }


  /**
   *
   * @param qualified should be String
   * @param charToken should be char
   *
   * @return String
   */
  public static String tokenizeBefore(String qualified, char charToken) {
     // Text before the last charToken, e.g. "a.b.c" gives "a.b"; "" when absent.
     String strToToken = "";
     int lastDot = qualified.lastIndexOf(charToken);
     if (lastDot != -1) {
         strToToken = qualified.substring(0, lastDot);
     }
     return strToToken;
  }

  /**
   * Removes every occurrence of the given character from the string.
   *
   * @param qualified should be String
   * @param charToken should be char
   *
   * @return String
   */
  public static String cutCharFromString(String qualified, char charToken){
    // Works from the end, prepending each segment, e.g. "a-b-c" with '-' gives "abc"; without
    // charToken the string comes back unchanged.
    int lastDot = qualified.lastIndexOf(charToken);
    StringBuffer strBuffer = new StringBuffer();
    strBuffer.append(qualified.substring(lastDot+1));
    while(lastDot!= -1){
      qualified = qualified.substring(0, lastDot);
      lastDot = qualified.lastIndexOf(charToken);
      strBuffer.insert(0, qualified.substring(lastDot+1));
    }
    return strBuffer.toString();
  }

}
