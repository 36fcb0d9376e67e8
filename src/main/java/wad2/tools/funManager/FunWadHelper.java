/*
 * Edits the WAD function XML configurations that belong to a function item or a business entity.
 * Most public methods look up an OlqaFunction record, either through the inherited getFuncConfig
 * or through BusinessEntityHelper, and read the file paths and function names stored on it. They
 * load each relevant Function (query, view, add, edit and sometimes remove), change the inputs or
 * outputs of its named action in memory through a private helper, and write it back through a new
 * WadFunctionDAO for the same file. Inputs and outputs are matched to a property by comparing
 * their name field to the property name, ignoring case. The class holds no state beyond its
 * singleton instance, so every call builds its own Function, helper and DAO objects.
 */
package wad2.tools.funManager;

import java.util.ArrayList;

import wad2.model.Action;
import wad2.model.ActionStructure;
import wad2.model.ActionType;
import wad2.model.ComparisonType;
import wad2.model.CreativeData;
import wad2.model.Function;
import wad2.model.InputData;
import wad2.model.OutputData;
import wad2.model.ValueType;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.tools.entity.AutoCustom;
import wad2.tools.entity.AutoGuid;
import wad2.tools.entity.AutoSequence;
import wad2.tools.entity.AutoSystemDate;
import wad2.tools.entity.EntityHelper;
import wad2.tools.entity.PropertyModel;
import wad2.tools.olqaDAO.WadFunctionDAO;
import wad2.tools.wad.WADHelper;
import wad2.util.StringProcess;
import wad2.vdm.OlqaFunction;

/**
 * Stateless helper: the only field is the singleton, so concurrent callers share nothing but the
 * XML files they load and save.
 */
public class FunWadHelper extends FunHelperBase{

	/**
	 * Created eagerly when the class loads. Because the constructor below is private, getInstance
	 * is the only way to obtain an instance.
	 */
	private static FunWadHelper instance = new FunWadHelper();
	
	private FunWadHelper(){}
	
	public static FunWadHelper getInstance() {
		return instance;
	}
	
	/*
	 * 在wad中添加实体的新属性
	 * 要更新功能项的已完成功能实体的查询输出、查询只读详细信息输出、新增实体输入、编辑实体输入
	 */
	public void addAttribute (String funId, String attribute) {

		// getFuncConfig is inherited from the base class. A null result means no function item
		// exists for funId, and the method then returns without touching any XML.
		OlqaFunction func = getFuncConfig (funId);

		if (func != null) {
			
			EntityHelper eh = new EntityHelper ();
			
			// The property model is fetched once and shared by all four actions, so the query,
			// view, add and edit actions get inputs built from the same definition.
			PropertyModel pm = eh.getProperty (func.getEntity(), null, attribute, null);
			
			// Each Function is loaded from the XML path stored on the record, and its action is
			// looked up under the same name as the function itself. The remove action is not
			// changed by this method.
			Function queryFunction = new Function (
					func.wadQueryXML, func.wadQueryFunc);
			addAttInAction (
					queryFunction.getAction(func.wadQueryFunc), 
					pm);

			Function viewFunction = new Function (
					func.wadViewXML, func.wadViewFunc);
			addAttInAction (
					viewFunction.getAction(func.wadViewFunc), 
					pm);
			
			Function addFunction = new Function (
					func.wadAddXML, func.wadAddFunc);
			addAttInAction (
					addFunction.getAction (func.wadAddFunc),
					pm);

			Function editFunction = new Function (
					func.wadEditXML, func.wadEditFunc);
			addAttInAction (
					editFunction.getAction (func.wadEditFunc),
					pm);

			// The saves run only after all four in-memory edits succeed. If any earlier step
			// throws, none of the four files is rewritten.
			new WadFunctionDAO (func.wadQueryXML).saveOrUpdate(queryFunction);
			new WadFunctionDAO (func.wadViewXML).saveOrUpdate(viewFunction);
			new WadFunctionDAO (func.wadAddXML).saveOrUpdate(addFunction);
			new WadFunctionDAO (func.wadEditXML).saveOrUpdate(editFunction);
		}	
	}
	
	/**
	 * Builds one InputData from the property and adds it to the action's input map. For SELECT
	 * actions it also adds a matching OutputData, so query-type actions both accept and return the
	 * new attribute, while other actions only accept it.
	 */
	private void addAttInAction (Action action, PropertyModel pm) {
		
		WADHelper wadHelper = new WADHelper ();
		
		// 加入已完成功能的输入
		InputData inputData = wadHelper.transProperty2InputData (action, pm);// wad生成实体类时，查询实体类输入
		
		// 如果字段为session类型，则取session中的值
		if(pm.defaultValue!=null&&pm.defaultValue.indexOf("session")==0){
			// A session default is expected as "session|<name>"; the part after the first '|'
			// becomes the input name. A default of just "session" with no '|' gives a one-element
			// array, and the input then keeps the name it already has.
			String arr[] = pm.defaultValue.split("\\|");
			if (arr.length > 1)
				inputData.inputName = arr[1];
			// Session-based defaults get the same sourceType that the "session" branch of
			// updateWadInputDefaultValue assigns.
			inputData.sourceType = 3;
		}
		
		// Every input added here may be left blank. For primary keys, updatePrimaryKey later
		// resets this to false on the edit and remove actions.
		inputData.omitblank = true;
		
		// If the action already holds an input for this property, what happens to the duplicate
		// depends on how the input map's put handles an existing entry.
		action.input.put(inputData);
		
		//查询型功能输出（详细信息）
		if (action.actionType==ActionType.SELECT) {
			// Only SELECT actions get an output. INSERT, UPDATE and DELETE actions receive the
			// input alone.
			OutputData outputData = wadHelper.transProperty2OutputData (action, pm);
			action.output.put(outputData);
		}	
	}
	
	/*
	 * 以下方法需要到wad的xml文件中添加和删除信息，而不是只改变funmanager中的配置xml文件
	 */
	
