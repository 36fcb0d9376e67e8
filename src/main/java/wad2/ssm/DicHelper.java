/*
 * Looks up dictionary entries for a type code through DicHelperWebImpl and keeps the results in
 * seven static Hashtable caches, one for each kind of lookup. Each public lookup builds a cache
 * key and returns a copy of a usable cached result when there is one. On a miss it queries, turns
 * every returned row into a DicItem with the same eleven-column mapping, caches a copy of a usable
 * result and returns it. The caches are static, so every instance, including each one made by
 * getInstance, shares them until refreshCache swaps in empty tables. The top and parent lookups
 * reuse the value and display-code lookups, and main runs every lookup twice per entry to compare
 * the first result with the cached one.
 */
package wad2.ssm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import wad2.adapter.DicHelperAbstract;
import wad2.adapter.DicHelperAdapter;
import wad2.adapter.DicItemAdapter;
import wad2.helper.LogHelper;
import wad2.model.DicNameValue;
import wad2.model.OutputStructure;
import wad2.util.StringProcess;

public class DicHelper extends DicHelperAbstract implements DicHelperAdapter {
    /**
     * Cache-type codes passed as the first argument to getCache and setCache; getCacheByType maps
     * each of the seven to exactly one of the static tables below.
     */
    private static final String TYPE_LIST_FULL = "LF";

    private static final String TYPE_LIST_CHILD = "LC";

    private static final String TYPE_ITEM_NAME = "IN";

    private static final String TYPE_ITEM_VALUE = "IV";

    private static final String TYPE_ITEM_FULL_NAME = "IF";

    private static final String TYPE_ITEM_DISPLAY_CODE = "IC";

    private static final String TYPE_ITEM_DESCRIPTION = "IM";

    /**
     * Full lists from getDic, keyed by the bare type code; each value is an ArrayList of DicItem.
     */
    private static Hashtable _dicListMapByTcode = new Hashtable();

    /**
     * Child lists from getChildByValue, keyed as typeCode@parentValue; a null parent is stored as
     * empty, so type "T1" with no parent gives "T1@".
     */
    private static Hashtable _dicListMapByParenValue = new Hashtable();

    /**
     * The single-item tables from here down are keyed typeCode@lookupText, so type "T1" with name
     * "A" gives "T1@A", and each holds a DicItem copy.
     */
    private static Hashtable _dicItemMapByName = new Hashtable();

    private static Hashtable _dicItemMapByValue = new Hashtable();

    private static Hashtable _dicItemMapByFullName = new Hashtable();

    private static Hashtable _dicItemMapByDisplayCode = new Hashtable();

    private static Hashtable _dicItemMapByDescription = new Hashtable();

    /**
     * Makes a fresh instance on every call; all cached state lives in the static tables, so no
     * instance needs to be shared.
     */
    public static DicHelper getInstance() {
        return new DicHelper();
    }

    /**
     * Constant true, so every cache branch below always runs; returning false would make each
     * lookup query every time and never store anything.
     */
    private boolean enableCache() {
        return true;
    }

