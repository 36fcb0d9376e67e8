/*
 * Plain bean for one field mapping between a business-entity field and a sub-table field, with key
 * and photo settings kept as strings.
 */
package wad2.tools.dbmanager.bemapping.domain;

public class KeyMapping {
    /**
     * Set by SubTable.addMapping to the first free "mappingN" when left empty; it is also the
     * mapping's key in its SubTable.
     */
    public String id = "";
    public String beField = "";
    public String subField = "";
    /**
     * Flags are text defaulting to "false", not booleans, so callers compare against the string
     * values.
     */
    public String isKey = "false";
    public String isPhoto = "false";
    public String photoKey = "";
    public String photoSaveType = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBeField() {
        return beField;
    }

    public void setBeField(String beField) {
        this.beField = beField;
    }

    public String getSubField() {
        return subField;
    }

    public void setSubField(String subField) {
        this.subField = subField;
    }

    public String getIsKey() {
        return isKey;
    }

    public void setIsKey(String isKey) {
        this.isKey = isKey;
    }

    public String getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(String isPhoto) {
        this.isPhoto = isPhoto;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public String getPhotoSaveType() {
        return photoSaveType;
    }

    public void setPhotoSaveType(String photoSaveType) {
        this.photoSaveType = photoSaveType;
    }

}
