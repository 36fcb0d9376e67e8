package olqa.admin.form.service.impl;

import olqa.admin.form.bo.Form;
import olqa.admin.form.service.WadService;

import wad2.model.Action;
import wad2.model.Function;

/**
 * Keeps the actions of the wad function a form submits to (form.function in form.functionXML):
 * each operation loads that function, changes its action list by actionName and saves the file.
 */
public class WadServiceImpl implements WadService {

    public WadServiceImpl() {
    }

    //以actionName替换同名action，位置不变
    public void updateWadAction(Action action, Form form) {
        Function function = new Function(form.functionXML, form.function);
        function.asActions.put(action);
        function.serialize(form.functionXML, form.functionXML, form.function);
    }
    
    public void removeWadAction(Action action, Form form) {
        Function function = new Function(form.functionXML, form.function);
        function.asActions.remove(action.actionName);
        function.serialize(form.functionXML, form.functionXML, form.function);
    }

    //新action加在功能的最后
    public void insertWadAction( Action action, Form form ) {
        Function function = new Function(form.functionXML, form.function);
        function.asActions.add(action);
        function.serialize(form.functionXML, form.functionXML, form.function);
    }

}
