/*
 * Describes auto-creation that takes the name of an uploaded file, with uploadFileObjectName
 * holding the name of the upload object concerned, and reports TYPE_UPLOAD_FILENAME.
 */
package wad2.tools.entity;

import java.io.Serializable;

/** 获取上传的文件名 */
public class AutoUploadFileName implements AutoCreatable, Serializable {
    
    /** 存储上传的文件名的对象实名 */
    public String uploadFileObjectName = "";

    /**
     * 上载文件的构造器。
     */
    public AutoUploadFileName() {

    }

    /**
     * 上载文件的构造方法。
     * @param sUploadFileObjectName 存储上传的文件名的对象实名
     */
    public AutoUploadFileName(String sUploadFileObjectName) {
        // Stored as given; the no-argument constructor leaves it as the empty string.
        this.uploadFileObjectName = sUploadFileObjectName;
    }

    /**
     * 返回自创建的文件名。
     * @return 按照某种格式的自创建数值
     */
    public String createValue() {
        return "";
    }

    /**
     * 得到自动创建的类型。
     * @return 自动创建类型
     */
    public int getCreateType() {
        // TYPE_UPLOAD_FILENAME is 6, at index 7 in typesCn.
        return AutoCreatable.TYPE_UPLOAD_FILENAME;
    }

    /**
     * 得到自动创建的名称。
     * @return 自动创建名称
     */
    public String getMessage() {
        return "自动获取指定上载文件的文件名";
    }

}
