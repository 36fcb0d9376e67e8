/*
 * Groups SQL queues so they can be looked up by id through a map and walked in insertion order
 * through a parallel list, which getSqlQueues hands out directly.
 */
package wad2.onekey.search.domain.sqlQueue;

import java.util.ArrayList;
import java.util.HashMap;

public class SqlQueueSet {
  private HashMap queues = new HashMap();

  /**
   * 供迭代器使用
   */
  private ArrayList queueList = new ArrayList();

  public SqlQueueSet() {
  }

  public void addQueue(SqlQueue queue) {
    queues.put(queue.getId(),queue);
    queueList.add(queue);
  }

  public SqlQueue getSqlQueue(String id) {
    Object obj = queues.get(id);
    if(obj != null){
      return (SqlQueue)queues.get(id);
    }else{
      return null;
    }
  }

  /**
   * Replacing moves the new queue to the end of the list, so for A, B, C, replacing A gives B, C,
   * then the new queue; the map entry is keyed by the new queue's own id.
   */
  public void setSqlQueue(String id, SqlQueue sqlQueue){
    SqlQueue sq = getSqlQueue(id);
    if(sq != null){
      queueList.remove(sq);
    }
    addQueue(sqlQueue);
  }

  public ArrayList getSqlQueues(){
    return this.queueList;
  }

  public String toString(){
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < queueList.size(); i++) {
      SqlQueue queue = (SqlQueue) queueList.get(i);
      sb.append("***Sql Queue " + i + ":") .append("\n");
      sb.append(queue.toString()) .append("\n");
    }

    return sb.toString();
  }

}
