/*
 * Keeps an in-memory, two-level cache of configuration and data-dictionary objects: a static table
 * maps each cache type to its own table, and that table maps a composite key to a CacheModel.
 * Generic callers build keys as type@className@files@name through getCacheObjectData,
 * getCacheObjectDataWithoutCopy and setCacheObjectData. The dictionary pair getWadDic/setWadDic
 * and getSqlDic/setSqlDic build keys from the function or SQL text and expire entries after a
 * configurable number of minutes. Each CacheModel records the size and modification time of its
 * source files so isCacheObjectExpire can detect edits. Failed removals are logged into a shared
 * error list.
 */
package wad2.helper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import wad2.model.BaseStructure;
import wad2.util.Config;
import wad2.util.ConfigValue;
import wad2.util.DateEx;
import wad2.util.Debug;
import wad2.util.ObjectEx;
import wad2.util.StringProcess;
import wad2.vdm.FormReport;

/**
 * 缓存处理Helper类
 */
public class CacheHelper {

	/**
	 * Type constants serve as the first-level keys of _cacheFactory and as the first segment of
	 * every composite cache key.
	 */
	public final static String TYPE_ENTITY = "entity";// 数据字典实体缓存

	public final static String TYPE_WAD_FUNCTION = "wadFunction";// wad配置文件缓存

	public final static String TYPE_VDM_EDIT = "vdmEdit";// vdm编辑页面XML缓存

	public final static String TYPE_VDM_LIST = "vdmList";// vdm列表页面XML缓存

	public final static String TYPE_VDM_WEBFRAME = "vdmWebframe";// vdm框架页面缓存

	public final static String TYPE_VDM_MENU = "vdmMenu";// vdm菜单目录XML缓存

	public final static String TYPE_VDM_REPORT = "vdmReport";// vdm报表页面XML缓存

	public final static String TYPE_OUTPUTSTRUCTURE_WAD_DIC = "osWadDic";// wad数据字典
																			// OutputStructure缓存

	public final static String TYPE_OUTPUTSTRUCTURE_SQL_DIC = "osSqlDic";// sql数据字典
																			// OutputStructure缓存

	public final static String TYPE_OUTPUTSTRUCTURE_RETURN = "osReturn";// Wad返回数据OutputStructure缓存

	public final static String TYPE_OTHER = "other";// 其它缓存

	/**
	 * 缓存常量工厂
	 */
	private static Hashtable _cacheFactory = new Hashtable();
	/**
	 * Receives one HashMap (time, cacheType, cacheKey) each time removeCacheObjectData finds
	 * nothing to remove; nothing here trims it except clearRemoveErrors.
	 */
	private static ArrayList _removeErrors = new ArrayList();
	/**
	 * Fallback intervals used when the matching config entry is absent or not an integer.
	 */
	public final static int DEFAULT_WADDIC_CACHE_REFRESH_INTERVAL_MINUTES = 60;// wad数据字典缓存自动刷新间隔时间（单位分钟）
	public final static int DEFAULT_SQLDIC_CACHE_REFRESH_INTERVAL_MINUTES = 60;// 数据库表管理数据字典缓存自动刷新间隔时间（单位分钟）

	/**
	 * 系统配置：wad数据字典缓存自动刷新间隔时间（单位分钟）
	 */
	public final static String WADDIC_CACHE_REFRESH_INTERVAL_MINUTES_CONFIG_NAME = "wad.cache.wadDicCacheRefreshIntervalMinutes";
	/**
	 * 系统配置：数据库表管理数据字典缓存自动刷新间隔时间（单位分钟）
	 */
	public final static String SQLDIC_CACHE_REFRESH_INTERVAL_MINUTES_CONFIG_NAME = "wad.cache.sqlDicCacheRefreshIntervalMinutes";

	/**
	 * 定义是否支持缓存
	 * 
	 * @return
	 */
	private static boolean enableCache() {
		// Constant true, so every enableCache() guard in this class passes and the disabled
		// branches are never taken.
		return true;
	}

