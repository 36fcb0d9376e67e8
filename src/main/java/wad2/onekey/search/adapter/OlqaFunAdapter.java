/*
 * Looks up one-key search function configurations and turns them into database queries and nested
 * search conditions. Configurations come from FunManagerHelper, and their query, view, add, edit
 * and remove functions are loaded from application config XML through FunWadHelper. Queries on a
 * configured data source go through the shared TaskPool, which calls methods by name on a new
 * DBAdapterWrapper; otherwise DB.query runs the SQL directly. The condition builders combine
 * property search rules, dictionary code conversion on the query form's select fields and date
 * parsing into InputData trees whose children are joined with AND (1) or OR (2).
 */
package wad2.onekey.search.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import wad2.dbaccess.DB;
import wad2.dic.adapter.OuterDicHelperAdapter;
import wad2.dic.dicbind.domain.DicBinder;
import wad2.dic.dicbind.factory.DicBindServiceFactory;
import wad2.dic.outerdic.domain.OuterDic;
import wad2.helper.DicHelper;
import wad2.helper.FunctionHelper;
import wad2.model.Action;
import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.model.Function;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.model.OutputStructure;
import wad2.model.ValueType;
import wad2.onekey.propRule.PropSearchRule;
import wad2.onekey.search.domain.taskPool.TaskPool;
import wad2.onekey.search.util.DateUtil;
import wad2.tools.entity.EntityHelper;
import wad2.tools.entity.PropertyModel;
import wad2.tools.funManager.FunFormHelper;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunWadHelper;
import wad2.tools.olqaconfig.EntityPropRuleHelper;
import wad2.tools.olqaconfig.OnekeyConfigHelper;
import wad2.tools.olqaconfig.entityPropRule.PropertyRule;
import wad2.util.ConfigValue;
import wad2.util.ObjectEx;
import wad2.util.StringProcess;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.form_select;
import wad2.vdm.form_simulateSelect;

public class OlqaFunAdapter {
    /**
     * Shared by both dictionary conversion methods to find the outer dictionary behind a select
     * field's tcode.
     */
    private static OuterDicHelperAdapter outerDicHelperAdapter=new OuterDicHelperAdapter();
    /**
     * Singleton pool through which every query and count call is dispatched, by method name, to a
     * DBAdapterWrapper.
     */
    private static TaskPool taskPool=TaskPool.getInstance();

    /**
     * A null array returns every function configuration; otherwise the result of getFuncConfig for
     * each id is added in order without filtering, so the list has one entry per id.
     */
    public  static ArrayList getOlqaFuns(String[] funIds){
if(funIds==null)
    return FunManagerHelper.getInstance().getAllFunConfig();
ArrayList result=new ArrayList();
if(funIds==null)
    return result;
for(int i=0;i<funIds.length;i++){
    OlqaFunction funcConfig =FunManagerHelper.getInstance().getFuncConfig(funIds[i]);
     result.add(funcConfig);
}
return result;
    }
    /**
     * Collects the inputs whose replace flag is set, keeping their index order.
     */
    public static ArrayList getReplacedInputs(InputStructure input){
        ArrayList result=new ArrayList();
        for(int i=0;i<input.size();i++){
            InputData in=(InputData)input.get(i);
            if(in.replace)
                result.add(in);
        }
        return result;
    }

    public static OlqaFunction getOlqaFun(String funId) {
        return FunManagerHelper.getInstance().getFuncConfig(funId);
    }

    /**
     * Like the four getters below, this resolves the configured XML name to the application's
     * config path and loads the named function from it.
     */
    public static Function getQueryWadFun(OlqaFunction fun){
        Function originFun= FunWadHelper.getInstance().getWadFunction(ConfigValue.getApplicationWadConfigXML(fun.wadQueryXML), fun.wadQueryFunc);
        return  originFun;
    }

    public static Function getDetailWadFun(OlqaFunction fun){
        Function originFun= FunWadHelper.getInstance().getWadFunction(ConfigValue.getApplicationWadConfigXML(fun.wadViewXML), fun.wadViewFunc);
        return  originFun;
    }

