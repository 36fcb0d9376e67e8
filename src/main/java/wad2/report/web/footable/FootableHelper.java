/*
 * Renders a Matrix as one HTML table string with the 'footable' class. The column header's line
 * HTML from toLineHtml(1) fills the thead, and the first header row gets an empty corner cell over
 * the row header. Each body row starts with the row header's cell HTML for that row, then adds one
 * td per DataGrid from the matching list in getDataGrids(). Cell text and the CSS class are
 * HTML-escaped, and a grid with a non-empty URL gets its text wrapped in a window.open link.
 */
package wad2.report.web.footable;

import java.util.Iterator;
import java.util.List;

import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.tools.olqaconfig.ReportConfigHelper;

public class FootableHelper {

  public String toTableHtml(Matrix matrix) {
    Header rowHeader = matrix.getRowHeader();
    Header colHeader = matrix.getColHeader();
 
    StringBuffer sb = new StringBuffer();
    // header
    sb.append("<table class='footable'>");
    if (colHeader != null) {
      String colHeaderHtmlLines[] = colHeader.toLineHtml(1);
      sb.append("<thead>");
      for (int i = 0; i < colHeaderHtmlLines.length; i++) {
        sb.append("<tr>");
        String lineHtml = colHeaderHtmlLines[i];
        if (i == 0 && rowHeader != null) {
          sb.append(
              new StringBuffer().append("<th class='titlegrid' colSpan='")
                  .append(rowHeader.getColCount()).append("' rowSpan='")
                  .append(colHeader.getRowCount()).append("'>").toString())
              .append("&nbsp;").append("</th>");
        }
        // Header lines come from Header.toLineHtml and are appended as they are, without escaping.
        sb.append(lineHtml).append("</tr>\n");
      }
      sb.append("</thead>");
    }
    sb.append("<tbody>");
    // row header & data
    String rowHeaderHtmlLines[] = new String[0];
    if (rowHeader != null) {
      rowHeaderHtmlLines = rowHeader.toLineHtml(0, "td");
    }
    List dataGrids = matrix.getDataGrids();
    // The loop bound comes from the row header when there is one, otherwise from the data grids.
    int rowCount = rowHeader == null ? dataGrids.size() : rowHeader.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      sb.append("<tr>").append(rowHeader == null ? "" : rowHeaderHtmlLines[i]);
      List rowData = (List) dataGrids.get(i);
      Iterator iter = rowData.iterator();
      while (iter.hasNext()) {
        DataGrid dg = (DataGrid) iter.next();
        String dgStr = dg.getStrValue();
        String dgUrl = dg.getUrl();
        // The text is escaped before the anchor is built, so the anchor's own markup is not
        // escaped along with it.
        dgStr = escapeHtml(dgStr);
        if (!"".equals(dgUrl)) {
          // The URL sits in a JavaScript string inside an HTML attribute, so it is JS-escaped
          // first and then HTML-escaped. For example, O'Neil becomes O\'Neil, then O\&#39;Neil,
          // and the browser decodes the entity back to \' before the script runs.
          dgStr = new StringBuffer().append(
              "<a href='#' onclick=\"window.open('")
              .append(escapeHtml(escapeJs(dgUrl)))
              .append("','','")
              .append(ReportConfigHelper.getInstance().getNumLinkWinConfig())
              .append("')\">").append(dgStr).append("</a>").toString();
        }

        sb.append(
            new StringBuffer()
                .append("<td class='").append(escapeHtml(dg.getCssClass())).append("'>")
                .toString()).append(dgStr).append("</td>");
      }
      sb.append("</tr>\n");
    }
    sb.append("</tbody>");
    sb.append("</table>");
    return sb.toString();
  }

  /**
   * Replaces the five characters & < > " ' with entities, so 'a<b' becomes 'a&lt;b'.
   * String.valueOf turns a null argument into the text "null".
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

  /**
   * Backslash-escapes backslashes, both quote marks, CR and LF. It writes < and > as \x3C and
   * \x3E, so the output never holds a literal angle bracket. For example, a\b becomes a\\b.
   */
  private static String escapeJs(String value) {
    String s = String.valueOf(value);
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '\\': out.append("\\\\"); break;
      case '\'': out.append("\\'"); break;
      case '"': out.append("\\\""); break;
      case '\n': out.append("\\n"); break;
      case '\r': out.append("\\r"); break;
      case '<': out.append("\\x3C"); break;
      case '>': out.append("\\x3E"); break;
      default: out.append(c);
      }
    }
    return out.toString();
  }
}
