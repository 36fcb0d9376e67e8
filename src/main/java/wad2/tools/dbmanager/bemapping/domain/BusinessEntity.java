/*
 * Holds a business entity's id, its sort order and a keyed set of SubTable children. Children are
 * added, found and removed by their beId. addSubTable ignores a child whose beId is already
 * present, and gives a child with an empty beId a generated one. getSubTables returns the children
 * in SubTable order, and findItemById scans that sorted copy. compareTo lets entities sort by
 * their order text.
 */
package wad2.tools.dbmanager.bemapping.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import wad2.model.BaseStructure;

public class BusinessEntity implements Comparable{
    public String id = "";
    public String order = "";
    public BaseStructure childObjects = new BaseStructure();

    public ArrayList getSubTables(){
        ArrayList items = new ArrayList();
        String[] keys = this.childObjects.keyList();
        for(int i=0; i<keys.length; i++){
            items.add(childObjects.get(keys[i]));
        }
        // Sorts by SubTable.compareTo, so each call builds and sorts a fresh list; callers may
        // reorder it without touching childObjects.
        Collections.sort(items);
        return items;
    }

    public synchronized void addSubTable(SubTable subTable){
        if(subTable == null) return;

        // A null or blank beId finds nothing here, so such a child falls through to the id
        // generation below rather than being rejected.
        SubTable tmpItem = this.findItemById(subTable.beId);
        if(tmpItem != null)
            return;

        if(subTable.beId == null || subTable.beId.equals(""))
            subTable.beId = createItemId();
        this.childObjects.put(subTable.beId, subTable);

    }

    public synchronized void removeSubTable(String itemId){
        SubTable tmpItem = this.findItemById(itemId);
        if(tmpItem != null){
            // Matches on each stored child's beId rather than on the map key, so every entry whose
            // beId equals itemId is removed.
            String[] keys = this.childObjects.keyList();
            for(int i=0; i<keys.length; i++){
                SubTable tmp = (SubTable)childObjects.get(keys[i]);
                if(tmp.beId.equals(itemId)){
                    childObjects.remove(keys[i]);
                }
            }
        }
    }

    public SubTable findItemById(String itemId){
        if(itemId == null || itemId.trim().equals("")) return null;

        ArrayList list = this.getSubTables();
        Iterator iter = list.iterator();
        while(iter.hasNext()){
            SubTable tmp = (SubTable)iter.next();
            if(tmp.beId.equals(itemId)){
                return tmp;
            }
        }
        return null;
    }


    private String createItemId(){
        for(int i=0;; i++){
            SubTable tmp = findItemById("subtable"+i);
            if(tmp == null){
                return "subtable"+i;
            }
        }
    }
        /**
         * 实现按顺序号从小到大排序
         * @param o
         * @return
         */
    public int compareTo(Object o) {
           BusinessEntity tmp = (BusinessEntity) o;
           // An empty order sorts after a non-empty one: "" against "3" gives a negative string
           // compare, negated to positive.
           if(this.order.equals("") || tmp.order.equals(""))
               return -this.order.compareTo(tmp.order);
           try{
               // Numeric orders compare as numbers, so "9" comes before "10", where a plain string
               // compare would put "10" first; non-numeric text falls back to an untrimmed string
               // compare.
               return Long.valueOf(this.order.trim()).compareTo(Long.valueOf(tmp.order.trim()));
           }catch(NumberFormatException e){
               return this.order.compareTo(tmp.order);
           }
}
}