	/**
	 * 获取wad缓存对象
	 * 
	 * @param cacheType
	 * @param cacheKey
	 * @return
	 */
	public static CacheModel getCacheObject(String cacheType, String cacheKey) {
		// containsCacheObject goes through getCacheByType, so even a missed lookup registers an
		// empty table for an unseen type.
		if (CacheHelper.enableCache()
				&& CacheHelper.containsCacheObject(cacheType, cacheKey)) {
			Hashtable htCache = CacheHelper.getCacheByType(cacheType);
			// Returns the stored CacheModel itself, not a copy; changing its fields changes the
			// cached entry.
			CacheModel cm = (CacheModel) htCache.get(cacheKey);
			return cm;
		} else {
			LogHelper.debug("can't find wadCache(type=" + cacheType + ",key="
					+ cacheKey + ").", CacheHelper.class);
			return null;
		}
	}

	/**
	 * 获取表单缓存对象中的数据
	 * 
	 * @param sCacheType
	 * @param cls
	 * @param sXMLFileNameStr
	 * @param sCacheName
	 * @return
	 */
	public static synchronized Object getCacheObjectData(String sCacheType, Class cls,
			String sXMLFileNameStr, String sCacheName) {
		if (cls == null) {
			return null;
		}
		String sCacheKey = sCacheType + "@" + cls.getName() + "@"
				+ sXMLFileNameStr + "@" + sCacheName;
		if (CacheHelper.enableCache()
				&& CacheHelper.containsCacheObject(sCacheType, sCacheKey)) {
			CacheModel cm = CacheHelper.getCacheObject(sCacheType, sCacheKey);
			LogHelper.debug("get " + sCacheType + ":" + cm.name + ","
					+ cm.cacheSize + "," + cm.listSize + "," + sCacheKey,
					CacheHelper.class);
			Object objCache = null;
			objCache = cm.getCacheObjectData();
			// An entry whose stored object is null is dropped, so the next lookup misses instead
			// of finding an empty model again.
			if (objCache == null) {
				CacheHelper.removeCacheObjectData(sCacheType, cls,
						sXMLFileNameStr, sCacheName);
				return null;
			}
			// Callers receive whatever ObjectEx.copyObject returns, never the reference held in
			// the CacheModel.
			return ObjectEx.copyObject(objCache);
		} else {
			LogHelper.debug("can't find wadCache(type=" + sCacheType + ",key="
					+ sCacheKey + ").", CacheHelper.class);
			return null;
		}
	}

	/**
	 * 获取表单缓存对象中的数据. 注意：此方法获取数据没有进行数据复制,所以读取数据时严禁修改数据.
	 * 
	 * @param sCacheType
	 * @param cls
	 * @param sXMLFileNameStr
	 * @param sCacheName
	 * @return
	 */
	public static synchronized Object getCacheObjectDataWithoutCopy(String sCacheType,
			Class cls, String sXMLFileNameStr, String sCacheName) {
		if (cls == null) {
			return null;
		}
		String sCacheKey = sCacheType + "@" + cls.getName() + "@"
				+ sXMLFileNameStr + "@" + sCacheName;
		if (CacheHelper.enableCache()
				&& CacheHelper.containsCacheObject(sCacheType, sCacheKey)) {
			CacheModel cm = CacheHelper.getCacheObject(sCacheType, sCacheKey);
			LogHelper.debug("get " + sCacheType + "(Without Copy):" + cm.name
					+ "," + cm.cacheSize + "," + cm.listSize + "," + sCacheKey,
					CacheHelper.class);
			Object objCache = null;
			objCache = cm.getCacheObjectData();
			if (objCache == null) {
				CacheHelper.removeCacheObjectData(sCacheType, cls,
						sXMLFileNameStr, sCacheName);
				return null;
			}
			// Unlike getCacheObjectData, the stored reference itself is returned, so any change
			// the caller makes lands directly in the cache.
			return objCache;
		} else {
			LogHelper.debug("can't find wadCache(type=" + sCacheType + ",key="
					+ sCacheKey + ").", CacheHelper.class);
			return null;
		}
	}

