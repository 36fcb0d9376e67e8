/*
 * Loads one shared properties file for the whole program and serves its values through static get
 * and set calls. Any read first calls loadConfigFile(), which walks a fixed list of candidate
 * locations until loadConfigFile(String) finds an existing file. That call records the path, reads
 * and re-decodes the file, normalises three path and URL keys, then reflectively runs the
 * configured startup methods. The static configFileName marks that a file was accepted, and both
 * loaders return early while it is set. flush clears the name and the properties, so the next read
 * searches again.
 */
package wad2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import wad2.helper.LogHelper;

/**
 *
 * 文件读取工具。具体的操作集中在该类中
 *
 */

public class Config {

	/**
	 * 内部参数属性文件的路径和名称，此参数一般由程序设定
	 */
	public static String _internal_filename = null;
	/**
	 * 配置文件路径和名称的property主键值
	 */
	public final static String CONFIG_FILENAME = "wad.configFileName";

	/**
	 * wad_config.properties的默认文件名称
	 */
	public final static String DEFAULT_FILENAME = "wad_config.properties";

	/**
	 * 定义默认的wad xml 文件夹路径值
	 */
	public static final String DEFAULT_WAD_XML_PATH = "wad_xml";
	/**
	 * 用来测试输入的WAD_XML_PATH是否正确的文件
	 */
	public static final String WAD_XML_PATH_TEST_FILENAME = "wadFunction.dtd";

	/**
	 * 配置文件的属性
	 */
	static private Properties configProperties = new Properties();

	/**
	 * 定义配置文件文件名
	 */
	static private String configFileName = null;
	/**
	 * 初始化实例标识。确保只运行一次
	 */
	static private boolean hasRunInitialInstance = false;;

	/**
	 * Unlike the one-argument overload, this never returns null, because a failed read swaps in a
	 * new empty Properties and an absent file leaves the initial empty one.
	 */
	public static Properties getProperties() {
		// 装载配置文件
		loadConfigFile();
		// This is the shared instance, so changes made through it are seen by Config.get. It is
		// empty after a failed read.
		return configProperties;
	}

