/*
 * Writes a form's vdm definition or removes one named element from it, as VdmServiceImpl does.
 */
package olqa.admin.form.service;

import olqa.admin.form.bo.Form;

public interface VdmService {
    
    public void saveVdm( Form form );
    
    //删除指定的vdm.element
    public void removeElement( String elementName, Form form );
}
