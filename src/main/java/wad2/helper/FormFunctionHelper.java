/*
 * Turns submitted form parameters into a generated list of database actions and passes that list
 * to the inherited process or process2 methods. Each public save, get or remove call copies every
 * request parameter into the bridge's data once, records the operation type and rebuilds asActions
 * from scratch. Each top-level structure becomes one INSERT, UPDATE, SELECT or DELETE action, and
 * recursion turns nested structures into child actions. Keys beginning with wad steer the build:
 * wadPk supplies key columns and where their values live, and wadAuto or wadAutoAlways hold
 * name@type rule strings for generated values. Data added through addFormData or
 * addPkParamForGetData goes into the same bridge data, so it only affects actions built by a later
 * call.
 */
package wad2.helper;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import wad2.model.Action;
import wad2.model.ActionStructure;
import wad2.model.ActionType;
import wad2.model.BaseStructure;
import wad2.model.CreativeData;
import wad2.model.CustomizePKPart;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.model.OutputStructure;
import wad2.util.StringProcess;

/**
 * 通过压缩Form表单传递过来的数据，为其自动拼装出完整的WAD请求
 */
public class FormFunctionHelper extends FunctionHelper {
    
    /**
     * 操作类型为保存数据（添加/修改）
     */
    private final static int SAVE_DATA = 1;
    
    /**
     * 操作类型为获取数据
     */
    private final static int GET_DATA = 2;
    
    /**
     * 操作类型为删除数据
     */
    private final static int REMOVE_DATA = 3;
    
    /**
     * 操作类型为查询数据【预留】
     */
    private final static int QUERY_DATA = 4;
    
    /**
     * PageContext对象
     */
    private PageContext pageContext = null;
    
    /**
     * 操作类型
     */
    private int processType = -1;
    
    /**
     * 保存数据时，对子表数据的处理方式（true:先删除全部数据，再添加全部数据；false:不删除，直接添加数据）
     */
    private boolean childDataRedoSwitch = true;
    
    /**
     * 标志位：是否已执行了parseFormData()方法
     */
    private boolean hasParseFormData = false;
    
    /**
     * 实例化辅助类
     * @param pageContext pageContext对象
     */
    public FormFunctionHelper(PageContext pageContext){
        // Any exception from setPageContext is only logged, so the object is still created; a
        // later public call then fails in parseFormData if the bridge has no request.
        try{
            setPageContext(pageContext);
        }catch(Exception ex){
            LogHelper.error("construct FormFunctionHelper failed.", ex, this.getClass());
        }
    }
    
    /**
     * 设置保存数据时，对子表数据的处理方式（true:先删除全部数据，再添加全部数据；false:不删除，直接添加数据）
     * @param redoSwitch boolean
     */
    public void setChildDataRedoSwitch(boolean redoSwitch){
        // Only affects child tables in SAVE mode: with true, each child gets a DELETE placed at
        // the front of the action list before its INSERT; top-level tables are not affected.
        this.childDataRedoSwitch = redoSwitch;
    }
    
    /**
     * 判断是否用删除全部数据，再添加全部数据的方式处理子表数据
     * @return boolean
     */
    public boolean isChildDataRedo(){
        return this.childDataRedoSwitch;
    }
    
    /**
     * 设置PageContext对象
     * @param pageContext PageContext
     */
    public void setPageContext(PageContext pageContext){
        this.pageContext = pageContext;
        // A null context is stored, but the bridge is left untouched.
        if(this.pageContext != null){
            this.getBridge().setPageContext(this.pageContext);
        }
    }
    
    /**
     * 删除数据接口
     * @param pcPageContext PageContext
     * @return OutputStructure WAD执行结果
     */
    public OutputStructure removeData(PageContext pcPageContext){
        // The order matters: form data is parsed first, then processType is set, because
        // constructWadFunction reads it to pick DELETE builders. The inherited flags are set only
        // after the build succeeds. Any exception, including a missing request or an invalid name,
        // is logged and null is returned instead of a result.
        try{
            parseFormData();
            this.processType = REMOVE_DATA;
            constructWadFunction();
            hasInit = true;
            hasLoadFunctionConfig = true;
            return process2(pcPageContext);
        }catch(Exception ex){
            LogHelper.error("FormFunctionHelper removeData failed.", ex, this.getClass());
        }
        return null;
    }
    
    /**
     * 删除数据接口
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return OutputStructure WAD执行结果
     */
    public OutputStructure removeData(HttpServletRequest request, HttpServletResponse response){
        // Same steps as the PageContext overload, except the result comes from process with the
        // given request and response.
        try{
            parseFormData();
            this.processType = REMOVE_DATA;
            constructWadFunction();
            hasInit = true;
            hasLoadFunctionConfig = true;
            return process(request, response);
        }catch(Exception ex){
            LogHelper.error("FormFunctionHelper removeData failed.", ex, this.getClass());
        }
        return null;
    }
    
    /**
     * 保存数据接口
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return OutputStructure WAD执行结果
     */
    public OutputStructure saveData(HttpServletRequest request, HttpServletResponse response){
        // Builds an INSERT for each top-level table whose wadPk values are missing or empty and an
        // UPDATE for the rest, then runs them through process; failures are logged and yield null.
        try{
            parseFormData();
            this.processType = SAVE_DATA;
            constructWadFunction();
            hasInit = true;
            hasLoadFunctionConfig = true;
            return process(request, response);
        }catch(Exception ex){
            LogHelper.error("FormFunctionHelper saveData failed.", ex, this.getClass());
        }
        return null;
    }
    