	/**
	 * 实体新增属性
	 * @param entityName
	 * @param propertyName
	 */
	public void addWadProperty(String entityName, String propertyName) {
		// Entity-level counterpart of addAttribute. The record comes from BusinessEntityHelper by
		// entity name instead of from a function item id, and an unknown entity ends the call with
		// no change.
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		if (businessEntity == null) {
			return;
		}
		EntityHelper eh = new EntityHelper();
		// The property is looked up by the entity name passed in, not by the entity stored on a
		// function item as in addAttribute.
		PropertyModel pm = eh.getProperty(entityName, null, propertyName, null);
		
		//更新实体增删改查功能
		Function queryFunction = new Function (businessEntity.wadQueryXML, businessEntity.wadQueryFunc);
		addAttInAction(queryFunction.getAction(businessEntity.wadQueryFunc), pm);
		
		Function viewFunction = new Function (businessEntity.wadViewXML, businessEntity.wadViewFunc);
		addAttInAction(viewFunction.getAction(businessEntity.wadViewFunc), pm);
		
		Function addFunction = new Function (businessEntity.wadAddXML, businessEntity.wadAddFunc);
		addAttInAction(addFunction.getAction(businessEntity.wadAddFunc), pm);
		
		Function editFunction = new Function (businessEntity.wadEditXML, businessEntity.wadEditFunc);
		addAttInAction(editFunction.getAction(businessEntity.wadEditFunc), pm);
		
		new WadFunctionDAO (businessEntity.wadQueryXML).saveOrUpdate(queryFunction);
		new WadFunctionDAO (businessEntity.wadViewXML).saveOrUpdate(viewFunction);
		new WadFunctionDAO (businessEntity.wadAddXML).saveOrUpdate(addFunction);
		new WadFunctionDAO (businessEntity.wadEditXML).saveOrUpdate(editFunction);
		
	}
	/**
	 * 实体删除属性
	 * @param entityName
	 * @param propertyName
	 */
	public void removeWadProperty(String entityName, String propertyName) {
		
		// Unlike addWadProperty, removal covers five actions, including remove, so the property
		// also disappears from the delete action.
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		if (businessEntity == null) {
			return;
		}
		
		// Each action is cleaned in memory first. The five saves follow only after all five
		// deletions have run.
		Function queryFunction = new Function (businessEntity.wadQueryXML, businessEntity.wadQueryFunc);
		delAttInAction(queryFunction.getAction(businessEntity.wadQueryFunc), propertyName);
		
		Function viewFunction = new Function (businessEntity.wadViewXML, businessEntity.wadViewFunc);
		delAttInAction(viewFunction.getAction(businessEntity.wadViewFunc), propertyName);
		
		Function addFunction = new Function (businessEntity.wadAddXML, businessEntity.wadAddFunc);
		delAttInAction(addFunction.getAction(businessEntity.wadAddFunc), propertyName);
		
		Function editFunction = new Function (businessEntity.wadEditXML, businessEntity.wadEditFunc);
		delAttInAction(editFunction.getAction(businessEntity.wadEditFunc), propertyName);
		
		Function removeFunction = new Function (businessEntity.wadRemoveXML, businessEntity.wadRemoveFunc);
		delAttInAction(removeFunction.getAction(businessEntity.wadRemoveFunc), propertyName);
		
		new WadFunctionDAO (businessEntity.wadQueryXML).saveOrUpdate(queryFunction);
		new WadFunctionDAO (businessEntity.wadViewXML).saveOrUpdate(viewFunction);
		new WadFunctionDAO (businessEntity.wadAddXML).saveOrUpdate(addFunction);
		new WadFunctionDAO (businessEntity.wadEditXML).saveOrUpdate(editFunction);
		new WadFunctionDAO (businessEntity.wadRemoveXML).saveOrUpdate(removeFunction);
		
		
		
	}
	/**
	 * Removes every input and output whose name equals the property name, ignoring case. For
	 * example, property "Code" removes entries named "code" and "CODE". propertyName must be
	 * non-null, because equalsIgnoreCase is called on it.
	 */
	private void delAttInAction(Action action, String propertyName) {
		// 删除该属性对应的输入
		InputData tmp;
		// The key array is captured before the loop, so removing entries inside the loop cannot
		// skip or repeat keys.
		String[] keys = action.input.keyList();
		for(int i = 0; i < keys.length; i++){
			tmp = (InputData)action.input.get(keys[i]);
			if(propertyName.equalsIgnoreCase(tmp.name)){
				// The entry is removed under its inputName rather than under the key it was
				// fetched with.
				action.input.remove(tmp.inputName);
			}
		}
		// 删除该属性对应的输出
		OutputData otmp;
		// A fresh key snapshot is taken for outputs. Removal here uses outputName, mirroring the
		// input loop above.
		String[] okeys = action.output.keyList();
		for(int j = 0; j < okeys.length; j++){
			otmp = (OutputData)action.output.get(okeys[j]);
			if(propertyName.equalsIgnoreCase(otmp.name)){
				action.output.remove(otmp.outputName);
			}
		}
		
	}
	
	/**
	 * 更新自动生成字段
	 */
	public void updateAutoSequence(String entityName, String propertyName){
		// Rewrites only the add action. Each input matching the property gets its generation
		// settings from the property's auto-create type. The file is saved even when no input
		// matched.
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		if (businessEntity == null) {
			return;
		}
		// 修改add action
		Function addFunction = new Function(businessEntity.wadAddXML, businessEntity.wadAddFunc);
		Action action = addFunction.getAction(businessEntity.wadAddFunc);
		InputData tmp;
		String[] keys = action.input.keyList();
		for(int i = 0; i < keys.length; i++){
			tmp = (InputData)action.input.get(keys[i]);
			if(propertyName.equalsIgnoreCase(tmp.name)){
				EntityHelper eh = new EntityHelper();
				// The property is fetched inside the loop, so it is reloaded once for every
				// matching input.
				PropertyModel property = eh.getProperty(entityName, null, propertyName, null);
				// A property without autoCreate counts as AutoDeny and matches no case below.
				int type = property.getAutoCreateType();
				// Only types 1, 3 and 4 change the input. Any other value, such as 2, leaves its
				// sourceType and create object exactly as they were.
				switch(type){
				case 1: // AutoSequence
					// Each handled branch sets sourceType 7 and replaces any existing CreativeData
					// with a fresh one, discarding earlier generation settings.
					tmp.sourceType = 7;
					tmp.create = new CreativeData();
					tmp.create.createType = 4;
					// This cast relies on getAutoCreateType returning 1 only when autoCreate is an
					// AutoSequence. A mismatch would throw ClassCastException before the file is
					// saved.
					AutoSequence as = (AutoSequence)property.autoCreate;
					tmp.create.length = as.sequenceLength;
					tmp.create.sequenceName = as.sequenceName;
					break;
				case 3: // AutoCustom
					tmp.sourceType = 7;
					// The AutoCustom branch sets no createType, so the new CreativeData keeps
					// whatever default that class gives it.
					tmp.create = new CreativeData();
					AutoCustom ac = (AutoCustom)property.autoCreate;
					tmp.create.length = ac.length;					
					break;
				case 4: // AutoGuid
					tmp.sourceType = 7;
					tmp.create = new CreativeData();
					tmp.create.createType = 5;
					AutoGuid ag = (AutoGuid)property.autoCreate;					
					break;
				}
			}
		}			
		
		new WadFunctionDAO (businessEntity.wadAddXML).saveOrUpdate(addFunction);
	}
	
