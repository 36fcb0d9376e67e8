/*
 * Describes auto-creation from the system clock: createValue formats the current time with the
 * public format pattern, which defaults to ValueType.DATE_DEFAULT_FORMAT.
 */
package wad2.tools.entity;

import java.io.Serializable;
import java.util.Date;

import wad2.model.ValueType;
import wad2.util.StringProcess;

/** 自系统时钟进行自创建 */
public class AutoSystemDate implements AutoCreatable, Serializable {
    /**
     * 指定的时间格式。
     */
    public String format = ValueType.DATE_DEFAULT_FORMAT;

    /**
     * 使用默认时间格式的构造器。
     */
    public AutoSystemDate() {

    }

    /**
     * 指定数值时间格式的构造方法。
     * @param sFormat 指定的时间格式
     */
    public AutoSystemDate(String sFormat) {
        this.format = sFormat;
    }

    /**
     * 返回按照某种格式的自创建数值。
     * @return 按照某种格式的自创建数值
     */
    public String createValue() {
        // A new Date is taken on every call, so two calls can give different values; the
        // formatting itself is left to StringProcess.standardTime.
        return StringProcess.standardTime(new Date(), this.format);
    }

    /**
     * 得到自动创建的类型。
     * @return 自动创建类型
     */
    public int getCreateType() {
        return AutoCreatable.TYPE_SYSDATE;
    }

    /**
     * 得到自动创建的名称。
     * @return 自动创建名称
     */
    public String getMessage() {
        return "系统时间";
    }
}
