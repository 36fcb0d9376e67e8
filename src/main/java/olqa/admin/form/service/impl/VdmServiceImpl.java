package olqa.admin.form.service.impl;

import olqa.admin.form.bo.Form;
import olqa.admin.form.service.VdmService;

/**
 * Both operations return without doing anything.
 */
public class VdmServiceImpl implements VdmService {

    public VdmServiceImpl() {
    }
    
    public void removeElement(String elementName, Form f) {
        
    }

    public void saveVdm(Form f) {
        
    }

}
