/*
 * Stores values in a HashMap while an ArrayList records the keys in insertion order, so entries
 * can be read by key or by position. Every method that adds or removes a key updates both
 * collections; size, isEmpty, entrySet and values read only the map.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 基础对象
 * <p/>
 * 操作方式同HashMap, 只是多了一个记录key顺序的ArrayList
 */
public class BaseStructure
        implements Serializable {
    /** value值的Map */
    private HashMap base;
    /** 存储key顺序的ArrayList */
    private ArrayList keyArr;


    public BaseStructure() {
        base = new HashMap();
        keyArr = new ArrayList();
    }

    public boolean containsKey(Object key) {
        return base.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return base.containsValue(value);
    }

    public boolean containsKey(String key) {
        return base.containsKey(key);
    }


    public void clear() {
        base.clear();
        keyArr.clear();
    }

    /**
     * Copies the ordered keys into a new array, casting each to String, so every key must be a
     * String here.
     */
    public String[] keyList() {
        String[] keys = new String[keyArr.size()];
        for (int i = 0, size = keyArr.size(); i < size; i++) {
            keys[i] = (String)keyArr.get(i);
        }
        return keys;
    }

    public Set entrySet() {
        return base.entrySet();
    }

    /**
     * Builds a new HashSet, so changing it leaves this structure untouched; its iteration order
     * need not follow the insertion order.
     */
    public Set keySet() {
        Set set = new HashSet();
        for (int i = 0; i < keyArr.size(); i++) {
            set.add(keyArr.get(i));
        }
        return set;
    }

    /**
     * Reads the key at that position: after put("a",x) and put("b",y), get(1) gives y. An index
     * outside 0..size-1 throws from ArrayList.get.
     */
    public Object get(int index) {
        return base.get(keyArr.get(index));
    }
    public Object get(String key) {
      return base.get(key);
    }
    /**
     * A String is used as a key; anything else is turned into text and parsed as a position, so
     * Integer 1 reads the second key's value and a non-numeric object throws
     * NumberFormatException.
     */
    public Object get(Object key) {
        if (key instanceof String) {
            return get((String)key);
        } else {
            return get(Integer.parseInt(String.valueOf(key)));
        }
    }

    /**
     * Only a new key is appended to the order list; replacing an existing key keeps its position
     * and returns the old value.
     */
    public Object put(String key, Object obj) {
        if (!base.containsKey(key)) {
            keyArr.add(key);
            return base.put(key, obj);
        } else {
            return base.put(key, obj);
        }
    }

    public Object put(Object key, Object obj) {
        if (!base.containsKey(key)) {
            keyArr.add(key);
            return base.put(key, obj);
        } else {
            return base.put(key, obj);
        }
    }

    /**
     * Uses the first unused key of the form key0, key1, and so on: with key0 and key1 taken, the
     * entry is stored under key2 and appended.
     */
    public Object add(Object obj) {
        int iTmpKey = 0;
        while (base.containsKey("key" + iTmpKey)) {
            iTmpKey++;
        }
        return add("key" + iTmpKey, obj);
    }

    public Object add(int index, Object obj) {
        int iTmpKey = 0;
        while (base.containsKey("key" + iTmpKey)) {
            iTmpKey++;
        }
        return add("key" + iTmpKey, index, obj);
    }

    /**
     * Unlike put, an existing key is taken out of the order list and appended again, so it moves
     * to the end: keys [a,b,c] with add("a",x) become [b,c,a].
     */
    protected Object add(String key, Object obj) {
        for (int iKey = keyArr.size() - 1; iKey >= 0; iKey--) {
            if (keyArr.get(iKey).equals(key)) {
                keyArr.remove(iKey);
                break;
            }
        }
        keyArr.add(key);
        return base.put(key, obj);
    }

    /**
     * The key is inserted at index, shifting later keys right; index must lie in 0..size after the
     * removal, or ArrayList.add throws before the map changes.
     */
    protected Object add(String key, int index, Object obj) {
        for (int iKey = keyArr.size() - 1; iKey >= 0; iKey--) {
            if (keyArr.get(iKey).equals(key)) {
                keyArr.remove(iKey);
                break;
            }
        }
        keyArr.add(index, key);
        return base.put(key, obj);
    }

    public Object remove(Object key) {
        if (key instanceof String) {
            return remove((String)key);
        } else {
            return remove(Integer.parseInt(String.valueOf(key)));
        }
    }
    /**
     * Removes the first matching key from the order list, then the map entry; an absent key
     * changes nothing and returns null.
     */
    public Object remove(String key) {
      keyArr.remove(key);

      return base.remove(key);
    }

    public Object remove(int index) {
        String sKey = "" + keyArr.get(index);
        keyArr.remove(index);

        return base.remove(sKey);
    }

    public boolean isEmpty(){
		return base.isEmpty();
	}

	public int size(){
		return base.size();
	}

	/**
	 * An empty structure prints as an empty string rather than "{}".
	 */
	public String toString(){
		String strReturn = base.toString();

		return ("{}".equals(strReturn) ? "" : strReturn);
	}
    public Collection values(){
      return base.values();
    }
}