    /**
     * 保存数据接口
     * @param pcPageContext PageContext
     * @return OutputStructure WAD执行结果
     */
    public OutputStructure saveData(PageContext pcPageContext){
        // Same build as the request/response overload; only the final call differs, going through
        // process2 with the given context.
        try{
            parseFormData();
            this.processType = SAVE_DATA;
            constructWadFunction();
            hasInit = true;
            hasLoadFunctionConfig = true;
            return process2(pcPageContext);
        }catch(Exception ex){
            LogHelper.error("FormFunctionHelper saveData failed.", ex, this.getClass());
        }
        return null;
    }
    
    /**
     * 添加获取详细数据所需的外部参数（以WAD标准参数wadPk.方式出现）
     * @param name String 参数名（大小写敏感）
     * @param value String 参数值
     */
    public void addPkParamForGetData(String name, String value){
        // Inserts wadPk before the last path segment. Example: name "base.dbHead.stId" with value
        // "7" stores ["7"] under "base.dbHead.wadPk.stId", and a name without a dot, such as
        // "stId", becomes "wadPk.stId". A null name yields "wadPk.null" through string
        // concatenation. processWADPkParam later treats the first element of this list, when
        // non-empty, as the name under which the key value is looked up.
        String strParent = "";
        String strPkName = name;
        if(name != null && name.lastIndexOf('.') > -1){
            strParent = name.substring(0, name.lastIndexOf('.'));
            strPkName = name.substring(name.lastIndexOf('.') + 1);
            strParent = strParent + ".";
        }
        strPkName = strParent + "wadPk." + strPkName;
        ArrayList alValue = new ArrayList();
        alValue.add(value);
        getBridge().setOGNLData(strPkName, alValue);
    }

    
    /**
     * 获取数据接口
     * @param pcPageContext PageContext
     * @return OutputStructure WAD执行结果
     */
    public OutputStructure getData(PageContext pcPageContext){
        // Builds a SELECT for each table that has a wadPk entry and runs it through process2 with
        // the given context; tables without wadPk produce no action.
        try{
            parseFormData();
            this.processType = GET_DATA;
            constructWadFunction();
            hasInit = true;
            hasLoadFunctionConfig = true;
            return process2(pcPageContext);
        }catch(Exception ex){
            LogHelper.error("FormFunctionHelper saveData failed.", ex, this.getClass());
        }
        return null;
    }
    
    /**
     * 获取数据接口
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return OutputStructure WAD执行结果
     */
    public OutputStructure getData(HttpServletRequest request, HttpServletResponse response){
        // Same build as the PageContext overload, but the result comes from process with the given
        // request and response.
        try{
            parseFormData();
            this.processType = GET_DATA;
            constructWadFunction();
            hasInit = true;
            hasLoadFunctionConfig = true;
            return process(request, response);
        }catch(Exception ex){
            LogHelper.error("FormFunctionHelper saveData failed.", ex, this.getClass());
        }
        return null;
    }
    
    /**
     * 添加Form输入数据
     * @param name String 数据名
     * @param value String 数据值
     */
    public void addFormData(String name, String value){
        // Stores a single-element list under the given name, the same shape parseFormData produces
        // for request parameters, so the value is read like a submitted field by later builds.
        ArrayList alValue = new ArrayList();
        alValue.add(value);
        getBridge().setOGNLData(name, alValue);
    }
    
    /**
     * 收集、压缩Form表单传递过来的数据
     */
    private void parseFormData(){
        if(hasParseFormData){ //已执行过parseFormData()，不再重复执行
            return;
        }
        // Parameters are read from the bridge's request, not from the pageContext field; without a
        // request the IllegalArgumentException reaches the public method's catch and null is
        // returned.
        HttpServletRequest request = getBridge().getRequest();
        if(request == null){
            throw new IllegalArgumentException("request is null");
        }
        for (Enumeration enumer = request.getParameterNames(); enumer.hasMoreElements();) {
            String strName = (String) enumer.nextElement();
            if (request.getParameterValues(strName) != null) {
                // All values of a repeated parameter are kept in one list, e.g. two fields named
                // dbLine.stName give a two-element list; names whose values are null are skipped.
                ArrayList alValue = StringProcess.StringArray2ArrayList(request.getParameterValues(strName));
                getBridge().setOGNLData(strName, alValue);
            }
        }
        
        // Set only after a complete pass, so a pass that threw is repeated by the next public
        // call, while later calls otherwise reuse the data already in the bridge.
        this.hasParseFormData = true;
    }
    