    public static Function getRemoveWadFun(OlqaFunction fun){
        Function originFun= FunWadHelper.getInstance().getWadFunction(ConfigValue.getApplicationWadConfigXML(fun.wadRemoveXML), fun.wadRemoveFunc);
        return  originFun;
    }

    public static Function getAddWadFun(OlqaFunction fun){
        Function originFun= FunWadHelper.getInstance().getWadFunction(ConfigValue.getApplicationWadConfigXML(fun.wadAddXML), fun.wadAddFunc);
        return  originFun;
    }

    public static Function getEditWadFun(OlqaFunction fun){
        Function originFun= FunWadHelper.getInstance().getWadFunction(ConfigValue.getApplicationWadConfigXML(fun.wadEditXML), fun.wadEditFunc);
        return  originFun;
    }

    /**
     * With a data source set, the SQL runs through the pool's "query" method with start and limit,
     * and a null result map gives null. Without one, DB.query runs the SQL and start and limit are
     * not passed on.
     */
    public static OutputStructure executeByFun(String sql,OlqaFunWrapper funWrapper,int start,int limit){
        String datasource = funWrapper.getOlqaFun().datasource;
        if(datasource!=null&&!datasource.equals("")){
            Object[]params={funWrapper,sql,new Integer(start),new Integer(limit)};
        HashMap map= (HashMap) taskPool.excuteMethod(new DBAdapterWrapper(),"query",params);
        if(map==null)
            return null;
        OutputStructure osReturn=null;

           osReturn = new OutputStructure(map);

            Function wadFun = funWrapper.getQueryWadFun();
            // The first action's output config of the query function supplies the column names
            // that coverOutputName applies to the raw result.
            OutputStructure outputConfig = ((Action) wadFun.asActions.get(0)).output;
            osReturn.coverOutputName(outputConfig);
            return osReturn;

        }else{
            return new OutputStructure(DB.query(sql));
        }
    }
    /**
     * Counts one SQL through the pool's countForSql and returns the result unboxed.
     */
    public static int countByFun(String sql,String funId,int countNum){
            Object[]params={sql,funId,new Integer(countNum)};
            Integer count= (Integer) taskPool.excuteMethod(new DBAdapterWrapper(),"countForSql",params);
            return  count;
    }

    /**
     * Counts rows for the function's view (not query) configuration and returns -1 when no
     * configuration exists. With several SQLs, each is counted separately and negative counts are
     * treated as 0, so counts 5, -1 and 3 sum to 8.
     */
    public static int countByFun(String funId){
        OlqaFunction fun=FunManagerHelper.getInstance().getFuncConfig(funId);
        if(fun==null)
            return -1;
        Function originFun=new Function(ConfigValue.getApplicationWadConfigXML(fun.wadViewXML),
                fun.wadViewFunc);
        Action action=(Action)originFun.asActions.get(0);
        String []sqls=action.getSqls(-1);
        int count=0;
		// No usable SQL list, so the action's single SQL from getSql is counted instead.
		if(sqls==null||sqls.length == 0||sqls[0]==null){

                Object[]params={action.getSql(-1),funId,new Integer(-1)};
                Integer countInt= (Integer) taskPool.excuteMethod(new DBAdapterWrapper(),"countForSql",params);
                count=countInt.intValue();
                count=count>=0?count:0;

		}else{
            for(int i=0;i<sqls.length;i++){

                Object[]params={action.getSqls(-1)[i],funId,new Integer(-1)};
                Integer countInt= (Integer) taskPool.excuteMethod(new DBAdapterWrapper(),"countForSql",params);
                int tmp=countInt.intValue();
                tmp=tmp>=0?tmp:0;
                count+=tmp;

            }
		}
        return count;
    }


