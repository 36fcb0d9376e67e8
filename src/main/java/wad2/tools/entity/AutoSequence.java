/*
 * Describes auto-creation from a named sequence of a given length, reported as TYPE_SEQUENCE.
 */
package wad2.tools.entity;

import java.io.Serializable;

/** 序列 */
public class AutoSequence implements AutoCreatable, Serializable {
    /**
     * 序列编码名。<br>
     */
    public String sequenceName;

    /**
     * 序列长度。
     */
    public int sequenceLength;

    /**
     * Stores the name and length as given, without checks.
     */
    public AutoSequence(String sSequenceName, int iSequenceLength) {
        this.sequenceName = sSequenceName;
        this.sequenceLength = iSequenceLength;
    }

    /**
     * Leaves sequenceName null and sequenceLength 0 until the fields are set directly.
     */
    public AutoSequence() {

    }

    /**
     * 自创建数值。<br>
     * @return 自创建数值
     */
    public String createValue() {
        return "";
    }

    /**
     * 得到自动创建的类型。
     * @return 自动创建类型
     */
    public int getCreateType() {
        return AutoCreatable.TYPE_SEQUENCE;
    }

    /**
     * 得到自动创建的名称。
     * @return 自动创建名称
     */
    public String getMessage() {
        return "自动序列";
    }

}