    /**
     * 自动拼装WAD请求（会清空原有的asActions变量内容）
     */
    private void constructWadFunction() throws WADHelperException{
        // Only the six public methods call this, and each sets processType first; the default
        // branch covers the initial -1.
        switch(this.processType){
        case SAVE_DATA:
            this.functionName = "wadFunctionSave";
            break;
        case GET_DATA:
            this.functionName = "wadFunctionGet";
            break;
        case REMOVE_DATA:
            this.functionName = "wadFunctionRemove";
            break;
        case QUERY_DATA: //【预留】
            this.functionName = "wadFunctionQuery";
            break;
        default:
            this.functionName = "wadFunctionUnknown";
        }
        this.autoFunction = true;
        // The action list is replaced on every call, so actions from an earlier save, get or
        // remove on this helper are discarded.
        asActions = new ActionStructure();
        
        // The cast requires the bridge's root data to be a BaseStructure; keys holding a
        // BaseStructure are treated as tables, and other values are skipped as plain fields.
        BaseStructure base = (BaseStructure)getBridge().getOGNLData(); //所有base级参数
        // First pass: one action per top-level table, appended in key order. Child tables come in
        // a second pass, so their actions follow every top-level action, except DELETE actions,
        // which are inserted at the front.
        for(int iMainTable = 0; iMainTable < base.keyList().length; iMainTable++){
            String strMainTable = base.keyList()[iMainTable]; //表名
            if(isWadParam(strMainTable)){ //过滤掉wadPk等以wad开头的特殊标识
                continue;
            }
            if(base.get(strMainTable) instanceof BaseStructure){ //过滤掉非表对象数据
                BaseStructure columns = (BaseStructure)base.get(strMainTable); //表下的属性BaseStructure
                Action action = null;
                if(this.processType == SAVE_DATA){
                    // A table with no wadPk key at all counts as not null here and is built as an
                    // UPDATE.
                    if(isWadPkNull(strMainTable, columns)){ //wadPk值为空视为添加数据
                        action = constructActionAddData(strMainTable, columns);
                    }else{ //wadPk值存在则视为修改数据
                        action = constructActionModifyData(strMainTable, columns);
                    }
                }else if(this.processType == GET_DATA){
                    action = constructActionGetData(strMainTable, columns);
                }else if(this.processType == REMOVE_DATA){
                    action = constructActionRemoveData(strMainTable, columns);
                }
                // Builders return null when they cannot form a useful statement, such as an INSERT
                // whose values are all empty or a SELECT or DELETE without key inputs; such tables
                // are left out.
                if(action != null){
                    this.asActions.put(action);
                }
            }
        }
        
        // Second pass: only nested structures under a top-level table are handed on, with a dotted
        // path such as dbHead.dbLine; deeper levels are reached by recursion in
        // constructChildActions.
        for(int iMainTable = 0; iMainTable < base.keyList().length; iMainTable++){
            String strMainTable = base.keyList()[iMainTable]; //表名
            if(isWadParam(strMainTable)){ //过滤掉wadPk等以wad开头的特殊标识
                continue;
            }
            if(base.get(strMainTable) instanceof BaseStructure){ //过滤掉非表对象数据
                BaseStructure columns = (BaseStructure)base.get(strMainTable); //表下的属性BaseStructure
                for(int iColumn = 0; iColumn < columns.keyList().length; iColumn++){
                    String strColumn = columns.keyList()[iColumn]; //表属性名称
                    if(isWadParam(strColumn)){ //过滤掉wadPK等特殊标识
                        continue;
                    }
                    if(columns.get(strColumn) instanceof BaseStructure){
                        constructChildActions(strMainTable + "." + strColumn, (BaseStructure)columns.get(strColumn));
                    }
                }
            }
        }
    }
    
    /**
     * 自动拼装WAD请求（子表相关）
     * @param fullPathName String 完整的入参名称，例如：base.dbHead.dbCol，其中dbCol是表名
     * @param columns BaseStructure 子表数据内容
     */
    private void constructChildActions(String fullPathName, BaseStructure columns) throws WADHelperException{
        // In SAVE mode a child table is always inserted, never updated, optionally preceded by a
        // DELETE keyed by its wadPk. For dbHead with child dbLine and grandchild dbSub in redo
        // mode, the list becomes: remove dbSub, remove dbLine, dbHead action, add dbLine, add
        // dbSub. Each DELETE goes to index 0, and the recursion runs after the current level has
        // been added.
        if(this.processType == SAVE_DATA){
            Action actionAdd = null;
            if(isChildDataRedo()){ //用删除全部数据，再添加全部数据的方式处理子表数据
                Action actionRemove = constructActionRemoveData(fullPathName, columns);
                if(actionRemove != null){ //删除操作放在最前面执行
                    this.asActions.add(0, actionRemove);
                }
            }

            // The INSERT is appended even in redo mode, and only if the row has at least one
            // non-empty plain value.
            actionAdd = constructActionAddData(fullPathName, columns);
            if(actionAdd != null){
                this.asActions.put(actionAdd);
            }
        }else if(this.processType == GET_DATA){
            Action actionAdd = constructActionGetData(fullPathName, columns);
            if(actionAdd != null){
                this.asActions.put(actionAdd);
            }
        }else if(this.processType == REMOVE_DATA){
            // Children end up ahead of their parent: with dbHead, dbLine and dbSub the list
            // becomes remove dbSub, remove dbLine, remove dbHead.
            Action actionRemove = constructActionRemoveData(fullPathName, columns);
            if(actionRemove != null){ //删除操作放在最前面执行
                this.asActions.add(0, actionRemove);
            }
        }
        
        // The recursion enters every nested structure except wad-prefixed keys, so the contents of
        // wadPk and wadAuto are never taken for tables.
        for(int iColumn = 0; iColumn < columns.keyList().length; iColumn++){
            String strColumn = columns.keyList()[iColumn]; //表属性名称
            if(isWadParam(strColumn)){ //过滤掉wadPK等特殊标识
                continue;
            }
            if(columns.get(strColumn) instanceof BaseStructure){
                constructChildActions(fullPathName + "." + strColumn, (BaseStructure)columns.get(strColumn));
            }
        }
    }
    