    /**
     * The property's propRule is a semicolon-separated list of rule ids; each is resolved, and
     * unknown ids are skipped. A "date" or "notDate" rule is then appended unless the rule string
     * contains "date" (a case-sensitive substring test). For example, a datetime property with
     * rules "a;b" gets a, b and date, and a text property with "a" gets a and notDate.
     */
    public static ArrayList getPropSearchRules(OlqaFunction fun, String attribute) {
        ArrayList result=new ArrayList();
        PropertyModel pm=new EntityHelper().getProperty(fun.entity,null,attribute,null);
        if(pm==null||pm.name==null||"".equals(pm.name))
            return result;
        String ruleStr=pm.propRule;
        String[] strs=StringProcess.String2StringArray(ruleStr,";");
        for(int i=0;strs!=null&&i<strs.length;i++){
            PropertyRule arule= EntityPropRuleHelper.getInstance().getRuleById(strs[i]);
            if(arule!=null)
                result.add(arule);
        }
        // date and datetime properties without an explicit date rule get the "date" rule
        if((ValueType.parseTypeName(pm.valueType)==ValueType.DATE||ValueType.parseTypeName(pm.valueType)==ValueType.DATE_ONLY)&&(ruleStr==null||ruleStr.indexOf("date")==-1)){
           PropertyRule arule= EntityPropRuleHelper.getInstance().getRuleById("date");
            if(arule!=null)
                result.add(arule);
        }else if(ruleStr==null||ruleStr.indexOf("date")==-1){
            PropertyRule arule= EntityPropRuleHelper.getInstance().getRuleById("notDate");
            if(arule!=null)
                result.add(arule);
        }
        return result;
        
        
    }

    /**
     * Returns 1 when the property is unknown or unnamed; otherwise the type code parsed from its
     * value type name.
     */
    public static int getValueType(OlqaFunction fun, String attribute) {
        PropertyModel pm=new EntityHelper().getProperty(fun.entity,null,attribute,null);
        if(pm==null||pm.name==null||"".equals(pm.name))
            return 1;

        return ValueType.parseTypeName(pm.valueType);
    }

    /**
     * Returns the name/value pairs of the dictionary configured on the matching simulated select
     * field, or null when the query form has no such field.
     */
    public static BaseStructure getPropDic(OlqaFunction fun, String prop) {
        form_simulateSelect selectFormObject = getSelectFormObject(fun, prop);
        if(selectFormObject!=null){
            return DicHelper.getInstance().getDicNameValue(selectFormObject.constant,selectFormObject.functionXML,
            selectFormObject.function,selectFormObject.tcode,null,null,selectFormObject.dicHelperClass,selectFormObject.dicHelperMethod,
            selectFormObject.dicValueAttr,selectFormObject.dicNameAttr);
        }
        return null;
    }
    /**
     * The column name is converted to a form object name, and the first child of the function's
     * query form with that name that is a form_simulateSelect is returned; same-named children of
     * other types are skipped.
     */
    public static form_simulateSelect getSelectFormObject(OlqaFunction fun, String prop){
        form aform=FunFormHelper.getInstance().getQueryByFunId(fun.name);
        BaseStructure childs=aform.childObjects;
        String formObjectName = StringProcess.ColumnName2ObjectName(prop);
        for(int i=0;i<childs.size();i++){
            formObject tmp = (formObject) childs.get(i);
            String fieldName=tmp.getName();
            if(fieldName!=null&&fieldName.equals(formObjectName)&&tmp instanceof form_simulateSelect){
                return (form_simulateSelect) tmp;
            }
        }
        return null;
    }
    /**
     * Loads the query function anew and compares prop directly with each input's name, without the
     * column-to-object name conversion used by the overload below. Returns null when the
     * configuration or the input is missing.
     */
    public static InputData getWadInputByFun(String funId, String prop){
        OlqaFunction olqaFun = FunManagerHelper.getInstance().getFuncConfig(funId);
        if(olqaFun==null)
            return null;
        Function wadFun=new Function(ConfigValue.getApplicationWadConfigXML(olqaFun.wadQueryXML), olqaFun.wadQueryFunc);
        Action wadAction=(Action)wadFun.asActions.get(0);
        InputStructure inputStructure = wadAction.input;
        Set keySet=inputStructure.keySet();
        Iterator iter=keySet.iterator();
        while (iter.hasNext()){
            String key= (String) iter.next();
            InputData tmp = (InputData) inputStructure.get(key);

                if(prop.equals(tmp.name))
                    return tmp;

        }
        return null;
    }

