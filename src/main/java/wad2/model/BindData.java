/*
 * Carries one value to bind to a prepared statement, together with its name, description, value
 * type code and a ComparisonType code.
 */
package wad2.model;

import java.io.Serializable;

/**
 * 向prepareStatement绑定的数据，以及数据的描述
 */
public class BindData
        implements Serializable {
    /** 数据名 */
    public String name = "";
    /** 描述 */
    public String description = "";
    /** 数据 */
    public Object value = null;
    /** 比较类型，参考{@link ComparisonType} */
    public int comparison = ComparisonType.EQUALS;
    /** 数据类型 */
    public int valueType = 1;

    public BindData(String name, Object value, String description, int valueType, int comparison) {
        this.name = name;
        this.value = value;
        this.description = description;
        this.valueType = valueType;
        this.comparison = comparison;
    }

    /**
     * Same as the five-argument constructor, with comparison set to ComparisonType.EQUALS.
     */
    public BindData(String name, Object value, String description, int valueType) {
        this.name = name;
        this.value = value;
        this.description = description;
        this.valueType = valueType;
        this.comparison = ComparisonType.EQUALS;
    }
}