    public List getDic(String typeCode) {
        String cacheType = TYPE_LIST_FULL;
        String cacheKey = typeCode;
        if (enableCache()) {
            // A cached empty list counts as a miss. A hit is a shallow clone, so the caller may
            // add or remove entries without touching the cache, but the DicItem elements are the
            // cached ones.
            List list = (List) getCache(cacheType, cacheKey);
            if (list != null && list.size() > 0) {
                return list;
            }
        }

        List lstDic = new ArrayList();
        DicHelperWebImpl dicHW = new DicHelperWebImpl();
        // The type code passes through StringProcess.replaceCharForSQL before it is wrapped in
        // quotes, giving a condition such as ST_TCODE='T1'.
        HashMap hmReturn = dicHW.findDicTree(
                new StringBuffer()
                        .append("ST_TCODE")
                        .append("='")
                        .append(StringProcess.replaceCharForSQL(typeCode))
                        .append("'")
                        .toString());
        OutputStructure osReturn = new OutputStructure(hmReturn);
        // A failed call or zero rows returns the empty list without caching it, so a type with no
        // entries is queried again on every call.
        if (osReturn.success() && osReturn.getAbsoluteTotalRecord() > 0) {
            for (int i = 0; i < osReturn.getAbsoluteTotalRecord(); i++) {
                // Columns map to the DicItem constructor in its parameter order, so ST_CODE
                // becomes the item's value, the field used by getDicByValue, getChildByValue and
                // the top and parent lookups; level, order, grade and disable that fail to parse
                // become -1 inside DicItem.
                DicItem dicItem = new DicItem(
                        osReturn.getSinglevalueString("ST_TCODE", i),
                        osReturn.getSinglevalueString("ST_TNAME", i),
                        osReturn.getSinglevalueString("ST_NAME", i),
                        osReturn.getSinglevalueString("ST_CODE", i),
                        osReturn.getSinglevalueString("ST_DISPLAY_CODE", i),
                        osReturn.getSinglevalueString("ST_FULL_NAME", i),
                        osReturn.getSinglevalueString("ST_DESCRIPTION", i),
                        osReturn.getSinglevalueString("ST_DISABLE", i),
                        osReturn.getSinglevalueString("NM_LEVEL", i),
                        osReturn.getSinglevalueString("NM_ORDER", i),
                        osReturn.getSinglevalueString("ST_GRADE", i));

                lstDic.add(dicItem);
            }

            if (enableCache() && lstDic.size() > 0) {
                // setCache stores a clone of the list, so later changes to the returned lstDic
                // leave the cached copy as it was.
                setCache(lstDic, cacheType, cacheKey);
            }
        }

        return lstDic;
    }

    public List getChildByValue(String typeCode, String parentValue) {
        // Treating null as empty in both the key and the query makes null and "" share one cache
        // entry and one result.
        if (parentValue == null) {
            parentValue = "";
        }
        String cacheType = TYPE_LIST_CHILD;
        // With type "T1" and parent "01" the key is "T1@01".
        String cacheKey = new StringBuffer().append(typeCode).append("@").append(parentValue).toString();
        if (enableCache()) {
            List list = (List) getCache(cacheType, cacheKey);
            if (list != null && list.size() > 0) {
                return list;
            }
        }

        List lstDic = new ArrayList();
        DicHelperWebImpl dicHW = new DicHelperWebImpl();
        // The type and parent value go to findDicJuniorById as separate arguments rather than as a
        // condition string like the one getDic builds.
        HashMap hmReturn = dicHW.findDicJuniorById(typeCode, parentValue);
        OutputStructure osReturn = new OutputStructure(hmReturn);
        if (osReturn.success() && osReturn.getAbsoluteTotalRecord() > 0) {
            for (int i = 0; i < osReturn.getAbsoluteTotalRecord(); i++) {
                DicItem dicItem = new DicItem(
                        osReturn.getSinglevalueString("ST_TCODE", i),
                        osReturn.getSinglevalueString("ST_TNAME", i),
                        osReturn.getSinglevalueString("ST_NAME", i),
                        osReturn.getSinglevalueString("ST_CODE", i),
                        osReturn.getSinglevalueString("ST_DISPLAY_CODE", i),
                        osReturn.getSinglevalueString("ST_FULL_NAME", i),
                        osReturn.getSinglevalueString("ST_DESCRIPTION", i),
                        osReturn.getSinglevalueString("ST_DISABLE", i),
                        osReturn.getSinglevalueString("NM_LEVEL", i),
                        osReturn.getSinglevalueString("NM_ORDER", i),
                        osReturn.getSinglevalueString("ST_GRADE", i));

                lstDic.add(dicItem);
            }
            // As in getDic, only non-empty lists are cached, so a parent without children is
            // queried on each call.
            if (enableCache() && lstDic.size() > 0) {
                setCache(lstDic, cacheType, cacheKey);
            }
        }

        return lstDic;
    }

