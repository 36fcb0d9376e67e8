/*
 * Holds the metadata of one entity property (names, value type, size limits, nullability, key
 * roles and an auto-creation strategy) as public fields mirrored by getters and setters, and
 * writes it out as a DOM property element. serializePropertyModel turns the scalar fields into
 * attributes. It adds primaryKey and foreignKey children only when the matching flag is set. It
 * adds an autoCreate child whose content is chosen by the numeric create type of the strategy.
 * Serialization casts the strategy by that type, so its class must match the code it reports.
 */
package wad2.tools.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PropertyModel implements Serializable {
    public String displayName = null;
    public String objectName = null;
    public String name = null;
    /**
     * Not written by serializePropertyModel; only its accessor pair reads or sets it.
     */
    public String OriName = null;
    public String valueType = null;
    /**
     * The size fields default to -1, and serialization writes that as the string "-1" when they
     * are left unset.
     */
    public int length = -1;
    public int lengthOfScale = -1;
    /**
     * Written inverted as the notNull attribute, so the default true yields notNull="false".
     */
    public boolean allowNull = true;
    public String description = "";
    public String id = null;
    public int maxLength = -1;
    public int minLength = -1;
    public String defaultValue = "";
    public boolean isUnique = false;
    public String objectType = null;

    /**
     * When false, primaryKeyName is ignored by serialization.
     */
    public boolean isPrimaryKey = false;

    public String primaryKeyName = null;

    /**
     * When true, foreignKeyName, foreignEntity and foreignProperty go onto a foreignKey child;
     * when false, all three are ignored.
     */
    public boolean isForeignKey = false;

    public String foreignKeyName = null;

    public String foreignEntity = null;

    public String foreignProperty = null;

    /**
     * Strategy for generating the value. Its create type picks the autoCreate child written on
     * serialization, and a null here counts as not creatable.
     */
    public AutoCreatable autoCreate = new AutoDeny();
    public String propRule = "";
    public boolean isTimeStampKey = false;
    
    /**
     * True only when a strategy is set and its create type is not -1, so -1 marks a property whose
     * value is never generated.
     */
    public boolean createable(){
        return null != autoCreate && -1 != autoCreate.getCreateType();
    }

    /**
     * Unlike createable, this replaces a null strategy with a new AutoDeny before reading the
     * type, so on that path it changes the model.
     */
    public int getAutoCreateType(){
        if(null == autoCreate){
            autoCreate = new AutoDeny();
        }
        return autoCreate.getCreateType();
    }

    /**
     * Builds a property element owned by doc and returns it without attaching it; the caller
     * appends it. Numbers and booleans are rendered as strings.
     */
    public Node serializePropertyModel(Document doc){
        Element elm = doc.createElement("property");
        elm.setAttribute("id", this.id);
        elm.setAttribute("name", this.name);
        elm.setAttribute("displayName", this.displayName);
        elm.setAttribute("objectName", this.objectName);
        // Only the empty string suppresses the objectType attribute.
        if(!"".equals(this.objectType)){
            elm.setAttribute("objectType", this.objectType);
        }
        elm.setAttribute("length", "" + this.length);
        elm.setAttribute("lengthOfScale", "" + this.lengthOfScale);
        elm.setAttribute("notNull", this.allowNull?"false":"true");
        elm.setAttribute("valueType", this.valueType);
        elm.setAttribute("maxLength", "" + this.maxLength);
        elm.setAttribute("minLength", "" + this.minLength);
        elm.setAttribute("description", this.description);
        elm.setAttribute("unique", this.isUnique?"true":"false");
        elm.setAttribute("default", this.defaultValue);
        elm.setAttribute("propRule", this.propRule);
        elm.setAttribute("isTimeStampKey", this.isTimeStampKey?"true":"false");
        if(this.isPrimaryKey){
            Element pkElm = doc.createElement("primaryKey");
            pkElm.setAttribute("primaryKeyName", this.primaryKeyName);
            elm.appendChild(pkElm);
        }
        if(this.isForeignKey){
            Element fkElm = doc.createElement("foreignKey");
            fkElm.setAttribute("foreignKeyName", this.foreignKeyName);
            fkElm.setAttribute("foreignEntity", this.foreignEntity);
            fkElm.setAttribute("foreignProperty", this.foreignProperty);
            elm.appendChild(fkElm);
        }
        // createable has already ruled out a null strategy, so getAutoCreateType below reads the
        // type without replacing it.
        if(this.createable()){
            Element acElm = doc.createElement("autoCreate");
            Element childTypeElm = null;
            int createType = this.getAutoCreateType();
            // Each branch casts autoCreate to the class that goes with its code: 1 sequence, 2
            // system date, 6 upload file name, 7 upload file size, 3 custom, 4 GUID. A class that
            // does not match its code raises ClassCastException.
            if(1==createType){
                childTypeElm = doc.createElement("autoSequence");
                childTypeElm.setAttribute("sequenceName", ((AutoSequence)this.autoCreate).sequenceName);
            }
            else
            if(2==createType){
                childTypeElm = doc.createElement("autoSystemDate");
                childTypeElm.setAttribute("format",((AutoSystemDate)this.autoCreate).format);
            }
            else
            if(6==createType){
                childTypeElm = doc.createElement("autoUploadFileName");
                childTypeElm.setAttribute("uploadFileObjectName",
                                          ((AutoUploadFileName)this.autoCreate).uploadFileObjectName);
            }
            else
            if(7==createType){
                childTypeElm = doc.createElement("autoUploadFileSize");
                childTypeElm.setAttribute("uploadFileObjectName",
                                          ((AutoUploadFileSize)this.autoCreate).uploadFileObjectName);
            }
            else
            if(3==createType){
                // Length is always written; parts are written only for advanced custom strategies.
                AutoCustom autoCustom = (AutoCustom)this.autoCreate;
                childTypeElm = doc.createElement("autoCustom");
                childTypeElm.setAttribute("length", "" + autoCustom.length);
                if(autoCustom.isAdvancedCustom()){
                    ArrayList parts = autoCustom.queryParts();
                    // A null part list writes no parts. Each part stores its symbol as source and
                    // its config item under a name set by its type: inputName for parameter,
                    // timeFormat for time, constantValue for constant.
                    for(int partIndex=0; null!=parts && partIndex<parts.size(); partIndex++){
                        AutoCustom.CustomPart part = (AutoCustom.CustomPart)parts.get(partIndex);
                        Element partElm = doc.createElement("part");
                        partElm.setAttribute("source", part.getEnglishSymbol());
                        if(part.isParameterType()){
                            partElm.setAttribute("inputName", part.getConfigItem());
                        }
                        if(part.isTimeType()){
                            partElm.setAttribute("timeFormat", part.getConfigItem());
                        }
                        if(part.isConstantType()){
                            partElm.setAttribute("constantValue", part.getConfigItem());
                        }
                        partElm.setAttribute("groupBy", part.isGroup?"true":"false");
                        childTypeElm.appendChild(partElm);
                    }
                }
            }
            else
            if(4==createType){
                childTypeElm = doc.createElement("autoGuid");
            }

            // For any code other than those handled above, childTypeElm stays null and an empty
            // autoCreate element is appended.
            if(null != childTypeElm){
                acElm.appendChild(childTypeElm);
            }
            elm.appendChild(acElm);
        }
        return elm;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getOriName() {
        return OriName;
    }

    public void setOriName(String oriName) {
        OriName = oriName;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLengthOfScale() {
        return lengthOfScale;
    }

    public void setLengthOfScale(int lengthOfScale) {
        this.lengthOfScale = lengthOfScale;
    }

    public boolean isAllowNull() {
        return allowNull;
    }

    /**
     * The stored value is the opposite of the notNull attribute written on serialization.
     */
    public void setAllowNull(boolean allowNull) {
        this.allowNull = allowNull;
    }

    public boolean isForeignKey() {
        return isForeignKey;
    }

    public void setForeignKey(boolean isForeignKey) {
        this.isForeignKey = isForeignKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUnique() {
        return isUnique;
    }

    public void setUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public boolean isPrimaryKey() {
        return isPrimaryKey;
    }

    public void setPrimaryKey(boolean isPrimaryKey) {
        this.isPrimaryKey = isPrimaryKey;
    }

    public String getPrimaryKeyName() {
        return primaryKeyName;
    }

    public void setPrimaryKeyName(String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
    }

    public String getForeignKeyName() {
        return foreignKeyName;
    }

    public void setForeignKeyName(String foreignKeyName) {
        this.foreignKeyName = foreignKeyName;
    }

    public String getForeignEntity() {
        return foreignEntity;
    }

    public void setForeignEntity(String foreignEntity) {
        this.foreignEntity = foreignEntity;
    }

    public String getForeignProperty() {
        return foreignProperty;
    }

    public void setForeignProperty(String foreignProperty) {
        this.foreignProperty = foreignProperty;
    }

    public AutoCreatable getAutoCreate() {
        return autoCreate;
    }

    /**
     * A null strategy makes createable return false, and a later getAutoCreateType call then
     * installs an AutoDeny.
     */
    public void setAutoCreate(AutoCreatable autoCreate) {
        this.autoCreate = autoCreate;
    }

    public String getPropRule() {
        return propRule;
    }

    public void setPropRule(String propRule) {
        this.propRule = propRule;
    }

    public boolean isTimeStampKey() {
        return isTimeStampKey;
    }

    /**
     * Serialized as the isTimeStampKey attribute, "true" or "false".
     */
    public void setTimeStampKey(boolean isTimeStampKey) {
        this.isTimeStampKey = isTimeStampKey;
    }
}
