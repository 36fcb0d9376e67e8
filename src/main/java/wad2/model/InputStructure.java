/*
 * Typed wrapper over BaseStructure that stores InputData objects under their inputName field,
 * which put and both add forms read from the object.
 */
package wad2.model;

import java.io.Serializable;

/**
 * InputData数组
 */

public class InputStructure extends BaseStructure implements Serializable
{
    public InputStructure()
    {
        super();
    }


    /**
     * Unlike getFunction in FunctionStructure, a missing key throws WADModelException rather than
     * returning null.
     */
    public InputData getInputData(String key)
    {
        InputData iData = (InputData) super.get(key);
        if (iData == null)
        {
            throw new WADModelException("can't find special InputData(inputName:" + key + ").");
        }
        return iData;
    }

    public InputData put(InputData idata)
    {
        String key = idata.inputName;
        return (InputData) super.put(key,idata);
    }


    public InputData add(InputData idata)
    {
        String key = idata.inputName;
        return (InputData) super.add(key,idata);
    }

    public InputData add(int index,InputData idata)
    {
        String key = idata.inputName;
        return (InputData) super.add(key,index,idata);
    }

}
