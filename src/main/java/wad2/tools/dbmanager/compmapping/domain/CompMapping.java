/*
 * Holds one mapping (id, name, order) and its MappingField children, kept in a BaseStructure keyed
 * by field id. Adds fill a missing id through createMappingId. getMappingFields returns the
 * children sorted, and the lookup and the id generator both scan that sorted list.
 */
package wad2.tools.dbmanager.compmapping.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import wad2.model.BaseStructure;

public class CompMapping implements Comparable {
    public String id = "";

    public String name = "";

    public String order = "";
    
    public BaseStructure childObjects = new BaseStructure();

    /**
     * Builds a new list on each call and sorts it by MappingField.compareTo.
     */
    public ArrayList getMappingFields() {
        ArrayList items = new ArrayList();
        String[] keys = this.childObjects.keyList();
        for (int i = 0; i < keys.length; i++) {
            items.add(this.childObjects.get(keys[i]));
        }
        Collections.sort(items);
        return items;
    }
    
    /**
     * A duplicate id is ignored and the stored field is kept. A null or empty id gets the next
     * free "fieldN" name before the field is put.
     */
    public synchronized void addMappingField(MappingField mappingField) {
        if (mappingField == null) {
            return;
        }

        MappingField tmpItem = findMappingFieldById(mappingField.id);
        if (tmpItem == null) {
            if (mappingField.id == null || mappingField.id.equals("")) {
                mappingField.id = createMappingId();
            }
            childObjects.put(mappingField.id, mappingField);

        }
    }

    /**
     * Matches on each stored field's id member rather than on its key, and removes every entry
     * that matches.
     */
    public synchronized void removeMappingField(String id) {
        MappingField tmpItem = findMappingFieldById(id);
        if (tmpItem != null) {
            String[] keys = this.childObjects.keyList();
            for (int i = 0; i < keys.length; i++) {
                MappingField tmp = (MappingField) this.childObjects.get(keys[i]);
                if (tmp.id.equals(id)) {
                    this.childObjects.remove(keys[i]);
                }
            }
        }
    }

    public MappingField findMappingFieldById(String id) {
        if (id == null || id.trim().equals("")) {
            return null;
        }
        ArrayList list = this.getMappingFields();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            MappingField tmp = (MappingField) iter.next();
            if (tmp.id.equals(id)) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Probes field0, field1, ... and returns the first unused name; with field0 and field1 present
     * it returns field2.
     */
    private String createMappingId() {
        int i = 0;
        while (true) {
            MappingField tmp = this.findMappingFieldById("field"+i);
            if (tmp == null) {
                return "field"+i;
            }
            i++;
        }
    }

    /**
     * Two non-empty orders compare as strings. Otherwise the result is negated, so "" against "3"
     * gives 1 and the empty order sorts last.
     */
    public int compareTo(Object o) {
        CompMapping tmp = (CompMapping) o;

        if (!(this.order.equals("")) && !(tmp.order.equals(""))) {
            return this.order.compareTo(tmp.order);
        }else {
            return -this.order.compareTo(tmp.order);
        }

    }
}
