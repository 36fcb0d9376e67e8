/*
 * Typed wrapper over BaseStructure that stores Function objects under their functionName field;
 * put and both add forms take the key from the object itself, so a null func throws
 * NullPointerException before the base class is reached.
 */
package wad2.model;

import java.io.Serializable;

/**
 * Function数组
 */

public class FunctionStructure extends BaseStructure implements Serializable
{
    public Function put(Function func)
    {
        return (Function) super.put(func.functionName, func);
    }


    public Function getFunction(String key)
    {
        return (Function) super.get(key);
    }
    
    public Function add(Function func)
    {
        String key = func.functionName;
        return (Function)super.add(key,func);
    }

    public Function add(int index,Function func)
    {
        String key = func.functionName;
        return (Function)super.add(key,index,func);
    }

}
