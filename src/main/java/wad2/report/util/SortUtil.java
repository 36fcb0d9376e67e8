/*
 * Rebuilds a list or vector in the order given by an index array. Each overload creates an empty
 * collection of the same runtime class, copies the element at each listed index, and returns it.
 * Indexes that are out of range and elements that are null are skipped. If the new collection
 * cannot be created, the input is returned unchanged. main shows one such reorder.
 */
package wad2.report.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 排序的工具方法
 *
 */
public class SortUtil {
    /**
     * 根据 index数组中的内容按照顺序移动list中的元素
     * @param list
     * @param indexes
     * @return
     */
    public static List resort(List list, int indexes[]){
        
        // A null list or a null index array returns the input unchanged.
        if (list == null || indexes == null) return list;
            
        try {
            // This needs a public no-argument constructor on the list's class; if it fails, the
            // outer catch returns the original list.
            List resultList =(List)list.getClass().newInstance();
            
            // The output follows the index array, not the list, so a repeated index copies an
            // element twice and a missing index leaves it out.
            for (int i = 0; i < indexes.length; i++) {
                Object object = null;
                try {
                    // An out-of-range index throws here and is caught, so it adds nothing instead
                    // of aborting the whole reorder.
                    object = list.get(indexes[i]);
                } catch (Exception e) {
                   object = null; 
                }
                if(object != null){
                    resultList.add(object);
                }
            }
            return resultList;
            
        } catch (Exception e) {
           return list;
        }
    }
        
    /**
     * 根据 index数组中的内容按照顺序移动vector中的元素
     * @param list
     * @param indexes
     * @return
     */
    public static Vector resort(Vector list, int indexes[]){
    
	    if (list == null || indexes == null) return list;
	
	    try {
	        Vector resultList =(Vector)list.getClass().newInstance();
	        
	        for (int i = 0; i < indexes.length; i++) {
	            Object object = null;
	            try {
	                object = list.get(indexes[i]);
	            } catch (Exception e) {
	               object = null; 
	            }
	            if(object != null){
	                resultList.add(object);
	            }
	        }
	        return resultList;
	        
	    } catch (Exception e) {
	       return list;
	    }
}
    
    public static void main(String args[]){
        ArrayList list = new ArrayList();
        list.add(new Integer(0));
        list.add(new Integer(1));
        list.add(new Integer(2));
        
        // With the list [0,1,2] and indexes [1,0,2], the result prints 1, 0, 2.
        int index[] = new int[3];
        index[0] = 1;
        index[1] = 0;
        index[2] = 2;
        
        List result = SortUtil.resort(list, index);
        Iterator iter = result.iterator();
        while (iter.hasNext()) {
            Integer i = (Integer) iter.next();
            System.out.println(i);
            
        }
    }
}