    /**
     * Asks DicNameValue for the top value derived from value and resolves it through
     * getDicByValue, so the result is null whenever that value does not match exactly one row.
     */
    public DicItemAdapter getTopByValue(String typeCode, String value) {
        DicNameValue dnv = new DicNameValue();
        String topValue = dnv.getTopValue(value);
        return getDicByValue(typeCode, topValue);
    }

    /**
     * Resolves the display code to an item first and then climbs from that item's value. No single
     * matching row still yields a DicItem rather than null, and that item's value is what gets
     * passed on.
     */
    public DicItemAdapter getTopByDisplayCode(String typeCode, String displayCode) {
        DicItemAdapter dicItem = getDicByDisplayCode(typeCode, displayCode);
        return getTopByValue(typeCode, dicItem.getValue());
    }

    /**
     * Same path as getTopByValue, but the value comes from DicNameValue.getParentValue; the local
     * named topValue holds that parent value.
     */
    public DicItemAdapter getParentByValue(String typeCode, String value) {
        DicNameValue dnv = new DicNameValue();
        String topValue = dnv.getParentValue(value);
        return getDicByValue(typeCode, topValue);
    }

    /**
     * Display-code counterpart of getParentByValue, built the same way as getTopByDisplayCode.
     */
    public DicItemAdapter getParentByDisplayCode(String typeCode, String displayCode) {
        DicItemAdapter dicItem = getDicByDisplayCode(typeCode, displayCode);
        return getParentByValue(typeCode, dicItem.getValue());
    }

    /**
     * A hit requires a non-null, non-empty value, and storing requires the same. An item without a
     * value is therefore never served from the cache and is looked up again each time.
     */
    public DicItemAdapter getDicByValue(String typeCode, String value) {
        String cacheType = TYPE_ITEM_VALUE;
        String cacheKey = new StringBuffer().append(typeCode).append("@").append(value).toString();
        if (enableCache()) {
            DicItemAdapter dicItem = (DicItemAdapter) getCache(cacheType, cacheKey);
            if (dicItem != null && dicItem.getValue() != null && !dicItem.getValue().equals("")) {
                return dicItem;
            }
        }

        DicHelperWebImpl dicHW = new DicHelperWebImpl();
        HashMap hmReturn = dicHW.findDicById(typeCode, value);
        OutputStructure osReturn = new OutputStructure(hmReturn);
        // Zero rows, several rows and a failed call are all treated as not found and return null.
        // getDicByWhere, used by the text lookups, returns an item instead.
        if (osReturn.success() && osReturn.getAbsoluteTotalRecord() == 1) {
            int i = 0;
            DicItemAdapter dicItem = new DicItem(
                    osReturn.getSinglevalueString("ST_TCODE", i),
                    osReturn.getSinglevalueString("ST_TNAME", i),
                    osReturn.getSinglevalueString("ST_NAME", i),
                    osReturn.getSinglevalueString("ST_CODE", i),
                    osReturn.getSinglevalueString("ST_DISPLAY_CODE", i),
                    osReturn.getSinglevalueString("ST_FULL_NAME", i),
                    osReturn.getSinglevalueString("ST_DESCRIPTION", i),
                    osReturn.getSinglevalueString("ST_DISABLE", i),
                    osReturn.getSinglevalueString("NM_LEVEL", i),
                    osReturn.getSinglevalueString("NM_ORDER", i),
                    osReturn.getSinglevalueString("ST_GRADE", i));
            if (enableCache() && dicItem.getValue() != null && !dicItem.getValue().equals("")) {
                setCache(dicItem, cacheType, cacheKey);
            }
            return dicItem;
        }

        return null;
    }

