/*
 * Describes one part of a custom primary key. sourceType is a CustomizePKPartType code, POST by
 * default, and inputName is the name the value is read from. groupBy marks whether the value joins
 * the following parts as a grouping key. The value itself is kept privately behind getValue and
 * setValue.
 */
package wad2.model;

import java.io.Serializable;

/**
 * 自定义主键各组成部分定义参数存储类
 */
public class CustomizePKPart implements Serializable {

    /**
     * 来源类型
     */
    public int sourceType = CustomizePKPartType.POST;
    /**
     * 各部分取值输入名
     */
    public String inputName = "";
    /**
     * 本部分取值是否要与后面部分合并作为分组依据
     */
    public boolean groupBy = false;
    /**
     * 本部分要求的格式(此变量保留作功能调用扩展)
     */
    public String format = "";

    private String value = "";

    public CustomizePKPart() {
    }

    public String getValue(){
        return value;
    }

    public void setValue(String sValue){
        value = sValue;
    }

}
