/*
 * Holds a sub-table's owning id, its order, a group flag, a name and a keyed set of KeyMapping
 * children. Mappings are added, found and removed by their id. addMapping skips a duplicate id and
 * generates a "mappingN" id when the given one is empty. getMappings returns the children in map
 * order, while getChildren sorts them only for a group. compareTo lets SubTable lists, such as
 * BusinessEntity.getSubTables, sort by the order text.
 */
package wad2.tools.dbmanager.bemapping.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import wad2.model.BaseStructure;

public class SubTable implements Comparable{
    public String beId = "";
    public String order = "";
    public String isGroup = "";
    public String name = "";
    public BaseStructure childObjects = new BaseStructure();

    public ArrayList getMappings(){
        ArrayList result = new ArrayList();
        String[] keys = this.childObjects.keyList();
        for(int i=0; i<keys.length; i++){
            result.add(childObjects.get(keys[i]));
        }
        return result;
    }

    /**
     * Returns the same children as getMappings, sorted by their compareTo only when isGroup is
     * exactly "true"; the literal-first test also copes with a null flag.
     */
    public ArrayList getChildren(){
        ArrayList result = new ArrayList();
        String[] keys = this.childObjects.keyList();
        for(int i=0; i<keys.length; i++){
            result.add(childObjects.get(keys[i]));
        }
        if("true".equals(this.isGroup)){
            Collections.sort(result);
        }
        return result;
    }

    public synchronized void addMapping(KeyMapping mapping){
        if(mapping == null) return;

        // A mapping whose id already exists is ignored; a null or blank id finds nothing, so it
        // goes on to receive a generated id.
        KeyMapping tmp = this.findMappingById(mapping.id);
        if(tmp != null)
            return;

        if(mapping.id == null || mapping.id.equals(""))
            mapping.id = createMappingId();
        this.childObjects.put(mapping.id, mapping);
    }

    public synchronized void removeMapping(String mappingId){
        KeyMapping tmpMapping = this.findMappingById(mappingId);
        if(tmpMapping != null){
            // Compares each stored mapping's id instead of the key, removing every entry carrying
            // mappingId.
            String[] keys = this.childObjects.keyList();
            for(int i=0; i<keys.length; i++){
                KeyMapping tmp = (KeyMapping)childObjects.get(keys[i]);
                if(tmp.id.equals(mappingId)){
                    childObjects.remove(keys[i]);
                }
            }
        }
    }

    public KeyMapping findMappingById(String mappingId){
        if(mappingId == null || mappingId.trim().equals("")) return null;

        ArrayList list = this.getMappings();
        Iterator iter = list.iterator();
        while(iter.hasNext()){
            KeyMapping tmp = (KeyMapping)iter.next();
            if(tmp.id.equals(mappingId)){
                return tmp;
            }
        }
        return null;
    }


    private String createMappingId(){
        for(int i=0;; i++){
            KeyMapping tmp = findMappingById("mapping"+i);
            if(tmp == null){
                return "mapping"+i;
            }
        }
    }
        /**
         * 实现按顺序号从小到大排序
         * @param o
         * @return
         */
    public int compareTo(Object o) {
           SubTable input = (SubTable) o;
           // An empty order sorts after any non-empty order, because the string compare is
           // negated.
           if(this.order.equals("") || input.order.equals(""))
               return -this.order.compareTo(input.order);
           try{
               // An order outside int range throws here and falls back to an untrimmed string
               // compare.
               int a = Integer.parseInt(this.order.trim());
               int b = Integer.parseInt(input.order.trim());
               // Explicit three-way result: order "3" against "12" gives -1.
               return a < b ? -1 : (a == b ? 0 : 1);
           }catch(NumberFormatException e){
               return this.order.compareTo(input.order);
           }
}
}