    /**
     * Uses the wrapper's cached query function and looks the input up by the converted object name
     * in its first action.
     */
    public static InputData getWadInputByFun(OlqaFunWrapper funWrapper, String prop) {
        String formObjectName = StringProcess.ColumnName2ObjectName(prop);
        Function wadFun = funWrapper.getQueryWadFun();
        InputStructure input = ((Action)wadFun.asActions.get(0)).input;
        InputData inputData = input.getInputData(formObjectName);
        return inputData;
    }

    /**
     * Copies the configured comparison onto the new input, unless either input is null or the
     * configured comparison is 11.
     */
    private static void dealComparison(InputData newInputData,InputData rawInputData) {
        if(rawInputData!=null&&newInputData!=null&&rawInputData.comparison!=11)
            newInputData.comparison=rawInputData.comparison;
    }

    /**
     * Returns true after adding the value when it is a string holding a date range or a single
     * date. The value type is taken from the property, and the value is reformatted only for DATE
     * or DATE_ONLY types. Only ranges set comparison 10. Null or non-string values return false
     * and leave inputData unchanged.
     */
    private static boolean dealDateValue(OlqaFunWrapper funWrapper, String attribute,InputData inputData,Object value) {
        if(value!=null&&value instanceof String ){
            if(DateUtil.isBetweenDate(value.toString())){
                inputData.comparison=10;
                inputData.valueType=3;
                int rawValueType = getValueType(funWrapper.getOlqaFun(), attribute);
                    inputData.valueType=rawValueType;
                if(inputData.valueType==ValueType.DATE||inputData.valueType==ValueType.DATE_ONLY){
                    value=DateUtil.converToWadBetweenDate(value.toString());
                }
                inputData.value.add(value);
                return true;

            }else if(DateUtil.isDate(value.toString())){
                inputData.valueType=3;
                int rawValueType = getValueType(funWrapper.getOlqaFun(), attribute);


                inputData.valueType=rawValueType;
                if(inputData.valueType==ValueType.DATE||inputData.valueType==ValueType.DATE_ONLY){
                    value=DateUtil.convertToWadDate(value.toString());
                }
                inputData.value.add(value);
                return true;

            }
        }
        return false;
    }
    /**
     * Each given InputStructure becomes a child named tmp0, tmp1 and so on, whose own children are
     * ANDed. The parent joins these children with OR when isOr is true and with AND otherwise.
     */
    public static InputData mergeInputData(List inputStructures,String name,boolean isOr,int comparisonType){
        InputData inputData=new InputData();
        inputData.name=name;
        inputData.inputName=name;
        inputData.omitblank=true;
        inputData.one2n=true;
               inputData.comparison=comparisonType;
        inputData.sourceType=4;
        inputData.switchEaL=true;
        if(isOr)
            inputData.childInputCombinationType=2;
        else
            inputData.childInputCombinationType=1;
        InputStructure result=new InputStructure();
        int i=0;
        for(Iterator iterator = inputStructures.iterator();iterator.hasNext();){
             InputData tmpInputData=new InputData();
            String tmpName="tmp"+(i++);
            tmpInputData.name=tmpName;
            tmpInputData.inputName=tmpName;
            tmpInputData.omitblank=true;
            tmpInputData.one2n=true;
                       tmpInputData.comparison=comparisonType;
            tmpInputData.sourceType=4;
            tmpInputData.childInputCombinationType=1;
            tmpInputData.childInput=(InputStructure)iterator.next();
            tmpInputData.switchEaL=true;

            result.add(tmpInputData);
        }
        // An empty list yields null rather than an empty condition.
        if(result.size()==0)
            return null;
        inputData.childInput=result;
        return inputData;

    }
    /**
     * Builds one condition that searches a single value across several attributes. An attribute is
     * kept only when every search rule accepts the value and dictionary conversion yields a code;
     * each kept attribute gets a child carrying that code. Returns null when none is kept, the
     * child itself when one is kept, and otherwise an OR parent whose one2nSet lists the kept
     * attribute names.
     */
    public static InputData newOrInputData(OlqaFunWrapper funWrapper,String[] attributes,String name,Object value,int comparisonType){
        InputData inputData=new InputData();
        inputData.name=name;
        inputData.inputName=name;
        inputData.omitblank=true;
        inputData.one2n=true;
        inputData.comparison=comparisonType;
        inputData.sourceType=4;
        inputData.switchEaL=true;
        InputStructure orInputStructure=new InputStructure();
        ArrayList usefulAttributes=new ArrayList();
        for(int j=0;j<attributes.length;j++){
            ArrayList rules=getPropSearchRules(funWrapper.getOlqaFun(),attributes[j]);

            Iterator iter=rules.iterator();
            boolean satisfied=true;
            while(iter.hasNext()){
                PropSearchRule arule=(PropSearchRule)iter.next();

                // Rules are checked against the value alone, with no input or context.
                if(!arule.satisfied(null,null,value)){
                    satisfied=false;
                    break;
                }
            }
            if(satisfied){
                // value is converted with toString here, so a null value cannot reach this line.
                String realCode = convertToRealCodeAdv(funWrapper, attributes[j], value.toString());
                if(realCode!=null){
                    InputData tmpInputData=new InputData();
                    tmpInputData.name=attributes[j];
                    tmpInputData.inputName=attributes[j];
                    tmpInputData.omitblank=true;
                    tmpInputData.comparison=comparisonType;
                    tmpInputData.sourceType=4;
                    tmpInputData.switchEaL=true;

                    InputData rawInputData = getWadInputByFun(funWrapper, attributes[j]);
                    dealComparison(tmpInputData,rawInputData);
                    // An unchanged code means no dictionary mapping applied, so the raw text is
                    // first tried as a date or date range.
                    if(realCode.equals(value.toString()) ){
                        if(!dealDateValue(funWrapper,attributes[j],tmpInputData,realCode))
                            tmpInputData.value.add(realCode);
                    }else{
                        tmpInputData.value.add(realCode);
                    }
                    orInputStructure.add(tmpInputData);
                    usefulAttributes.add(attributes[j]);
                }
            }
        }
        // Kept attributes and children are added together, so once this check passes the OR
        // structure has at least one child.
        if(usefulAttributes.size()<=0)
            return null;
        if(orInputStructure.size()==0)
            return inputData;
        if(inputData.one2nSet.size()!=0)
        orInputStructure.add(inputData);
        // For example, with attributes name and code where only name passes its rules, the name
        // child is returned directly.
        if(orInputStructure.size()==1)
            return (InputData) orInputStructure.get(0);
        InputData resultInputData=new InputData();
        resultInputData.name=name;
        resultInputData.inputName=name;
        resultInputData.omitblank=true;
        resultInputData.childInput=orInputStructure;
               resultInputData.comparison= comparisonType;
        resultInputData.one2nSet=usefulAttributes;
        resultInputData.sourceType= 4;
        resultInputData.value.add(value);
        resultInputData.switchEaL=true;
        resultInputData.childInputCombinationType=2;
        return resultInputData;
    }

