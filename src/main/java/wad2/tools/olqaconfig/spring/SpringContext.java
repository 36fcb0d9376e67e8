/*
 * Loads a Spring XML context from setting.xml and every *_setting.xml and caches the beans looked
 * up from it. getContext and getBean first call loadContext, which normally rechecks at most once
 * a minute. It rebuilds the context and empties the bean cache when the modification time of
 * setting.xml changes.
 */
package wad2.tools.olqaconfig.spring;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.springframework.context.support.FileSystemXmlApplicationContext;

import wad2.helper.LogHelper;
import wad2.util.ConfigValue;

/**
 * 从olqa配置文件setting.xml及*_setting.xml加载Spring上下文，setting.xml修改后重新加载
 *
 *

 */
public class SpringContext {
	private static long xmlModifiedTime = 0;

	private static String[] fileUrl = 
		new String[] { 
		"file:" + ConfigValue.getApplicationWadConfigXML("olqaconfig/setting.xml"),
		// 动态接入子系统配置文件
		"file:" + ConfigValue.getApplicationWadConfigXML("olqaconfig/*_setting.xml")
	};

	protected static FileSystemXmlApplicationContext context = null;

	private static HashMap beans = new HashMap();

	private static long lastCheckTime = 0;

	private SpringContext() {}

	public static SpringContext getInstance() {
		return new SpringContext();
	}

	public static synchronized FileSystemXmlApplicationContext getContext() {
		loadContext();
		return context;
	}

	private static void freshXmlModifiedTime() {
		xmlModifiedTime = getXmlModifiedTime();
	}

	private static long getXmlModifiedTime() {
		long lastModified = 0;
		File settingFile = new File(ConfigValue.getApplicationWadConfigXML("olqaconfig/setting.xml"));
		if (settingFile.exists()) {
			lastModified = settingFile.lastModified();
		}
		return lastModified;
	}

	// 最多每分钟检查一次setting.xml的修改时间，有变化时重新加载上下文并清空bean缓存
	private static synchronized void loadContext() {
		long nowTime = new Date().getTime();
		// Within one minute of the last check, skip the file check.
		if (xmlModifiedTime != 0 && lastCheckTime != 0 && 
				nowTime - lastCheckTime < 60 * 1000) { // 1分钟check一次
			return; 
		}
		lastCheckTime = nowTime;
		// Only the timestamp of setting.xml is compared, so editing a *_setting.xml file alone
		// triggers no reload. After a failed load the time stays unrecorded, so the next check
		// retries.
		if (xmlModifiedTime != getXmlModifiedTime()){
			try {
				LogHelper.debug("SpringContext：正在重新加载olqa配置文件setting*.xml", SpringContext.class);
				context = new FileSystemXmlApplicationContext(fileUrl);
				// A fresh map drops the beans taken from the old context.
				beans = new HashMap();
				freshXmlModifiedTime();
			} catch (Exception e) {
				e.printStackTrace();
				LogHelper.error("SpringContext：找不到olqa配置文件setting.xml", SpringContext.class);
			}		
		}
	}

	public static synchronized Object getBean(String beanName) {
		loadContext();
		Object bean = beans.get(beanName);
		if (null != bean) {
			return bean;
		}
		if (null != context) {
			try {
				bean = context.getBean(beanName);
				beans.put(beanName, bean);
			} catch (Exception ex) {
				// Lookup failures return null and are not cached, so the next call tries the
				// lookup again.
				return null;
			}
		}
		return bean;
	}
}
