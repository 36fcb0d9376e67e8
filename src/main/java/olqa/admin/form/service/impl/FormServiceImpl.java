package olqa.admin.form.service.impl;

import java.util.ArrayList;

import olqa.admin.form.bo.IButton;
import olqa.admin.form.bo.IForm;
import olqa.admin.form.dao.FormDao;
import olqa.admin.form.service.FormService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Delegates to one FormDao, so every instance works on a document loaded once at its creation.
 */
public class FormServiceImpl implements FormService {
    protected static Log log = LogFactory.getLog(FormServiceImpl.class); 
    
    private FormDao formDao;
    
    public FormServiceImpl() {
        // The field is always null here, so each construction loads the file afresh.
        if( null==formDao ){
            formDao = new FormDao();
        }
    }
    public ArrayList getAllBusinesses(){
        ArrayList result = formDao.getAllBusiness();
        return result;
    }
    
    /**
     * Falls back to an empty list when the DAO throws, for example on an unknown business.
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
     * Deletes in order and stops at the first failure; any failure returns -1 even though earlier
     * deletions are already saved. Duplicate uuids fail on the second attempt.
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
     * Returns the form's uuid, newly generated when the form had none.
     */
    public String saveForm( IForm form ) {
        String result = "";
        String uuid = formDao.saveForm(form);
        result = uuid;
        return result;
    }
    public String addFormButton( IButton button ){
        return null;
    }

    public boolean addFormSubForm( String subFormUuid ) {
        return false;
    }

    public int deleteFormButton( String buttonUuids ) {
        return 0;
    }

    public int deleteFormSubForms( String subFormUuids ) {
        return 0;
    }

    public ArrayList getFormButtons(String formUuid) {
        return formDao.getFormButtons(formUuid);
    }
    public ArrayList getFormSubForms(String formUuid){
        return formDao.getFormSubForms(formUuid);
    }
}
