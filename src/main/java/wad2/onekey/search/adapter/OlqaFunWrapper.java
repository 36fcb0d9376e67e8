/*
 * Wraps one search function configuration and loads its query form and query function the first
 * time each is requested, then returns the same instances on every later call to this wrapper.
 */
package wad2.onekey.search.adapter;

import wad2.model.Function;
import wad2.tools.funManager.FunFormHelper;
import wad2.tools.funManager.FunWadHelper;
import wad2.util.ConfigValue;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form;

public class OlqaFunWrapper {
    private OlqaFunction olqaFunc;
 private form queryForm;
    private Function queryWadFun;
    public OlqaFunWrapper(OlqaFunction olqaFunc) {
        this.olqaFunc=olqaFunc;

    }

    public OlqaFunction getOlqaFun(){
        return olqaFunc;
    }

    public form getQueryFormInstance(){
    if(queryForm==null)
        queryForm= FunFormHelper.getInstance().getQueryByFunId(olqaFunc.name);
    return queryForm;
}

    public Function getQueryWadFun(){
        if(queryWadFun==null)
            queryWadFun= FunWadHelper.getInstance().getWadFunction(ConfigValue.getApplicationWadConfigXML(olqaFunc.wadQueryXML), olqaFunc.wadQueryFunc);
        return queryWadFun;
    }
}