    public DicItemAdapter getDicByDisplayCode(String typeCode, String displayCode) {
        String cacheType = TYPE_ITEM_DISPLAY_CODE;
        String cacheKey = new StringBuffer().append(typeCode).append("@").append(displayCode).toString();
        // The cache is consulted only when the key is present. A cached item whose value is empty
        // falls through to a fresh query.
        if (enableCache() && _dicItemMapByDisplayCode.containsKey(cacheKey)) {
            DicItemAdapter dicItem = (DicItemAdapter) getCache(cacheType, cacheKey);
            if (dicItem != null && dicItem.getValue() != null && !dicItem.getValue().equals("")) {
                return dicItem;
            }
        }

        // Builds a condition such as "and uc.ST_DISPLAY_CODE = 'X1'", with the display code passed
        // through replaceCharForSQL first; findDicBy receives it together with the type code.
        String sWhere = new StringBuffer()
                .append("and uc.")
                .append("ST_DISPLAY_CODE")
                .append(" = '")
                .append(StringProcess.replaceCharForSQL(displayCode))
                .append("'")
                .toString();

        DicItemAdapter dicItem = getDicByWhere(typeCode, sWhere);
        // getDicByWhere never returns null, so the value test is what keeps an unmatched item out
        // of the cache.
        if (dicItem != null
                && enableCache()
                && dicItem.getValue() != null
                && !dicItem.getValue().equals("")) {
            setCache(dicItem, cacheType, cacheKey);
        }

        return dicItem;
    }

    /**
     * Same pattern as getDicByDisplayCode, matching ST_NAME. If several entries of one type share
     * a name, no single row matches and the unmatched item comes back.
     */
    public DicItemAdapter getDicByName(String typeCode, String name) {
        String cacheType = TYPE_ITEM_NAME;
        String cacheKey = new StringBuffer().append(typeCode).append("@").append(name).toString();
        if (enableCache() && _dicItemMapByName.containsKey(cacheKey)) {
            DicItemAdapter dicItem = (DicItemAdapter) getCache(cacheType, cacheKey);
            if (dicItem != null && dicItem.getValue() != null && !dicItem.getValue().equals("")) {
                return dicItem;
            }
        }
        String sWhere = new StringBuffer()
                .append("and uc.")
                .append("ST_NAME")
                .append(" = '")
                .append(StringProcess.replaceCharForSQL(name))
                .append("'")
                .toString();

        DicItemAdapter dicItem = getDicByWhere(typeCode, sWhere);
        if (dicItem != null
                && enableCache()
                && dicItem.getValue() != null
                && !dicItem.getValue().equals("")) {
            setCache(dicItem, cacheType, cacheKey);
        }

        return dicItem;
    }

    /**
     * Same pattern as getDicByDisplayCode, matching ST_FULL_NAME.
     */
    public DicItemAdapter getDicByFullName(String typeCode, String fullName) {

        String cacheType = TYPE_ITEM_FULL_NAME;
        String cacheKey = new StringBuffer().append(typeCode).append("@").append(fullName).toString();
        if (enableCache() && _dicItemMapByFullName.containsKey(cacheKey)) {
            DicItemAdapter dicItem = (DicItemAdapter) getCache(cacheType, cacheKey);
            if (dicItem != null && dicItem.getValue() != null && !dicItem.getValue().equals("")) {
                return dicItem;
            }
        }

        String sWhere = new StringBuffer()
                .append("and uc.")
                .append("ST_FULL_NAME")
                .append(" = '")
                .append(StringProcess.replaceCharForSQL(fullName))
                .append("'")
                .toString();

        DicItemAdapter dicItem = getDicByWhere(typeCode, sWhere);
        if (dicItem != null
                && enableCache()
                && dicItem.getValue() != null
                && !dicItem.getValue().equals("")) {
            setCache(dicItem, cacheType, cacheKey);
        }

        return dicItem;
    }

    /**
     * Same pattern as getDicByDisplayCode, matching ST_DESCRIPTION.
     */
    public DicItemAdapter getDicByDescription(String typeCode, String description) {

        String cacheType = TYPE_ITEM_DESCRIPTION;
        String cacheKey = new StringBuffer().append(typeCode).append("@").append(description).toString();
        if (enableCache() && _dicItemMapByDescription.containsKey(cacheKey)) {
            DicItemAdapter dicItem = (DicItemAdapter) getCache(cacheType, cacheKey);
            if (dicItem != null && dicItem.getValue() != null && !dicItem.getValue().equals("")) {
                return dicItem;
            }
        }

        String sWhere = new StringBuffer()
                .append("and uc.")
                .append("ST_DESCRIPTION")
                .append(" = '")
                .append(StringProcess.replaceCharForSQL(description))
                .append("'")
                .toString();

        DicItemAdapter dicItem = getDicByWhere(typeCode, sWhere);
        if (dicItem != null
                && enableCache()
                && dicItem.getValue() != null
                && !dicItem.getValue().equals("")) {
            setCache(dicItem, cacheType, cacheKey);
        }

        return dicItem;
    }