	/**
	 * 更新主键字段
	 */
	public void updatePrimaryKey(String entityName, String propertyName){
		// Syncs the key-related flags for one property across the edit, remove, add, query and
		// view actions. Each Function is saved right after it is edited, so a failure midway
		// leaves the earlier files already written. The property is loaded before the entity
		// check, even when the entity turns out to be unknown.
		EntityHelper eh = new EntityHelper();
		PropertyModel property = eh.getProperty(entityName, null, propertyName, null);
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		if (businessEntity == null) {
			return;
		}
		//修改edit action
		Function editFunction = new Function(businessEntity.wadEditXML, businessEntity.wadEditFunc);
		Action editAction = editFunction.getAction(businessEntity.wadEditFunc);
		InputData tmp;
		String[] editKeys = editAction.input.keyList();
		for(int i = 0; i < editKeys.length; i++){
			tmp = (InputData)editAction.input.get(editKeys[i]);
			if(propertyName.equalsIgnoreCase(tmp.name)){
				// A primary key in the edit action becomes an action key that must not be blank
				// and is bridged. A non-key only loses the key and bridge flags, and its omitblank
				// value stays unchanged.
				if(property.isPrimaryKey){
					tmp.actionKey=true;
					tmp.omitblank=false;
					tmp.bridge = true;
					
				}				
				else{
					tmp.actionKey=false;
					
					tmp.bridge = false;
				}					
			}
		}
		new WadFunctionDAO(businessEntity.wadEditXML).saveOrUpdate(editFunction);
		
		
		// Records whether the remove action already has an input for this property. If it does
		// not, one is created below before the flags are applied.
		boolean flag = false;
		//修改remove action,如果原remove中不存在当前字段
		Function removeFunction = new Function(businessEntity.wadRemoveXML, businessEntity.wadRemoveFunc);
		Action removeAction = removeFunction.getAction(businessEntity.wadRemoveFunc);
		String[] remvoeKeys = removeAction.input.keyList();
		for(int i = 0; i < remvoeKeys.length; i++){
			tmp = (InputData)removeAction.input.get(remvoeKeys[i]);
			if(propertyName.equalsIgnoreCase(tmp.name)){
				flag = true;
				break;
			}
		}
		// addAttInAction inserts the input with omitblank true even for non-key properties. The
		// pass below then sets the key flags on it like any existing input.
		if(!flag) {
			//修改了主键但是没有加加进去的时候就给它加上
			this.addAttInAction(removeAction, property);//用property要便利性的多
		}
		// The key list is read again so that the second pass also sees an input just added by
		// addAttInAction.
		remvoeKeys = removeAction.input.keyList();
		for(int i = 0; i < remvoeKeys.length; i++){
			tmp = (InputData)removeAction.input.get(remvoeKeys[i]);
			if(propertyName.equalsIgnoreCase(tmp.name)){
				if(property.isPrimaryKey){
					tmp.actionKey=true;
					tmp.omitblank=false;
					tmp.bridge = true;
				}					
				else{
					tmp.actionKey=false;
					
					tmp.bridge = false;
				}					
			}
		}
		new WadFunctionDAO(businessEntity.wadRemoveXML).saveOrUpdate(removeFunction);
		
		// 修改add action
		Function addFunction = new Function(businessEntity.wadAddXML, businessEntity.wadAddFunc);
		Action addAction = addFunction.getAction(businessEntity.wadAddFunc);
		String[] addKeys = addAction.input.keyList();
		for(int i = 0; i < addKeys.length; i++){
			tmp = (InputData)addAction.input.get(addKeys[i]);
			if(propertyName.equalsIgnoreCase(tmp.name)){
				if(property.isPrimaryKey){
					// On add, only bridge follows the key status. actionKey and omitblank are left
					// untouched for insert inputs.
					tmp.bridge = true;
				}				
				else{
					
					tmp.bridge = false;
				}					
			}
		}
		//更新add
		new WadFunctionDAO(businessEntity.wadAddXML).saveOrUpdate(addFunction);
		
		// 修改query action
		Function queryFunction = new Function(businessEntity.wadQueryXML, businessEntity.wadQueryFunc);
		Action queryAction = queryFunction.getAction(businessEntity.wadQueryFunc);
		String[] queryKeys = queryAction.input.keyList();
		for(int i = 0; i < queryKeys.length; i++){
			tmp = (InputData)queryAction.input.get(queryKeys[i]);
			if(propertyName.equalsIgnoreCase(tmp.name)){
				if(property.isPrimaryKey){
					// As with add, the query and view actions only switch the bridge flag. Their
					// key and blank settings are not changed here.
					tmp.bridge = true;
				}				
				else{
					
					tmp.bridge = false;
				}					
			}
		}
		//更新query
		new WadFunctionDAO(businessEntity.wadQueryXML).saveOrUpdate(queryFunction);
		
		// 修改view action
		Function viewFunction = new Function(businessEntity.wadViewXML, businessEntity.wadViewFunc);
		Action viewAction = viewFunction.getAction(businessEntity.wadViewFunc);
		String[] viewKeys = viewAction.input.keyList();
		for(int i = 0; i < viewKeys.length; i++){
			tmp = (InputData)viewAction.input.get(viewKeys[i]);
			if(propertyName.equalsIgnoreCase(tmp.name)){
				if(property.isPrimaryKey){
					tmp.bridge = true;
				}				
				else{
					
					tmp.bridge = false;
				}				
			}
		}
		//更新view
		new WadFunctionDAO(businessEntity.wadViewXML).saveOrUpdate(viewFunction);
	}
	
