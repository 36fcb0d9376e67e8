package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import wad2.helper.LogHelper;
import wad2.util.DOMEx;
import wad2.util.DateEx;
import wad2.util.NumericEx;
import wad2.util.StringProcess;

public class OutputStructure extends BaseStructure implements Serializable {

    public String resultMessage = null;

    private boolean success = false;

    /**
     * This counter and the paging counters below start at -1, and initResultSet leaves that -1 in
     * place whenever the matching RetParam entry is missing or fails Integer.parseInt.
     */
    private int affectedRecord = -1;

    /**
     * The paging constructor hands in a long as text, so a count beyond the int range fails
     * parseInt and this stays -1.
     */
    private int absoluteTotalRecord = -1;

    private int totalRecord = -1;

    private int totalPage = -1;

    private int currentPage = -1;

    private int pageSize = -1;

    private int currentPageSize = -1;

    /**
     * Each element is read as a HashMap of column name to value. initResultSet replaces this list
     * with RetData, so it becomes null when RetData is absent, as after initResultSet() or
     * initFailedResultSet().
     */
    private ArrayList resultList = new ArrayList();

    /**
     * Leaves success false, every counter at -1, an empty record list and no descriptors until
     * initResultSet is called.
     */
    public OutputStructure() {

    }

    /**
     * Every count is turned into text because initResultSet parses them back with
     * Integer.parseInt. The "1" flag marks the result as successful. AffectedRecord is not
     * supplied, so it stays -1.
     */
    public OutputStructure(List lsRecord, int iPageSize, int iCurrentPage, int iTotalPage, int iCurrentPageSize,
            int iTotalRecordCount, long lAbsoluteTotalCount) {
        HashMap hmReturn = new HashMap();

        HashMap hmRetParam = new HashMap();
        hmRetParam.put("PageSize", String.valueOf(iPageSize));
        hmRetParam.put("CurrentPage", String.valueOf(iCurrentPage));
        hmRetParam.put("TotalPage", String.valueOf(iTotalPage));
        hmRetParam.put("CurrentPageSize", String.valueOf(iCurrentPageSize));
        hmRetParam.put("TotalRecord", String.valueOf(iTotalRecordCount));
        hmRetParam.put("AbsoluteTotalRecord", String.valueOf(lAbsoluteTotalCount));
        hmRetParam.put("result", "1");

        hmReturn.put("RetParam", hmRetParam);
        hmReturn.put("RetData", lsRecord);

        initResultSet(hmReturn);
        autoOutputData();
    }

    /**
     * Both totals come from the list size, for example 3 records give TotalRecord 3. The page
     * fields stay -1, and a null list throws on size() before anything is set.
     */
    public OutputStructure(List lsRecord) {
        HashMap hmReturn = new HashMap();

        HashMap hmRetParam = new HashMap();

        hmRetParam.put("TotalRecord", String.valueOf(lsRecord.size()));
        hmRetParam.put("AbsoluteTotalRecord", String.valueOf(lsRecord.size()));
        hmReturn.put("RetData", lsRecord);

        hmRetParam.put("result", "1");
        hmReturn.put("RetParam", hmRetParam);

        initResultSet(hmReturn);
        autoOutputData();
    }

    /**
     * hmReturn must hold a "RetParam" map whose "result" entry is the text "1" for the result to
     * count as a success.
     */
    public OutputStructure(HashMap hmReturn) {
        initResultSet(hmReturn);
        autoOutputData();
    }

    /**
     * Marks success without any RetData, so resultList becomes null and AffectedRecord stays -1.
     */
    public void initResultSet() {
        HashMap hmRetParam = new HashMap();
        HashMap hmReturn = new HashMap();

        hmRetParam.put("result", "1");
        hmRetParam.put("AffectedRecord", "-1");
        hmReturn.put("RetParam", hmRetParam);

        initResultSet(hmReturn);
    }