    /**
     * Shared query for the four text lookups: runs findDicBy with the type code and a ready-made
     * condition and maps a row only when exactly one comes back. A failure, zero rows or several
     * rows all return a DicItem from the no-argument constructor instead of null, so callers must
     * test its value rather than the reference.
     */
    private DicItemAdapter getDicByWhere(String typeCode, String where) {
        DicHelperWebImpl dicHW = new DicHelperWebImpl();
        HashMap hmReturn = dicHW.findDicBy(typeCode, where);
        OutputStructure osReturn = new OutputStructure(hmReturn);
        if (osReturn.success() && osReturn.getAbsoluteTotalRecord() == 1) {
            int i = 0;
            DicItemAdapter dicItem = new DicItem(
                    osReturn.getSinglevalueString("ST_TCODE", i),
                    osReturn.getSinglevalueString("ST_TNAME", i),
                    osReturn.getSinglevalueString("ST_NAME", i),
                    osReturn.getSinglevalueString("ST_CODE", i),
                    osReturn.getSinglevalueString("ST_DISPLAY_CODE", i),
                    osReturn.getSinglevalueString("ST_FULL_NAME", i),
                    osReturn.getSinglevalueString("ST_DESCRIPTION", i),
                    osReturn.getSinglevalueString("ST_DISABLE", i),
                    osReturn.getSinglevalueString("NM_LEVEL", i),
                    osReturn.getSinglevalueString("NM_ORDER", i),
                    osReturn.getSinglevalueString("ST_GRADE", i));

            return dicItem;
        }

        return new DicItem();
    }

    /**
     * Replaces all seven tables with new empty ones instead of clearing them in place; the next
     * lookup of each kind queries again and refills its table.
     */
    public void refreshCache() {
        LogHelper.debug("clear dic cache", getClass());
        _dicListMapByTcode = new Hashtable();
        _dicListMapByParenValue = new Hashtable();
        _dicItemMapByName = new Hashtable();
        _dicItemMapByValue = new Hashtable();
        _dicItemMapByFullName = new Hashtable();
        _dicItemMapByDisplayCode = new Hashtable();
        _dicItemMapByDescription = new Hashtable();
    }

    /**
     * Any code other than the seven constants gets an error log and a null table; every caller in
     * this class passes one of the constants.
     */
    private Hashtable getCacheByType(String cacheType) {
        if (TYPE_LIST_FULL.equals(cacheType)) {
            return _dicListMapByTcode;
        } else if (TYPE_LIST_CHILD.equals(cacheType)) {
            return _dicListMapByParenValue;
        } else if (TYPE_ITEM_NAME.equals(cacheType)) {
            return _dicItemMapByName;
        } else if (TYPE_ITEM_VALUE.equals(cacheType)) {
            return _dicItemMapByValue;
        } else if (TYPE_ITEM_FULL_NAME.equals(cacheType)) {
            return _dicItemMapByFullName;
        } else if (TYPE_ITEM_DISPLAY_CODE.equals(cacheType)) {
            return _dicItemMapByDisplayCode;
        } else if (TYPE_ITEM_DESCRIPTION.equals(cacheType)) {
            return _dicItemMapByDescription;
        }
        LogHelper.error("dic cache Hash is null", getClass());
        return null;
    }

