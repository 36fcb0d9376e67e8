/*
 * Declares the form administration operations: forms grouped by business, plus the buttons and
 * subforms attached to each form, which FormServiceImpl backs through FormDao.
 */
package olqa.admin.form.service;

import java.util.ArrayList;

import olqa.admin.form.bo.IButton;
import olqa.admin.form.bo.IForm;

public interface FormService {

    public IForm getForm( String uuid );
    //表单的保存接口
    public String saveForm( IForm form );

    /**
     * In FormServiceImpl, uuids is comma-separated, and the result is the count deleted or -1.
     */
    public int deleteForms( String uuids, String busi );
    
    public ArrayList getFormsByBusi( String busi );
    //获得表单按钮列表信息
    public ArrayList getFormButtons( String formUuid );
    //插入方法的按钮
    public String addFormButton( IButton button );
    //删除方法的按钮
    public int deleteFormButton(  String buttonUuids );
    //表单子单的列表
    public ArrayList getFormSubForms( String formUuid );
    //插入子表单
    public boolean addFormSubForm( String subFormUuid );
    //删除子表单
    public int deleteFormSubForms( String subFormUuids );
    //获得所有的业务
    public ArrayList getAllBusinesses();
    
}
