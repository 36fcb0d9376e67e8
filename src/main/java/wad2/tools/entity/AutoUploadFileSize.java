/*
 * Describes auto-creation that takes the size of an uploaded file, with uploadFileObjectName
 * holding the name of the upload object concerned, and reports TYPE_UPLOAD_FILESIZE.
 */
package wad2.tools.entity;

import java.io.Serializable;

/** 获取上传的文件大小 */
public class AutoUploadFileSize implements AutoCreatable, Serializable {
    
    /** 存储上传的文件名的对象实名 */
    public String uploadFileObjectName = "";

    /**
     * 上载文件大小的构造器。
     */
    public AutoUploadFileSize() {

    }

    /**
     * 上载文件大小的构造方法。
     * @param sUploadFileObjectName 存储上传的文件名的对象实名
     */
    public AutoUploadFileSize(String sUploadFileObjectName) {
        // Stored as given; the no-argument constructor leaves it as the empty string.
        this.uploadFileObjectName = sUploadFileObjectName;
    }

    /**
     * 返回自创建的文件大小。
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
        // TYPE_UPLOAD_FILESIZE is 7, the last entry of typesCn at index 8.
        return AutoCreatable.TYPE_UPLOAD_FILESIZE;
    }

    /**
     * 得到自动创建的名称。
     * @return 自动创建名称
     */
    public String getMessage() {
        return "自动获取指定上载文件的大小";
    }

}