	/**
	 * 更新实体字段
	 * @param entityName
	 * @param propName
	 * @param pm
	 */
	public void updateWadProperty(String entityName, String propName, PropertyModel pm) {
		// Pushes the edited property model onto all five actions through updateWadAttr. Every
		// action is changed in memory before any of the five files is saved.
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		if (businessEntity == null) {
			return;
		}
		
		Function queryFunction = new Function(businessEntity.wadQueryXML, businessEntity.wadQueryFunc);
		updateWadAttr(queryFunction.getAction(businessEntity.wadQueryFunc), propName, pm);
		
		Function viewFunction = new Function(businessEntity.wadViewXML, businessEntity.wadViewFunc);
		updateWadAttr(viewFunction.getAction(businessEntity.wadViewFunc), propName, pm);
		
		Function addFunction = new Function(businessEntity.wadAddXML, businessEntity.wadAddFunc);
		updateWadAttr(addFunction.getAction(businessEntity.wadAddFunc), propName, pm);
		
		Function editFunction = new Function(businessEntity.wadEditXML, businessEntity.wadEditFunc);
		updateWadAttr(editFunction.getAction(businessEntity.wadEditFunc), propName, pm);
		
		Function removeFunction = new Function(businessEntity.wadRemoveXML, businessEntity.wadRemoveFunc);
		updateWadAttr(removeFunction.getAction(businessEntity.wadRemoveFunc), propName, pm);
		
		new WadFunctionDAO (businessEntity.wadQueryXML).saveOrUpdate(queryFunction);
		new WadFunctionDAO (businessEntity.wadViewXML).saveOrUpdate(viewFunction);
		new WadFunctionDAO (businessEntity.wadAddXML).saveOrUpdate(addFunction);
		new WadFunctionDAO (businessEntity.wadEditXML).saveOrUpdate(editFunction);
		new WadFunctionDAO (businessEntity.wadRemoveXML).saveOrUpdate(removeFunction);
		
	}
	
	/**
	 * 设置新增的默认值
	 * @param entityName
	 * @param propName
	 * @param defaultValueType
	 * @param defaultValue
	 */
	public void updateAddDefaultValue(String entityName, String propName, String defaultValueType, String defaultValue) {
		// Applies the default-value rule to the add action only. updateEditDefaultValue below does
		// the same for the edit action.
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		if (businessEntity == null) {
			return;
		}
		
		Function addFunction = new Function(businessEntity.wadAddXML, businessEntity.wadAddFunc);
		updateWadInputDefaultValue(addFunction.getAction(businessEntity.wadAddFunc),
				propName, defaultValueType, defaultValue);
		
		
		new WadFunctionDAO (businessEntity.wadAddXML).saveOrUpdate(addFunction);
		
	}
	
	/**
	 * 设置编辑的默认值
	 * @param entityName
	 * @param propName
	 * @param defaultValueType
	 * @param defaultValue
	 */
	public void updateEditDefaultValue(String entityName, String propName, String defaultValueType, String defaultValue) {
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		if (businessEntity == null) {
			return;
		}
		
		Function editFunction = new Function(businessEntity.wadEditXML, businessEntity.wadEditFunc);
		updateWadInputDefaultValue(editFunction.getAction(businessEntity.wadEditFunc),
				propName, defaultValueType, defaultValue);
		
		new WadFunctionDAO (businessEntity.wadEditXML).saveOrUpdate(editFunction);
	}
	
	/**
	 * Changes matching inputs only when the action type is INSERT or UPDATE, so query, view and
	 * remove actions pass through untouched. A defaultValueType outside the five handled strings,
	 * or null, leaves the input as it was.
	 */
	private void updateWadInputDefaultValue(
			Action action, 
			String attribute,
			String defaultValueType, 
			String defaultValue) {
		
		InputData tmp;
		
		String[] keys = action.input.keyList();
		
		for (int i = 0; i < keys.length; i++) {
			
			tmp = (InputData) action.input.get(keys[i]);
			
			if (   attribute.equalsIgnoreCase(tmp.name) 
				&& (  action.actionType == ActionType.INSERT
				   || action.actionType == ActionType.UPDATE )) {
				//创建默认值设置
				if("date".equals(defaultValueType)){
					// A date default replaces any CreativeData with createType 1 and sourceType 7.
					// updateWadAttr uses the same pair when a property's auto-create is a system
					// date.
					tmp.create = new CreativeData();
					tmp.create.createType = 1;
					AutoSystemDate as = new AutoSystemDate();
					tmp.sourceType = 7;
				}
				//如果是session中的值，设置从会话中取值
				else if("session".equals(defaultValueType)){
					tmp.sourceType = 3;
					// The value list is replaced rather than appended to, so only the one session
					// expression remains. defaultValue must be non-null in this branch.
					tmp.value = new ArrayList<String>();;
					//不以#开头时补上前缀：以session开头的直接补上#，否则补上#session.
					if(defaultValue.indexOf("#")!=0){
						if(defaultValue.indexOf("session")==0)
							defaultValue = "#" + defaultValue;
						else
							defaultValue = "#session." + defaultValue;
					}
					tmp.value.add(defaultValue);
				}
				//其他值参照session中的设置进行
				else if("other".equals(defaultValueType)){
					tmp.sourceType = 4;
					tmp.value = new ArrayList<String>();
					tmp.value.add(defaultValue);
				}
				else if ("post".equals(defaultValueType)){
					// The post branch changes only sourceType and leaves any earlier value list or
					// create object in place.
					tmp.sourceType = 1;
				}
				//根据文件中的内容，设置文件的名字
				else if("GET_UPLOAD_FILENAME".equals(defaultValueType)){
					tmp.sourceType = 7;
					tmp.create = new CreativeData();
					tmp.create.createType = 7;
					// The default value is stored as the upload file object name, not as a literal
					// input value.
					tmp.create.uploadFileObjectName = defaultValue;
				}
			}
			
		}
		
	}
	
