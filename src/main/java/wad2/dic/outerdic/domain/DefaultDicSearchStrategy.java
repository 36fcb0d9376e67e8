/*
 * Runs SQL against each dictionary config's data source to find single entries and their children,
 * turning rows into OuterDic nodes that point back to this strategy. Queries select the configured
 * id, code, name and description columns from the configured table. andClause builds their where
 * clauses from the config's clause strings. OuterDicCache is consulted before querying and filled
 * from query results, keyed by each entry's unique id. Each query opens its own connection through
 * DSHelper and closes it in finally.
 */
package wad2.dic.outerdic.domain;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import wad2.dbaccess.DB;
import wad2.dic.outerdic.bo.DicConfig;
import wad2.tools.datasource.DSHelper;

public class DefaultDicSearchStrategy implements DicSearchStrategy {
  private DSHelper dsHelper;

  public DefaultDicSearchStrategy() {
    dsHelper = new DSHelper();
  }

  /**
   * Children are read from the cache first. When they are not cached, a mount point uses
   * rootClause, and other entries use childClause with the parent's values filled in. An empty
   * childClause means the entry has no children. A query failure is printed and gives an empty
   * list, which is not cached, so the next call asks again.
   */
  public ArrayList getChildren(DicConfig dicConfig, String dicId, boolean isMountPoint) {
    OuterDic parentOuterDic = null;
    if (isMountPoint) {
      parentOuterDic = createMountPoint(dicConfig);
    } else {
      parentOuterDic = searchDic(dicConfig, dicId);
    }

    if (parentOuterDic != null) {
      ArrayList children = OuterDicCache.getInstance().getChildren(parentOuterDic.getUniqueId());
      if (children != null) {
        return children;
      }
    }

    ArrayList resultList = new ArrayList();

    // Column order here does not matter, because assembleFromDB reads rows back by column name.
    String childSql = "select " +
        dicConfig.idColumn + "," +
        dicConfig.codeColumn + "," +
        dicConfig.nameColumn + "," +
        dicConfig.getDescriptionColumn() +
        " from " + dicConfig.tableName;

    if (isMountPoint) {
      // For a mount point, the top level is rootClause ANDed with conditionClause, and when both
      // are blank the query lists the whole table. For example, rootClause PID is null with
      // conditionClause VALID=1 gives where PID is null and VALID=1.
      String andClause = andClause(dicConfig.rootClause,dicConfig.conditionClause);
      if (andClause != null && !andClause.trim().equals("")) {
        childSql += " where " + andClause(dicConfig.rootClause,dicConfig.conditionClause);
      }
    } else {
      if (dicConfig.childClause == null || dicConfig.childClause.trim().equals("")) {
        return resultList;
      }
      if (parentOuterDic == null) {
        return resultList;
      }
      // Placeholders in childClause are filled from the parent first, then conditionClause is
      // appended.
      String andClause = andClause(filterParent(dicConfig.childClause, parentOuterDic),dicConfig.conditionClause);
      if (andClause != null && !andClause.trim().equals("")) {
        childSql += " where " + andClause;
      }
    }

    Connection conn = null;
    try {
      conn = dsHelper.getConnection(dicConfig.getDatasource());
      HashMap result = DB.query(conn, childSql);
      // The RetData entry of the query result holds one HashMap per row.
      ArrayList lines = (ArrayList) result.get("RetData");
      Iterator iter = lines.iterator();
      while (iter.hasNext()) {
        HashMap tmp = (HashMap) iter.next();
        OuterDic od = assembleFromDB(dicConfig, tmp);
        resultList.add(od);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return resultList;
    } finally {
      DB.closeConnection(conn);
    }
    // parentOuterDic is not null here; a missing parent returned earlier.
    OuterDicCache.getInstance().cacheChildren(parentOuterDic.getUniqueId(), resultList);
    return resultList;
  }

  /**
   * Looks an entry up by id. The cache key is the config code, a colon and dicId, e.g. DEPT:42. On
   * a miss, the query filters on idColumn='42' plus conditionClause. Only the first row is used,
   * and no rows or a failure give null with nothing cached.
   */
  public OuterDic searchDic(DicConfig dicConfig, String dicId) {
    OuterDic outerDic = OuterDicCache.getInstance().getOuterDic(OuterDic.createUniqueId(dicConfig.code,dicId));
    if(outerDic!=null){
      return outerDic;
    }
    String searchSql = "select " +
        dicConfig.idColumn + "," +
        dicConfig.codeColumn + "," +
        dicConfig.nameColumn + "," +
        dicConfig.getDescriptionColumn() +
        " from " + dicConfig.tableName;

    // escape single quotes so the id stays inside the string literal
    String quotedId = dicId == null ? null : dicId.replace("'", "''");
    String clause = andClause(dicConfig.idColumn + "=" + "'" + quotedId + "'",dicConfig.conditionClause);
    if(clause!=null&&!clause.trim().equals("")){
        searchSql += " where " + andClause(dicConfig.idColumn + "=" + "'" + quotedId + "'",dicConfig.conditionClause);
    }

    Connection conn = null;
    try {
      conn = dsHelper.getConnection(dicConfig.getDatasource());
      HashMap result = DB.query(conn, searchSql);
      ArrayList lines = (ArrayList) result.get("RetData");
      if (lines == null || lines.size() == 0) {
        return null;
      }
      HashMap tmp = (HashMap) lines.iterator().next();

      OuterDic tmpOuerDic = assembleFromDB(dicConfig, tmp);
      OuterDicCache.getInstance().cacheOuterDic(tmpOuerDic);
      return tmpOuerDic;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      DB.closeConnection(conn);
    }
  }

  /**
   * Builds the top node for a config without a query: code and id both take the config code. It is
   * cached under that bare code, which is what getUniqueId returns for a mount point, so later
   * calls reuse it.
   */
  public OuterDic createMountPoint(DicConfig dicConfig) {
    OuterDic outerDic = OuterDicCache.getInstance().getOuterDic(dicConfig.code);
    if(outerDic!=null){
      return outerDic;
    }

    OuterDic mp = new OuterDic();
    mp.setCode(dicConfig.getCode());
    mp.setName(dicConfig.getName());
    mp.setId(dicConfig.getCode());
    mp.setTableName(dicConfig.getTableName());
    mp.setSearchStrategy(this);
    mp.setMountPoint(true);
    mp.setDicConfig(dicConfig);

    OuterDicCache.getInstance().cacheOuterDic(mp);
    return mp;
  }

  /**
   * Replaces <parent> with the parent's id and <parent.code> with its code, doubling any quotes.
   * Replacing <parent> first leaves <parent.code> intact, since a dot rather than > follows parent
   * there. For example, PID='<parent>' with parent id 7 becomes PID='7'.
   */
  private String filterParent(String clause, OuterDic parentOutDic) {
    if (clauseValid(clause)) {
      String result = clause.replace("<parent>", quoteValue(parentOutDic.getId()));
      result = result.replace("<parent.code>", quoteValue(parentOutDic.getCode()));
      return result;
    } else {
      return clause;
    }
  }

  // escape single quotes so the value stays inside the string literal
  private String quoteValue(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  private OuterDic assembleFromDB(DicConfig dicConfig, HashMap map) {
    OuterDic od = new OuterDic();
    od.setId(popValueFromMap(map, dicConfig.idColumn));
    od.setCode(popValueFromMap(map, dicConfig.codeColumn));
    od.setName(popValueFromMap(map, dicConfig.nameColumn));
    od.setDescription(popValueFromMap(map, dicConfig.getDescriptionColumn()));

    od.setTableName(dicConfig.getTableName());
    od.setSearchStrategy(this);
    od.setDicConfig(dicConfig);

    return od;
  }

  /**
   * Tries the trimmed name as given, then in lower case, then in upper case, so a configured
   * column Name still matches a row key NAME or name. A missing column yields null.
   */
  private String popValueFromMap(HashMap map, String columnName) {
    columnName = columnName.trim();
    Object obj = map.get(columnName);
    if (obj == null) {
      obj = map.get(columnName.toLowerCase());
    }
    if (obj == null) {
      obj = map.get(columnName.toUpperCase());
    }
    if (obj != null) {
      return obj.toString();
    } else {
      return null;
    }
  }

  /**
   * Joins the non-blank clauses with and: (A, B) gives A and B, (A, blank) gives A, (blank, B)
   * gives B. Two blanks give an empty string, never null.
   */
  private String andClause(String clause1, String clause2) {
    String result = "";
    if (clauseValid(clause1)) {
      result = clause1;
    }
    if (result.trim().equals("")) {
      if (clauseValid(clause2)) {
        result += clause2;
      }
    } else {
      if (clauseValid(clause2)) {
        result += " and " + clause2;
      }
    }

    return result;
  }

  private boolean clauseValid(String clause) {
    return clause != null && !clause.trim().equals("");
  }
}
