/*
 * Holds an untyped list, filterGroup, which starts empty, together with the "AND" and "OR" labels
 * as constants.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>组合查询中的AND/OR分组机构</p>
 * 
 */
public class FilterGroup implements Serializable
{
    public final static String GROUP_OR = "OR";
    public final static String GROUP_AND = "AND";
    
    public FilterGroup()
    {
    }
    
    public List filterGroup = new ArrayList(); 
}
