package wad2.tools.funManager;

import wad2.vdm.OlqaFunction;

/**
 * 功能管理中关于相关帮助类 基类
 */
public class FunHelperBase {

    /**
     * 判断数组values中是否包含某一项value
     *
     * @param value  要判断的值
     * @param values 所有的值
     * @return false：当 value=null；true：当 values为null或者长度为0 或者values中存在value ;否则false
     */
    protected boolean contains(String value, String[] values) {
        // A null name is never contained, even in an empty list.
        if (value == null) {
            return false;
        }

        // An empty or null list means no filter: every value counts as contained. Callers use this
        // to keep all fields.
        if (values == null || values.length == 0) {
            return true;
        } else {
            for (int i = 0; i < values.length; i++) {
                if (value.equals(values[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 功能配置信息
     *
     * @param funId 功能ID
     * @return 功能配置信息
     */
    protected OlqaFunction getFuncConfig(String funId) {
        FunManagerHelper helper = FunManagerHelper.getInstance();
        return helper.getFuncConfig(funId);
    }

    /**
     * 在一组字段中寻找给出的字段名
     *
     * @param value  要寻找的字段名
     * @param values 一组字段名
     * @return 寻找到的字段下标，如果在values中找不到value则返回-1
     */
    protected int findFiled(String value, String[] values) {
        // Unlike contains, a null list gives -1, so callers treat it as "no position" rather than
        // as a match.
        if (values == null || value == null) {
            return -1;
        }

        // The first match wins; later duplicates are never returned.
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                return i;
            }
        }

        return -1;
    }
}
