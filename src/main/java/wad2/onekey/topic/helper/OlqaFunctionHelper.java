package wad2.onekey.topic.helper;

import java.util.ArrayList;

import wad2.model.Action;
import wad2.model.Function;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunWadHelper;
import wad2.util.ConfigValue;
import wad2.vdm.OlqaFunction;

/**
 * <p>Title: OlqaFunction Helper</p>
 *
 */

public class OlqaFunctionHelper {

    /**
     * Returns the OlqaFunction Array registered in system.
     * @return OlqaFunction[] array.
     */
    public static OlqaFunction[] getOlqaFunctions() {
        // The array keeps the order of the registered configs, which resortFunIds and the JSON
        // lists rely on.
        return (OlqaFunction[]) FunManagerHelper.getInstance().
                getAllFunConfig().toArray(new OlqaFunction[0]);
    }

    /**
     * Sort the function ids by the order of the registered functions.
     * Ids without a registered function are dropped.
     * @param funIds String[]
     * @return String[]
     */
    public static String[] resortFunIds(String[] funIds) {
        // Null passes straight through; an empty array gives an empty result.
        if (funIds == null) {
            return null;
        }
        ArrayList newFunIds = new ArrayList();
        OlqaFunction[] allfuns = getOlqaFunctions();
        // The outer loop runs over the registered functions, so the output follows their order,
        // not the caller's. For example, registered [a, b, c] with input [c, x, a] gives [a, c].
        for (int i = 0; i < allfuns.length; i++) {
            String tmpFunId = allfuns[i].name;
            for (int j = 0; j < funIds.length; j++) {
                if (tmpFunId.equals(funIds[j])) {
                    newFunIds.add(tmpFunId);
                    // The break adds each registered id at most once, even if the input repeats
                    // it.
                    break;
                }
            }
        }
        return (String[]) newFunIds.toArray(new String[0]);
    }

    /**
     * Returns the Input data array definition of the action.
     * If the action defined more than one input definition, this method will return the first definition.
     * @param funId String action name of the function search.
     * @return InputData[]
     */
    public static InputData[] getWadInputsByFun(String funId) {
        // An unknown function id gives an empty array rather than null, so callers can loop
        // without a check.
        OlqaFunction olqaFun = FunManagerHelper.getInstance().getFuncConfig(funId);
        if (olqaFun == null) {
            return new InputData[0];
        }
        Function wadFun = FunWadHelper.getInstance().getWadFunction(ConfigValue.
                getApplicationWadConfigXML(olqaFun.wadQueryXML),
                                           olqaFun.wadQueryFunc);
        // Only the first action is read, and this assumes the function has at least one.
        Action wadAction = (Action) wadFun.asActions.get(0);
        InputStructure inputStructure = wadAction.input;
        ArrayList list = new ArrayList();
        for (int i = 0; i < inputStructure.size(); i++) {
            list.add(inputStructure.get(i));
        }
        return (InputData[]) list.toArray(new InputData[0]);
    }

    /**
     * 返回函数中某个字段的名称，如果存在对应该字段的显示名称，返回显示名，否则直接返回字段名。
     * @param funId String
     * @param attribute String
     * @return String
     */
    public static String getAttrNameById(String funId, String attribute) {
        // Matching is by the field name; the first match wins, and its description is returned
        // even when that description is null.
        InputData[] inputData = getWadInputsByFun(funId);
        for (int i = 0; i < inputData.length; i++) {
            InputData data = inputData[i];
            if (data.name.equals(attribute)) {
                return data.description;
            }
        }
        // When no field matches, the attribute itself serves as the display name.
        return attribute;
    }

    /**
     * 查询是否指定的函数存在
     * @param funId String
     * @return boolean
     */
    public static boolean olqaFunExists(String funId) {
        OlqaFunction olqaFun = FunManagerHelper.getInstance().getFuncConfig(funId);
        return (olqaFun != null) ? true : false;
    }
}