	/**
	 * 把数据放入缓存对象中
	 * 
	 * @param sCacheType
	 * @param sXMLFileNameStr
	 * @param sCacheName
	 * @param sCacheDescription
	 * @param iListSize
	 * @param objCacheObject
	 */
	public static void setCacheObjectData(String sCacheType,
			String sXMLFileNameStr, String sCacheName,
			String sCacheDescription, int iListSize, Object objCacheObject) {
		if (objCacheObject == null) {
			return;
		}
		// The class segment comes from the object's runtime class, so a later get must pass
		// exactly that class (not a superclass or interface) to hit this key.
		String sCacheKey = sCacheType + "@"
				+ objCacheObject.getClass().getName() + "@" + sXMLFileNameStr
				+ "@" + sCacheName;
		if (CacheHelper.enableCache()) {
			ArrayList alFilesPath = StringProcess.String2ArrayList(
					sXMLFileNameStr, ",");
			if (alFilesPath != null && alFilesPath.size() > 1) {
				// With sXMLFileNameStr "a.xml,b.xml" the list has 2 entries and the description
				// becomes "desc[2]"; a single file leaves it unchanged.
				sCacheDescription = sCacheDescription + "["
						+ alFilesPath.size() + "]";
			}
			// CacheModel is a non-static inner class, so a throwaway CacheHelper instance is
			// needed as its enclosing object; the model holds the copyObject result, not the
			// caller's argument.
			CacheModel cm = new CacheHelper()
					.new CacheModel(sCacheType, sCacheName, sCacheDescription,
					sXMLFileNameStr, iListSize, ObjectEx.copyObject(objCacheObject));
			LogHelper.debug("cache " + sCacheType + ":" + cm.name + ","
					+ cm.cacheSize + "," + cm.listSize + "," + sCacheKey,
					CacheHelper.class);
			// Storing under an existing key replaces the previous model in the per-type table.
			CacheHelper.setCacheObject(cm, sCacheType, sCacheKey);
		}
	}

	/**
	 * 获取wad表单缓存数据字典
	 * 
	 * @param strWadFunctionXML
	 * @param strWadFunction
	 * @param strTcode
	 * @return
	 */
	public static synchronized BaseStructure getWadDic(String strWadFunctionXML,
			String strWadFunction, String strTcode) {
		String sCacheType = CacheHelper.TYPE_OUTPUTSTRUCTURE_WAD_DIC;
		String sCacheKey = sCacheType + "@" + strWadFunctionXML + "@"
				+ strWadFunction + "(" + strTcode + ")";
		if (CacheHelper.containsCacheObject(sCacheType, sCacheKey)) {
			CacheModel cm = CacheHelper.getCacheObject(sCacheType, sCacheKey);
			// Expiry is cacheTime plus the configured minutes; cacheTime is the string set when
			// the CacheModel was constructed.
			Date dtCacheTime = DateEx.transString2Date(cm.cacheTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dtCacheTime);
			
			int iWadDicCacheRefreshIntervalMinutes = CacheHelper.DEFAULT_WADDIC_CACHE_REFRESH_INTERVAL_MINUTES;
			try{
				// A missing value makes parseInt throw, as does a non-numeric one, so the
				// 60-minute default is kept and a warning logged.
				iWadDicCacheRefreshIntervalMinutes = Integer.parseInt(Config.get(CacheHelper.WADDIC_CACHE_REFRESH_INTERVAL_MINUTES_CONFIG_NAME));
			}catch(Exception e){
				LogHelper.warn("wad_config "+CacheHelper.WADDIC_CACHE_REFRESH_INTERVAL_MINUTES_CONFIG_NAME+" is not valid", CacheHelper.class);
			}		
			calendar.add(Calendar.MINUTE, iWadDicCacheRefreshIntervalMinutes);
			// The two formatted date strings are compared as text. Example: cached at 10:00 with
			// 60 minutes gives expiry 11:00; at 11:01 now is greater, the entry is removed and
			// null returned, so lookups miss until setWadDic stores it again.
			if (DateEx.getTodayNow().compareTo(
					DateEx.transDate2String(calendar.getTime())) > 0) {
				LogHelper.debug("auto-refresh wadDic cache every "+iWadDicCacheRefreshIntervalMinutes+" minutes:" + cm.name + ","
						+ cm.cacheSize + "," + cm.listSize + "," + sCacheKey,
						CacheHelper.class);
				CacheHelper.removeCacheObjectData(sCacheType, sCacheKey);
				return null;
			}
			// The dictionary is returned without copying, unlike getCacheObjectData.
			BaseStructure bsDic = (BaseStructure) cm.getCacheObjectData();
			return bsDic;
		} else {
			return null;
		}
	}

