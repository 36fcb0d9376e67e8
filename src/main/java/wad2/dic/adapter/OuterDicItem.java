/*
 * Adapts one outer dictionary entry to the generic dictionary item interface: its id serves as the
 * display code, its name as the name and its code as the value, while every other getter answers a
 * fixed null or false.
 */
package wad2.dic.adapter;

import wad2.adapter.DicItemAdapter;
import wad2.dic.outerdic.domain.OuterDic;

/** 
 * 外部字典项的字典辅助实现
 */
public class OuterDicItem implements DicItemAdapter{
    private OuterDic outerDic;
    
    /**
     * A null entry fails only when one of the three delegating getters runs.
     */
    public OuterDicItem(OuterDic outerDic){
        this.outerDic = outerDic;
    }
    
    public String getDescription() {
        return null;
    }

    public String getDisplayCode() {
        return outerDic.getId();
    }

    public String getFullName() {
        return null;
    }

    public Long getLevel() {
        return null;
    }

    public String getName() {
        return outerDic.getName();
    }

    public Long getOrder() {
        return null;
    }

    public String getTypeCode() {
        return null;
    }

    public String getTypeName() {
        return null;
    }

    public String getValue() {
        return outerDic.getCode();
    }

    public boolean isDisable() {
        return false;
    }
    
    public void setName(String name){
        
    }
    
    public void setValue(String value){
        
    }

}
