/*
 * Turns a Matrix into a JSON object keyed by row code. Each value is a map whose "title" entry
 * holds an HTML tooltip: the escaped row name, then one "column:value" line per selected column,
 * each line ending in <br>. The column filter works the same way as the chart helpers: indexArray
 * is sorted in place, and null or empty means every column.
 */
package wad2.report.web.jsmap;

import java.util.Arrays;
import java.util.HashMap;

import net.sf.json.JSONObject;

import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.util.ArrayUtil;

public class MapWebHelper {
  public String toMapJson(Matrix matrix, int[] indexArray) {
    if (indexArray != null) {
      Arrays.sort(indexArray);
    }

    int rowCount = matrix.getRowHeader().getRowCount();
    int colCount = matrix.getColHeader().getColCount();
    HashMap elements = new HashMap();

    for (int i = 0; i < rowCount; i++) {
      String rowCode = matrix.getRowHeader().getRowCode(i);
      // Rows whose code is null or empty are skipped. Because HashMap.put replaces an existing
      // key, a later row with a duplicate code overwrites the earlier one.
      if (rowCode == null || "".equals(rowCode)) {
        continue;
      }
      HashMap district = new HashMap();
      // For example, row East with columns Sales=10 and Cost=4 gives
      // "East<br>Sales:10<br>Cost:4<br>". The row and column names are joined with "-".
      String title = new StringBuffer().append(
          escapeHtml(matrix.getRowHeader().getMixedName(Header.HORIZONTAL, i, "-")))
          .append("<br>").toString();
      for (int j = 0; j < colCount; j++) {
        if (indexArray == null || indexArray.length == 0
            || ArrayUtil.contains(indexArray, j)) {
          DataGrid dg = matrix.getDataGrid(i, j);
          title = new StringBuffer()
              .append(title)
              .append(
                  escapeHtml(matrix.getColHeader().getMixedName(Header.VERTICAL, j, "-")))
              .append(":").append(escapeHtml(dg.getStrValue())).append("<br>").toString();
        }
      }
      district.put("title", title);
      elements.put(rowCode, district);
    }
    
    // Keys come out in HashMap order, not row order.
    JSONObject jsonObj = JSONObject.fromObject(elements);
    return jsonObj.toString(1);
  }

  /**
   * Replaces & < > " ' with entities. A null value is printed as "null".
   */
  private static String escapeHtml(String value) {
    String s = String.valueOf(value);
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&': out.append("&amp;"); break;
      case '<': out.append("&lt;"); break;
      case '>': out.append("&gt;"); break;
      case '"': out.append("&quot;"); break;
      case '\'': out.append("&#39;"); break;
      default: out.append(c);
      }
    }
    return out.toString();
  }

  public static void main(String[] args) {
    Matrix matrix = new CrossReportHandler().getRawMatrix();
    String result = new MapWebHelper().toMapJson(matrix, null);
    System.out.println(result);
  }
}