	/**
	 * Copies the display name and value type from the property model onto every matching input and
	 * output of one action. Inputs may also get system-date generation settings, and outputs get a
	 * display format derived from the new value type.
	 */
	private void updateWadAttr(
			Action action, 
			String attribute, 
			PropertyModel pm) {
		
		InputData  tmp;
		String[] keys = action.input.keyList();
		
		for (int i = 0; i < keys.length; i++) {
			
			tmp = (InputData) action.input.get(keys[i]);
			if (attribute.equalsIgnoreCase(tmp.name)) {
				tmp.description = pm.displayName;
				tmp.valueType = ValueType.parseTypeName (pm.valueType);
				//						添加对Object类型的处理
				if("Object".equals(pm.valueType)){
					tmp.valueType = 4;
				}
				if("Integer".equals(pm.valueType)){
					tmp.valueType = 2;
				}
					
				
				// 自动生成系统日期
				if ((  action.actionType == ActionType.INSERT
						   || action.actionType == ActionType.UPDATE )
						   && pm.autoCreate != null && pm.autoCreate.getCreateType() == 2) {
					// Runs only for INSERT or UPDATE actions whose property auto-creates with
					// create type 2. An existing CreativeData is reused rather than replaced, and
					// the cast assumes that type 2 always comes with an AutoSystemDate.
					tmp.sourceType = 7;
							if(null==tmp.create)
							tmp.create = new CreativeData();
					tmp.create.createType = 1;
					AutoSystemDate as = (AutoSystemDate)pm.autoCreate;	
					
					tmp.create.datatimeFormat = as.format;
							}
				 
				
				
				
				// SELECT actions never keep generation settings, so any create object is dropped.
				// This cannot undo the date block above, which only runs for insert and update.
				if (action.actionType == ActionType.SELECT) {
					tmp.create = null;
				}
			}
		}
		
		OutputData otmp;
		String[] okeys = action.output.keyList();
		
		for(int i = 0; i < okeys.length; i++){
			otmp = (OutputData)action.output.get(okeys[i]);
			
			if (attribute.equalsIgnoreCase(otmp.name)) {
				otmp.description = pm.displayName;
				otmp.valueType = ValueType.parseTypeName (pm.valueType);
				//				添加对Object类型的处理
				if("Object".equals(pm.valueType)){
					otmp.valueType = 4;
				}
				if("Integer".equals(pm.valueType)){
					otmp.valueType = 2;
				}
				// The format is chosen after the overrides, so an "Integer" property is checked
				// against NUMBER using the overridden type.
				if (otmp.valueType == ValueType.NUMBER) {
					otmp.outputFormat = ValueType.NUMBER_DEFAULT_FORMAT;
				} else if (otmp.valueType == ValueType.FLOAT) {
					// A positive scale gives a pattern of "#." followed by
					// StringProcess.fillString("#", lengthOfScale). A scale of zero or less falls
					// back to the float default format.
					if (pm.lengthOfScale > 0)
						otmp.outputFormat = "#." + StringProcess.fillString("#", pm.lengthOfScale);
					else
						otmp.outputFormat = ValueType.FLOAT_DEFAULT_FORMAT;
				} else { //	其他类型的默认显示
					// For any other type the format is set to an empty string, which clears a
					// format left over from an earlier numeric type.
					otmp.outputFormat = "";
				}
			}
		}
	}
	
	
	/**
	 * 更新功能项中实体在生成的wad文件里面的所有comparison Type
	 * @param entityName 实体名称
	 * @param comparisonType 比较方式
	 */
	
	public void setComparisonType(String entityName, String comparisonType) {
		// Sets one comparison type on every input of all five actions. No property filter applies,
		// so each input in each action gets the same comparison.
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		if (businessEntity == null) {
			return;
		}
		
		Function queryFunction = new Function(businessEntity.wadQueryXML, businessEntity.wadQueryFunc);
		setComparisonType(queryFunction.getAction(businessEntity.wadQueryFunc), comparisonType);
		
		Function viewFunction = new Function(businessEntity.wadViewXML, businessEntity.wadViewFunc);
		setComparisonType(viewFunction.getAction(businessEntity.wadViewFunc), comparisonType);
		
		Function addFunction = new Function(businessEntity.wadAddXML, businessEntity.wadAddFunc);
		setComparisonType(addFunction.getAction(businessEntity.wadAddFunc), comparisonType);
		
		Function editFunction = new Function(businessEntity.wadEditXML, businessEntity.wadEditFunc);
		setComparisonType(editFunction.getAction(businessEntity.wadEditFunc), comparisonType);
		
		Function removeFunction = new Function(businessEntity.wadRemoveXML, businessEntity.wadRemoveFunc);
		setComparisonType(removeFunction.getAction(businessEntity.wadRemoveFunc), comparisonType);
		
		new WadFunctionDAO (businessEntity.wadQueryXML).saveOrUpdate(queryFunction);
		new WadFunctionDAO (businessEntity.wadViewXML).saveOrUpdate(viewFunction);
		new WadFunctionDAO (businessEntity.wadAddXML).saveOrUpdate(addFunction);
		new WadFunctionDAO (businessEntity.wadEditXML).saveOrUpdate(editFunction);
		new WadFunctionDAO (businessEntity.wadRemoveXML).saveOrUpdate(removeFunction);
		
	}
	
	private void setComparisonType(Action action, String comparisonType) {
		
		InputData tmp;
		String[] keys = action.input.keyList();
		for(int i = 0; i < keys.length; i++){
			tmp = (InputData)action.input.get(keys[i]);
			
			tmp.comparison = ComparisonType.parseTypeName (comparisonType);
		}
	}
	
	/**
	 * 获取功能项中查询实体在生成的wad文件中的默认排序字段
	 * @param funId 功能项id
	 * @return String 排序字段
	 */
	
