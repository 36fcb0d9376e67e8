/*
 * Holds one SQL statement's text, its result total (-1 until set) and a completion flag.
 */
package wad2.onekey.search.domain.sqlQueue;

class Sql {
  /**
   * SQL语句
   */
  public String sqlTxt = "";

  /**
   * 结果总数
   */
  public int total = -1;

  /**
   * 表明该SQL的查询是否结束
   */
  public boolean searchComplete = false;

  public Sql(String sqlTxt) {
    this.sqlTxt = sqlTxt;
  }

}