	/**
	 * 设置wad表单缓存数据字典
	 * 
	 * @param strCacheName
	 * @param strWadFunctionXML
	 * @param strWadFunction
	 * @param strTcode
	 * @param bsDic
	 */
	public static void setWadDic(String strCacheName, String strWadFunctionXML,
			String strWadFunction, String strTcode, BaseStructure bsDic) {
		String sCacheType = CacheHelper.TYPE_OUTPUTSTRUCTURE_WAD_DIC;
		String sCacheKey = sCacheType + "@" + strWadFunctionXML + "@"
				+ strWadFunction + "(" + strTcode + ")";
		if (CacheHelper.enableCache()) {
			ArrayList alFilesPath = StringProcess.String2ArrayList(
					strWadFunctionXML, ",");
			if (alFilesPath != null && alFilesPath.size() > 1) {
				strCacheName = strCacheName + "[" + alFilesPath.size() + "]";
			}
			// The model's type field is "wadDic" while the table key uses
			// TYPE_OUTPUTSTRUCTURE_WAD_DIC; listSize comes from bsDic.size() and bsDic is stored
			// as is.
			CacheModel cm = new CacheHelper()
					.new CacheModel("wadDic", strWadFunction + "(" + strTcode
					+ ")", strCacheName, strWadFunctionXML, bsDic.size(),
					bsDic);
			LogHelper.debug("cache wadDic:" + cm.name + "," + cm.cacheSize + ","
					+ cm.listSize + "," + sCacheKey, CacheHelper.class);
			CacheHelper.setCacheObject(cm, sCacheType, sCacheKey);
		}
	}

	/**
	 * 获取数据库表管理表单数据字典
	 * 
	 * @param strSql
	 * @return
	 */
	public static synchronized BaseStructure getSqlDic(String strSql) {
		String sCacheType = CacheHelper.TYPE_OUTPUTSTRUCTURE_SQL_DIC;
		// The full SQL text is the key, so SQL strings that differ only in whitespace produce
		// separate entries.
		String sCacheKey = sCacheType + "@" + strSql;
		if (CacheHelper.containsCacheObject(sCacheType, sCacheKey)) {
			CacheModel cm = CacheHelper.getCacheObject(sCacheType, sCacheKey);
			LogHelper.debug("get sqlDic cache:" + cm.name + "," + cm.cacheSize
					+ "," + cm.listSize + "," + sCacheKey, CacheHelper.class);
			Date dtCacheTime = DateEx.transString2Date(cm.cacheTime);
			Calendar calendar = Calendar.getInstance();
			// Same expiry rule as getWadDic, driven by the sqlDic interval setting.
			calendar.setTime(dtCacheTime);
			int iSqlDicCacheRefreshIntervalMinutes = CacheHelper.DEFAULT_SQLDIC_CACHE_REFRESH_INTERVAL_MINUTES;
			try{
				iSqlDicCacheRefreshIntervalMinutes = Integer.parseInt(Config.get(CacheHelper.SQLDIC_CACHE_REFRESH_INTERVAL_MINUTES_CONFIG_NAME));
			}catch(Exception e){
				LogHelper.warn("wad_config "+CacheHelper.SQLDIC_CACHE_REFRESH_INTERVAL_MINUTES_CONFIG_NAME+" is not valid", CacheHelper.class);
			}
			calendar.add(Calendar.MINUTE, iSqlDicCacheRefreshIntervalMinutes);
			if (DateEx.getTodayNow().compareTo(
					DateEx.transDate2String(calendar.getTime())) > 0) {
				LogHelper.debug("auto-refresh sqlDic cache every "+iSqlDicCacheRefreshIntervalMinutes+" minutes:" + cm.name + ","
						+ cm.cacheSize + "," + cm.listSize + "," + sCacheKey,
						CacheHelper.class);
				CacheHelper.removeCacheObjectData(sCacheType, sCacheKey);
				return null;
			}
			BaseStructure bsDic = (BaseStructure) cm.getCacheObjectData();
			return bsDic;
		} else {
			return null;
		}
	}

