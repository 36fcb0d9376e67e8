/*
 * Holds one mapped field (id, name, order) and its Item children, kept in a BaseStructure keyed by
 * item id. Adds fill a missing id through createItemId, and both the lookup and the id generator
 * scan getItems. Instances are sorted by order inside CompMapping.getMappingFields.
 */
package wad2.tools.dbmanager.compmapping.domain;

import java.util.ArrayList;
import java.util.Iterator;

import wad2.model.BaseStructure;

public class MappingField implements Comparable {
    public String id = "";

    public String name = "";

    public String order = "";
    
    public BaseStructure childObjects = new BaseStructure();

    /**
     * Returns a new, unsorted list in the order that keyList yields the keys.
     */
    public ArrayList getItems() {
        ArrayList items = new ArrayList();
        String[] keys = this.childObjects.keyList();
        for (int i = 0; i < keys.length; i++) {
            items.add(this.childObjects.get(keys[i]));
        }
        return items;
    }
    
    /**
     * A duplicate id is ignored and the stored item is kept. A null or empty id gets the next free
     * "itemN" name first.
     */
    public synchronized void addItem(Item item) {
        if (item == null) {
            return;
        }

        Item tmp = findItemById(item.id);
        if (tmp == null) {
            if (item.id == null || item.id.equals("")) {
                item.id = createItemId();
            }
            childObjects.put(item.id, item);

        }
    }

    /**
     * Removes every entry whose stored id member equals itemId, whatever its key.
     */
    public synchronized void removeItem(String itemId) {
        Item tmpMapping = findItemById(itemId);
        if (tmpMapping != null) {
            String[] keys = this.childObjects.keyList();
            for (int i = 0; i < keys.length; i++) {
                Item tmp = (Item) this.childObjects.get(keys[i]);
                if (tmp.id.equals(itemId)) {
                    this.childObjects.remove(keys[i]);
                }
            }
        }
    }
    
    public Item findItemById(String itemId) {
        if (itemId == null || itemId.trim().equals("")) {
            return null;
        }
        ArrayList list = this.getItems();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Item tmp = (Item) iter.next();
            if (tmp.id.equals(itemId)) {
                return tmp;
            }
        }
        return null;
    }
    
    /**
     * Returns the first unused name of item0, item1, ...; with only item0 taken it returns item1.
     */
    private String createItemId() {
        int i = 0;
        while (true) {
            Item tmp = this.findItemById("item"+i);
            if (tmp == null) {
                return "item"+i;
            }
            i++;
        }
    }
    
    /**
     * Same rule as CompMapping.compareTo: an empty order negates the result, so that entry sorts
     * after the non-empty ones.
     */
    public int compareTo(Object o) {
        MappingField input = (MappingField) o;

        if (!(this.order.equals("")) && !(input.order.equals(""))) {
            return this.order.compareTo(input.order);
        }else {
            return -this.order.compareTo(input.order);
        }

    }
}