    /**
     * Hands out a copy, never the stored object: a shallow clone for lists and a new DicItem for
     * items. A missing key, or a stored object of another kind, gives null, which the lookups
     * treat as a miss.
     */
    private Object getCache(String cacheType, String cacheKey) {
        Hashtable htCache = getCacheByType(cacheType);
        if (enableCache() && htCache.containsKey(cacheKey)) {
            LogHelper.debug("get dic cache(type=" + cacheType + ",key=" + cacheKey + ").", getClass());
            Object obj = htCache.get(cacheKey);
            if (obj != null) {
                if (obj instanceof ArrayList) {
                    return ((ArrayList) obj).clone();
                }
                if (obj instanceof DicItemAdapter) {
                    // Every item in these tables was put there by setCache as a DicItem clone, so
                    // the cast holds for entries this class writes.
                    return ((DicItem) obj).clone();
                }
            }
        }
        return null;
    }

    /**
     * Stores a copy so that later edits to the object handed back to the caller do not reach the
     * cache; a null dic is skipped entirely.
     */
    private void setCache(Object dic, String cacheType, String cacheKey) {
        Hashtable htCache = getCacheByType(cacheType);
        if (enableCache()) {
            LogHelper.debug("set dic cache(type=" + cacheType + ",key=" + cacheKey + ").", getClass());
            Object obj = null;
            if (dic != null) {
                if (dic instanceof ArrayList) {
                    obj = ((ArrayList) dic).clone();
                }
                if (dic instanceof DicItemAdapter) {
                    obj = ((DicItem) dic).clone();
                }
                // Hashtable rejects null values, so obj must have been set by one of the two
                // branches above; the callers here pass only an ArrayList or a DicItem.
                htCache.put(cacheKey, obj);
            }
        }
    }

