/*
 * Reads and writes the four form kinds (query, view, edit and add) that belong to a configured
 * function. Each form is located by an XML path and a form name, both held on the OlqaFunction
 * returned by getFuncConfig, and every write goes through a FormDAO built on the function's XML
 * path. The getters build a form from that pair, and getQueryByFunId2 also merges each field with
 * the field it refers to in a business entity's query form. The copy methods give the target form
 * the source form's child list, and the update methods rebuild a function form from an entity form
 * filtered to chosen fields. deleteFormObject strips one property from all eight forms of a
 * function and its entity, and the only state kept is the eagerly built singleton.
 */
package wad2.tools.funManager;

import wad2.model.BaseStructure;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.tools.olqaDAO.FormDAO;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.form_singleQuote;

/**
 * 功能管理中关于FORM相关的帮助类
 */
public class FunFormHelper extends FunHelperBase {

    /**
     * Built when the class is loaded. Because the constructor is private, this is the instance
     * every caller receives from getInstance.
     */
    private static FunFormHelper instance = new FunFormHelper();

    /**
     * Private so that no other instance can be made. The class keeps no fields of its own, so the
     * single instance holds no per-call state.
     */
    private FunFormHelper() {
    }

    public static FunFormHelper getInstance() {
        return instance;
    }

    /**
     * 检索查询form
     *
     * @param funId 功能ID
     * @return 查询form
     */
    public form getQueryByFunId(String funId) {
        // Resolves the function's configuration by ID through the shared FunManagerHelper, then
        // loads queryForm from the queryXML path. Unlike getQueryByFunId2, this passes the extra
        // flag and the "query" kind to the form constructor and does no merging.
        OlqaFunction func = getFuncConfig(funId);
        String sWADXMLFileFullPath = func.queryXML;
        return new form(sWADXMLFileFullPath, func.queryForm, true, "query");
    }