	public String getWadQueryOrderBy(String funId){

		// This lookup goes through FunManagerHelper rather than the inherited getFuncConfig. The
		// result is the orderBy of the first action in the query function, whatever that action is
		// named.
		OlqaFunction funcConfig = FunManagerHelper.getInstance().getFuncConfig(funId);
		if(funcConfig == null){
			return "";
		}
		
		WadFunctionDAO dao = new WadFunctionDAO(funcConfig.wadQueryXML);
		
		// findByName on the DAO is used here instead of the two-argument Function constructor that
		// the entity-based methods use.
		Function wadFunction = dao.findByName(funcConfig.wadQueryFunc);
		
		ActionStructure asActions = wadFunction.asActions;
		// With no actions the method returns "". Otherwise it returns orderBy as stored, which may
		// itself be null or empty.
		if(asActions.size()>0){
			Action action = (Action)asActions.get(0);
			return action.orderBy;
		}
		return "";
	}
	
	/**
	 * 更新功能项中查询实体在生成的wad文件中的默认排序字段
	 * @param funId 功能项id
	 * @param orderby 新的排序字段
	 */
	public void updateWadQueryOrderBy(String funId, String orderby) {
		OlqaFunction funcConfig = FunManagerHelper.getInstance().getFuncConfig(funId);
		if(funcConfig == null){
			return;
		}
		WadFunctionDAO dao = new WadFunctionDAO(funcConfig.wadQueryXML);
		Function wadFunction = dao.findByName(funcConfig.wadQueryFunc);
		ActionStructure asActions = wadFunction.asActions;
		if(asActions.size()>0){
			Action action = (Action)asActions.get(0);
			// The file is saved only when a first action exists, so a function with no actions is
			// left unwritten.
			action.orderBy = orderby;
			dao.saveOrUpdate(wadFunction);
		}
		
	}
	
	/**
	 * 更新实体属性说明
	 * @param funId 功能项id
	 * @param attribute 属性名
	 * @param des 新的属性说明
	 */
	public void updateAttributeDes(String funId, String attribute, String des) {
		// A null or empty attribute ends the call before any function item lookup.
		if(attribute == null || attribute.equals("")) return;
		OlqaFunction func = getFuncConfig (funId);

		if (func != null) {
			
			// The query and view actions are always updated. The add and edit actions are updated
			// only when their XML path is set, and the remove action is never touched.
			Function queryFunction = new Function (func.wadQueryXML, func.wadQueryFunc);
			updateAttrDesInAction (queryFunction.getAction(func.wadQueryFunc), attribute, des);
			
			Function viewFunction = new Function (func.wadViewXML, func.wadViewFunc);
			updateAttrDesInAction (viewFunction.getAction(func.wadViewFunc), attribute, des);
			
			new WadFunctionDAO (func.wadQueryXML).saveOrUpdate(queryFunction);
			new WadFunctionDAO (func.wadViewXML).saveOrUpdate(viewFunction);
			
			//功能不一定已经完成
			if (func.wadAddXML !=null && !"".equals(func.wadAddXML)) {
				Function addFunction = new Function (func.wadAddXML, func.wadAddFunc);
				updateAttrDesInAction (addFunction.getAction (func.wadAddFunc), attribute, des);
				new WadFunctionDAO (func.wadAddXML).saveOrUpdate(addFunction);
			}

			//功能不一定已经完成
			if (func.wadEditXML !=null && !"".equals(func.wadEditXML)) {
				Function editFunction = new Function (func.wadEditXML, func.wadEditFunc);
				updateAttrDesInAction (editFunction.getAction (func.wadEditFunc), attribute, des);
				new WadFunctionDAO (func.wadEditXML).saveOrUpdate(editFunction);
			}
		}
	}
	
	/**
	 * Only inputs get the new description. Outputs keep their old description, unlike
	 * updateWadAttr, which updates both.
	 */
	private void updateAttrDesInAction (Action action, String attribute, String des) {
		
		InputData tmp;
		String[] keys = action.input.keyList();
		for (int i=0; i<keys.length; i++) {
			tmp = (InputData) action.input.get (keys[i]);
			if (attribute.equalsIgnoreCase (tmp.name)) {
				tmp.description = des;
			}
		}
	}


	/**
	 * copy 一个功能项的wad配置到新的功能项
	 * @param sourceFunId 源功能项ID
	 * @param targetFunId 目标功能项ID
	 */
	public void copyWadConfig(String sourceFunId, String targetFunId) {
		// Copies the first action of each source function into the matching target function under
		// the target's first action name. The target action therefore takes on the source's
		// inputs, outputs and settings while keeping its name, and all five targets are saved to
		// the target's XML paths.
		OlqaFunction sourceFun = getFuncConfig (sourceFunId);
		OlqaFunction targetFun = getFuncConfig (targetFunId);
		
		//对查询功能进行复制
		Function sourceQueryFunction = new Function (sourceFun.wadQueryXML, sourceFun.wadQueryFunc);
		Function targetQueryFunction = new Function (targetFun.wadQueryXML, targetFun.wadQueryFunc);
		Action sourceQueryAction = (Action)sourceQueryFunction.asActions.get(0);
		Action targetQueryAction = (Action)targetQueryFunction.asActions.get(0);
		// The source action is renamed before it is put, so it enters the target structure under
		// the target action's name. The source file itself is never saved, so the rename does not
		// reach it.
		sourceQueryAction.actionName = targetQueryAction.actionName;
		targetQueryFunction.asActions.put(sourceQueryAction);
		
		//对查询只读功能进行复制
		Function sourceViewFunction = new Function (sourceFun.wadViewXML, sourceFun.wadViewFunc);
		Function targetViewFunction = new Function (targetFun.wadViewXML, targetFun.wadViewFunc);
		Action sourceViewAction = (Action)sourceViewFunction.asActions.get(0);
		Action targetViewAction = (Action)targetViewFunction.asActions.get(0);
		sourceViewAction.actionName = targetViewAction.actionName;
		targetViewFunction.asActions.put(sourceViewAction);
		
		//对创建功能进行复制
		Function sourceAddFunction = new Function (sourceFun.wadAddXML, sourceFun.wadAddFunc);
		Function targetAddFunction = new Function (targetFun.wadAddXML, targetFun.wadAddFunc);
		Action sourceAddAction = (Action)sourceAddFunction.asActions.get(0);
		Action targetAddAction = (Action)targetAddFunction.asActions.get(0);
		sourceAddAction.actionName = targetAddAction.actionName;
		targetAddFunction.asActions.put(sourceAddAction);
		
		//对编辑功能进行复制
		Function sourceEditFunction = new Function (sourceFun.wadEditXML, sourceFun.wadEditFunc);
		Function targetEditFunction = new Function (targetFun.wadEditXML, targetFun.wadEditFunc);
		Action sourceEditAction = (Action)sourceEditFunction.asActions.get(0);
		Action targetEditAction = (Action)targetEditFunction.asActions.get(0);
		sourceEditAction.actionName = targetEditAction.actionName;
		targetEditFunction.asActions.put(sourceEditAction);
		
		//对删除功能进行复制
		Function sourceRemoveFunction = new Function (sourceFun.wadRemoveXML, sourceFun.wadRemoveFunc);
		Function targetRemoveFunction = new Function (targetFun.wadRemoveXML, targetFun.wadRemoveFunc);
		Action sourceRemoveAction = (Action)sourceRemoveFunction.asActions.get(0);
		Action targetRemoveAction = (Action)targetRemoveFunction.asActions.get(0);
		sourceRemoveAction.actionName = targetRemoveAction.actionName;
		targetRemoveFunction.asActions.put(sourceRemoveAction);
		
		new WadFunctionDAO (targetFun.wadQueryXML).saveOrUpdate(targetQueryFunction);
		new WadFunctionDAO (targetFun.wadViewXML).saveOrUpdate(targetViewFunction);
		new WadFunctionDAO (targetFun.wadAddXML).saveOrUpdate(targetAddFunction);
		new WadFunctionDAO (targetFun.wadEditXML).saveOrUpdate(targetEditFunction);
		new WadFunctionDAO (targetFun.wadRemoveXML).saveOrUpdate(targetRemoveFunction);
		
		
	}


