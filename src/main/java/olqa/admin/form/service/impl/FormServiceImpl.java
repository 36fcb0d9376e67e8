/*
 * Implements FormService by delegating each call to a single FormDao created with the service, and
 * turns some DAO exceptions into logged fallback results: an empty list, null, false or -1.
 * getAllBusinesses, getForm, saveForm, getFormButtons and getFormSubForms pass straight through,
 * so whatever those DAO methods throw reaches the caller. Bulk deletes split a comma-separated
 * uuid string and call the DAO once per uuid.
 */
package olqa.admin.form.service.impl;

import java.util.ArrayList;

import olqa.admin.form.bo.IButton;
import olqa.admin.form.bo.IForm;
import olqa.admin.form.dao.FormDao;
import olqa.admin.form.service.FormService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormServiceImpl implements FormService {
    protected static Log log = LogFactory.getLog(FormServiceImpl.class); 
    
    private FormDao formDao;
    
    public FormServiceImpl() {
        if( null==formDao ){
            formDao = new FormDao();
        }
    }
    public ArrayList getAllBusinesses(){
        ArrayList result = formDao.getAllBusiness();
        return result;
    }
    
    /**
     * If the DAO throws, the empty list created here is returned.
     */
    public ArrayList getFormsByBusi( String busi ) {
        ArrayList result = new ArrayList();
        try {
            result = formDao.getFormsByBusi(busi);
        } catch( Exception e ){
            log.error(e);
        }
        return result;
    }

    public IForm getForm( String uuid ){
        return formDao.getForm(uuid);
    }
    
    /**
     * Each delete saves the file, so a failure midway keeps the earlier deletions: for "a,b" with
     * b failing, a is gone and the result is -1, not 1.
     */
    public int deleteForms( String uuids, String busi ) {
        int result = -1;
        int c = 0;
        String[] uuidArr = uuids.split(",");
        try {
            for(int i=0; i<uuidArr.length; i++){
                String uuid = uuidArr[i];
                boolean r = formDao.deleteForm(uuid, busi);
                if( r ) c++;
            }
            result = c;
        } catch( Exception e ){
            log.error(e);
        }
        return result;
    }

    /**
     * DAO exceptions are not caught here; FormDao already wraps them in a RuntimeException.
     */
    public String saveForm( IForm form ) {
        String result = "";
        String uuid = formDao.saveForm(form);
        result = uuid;
        return result;
    }
    /**
     * The button joins the form its getIForm() names; returns its uuid, null on a failure.
     */
    public String addFormButton( IButton button ){
        String result = null;
        try {
            result = formDao.addButton(button);
        } catch( Exception e ){
            log.error(e);
        }
        return result;
    }

    /**
     * The form with this uuid becomes a subform of the first other form of its business.
     */
    public boolean addFormSubForm( String subFormUuid ) {
        boolean result = false;
        try {
            result = formDao.addSubForm(subFormUuid);
        } catch( Exception e ){
            log.error(e);
        }
        return result;
    }

    /**
     * Uuids are comma-separated, as getFormButtons carries them; returns the count removed, -1
     * on a failure, as deleteForms.
     */
    public int deleteFormButton( String buttonUuids ) {
        return deleteFormChildren("button", buttonUuids);
    }

    public int deleteFormSubForms( String subFormUuids ) {
        return deleteFormChildren("subform", subFormUuids);
    }

    /**
     * Shared by both child deletes; as in deleteForms, a failure stops the loop, keeps what was
     * already removed and saved, and returns -1.
     */
    private int deleteFormChildren( String tagName, String uuids ) {
        int result = -1;
        int c = 0;
        String[] uuidArr = uuids.split(",");
        try {
            for(int i=0; i<uuidArr.length; i++){
                if( formDao.deleteFormChild(tagName, uuidArr[i]) ) c++;
            }
            result = c;
        } catch( Exception e ){
            log.error(e);
        }
        return result;
    }

    public ArrayList getFormButtons(String formUuid) {
        return formDao.getFormButtons(formUuid);
    }
    public ArrayList getFormSubForms(String formUuid){
        return formDao.getFormSubForms(formUuid);
    }
}