    /**
     * Splits the text on ";", converts each part and drops parts with no code, then rejoins the
     * rest. For "A;B" where only A maps to "01", the result is "01"; if no part maps, the result
     * is null.
     */
    public static String convertToRealCodeAdv(OlqaFunWrapper fun, String prop,String formalName){
         String[] values = StringProcess.String2StringArray(formalName, ";");
        ArrayList result=new ArrayList();
        for(int i=0;i<values.length;i++){
            String tmp = convertToRealCode(fun, prop, values[i]);
            if(tmp!=null)
                result.add(tmp);
        }
        if(result.size()==0)
            return null;
        return StringProcess.ArrayList2String(result,";");
    }

    /**
     * Returns the text unchanged when conversion is turned off or the field is not a form_select.
     * For a select, the children of the outer dictionary named by its tcode are scanned, and a
     * child whose own name or bound formal name matches returns its code. Returns null when
     * nothing matches or there is no dictionary.
     */
    public static String convertToRealCode(OlqaFunWrapper fun, String prop,String formalName) {
    if(!OnekeyConfigHelper.getInstance().needDicConvert())
        return formalName;
    form queryForm = fun.getQueryFormInstance();
    String formObjectName = StringProcess.ColumnName2ObjectName(prop);
    formObject fo = queryForm.getObject(formObjectName);
    if (fo != null && fo instanceof form_select) {
        form_select fselect = (form_select) fo;
            OuterDic parent=outerDicHelperAdapter.getOuterDic(fselect.tcode);
            if(parent!=null){
                ArrayList children=parent.getChildren();
                for(int i=0;children!=null&&i<children.size();i++){
                    OuterDic child=(OuterDic)children.get(i);
                    // The binding is looked up for every child before the names are compared.
                    DicBinder binder= DicBindServiceFactory.createDefaultBindService().findBindByOuterDic(child.getMountPointCode(),child.getId());
                    if(child.getName().equals(formalName)||(binder!=null&&binder.getFormalDic().getBaseInfo().getName().equals(formalName)))
                        return child.getCode();
                }
            }

    } else {
        return formalName;
    }
    return null;
}

