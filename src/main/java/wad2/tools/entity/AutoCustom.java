/*
 * Describes the custom way of auto-creation: a target length plus an ordered list of CustomPart
 * pieces. Each part records its input source, whether it is a group part, and one config string
 * whose meaning depends on the source: an input name, a time format or a constant. Parts are built
 * from a numeric source string or from XML attributes. getEnglishSymbol and getConfigItem yield
 * the attribute values that the XML constructor reads back.
 */
package wad2.tools.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;

import wad2.util.StringProcess;

/** 使用自定义的自创建方式 */
public class AutoCustom implements AutoCreatable, Serializable {
    /** 自定义返回结果的长度 */
    public int length = 0;

    /**
     * Parts in the order appendPart added them; having any at all is what isAdvancedCustom
     * reports.
     */
    private ArrayList parts = new ArrayList();

    /**
     * 构造器, 指定需自定义数值的长度。
     * @param iLength 自定义数值的长度
     */
    public AutoCustom(int iLength) {
        // Leaves parts empty, so the instance counts as a plain custom, not an advanced one.
        this.length = iLength;
    }

    /** 构造方法。 */
    public AutoCustom() {

    }

    /**
     * 是否是含有输入值的高级自定义。
     * @return true/false
     */
    public boolean isAdvancedCustom() {
        // True once any part has been appended.
        return 0 < this.parts.size();
    }

    /**
     * 向拟生成的自定义数值中添加一个部分，可以是输入值、当前时间或常量等。
     * @param cp 需要输入值的部分信息，或当前时间
     * @return true/false
     */
    public boolean appendPart(CustomPart cp) {
        // Appends without checks, so null or repeated parts are kept; ArrayList.add always returns
        // true.
        return this.parts.add(cp);
    }

    /**
     * 得出所有组成当前自定义数值的部分。
     * @return 所有组成当前自定义数值的部分
     */
    public ArrayList queryParts() {
        // Returns the internal list itself, so a caller's changes alter this object's parts.
        return this.parts;
    }

    /**
     * 自定义数值的一个组成部分。
     */
    public static class CustomPart {
        /**
         * 本部分属于哪个来源的输入？具体要看 AutoCreatable 类中的定义
         */
        public int type = AutoCreatable.SOURCE_UNKNOWN;

        /**
         * 本部分是否属于组合条件？
         */
        public boolean isGroup = false;

        // 下面对1~3个成员是只能存在其一的
        /**
         * 当来自输入参数时的输入名称，即get或post方式的原名称
         */
        private String inputName = null;

        /**
         * 当来自输入常量时的常量值
         */
        private String constantValue = null;

        /**
         * 当来自于系统当前时间时，应按照此方式类型输出
         */
        private String timeFormat = null;

        /**
         * 通过构造函数创建一个新的自定义数值的组成部分。
         * @param source 字符串化的自定义数值的某部分来源
         * @param configItem 字符串化的自定义数值体
         * @param groupBy 字符串化的是否是需拆分的数值
         */
        public CustomPart(String source, String configItem, String groupBy) {
            // The parsed source is taken as a SOURCE_ code and decides which one of the three
            // config fields receives configItem. For an unknown code, configItem is dropped and
            // all three fields stay null.
            int stype = StringProcess.parseInt(source);
            this.isGroup = StringProcess.parseBoolean(groupBy);
            this.type = stype;
            if (isParameterType()) {
                this.inputName = configItem;
            }
            else if (isTimeType()) {
                this.timeFormat = configItem;
            }
            else if (isConstantType()) {
                this.constantValue = configItem;
            }
        }

        /**
         * 通过配置文件的XML属性阵列化的自定义数值的组成部分。
         * @param attributes 自定义数值的相关属性阵列化
         */
        public CustomPart(NamedNodeMap attributes) {
            // 获取本部分的来源
            String source = attributes.getNamedItem("source").getNodeValue();
            // 是否本部分需进行拆分？
            if (attributes.getNamedItem("groupBy").getNodeValue() != null
                    && "true".equals(attributes.getNamedItem("groupBy").getNodeValue())) {
                // Only the exact, case-sensitive value "true" marks a group part; any other value,
                // including "TRUE", does not.
                this.isGroup = true;
            }
            else {
                this.isGroup = false;
            }
            // 根据部分的来源获取属性配置内容
            if (source.equals("GET")) {
                // Source names match case-sensitively, and an unmatched name becomes
                // SOURCE_UNKNOWN. The source and groupBy attributes must both exist, since
                // getNamedItem returns null for a missing attribute and the chained getNodeValue
                // call would then throw.
                this.type = AutoCreatable.SOURCE_GET;
            }
            else if (source.equals("POST")) {
                this.type = AutoCreatable.SOURCE_POST;
            }
            else if (source.equals("SESSION")) {
                this.type = AutoCreatable.SOURCE_SESSION;
            }
            else if (source.equals("BRIDGE")) {
                this.type = AutoCreatable.SOURCE_BRIDGE;
            }
            else if (source.equals("APPLICATION")) {
                this.type = AutoCreatable.SOURCE_APPLICATION;
            }
            else if (source.equals("NOWTIME")) {
                this.type = AutoCreatable.SOURCE_NOWTIME;
            }
            else if (source.equals("CONSTANT")) {
                this.type = AutoCreatable.SOURCE_CONSTANT;
            }
            else {
                this.type = AutoCreatable.SOURCE_UNKNOWN;
            }
            // 特定属性
            if (isParameterType()) {
                // Each source kind needs its own attribute: inputName for the five parameter
                // sources, timeFormat for NOWTIME and constantValue for CONSTANT. An UNKNOWN part
                // reads none of them.
                this.inputName = attributes.getNamedItem("inputName").getNodeValue();
            }
            else if (isTimeType()) {
                this.timeFormat = attributes.getNamedItem("timeFormat").getNodeValue();
            }
            else if (isConstantType()) {
                this.constantValue = attributes.getNamedItem("constantValue").getNodeValue();
            }
        }