	/**
	 * 设置数据库表管理表单数据字典
	 * 
	 * @param strCacheName
	 * @param strSql
	 * @param bsDic
	 */
	public static void setSqlDic(String strCacheName, String strSql,
			BaseStructure bsDic) {
		String sCacheType = CacheHelper.TYPE_OUTPUTSTRUCTURE_SQL_DIC;
		String sCacheKey = sCacheType + "@" + strSql;
		if (CacheHelper.enableCache()) {
			// This constructor passes no file list, so no file sizes or times are recorded for SQL
			// dictionaries.
			CacheModel cm = new CacheHelper().new CacheModel(
					"sqlDic", strSql, strCacheName, bsDic.size(), bsDic);
			LogHelper.debug("cache sqlDic:" + cm.name + "," + cm.cacheSize + ","
					+ cm.listSize + "," + sCacheKey, CacheHelper.class);
			CacheHelper.setCacheObject(cm, sCacheType, sCacheKey);
		}
	}

	/**
	 * 清除所有缓存
	 * 
	 */
	public static void refreshCache() {
		LogHelper.debug("clear all wadCache", CacheHelper.class);
		// Removes every type table; later accesses recreate empty tables through getCacheByType.
		_cacheFactory.clear();
	}

	/**
	 * 通过缓存类别标识符(cacheType)清理缓存
	 * 
	 * @param cacheType
	 */
	public static void refreshCache(String cacheType) {
		if (_cacheFactory.containsKey(cacheType)) {
			LogHelper.debug("clear " + cacheType + " cache", CacheHelper.class);
			Hashtable hashTable = (Hashtable) _cacheFactory.get(cacheType);
			// The old table is emptied and then replaced, so code still holding the old table sees
			// it empty rather than stale.
			hashTable.clear();
			_cacheFactory.put(cacheType, new Hashtable());
		} else {
			LogHelper.error("can't find wadCache \"" + cacheType + "\"",
					CacheHelper.class);
		}
	}

	public static String[] getAllCacheTypes() {
		// Returns a snapshot array; later cache changes do not alter it.
		return (String[]) _cacheFactory.keySet().toArray(new String[] {});
	}

	public static String[] getAllCacheKeysByType(String sCacheType) {
		Hashtable hashTable = (Hashtable) _cacheFactory.get(sCacheType);
		if (hashTable != null) {
			return (String[]) hashTable.keySet().toArray(new String[] {});
		} else {
			// A type that was never read or written has no table, so null is returned rather than
			// an empty array.
			return null;
		}
	}

	/**
	 * 获得特定标识的缓存
	 * 
	 * @param sCacheType
	 * @return
	 */
	private static Hashtable getCacheByType(String sCacheType) {
		// Creates and registers a table on first use, so callers after this point can rely on a
		// non-null result for any non-null type.
		if (sCacheType == null)
			return null;
		if (_cacheFactory.containsKey(sCacheType)) {
			Hashtable hashTable = (Hashtable) _cacheFactory.get(sCacheType);
			return hashTable;
		} else {
			LogHelper.debug("new " + sCacheType + " cache", CacheHelper.class);
			Hashtable hashTable = new Hashtable();
			_cacheFactory.put(sCacheType, hashTable);
			return hashTable;
		}
	}

