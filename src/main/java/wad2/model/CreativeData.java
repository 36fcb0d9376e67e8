/*
 * Holds the settings for how one attribute value is generated. createType picks a CreativeType
 * code and defaults to AUTO_PRIMARYKEY. The other public fields supply what that kind of
 * generation needs: a date format, a class and method name with parameter types and values for a
 * call, a sequence name, an upload file object name, and length limits where -1 means the default
 * or no limit. Every field is public and also has a getter and setter, so both routes read and
 * write the same state.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 属性创建参数存储类
 */
public class CreativeData implements Serializable {

    /**
     * 创建方式
     */
    public int createType = wad2.model.CreativeType.AUTO_PRIMARYKEY;
    /**
     * 时间格式参数
     */
    public String datatimeFormat = wad2.model.ValueType.DATE_DEFAULT_FORMAT;
    /**
     * 类库名(处理类库名,若要用自己定义的方法,请在使用时用反射类)
     */
    public String classPath = "";
    /**
     * 处理方法
     */
    public String methodName = "";
    /**
     * 处理类库参数
     */
    public Class[] clsParam = null;
    /**
     * 处理方法参数
     */
    public Object[] objParam = null;
    /**
     * Sequence名
     */
    public String sequenceName = "";
    /**
     * 上传文件对象名
     */
    public String uploadFileObjectName = "";
    /**
     * 上传文件名最大长度,-1表示无限制
     */
    public int length = -1;
    /**
     * 自动生成码最大长度,-1表示按默认
     */
    public int lengthOfAuto = -1;

    /**
     * Parts of a custom primary key; while it is empty, isCommonAutoPK reports the common
     * automatic key.
     */
    public ArrayList customizePKStructure = new ArrayList();

    /**
     * 要不要对此属性进行创建
     */
    public boolean notToCreateWithValue = false;

    public CreativeData() {
    }

    /**
     * Returns true only when customizePKStructure has no entries. It throws NullPointerException
     * if setCustomizePKStructure was given null.
     */
    public boolean isCommonAutoPK() {
        if (this.customizePKStructure.size() == 0)
            return true;
        else
            return false;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public String getDatatimeFormat() {
        return datatimeFormat;
    }

    public void setDatatimeFormat(String datatimeFormat) {
        this.datatimeFormat = datatimeFormat;
    }

    public String getClassPath() {
        return classPath;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * clsParam and objParam both start as null, and nothing here checks that their lengths match.
     */
    public Class[] getClsParam() {
        return clsParam;
    }

    public void setClsParam(Class[] clsParam) {
        this.clsParam = clsParam;
    }

    public Object[] getObjParam() {
        return objParam;
    }

    public void setObjParam(Object[] objParam) {
        this.objParam = objParam;
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public void setSequenceName(String sequenceName) {
        this.sequenceName = sequenceName;
    }

    public String getUploadFileObjectName() {
        return uploadFileObjectName;
    }

    public void setUploadFileObjectName(String uploadFileObjectName) {
        this.uploadFileObjectName = uploadFileObjectName;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLengthOfAuto() {
        return lengthOfAuto;
    }

    public void setLengthOfAuto(int lengthOfAuto) {
        this.lengthOfAuto = lengthOfAuto;
    }

    public ArrayList getCustomizePKStructure() {
        return customizePKStructure;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list change the result
     * of isCommonAutoPK.
     */
    public void setCustomizePKStructure(ArrayList customizePKStructure) {
        this.customizePKStructure = customizePKStructure;
    }

    public boolean isNotToCreateWithValue() {
        return notToCreateWithValue;
    }

    public void setNotToCreateWithValue(boolean notToCreateWithValue) {
        this.notToCreateWithValue = notToCreateWithValue;
    }

}