	/**
	 * Reads one file without touching the shared state and returns a fresh, re-decoded copy. It
	 * returns null for a null name, an unreadable file or an unsupported charset, so callers must
	 * check.
	 */
	public static Properties getProperties(String strFileName) {
		if (strFileName != null) {
			File fileConfig = new File(strFileName);
			Properties p = new Properties();
			//读取配置文件
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fileConfig);
				// Properties.load(InputStream) reads the bytes as ISO-8859-1, one char per byte,
				// which is what lets the loop below recover the original bytes.
				p.load(fis);
				fis.close();
			} catch (IOException ex) {
				LogHelper.error("Config:loadConfigFile " + strFileName + " Error:", ex, Config.class);
				return null;
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Keys and values go into a second object because a re-decoded key can differ from the
			// one it was stored under.
			Properties p2 = new Properties();
			//将配置文件key-value进行relace换成中文
			Enumeration e = p.propertyNames();
			while (e.hasMoreElements()) {
				String property = (String) e.nextElement();
				String value = p.getProperty(property);
				try {
					//Java的char 在内存中是以unicode编码方式存储的,property的值用ISO-8859-1来编码，再用GBK来解码
					property = new String(property.getBytes("ISO-8859-1"), "GBK");
					value = new String(value.getBytes("ISO-8859-1"), "GBK");
				} catch (UnsupportedEncodingException ex) {
					LogHelper.error("Config:UnsupportedEncoding:", ex, Config.class);
					// One unsupported charset drops the whole result rather than returning a
					// partial set.
					return null;
				}
				p2.setProperty(property, value);
			}
			return p2;
		} else {
			return null;
		}
	}

	/**
	 *
	 * 加载指定配置文件
	 */
	public static synchronized void loadConfigFile(String strPathFileName) {
		// Once any file has been accepted, later explicit paths are ignored until flush clears the
		// name.
		if (null != configFileName) { //如果已经加载，就直接返回
			return;
		}
		File file = new File(strPathFileName);

		if (file.exists()) {
			// The path is recorded before reading, so a file that exists but fails to load still
			// ends the search in loadConfigFile() and leaves an empty property set.
			strPathFileName = file.getAbsolutePath();
			configFileName = strPathFileName;
			//读取配置文件
			configProperties = getProperties(strPathFileName);

			if (configProperties == null) {
				LogHelper.debug("Config:Failed reading properties file(" + strPathFileName + ").", Config.class);
				configProperties = new Properties();
				return;
			}

			// This runs only when the file was read.
			adjustConfigProperties();
			// Startup classes run only after the properties and adjusted paths are in place, so
			// any get calls made from them see the adjusted values.
			LogHelper.debug("Config:Load properties file：" + strPathFileName, Config.class);

			//实例化wad2.util.LoadConfig
			loadInitialInstance();
		} else {
			// A missing file leaves configFileName null, which lets the caller move on to its next
			// candidate.
			LogHelper.debug("Config:properties file" + strPathFileName + " is not exists.", Config.class);
		}
	}

	/**
	 * Runs the wad.initialInstance entries once per process, and flush does not reset the flag, so
	 * a reload after flush skips this step. It calls Config.get while this thread holds the Config
	 * class lock. That works because the lock is reentrant and configFileName is already set, so
	 * no new search starts.
	 */
	private static synchronized void loadInitialInstance() {
		if (hasRunInitialInstance) {
			return;
		}
		final String sStartupWad2Timer = "startup@wad2.helper.TimerTaskHelper";
		final String sRegisterWad2LoadConfig = "register@wad2.util.LoadConfig";
		final String sRegisterWad2CacheRefreshTask = "register@wad2.helper.CacheRefreshTask";

		//实例化配置的类并调用其无参方法
		String strInitialInstance = Config.get("wad.initialInstance");
		if (strInitialInstance == null) {
			strInitialInstance = "";
		}
		ArrayList initialInstanceList = null;
		/*
		 * 数据格式为：
		 * 方法名@完整的类路径，多个之间以;分隔，例如：
		 * startup@wad2.helper.TimerTaskHelper
		 */
		if (strInitialInstance != null) {
			initialInstanceList = StringProcess.String2ArrayList(strInitialInstance, ';');
			// 保证WAD的内部数据启动
			if (strInitialInstance.indexOf(sStartupWad2Timer) < 0) {
				initialInstanceList.add(sStartupWad2Timer);
			}
			// 监控读取配置文件
			if (strInitialInstance.indexOf(sRegisterWad2LoadConfig) < 0) {
				initialInstanceList.add(sRegisterWad2LoadConfig);
			}
			// CacheRefreshTask启动
			if (strInitialInstance.indexOf(sRegisterWad2CacheRefreshTask) < 0) {
				initialInstanceList.add(sRegisterWad2CacheRefreshTask);
			}
			for (int i = 0; i < initialInstanceList.size(); i++) {
				if (i == 0) {
					LogHelper.debug("do " + ("Initial Instance"), Config.class);
				}
				String clazz = (String) initialInstanceList.get(i);
				ArrayList clazzPara = StringProcess.String2ArrayList(clazz, '@');
				String classPath = (String) clazzPara.get(1);
				String methodName = (String) clazzPara.get(0);
				LogHelper.debug("reflectingly invoke class:" + (classPath) + " method:" +
								(methodName), Config.class);

				try {
					// getMethod with null looks up a public method with no parameters. A fresh
					// instance is made through the public no-argument constructor and the method
					// is invoked on it. Any failure is logged and the loop continues with the next
					// entry.
					Class cls = Class.forName(classPath);
					// 获得方法Method
					Method mtd = cls.getMethod(methodName, null);
					// 调用相应方法
					mtd.invoke(cls.newInstance(), null);
				} catch (InvocationTargetException ex) {
					// InvocationTargetException wraps an exception thrown inside the invoked
					// method itself.
					LogHelper.error("failed load InitialInstance:InvocationTargetException", ex, Config.class);
				} catch (Exception ex) {
					LogHelper.error("failed load InitialInstance " + (clazz) + " ", ex, Config.class);
				}
			}
		}
		// The flag is set even when some entries failed, so failed entries are not retried.
		hasRunInitialInstance = true;
	}

	/**
	 * Tries candidates in a fixed order and stops at the first one loadConfigFile(String) accepts,
	 * which shows as configFileName becoming non-null. The order is the program-set name, the
	 * wad.configFileName system property, the class root and its parent, the context loader root
	 * and its parent, a classpath search, the working directory, and then the filesystem root. The
	 * first two candidates are skipped unless they end in .properties.
	 */
	public static synchronized void loadConfigFile() {
		if (null != configFileName) {
			return;
		}
		String pathFileName = null;

		try {

			// 1、判断是否给定内部参数
			if (configFileName == null && !(null == _internal_filename)) {
				//属性文件路径必须以.properties结尾
				if (_internal_filename.endsWith(".properties")) {
					loadConfigFile(_internal_filename);
				}
			}
			// 2、读取系统属性，属性名称：wad.configFileName
			if (configFileName == null && System.getProperty(CONFIG_FILENAME) != null) {
				//属性文件路径必须以.properties结尾
				if (System.getProperty(CONFIG_FILENAME).endsWith(".properties")) {
					pathFileName = System.getProperty(CONFIG_FILENAME);
					loadConfigFile(pathFileName);
				}
			}
			//使用默认的文件类路径
			if (configFileName == null && Config.class.getResource("/") != null) {
				// getResource("/") gives the root of the class output, so adding "../" reaches its
				// parent folder; for a WEB-INF/classes layout that is WEB-INF.
				String sClassesPath = Config.class.getResource("/").getPath(); //应用程序路径不带http://
				if (FileEx.isFile(sClassesPath + DEFAULT_FILENAME)) {
					pathFileName = sClassesPath + DEFAULT_FILENAME;
					loadConfigFile(pathFileName);
				} else if (FileEx.isFile(sClassesPath + "../" + DEFAULT_FILENAME)) {
					pathFileName = sClassesPath + "../" + DEFAULT_FILENAME;
					loadConfigFile(pathFileName);
				}
			}
			//通过类加载器，查看属性文件所在的类路径
			if (configFileName == null) {
				ClassLoader projectClassLoader = Thread.currentThread().getContextClassLoader();
				String sClassesPath = projectClassLoader.getResource("/") != null
						? projectClassLoader.getResource("/").getPath() : null; //应用程序路径不带http://
				if (sClassesPath != null) {
					//在类路径下
					if (FileEx.isFile(sClassesPath + DEFAULT_FILENAME)) {
						pathFileName = sClassesPath + DEFAULT_FILENAME;
						loadConfigFile(pathFileName);
					} else if (FileEx.isFile(sClassesPath + "../" + DEFAULT_FILENAME)) {
						pathFileName = sClassesPath + "../" + DEFAULT_FILENAME;
						loadConfigFile(pathFileName);
					}
				}
			}
			//在整个CLASS路径中查找配置文件
			if (configFileName == null) {
				File fProp = null;
				try{
					fProp = FileEx.findFileInClasspath(DEFAULT_FILENAME);
				}catch(Exception ex){}
				if (fProp != null && fProp.isFile()) {
					pathFileName = fProp.getAbsolutePath();
					loadConfigFile(pathFileName);
				}
			}
			// 检查用户当前目录
			if (configFileName == null && System.getProperty("user.dir") != null) {
				//默认在当前工作目录下读取wad_config.properties
				pathFileName = System.getProperty("user.dir") + File.separator + DEFAULT_FILENAME;
				// There is no existence check here because loadConfigFile(String) tests the file
				// itself.
				loadConfigFile(pathFileName);
			}

			// 最后尝试，根目录下
			if (configFileName == null) {
				pathFileName = File.separator + DEFAULT_FILENAME;
				loadConfigFile(pathFileName);
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Returns null when the key is absent or when no file was found.
	 */
	public static String get(String strName) {
		loadConfigFile();

		String value = configProperties.getProperty(strName);
		return (value);
	}

	/**
	 * Changes only the in-memory set; nothing is written back to the file, and a flush drops the
	 * change.
	 */
	public static void set(String strName, String strValue) {
		loadConfigFile();

		configProperties.setProperty(strName, strValue);
	}

	public static String getConfigFileName() {
		loadConfigFile();
		return (configFileName);
	}

	/**
	 * The next get, set or getConfigFileName repeats the whole search and re-reads the file.
	 * Startup methods are not run again because their flag stays set.
	 */
	public static void flush() {
		configProperties.clear();
		configFileName = null;
	}

	/**
	 * 调整wad xml路径
	 * 调整应用访问URL
	 * 调整应用安装路径
	 */
	private static synchronized void adjustConfigProperties() {

		//wad.applicationWadConfigXML  可以放在多个路径下，在读取的时候再处理路径参数
		adjustWadXmlPath();

		// Each step reads and rewrites only its own key in configProperties.
		adjustApplicationWebAccessUrl();

		// 从web.xml中取应用路径
		adjustApplicationInstallPath();
	}

	/**
	 * 调整 wad.applicationWebAccessUrl 参数为正确格式。
	 */
	private static synchronized void adjustApplicationWebAccessUrl() {
		// Falls back to wad.applicationCode and then to "/". Otherwise it adds a missing leading
		// and trailing slash, so "app" becomes "/app/" and "/app/" stays as it is.
		String strHostUrl = configProperties.getProperty("wad.applicationWebAccessUrl");
		if (strHostUrl == null || "".equals(strHostUrl)) {
			//如果未配置该值，应该从WAD.applicationCode中读取构建
			strHostUrl = configProperties.getProperty("wad.applicationCode");
		}
		if (strHostUrl == null || "".equals(strHostUrl)) {
			strHostUrl = "/";
		}else {
			if (!strHostUrl.substring(0, 1).equals("/")) {
				strHostUrl = "/" + strHostUrl;
			}
			if (!strHostUrl.substring(strHostUrl.length() - 1).equals("/")) {
				strHostUrl = strHostUrl + "/";
			}
		}
		configProperties.setProperty("wad.applicationWebAccessUrl", strHostUrl);
	}

	/**
	 * 根据类路径下的web.xml推算应用程序的安装路径，并保存到配置属性中
	 */
	private static synchronized void adjustApplicationInstallPath() {
		// 先从文件中读取，如果有则直接返回
		String sAppInstallPath = configProperties.getProperty("wad.applicationInstallPath");
		// A configured value is kept only if it names an existing directory; otherwise the path is
		// derived from a web.xml next to the class root.
		if (sAppInstallPath != null && !"".equals(sAppInstallPath) &&
			FileEx.isDirectory(sAppInstallPath)) {
			//如果有值并且值为目录路径
			return;
		}
		//在类路径下读取web.xml
		if (Config.class.getResource("/") != null) {
			String sClassesPath = Config.class.getResource("/").getPath(); //应用程序路径不带http://
			if (FileEx.isFile(sClassesPath + "../web.xml")) {
				String pathWebXml = FileEx.getAbsolutePath(sClassesPath + "../web.xml"); //应用程序路径
				if (pathWebXml != null && !"".equals(pathWebXml)) {
					if (pathWebXml.toLowerCase().indexOf("web-inf") > -1) {
						// Cuts the path just before the separator that precedes web-inf, matched
						// case-insensitively, so /srv/app/WEB-INF/web.xml becomes /srv/app. If
						// web-inf is absent, nothing is stored.
						pathWebXml = pathWebXml.substring(0, pathWebXml.toLowerCase().indexOf("web-inf") - 1);
						sAppInstallPath = pathWebXml;
						// 将应用安装路径保存进属性文件
						configProperties.setProperty("wad.applicationInstallPath", sAppInstallPath);
					}
				}
			}
		}
	}

	/**
	 * 如果路径没有配置 或者 配置的目录无效，去读取 wad_xml 目录
	 */
	private static synchronized void adjustWadXmlPath() {
		if (configProperties == null) {
			return;
		}
		// A folder counts only if it holds wadFunction.dtd. The candidates are the value as given,
		// the class root and its parent, the context loader root and its parent, the classpath,
		// the working directory, and then the filesystem root. The first folder that matches is
		// stored as an absolute path.
		String strWadXmlPath = configProperties.getProperty("wad.applicationWadConfigXML");

		if (strWadXmlPath == null || "".equals(strWadXmlPath)) {
			strWadXmlPath = DEFAULT_WAD_XML_PATH;
		} else {
			//strWadXmlPath 不为空处理
			if (strWadXmlPath != null && strWadXmlPath.length() > 0) {
				// A trailing / or \ is removed so the later joins with a separator do not double
				// it, so conf/wad_xml/ becomes conf/wad_xml.
				if ("/".equals(strWadXmlPath.substring(strWadXmlPath.length() -
													   1)) ||
					"\\".equals(strWadXmlPath.substring(strWadXmlPath.length() - 1))) {
					strWadXmlPath = strWadXmlPath.substring(0,
						strWadXmlPath.length() - 1);
				}
			}
		}

		//如果当前路径可以访问，则直接赋值
		if (FileEx.isFile(strWadXmlPath + File.separator +
						  WAD_XML_PATH_TEST_FILENAME)) {
			configProperties.setProperty("wad.applicationWadConfigXML", FileEx.getAbsolutePath(strWadXmlPath));
		} else {
			String pathFileName = null;
			//在类路径下查找默认的路径下是个有效
			if (Config.class.getResource("/") != null) {
				String sClassesPath = Config.class.getResource("/").getPath(); //应用程序路径
				if (FileEx.isFile(sClassesPath + strWadXmlPath + "/" + WAD_XML_PATH_TEST_FILENAME)) {
					configProperties.setProperty("wad.applicationWadConfigXML", FileEx.getAbsolutePath(sClassesPath +
						strWadXmlPath));
					return;
				} else if (FileEx.isFile(sClassesPath + "../" + strWadXmlPath +
										 "/" + WAD_XML_PATH_TEST_FILENAME)) {
					configProperties.setProperty("wad.applicationWadConfigXML", FileEx.getAbsolutePath(sClassesPath + "../" +
						strWadXmlPath));
					return;
				}
			}

			//如果在类加载器中能读到
			if (Thread.currentThread().getContextClassLoader().getResource("/") != null
					&& Thread.currentThread().getContextClassLoader().getResource("/").getPath() != null) {

				String sClassesPath = Thread.currentThread().getContextClassLoader().getResource(
					"/").getPath();
				if (FileEx.isFile(sClassesPath + strWadXmlPath + "/" +
								  WAD_XML_PATH_TEST_FILENAME)) {
					configProperties.setProperty("wad.applicationWadConfigXML", FileEx.getAbsolutePath(sClassesPath +
						strWadXmlPath));
					return;
				} else if (FileEx.isFile(sClassesPath + "../" + strWadXmlPath +
										 "/" + WAD_XML_PATH_TEST_FILENAME)) {
					configProperties.setProperty("wad.applicationWadConfigXML", FileEx.getAbsolutePath(sClassesPath + "../" +
						strWadXmlPath));
					return;
				}
			}
			//在整个CLASS路径中查找XML的路径
			try {
				File fXml = null;
				// Any exception from the classpath search is swallowed, and the working-directory
				// check runs next.
				fXml = FileEx.findFileInClasspath(strWadXmlPath);
				if (fXml != null) {
					if (fXml.isDirectory()) {
						pathFileName = fXml.getAbsolutePath() + File.separator +
							WAD_XML_PATH_TEST_FILENAME;
						if (FileEx.isFile(pathFileName)) {
							strWadXmlPath = fXml.getAbsolutePath();
							configProperties.setProperty("wad.applicationWadConfigXML", strWadXmlPath);
							return;
						}
					}
				}
			} catch (Exception ex) {
			}
			//如果在用户路径下能正常读取到
			if (System.getProperty("user.dir") != null) {
				//默认在当前工作目录下读取wad_xml目录
				pathFileName = System.getProperty("user.dir") + File.separator +
					strWadXmlPath + File.separator + WAD_XML_PATH_TEST_FILENAME;
				if (FileEx.isFile(pathFileName)) {
					configProperties.setProperty("wad.applicationWadConfigXML",
												 FileEx.getAbsolutePath(System.getProperty("user.dir") +
						File.separator + strWadXmlPath));
					return;
				}
			}
			//从根目录查找
			pathFileName = File.separator + strWadXmlPath + File.separator +
				WAD_XML_PATH_TEST_FILENAME;
			// When this last check also fails, the key keeps exactly its value from the file, or
			// stays unset.
			if (FileEx.isFile(pathFileName)) {
				File fileTmp = new File(File.separator + strWadXmlPath);
				strWadXmlPath = fileTmp.getAbsolutePath();
				configProperties.setProperty("wad.applicationWadConfigXML",
											 FileEx.getAbsolutePath(File.separator +
					strWadXmlPath));
				return;
			}
		}
	}

	/**
	 * Manual test entry that loads the configuration and then starts one thread that flushes it 50
	 * times in a row.
	 */
	public static void main(String[] args) {
		LogHelper.tmp(ConfigValue.getDatabaseType(), Config.class);
		Config.loadConfigFile();
		final String name = "线程 #5 ";
		final int method = 1, count = 50;
		startWriterTestThread(name, method, count);

	}

	/**
	 * With method 1 each pass calls flush; any other value reads wfc.service.connection.mode
	 * instead. The short sleep comes only once, after the loop ends.
	 */
	private static void startWriterTestThread(final String name,
											  final int method, final int count) {
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < count; ++i) {
					if (method == 1) {
						Config.flush();
						LogHelper.debug(name + "flush", Config.class);
					} else {
						String value = Config.get("wfc.service.connection.mode");
						LogHelper.debug(name + value, Config.class);
					}
				}
				try {
					Thread.sleep(2);
				} catch (InterruptedException ex) {
				}
			}
		}).start();
	}
}
