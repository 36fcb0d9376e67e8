/*
 * Edits vdm form definitions through the wad2.vdm form type and keeps nothing between calls.
 * removeElement loads the named form and trims one child, while saveVdm builds a new form from a
 * Form object; both serialize to the vdmXml file the Form names.
 */
package olqa.admin.form.service.impl;

import olqa.admin.form.bo.Button;
import olqa.admin.form.bo.Form;
import olqa.admin.form.service.VdmService;

import wad2.model.BaseStructure;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.form_submitButton;

/**
 * Writes a form's vdm, the form named vdmName in the file vdmXml: the form's own vdm attributes
 * and its children, its buttons as submitButton elements.
 */
public class VdmServiceImpl implements VdmService {

    public VdmServiceImpl() {
    }
    
    //从vdm表单中删除指定名称的元素后保存
    public void removeElement(String elementName, Form f) {
        // Removal is by reference: only a direct child identical to the object getObject returned
        // is removed, and when nothing matches, a null lookup included, the file is not written.
        form vdm = new form(f.getVdmXml(), f.getVdmName());
        formObject element = vdm.getObject(elementName);
        for (int i = 0; element != null && i < vdm.childObjects.size(); i++) {
            if (element == vdm.childObjects.get(i)) {
                vdm.childObjects.remove(i);
                vdm.serialize(f.getVdmXml(), f.getVdmXml(), f.getVdmName());
                return;
            }
        }
    }

    //同名表单被替换，否则加在文件最后
    public void saveVdm(Form f) {
        form vdm = new form();
        vdm.name = f.getVdmName();
        vdm.displayName = f.getDisplayName();
        vdm.copyValuesWithoutExisting(f);
        vdm.childObjects = new BaseStructure();
        // A null childObjects leaves the new form without children; Buttons become submitButton
        // elements, and any other child is added unchanged.
        for (int i = 0; f.childObjects != null && i < f.childObjects.size(); i++) {
            Object child = f.childObjects.get(i);
            if (child instanceof Button) {
                Button button = (Button) child;
                form_submitButton submitButton = new form_submitButton();
                submitButton.name = button.getName();
                submitButton.displayName = button.getDisplayName();
                submitButton.copyValuesWithoutExisting(button);
                child = submitButton;
            }
            vdm.childObjects.add(child);
        }
        vdm.serialize(f.getVdmXml(), f.getVdmXml(), f.getVdmName());
    }

}
