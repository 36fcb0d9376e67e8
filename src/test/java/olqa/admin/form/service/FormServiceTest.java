/*
 * Drives the form admin services from ServiceFactory over the forms that admin.sql loads,
 * including form f1 with its save button and its address sub-form. The form service saves, reads
 * and deletes forms and buttons. The VDM service writes a form's buttons into VDM_Admin_Form.xml,
 * and the WAD service adds and removes actions of the form's function in WAD_Person_Config.xml.
 * Each change is checked by reading the XML back through wad2's form and Function classes.
 */
package olqa.admin.form.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.admin.form.bo.Button;
import olqa.admin.form.bo.Form;
import olqa.admin.form.bo.IButton;
import olqa.admin.form.factory.ServiceFactory;

import org.junit.After;
import org.junit.Test;

import wad2.model.Action;
import wad2.model.ActionType;
import wad2.model.BaseStructure;
import wad2.model.Function;
import wad2.vdm.form;
import wad2.vdm.form_submitButton;

public class FormServiceTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }


    @Test
    public void savesFormsTheirVdmAndTheActionsOfTheirWadFunction() throws Exception {
        AdminTestSupport.start();
        FormService service = ServiceFactory.createFormService();
        assertEquals("人事", ((olqa.admin.form.bo.Business) service.getAllBusinesses().get(0)).getDisplayName());
        Form dept = new Form();
        dept.setBusi("hr");
        dept.setName("dept");
        dept.setDisplayName("部门");
        dept.setVdmXml("VDM_Admin_Form.xml");
        dept.setVdmName("addDept");
        // saveForm returns the new form's uuid, which getForm then resolves to the same form.
        String uuid = service.saveForm(dept);
        assertEquals(uuid, ((Form) service.getForm(uuid)).getUuid());
        List buttons = service.getFormButtons("f1");
        assertEquals("save", ((IButton) buttons.get(0)).getName());
        assertEquals("address", ((Form) service.getFormSubForms("f1").get(0)).getName());

        Form person = (Form) service.getForm("f1");
        // The children are reset to an empty structure, so the one button added next is what the
        // form holds when saveVdm writes addPerson.
        person.childObjects = new BaseStructure();
        person.addIButton((IButton) buttons.get(0));
        ServiceFactory.createVdmService().saveVdm(person);
        // Reading addPerson back shows the form's display name and the save button with button
        // type add.
        form vdm = new form("VDM_Admin_Form.xml", "addPerson");
        assertEquals("人员", vdm.displayName);
        assertEquals("add", ((form_submitButton) vdm.getObject("save")).btnType);
        // Once removeElement drops save from the file, a fresh read finds no such object.
        ServiceFactory.createVdmService().removeElement("save", person);
        assertNull(new form("VDM_Admin_Form.xml", "addPerson").getObject("save"));

        // functionXML and function name the WAD function whose actions are edited; getPerson holds
        // one action before the insert and two after.
        person.functionXML = "WAD_Person_Config.xml";
        person.function = "getPerson";
        Action add = new Action();
        add.actionName = "add";
        add.actionType = ActionType.SQL;
        add.setSql("INSERT INTO OLQA_PERSON (NM_ID) VALUES (2)");
        ServiceFactory.createWadService().insertWadAction(add, person);
        Function function = new Function("WAD_Person_Config.xml", "getPerson");
        assertEquals(2, function.asActions.size());
        assertEquals("INSERT INTO OLQA_PERSON (NM_ID) VALUES (2)", function.getAction("add").getSql());
        assertEquals(ActionType.SQL, function.getAction("add").actionType);
        ServiceFactory.createWadService().removeWadAction(add, person);
        assertEquals(1, new Function("WAD_Person_Config.xml", "getPerson").asActions.size());

        // deleteForms returns how many forms it deleted: the one dept saved above.
        assertEquals(1, service.deleteForms(uuid, "hr"));
    }

    @Test
    public void aButtonAddedToItsFormIsKeptWhenTheFormIsSavedAgainAndIsDeleted() throws Exception {
        AdminTestSupport.start();
        FormService service = ServiceFactory.createFormService();
        Form person = (Form) service.getForm("f1");
        Button print = new Button();
        print.setName("print");
        print.setIForm(person);
        // addFormButton returns the new button's uuid, which is matched below.
        String uuid = service.addFormButton(print);
        // The form is saved again after the button was added, to check that the save keeps the
        // button and the sub-form.
        service.saveForm(person);
        assertEquals(uuid, ((IButton) service.getFormButtons("f1").get(1)).getUuid());
        assertEquals("address", ((Form) service.getFormSubForms("f1").get(0)).getName());
        // Deleting the new button returns 1 and leaves only the form's original button.
        assertEquals(1, service.deleteFormButton(uuid));
        assertEquals(1, service.getFormButtons("f1").size());
    }
}
