/*
 * Adds, updates or removes one action of the wad function a form refers to, one action per call.
 */
package olqa.admin.form.service;

import olqa.admin.form.bo.Form;

import wad2.model.Action;

public interface WadService {

    public void insertWadAction( Action action, Form form );

    //更新指定的wad.action
    public void updateWadAction( Action action, Form form );
    
    //删除指定的wad.action
    public void removeWadAction( Action action, Form form );
}
