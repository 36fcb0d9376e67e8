/*
 * A mutable holder for one dictionary row; it is filled by DicHelper from either the type table or
 * the code table, and columns the source row lacks stay null.
 */
package wad2.vdm.tree.data;

public class DicInfo {
    public String stTcode;
    public String stTname;
    public String stCode;
    public String stName;
    public String stDisplayCode;
    public String stDescription;
    public String stGrade;

    /**
     * Only getSubDicCode sets this field, so type entries keep 0.
     */
    public int nmLevel = 0;

    /**
     * Fields are labelled with their column names, and the trailing newline puts each item of a
     * printed list on its own line.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ST_TCODE=").append(this.stTcode).append(",");
        sb.append("ST_TNAME=").append(this.stTname).append(",");
        sb.append("ST_CODE=").append(this.stCode).append(",");
        sb.append("ST_DISPLAY_CODE=").append(this.stDisplayCode).append(",");
        sb.append("ST_NAME=").append(this.stName).append(",");
        sb.append("ST_DESCRIPTION=").append(this.stDescription).append(",");

        sb.append("NM_LEVEL=").append(this.nmLevel).append("\n");

        return sb.toString();
    }
}
