/*
 * Keeps an ordered list of SQL statements under one id, each paired with a result total and a
 * completion flag, so a search can run them in turn and track its progress. Callers address
 * statements by position: they set totals and completion flags by index, then read running sums,
 * the first unfinished index or whether the whole queue is complete.
 */
package wad2.onekey.search.domain.sqlQueue;

import java.util.ArrayList;
import java.util.Iterator;

public class SqlQueue implements Cloneable{
  private String id;
  private ArrayList sqls = new ArrayList();

  public SqlQueue(String id) {
    this.id = id;
  }

  /**
   * 复制对象（不包括结果！）
   * @return Object
   */
  public Object clone(){
    // Only the statement texts are copied, so each copy keeps the same id but starts every
    // statement at total -1 and not complete.
    SqlQueue newqueue = new SqlQueue(id);
    ArrayList newsqls = new ArrayList();
    Iterator it = sqls.iterator();
    while (it.hasNext()) {
      Sql tmp = (Sql)it.next();
      Sql newSql = new Sql(tmp.sqlTxt);
      newsqls.add(newSql);
    }
    newqueue.sqls = newsqls;
    return newqueue;
  }

  public String toString(){
    StringBuffer sb = new StringBuffer();
    Iterator iter = sqls.iterator();
    while(iter.hasNext()){
      Sql sql = (Sql)iter.next();
      sb.append("          " + sql.sqlTxt + "\n");
    }

    return sb.toString();
  }

  public String getId() {
    return this.id;
  }

  public void addSql(String sql) {
    Sql sqlObj = new Sql(sql);
    sqls.add(sqlObj);
  }

  public void addSql(String[] sqls) {
    for (int i = 0; i < sqls.length; i++) {
      addSql(sqls[i]);
    }
  }

  public int getSqlTotal(int index) {
    Sql sqlObj = getSqlObj(index);
    return sqlObj.total;
  }

  /**
   * Adds totals from index 0 upward and stops at the first negative (still unset) total, so totals
   * 5, -1, 7 give 5; an empty queue gives 0.
   */
  public int getTotalCount() {
    int result = 0;

    for (int i = 0; i < size(); i++) {
      int tmp = getSqlTotal(i);
      if (tmp < 0) {
        break;
      }
      else {
        result = result + tmp;
      }
    }
    return result;
  }

  /**
   * Same running sum but over indexes 0 to pos inclusive; a pos past the last index throws from
   * ArrayList.get unless a negative total stops the loop first.
   */
  public int getPreTotalCount(int pos) {
    int result = 0;

    for (int i = 0; i <= pos; i++) {
      int tmp = getSqlTotal(i);
      if (tmp < 0) {
        break;
      }
      else {
        result = result + tmp;
      }
    }
    return result;
  }

  public String getSql(int index) {
    Sql sqlObj = getSqlObj(index);
    return sqlObj.sqlTxt;
  }

  public void setSqlTotal(int index, int total) {
    Sql sqlObj = (Sql) sqls.get(index);
    sqlObj.total = total;
  }

  public boolean isSearchComplete(int index) {
    Sql sqlObj = (Sql)sqls.get(index);
    return sqlObj.searchComplete;
  }

  /**
   * An empty queue counts as complete.
   */
  public boolean isSearchComplete(){
    for(int i =0; i < sqls.size(); i++){
      Sql sql = (Sql)sqls.get(i);
      if(!sql.searchComplete){
        return false;
      }
    }
    return true;
  }

  public void completeSearch(int index) {
    Sql sqlObj = (Sql) sqls.get(index);
    sqlObj.searchComplete = true;
  }

  /**
   * Returns -1 when every statement is complete, and also for an empty queue.
   */
  public int getFirstUncompleted(){
    for(int i=0; i < sqls.size(); i++){
      Sql sql = (Sql)sqls.get(i);
      if(!sql.searchComplete){
        return i;
      }
    }
    return -1;
  }

  public int size() {
    return sqls.size();
  }

  private Sql getSqlObj(int index) {
    return (Sql) sqls.get(index);
  }
}