    /**
     * Loads the function's query form and resolves each field that names both a referenced entity
     * and a referenced field. The entity's matching field is merged into it, and fields whose
     * target no longer exists are dropped. The form is only returned and is never saved here.
     */
    public form getQueryByFunId2(String funId) {
        OlqaFunction func = getFuncConfig(funId);
        String sWADXMLFileFullPath = func.queryXML;
        // Uses the two-argument constructor, so the flag and kind given in getQueryByFunId are not
        // applied to this form.
        form queryForm = new form(sWADXMLFileFullPath, func.queryForm);
        //合并特征
        BaseStructure queryChilds = queryForm.childObjects;
        // Only the most recently loaded entity form is cached, so reuse happens only for
        // consecutive fields. For example, fields referring to entities A, A, B, A load three
        // entity forms: A, then B, then A again.
        String tmpRefEntityObj = null; //此变量用来减少form的加载次数：同一业务实体的form只加载一次
        form tmpOriginForm = null;
        for (int i = 0; i < queryChilds.size(); i++) {
            formObject tmp = (formObject) queryChilds.get(i);
            // A field with a null or empty refEntityObjName or refFieldObjName is left exactly as
            // stored.
            if (tmp.refEntityObjName != null && !tmp.refEntityObjName.equals("")
                    && tmp.refFieldObjName != null && !tmp.refFieldObjName.equals("")) {
                //合并特征
                if (tmpRefEntityObj == null || !tmpRefEntityObj.equals(tmp.refEntityObjName)) {
                    // Runs only when the entity differs from the cached one. The entity's own
                    // queryXML and queryForm are then loaded, and tmpRefEntityObj is updated so
                    // the next field of the same entity reuses tmpOriginForm.
                    OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(tmp.refEntityObjName);
                    tmpOriginForm = new form(businessentity.queryXML, businessentity.queryForm);
                    tmpRefEntityObj = tmp.refEntityObjName;
                }

                // Looks up the referenced field by name in the entity's query form. A null result
                // means the entity no longer has that field.
                formObject origin = tmpOriginForm.getObject(tmp.refFieldObjName);
                if (origin != null) {
                    // Compares the runtime class names of the two objects. When they differ, a
                    // fresh object of the entity field's class is built so the merged field takes
                    // the entity's widget type.
                    if (!tmp.getClass().getName().equals(origin.getClass().getName())) { //tmp类型和origin不符合时，需要使用origin类型
                        //重新实例化 tmp，使类型和origin一致
                        try {
                            // Needs the entity field's class to have an accessible no-argument
                            // constructor. If creating or filling the new object throws, the trace
                            // is printed and the field keeps its original class.
                            formObject tmpNew = (formObject) origin.getClass().newInstance();
                            tmpNew.copyValuesWithoutExisting(tmp);
                            tmp = tmpNew;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (tmp instanceof form_singleQuote) //对form_singleQuote 特殊处理
                    {
                        ((form_singleQuote) tmp).function = "";
                    }
                    // Applies the entity field's values onto the resolved field.
                    tmp.copyValuesWithoutExisting(origin);
                    // Removing and then inserting at the same index replaces the entry in place,
                    // so the field keeps its position in the form.
                    queryChilds.remove(i);
                    queryChilds.add(i, tmp);
                } else {
                    // Drops the field whose referenced entity field is gone. Stepping i back means
                    // the element that moved into slot i is still visited on the next pass.
                    queryChilds.remove(i);
                    i--;
                }
            }
        }
        // Returns the merged form.
        return queryForm;
    }

    /**
     * 检索详细form
     *
     * @param funId 功能ID
     * @return 详细form
     */
    public form getViewByFunId(String funId) {
        // Same pattern as getQueryByFunId, but for the view form, its XML path and the "view"
        // kind.
        OlqaFunction func = getFuncConfig(funId);
        String sWADXMLFileFullPath = func.viewXML;
        return new form(sWADXMLFileFullPath, func.viewForm, true, "view");
    }

    /**
     * 检索修改form
     *
     * @param funId 功能ID
     * @return 修改form
     */
    public form getEditByFunId(String funId) {
        // Same pattern as getQueryByFunId, for the edit form and the "edit" kind.
        OlqaFunction func = getFuncConfig(funId);
        String sWADXMLFileFullPath = func.editXML;
        return new form(sWADXMLFileFullPath, func.editForm, true, "edit");
    }

    /**
     * 检索创建form
     *
     * @param funId 功能ID
     * @return 创建form
     */
    public form getAddByFunId(String funId) {
        // Same pattern as getQueryByFunId, for the add form and the "add" kind.
        OlqaFunction func = getFuncConfig(funId);
        String sWADXMLFileFullPath = func.addXML;
        return new form(sWADXMLFileFullPath, func.addForm, true, "add");
    }

    /**
     * 将查询form从一个功能复制到另外一个功能
     *
     * @param sourceFunId 源功能ID
     * @param targetFunId 目标功能ID
     */
    public void copyQueryForm(String sourceFunId, String targetFunId) {
        // Both configurations must resolve, because their queryXML and queryForm values are read
        // right away to load the two forms.
        OlqaFunction sourceFun = getFuncConfig(sourceFunId);
        OlqaFunction targetFun = getFuncConfig(targetFunId);
        form sourceForm = new form(sourceFun.queryXML, sourceFun.queryForm);
        form targetForm = new form(targetFun.queryXML, targetFun.queryForm);
        // Only the child list is taken from the source. The target form loaded from its own XML
        // keeps its other properties, such as its name, so the saved form keeps the target's
        // identity.
        targetForm.childObjects = sourceForm.childObjects;
        // The DAO is bound to the target's XML path, so only the target's file is written and the
        // source form is left unchanged.
        FormDAO formDAO = new FormDAO(targetFun.queryXML);
        formDAO.saveOrUpdate(targetForm);
    }

    /**
     * 将详细form从一个功能复制到另外一个功能
     *
     * @param sourceFunId 源功能ID
     * @param targetFunId 目标功能ID
     */
    public void copyViewForm(String sourceFunId, String targetFunId) {
        // Same flow as copyQueryForm, using the view XML paths and view form names of both
        // functions.
        OlqaFunction sourceFun = getFuncConfig(sourceFunId);
        OlqaFunction targetFun = getFuncConfig(targetFunId);
        form sourceForm = new form(sourceFun.viewXML, sourceFun.viewForm);
        form targetForm = new form(targetFun.viewXML, targetFun.viewForm);
        targetForm.childObjects = sourceForm.childObjects;
        FormDAO formDAO = new FormDAO(targetFun.viewXML);
        formDAO.saveOrUpdate(targetForm);
    }

    /**
     * 将修改form从一个功能复制到另外一个功能
     *
     * @param sourceFunId 源功能ID
     * @param targetFunId 目标功能ID
     */
    public void copyEditForm(String sourceFunId, String targetFunId) {
        // Same flow as copyQueryForm, applied to the edit forms of both functions.
        OlqaFunction sourceFun = getFuncConfig(sourceFunId);
        OlqaFunction targetFun = getFuncConfig(targetFunId);
        form sourceForm = new form(sourceFun.editXML, sourceFun.editForm);
        form targetForm = new form(targetFun.editXML, targetFun.editForm);
        targetForm.childObjects = sourceForm.childObjects;
        FormDAO formDAO = new FormDAO(targetFun.editXML);
        formDAO.saveOrUpdate(targetForm);
    }

    /**
     * 将创建form从一个功能复制到另外一个功能
     *
     * @param sourceFunId 源功能ID
     * @param targetFunId 目标功能ID
     */
    public void copyAddForm(String sourceFunId, String targetFunId) {
        // Same flow as copyQueryForm, applied to the add forms of both functions.
        OlqaFunction sourceFun = getFuncConfig(sourceFunId);
        OlqaFunction targetFun = getFuncConfig(targetFunId);
        form sourceForm = new form(sourceFun.addXML, sourceFun.addForm);
        form targetForm = new form(targetFun.addXML, targetFun.addForm);
        targetForm.childObjects = sourceForm.childObjects;
        FormDAO formDAO = new FormDAO(targetFun.addXML);
        formDAO.saveOrUpdate(targetForm);
    }

    /**
     * 更新查询form
     *
     * @param entityName       对应的业务实体名称
     * @param funId            功能ID
     * @param filterProperties 准备展现的字段
     * @param displayNames     准备展现的显示名
     */
    public void updateQueryForm(String entityName, String funId, String[] filterProperties, String[] displayNames) {
        // Resolves the function by ID and hands it to the overload that does the work.
        OlqaFunction func = getFuncConfig(funId);
        updateQueryForm(entityName, func, filterProperties, displayNames);
    }

    /**
     * 更新查询form
     *
     * @param entityName       对应的业务实体名称
     * @param func             功能信息
     * @param filterProperties 准备展现的字段
     * @param displayNames     准备展现的显示名
     */
    public void updateQueryForm(String entityName, OlqaFunction func, String[] filterProperties, String[] displayNames) {
        //取得业务实体的querForm
        OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
        // The new query form starts as a copy of the business entity's query form. Its fields
        // therefore come from the entity, not from what the function stored before.
        form queryForm = new form(businessentity.queryXML, businessentity.queryForm);
        queryForm.name = func.queryForm;
        queryForm.displayName = "查询条件";
        // Builds a result-page URL from func.name. For name "X" it points to VDM_X_Result.xml,
        // valueOfXML resultX, WAD_X_Config.xml and funcName queryX. "&amp;" is written literally
        // because the value is stored in XML.
        queryForm.action = new StringBuffer().append("vdmResult.jsp?&amp;fileNameOfXML=VDM_").append(func.name).append("_Result.xml&amp;valueOfXML=result").append(func.name).append("&amp;funcXMLName=WAD_").append(func.name).append("_Config.xml&amp;funcName=query").append(func.name).toString();
        //删除不需要展现的字段
        BaseStructure queryChilds = queryForm.childObjects;
        // Gathers the kept fields keyed by field name so the ordering step can look them up by
        // name.
        BaseStructure newChilds = new BaseStructure();
        for (int i = 0; i < queryChilds.size(); i++) {
            formObject tmp = (formObject) queryChilds.get(i);
            String fieldName = tmp.getName();
            // contains returns true for every named field when filterProperties is null or empty,
            // so in that case every entity field is kept. A field whose name is null is never
            // kept.
            if (contains(fieldName, filterProperties)) {
                int pos = findFiled(fieldName, filterProperties);
                String newDN = null;
                // A display name is taken only when the field's index in filterProperties also
                // exists in displayNames. Example: with filterProperties {"b","a"} and
                // displayNames {"B label"}, field b (index 0) can be renamed, while field a (index
                // 1) keeps the entity's label.
                if (pos >= 0 && displayNames != null && displayNames.length > pos) {
                    String tmpDN = displayNames[pos];
                    // A null entry, or one equal to the current label, leaves newDN null. newDN is
                    // decided before clearValues runs, so the comparison uses the label read from
                    // the entity's form.
                    if (tmpDN != null && !tmpDN.equals(tmp.getDisplayName())) {
                        newDN = tmpDN;
                    }
                }

                //去除原有内容
                tmp.clearValues();
                //设置特征
                if (newDN != null) {
                    // Applied after clearValues, so the override is not cleared by the reset.
                    tmp.setDisplayName(newDN);
                }
                // Tags the field with its source entity and field name. getQueryByFunId2 reads
                // these tags to merge the field again, and the delete methods match on
                // refFieldObjName.
                tmp.refEntityObjName = entityName;
                tmp.refFieldObjName = fieldName;
                // Kept fields sit here in the entity form's order until the ordering step below.
                newChilds.put(fieldName, tmp);
            }
        }
        //排序
        if (filterProperties != null && filterProperties.length > 0) {
            // Rebuilds the list in the caller's order. Continuing the example, entity fields a, b,
            // c become b then a, and c was already dropped by contains.
            BaseStructure tmpBS = new BaseStructure();
            for (int i = 0; i < filterProperties.length; i++) {
                formObject obj = (formObject) newChilds.get(filterProperties[i]);
                if (obj != null) {
                    tmpBS.add(obj);
                }
            }
            // When no filter was given this step is skipped, so every entity field stays in the
            // entity form's order.
            newChilds = tmpBS;
        }

        // Replaces the fields loaded from the entity with the filtered and ordered list.
        queryForm.childObjects = newChilds;
        //保存修改结果
        FormDAO formDAO = new FormDAO(func.queryXML);
        // Written to the function's queryXML, not the entity's, so the entity's own query form
        // file is not written by this method.
        formDAO.saveOrUpdate(queryForm);
    }

    /**
     * 更新详细form
     *
     * @param entityName       对应的业务实体名称
     * @param funId            功能ID
     * @param filterProperties 准备展现的字段
     * @param displayNames     准备展现的显示名
     */
    public void updateViewForm(String entityName, String funId, String[] filterProperties, String[] displayNames) {
        // Resolves the function by ID and delegates to the view overload.
        OlqaFunction func = getFuncConfig(funId);
        updateViewForm(entityName, func, filterProperties, displayNames);
    }

    /**
     * 更新详细form
     *
     * @param entityName       对应的业务实体名称
     * @param func             功能信息
     * @param filterProperties 准备展现的字段
     * @param displayNames     准备展现的显示名
     */
    public void updateViewForm(String entityName, OlqaFunction func, String[] filterProperties, String[] displayNames) {
        //取得业务实体的viewForm
        OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
        // Same steps as updateQueryForm but for view forms. No action URL is set here, and the
        // entity's view form is taken as the template.
        form viewForm = new form(businessentity.viewXML, businessentity.viewForm);
        viewForm.name = func.viewForm;
        viewForm.displayName = "详细信息";
        //删除不需要展现的字段
        BaseStructure viewChilds = viewForm.childObjects;
        BaseStructure newChilds = new BaseStructure();
        for (int i = 0; i < viewChilds.size(); i++) {
            formObject tmp = (formObject) viewChilds.get(i);
            String fieldName = tmp.getName();
            if (contains(fieldName, filterProperties)) {
                int pos = findFiled(fieldName, filterProperties);
                String newDN = null;
                // Same display-name rule as in updateQueryForm: a name is used only if its index
                // in filterProperties is within displayNames.
                if (pos >= 0 && displayNames != null && displayNames.length > pos) {
                    String tmpDN = displayNames[pos];
                    if (tmpDN != null && !tmpDN.equals(tmp.getDisplayName())) {
                        newDN = tmpDN;
                    }
                }

                //去除原有内容
                tmp.clearValues();
                //设置特征
                if (newDN != null) {
                    tmp.setDisplayName(newDN);
                }
                // These tags are what deleteViewObject later matches on through refFieldObjName.
                tmp.refEntityObjName = entityName;
                tmp.refFieldObjName = fieldName;
                newChilds.put(fieldName, tmp);
            }
        }
        //排序
        if (filterProperties != null && filterProperties.length > 0) {
            BaseStructure tmpBS = new BaseStructure();
            for (int i = 0; i < filterProperties.length; i++) {
                // As in the query variant, a listed name missing from the entity is skipped.
                formObject obj = (formObject) newChilds.get(filterProperties[i]);
                if (obj != null) {
                    tmpBS.add(obj);
                }
            }
            newChilds = tmpBS;
        }

        // The filtered list replaces the copied entity fields before the save.
        viewForm.childObjects = newChilds;
        //保存修改结果
        FormDAO formDAO = new FormDAO(func.viewXML);
        // Saves to the function's viewXML.
        formDAO.saveOrUpdate(viewForm);
    }

    /**
     * 更新修改form
     *
     * @param entityName       对应的业务实体名称
     * @param funId            功能ID
     * @param filterProperties 准备展现的字段
     * @param displayNames     准备展现的显示名
     */
    public void updateEditForm(String entityName, String funId, String[] filterProperties, String[] displayNames) {
        // Resolves the function by ID and delegates to the edit overload.
        OlqaFunction func = getFuncConfig(funId);
        updateEditForm(entityName, func, filterProperties, displayNames);
    }

    /**
     * 更新修改form
     *
     * @param entityName       对应的业务实体名称
     * @param func             功能信息
     * @param filterProperties 准备展现的字段
     * @param displayNames     准备展现的显示名
     */
    public void updateEditForm(String entityName, OlqaFunction func, String[] filterProperties, String[] displayNames) {
        //取得业务实体的editForm
        OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
        // Same steps as updateViewForm, applied to the edit form with the entity's edit form as
        // the template.
        form editForm = new form(businessentity.editXML, businessentity.editForm);
        editForm.name = func.editForm;
        editForm.displayName = "修改信息";
        //删除不需要展现的字段
        BaseStructure editChilds = editForm.childObjects;
        BaseStructure newChilds = new BaseStructure();
        for (int i = 0; i < editChilds.size(); i++) {
            formObject tmp = (formObject) editChilds.get(i);
            String fieldName = tmp.getName();
            if (contains(fieldName, filterProperties)) {
                int pos = findFiled(fieldName, filterProperties);
                String newDN = null;
                // Same index check between filterProperties and displayNames as in the query and
                // view variants.
                if (pos >= 0 && displayNames != null && displayNames.length > pos) {
                    String tmpDN = displayNames[pos];
                    if (tmpDN != null && !tmpDN.equals(tmp.getDisplayName())) {
                        newDN = tmpDN;
                    }
                }

                //去除原有内容
                tmp.clearValues();
                //设置特征
                if (newDN != null) {
                    tmp.setDisplayName(newDN);
                }
                // These tags link each field back to the entity field for later deletes.
                tmp.refEntityObjName = entityName;
                tmp.refFieldObjName = fieldName;
                newChilds.put(fieldName, tmp);
            }
        }
        //排序
        if (filterProperties != null && filterProperties.length > 0) {
            BaseStructure tmpBS = new BaseStructure();
            for (int i = 0; i < filterProperties.length; i++) {
                // A listed name the entity does not have is skipped.
                formObject obj = (formObject) newChilds.get(filterProperties[i]);
                if (obj != null) {
                    tmpBS.add(obj);
                }
            }
            newChilds = tmpBS;
        }

        // Only the fields kept by the filter remain before the form is written to the function's
        // editXML.
        editForm.childObjects = newChilds;
        //保存修改结果
        FormDAO formDAO = new FormDAO(func.editXML);
        formDAO.saveOrUpdate(editForm);
    }

    /**
     * 更新创建form
     *
     * @param entityName       对应的业务实体名称
     * @param funId            功能ID
     * @param filterProperties 准备展现的字段
     * @param displayNames     准备展现的显示名
     */
    public void updateAddForm(String entityName, String funId, String[] filterProperties, String[] displayNames) {
        // Resolves the function by ID and delegates to the add overload.
        OlqaFunction func = getFuncConfig(funId);
        updateAddForm(entityName, func, filterProperties, displayNames);
    }

    /**
     * 更新创建form
     *
     * @param entityName       对应的业务实体名称
     * @param func             功能信息
     * @param filterProperties 准备展现的字段
     * @param displayNames     准备展现的显示名
     */
    public void updateAddForm(String entityName, OlqaFunction func, String[] filterProperties, String[] displayNames) {
        //取得业务实体的addForm
        OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
        // Same steps as updateEditForm, applied to the add form with the entity's add form as the
        // template.
        form addForm = new form(businessentity.addXML, businessentity.addForm);
        addForm.name = func.addForm;
        addForm.displayName = "录入信息";
        //删除不需要展现的字段
        BaseStructure addChilds = addForm.childObjects;
        BaseStructure newChilds = new BaseStructure();
        for (int i = 0; i < addChilds.size(); i++) {
            formObject tmp = (formObject) addChilds.get(i);
            String fieldName = tmp.getName();
            if (contains(fieldName, filterProperties)) {
                int pos = findFiled(fieldName, filterProperties);
                String newDN = null;
                // Same index check between filterProperties and displayNames as in the other
                // update variants.
                if (pos >= 0 && displayNames != null && displayNames.length > pos) {
                    String tmpDN = displayNames[pos];
                    if (tmpDN != null && !tmpDN.equals(tmp.getDisplayName())) {
                        newDN = tmpDN;
                    }
                }

                //去除原有内容
                tmp.clearValues();
                //设置特征
                if (newDN != null) {
                    tmp.setDisplayName(newDN);
                }
                // These tags link each field back to the entity field for later deletes.
                tmp.refEntityObjName = entityName;
                tmp.refFieldObjName = fieldName;
                newChilds.put(fieldName, tmp);
            }
        }
        //排序
        if (filterProperties != null && filterProperties.length > 0) {
            BaseStructure tmpBS = new BaseStructure();
            for (int i = 0; i < filterProperties.length; i++) {
                // A listed name the entity does not have is skipped.
                formObject obj = (formObject) newChilds.get(filterProperties[i]);
                if (obj != null) {
                    tmpBS.add(obj);
                }
            }
            newChilds = tmpBS;
        }

        // The filtered and ordered list replaces the copied fields before the save to the
        // function's addXML.
        addForm.childObjects = newChilds;
        //保存修改结果
        FormDAO formDAO = new FormDAO(func.addXML);
        formDAO.saveOrUpdate(addForm);
    }

    /**
     * Removes one property from all four form kinds, first in the function and then in its
     * business entity, so eight XML saves happen in all. The entity comes from func.entity, so the
     * function's configuration must name one.
     */
    public void deleteFormObject(String funId, String propObjName) {
        OlqaFunction func = getFuncConfig(funId);
        // Resolved once and shared by the four helpers, so each of them works on the same entity
        // configuration.
        OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(func.entity);

        //查询删除
        deleteQueryObject(func, be, propObjName);
        //详细删除
        deleteViewObject(func, be, propObjName);
        //修改删除
        deleteEditObject(func, be, propObjName);
        //创建删除
        deleteAddObject(func, be, propObjName);


    }


    /**
     * In the function's form, fields are matched by refFieldObjName, the tag set by the update
     * methods. In the entity's form, they are matched by the field's own name.
     */
    private void deleteQueryObject(OlqaFunction func, OlqaFunction be, String propObjName) {
        form queryForm = new form(func.queryXML, func.queryForm);
        BaseStructure queryChilds = queryForm.childObjects;
        formObject tmp;
        for (int i = 0; i < queryChilds.size(); i++) {
            tmp = (formObject) queryChilds.get(i);
            // Fields with no refFieldObjName, for example ones never built from an entity, are
            // left in place.
            if (tmp.refFieldObjName != null && (tmp.refFieldObjName.equals(propObjName))) {
                queryChilds.remove(i);
            }
        }
        // The function's query form is saved before the entity's form is loaded, so the two writes
        // are independent. An exception in the second write leaves the first one already done.
        FormDAO formDAO = new FormDAO(func.queryXML);
        formDAO.saveOrUpdate(queryForm);


        //获取业务实体的查询Object
        form queryForm2 = new form(be.queryXML, be.queryForm);
        // The entity form is read from the entity's own queryXML and queryForm, separate from the
        // function's files.
        BaseStructure queryChilds2 = queryForm2.childObjects;
        formObject tmp2;
        for (int i = 0; i < queryChilds2.size(); i++) {
            tmp2 = (formObject) queryChilds2.get(i);
            // Entity fields are matched by getName, since the entity form is the source and its
            // fields carry no reference tags.
            if (tmp2.getName() != null && (tmp2.getName().equals(propObjName))) {
                queryChilds2.remove(i);
            }
        }
        // Writes the entity's query form back to its own XML path.
        FormDAO dao = new FormDAO(be.queryXML);
        dao.saveOrUpdate(queryForm2);


    }


    /**
     * Same two-step removal as deleteQueryObject, applied to the view forms of the function and
     * then of the entity.
     */
    private void deleteViewObject(OlqaFunction func, OlqaFunction be, String propObjName) {
        form viewForm = new form(func.viewXML, func.viewForm);
        BaseStructure viewChilds = viewForm.childObjects;
        formObject tmp;
        for (int i = 0; i < viewChilds.size(); i++) {
            tmp = (formObject) viewChilds.get(i);
            if (tmp.refFieldObjName != null && (tmp.refFieldObjName.equals(propObjName))) {
                viewChilds.remove(i);
            }
        }
        FormDAO formDAO = new FormDAO(func.viewXML);
        formDAO.saveOrUpdate(viewForm);


        //获取业务实体的viewObject
        form viewForm2 = new form(be.viewXML, be.viewForm);
        BaseStructure viewChilds2 = viewForm2.childObjects;
        formObject tmp2;
        for (int i = 0; i < viewChilds2.size(); i++) {
            tmp2 = (formObject) viewChilds2.get(i);
            if (tmp2.getName() != null && (tmp2.getName().equals(propObjName))) {
                viewChilds2.remove(i);
            }
        }
        FormDAO dao = new FormDAO(be.viewXML);
        dao.saveOrUpdate(viewForm2);

    }

    /**
     * Same two-step removal, applied to the edit forms. The function's file is saved before the
     * entity's edit form is loaded.
     */
    private void deleteEditObject(OlqaFunction func, OlqaFunction be, String propObjName) {
        form editForm = new form(func.editXML, func.editForm);
        BaseStructure editChilds = editForm.childObjects;
        formObject tmp;
        for (int i = 0; i < editChilds.size(); i++) {
            tmp = (formObject) editChilds.get(i);
            if (tmp.refFieldObjName != null && (tmp.refFieldObjName.equals(propObjName))) {
                editChilds.remove(i);
            }
        }
        FormDAO formDAO = new FormDAO(func.editXML);
        formDAO.saveOrUpdate(editForm);

        //获取业务实体的editObject
        form editForm2 = new form(be.editXML, be.editForm);
        BaseStructure editChilds2 = editForm2.childObjects;
        formObject tmp2;
        for (int i = 0; i < editChilds2.size(); i++) {
            tmp2 = (formObject) editChilds2.get(i);
            if (tmp2.getName() != null && (tmp2.getName().equals(propObjName))) {
                editChilds2.remove(i);
            }
        }
        FormDAO dao = new FormDAO(be.editXML);
        dao.saveOrUpdate(editForm2);


    }

    /**
     * Same two-step removal, applied to the add forms. The function's add form is matched by
     * refFieldObjName and the entity's add form by getName.
     */
    private void deleteAddObject(OlqaFunction func, OlqaFunction be, String propObjName) {
        form addForm = new form(func.addXML, func.addForm);
        BaseStructure addChilds = addForm.childObjects;
        formObject tmp;
        for (int i = 0; i < addChilds.size(); i++) {
            tmp = (formObject) addChilds.get(i);
            if (tmp.refFieldObjName != null && (tmp.refFieldObjName.equals(propObjName))) {
                addChilds.remove(i);
            }
        }
        FormDAO formDAO = new FormDAO(func.addXML);
        formDAO.saveOrUpdate(addForm);


        //获取业务实体的addObject
        form addForm2 = new form(be.addXML, be.addForm);
        BaseStructure addChilds2 = addForm2.childObjects;
        formObject tmp2;
        for (int i = 0; i < addChilds2.size(); i++) {
            tmp2 = (formObject) addChilds2.get(i);
            if (tmp2.getName() != null && (tmp2.getName().equals(propObjName))) {
                addChilds2.remove(i);
            }
        }
        FormDAO dao = new FormDAO(be.addXML);
        dao.saveOrUpdate(addForm2);

    }

}
