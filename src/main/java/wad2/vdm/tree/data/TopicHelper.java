/*
 * Reads every row of the topic table into TopicInfo objects in result order. Failures are logged
 * and rethrown unchecked. The finally block closes the result set, statement and connection, each
 * in its own try, so a failing close does not skip the rest.
 */
package wad2.vdm.tree.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class TopicHelper {
    public List getTopicList() {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            List topicList = new ArrayList();
            // Opens its own connection instead of using the Const settings, and closes it
            // when done.
            conn = DBHelper.getConnection("jdbc:oracle:thin:@172.16.1.114:1521:orcl", "oracle.jdbc.driver.OracleDriver", "topic_user", "<password>");
            stmt = conn.createStatement();
            rs = stmt.executeQuery("select ST_TOPIC_ID,ST_UPTOPIC_ID,ST_TOPIC_NAME from publish_topic");
            while(rs.next()) {
                // The columns map to the constructor in order: topic id, parent topic id, name.
                topicList.add(new TopicInfo(rs.getString("ST_TOPIC_ID"), rs.getString("ST_UPTOPIC_ID"), rs.getString("ST_TOPIC_NAME")));
            }
            return topicList;
        } catch (Exception ex) {
            System.out.println("查询栏目数据时发生异常!");
            ex.printStackTrace(System.out);
            throw new RuntimeException(ex);
        } finally {
            // Each resource stays null if the step that would open it failed, so only the
            // resources that were opened get closed.
            if (rs != null) try { rs.close(); } catch (Exception e) { }
            if (stmt != null) try { stmt.close(); } catch (Exception e) { }
            if (conn != null) try { conn.close(); } catch (Exception e) { }
        }
    }
}
