package wad2.model;

import java.io.Serializable;

/**
 * 数据库连接类型：驱动类与连接串模板，取自 DataSource.xml 的 JDBCType 元素
 */
public class JDBCType implements Serializable {
    /**
     * 类型名
     */
    public String name = "";
    /**
     * 数据库驱动类
     */
    public String jdbcDriver = "";
    /**
     * 数据库连接url模板
     */
    public String jdbcUrl = "";

    /**
     * All fields start as empty strings rather than null.
     */
    public JDBCType() {
    }
}