        /**
         * 根据本自定义项可能具备的类型获取当前项配置中所有项配置文件的字符串。
         * @return 当前项配置中所有项配置文件的字符串
         */
        public String getConfigItem() {
            // Returns whichever single field the constructor filled for this type, or null for an
            // unknown source.
            if (isParameterType()) {
                return this.inputName;
            }
            else if (isTimeType()) {
                return this.timeFormat;
            }
            else if (isConstantType()) {
                return this.constantValue;
            }
            else {
                return null;
            }
        }

        /**
         * 获得对当前自定义部分的默认注释信息。
         * @return 对当前自定义部分的默认注释信息
         */
        public String getMessage() {
            // Delegates to the static overload with this part's type, so both give the same label.
            return CustomPart.getMessage(this.type);
        }

        /**
         * 根据自定义部分的类型获取其默认注释语。
         * @param sourceType 自定义部分的类型
         * @return 自定义部分的类型对应的默认注释语
         */
        public static String getMessage(int sourceType) {
            // Falls back to the unknown label for any code outside the seven named sources,
            // SOURCE_UNKNOWN included.
            if (sourceType == AutoCreatable.SOURCE_NOWTIME) {
                return "系统时间";
            }
            else if (sourceType == AutoCreatable.SOURCE_CONSTANT) {
                return "常量值";
            }
            else if (sourceType == AutoCreatable.SOURCE_GET) {
                return "GET参数";
            }
            else if (sourceType == AutoCreatable.SOURCE_POST) {
                return "POST参数";
            }
            else if (sourceType == AutoCreatable.SOURCE_SESSION) {
                return "会话参数";
            }
            else if (sourceType == AutoCreatable.SOURCE_BRIDGE) {
                return "桥参数";
            }
            else if (sourceType == AutoCreatable.SOURCE_APPLICATION) {
                return "应用参数";
            }
            else {
                return "未知参数";
            }
        }

        /**
         * 根据本自定义的部分类型获取其在库表项定义中用的英文字符串。
         * @return 本自定义的部分类型在库表项定义中用的英文字符串
         */
        public String getEnglishSymbol() {
            // These are the strings the XML constructor matches, so a part written with them reads
            // back with the same type. "UNKNOWN" is not matched there but still falls to
            // SOURCE_UNKNOWN.
            if (this.type == AutoCreatable.SOURCE_NOWTIME) {
                return "NOWTIME";
            }
            else if (this.type == AutoCreatable.SOURCE_CONSTANT) {
                return "CONSTANT";
            }
            else if (this.type == AutoCreatable.SOURCE_GET) {
                return "GET";
            }
            else if (this.type == AutoCreatable.SOURCE_POST) {
                return "POST";
            }
            else if (this.type == AutoCreatable.SOURCE_SESSION) {
                return "SESSION";
            }
            else if (this.type == AutoCreatable.SOURCE_BRIDGE) {
                return "BRIDGE";
            }
            else if (this.type == AutoCreatable.SOURCE_APPLICATION) {
                return "APPLICATION";
            }
            else {
                return "UNKNOWN";
            }
        }

        /**
         * 是否本项来自于输入参数注入？
         * @return true/false
         */
        public boolean isParameterType() {
            // Five sources count as parameters, not only GET and POST: SESSION, APPLICATION and
            // BRIDGE also take their value by input name.
            return (this.type == AutoCreatable.SOURCE_POST) || (this.type == AutoCreatable.SOURCE_GET)
                    || (this.type == AutoCreatable.SOURCE_APPLICATION) || (this.type == AutoCreatable.SOURCE_SESSION)
                    || (this.type == AutoCreatable.SOURCE_BRIDGE);
        }

        /**
         * 是否本项来自于常量注入？
         * @return true/false
         */
        public boolean isConstantType() {
            return this.type == AutoCreatable.SOURCE_CONSTANT;
        }

        /**
         * 是否本项来自于系统时间注入？
         * @return true/false
         */
        public boolean isTimeType() {
            return this.type == AutoCreatable.SOURCE_NOWTIME;
        }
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
     * @return 自动创建的类型
     */
    public int getCreateType() {
        // TYPE_CUSTOM is 3, so its entry in typesCn is at index 4.
        return AutoCreatable.TYPE_CUSTOM;
    }

    /**
     * 得到自动创建的名称。
     * @return 自动创建的名称
     */
    public String getMessage() {
        return "自定义";
    }
}
