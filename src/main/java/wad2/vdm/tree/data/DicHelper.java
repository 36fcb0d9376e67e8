/*
 * Loads dictionary rows into DicInfo lists over the default DriverManager connection.
 * getDicTypeList reads every type row. getSubDicCode reads the codes of one type, either its
 * top-level codes or the direct children of a parent code. Both return null on failure and close
 * the connection in finally.
 */
package wad2.vdm.tree.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class DicHelper {
    public ArrayList getDicTypeList() {
        Connection conn = null;
        try {
          conn = DBHelper.getDefaultConnection();
          Statement stmt = conn.createStatement();
          ResultSet rs = stmt.executeQuery("select * from ssm_typecode");
          ArrayList dicTypeList = new ArrayList();
          while(rs.next()) {
              DicInfo di = new DicInfo();
              di.stTcode = rs.getString("ST_TCODE");
              di.stGrade = rs.getString("ST_GRADE");
              di.stTname = rs.getString("ST_TNAME");

              // Type rows also fill stCode and stName, so type and code entries can be shown
              // through the same fields.
              di.stCode = di.stTcode;
              di.stName = di.stTname;
              di.stDescription = rs.getString("ST_DESCRIPTION");
              dicTypeList.add(di);
          }
          rs.close();
          stmt.close();
          return dicTypeList;
        } catch(Exception ex) {
             // The failure is not logged here, unlike in getSubDicCode.
             return null;
        } finally {
            DBHelper.closeConnection(conn);
        }
    }

    public ArrayList getSubDicCode(String stTcode, String parentCode, int parentLevel) {
        Connection conn = null;
        try {
          conn = DBHelper.getDefaultConnection();

          ArrayList dicTypeList = new ArrayList();

          String sql = null;
          PreparedStatement stmt = null;
          // Level 0 ignores parentCode and keeps codes with no 'x', or with the only 'x' as the
          // last character. CHARINDEX is 1-based and returns 0 when absent, so "12" and "1x" match
          // but "1x3" does not.
          if(parentLevel == 0) {
             sql = new StringBuffer()
                   .append("select * from SSM_USERCODE where ")
                   .append("(CHARINDEX('x', ST_CODE)=0 or CHARINDEX('x', ST_CODE)=len(ST_CODE)) ")
                   .append("and ST_TCODE=?")
                   .toString();
             stmt = conn.prepareStatement(sql);
             stmt.setString(1, stTcode);
          } else {
             // Keeps codes that start with parentCode and whose first 'x' after the prefix is the
             // last character. For parent "1x": in "1x2x" the search starts at 3 and finds 4 =
             // len, so it matches; "1x2" gives 0 and "1x2x3x" gives 4, so neither matches. The
             // parameters bind in order: type, prefix pattern, then the raw parent.
             sql =  new StringBuffer()
                     .append("select * from SSM_USERCODE where ST_TCODE=? ")
                     .append("and ST_CODE like ? ")
                     .append("and CHARINDEX('x', ST_CODE, len(?) + 1)=len(ST_CODE)")
                     .toString();
             stmt = conn.prepareStatement(sql);
             stmt.setString(1, stTcode);
             stmt.setString(2, parentCode + "%");
             stmt.setString(3, parentCode);
          }
          ResultSet rs = stmt.executeQuery();
          while(rs.next()) {
              DicInfo di = new DicInfo();
              di.stTcode = rs.getString("ST_TCODE");
              di.stCode = rs.getString("ST_CODE");
              di.stDisplayCode = rs.getString("ST_DISPLAY_CODE");
              di.stName = rs.getString("ST_NAME");
              di.stDescription = rs.getString("ST_DESCRIPTION");
              // getInt yields 0 for a SQL NULL level.
              di.nmLevel = rs.getInt("NM_LEVEL");

              dicTypeList.add(di);
          }
          return dicTypeList;
        } catch(Exception ex) {
             ex.printStackTrace(System.out);
             return null;
        } finally {
            DBHelper.closeConnection(conn);
        }
    }

    public static void main(String[] args) {
       DicHelper dh = new DicHelper();
       // Lists the top-level codes of type "1069", then the codes directly under "1x".
       System.out.println(dh.getSubDicCode("1069", "1069", 0));
       System.out.println(dh.getSubDicCode("1069", "1x", 1));
    }
}