    /**
     * Flag "0" makes initResultSet return right after clearing success, so the counters and
     * resultList keep whatever values they had before.
     */
    public void initFailedResultSet() {
        HashMap hmRetParam = new HashMap();
        HashMap hmReturn = new HashMap();

        hmRetParam.put("result", "0");
        hmRetParam.put("AffectedRecord", "-1");
        hmReturn.put("RetParam", hmRetParam);

        initResultSet(hmReturn);
    }

    /**
     * When "result" is anything but "1", the method clears success and returns without touching
     * the counters or the list. A missing RetParam or result entry throws inside the first try,
     * and the method logs it and returns with success unchanged. Each counter is parsed in its own
     * try, so one bad entry cannot block the others. For example, "25" becomes 25, while null or
     * "abc" leaves the field at its earlier value.
     */
    public void initResultSet(HashMap hmReturn) {
        HashMap hmRetParam = null;
        try {
            hmRetParam = (HashMap) hmReturn.get("RetParam");
            if (!((String) hmRetParam.get("result")).equals("1")) {
                this.success = false;
                return;
            } else {
                this.success = true;
            }
        } catch (Exception e) {
            LogHelper.error("OutputStructure is failed!(Don't recognize hmReturn)", e, getClass());
            return;
        }

        try {
            this.affectedRecord = Integer.parseInt((String) hmRetParam.get("AffectedRecord"));
        } catch (Exception e) {
        }
        try {
            this.absoluteTotalRecord = Integer.parseInt((String) hmRetParam.get("AbsoluteTotalRecord"));
        } catch (Exception e) {
        }
        try {
            // 数据返回的总数/当前数/最大数
            this.totalRecord = Integer.parseInt((String) hmRetParam.get("TotalRecord"));
        } catch (Exception e) {
        }
        try {
            this.totalPage = Integer.parseInt((String) hmRetParam.get("TotalPage"));
        } catch (Exception e) {
        }
        try {
            this.currentPage = Integer.parseInt((String) hmRetParam.get("CurrentPage"));
        } catch (Exception e) {
        }
        try {
            this.pageSize = Integer.parseInt((String) hmRetParam.get("PageSize"));
        } catch (Exception e) {
        }
        try {
            this.currentPageSize = Integer.parseInt((String) hmRetParam.get("CurrentPageSize"));
        } catch (Exception e) {
        }

        // A List that is not an ArrayList, such as one passed to a constructor, fails this cast.
        // The failure is logged and resultList keeps its earlier value.
        try {
            // 取数据，ArrayList中的每条记录是一个HashMap，key是字段名。
            this.resultList = (ArrayList) hmReturn.get("RetData");
        } catch (Exception e) {
            LogHelper.error("get ResultList is failed!", e, getClass());
        }
    }

    /**
     * Runs only while no descriptors exist. It uses the keys of the first record only, and each
     * key becomes name, outputName and description unchanged, with no valueType or format. A null
     * or empty list adds nothing.
     */
    private void autoOutputData() {
        if (this.size() == 0 && resultList != null) {
            if (resultList.size() > 0) {
                HashMap hmData = (HashMap) resultList.get(0);

                Iterator itKey = hmData.keySet().iterator();
                while (itKey.hasNext()) {
                    OutputData outData = new OutputData();
                    outData.name = itKey.next() + "";
                    outData.outputName = outData.name;
                    outData.description = outData.name;
                    this.put(outData);
                }
            }
        }
    }

    /**
     * Throws instead of returning null. WADModelException must be unchecked, because no throws
     * clause is declared. Inside getSinglevalueString a missing descriptor therefore ends in that
     * method's catch, which returns null.
     */
    public OutputData getOutputData(String key) {
        OutputData outputData = (OutputData) super.get(key);
        if (outputData == null) {
            throw new WADModelException("can't find special OutputData(outputName:" + key
                    + ").");

        }
        return outputData;
    }

    /**
     * Descriptors are keyed by outputName, not by the raw column name, so name-based lookups only
     * line up while the two match, as they do after autoOutputData.
     */
    public OutputData put(OutputData odata) {
        String key = odata.outputName;
        return (OutputData) super.put(key, odata);
    }

