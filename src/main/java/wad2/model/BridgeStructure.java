/*
 * Collects the data shared while a request is processed: named BridgeData entries in the inherited
 * ordered map, one OutputStructure per action kept in insertion order in actionOutput, a tree of
 * nested BaseStructures for dotted OGNL paths, and the servlet objects. Value lookups try a plain
 * BridgeData entry first and then the action outputs from the last added back to the first, so a
 * later action's value for a key hides an earlier one. The servlet getters return the
 * PageContext's objects when one is set and only otherwise the separately set request, response
 * and application.
 */
package wad2.model;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import wad2.helper.LogHelper;
import wad2.util.BinaryRequest;
import wad2.util.PropertyUtilsEx;
import wad2.util.StringProcess;

public class BridgeStructure
        extends BaseStructure
        implements Serializable {
    private BinaryRequest binaryRequest = null;

    private PageContext pageContext = null;
    private HttpServletRequest request = null;
    private HttpServletResponse response = null;
    private ServletContext application = null;

    /**
     * Maps action name to OutputStructure; its insertion order decides which output counts as the
     * latest.
     */
    private BaseStructure actionOutput = new BaseStructure();
    /**
     * OGNL data
     */
    private BaseStructure bsOGNLData = new BaseStructure();

    /**
     * A null or empty name selects the last output added; with no outputs stored the index is -1
     * and the lookup throws. An unknown name gives null.
     */
    public OutputStructure getOutput(String actionName) {
        if (actionName == null || actionName.equals(""))
            return (OutputStructure)actionOutput.get(actionOutput.size() - 1);
        else
            return (OutputStructure)actionOutput.get(actionName);
    }

    /**
     * Putting an existing action name again replaces its output but keeps its original position,
     * so it does not become the latest.
     */
    public void putOutput(String actionName, OutputStructure output) {
        actionOutput.put(actionName, output);
    }

    /**
     * Also copies request, response and servlet context into the fields, which the getters use
     * only while no PageContext is set; a null pageContext leaves them unchanged.
     */
    public void setPageContext(PageContext pageContext) {
        this.pageContext = pageContext;
        if (this.pageContext != null) {
            setRequest((HttpServletRequest)this.pageContext.getRequest());
            setResponse((HttpServletResponse)this.pageContext.getResponse());
            this.application = this.pageContext.getServletContext();
        }
    }

    public PageContext getPageContext() {
        return pageContext;
    }

    public HttpServletRequest getRequest() {
        if (pageContext != null)
            return (HttpServletRequest)pageContext.getRequest();
        else
            return request;
    }

    public HttpServletResponse getResponse() {
        if (pageContext != null)
            return (HttpServletResponse)pageContext.getResponse();
        else
            return response;
    }

    public ServletContext getApplication() {
        if (pageContext != null)
            return pageContext.getServletContext();
        else
            return application;
    }

    public BinaryRequest getBinaryRequest() {
        return binaryRequest;
    }

    public void setBinaryRequest(BinaryRequest binaryRequest) {
        this.binaryRequest = binaryRequest;
    }


    /**
     * Stores under the data's own name through the inherited put, so the warning logged by the
     * overrides below is not written.
     */
    public BridgeData put(BridgeData bdata) {
        String key = bdata.name;
        return (BridgeData)super.put(key, bdata);
    }

    /**
     * Returns the entry only if it is a BridgeData; any other stored object makes the cast throw,
     * and the catch then falls back to the two-argument lookup, which searches the action outputs.
     */
    public BridgeData getBridgeData(String key) {
        try {
            if (super.containsKey(key)) {
                BridgeData bdata = (BridgeData)super.get(key);
                return bdata;
            } else {
                return null;
            }
        }catch (Exception ex){
            LogHelper.warn("auto switch to OutputStructure set of actions(key:" + key + ")(can't find simple BridgeData).",getClass());
            return getBridgeData(key, "");
        }
    }

    /**
     * 专用于[对ActionOutput的取值]
     *
     * @param key        取值的键
     * @param actionName 取ActionOutput数据的动作名称
     * @return 该ActionOutput中键的取值
     */
    public BridgeData getBridgeData(String key, String actionName) {
        ArrayList alValue = null;
        BridgeData bdata = null;

        // With an action name, its output is read; otherwise a plain BridgeData entry is tried,
        // then a key of the form action.key whose prefix is a stored action, then the newest-first
        // search of getValue. The result is a new BridgeData named with the whole key, or null
        // when nothing was found.
        if (actionName != null && !"".equals(actionName)) {
            OutputStructure actionReturn = getOutput(actionName);
            // The action name must match a stored output; otherwise getOutput returns null and
            // this call throws.
            alValue = actionReturn.getValue(key);
        } else {
            //检查是否是一般BridgeData的取值
            if (super.get(key) instanceof BridgeData) {
                alValue = ((BridgeData)super.get(key)).value;
            }
            //检查键是否以已有的动作名为前缀（动作名.键）
            else if (key.indexOf('.') >= 0 && actionOutput.containsKey(key.substring(0, key.indexOf('.')))) {
                // Only the first dot splits: "query.total" reads "total" from the output of
                // "query", and "a.b.c" gives action "a" and key "b.c".
                String strPreActionName = key.substring(0, key.indexOf('.'));
                String strSufKeyName = key.substring(key.indexOf('.') + 1);

                LogHelper.debug("get from ActionOut:split key to actionName:" + strPreActionName + ",key:" + strSufKeyName,getClass());

                OutputStructure actionReturn = getOutput(strPreActionName);
                alValue = actionReturn.getValue(strSufKeyName);
            }
            //前两种都不是，从actionOutput中取出值
            else {
                alValue = getValue(key);
            }
        }
        if (alValue != null) {
            bdata = new BridgeData();
            bdata.name = key;
            bdata.value = alValue;
            return bdata;
        } else {
            return null;
        }
    }

    /**
     * Through the inherited add, an existing name moves to the end of the order, unlike put, which
     * keeps its place.
     */
    public BridgeData add(BridgeData bdata) {
        String key = bdata.name;
        return (BridgeData)super.add(key, bdata);
    }

    public BridgeData add(int index, BridgeData bdata) {
        String key = bdata.name;
        return (BridgeData)super.add(key, index, bdata);
    }

    /**
     * These overrides still store the raw object. The getters pass it over and search the action
     * outputs instead.
     */
    public Object put(String key, Object obj) {
        LogHelper.warn("please ensure to use 'put', not use 'putString' or 'putStringArray' or 'putArrayList", getClass());
        return super.put(key, obj);
    }

    public Object put(Object key, Object obj) {
        LogHelper.warn("please ensure to use 'put', not use 'putString' or 'putStringArray' or 'putArrayList", getClass());
        return super.put(key, obj);
    }

    /**
     * Wraps the string in a one-element list, so getString(strName) returns it.
     */
    public BridgeData putString(String strName, String strValue) {
        ArrayList alValue = new ArrayList();
        alValue.add(strValue);

        return (BridgeData)super.put(strName, new BridgeData(strName, alValue));
    }

    public BridgeData putStringArray(String strName, String[] arrValue) {
        ArrayList alValue = StringProcess.StringArray2ArrayList(arrValue);

        return (BridgeData)super.put(strName, new BridgeData(strName, alValue));
    }

    public BridgeData putArrayList(String strName, ArrayList alValue) {
        return (BridgeData)super.put(strName, new BridgeData(strName, alValue));
    }

    /**
     * Returns the first value as text: a null first element gives "", a missing key or empty list
     * gives null, and [5, 6] gives "5".
     */
    public String getString(String strName) {
        try {
            ArrayList alValue = getValue(strName);
            if (alValue != null && alValue.size() > 0) {
                return (alValue.get(0) == null ? "" : alValue.get(0) + "");
            } else {
                return null;
            }
        } catch (Exception ex) {
            LogHelper.error("getString", ex, getClass());
            return null;
        }
    }

    /**
     * A plain BridgeData entry wins; otherwise outputs are scanned from the last added to the
     * first and the first non-null list is returned, so with outputs a then b both holding "id",
     * b's list comes back. Exceptions are logged and give null.
     */
    public ArrayList getValue(String key) {
        try {
            if (super.get(key) instanceof BridgeData) {
                return ((BridgeData)super.get(key)).value;
            } else if (actionOutput != null && actionOutput.size() > 0) {
                for (int iAction = actionOutput.size() - 1; iAction >= 0; iAction--) {
                    OutputStructure output = (OutputStructure)actionOutput.get(iAction);
                    ArrayList alValue = output.getValue(key);
                    if (alValue != null) {
                        return alValue;
                    }
                }
                return null;
            } else {
                return null;
            }
        } catch (Exception ex) {
            LogHelper.error("getValue", ex, getClass());

            return null;
        }
    }

    public String toString() {
        return "Base:" + super.toString() + ",   " +
                "ActionOutput:" + StringProcess.StringArray2ArrayList(actionOutput.keyList()) + ",   " +
                "OGNLData:" + StringProcess.StringArray2ArrayList(bsOGNLData.keyList());
    }

    /**
     * After setOGNLData("a.b", L), the key "a.b" reads a, then b, and returns L. A step that
     * reaches something other than a BaseStructure, or a null result, passes the whole key to
     * PropertyUtilsEx on the root instead; a null key throws at split.
     */
    public Object getOGNLData(String key) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // setOGNLData nests BaseStructures, which are neither beans nor Maps: their path is walked
        // key by key
        Object value = bsOGNLData;
        String[] path = key.split("\\.");
        for (int i = 0; i < path.length; i++) {
            value = value instanceof BaseStructure ? ((BaseStructure) value).get(path[i]) : null;
        }
        return value != null ? value : PropertyUtilsEx.getProperty(bsOGNLData, key);
    }

    /**
     * Sets a standard OGNL path in the bridge data structure
     *
     * @param key A standard OGNL path expression
     */
    public void setOGNLData(String key, ArrayList value) {
        setOGNLData(bsOGNLData, key, value);
    }

    /**
     * @param base  The BaseStructure to set the value in
     * @param key   A standard OGNL path expression
     * @param value The value to assign at the specified path
     */
    public void setOGNLData(BaseStructure base, String key, ArrayList value) {
        if (base == null) {
            throw new IllegalArgumentException("No base specified");
        }

        if (key == null) {
            throw new IllegalArgumentException("No key specified");
        }

        // With no dot the key is the last segment and is stored in this base; otherwise the part
        // before the first dot names the child level, e.g. "x.y.z" gives parent "x" and child
        // "y.z" for the recursion.
        int delim = key.indexOf('.');




        // If the segment already holds a subtree, the value goes under the empty key "" inside it
        // so deeper paths survive: after "a.b" = L1, setting "a" = L2 gives a = {b: L1, "": L2}.
        if (delim < 0) {
            if (base.containsKey(key) && base.get(key) instanceof BaseStructure) {
                ((BaseStructure)base.get(key)).put("", value);
            } else {
                base.put(key, value);
            }
            return;
        }

        String parent = key.substring(0, delim);
        String child = key.substring(delim + 1);

        //BaseStructure exists, go deeper
        if (base.containsKey(parent) && base.get(parent) instanceof BaseStructure) {
            setOGNLData((BaseStructure)base.get(parent), child, value);
        }
        //BaseStructure do not exsist, but another object has this key, so move another object as ""'s value
        //"ActionName": ArrayList ----> "ActionName": BaseStructre - "": ArrayList
        else if (base.containsKey(parent) && !(base.get(parent) instanceof BaseStructure)) {
            BaseStructure childBase = new BaseStructure();
            childBase.put("", base.get(parent));
            // Put on an existing key keeps its position, so the new subtree takes the old value's
            // place in the order.
            base.put(parent, childBase);
            setOGNLData(childBase, child, value);
        }
        //BaseStructure do not exsist, and key is absent, so create a new one
        else {
            BaseStructure childBase = new BaseStructure();
            base.put(parent, childBase);
            setOGNLData(childBase, child, value);
        }
    }

    /**
     * 取OGNL数据
     *
     * @return OGNL数据
     */
    public Object getOGNLData() {
        // Returns the root tree itself, so changes made through it are seen by later lookups.
        return bsOGNLData;
    }

    /**
     * Read by getRequest only while no PageContext is set.
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public void setApplication(ServletContext application) {
        this.application = application;
    }

    public BaseStructure getActionOutput() {
        return actionOutput;
    }

}
