/*
 * Bean for one code dictionary entry: code and name, parent, order, two remarks, and full code and
 * name paths. Fields are public, start null and have plain accessors with nothing checked.
 */
package wad2.dic.formaldic.bo;

/**
 * 正式代码字典项，对应表 OLQA_CODE_INFO 的一行
 */
public class FormalDicInfo {
    public String code;
    public String name;
    public String parent;
    /**
     * Kept as text, so if two orders are compared as strings, "10" comes before "9".
     */
    public String order;
    public String remark1;
    public String remark2;
    /**
     * Both paths are stored as given; nothing here derives them from code, name or parent or keeps
     * them in step.
     */
    public String fullCodePath;
    public String fullNamePath;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public String getFullCodePath() {
        return fullCodePath;
    }

    public void setFullCodePath(String fullCodePath) {
        this.fullCodePath = fullCodePath;
    }

    public String getFullNamePath() {
        return fullNamePath;
    }

    public void setFullNamePath(String fullNamePath) {
        this.fullNamePath = fullNamePath;
    }
}