	/**
	 * 判断是否存在该缓存
	 * 
	 * @param cacheType
	 * @param cacheKey
	 * @return
	 */
	private static boolean containsCacheObject(String cacheType, String cacheKey) {
		Hashtable htCache = CacheHelper.getCacheByType(cacheType);
		// The table is never null for a non-null type, so this test rests on containsKey.
		if (CacheHelper.enableCache() && htCache != null
				&& htCache.containsKey(cacheKey)) {
			return true;
		}
		return false;
	}

	/**
	 * 设置缓存
	 * 
	 * @param objData
	 * @param cacheType
	 * @param cacheKey
	 */
	private static void setCacheObject(Object objData, String cacheType,
			String cacheKey) {
		Hashtable htCache = CacheHelper.getCacheByType(cacheType);
		if (CacheHelper.enableCache() && objData != null) {
			// A null objData is silently ignored; an existing entry under the key is overwritten.
			htCache.put(cacheKey, objData);
		}
	}

	/**
	 * 删除缓存对象中的数据
	 * 
	 * @param sCacheType
	 * @param sCacheKey
	 */
	public static synchronized void removeCacheObjectData(String sCacheType, String sCacheKey) {
		if (CacheHelper.enableCache()
				&& CacheHelper.containsCacheObject(sCacheType, sCacheKey)) {
			LogHelper.debug("remove " + sCacheType + " cache:" + sCacheKey,
					CacheHelper.class);
			Hashtable htCache = CacheHelper.getCacheByType(sCacheType);
			// The model is taken out of the table first and then cleared with distroy; any caller
			// still holding it sees its fields nulled.
			CacheModel cm = CacheHelper.getCacheObject(sCacheType, sCacheKey);
			htCache.remove(sCacheKey);
			cm.distroy();
			cm = null;
		} else {
			LogHelper.warn("can't find wadCache \"" + sCacheKey + "\"",
					CacheHelper.class);
			// Each miss is recorded with the current time, type and key for later inspection
			// through getRemoveErrors.
			HashMap hmErrorInfo = new HashMap();
			hmErrorInfo.put("time", DateEx.getTodayNow());
			hmErrorInfo.put("cacheType", sCacheType);
			hmErrorInfo.put("cacheKey", sCacheKey);
			_removeErrors.add(hmErrorInfo);
		}
	}

	/**
	 * 删除缓存对象中的数据
	 * 
	 * @param sCacheType
	 * @param cls
	 * @param sXMLFileNameStr
	 * @param sCacheName
	 */
	public static void removeCacheObjectData(String sCacheType, Class cls,
			String sXMLFileNameStr, String sCacheName) {
		if (cls == null) {
			return;
		}
		String sCacheKey = sCacheType + "@" + cls.getName() + "@"
				+ sXMLFileNameStr + "@" + sCacheName;
		// Builds the same type@className@files@name key as the generic getters, then removes by
		// key.
		CacheHelper.removeCacheObjectData(sCacheType, sCacheKey);
	}

	public static ArrayList getRemoveErrors() {
		// Returns the live list, not a copy, so callers see entries added later.
		return _removeErrors;
	}

	/**
	 * 清除RemoveErrors列表
	 * 
	 */
	public static void clearRemoveErrors() {
		_removeErrors.clear();
		// The old list is cleared before replacement, so lists previously handed out by
		// getRemoveErrors are emptied too.
		_removeErrors = new ArrayList();
	}

	/**
	 * 判断缓存的对象是否有变更
	 * 
	 * @param sCacheType
	 * @param sCacheKey
	 * @return true:表示内容有变化 false:表示内容无变化
	 */
	public static boolean isCacheObjectExpire(String sCacheType, String sCacheKey) {
		if (CacheHelper.enableCache()
				&& CacheHelper.containsCacheObject(sCacheType, sCacheKey)) {
			Hashtable htCache = CacheHelper.getCacheByType(sCacheType);
			// Returns true only when the entry exists and its recorded files no longer match disk;
			// a missing entry yields false.
			CacheModel cm = (CacheModel) htCache.get(sCacheKey);
			if (cm != null) {
				return cm.isCacheObjectExpire();
			}

		}
		return false;
	}

