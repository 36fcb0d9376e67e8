package olqa.admin.form.service.impl;

import olqa.admin.form.bo.Form;
import olqa.admin.form.service.WadService;

import wad2.model.Action;

/**
 * Every action operation returns without changing anything, so callers get no effect and no error.
 */
public class WadServiceImpl implements WadService {

    public WadServiceImpl() {
    }

    public void updateWadAction(Action action, Form form) {
    }
    
    public void removeWadAction(Action action, Form form) {
    }

    public void insertWadAction( Action action, Form form ) {
        
    }

}