    /**
     * Reverse of convertToRealCode: finds the child whose code matches and returns the formal name
     * of its binding. A matching child with no binding is skipped and does not return its own
     * name, so the result can be null.
     */
    public static String convertToRealName(OlqaFunWrapper fun, String prop,String outerDic) {
        if(!OnekeyConfigHelper.getInstance().needDicConvert())
            return outerDic;
        form queryForm = fun.getQueryFormInstance();
        String formObjectName = StringProcess.ColumnName2ObjectName(prop);
        formObject fo = queryForm.getObject(formObjectName);
        if (fo != null && fo instanceof form_select) {
            form_select fselect = (form_select) fo;
            OuterDic parent=outerDicHelperAdapter.getOuterDic(fselect.tcode);
            if(parent!=null){
                ArrayList children=parent.getChildren();
                for(int i=0;children!=null&&i<children.size();i++){
                    OuterDic child=(OuterDic)children.get(i);
                    if(child.getCode().equals(outerDic)){
                        DicBinder binder= DicBindServiceFactory.createDefaultBindService().findBindByOuterDic(child.getMountPointCode(),child.getId());
                    if(binder!=null)
                        return binder.getFormalDic().getBaseInfo().getName();
                    }
                }
            }
        } else {
            return outerDic;
        }
        return null;
    }

    /**
     * For each SQL of the first action, sets it as the only SQL, processes the function without
     * committing and keeps the last statement of the first full-command list. The action is
     * changed in place, so afterwards it holds only the last SQL.
     */
    public static String[] createBaseSqls(FunctionHelper wadFun, PageContext pageContext, BridgeStructure bs) {
        Action action=(Action)wadFun.asActions.get(0);
        String []sqls=action.getSqls(-1);
        ArrayList resultSqlList=new ArrayList();
        for (int i = 0; i < sqls.length; i++) {
            action=(Action)wadFun.asActions.get(0);
            action.setSqls(new String[]{sqls[i]});
            wadFun.setOmitDbCommit(true);
            wadFun.process2(pageContext, bs, false);
            ArrayList comsql=(ArrayList)wadFun.getFullCommandSql().get(0);
            resultSqlList.add((String)comsql.get(comsql.size()-1));
        }
        return (String[]) resultSqlList.toArray(new String[0]);
    }

    /**
     * Works like the overload above, but on one copy of the action that is placed into asActions,
     * so the original action's SQL list stays intact.
     */
    public static String[] createBaseSqls(FunctionHelper wadFun, HttpServletRequest requ, HttpServletResponse resp, BridgeStructure bs) {
         Action action=(Action)wadFun.asActions.get(0);
            // The copy is made once and reused for every statement.
            Action tmpAction = (Action) ObjectEx.copyObject(action);
            String []sqls=action.getSqls(-1);
            ArrayList resultSqlList=new ArrayList();
            for (int i = 0; i < sqls.length; i++) {
                wadFun.asActions.put(tmpAction);
                tmpAction.setSqls(new String[]{sqls[i]});
                wadFun.setOmitDbCommit(true);
                wadFun.process(requ,resp, bs,false);
                ArrayList comsql=(ArrayList)wadFun.getFullCommandSql().get(0);
                resultSqlList.add((String)comsql.get(comsql.size()-1));
            }
            // restore the original action after processing the copies
            wadFun.asActions.put(action);
            return (String[]) resultSqlList.toArray(new String[0]);
    }


}
