/*
 * Holds one DicConfigDao built at class load and hands it to every caller.
 */
package wad2.dic.outerdic.dao;

public class DicConfigDaoFactory {
  private static DicConfigDao dao;
  static {
    dao = new DicConfigDao();
  }

  public static DicConfigDao createDao() {
    return dao;
  }
}
