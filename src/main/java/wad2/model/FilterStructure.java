/*
 * An untyped ArrayList subclass with no added members, marked Serializable.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>多条件查询参数结构</p>
 * 
 */

public class FilterStructure extends ArrayList implements Serializable
{
    public FilterStructure()
    {
        super();
    }
}