    /**
     * 构建获取数据请求
     * @param fullPathName String 完整的入参名称，例如：base.dbHead.dbCol，其中dbCol是表名
     * @param columns BaseStructure 子表数据内容
     * @return Action 获取数据请求；如果无法构造出完整的请求，则返回为null
     */
    private Action constructActionGetData(String fullPathName, BaseStructure columns) throws WADHelperException{
        // The table name is the last path segment. checkObjectName rejects anything but word
        // characters before the name is concatenated directly into the SQL text.
        String tableName = getCurrentLevelName(fullPathName);
        Action action = new Action();
        action.transaction = true;
        action.actionName = fullPathName;
        action.description = "get " + tableName;
        action.actionType = ActionType.SELECT;
        action.tableName = StringProcess.ObjectName2ColumnName(checkObjectName(tableName));
        // Only the base statement is stored here; the key inputs added below carry comparison 1
        // and needFilter set.
        String sSql = "SELECT * FROM " + action.tableName + " WHERE 1=1 ";
        action.setSqls(new String[]{sSql});
        action.autoOutput = true;
        action.input = new InputStructure(); //查询需要输入wadPK参数
        // keyList is walked only to detect the wadPk key; processWADPkParam reads that
        // sub-structure itself.
        for(int iColumn = 0; iColumn < columns.keyList().length; iColumn++){
            String strColumn = columns.keyList()[iColumn]; //表属性名称
            if("wadPk".equals(strColumn)){ //wadPk参数
                processWADPkParam(action, fullPathName, columns);
            }
        }
        // Without wadPk there are no inputs and null is returned, so a table can only be read
        // through its keys.
        if(action.input.size() > 0){
            return action;
        }
        
        return null;
    }
    
    /**
     * 构建添加数据请求
     * @param fullPathName String 完整的入参名称，例如：base.dbHead.dbCol，其中dbCol是表名
     * @param columns BaseStructure 子表数据内容
     * @return Action 添加数据请求；如果无法构造出完整的请求，则返回为null
     */
    private Action constructActionAddData(String fullPathName, BaseStructure columns) throws WADHelperException{
        boolean bAllNullValue = true; //所有值均为空
        String tableName = getCurrentLevelName(fullPathName);
        Action action = new Action();
        action.transaction = true;
        action.actionName = fullPathName;
        action.description = "add " + tableName;
        action.actionType = ActionType.INSERT;
        action.omitBlank = true;
        action.tableName = StringProcess.ObjectName2ColumnName(checkObjectName(tableName));
        action.input = new InputStructure();
        for(int iColumn = 0; iColumn < columns.keyList().length; iColumn++){
            String strColumn = columns.keyList()[iColumn]; //表属性名称
            if(isWadParam(strColumn)){ //过滤掉wadPk等以wad开头的特殊标识
                continue;
            }
            // Nested structures are child tables handled by constructChildActions, not columns of
            // this row.
            if(columns.get(strColumn) instanceof BaseStructure){
                continue;
            }
            
            InputData iData = new InputData();
            iData.name = StringProcess.ObjectName2ColumnName(checkObjectName(strColumn));
            iData.inputName = fullPathName + "." + strColumn;
            // The two-letter prefix picks the value type: st gives 1, nm gives 2, ft gives 5,
            // anything else 1. A column name needs at least two characters here because
            // substring(0, 2) is taken.
            if("st".equals(strColumn.substring(0, 2))){
                iData.valueType = 1;
            }else if("nm".equals(strColumn.substring(0, 2))){
                iData.valueType = 2;
            }else if("ft".equals(strColumn.substring(0, 2))){
                iData.valueType = 5;
            }else{
                iData.valueType = 1;
            }
            iData.omitblank = true;
            iData.sourceType = 4;
            // The value is the whole list stored by parseFormData or addFormData, not just its
            // first element.
            iData.value = (ArrayList)columns.get(strColumn);
            action.input.put(iData);
            if(!isNullValue(iData.value)){ //存在非空值
                bAllNullValue = false;
            }
        }
        // An all-empty row is rejected before wadAuto inputs are added, so generated values alone
        // never cause an INSERT; a child table whose submitted fields are all blank yields no
        // action.
        if(bAllNullValue){ //所有值均为空
            return null;
        }
        
        // Runs after the plain columns, so a wadAuto or wadAutoAlways entry replaces a column
        // input with the same name.
        processWADAutoParam(action, fullPathName, columns);
        
        if(action.input.size() > 0){
            return action;
        }
        
        return null;
    }
    
    /**
     * 构建修改数据请求
     * @param fullPathName String 完整的入参名称，例如：base.dbHead.dbCol，其中dbCol是表名
     * @param columns BaseStructure 子表数据内容
     * @return Action 修改数据请求；如果无法构造出完整的请求，则返回为null
     */
    private Action constructActionModifyData(String fullPathName, BaseStructure columns) throws WADHelperException{
        String tableName = getCurrentLevelName(fullPathName);
        Action action = new Action();
        action.transaction = true;
        action.actionName = fullPathName;
        action.description = "modify " + tableName;
        // Unlike the INSERT builder, empty values do not suppress this action and omitBlank is not
        // set. Every plain column is added, so processWADAutoParam can see which fields the form
        // sent.
        action.actionType = ActionType.UPDATE;
        action.tableName = StringProcess.ObjectName2ColumnName(checkObjectName(tableName));
        action.input = new InputStructure();
        for(int iColumn = 0; iColumn < columns.keyList().length; iColumn++){
            String strColumn = columns.keyList()[iColumn]; //表属性名称
            if(isWadParam(strColumn)){ //过滤掉wadPk等以wad开头的特殊标识
                continue;
            }
            if(columns.get(strColumn) instanceof BaseStructure){
                continue;
            }
            
            
            InputData iData = new InputData();
            iData.name = StringProcess.ObjectName2ColumnName(checkObjectName(strColumn));
            iData.inputName = fullPathName + "." + strColumn;
            if("st".equals(strColumn.substring(0, 2))){
                iData.valueType = 1;
            }else if("nm".equals(strColumn.substring(0, 2))){
                iData.valueType = 2;
            }else if("ft".equals(strColumn.substring(0, 2))){
                iData.valueType = 5;
            }else{
                iData.valueType = 1;
            }
            iData.omitblank = true;
            iData.sourceType = 4;
            iData.value = (ArrayList)columns.get(strColumn);
            action.input.put(iData);
        }
        // wadPk参数：放在各列之后，使主键的输入替换同名列的输入
        processWADPkParam(action, fullPathName, columns);
        
        // With plain wadAuto, a column already present from the form keeps the submitted input;
        // wadAutoAlways replaces it.
        processWADAutoParam(action, fullPathName, columns);
        if(action.input.size() > 0){
            return action;
        }
        
        return null;
    }
    