    /**
     * Standalone consistency check. For every root type it makes each lookup twice, the first
     * normally filling the cache and the second reading it, and logs through out whether both
     * printouts match.
     */
    public static void main(String[] arg) {
        DicHelper dh = new DicHelper();
        DicHelperWebImpl dicHW = new DicHelperWebImpl();
        HashMap hmReturn = dicHW.findDicRoot();
        OutputStructure osReturn = new OutputStructure(hmReturn);
        int iErrorCount = 0;
        if (osReturn.success() && osReturn.getAbsoluteTotalRecord() > 0) {
            for (int i = 0; i < osReturn.getAbsoluteTotalRecord(); i++) {
                String tcode = osReturn.getSinglevalueString("ST_TCODE", i);
                // The root row's grade decides further down whether child lists are checked for
                // this type.
                String grade = osReturn.getSinglevalueString("ST_GRADE", i);
                List list = dh.getDic(tcode);

                // Builds each printout from size plus contents, so a cached list that differs in
                // either its length or any item's toString counts as a mismatch.
                String str1 = new StringBuffer().append(list.size()).append(",").append(list).toString();
                list = dh.getDic(tcode);
                String str2 = new StringBuffer().append(list.size()).append(",").append(list).toString();
                iErrorCount = dh.out(iErrorCount, str1, str2);

                // For each item, the five single-item lookups are each made twice with the item's
                // own value, name, display code, full name and description, and the printouts are
                // compared.
                for (int j = 0; j < list.size(); j++) {
                    DicItemAdapter di = (DicItemAdapter) list.get(j);

                    iErrorCount = dh.out(
                            iErrorCount,
                            new StringBuffer()
                                    .append("value:")
                                    .append(dh.getDicByValue(tcode, di.getValue()))
                                    .toString(),
                            new StringBuffer()
                                    .append("value:")
                                    .append(dh.getDicByValue(tcode, di.getValue()))
                                    .toString());
                    iErrorCount = dh.out(
                            iErrorCount,
                            new StringBuffer().append("name:").append(dh.getDicByName(tcode, di.getName())).toString(),
                            new StringBuffer().append("name:").append(dh.getDicByName(tcode, di.getName())).toString());
                    iErrorCount = dh.out(
                            iErrorCount,
                            new StringBuffer()
                                    .append("dc:")
                                    .append(dh.getDicByDisplayCode(tcode, di.getDisplayCode()))
                                    .toString(),
                            new StringBuffer()
                                    .append("dc:")
                                    .append(dh.getDicByDisplayCode(tcode, di.getDisplayCode()))
                                    .toString());
                    iErrorCount = dh.out(
                            iErrorCount,
                            new StringBuffer()
                                    .append("fn:")
                                    .append(dh.getDicByFullName(tcode, di.getFullName()))
                                    .toString(),
                            new StringBuffer()
                                    .append("fn:")
                                    .append(dh.getDicByFullName(tcode, di.getFullName()))
                                    .toString());
                    iErrorCount = dh.out(
                            iErrorCount,
                            new StringBuffer()
                                    .append("desc:")
                                    .append(dh.getDicByDescription(tcode, di.getDescription()))
                                    .toString(),
                            new StringBuffer()
                                    .append("desc:")
                                    .append(dh.getDicByDescription(tcode, di.getDescription()))
                                    .toString());
                    // Only types whose root row has grade "2" also get their child lists, and each
                    // child's five lookups, checked in the same way.
                    if (grade.equals("2")) {
                        List list2 = dh.getChildByValue(tcode, di.getValue());
                        str1 = new StringBuffer().append("child:").append(list2.size()).append(",").append(list2).toString();
                        list2 = dh.getChildByValue(tcode, di.getValue());
                        str2 = new StringBuffer().append("child:").append(list2.size()).append(",").append(list2).toString();
                        iErrorCount = dh.out(iErrorCount, str1, str2);

                        for (int k = 0; k < list2.size(); k++) {
                            DicItemAdapter di2 = (DicItemAdapter) list2.get(k);
                            iErrorCount = dh.out(
                                    iErrorCount,
                                    new StringBuffer()
                                            .append("value:")
                                            .append(dh.getDicByValue(tcode, di2.getValue()))
                                            .toString(),
                                    new StringBuffer()
                                            .append("value:")
                                            .append(dh.getDicByValue(tcode, di2.getValue()))
                                            .toString());
                            iErrorCount = dh.out(
                                    iErrorCount,
                                    new StringBuffer()
                                            .append("name:")
                                            .append(dh.getDicByName(tcode, di2.getName()))
                                            .toString(),
                                    new StringBuffer()
                                            .append("name:")
                                            .append(dh.getDicByName(tcode, di2.getName()))
                                            .toString());
                            iErrorCount = dh.out(
                                    iErrorCount,
                                    new StringBuffer()
                                            .append("dc:")
                                            .append(dh.getDicByDisplayCode(tcode, di2.getDisplayCode()))
                                            .toString(),
                                    new StringBuffer()
                                            .append("dc:")
                                            .append(dh.getDicByDisplayCode(tcode, di2.getDisplayCode()))
                                            .toString());
                            iErrorCount = dh.out(
                                    iErrorCount,
                                    new StringBuffer()
                                            .append("fn:")
                                            .append(dh.getDicByFullName(tcode, di2.getFullName()))
                                            .toString(),
                                    new StringBuffer()
                                            .append("fn:")
                                            .append(dh.getDicByFullName(tcode, di2.getFullName()))
                                            .toString());
                            iErrorCount = dh.out(
                                    iErrorCount,
                                    new StringBuffer()
                                            .append("desc:")
                                            .append(dh.getDicByDescription(tcode, di2.getDescription()))
                                            .toString(),
                                    new StringBuffer()
                                            .append("desc:")
                                            .append(dh.getDicByDescription(tcode, di2.getDescription()))
                                            .toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * When both strings match, logs OK with the count unchanged. Otherwise it increments first and
     * logs the new count: count 3 with a mismatch logs 4 and returns 4. Both strings are logged
     * either way, and the caller must feed the returned count into the next call.
     */
    private int out(int count, String str1, String str2) {
        if (str1.equals(str2)) {
            LogHelper.tmp(new StringBuffer().append(count).append(",OK:").toString(), getClass());
        } else {
            LogHelper.tmp(
                    new StringBuffer().append(++count).append(",ERRORRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR:::::").toString(),
                    getClass());
        }
        LogHelper.tmp(str1, getClass());
        LogHelper.tmp(str2, getClass());
        return count;
    }
}