	/**
	 * 根据实体生成wad
	 * @param sEntityName
	 * @param func
	 */
	public void createWadConfig(String sEntityName, OlqaFunction func) {
		// For each of the five kinds, a missing or empty XML path on the entity means a new
		// Function is generated from the entity under func.name. Otherwise the entity's existing
		// function is reused, and its function name is copied into func. In every case the result
		// is saved to func's own XML paths.
		OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity (sEntityName);
		
		WADHelper wadHelper = new WADHelper ();
		Function queryFunction;
		if(businessEntity.wadQueryXML == null || businessEntity.wadQueryXML.equals("")){
			queryFunction = wadHelper.transEntity2Function (func.name, ActionType.getTypeName (ActionType.SELECT), sEntityName);
		}
		else{
			queryFunction = new Function(businessEntity.wadQueryXML, businessEntity.wadQueryFunc);
			func.wadQueryFunc = businessEntity.wadQueryFunc;
		}
		Function viewFunction;
		if(businessEntity.wadViewXML == null || businessEntity.wadViewXML.equals("")){
			// The view function is generated with the literal action type "GET_DETAIL", while the
			// other four use ActionType.getTypeName.
			viewFunction = wadHelper.transEntity2Function (func.name, "GET_DETAIL", sEntityName);
		}
		else{
			viewFunction = new Function(businessEntity.wadViewXML, businessEntity.wadViewFunc);
			func.wadViewFunc = businessEntity.wadViewFunc;
		}
		Function addFunction;
		if(businessEntity.wadAddXML == null || businessEntity.wadAddXML.equals("")){
			addFunction = wadHelper.transEntity2Function (func.name, ActionType.getTypeName (ActionType.INSERT), sEntityName);
		}
		else{
			addFunction = new Function(businessEntity.wadAddXML, businessEntity.wadAddFunc);
			func.wadAddFunc = businessEntity.wadAddFunc;
		}
		Function editFunction;
		if(businessEntity.wadEditXML == null || businessEntity.wadEditXML.equals("")){
			editFunction = wadHelper.transEntity2Function (func.name, ActionType.getTypeName (ActionType.UPDATE), sEntityName);
		}
		else{
			editFunction = new Function(businessEntity.wadEditXML, businessEntity.wadEditFunc);
			func.wadEditFunc = businessEntity.wadEditFunc;
		}
		Function removeFunction;
		if(businessEntity.wadRemoveXML == null || businessEntity.wadRemoveXML.equals("")){
			removeFunction = wadHelper.transEntity2Function (func.name, ActionType.getTypeName (ActionType.DELETE), sEntityName);
		}
		else{
			removeFunction = new Function(businessEntity.wadRemoveXML, businessEntity.wadRemoveFunc);
			func.wadRemoveFunc = businessEntity.wadRemoveFunc;
		}
		
		// The target paths come from func, so the entity's own XML files are only read here, never
		// written.
		new WadFunctionDAO (func.wadQueryXML).saveOrUpdate(queryFunction);
		new WadFunctionDAO (func.wadViewXML).saveOrUpdate(viewFunction);
		new WadFunctionDAO (func.wadAddXML).saveOrUpdate(addFunction);
		new WadFunctionDAO (func.wadEditXML).saveOrUpdate(editFunction);
		new WadFunctionDAO (func.wadRemoveXML).saveOrUpdate(removeFunction);
	}
	

	public void updateWadConfig(String entityName, String funId, String[] filterProperties,String[] displayNames) {
		OlqaFunction func = getFuncConfig (funId);
		
		// Resolves the function item by id and hands it to the overload below, which does all the
		// work.
		updateWadConfig(entityName,func,filterProperties,displayNames);
	}
	
	public Function getWadFunction(String wadConfigFileName, String functionName){
		// Unlike the rest of the class, which uses the two-argument constructor, this loads the
		// function through Function's four-argument form.
		return new Function (wadConfigFileName, functionName, true, "query");
	}
	
