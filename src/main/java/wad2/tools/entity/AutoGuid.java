package wad2.tools.entity;

import java.io.Serializable;

/** GUID类型的自创建 */
public class AutoGuid implements AutoCreatable, Serializable {
    /**
     * 自创建值。
     * @return 自创建值
     */
    public String createValue() {
        // Returns an empty string here; no GUID is made.
        return "";
    }

    /**
     * 得到自动创建的类型。
     * @return 自动创建的类型
     */
    public int getCreateType() {
        return AutoCreatable.TYPE_GUID;
    }

    /**
     * 得到自动创建的名称。
     * @return 自动创建的名称
     */
    public String getMessage() {
        return "全球唯一编号";
    }
}
