/*
 * Sends each message to a log4j Logger named after the calling class, with a tag for its message
 * type. One Logger per class name is created on first use and kept in a static cache. With no
 * class given, this helper's own class name is used, loaded once.
 */
package wad2.ssm;

import java.util.HashMap;

import org.apache.log4j.Logger;

import wad2.adapter.LogHelperAdapter;

public class Log4jHelper extends LogHelper implements LogHelperAdapter {

    /**
     * Cache of Logger by class name. It is a plain HashMap guarded by locking on itself, and entries
     * are never removed.
     */
    private static final HashMap hmLog4jMap=new HashMap();

    /**
     * Type 1 and any unknown type go to debug, 2 to info, 3 to warn and 9 to debug with a running
     * counter. Type 4 goes to error, with th attached only when non-null; th is ignored for other
     * types.
     */
    protected void finialOut(int type, String msg, Throwable th, Class clazz) {
        if(_SHOW_TIME) msg=super.getCurrentSystemTime()+" "+msg;
        String sClassName=(clazz==null? (log4jHelperClass==null?(log4jHelperClass=loadClass("wad2.ssm.Log4jHelper")):log4jHelperClass).getName(): clazz.getName());
        Logger logger;
        // The lookup and the insert share one lock, so each name gets a single cached Logger.
        synchronized(hmLog4jMap){
            logger=(Logger)hmLog4jMap.get(sClassName); // 从HashMap中取出Logger
            if(logger==null){
                logger=Logger.getLogger(sClassName); // 增加一个Logger
                hmLog4jMap.put(sClassName, logger); // 把Logger放入HashMap中
            }
        }
        switch(type){
            case 1:
                logger.debug(" -dbg- "+msg);
                break;
            case 2:
                logger.info(" -log- "+msg);
                break;
            case 3:
                logger.warn(" -war- "+msg);
                break;
            case 4:
                if(th!=null) logger.error(" -err- "+msg, th);
                else logger.error(" -err- "+msg);
                break;
            case 9:
                logger.debug(" -tmp- **** "+(tmpCounter++)+" **** "+msg);
                break;
            default:
                logger.debug(" -dbg- "+msg);
        }
    }

    static Class log4jHelperClass=null;
    static Class loadClass(String className){
        try {
            return(Class.forName(className));
        } catch(ClassNotFoundException e){
            // A missing class surfaces as NoClassDefFoundError, with the original exception as its
            // cause.
            throw((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
        }
    }
}