	public void updateWadConfig(String entityName, OlqaFunction func, String[] filterProperties,String[] displayNames) {

		// For each of the five kinds, the entity's function is loaded, then it and its action are
		// renamed with a prefix plus func.name. For example, func.name "Order" gives addOneOrder,
		// modifyOrder, queryOrder, removeOrder and getOneOrder. The renamed copy is saved into
		// func's XML file.
		OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
		
		Function functionAdd= new Function (businessentity.wadAddXML, businessentity.wadAddFunc);
		String newNameAdd = "addOne" + func.name;
		functionAdd.functionName = newNameAdd;
		Action newActionAdd = functionAdd.getAction(businessentity.wadAddFunc);
		newActionAdd.actionName = newNameAdd;
		newActionAdd.refEntityObjName = entityName;
		newActionAdd.refFieldObjName = businessentity.wadAddFunc;
		// Input and output are cleared. The action keeps only refEntityObjName and
		// refFieldObjName, which point back to the entity and its original function name.
		newActionAdd.input = null;
		newActionAdd.output = null;
		// The entry is removed under its old name before the renamed action is put back, so the
		// structure holds it only under the new name.
		functionAdd.asActions.remove(businessentity.wadAddFunc);
		functionAdd.asActions.put(newActionAdd);
		new WadFunctionDAO (func.wadAddXML).saveOrUpdate(functionAdd);
		
		
		Function functionEdit= new Function (businessentity.wadEditXML, businessentity.wadEditFunc);
		String newNameEdit = "modify" + func.name;
		functionEdit.functionName = newNameEdit;
		Action newActionEdit = functionEdit.getAction(businessentity.wadEditFunc);
		newActionEdit.actionName = newNameEdit;
		newActionEdit.refEntityObjName = entityName;
		newActionEdit.refFieldObjName = businessentity.wadEditFunc;
		newActionEdit.input = null;
		newActionEdit.output = null;
		functionEdit.asActions.remove(businessentity.wadEditFunc);
		functionEdit.asActions.put(newActionEdit);
		new WadFunctionDAO (func.wadEditXML).saveOrUpdate(functionEdit);
		
		Function functionQuery= new Function (businessentity.wadQueryXML, businessentity.wadQueryFunc);
		String newNameQuery = "query" + func.name;
		functionQuery.functionName = newNameQuery;
		Action newActionQuery = functionQuery.getAction(businessentity.wadQueryFunc);
		newActionQuery.actionName = newNameQuery;
		newActionQuery.refEntityObjName = entityName;
		newActionQuery.refFieldObjName = businessentity.wadQueryFunc;
		newActionQuery.input = null;
		newActionQuery.output = null;
		functionQuery.asActions.remove(businessentity.wadQueryFunc);
		functionQuery.asActions.put(newActionQuery);
		new WadFunctionDAO (func.wadQueryXML).saveOrUpdate(functionQuery);
		
		Function functionRemove= new Function (businessentity.wadRemoveXML, businessentity.wadRemoveFunc);
		String newNameRemove = "remove" + func.name;
		functionRemove.functionName = newNameRemove;
		Action newActionRemove = functionRemove.getAction(businessentity.wadRemoveFunc);
		newActionRemove.actionName = newNameRemove;
		newActionRemove.refEntityObjName = entityName;
		newActionRemove.refFieldObjName = businessentity.wadRemoveFunc;
		newActionRemove.input = null;
		newActionRemove.output = null;
		functionRemove.asActions.remove(businessentity.wadRemoveFunc);
		functionRemove.asActions.put(newActionRemove);
		new WadFunctionDAO (func.wadRemoveXML).saveOrUpdate(functionRemove);
		
		
		Function functionView= new Function (businessentity.wadViewXML, businessentity.wadViewFunc);
		String newNameView = "getOne" + func.name;
		functionView.functionName = newNameView;
		Action newActionView = functionView.getAction(businessentity.wadViewFunc);
		newActionView.actionName = newNameView;
		newActionView.refEntityObjName = entityName;
		newActionView.refFieldObjName = businessentity.wadViewFunc;
		newActionView.input = null;
		newActionView.output = null;
		functionView.asActions.remove(businessentity.wadViewFunc);
		functionView.asActions.put(newActionView);
		new WadFunctionDAO (func.wadViewXML).saveOrUpdate(functionView);
		
	}


	public void updateWadQuerySql(String funId, String sql) {
		OlqaFunction func = getFuncConfig (funId);
		// The query function name is passed both as the function name and as the action name,
		// matching how the rest of the class looks up actions.
		new WadFunctionDAO(func.wadQueryXML).updateActionSql(func.wadQueryFunc, func.wadQueryFunc, sql);
	}
	
	public void updateWadQuerySqls(String funId, String[] sqls) {
		OlqaFunction func = getFuncConfig (funId);
		// Same lookup as updateWadQuerySql, but the DAO receives an array of SQL statements
		// instead of a single one.
		new WadFunctionDAO(func.wadQueryXML).updateActionSqls(func.wadQueryFunc, func.wadQueryFunc, sqls);
	}
	
	public void updateWadViewSql(String funId, String sql) {
		OlqaFunction func = getFuncConfig (funId);
		// Targets the view XML file and view function, passing the function name both as the
		// function name and as the action name.
		new WadFunctionDAO(func.wadViewXML).updateActionSql(func.wadViewFunc, func.wadViewFunc, sql);
	}
	
	public void updateWadViewSqls(String funId, String[] sqls) {
		OlqaFunction func = getFuncConfig (funId);
		new WadFunctionDAO(func.wadViewXML).updateActionSqls(func.wadViewFunc, func.wadViewFunc, sqls);
	}

	public String getWadViewSql(String funId){
		OlqaFunction func = getFuncConfig (funId);
		// Reads the view action's SQL through the DAO, using the same pairing of function name and
		// action name as the update methods.
		return new WadFunctionDAO(func.wadViewXML).getActionSql(func.wadViewFunc, func.wadViewFunc);
	}
	
	public String[] getWadViewSqls(String funId){
		OlqaFunction func = getFuncConfig (funId);
		return new WadFunctionDAO(func.wadViewXML).getActionSqls(func.wadViewFunc, func.wadViewFunc);
	}
	
	public String getWadQuerySql(String funId){
		OlqaFunction func = getFuncConfig (funId);
		// Query-side counterpart of getWadViewSql. The array variant below returns the statements
		// stored through updateWadQuerySqls.
		return new WadFunctionDAO(func.wadQueryXML).getActionSql(func.wadQueryFunc, func.wadQueryFunc);
	}
	
	public String[] getWadQuerySqls(String funId){
		OlqaFunction func = getFuncConfig (funId);
		return new WadFunctionDAO(func.wadQueryXML).getActionSqls(func.wadQueryFunc, func.wadQueryFunc);
	}
}
