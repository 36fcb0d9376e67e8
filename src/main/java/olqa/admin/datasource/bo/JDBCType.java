package olqa.admin.datasource.bo;

/**
 * 数据库连接类型：DataSource.xml 中 JDBCTypes/JDBCType 元素的属性，与 wad2.model.JDBCType 同一份数据
 */
public class JDBCType extends wad2.model.JDBCType {

    /**
     * Adds nothing; name, jdbcDriver and jdbcUrl are inherited from wad2.model.JDBCType.
     */
    public JDBCType() {
    }
}