    /**
     * 构建删除数据请求
     * @param fullPathName String 完整的入参名称，例如：base.dbHead.dbCol，其中dbCol是表名
     * @param columns BaseStructure 子表数据内容
     * @return Action 删除数据请求；如果无法构造出完整的请求，则返回为null
     */
    private Action constructActionRemoveData(String fullPathName, BaseStructure columns) throws WADHelperException{
        // Builds a DELETE keyed only by wadPk inputs; other columns in the structure are ignored.
        String tableName = getCurrentLevelName(fullPathName);
        Action action = new Action();
        action.transaction = true;
        action.actionName = fullPathName;
        action.description = "remove " + tableName;
        action.actionType = ActionType.DELETE;
        action.tableName = StringProcess.ObjectName2ColumnName(checkObjectName(tableName));
        action.input = new InputStructure();
        for(int iColumn = 0; iColumn < columns.keyList().length; iColumn++){
            String strColumn = columns.keyList()[iColumn]; //表属性名称
            if("wadPk".equals(strColumn)){ //wadPk参数
                processWADPkParam(action, fullPathName, columns);
            }
        }
        
        //actionKey的数据如果不存在，则放弃本次删除操作
        for(int iData = 0; action != null && action.input != null && iData < action.input.size(); iData++){
            InputData idata = (InputData)action.input.get(iData);
            // If any key input has no non-empty value, the whole delete is dropped; in redo mode
            // this means a child whose key field was not filled produces no DELETE at all.
            if(idata.actionKey && isNullValue(idata.value)){
                LogHelper.warn("cancel child remove action, unexisted actionKey values("+idata.inputName+").", this.getClass());
                return null;
            }
        }
        
        // Null also results when no wadPk entry exists, because then there are no inputs.
        if(action != null && action.input != null && action.input.size() > 0){ //删除需要输入wadPK参数
            return action;
        }
        return null;
    }
    