    public OutputData add(OutputData odata) {
        String key = odata.outputName;
        return (OutputData) super.add(key, odata);
    }

    public OutputData add(int index, OutputData odata) {
        String key = odata.outputName;
        return (OutputData) super.add(key, index, odata);
    }

    public boolean getResultFlag() {
        return this.success;
    }

    public boolean success() {
        return this.success;
    }

    public int getAffectedRecord() {
        return this.affectedRecord;
    }

    public int getAbsoluteTotalRecord() {
        return this.absoluteTotalRecord;
    }

    public int getTotalRecord() {
        return this.totalRecord;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public int getCommonPageSize() {
        return this.pageSize;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getCurrentPageSize() {
        return this.currentPageSize;
    }

    /**
     * Tries the exact key first and then the upper-cased key, so "userId" finds a record stored
     * under "USERID". A key that is present but mapped to null yields an empty string. A key
     * absent in both forms yields null, and a bad index or a non-HashMap record is logged and also
     * yields null.
     */
    public Object getSinglevalue(String strName, int iIndex) {
        try {
            Object oValue = null;
            if (((HashMap) resultList.get(iIndex)).containsKey(strName)) {
                oValue = ((HashMap) resultList.get(iIndex)).get(strName);
                if (oValue == null) {
                    oValue = "";
                }
            }
            if (oValue == null
                    && ((HashMap) resultList.get(iIndex)).containsKey(strName.toUpperCase())) {
                oValue = ((HashMap) resultList.get(iIndex)).get(strName.toUpperCase());
                if (oValue == null) {
                    oValue = "";
                }
            }

            return oValue;
        } catch (Exception e) {
            LogHelper.error("get singlevalue '" + strName + "'is failed!", e, getClass());
            return null;
        }
    }

    /**
     * The raw value comes from getSinglevalue, and the format comes from the descriptor whose
     * outputName equals strName. Such a descriptor must exist, or the lookup throws and the method
     * returns null.
     */
    public String getSinglevalueString(String strName, int iIndex) {
        try {
            Object objValue = getSinglevalue(strName, iIndex);
            if (objValue != null) {
                int iValueType =
                        getOutputData(strName) != null ? getOutputData(strName).valueType : -1;
                String sOutputFormat =
                        getOutputData(strName) != null ? getOutputData(strName).outputFormat : "";

                // Types are matched by exact class name, so subclasses of these types fall through
                // to the generic toString branch. A descriptor without a format gets the default
                // that suits its valueType. Any other valueType logs a warning and uses
                // DATE_DEFAULT_FORMAT.
                if (objValue.getClass().getName().equals("java.sql.Timestamp")
                        || objValue.getClass().getName().equals("java.sql.Time")
                        || objValue.getClass().getName().equals("java.sql.Date")
                        || objValue.getClass().getName().equals("java.util.Date")
                        || objValue.getClass().getName().equals("java.util.Calendar")) {

                    if (sOutputFormat == null || sOutputFormat.trim().equals("")) {
                        if (iValueType == ValueType.DATE) {
                            sOutputFormat = ValueType.DATE_DEFAULT_FORMAT;
                        } else if (iValueType == ValueType.DATE_ONLY) {
                            sOutputFormat = ValueType.DATE_ONLY_DEFAULT_FORMAT;
                        } else if (iValueType == ValueType.TIME_ONLY) {
                            sOutputFormat = ValueType.TIME_ONLY_DEFAULT_FORMAT;
                        } else {

                            LogHelper.warn("forced-convert date to string by DateDefaultFormat:"
                                    + strName + ",objectType is " + objValue.getClass().getName()
                                    + ",valueType is " + ValueType.getTypeName(iValueType) + ".",
                                    getClass());
                            sOutputFormat = ValueType.DATE_DEFAULT_FORMAT;
                        }
                    }

                    return DateEx.transDate2String((Date) objValue, sOutputFormat);

                } else if (objValue.getClass().getName().equals("java.lang.Integer")
                        || objValue.getClass().getName().equals("java.lang.Short")
                        || objValue.getClass().getName().equals("java.lang.Long")
                        || objValue.getClass().getName().equals("java.lang.Double")
                        || objValue.getClass().getName().equals("java.lang.Float")
                        || objValue.getClass().getName().equals("java.math.BigDecimal")) {

                    // A descriptor with no format gets NUMBER_DEFAULT_FORMAT for NUMBER or
                    // FLOAT_DEFAULT_FORMAT for FLOAT. Any other valueType also gets the float
                    // default, so an Integer whose descriptor was built by autoOutputData is
                    // formatted with the float pattern.
                    if (sOutputFormat == null || sOutputFormat.trim().equals("")) {
                        if (iValueType == ValueType.NUMBER) {
                            sOutputFormat = ValueType.NUMBER_DEFAULT_FORMAT;
                        } else if (iValueType == ValueType.FLOAT) {
                            sOutputFormat = ValueType.FLOAT_DEFAULT_FORMAT;
                        } else {
                            LogHelper
                                    .debug("auto-convert number to string by FloatDefaultFormat:"
                                            + strName + ",objectType is "
                                            + objValue.getClass().getName() + ",valueType is "
                                            + ValueType.getTypeName(iValueType) + ".", getClass());
                            sOutputFormat = ValueType.FLOAT_DEFAULT_FORMAT;
                        }

                    }

                    return NumericEx.transNumeric2String(objValue, sOutputFormat);
                } else if (objValue.getClass().getName().equals("java.lang.String")) {

                } else {

                    // Any other type, such as Boolean, is turned into text with toString, and a
                    // warning is logged.
                    LogHelper.warn("forced-convert to string:" + strName + ",objectType is "
                            + objValue.getClass().getName() + ",valueType is "
                            + ValueType.getTypeName(iValueType) + ".", getClass());
                    return objValue + "";
                }
            }

            // Strings reach this line through the empty branch above and are returned unchanged by
            // the concatenation.
            return objValue + "";
        } catch (Exception e) {
            LogHelper.error("get getSinglevalueString '" + strName + "'is failed!", e, getClass());
            return null;
        }
    }

    /**
     * Uses the exact key only, with no upper-case retry. A stored value that is not an ArrayList,
     * or a bad index, is logged and returns null.
     */
    public ArrayList getMultivalue(String strName, int iIndex) {
        try {
            return (ArrayList) ((HashMap) resultList.get(iIndex)).get(strName);
        } catch (Exception e) {
            LogHelper.error("get mutilvalue '" + strName + "'is failed!", e, getClass());
            return null;
        }
    }

    /**
     * Only the first record decides whether the column exists and which spelling to use. That
     * spelling is then read from every record, so a later record that lacks the key contributes a
     * null, for example [30, null, 41] for three records. It returns null when the list is empty
     * or the first record has neither spelling.
     */
    public ArrayList getValue(String strName) {
        try {
            ArrayList alValue = null;
            String sTmpFindName = strName;
            boolean bExistedValue = false;

            if (resultList != null && resultList.size() > 0) {
                if (((HashMap) resultList.get(0)).containsKey(sTmpFindName)) {
                    bExistedValue = true;
                } else if (((HashMap) resultList.get(0)).containsKey(sTmpFindName.toUpperCase())) {
                    sTmpFindName = sTmpFindName.toUpperCase();
                    bExistedValue = true;
                }
            }

            if (bExistedValue) {
                alValue = new ArrayList();

                for (int iCount = 0; resultList != null && iCount < resultList.size(); iCount++) {

                    Object obj = ((HashMap) resultList.get(iCount)).get(sTmpFindName);
                    alValue.add(obj);
                }
            }
            return alValue;
        } catch (Exception e) {
            LogHelper.error("get value '" + strName + "'is failed!", e, getClass());
            return null;
        }
    }

    /**
     * With autoCover, OutputData are first derived via ColumnName2ObjectName from those columns
     * of the first record that no OutputData maps yet. Every record is then rebuilt keyed by outputName. Columns without an
     * OutputData are dropped from the rebuilt records. The structure must be complete before the
     * rewrite, because the rewrite reads it.
     */
    public boolean coverOutputName(boolean autoCover) {
        try {
            LogHelper.debug("start cover OutputStructure", getClass());
            // With no descriptors and no autoCover there is nothing to map, so the records are
            // left as they are and the call still reports success.
            if (this.size() == 0 && !autoCover) {
                LogHelper.warn("No outputData of special action exists.", getClass());
                return true;
            }
            if (autoCover) {

                LogHelper.debug("auto construct OutputStructure for autoCover", getClass());

                // 根据数据库实际字段名生成OutputStructure
                if (resultList != null && resultList.size() > 0) {
                    HashMap hmData = (HashMap) resultList.get(0);
                    Iterator itKey = hmData.keySet().iterator();
                    while (itKey.hasNext()) {
                        String sName = itKey.next() + "";
                        String sOutputName = StringProcess.ColumnName2ObjectName(sName);

                        // 不生成重复键值的OutputData：outputName已有，或该字段已由某个OutputData映射
                        boolean bMapped = false;
                        // The comparison ignores case, so a column "USER_ID" already covered by a
                        // descriptor named "user_id" does not get a second descriptor.
                        for (int iOut = 0; iOut < this.size(); iOut++) {
                            bMapped = bMapped || sName.equalsIgnoreCase(((OutputData) this.get(iOut)).name);
                        }
                        if (!this.containsKey(sOutputName) && !bMapped) {
                            OutputData outData = new OutputData();
                            outData.name = sName;
                            outData.outputName = sOutputName;
                            outData.description = outData.outputName;
                            this.put(outData);
                        }
                    }
                } else {
                    LogHelper
                            .warn("the size of output result data is 0, can't do autoOutputStructure",
                                    getClass());
                }
            }
            ArrayList alNewResultList = new ArrayList();
            for (int iData = 0; resultList != null && iData < resultList.size(); iData++) {
                HashMap hmData = new HashMap();
                for (int iOut = 0; iOut < this.size(); iOut++) {
                    OutputData od = (OutputData) this.get(iOut);

                    Object oValue = null;
                    // The upper-cased column is read first and the exact name second. A null
                    // stored under the upper-case key therefore falls back to the exact spelling.
                    oValue = ((HashMap) resultList.get(iData)).get(od.name.toUpperCase());
                    if (oValue == null) {
                        oValue = ((HashMap) resultList.get(iData)).get(od.name);
                    }
                    // Each descriptor puts its key even when the value is null, so every rebuilt
                    // record has the same set of outputName keys.
                    hmData.put(od.outputName, oValue);
                }
                alNewResultList.add(hmData);
            }
            // The rebuilt records are new HashMaps, so code still holding the old list or its maps
            // keeps the old column keys.
            resultList = alNewResultList;
            return true;
        } catch (Exception e) {
            LogHelper.error("cover outputname is failed!", e, getClass());
            return false;
        }
    }

    /**
     * Same as passing false: only existing descriptors are applied, and with none the records stay
     * untouched.
     */
    public boolean coverOutputName() {
        return this.coverOutputName(false);
    }

    /**
     * Skips inputs that failed, have totalRecord of 0 or less, or have no records. Otherwise the
     * four counters are added as they stand, including any -1 left from parsing, while the page
     * fields and descriptors are not merged. The appended records are shared by reference, and
     * this.resultList must not be null.
     */
    public void appendOutput(OutputStructure append) {
        if (append == null || !append.success() || append.getTotalRecord() <= 0
                || append.resultList == null || append.resultList.size() == 0) {
            LogHelper.debug("appendOutput is null or empty", getClass());
            return;
        }

        this.absoluteTotalRecord += append.getAbsoluteTotalRecord();
        this.affectedRecord += append.getAffectedRecord();
        this.currentPageSize += append.getCurrentPageSize();
        this.totalRecord += append.getTotalRecord();

        this.resultList.addAll(append.getResultList());

    }

    /**
     * Copies records from start up to start+length, stopping at the list end, so with 10 records,
     * start 8 and length 5 it takes records 8 and 9. A start of size or more returns null, and a
     * negative start throws. The list constructor first adds raw-key descriptors from
     * autoOutputData, and this structure's descriptors are then put over them. The page fields are
     * copied, with currentPageSize capped at length, so 20 becomes 5.
     */
    public OutputStructure getSubOutput(int start, int length) {
        if (start >= resultList.size()) {
            LogHelper.debug("getSubOutput start pos >= size", getClass());
            return null;
        }
        ArrayList alRecords = new ArrayList();
        for (int iRecord = start; iRecord < start + length && iRecord < resultList.size(); iRecord++) {
            alRecords.add(resultList.get(iRecord));
        }
        OutputStructure osReturn = new OutputStructure(alRecords);

        for (int iOut = 0; iOut < this.size(); iOut++) {
            osReturn.put((OutputData) this.get(iOut));
        }
        osReturn.totalPage = this.totalPage;
        osReturn.pageSize = this.pageSize;
        osReturn.currentPage = this.currentPage;
        osReturn.currentPageSize = this.currentPageSize;
        if (osReturn.currentPageSize > length) {
            osReturn.currentPageSize = length;
        }
        return osReturn;
    }

    /**
     * Records are paired by position, not by key, so both sides must have equal totalRecord and
     * list sizes, or nothing happens. Only descriptors whose outputName is new here are adopted.
     * Their values are copied into this structure's own record maps in place.
     */
    public void mergeOutput(OutputStructure mergeOutput) {
        if (mergeOutput == null || !mergeOutput.success() || mergeOutput.getTotalRecord() <= 0
                || mergeOutput.resultList == null || mergeOutput.resultList.size() == 0) {
            LogHelper.debug("mergeOutput is null or empty", getClass());
            return;
        }

        if (this.getTotalRecord() != mergeOutput.getTotalRecord()
                || this.resultList.size() != mergeOutput.resultList.size()) {

            LogHelper.debug("The size of mergeOutput don't equals the size of output."
                    + "(output:" + this.resultList.size() + "/" + this.getTotalRecord()
                    + ",mergeOutput:" + mergeOutput.resultList.size() + "/"
                    + mergeOutput.getTotalRecord() + ")", getClass());
            return;
        }

        ArrayList addList = new ArrayList();
        for (int iOut = 0; iOut < mergeOutput.size(); iOut++) {
            OutputData oData = (OutputData) mergeOutput.get(iOut);
            if (!this.containsKey(oData.outputName)) {
                this.put(oData);
                addList.add(oData.outputName);
            }
        }
        if (addList.size() > 0) {
            // 合并结果
            for (int iIndex = 0; iIndex < resultList.size(); iIndex++) {
                HashMap hmData = (HashMap) resultList.get(iIndex);
                HashMap hmMergeData = (HashMap) mergeOutput.resultList.get(iIndex);
                for (int iAdd = 0; iAdd < addList.size(); iAdd++) {
                    hmData.put(addList.get(iAdd), hmMergeData.get(addList.get(iAdd)));
                }
            }
        }

    }

    /**
     * cascadeMatchCondition must look like "deptId==sub.deptId". The text before "==" is the
     * parent key, and the text after "==sub." (offset 6) is the child key. A condition without
     * "==" makes substring throw, and nothing here catches it. Values match when their string
     * forms are equal, so Integer 5 matches "5", and a null parent value never matches. Each
     * parent with matches gets a new OutputStructure over the shared child records. Parents
     * without matches get no entry, and the work grows with parents times children.
     */
    public void cascadeOutput(String subOutputStructureName, OutputStructure subOutput,
            String cascadeMatchCondition) {
        if (subOutput == null || !subOutput.success() || subOutput.getTotalRecord() == 0
                || subOutput.resultList == null || subOutput.resultList.size() == 0) {
            LogHelper.debug("subOutput is null or empty.", getClass());
            return;
        }

        if (this.getTotalRecord() == 0 || resultList == null || resultList.size() == 0) {
            LogHelper.debug("the totalRecord is empty.", getClass());
            return;
        }

        // 将subOutput级联到当前结果中
        String sParentValueName =
                cascadeMatchCondition.substring(0, cascadeMatchCondition.indexOf("=="));
        String sSubValueName =
                cascadeMatchCondition.substring(cascadeMatchCondition.indexOf("==sub.") + 6);

        // 自动生成OutputData

        if (!this.containsKey(subOutputStructureName)) {
            OutputData oData = new OutputData();
            oData.name = subOutputStructureName;
            oData.outputName = subOutputStructureName;
            oData.valueType = 7;
            oData.description = "for cascadeOutput";
            this.put(oData);
        }

        for (int iIndex = 0; iIndex < resultList.size(); iIndex++) {
            HashMap hmData = (HashMap) resultList.get(iIndex);
            ArrayList alSubCascadeData = new ArrayList();
            for (int iSub = 0; iSub < subOutput.resultList.size(); iSub++) {
                HashMap hmSubData = (HashMap) subOutput.resultList.get(iSub);

                if (hmSubData.containsKey(sSubValueName) && hmData.containsKey(sParentValueName)) {
                    if (hmData.get(sParentValueName) != null
                            && (hmData.get(sParentValueName) + "").equals((hmSubData
                                    .get(sSubValueName) + ""))) {
                        alSubCascadeData.add(hmSubData);
                    }
                }
            }
            if (alSubCascadeData.size() > 0) {
                OutputStructure osSub = new OutputStructure(alSubCascadeData);
                hmData.put(subOutputStructureName, osSub);

            }
        }

    }

    /**
     * Uses "data" as the root element, the same name used for nested structures.
     */
    public Document toDocument(String outputStructureName) {
        return this.toDocument(outputStructureName, "data");
    }

    /**
     * Always returns a document with the root element, which stays empty unless the result
     * succeeded and has records. Fields are taken from the descriptor keys and read with
     * getSinglevalue, so records should already be keyed by outputName, for example after
     * coverOutputName. A nested OutputStructure contributes its record elements, named after the
     * field, as children. Null and empty values produce no element. Field and record names must be
     * valid XML names, or createElement throws.
     */
    public Document toDocument(String outputObjectName, String rootElementName) {
        Document docOutput = DOMEx.createDocument();
        Element elRoot = docOutput.createElement(rootElementName);
        docOutput.appendChild(elRoot);

        if (this.success() && resultList != null && resultList.size() > 0) {

            for (int iCount = 0; iCount < resultList.size(); iCount++) {

                Element elSingleRecord = docOutput.createElement(outputObjectName);

                elRoot.appendChild(elSingleRecord);

                Iterator itrKeySet = this.keySet().iterator();
                while (itrKeySet.hasNext()) {
                    String stFieldName = itrKeySet.next().toString();
                    Object objFieldValue = getSinglevalue(stFieldName, iCount);
                    if (objFieldValue instanceof OutputStructure) {
                        Document subDoc =
                                ((OutputStructure) objFieldValue).toDocument(stFieldName, "data");
                        if (subDoc != null && subDoc.getDocumentElement() != null) {
                            NodeList nlChild = subDoc.getDocumentElement().getChildNodes();
                            for (int iChild = 0; iChild < nlChild.getLength(); iChild++) {
                                elSingleRecord.appendChild(docOutput.importNode(nlChild.item(iChild),
                                        true));
                            }
                        }

                    } else if (objFieldValue != null) {

                        String stFieldValue = getSinglevalueString(stFieldName, iCount);

                        if (stFieldValue != null && !"".equals(stFieldValue)) {

                            Element elSingleField = docOutput.createElement(stFieldName);
                            elSingleRecord.appendChild(elSingleField);

                            Text tnValue = docOutput.createTextNode(stFieldValue);
                            elSingleField.appendChild(tnValue);
                        }

                    }
                }
            }
        }

        return docOutput;
    }

    /**
     * Reports every counter, the descriptor count with the base structure's own text, and the full
     * record list, so its length grows with the result.
     */
    public String toString() {
        String strString = "";

        strString = strString + "ResultFlag=" + String.valueOf(success) + ", ";
        strString = strString + "AffectedRecord=" + String.valueOf(affectedRecord) + ", ";
        strString = strString + "AbsoluteTotalRecord=" + String.valueOf(absoluteTotalRecord)
                + ", ";
        strString = strString + "TotalRecord=" + String.valueOf(totalRecord) + ", ";
        strString = strString + "TotalPage=" + String.valueOf(totalPage) + ", ";
        strString = strString + "CurrentPage=" + String.valueOf(currentPage) + ", ";
        strString = strString + "PageSize=" + String.valueOf(pageSize) + ", ";
        strString = strString + "CurrentPageSize=" + String.valueOf(currentPageSize) + ", ";
        strString = strString + "output:(" + super.size() + ")" + super.toString() + ", ";
        if (resultList != null) {
            strString = strString + "ResultList=" + resultList.toString() + " ";
        } else {
            strString = strString + "ResultList=null";
        }

        return strString;
    }

    /**
     * Returns the keys of the first record only, in HashMap order, which is unspecified. An empty
     * first record gives null. An empty list or a non-String key is logged and also gives null.
     */
    public String[] getRetDataNameArray() {
        try {
            String[] strs = null;
            Set keySet = ((HashMap) resultList.get(0)).keySet();
            Object[] objArr = keySet.toArray();
            if (objArr != null && objArr.length > 0) {
                strs = new String[objArr.length];
                for (int i = 0; i < objArr.length; i++) {
                    strs[i] = (String) objArr[i];
                }
            }
            return strs;
        } catch (Exception e) {
            LogHelper.error("get getRetDataNameArray is failed!", e, getClass());
            return null;
        }
    }

    /**
     * Replaces all descriptors with the config's own OutputData objects, which are shared rather
     * than copied. It then runs coverOutputName(true), so columns the config does not map still
     * get descriptors named by ColumnName2ObjectName. A null or empty config returns true and
     * changes nothing.
     */
    public boolean coverOutputName(OutputStructure outputConfig) {
        try {
            LogHelper.debug("start cover OutputStructure", getClass());
            if (outputConfig == null || outputConfig.size() == 0) {
                LogHelper.warn("No outputData of special action exists.", getClass());
                return true;
            }
            this.clear();
            for (int iOut = 0; iOut < outputConfig.size(); iOut++) {
                OutputData od = (OutputData) outputConfig.get(iOut);
                this.put(od);
            }
            return this.coverOutputName(true);
        } catch (Exception e) {
            LogHelper.error("cover outputname is failed!", e, getClass());
            return false;
        }
    }

    /**
     * Returns the live list, so changes made through it alter this result, and it may be null.
     */
    public ArrayList getResultList() {
        return this.resultList;
    }

    /**
     * Unlike autoOutputData, this runs even when descriptors already exist and names them with
     * ColumnName2ObjectName, leaving description unset. It returns this when the first record has
     * columns, or null when the list is empty or an error is logged.
     */
    public OutputStructure autoOutputStructure() {
        try {
            LogHelper.debug("auto construct OutputStructure", getClass());
            // 根据数据库实际字段名生成OutputStructure
            if (resultList != null && resultList.size() > 0) {
                HashMap hmData = (HashMap) resultList.get(0);

                Iterator itKey = hmData.keySet().iterator();
                while (itKey.hasNext()) {
                    OutputData outData = new OutputData();
                    outData.name = itKey.next() + "";
                    outData.outputName = StringProcess.ColumnName2ObjectName(outData.name);
                    this.put(outData);
                }
                return this;
            } else {
                LogHelper
                        .warn("the size of output result data is 0, can't do autoOutputStructure",
                                getClass());
                return null;
            }
        } catch (Exception e) {
            LogHelper.error("auto construct OutputStructure!", e, getClass());

            return null;
        }
    }
}
