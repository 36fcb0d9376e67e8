package wad2.ssm;

import java.io.Serializable;

import wad2.adapter.DicItemAdapter;
import wad2.model.DicNameValue;

/**
 * A dictionary entry. The name and value are held by DicNameValue. Numeric fields are parsed from
 * strings, and text that cannot be parsed is stored as -1.
 */
public class DicItem extends DicNameValue implements DicItemAdapter, Serializable {

    /**
     * TypeCode of dic.
     */
    protected String typeCode = "";

    /**
     * TypeName of dic.
     */
    protected String typeName = "";

    /**
     * TypeGrade of dic.
     */
    protected Long grade;

    /**
     * DisplayCode of dic.
     */
    protected String displayCode = "";

    /**
     * FullName of dic.
     */
    protected String fullName = "";

    /**
     * Level of dic.
     */
    protected Long level = new Long(1);

    /**
     * Order of dic.
     */
    protected Long order = new Long(1);

    /**
     * Description of dic.
     */
    protected String description = "";

    /**
     * Disable of dic.
     */
    protected int disable = 0;

    /**
     * DicItem Construct.
     */
    public DicItem() {
    }

    /**
     * Construct.
     *
     * @param typeCode   TypeCode of dic.
     * @param typeName   TypeName of dic.
     * @param name       Name of dic.
     * @param value      Value of dic.
     * @param displayCode DisplayCode of dic.
     * @param fullName       FullName of dic.
     * @param description    Description of dic.
     * @param disable        Disable of dic.
     * @param level          Level of dic.
     * @param order          Order of dic.
     * @param grade          TypeGrade of dic.
     */
    public DicItem(
            String typeCode,
            String typeName,
            String name,
            String value,
            String displayCode,
            String fullName,
            String description,
            String disable,
            String level,
            String order,
            String grade) {
        // Setters run in this order. The numeric setters turn unparsable text into -1 instead of
        // throwing.
        setTypeCode(typeCode);
        setTypeName(typeName);

        setName(name);
        setValue(value);

        setDisplayCode(displayCode);
        setFullName(fullName);
        setDescription(description);
        setDisable(disable);
        setLevel(level);
        setOrder(order);
        setGrade(grade);
    }

    /**
     * get TypeCode of dic.
     *
     * @return TypeCode of dic.
     */
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * get TypeName of dic.
     *
     * @return TypeName of dic.
     */
    public String getTypeName() {
        return typeName;
    }

    /**
     * get TypeGrade of dic.
     *
     * @return TypeGrade of dic.
     */
    public Long getGrade() {
        return grade;
    }

    /**
     * get DisplayCode of dic.
     *
     * @return DisplayCode of dic.
     */
    public String getDisplayCode() {
        return displayCode;
    }

    /**
     * get FullName of dic.
     *
     * @return FullName of dic.
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * get Level of dic.
     *
     * @return Level of dic.
     */
    public Long getLevel() {
        return level;
    }

    /**
     * get Order of dic.
     *
     * @return Order of dic.
     */
    public Long getOrder() {
        return order;
    }

    /**
     * get Description of dic.
     *
     * @return Description of dic.
     */
    public String getDescription() {
        return description;
    }

    /**
     * get Disable of dic.
     *
     * @return Disable of dic.
     */
    public boolean isDisable() {
        // Any value other than 0 counts as disabled. That includes -1, which is stored when the
        // text cannot be parsed.
        return disable == 0 ? false : true;
    }

    /**
     * set TypeCode of dic.
     *
     * @param typeCode TypeCode of dic.
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * set TypeName of dic.
     *
     * @param typeName TypeName of dic.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * set TypeGrade of dic.
     *
     * @param grade TypeGrade of dic.
     */
    public void setGrade(String grade) {
        try {
            // The text is parsed as an int and then widened. Text outside the int range, such as
            // "3000000000", throws NumberFormatException and so becomes -1.
            this.grade = new Long(Integer.parseInt(grade));
        } catch (NumberFormatException e) {
            this.grade = new Long(-1);
        }
    }

    /**
     * set DisplayCode of dic.
     *
     * @param displayCode DisplayCode of dic.
     */
    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    /**
     * set FullName of dic.
     *
     * @param fullName FullName of dic.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * set Level of dic.
     *
     * @param level Level of dic.
     */
    public void setLevel(String level) {
        try {
            // A null or unparsable level becomes -1, and values beyond the int range become -1 as
            // well. The field starts at 1 only for the no-argument constructor.
            this.level = new Long(Integer.parseInt(level));
        } catch (NumberFormatException e) {
            this.level = new Long(-1);
        }
    }

    /**
     * set Order of dic.
     *
     * @param order Order of dic.
     */
    public void setOrder(String order) {
        try {
            // The same parsing rules as level apply: null, unparsable text or values beyond the
            // int range become -1.
            this.order = new Long(Integer.parseInt(order));
        } catch (NumberFormatException e) {
            this.order = new Long(-1);
        }
    }

    /**
     * set Description of dic.
     *
     * @param description Description of dic.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * set Disable of dic.
     *
     * @param disable Disable of dic.
     */
    public void setDisable(String disable) {
        try {
            // Null or non-numeric text becomes -1, which isDisable reports as disabled.
            this.disable = Integer.parseInt(disable);
        } catch (NumberFormatException e) {
            this.disable = -1;
        }
    }

    /**
     * clone.
     *
     * @return Object
     */
    public Object clone() {
        // Rebuilds the item through the string constructor. A grade of null becomes the text
        // "null", which parses to -1, so a clone of an empty DicItem is not equal to the original
        // in its grade. For example, an original with grade null has a clone with grade -1.
        return new DicItem(
                typeCode,
                typeName,
                name,
                value,
                displayCode,
                fullName,
                description,
                String.valueOf(disable),
                String.valueOf(level),
                String.valueOf(order),
                String.valueOf(grade));
    }

    /**
     * toString.
     *
     * @return String
     */
    public String toString() {
        // DicHelper.main compares this text to detect cache mismatches, so every field must be
        // included here.
        return new StringBuffer()
                .append("typeCode:")
                .append(getTypeCode())
                .append(",typeName:")
                .append(getTypeName())
                .append(",name:")
                .append(getName())
                .append(",value:")
                .append(getValue())
                .append(",displayCode:")
                .append(getDisplayCode())
                .append(",fullName:")
                .append(getFullName())
                .append(",description:")
                .append(getDescription())
                .append(",disable:")
                .append(isDisable())
                .append(",level:")
                .append(getLevel())
                .append(",order:")
                .append(getOrder())
                .append(",grade:")
                .append(getGrade())
                .toString();
    }
}
