/*
 * Holds one tablespace's usage as four strings, all null until their setters run; the constructor
 * accepts a DataSource but sets none of them from it.
 */
package olqa.admin.datasource.domain;

/**
 * 数据空间（表空间）的使用情况：名称、大小、已用大小、使用率
 */
public class DataSpace {
    private String name;
    private String size;
    private String usedSize;
    private String usedPer;

    /**
     * Callers fill every value through the setters after construction.
     */
    public DataSpace(DataSource dataSource) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(String usedSize) {
        this.usedSize = usedSize;
    }

    public String getUsedPer() {
        return usedPer;
    }

    public void setUsedPer(String usedPer) {
        this.usedPer = usedPer;
    }
}
