/*
 * Log4j-backed variant of Log. It keeps the parent's level flags and public methods and replaces
 * only the output step. Each line goes to a log4j Logger named after the caller's class, and these
 * loggers are cached in a static map.
 */
package wad2.util;

import java.util.HashMap;

import org.apache.log4j.Logger;

import wad2.adapter.LogHelperAdapter;

public class Log4j extends Log implements LogHelperAdapter
{
    /**
     * The HashMap is not synchronized itself; every access locks on the map.
     */
    private static final HashMap hmLog4jMap = new HashMap();

    protected void finialOut(int type, String msg, Throwable th, Class clazz) {
        if (_SHOW_TIME){
            msg =  super.getCurrentSystemTime() + " " + msg;
        }
        // A null class falls back to this class's own name, so all such lines share one logger.
        String sClassName = (clazz==null)?Log4j.class.getName():clazz.getName();
        // 每个类名只创建一次 Logger
        Logger logger;
        synchronized (hmLog4jMap) {
            logger = (Logger)hmLog4jMap.get(sClassName);
            if(logger==null){
                logger = Logger.getLogger(sClassName);
                hmLog4jMap.put(sClassName, logger);
            }
        }
		// Unlike Log, the class name is not appended to the message because the logger's name
		// carries it. log4j's own level settings can still drop lines that the flags let through.
		switch(type) {
            case TYPE_DEBUG:
                logger.debug(" -dbg- " + msg);
                break;
            case TYPE_INFO:
                logger.info(" -log- " + msg);
                break;
            case TYPE_WARN:
                logger.warn(" -war- " + msg);
                break;
            case TYPE_ERROR:
                if (th != null){
					// The throwable is passed to log4j as the cause rather than printed here.
					logger.error(" -err- " + msg, th);
                } else {
                	logger.error(" -err- " + msg);
                }
                break;
            case TYPE_TMP:
                logger.debug(" -tmp- **** "+(tmpCounter++)+" **** " + msg);
                break;
            default:
                logger.debug(" -dbg- " + msg);
        }

    }

}
