/*
 * Describes one report dimension column as public fields that the base class reads by name. It
 * picks a date handler from dateType and copies itself field by field through reflection. It also
 * builds a code-to-DicNameValue map, either from the query in dicSql with CacheHelper as cache, or
 * from DicHelper when dicSql is empty.
 */
package wad2.vdm;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import wad2.dbaccess.DB;
import wad2.helper.CacheHelper;
import wad2.helper.DicHelper;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.OutputStructure;
import wad2.report.handler.dateHandler.ReportDateHandler;
import wad2.report.handler.dateHandler.ReportDayHandler;
import wad2.report.handler.dateHandler.ReportMonthHandler;
import wad2.report.handler.dateHandler.ReportSeasonHandler;
import wad2.report.handler.dateHandler.ReportYearHandler;

public class ObjectReportDimension extends ObjectReportAbstract implements Serializable, java.lang.Cloneable {

	public String name = "";

	public String sqlCluster = "";

	public String displayName = "";

	public String displayWidth = "";

	public String align = "";

	public String wadName = "";

	public String wadCMP = "";

	public String functionXML = "";

	public String function = "";

	public String tcode = "";

	public String dicSql = "";

	public String dicHelperClass;

	public String dicHelperMethod;

	public String dicValueAttr = "";

	public String dicNameAttr = "";

	public String transSsmTcode = "";

	public String transSsmLevel = "";

	public String transSqlDicTable = "";

	public String transSqlDicJoiner = "";

	public String transSqlDicName = "";

	public String expandBlankDic = "";

	public String expandNotMatchDic = "";

	public String summary = "";

	public BaseStructure constant = null;

	public String nextDim = "";

	/**
	 * Any non-empty dateType makes isDateDimension true. Only "year", "month", "season" and "day",
	 * matched case-sensitively, give getDateHandler a new handler; any other value gives null.
	 */
	public String dateType = "";
	public String dateFormat = "";
	public String dateFormatOrigin = "";

	public String getOriginDateFormat() {
		if (dateFormatOrigin == null || "".equals(dateFormatOrigin)) {
			return "yyyy/MM/dd";
		} else {
			return dateFormatOrigin;
		}
	}

	public boolean isDateDimension() {
		if (dateType == null || "".equals(dateType)) {
			return false;
		} else {
			return true;
		}
	}

	public ReportDateHandler getDateHandler() {
		if ("year".equals(dateType)) {
			return new ReportYearHandler(this);
		} else if ("month".equals(dateType)) {
			return new ReportMonthHandler(this);
		} else if ("season".equals(dateType)) {
			return new ReportSeasonHandler(this);
		} else if ("day".equals(dateType)) {
			return new ReportDayHandler(this);
		} else {
			return null;
		}
	}

	/**
	 * Copies only fields declared directly on the runtime class, so the inherited parentForm is
	 * left out. References are copied, so constant is shared with the original. Null values are
	 * skipped and the copy keeps its defaults, and any reflection failure prints the trace and
	 * returns null.
	 */
	public Object clone() {
		ObjectReportDimension newObject = new ObjectReportDimension();
		Class reportObjectClazz = this.getClass();
		Field[] fields = reportObjectClazz.getDeclaredFields();
		for (int j = 0; j < fields.length; j++) {
			if (!Modifier.isStatic(fields[j].getModifiers())) {
				try {
					Object value = null;
					value = fields[j].get(this);
					if (null != value) {
						fields[j].set(newObject, value);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return newObject;
	}

	/**
	 * dicSql must not be null, since equals is called on it.
	 */
	public BaseStructure getDicNameValue() {
		if (!dicSql.equals("")) {
			boolean bEnableDicCache = true;
			BaseStructure bsDic = null;
			if (bEnableDicCache) {
				bsDic = CacheHelper.getSqlDic(dicSql);
			}
			// On a cache miss the query runs. Rows lacking NAME or CODE are skipped, and a
			// repeated CODE overwrites the earlier entry. The map is cached under displayName and
			// dicSql even when the query fails and the map stays empty.
			if (bsDic == null) {
				bsDic = new BaseStructure();
				OutputStructure dicOutput = new OutputStructure(DB.query(dicSql));
				if (dicOutput != null && dicOutput.success()) {
					LogHelper.debug("get dic list(" + dicOutput.getAbsoluteTotalRecord() + ")", this.getClass());
					for (int i = 0; i < dicOutput.getTotalRecord(); i++) {
						if (dicOutput.getSinglevalue("NAME", i) == null || dicOutput.getSinglevalue("CODE", i) == null) {
							continue;
						}

						String sName = dicOutput.getSinglevalueString("NAME", i);
						String sCode = dicOutput.getSinglevalueString("CODE", i);
						DicNameValue dicNameValue = new DicNameValue(sName.toString(), sCode.toString());

						bsDic.put(sCode.toString(), dicNameValue);

					}
				}

				if (bEnableDicCache) {
					CacheHelper.setSqlDic(displayName, dicSql, bsDic);
				}
			}

			// bsDic is always non-null at this point, so with a non-empty dicSql the DicHelper
			// call below is never reached.
			if (bsDic != null) {
				return bsDic;
			}
		}

		return DicHelper.getInstance().getDicNameValue(constant, functionXML, function, tcode, null, null, dicHelperClass, dicHelperMethod,
				dicValueAttr, dicNameAttr);
	}

}