    /**
     * 判断wadPk参数值是否为空（任一wadPk参数值为空即视为空）
     * @param fullPathName String 完整的入参名称，例如：base.dbHead.dbCol，其中dbCol是表名
     * @param columns BaseStructure 子表数据内容
     * @return boolean true:wadPk参数值为空; false:wadPk参数值均不为空或不存在wadPk
     */
    private boolean isWadPkNull(String fullPathName, BaseStructure columns){
        // Only the key names are taken from wadPk. Their values are read from the path
        // fullPathName.column, not from the alias that processWADPkParam tries first. Example:
        // wadPk with stId and an empty dbHead.stId field returns true, which makes the save an
        // INSERT.
        for(int iColumn = 0; iColumn < columns.keyList().length; iColumn++){ //遍历检查是否存在wadPK
            String strColumn = columns.keyList()[iColumn]; //表属性名称
            if("wadPk".equals(strColumn)){ //wadPK标识
                BaseStructure baseWadPk = (BaseStructure)columns.get(strColumn);
                for(int iPk = 0; iPk < baseWadPk.size(); iPk++){
                    String strPkColumn = baseWadPk.keyList()[iPk];
                    Object objValue = null;
                    try{
                        // A failed lookup is swallowed and counts as empty, so a missing key field
                        // also leads to an INSERT.
                        objValue = getBridge().getOGNLData(fullPathName + "." + strPkColumn);
                    }catch(Exception ex){}
                    if(isNullValue(objValue)){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 处理wadPk来的参数，如果存在wadPk参数，则自动填入action.input中
     * @param action Action wad请求
     * @param fullPathName String 完整的入参名称，例如：base.dbHead.dbCol，其中dbCol是表名
     * @param columns BaseStructure 子表数据内容
     */
    private void processWADPkParam(Action action, String fullPathName, BaseStructure columns) throws WADHelperException{
        // Each key named under wadPk becomes an input flagged as actionKey, with omitblank false,
        // comparison 1 and needFilter true; a key with no wadPk structure adds nothing.
        BaseStructure bsPk = null;
        bsPk = (BaseStructure)columns.get("wadPk");
        for(int iPk = 0; bsPk != null && iPk < bsPk.keyList().length; iPk++){
            String strPkColumnName = bsPk.keyList()[iPk]; //WADPk数据表属性名称
            String strPkValueAliaName = strPkColumnName;
            // A missing or non-list entry throws WADHelperException, and an empty list throws at
            // the else branch below; either one aborts the whole build.
            if(bsPk.get(strPkColumnName) == null || !(bsPk.get(strPkColumnName) instanceof ArrayList)){
                throw new WADHelperException("wadPk settings invalid, object is null or not ArrayList(strPkColumnName="+strPkColumnName+").");
            }
            ArrayList alPkValueAliaName = (ArrayList)bsPk.get(strPkColumnName); //WADPk表属性对应的有效值名称
            if(alPkValueAliaName.size() > 0){
                // A non-empty first element names where the key value lives, and an empty one
                // keeps the column name. Example: ["base.id"] looks up base.id first, while [""]
                // looks up stId. A null element becomes the text "null" and is used as that name.
                if(!"".equals((alPkValueAliaName.get(0) + ""))){ //存放真实的有效值名称
                    strPkValueAliaName = alPkValueAliaName.get(0) + "";
                }
            }else{
                throw new WADHelperException("wadPk settings invalid, the value of wadPk."+strPkColumnName+" is empty.");
            }
            
            InputData idata = new InputData();
            idata.name = StringProcess.ObjectName2ColumnName(checkObjectName(strPkColumnName));
            idata.inputName = fullPathName + "." + strPkColumnName;
            if("st".equals(strPkColumnName.substring(0, 2))){
                idata.valueType = 1;
            }else if("nm".equals(strPkColumnName.substring(0, 2))){
                idata.valueType = 2;
            }else if("ft".equals(strPkColumnName.substring(0, 2))){
                idata.valueType = 5;
            }else{
                idata.valueType = 1;
            }
            idata.omitblank = false;
            idata.comparison = 1;
            idata.needFilter = true;
            idata.actionKey = true;
            Object objValue = null;
            try{
                // Lookups go from the alias to fullPathName.column and then to the bare column,
                // each tried only when the previous one gave no ArrayList; exceptions from lookups
                // are ignored. A warning is logged whenever a fallback is attempted, whether or
                // not it then finds data.
                objValue = getBridge().getOGNLData(strPkValueAliaName); //首先尝试直接以值别名的方式获取数据
            }catch(Exception ex){}
            if(objValue == null || !(objValue instanceof ArrayList)){
                try{
                    objValue = getBridge().getOGNLData(fullPathName + "." + strPkColumnName); //尝试直接以fullPathName+"."+strPkColumnName的方式获取数据
                    LogHelper.warn("wadPk:can't find PkValueAliaName("+strPkValueAliaName+"),switch to fullPathName.PkColumnName(" + fullPathName + "." + strPkColumnName + ").", this.getClass());
                }catch(Exception ex){}
            }
            if(objValue == null || !(objValue instanceof ArrayList)){
                try{
                    objValue = getBridge().getOGNLData(strPkColumnName); //尝试直接以strPkColumnName的方式获取数据
                    LogHelper.warn("wadPk:can't find fullPathName.PkColumnName(" + fullPathName + "." + strPkValueAliaName+"),switch to PkColumnName(" + strPkColumnName + ").", this.getClass());
                }catch(Exception ex){}
            }
            idata.sourceType = 4;
            // If every lookup fails, the input is added with a null value;
            // constructActionRemoveData then cancels the delete, while the SELECT and UPDATE
            // builders do not check it.
            idata.value = (ArrayList)objValue;
            action.input.put(idata);
        }
    }
    
    /**
     * 处理wadAuto../wadAutoAlways..，如果存在wadAuto参数/wadAutoAlways参数，则自动填入action.input中
     * @param action Action wad请求
     * @param fullPathName String 完整的入参名称，例如：base.dbHead.dbCol，其中dbCol是表名
     * @param columns BaseStructure 子表数据内容
     */
    private void processWADAutoParam(Action action, String fullPathName, BaseStructure columns) throws WADHelperException{
        // Only the wadAuto and wadAutoAlways keys are handled, and each must hold a BaseStructure
        // that maps a column to its list of rule strings.
        for(int iColumn = 0; iColumn < columns.keyList().length; iColumn++){ //遍历检查是否存在wadAuto/wadAutoAlways
            String strColumn = columns.keyList()[iColumn]; //表属性名称
            if(!"wadAuto".equals(strColumn) && !"wadAutoAlways".equals(strColumn)){
                continue;
            }
            BaseStructure baseWadAuto = (BaseStructure)columns.get(strColumn);
            for(int iAuto = 0; iAuto < baseWadAuto.size(); iAuto++){
                String strAutoColumn = baseWadAuto.keyList()[iAuto]; //自动生成数据表属性名称（即添加/修改数据表中所定义的组件名称，而非表名）
                if(action.actionType == ActionType.UPDATE && "wadAuto".equals(strColumn) && action.input.containsKey(fullPathName + "." + strAutoColumn)){
                    continue;//当是修改数据，且宏定义为wadAuto（而非wadAutoAlways）时，需要判断请求中是否已经存在本字段，以请求中的字段为准
                }
                String strInputName = fullPathName + "." + strAutoColumn;
                InputData iData = new InputData();
                // Any existing input for this column, whether from the form or from wadPk, is
                // removed so the generated input, keyed by the same inputName, takes its place.
                if(action.input.containsKey(strInputName)){
                    action.input.remove(strInputName);
                }
                iData.name = StringProcess.ObjectName2ColumnName(checkObjectName(strAutoColumn));
                iData.inputName = strInputName;
                if(strAutoColumn.startsWith("st")){
                    iData.valueType = 1;
                }else if(strAutoColumn.startsWith("nm")){
                    iData.valueType = 2;
                }else if(strAutoColumn.startsWith("ft")){
                    iData.valueType = 5;
                }else{
                    iData.valueType = 1;
                }
                iData.sourceType = 7;
                ArrayList alAutoPart = (ArrayList)baseWadAuto.get(strAutoColumn);
                // A single rule string is parsed in single-part mode; several are parsed in
                // multi-part mode, each adding to the same CreativeData; a null or empty list
                // leaves create unset. Example: ["yyyyMMdd@sysdate", "0000@max"] gives createType
                // 3 with a sysdate part and lengthOfAuto 4.
                if(alAutoPart != null && alAutoPart.size()==1){ //只有一个作为自动生成规则的组成部分，可能会含有附加参数信息
                    parseAutoParamSyntax((alAutoPart.get(0) + ""), iData, false);
                }else if(alAutoPart != null && alAutoPart.size()>0){ //有多个作为自动生成规则的组成部分
                    for(int iPart = 0; alAutoPart != null && iPart < alAutoPart.size(); iPart++){
                        parseAutoParamSyntax((alAutoPart.get(iPart) + ""), iData, true);
                    }
                }
                action.input.put(iData);
            }
        }
    }
    
    /**
     * 对自动生成参数的宏定义进行解析
     * @param paramString String 规则宏定义字符串
     * @param inputData InputData 将宏定义应用到的目标InputData对象
     * @param isMultiPart boolean true:目前是对多个组成部分进行解释;false:目前是对单个组成部分进行解释
     */
    private void parseAutoParamSyntax(String paramString, InputData inputData, boolean isMultiPart) throws WADHelperException{
        // Rule strings have the form param@type and are split at the last '@', so "a@b@max" gives
        // type max and param "a@b". Type matching ignores case. An unrecognised type changes
        // nothing beyond attaching the CreativeData.
        if(paramString == null){
            throw new WADHelperException("paramString is null.");
        }
        CreativeData cdAuto = inputData.create; //自动生成对象
        if(cdAuto == null){
            cdAuto = new CreativeData();
            inputData.create = cdAuto;
        }
        
        int iSplitPos = paramString.lastIndexOf('@');
        String strType = "";
        String strParam = "";
        if(iSplitPos > -1){ //有定义参数类型
            strType = paramString.substring(iSplitPos + 1);
            strParam = paramString.substring(0, iSplitPos);
        }else{
            // A string without '@' throws, after create has already been attached to the input.
            throw new WADHelperException("paramString is invalid.("+paramString+")");
        }
        
        // max: the length of the param becomes the generated length, e.g. "000000@max" gives 6,
        // and an empty param gives -1. A non-empty param throws when length is already positive.
        if(strType.equalsIgnoreCase("max")){
            cdAuto.createType = 3;
            int nLength = -1;
            //自动生成数据的长度取@前参数的长度
            if(strParam.length() > 0){
                if(cdAuto.length > 0){ //参数非法：出现多次@max/@sequence、或@max/@sequence与其它位数定义混用的情况
                    throw new WADHelperException("autocreate param exists more '@max/@sequence' part.("+paramString+")");
                }
                nLength = strParam.length();
            }
            if(isMultiPart){
                cdAuto.lengthOfAuto = nLength;
            }else{
                cdAuto.length = nLength;
            }
        }else if(strType.equalsIgnoreCase("sequence")){
            // sequence: the part before the first '.' is the sequence name, and the count of
            // characters after it is the length. "seq_order.000000@sequence" gives seq_order and
            // 6, "seq_order.@sequence" gives -1, and "seq_order@sequence" keeps -1 with the whole
            // param as the name. An empty name throws.
            cdAuto.createType = 4;
            String strSequenceName = strParam;  //序列名称
            int nLength = -1; //例如：po_order_head.nm_order_id@sequence.12
            if(strParam.indexOf('.') > -1){
                strSequenceName = strParam.substring(0, strParam.indexOf('.'));
                String strMaxFlag = strParam.substring(strParam.indexOf('.') + 1);
                //长度取.后部分的字符长度
                nLength =strMaxFlag.length();
                if(nLength == 0){
                    nLength = -1;
                }
            }
            if(nLength>0 && cdAuto.length > 0){ //参数非法：出现多次/与其它位数定义混用的情况
                throw new WADHelperException("autocreate param exists more '@max/@sequence' part.("+paramString+")");
            }
            if(isMultiPart){
                cdAuto.lengthOfAuto = nLength;
            }else{
                cdAuto.length = nLength;
            }
            if(strSequenceName == null || strSequenceName.equals("")){
                throw new WADHelperException("autocreate sequence name does not exist.("+paramString+")");
            }
            cdAuto.sequenceName = strSequenceName;
        }else if(strType.equalsIgnoreCase("callmethod")){
            // callmethod: split at the last '.', e.g. "pkg.IdMaker.next@callmethod" gives
            // classPath pkg.IdMaker and methodName next; a param without '.' throws.
            cdAuto.createType = 2;
            if(strParam.lastIndexOf('.') > -1){
                cdAuto.classPath = strParam.substring(0, strParam.lastIndexOf('.'));
                cdAuto.methodName = strParam.substring(strParam.lastIndexOf('.') + 1);
            }else{
                throw new WADHelperException("callmethod param invalid.("+paramString+")");
            }
        }else if(strType.equalsIgnoreCase("sysdate")){
            // sysdate: a single part stores the param as the date format with createType 1; in
            // multi-part mode a grouped CustomizePKPart with sourceType 6 and that format is
            // appended.
            if(!isMultiPart){
                cdAuto.createType = 1;
                cdAuto.datatimeFormat = strParam;
            }else{
                cdAuto.createType = 3;
                CustomizePKPart cppAutoPart = new CustomizePKPart();
                cppAutoPart.sourceType = 6;
                cppAutoPart.format = strParam;
                cppAutoPart.groupBy = true;
                cdAuto.customizePKStructure.add(cppAutoPart);
            }
        }else if(strType.equalsIgnoreCase("constant")){
            // constant is accepted only among several parts; its text becomes a grouped part with
            // sourceType 7.
            if(!isMultiPart){
                throw new WADHelperException("Only multi-part autoPK exists constant param.("+paramString+")");
            }
            cdAuto.createType = 3;
            CustomizePKPart cppAutoPart = new CustomizePKPart();
            cppAutoPart.sourceType = 7;
            cppAutoPart.format = strParam;
            cppAutoPart.groupBy = true;
            cdAuto.customizePKStructure.add(cppAutoPart);
        }else if(strType.equalsIgnoreCase("copy")){
            // copy: a single part turns the input into a copy with sourceType 6 and drops create.
            // In multi-part mode a part is added with sourceType 2 when the named data exists in
            // the bridge as a list, and with 4 otherwise.
            boolean bNeedChangeBridge = false; //是否需要重置bridge属性
            if(!isMultiPart){
                inputData.sourceType = 6;
                inputData.create = null;
                bNeedChangeBridge = true; //单个参数的场景必须重置bridge属性
            }else{
                cdAuto.createType = 3;
                CustomizePKPart cppAutoPart = new CustomizePKPart();
                Object objValue = null;
                try{
                    objValue = getBridge().getOGNLData(strParam);
                }catch(Exception ex){}
                if(objValue != null && objValue instanceof ArrayList){
                    cppAutoPart.sourceType = 2;
                }else{
                    cppAutoPart.sourceType = 4;
                    bNeedChangeBridge = true; //多部分参数且无法直接取得被复制的数据时才重置bridge属性
                }
                cppAutoPart.inputName = strParam;
                cppAutoPart.groupBy = true;
                cdAuto.customizePKStructure.add(cppAutoPart);
            }
            // When bridging is needed and the param has a dot, the source input is flagged bridge
            // in the action named by the path before the last dot, and this input's inputName is
            // redirected to the source. Example: "dbHead.stCode@copy" flags input dbHead.stCode of
            // action dbHead. That action must already be in asActions, or the failure is rethrown
            // as WADHelperException; a param without '.' skips this step.
            if(bNeedChangeBridge){ //需要重置bridge属性
                String strActionName = ""; //Action的名字（即X1层级）
                if(strParam.lastIndexOf('.') > -1){
                    strActionName = strParam.substring(0, strParam.lastIndexOf('.'));
                    try{
                        asActions.getAction(strActionName).input.getInputData(strParam).bridge = true;
                        inputData.inputName = strParam;
                    }catch(Exception ex){
                        throw new WADHelperException("set auto-copy action.input.inputData.bridge failed.(" + paramString + ")", ex);
                    }
                }
            }
        }else if(strType.equalsIgnoreCase("substr")){ //预留
            // substr is recognised as a type but always throws.
            throw new WADHelperException("Unsupport auto param.("+paramString+")");
        }
    }
    
    /**
     * 判断是否是WAD内部参数（以wad开头）
     * @param name 参数名称
     * @return true:是受保护的参数；false:不是受保护的参数
     */
    private boolean isWadParam(String name){
        // A case-sensitive prefix test that requires more than three characters: wadPk, wadAuto
        // and wadAutoAlways qualify, while "wad" alone or "WadPk" do not.
        if(name != null && name.length() > 3 && name.substring(0, 3).equals("wad")){
            return true;
        }
        return false;
    }
    
    /**
     * 检查表名/属性名只含字母、数字和下划线
     * @param name 名称
     * @return String 原名称
     */
    private String checkObjectName(String name) throws WADHelperException{
        // Without extra flags, \w+ allows only ASCII letters, digits and underscore. A null or
        // empty name or any other character throws, which ends the current build.
        if(name == null || !name.matches("\\w+")){
            throw new WADHelperException("invalid object name.(" + name + ")");
        }
        return name;
    }
    
    /**
     * 获取当前层级参数名称（最后一个'.'之后的部分）
     * @param fullName String 完整的参数名称
     * @return String 当前层级参数名称
     */
    private String getCurrentLevelName(String fullName){
        // Example: "base.dbHead.dbCol" gives "dbCol"; a name without '.', or null, comes back
        // unchanged.
        if(fullName != null && fullName.lastIndexOf('.') > -1){
            return fullName.substring(fullName.lastIndexOf('.') + 1);
        }
        return fullName;
    }
    
    /**
     * 判断数据值是否为空
     * @param value Object 数据值
     * @return true:值为空；false:值不为空
     */
    private boolean isNullValue(Object value){
        // Anything that is not an ArrayList, including null, counts as empty. A list is non-empty
        // as soon as one element is neither null nor "". Example: [null, "", "x"] is non-empty,
        // while [null, ""] and an empty list are empty.
        if(value != null && !"".equals(value) && value instanceof ArrayList){
            ArrayList alValue = (ArrayList)value;
            for(int iValue = 0; iValue < alValue.size(); iValue++){
                if(alValue.get(iValue) != null && !"".equals(alValue.get(iValue))){
                    return false;
                }
            }
        }
        return true;
    }
}