	/**
	 * Wraps one cached value with metadata: source file paths, sizes and modification times
	 * (parallel comma-separated strings), item count, serialized size and cache time.
	 */
	public class CacheModel {

		/**
		 * 缓存类别，如wad模板配置文件xml：wad_function；列表查询界面xml：list等
		 */
		public String type;
		/**
		 * 缓存ID
		 */
		public String id;
		/**
		 * 缓存描述名称
		 */
		public String name;
		/**
		 * 文件路径
		 */
		public String filePath;
		/**
		 * 文件实际大小（字节）
		 */
		public long fileSize;
		/**
		 * 文件实际更新时间
		 */
		public String fileTime;
		/**
		 * 缓存数据集大小
		 */
		public long listSize;
		/**
		 * 缓存大小（字节）
		 */
		public long cacheSize;
		/**
		 * 缓存时间
		 */
		public String cacheTime;
		/**
		 * 缓存对象
		 */
		private Object object;

		/**
		 * 缓存文件列表，以逗号分隔
		 */
		public String filesPathStr;

		/**
		 * 缓存文件大小列表（字节），以逗号分隔
		 */
		public String filesSizeStr;

		/**
		 * 缓存文件更新时间列表，以逗号分隔
		 */
		public String filesTimeStr;

		/**
		 * 
		 * @param sType
		 * @param sId
		 * @param sName
		 * @param sFilePath
		 * @param oObject
		 */
		protected CacheModel(String sType, String sId, String sName,
				String sFilePath, Object oObject) {
			// Delegates with listSize 0.
			this(sType, sId, sName, sFilePath, 0, oObject);
		}

		/**
		 * 
		 * @param sType
		 * @param sId
		 * @param sName
		 * @param sFilesPathStr
		 * @param lListSize
		 * @param oObject
		 */
		protected CacheModel(String sType, String sId, String sName,
				String sFilesPathStr, long lListSize, Object oObject) {
			this.type = sType;
			this.id = sId;
			this.name = sName;
			this.filesPathStr = sFilesPathStr;
			this.listSize = lListSize;
			this.object = oObject;
			ArrayList alFilesPath = StringProcess.String2ArrayList(
					this.filesPathStr, ",");
			// For each listed file, size and modification time are read now so isCacheObjectExpire
			// can later compare against disk.
			if (alFilesPath != null && alFilesPath.size() > 0) {
				ArrayList alFilesSize = new ArrayList();
				ArrayList alFilesTime = new ArrayList();
				for (int iFile = 0; iFile < alFilesPath.size(); iFile++) {
					String sFilePath = (String) alFilesPath.get(iFile);
					long lFileSize = 0;
					String sFileTime = "0";
					// An empty or null path contributes size 0 and time "0" without touching the
					// file system.
					if (sFilePath != null && !"".equals(sFilePath)) {
						File f = new File(ConfigValue
								.getApplicationWadConfigXML(sFilePath));
						// A file that is missing or is a directory also records size 0 and time
						// "0".
						if (f != null && f.exists() && f.isFile()) {
							lFileSize = f.length();
							sFileTime = DateEx.transDate2String(new Date(f
									.lastModified()));
						}
					}
					alFilesSize.add("" + lFileSize);
					alFilesTime.add("" + sFileTime);
					// The first file's values fill the single-file fields filePath, fileSize and
					// fileTime.
					if (iFile == 0) {
						this.filePath = sFilePath;
						this.fileSize = lFileSize;
						this.fileTime = sFileTime;
					}
				}
				// The three lists are written back as comma-separated strings with matching
				// positions, e.g. "a.xml,b.xml", "120,340", "t1,t2".
				this.filesPathStr = StringProcess.ArrayList2String(
						alFilesPath, ",");
				this.filesSizeStr = StringProcess.ArrayList2String(
						alFilesSize, ",");
				this.filesTimeStr = StringProcess.ArrayList2String(
						alFilesTime, ",");
			}

			// This timestamp is what getWadDic and getSqlDic add their refresh interval to.
			this.cacheTime = DateEx.getTodayNow();
			try {
				// Java serialization measures the byte size; if the object is not serializable the
				// IOException is caught and cacheSize stays 0.
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(byteOut);
				oos.writeObject(oObject);
				oos.flush();
				oos.close();
				this.cacheSize = byteOut.size();
			} catch (IOException e) {
				e.printStackTrace();
				LogHelper.error("compute cacheSize error", this.getClass());
			}

		}

