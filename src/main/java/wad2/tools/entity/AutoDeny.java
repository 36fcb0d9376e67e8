package wad2.tools.entity;

import java.io.Serializable;

/** 拒绝进行自创建 */
public class AutoDeny implements AutoCreatable, Serializable {
    /**
     * 自创建值。<br>
     * @return 自创建值
     */
    public String createValue() {
        // Returns an empty string, matching TYPE_DENY.
        return "";
    }

    /**
     * 得到自动创建的类型。
     * @return 自动创建类型
     */
    public int getCreateType() {
        return AutoCreatable.TYPE_DENY;
    }

    /**
     * 得到自动创建的名称。
     * @return 自动创建名称
     */
    public String getMessage() {
        return "不进行自创建";
    }
}