		/**
		 * 
		 * @param sType
		 * @param sId
		 * @param sName
		 * @param lListSize
		 * @param oObject
		 */
		protected CacheModel(String sType, String sId, String sName,
				long lListSize, Object oObject) {
			this(sType, sId, sName, null, lListSize, oObject);
		}

		/**
		 * 判断缓存的对象是否有变更
		 * 
		 * @return true:表示内容有变化 false:表示内容无变化
		 */
		protected boolean isCacheObjectExpire() {
			// isDebugMode is constant true, so the file check always runs.
			if (this.isDebugMode()) {
				ArrayList alFilesPath = StringProcess.String2ArrayList(
						this.filesPathStr, ",");
				ArrayList alFilesSize = StringProcess.String2ArrayList(
						this.filesSizeStr, ",");
				ArrayList alFilesTime = StringProcess.String2ArrayList(
						this.filesTimeStr, ",");
				if (alFilesPath != null && alFilesPath.size() > 0) {
					for (int iFile = 0; iFile < alFilesPath.size(); iFile++) {
						String sFilePath = (String) alFilesPath.get(iFile);
						long lFileSize = 0;
						try {
							// An unparsable or missing size entry falls back to 0 and a missing
							// time entry to "0", which then fail to match an existing file and
							// report a change.
							lFileSize = Long.parseLong(""
									+ alFilesSize.get(iFile));
						} catch (Exception e) {
							e.printStackTrace();
						}
						String sFileTime = "0";
						try {
							sFileTime = (String) alFilesTime.get(iFile);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (sFilePath != null && !"".equals(sFilePath)) {
							File f = new File(ConfigValue
									.getApplicationWadConfigXML(sFilePath));
							// A change is any of: file gone, length differs, or formatted
							// modification time differs. A file missing at cache time and still
							// missing reports true on every check.
							if (!f.exists()
									|| lFileSize != f.length()
									|| !sFileTime.equals(DateEx
											.transDate2String(new Date(f
													.lastModified())))) {
								return true;
							}
						}
					}
				}
			}
			return false;
		}

		/**
		 * 获取缓存对象数据
		 * 
		 * @return
		 */
		protected Object getCacheObjectData() {
			// Returns the held reference; copying is left to callers such as getCacheObjectData.
			return this.object;
		}

		/**
		 * 返回当前是否Debug模式
		 * 
		 * @return
		 */
		private boolean isDebugMode() {
			return true;
		}

		/**
		 * 清空当前对象所有属性，垃圾回收清除对象
		 * 
		 */
		protected void distroy() {
			// Nulls every field so the cached value can be collected even if the model is still
			// referenced elsewhere.
			this.type = null;
			this.id = null;
			this.name = null;
			this.filePath = null;
			this.fileSize = 0;
			this.fileTime = null;
			this.listSize = 0;
			this.cacheSize = 0;
			this.cacheTime = null;
			this.object = null;
			this.filesPathStr = null;
			this.filesSizeStr = null;
			this.filesTimeStr = null;
		}

	}

	public static void main(String[] arg) {
		// Builds two FormReport instances from the same file and name and prints both through
		// Debug.printObject.
		FormReport r = new FormReport(
				"D:\\project\\source\\trunk\\src\\wad_xml\\Report_yzLawyerOffice.xml",
				"yzLawyerOffice");
		FormReport r2 = new FormReport(
				"D:\\project\\source\\trunk\\src\\wad_xml\\Report_yzLawyerOffice.xml",
				"yzLawyerOffice");
		Debug.printObject(r, false);
		Debug.printObject(r2, false);
	}

}
