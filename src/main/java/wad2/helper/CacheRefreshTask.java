/*
 * Every 10 seconds, walks all cache types and keys known to CacheHelper and removes each entry
 * that CacheHelper reports as expired. The task is flagged as repeating, single-threaded and not
 * run at registration.
 */
package wad2.helper;

import wad2.model.Task;

/**
 * 定期检查缓存对象是否过期，过期则清除.
 */
public class CacheRefreshTask extends Task {

    /**
     * 默认检查XML修改间隔 10s
     */
    private static final int DEFAULT_XML_MODIFY_CHECK_INTERVAL_ = 10*1000;

    

    

    /**
     * 构造函数，如xml定义改变，则认为buffer即为脏,将清除(init, reload)buffer.
     */
    public CacheRefreshTask() {
        this.setInterval(DEFAULT_XML_MODIFY_CHECK_INTERVAL_);
    }

    /**
     * 是否为单次任务,这里是FALSE
     * 
     * @return FALSE
     */
    public boolean isRunOnce() {
        return false;
    }

    /**
     * 是否多线程模式，这里是false
     * 
     * @return FALSE
     */
    public boolean isMutipleThread() {
        return false;
    }

    /**
     * 是否注册时就执行,这里是false
     * 
     * @return FALSE
     */
    public boolean isRunWhenRegister() {
        return false;
    }

    /**
     * 处理 注册的文件，如果文件发生变更则Remove CacheBuffer.
     * 
     * @return boolean
     */
    public boolean process() {
        try {
            String[] sCacheTypes= CacheHelper.getAllCacheTypes();
            // A null array of types or keys counts as empty in the loop conditions.
            for(int iType=0;sCacheTypes!=null&&iType<sCacheTypes.length;iType++){
                String[] sCacheKeys= CacheHelper.getAllCacheKeysByType(sCacheTypes[iType]);
                for(int iKey=0;sCacheKeys!=null&&iKey<sCacheKeys.length;iKey++){
                    if(CacheHelper.isCacheObjectExpire(sCacheTypes[iType], sCacheKeys[iKey])){
                LogHelper.debug("detected xml change(interval:"+getInterval()+"):" + sCacheTypes[iType]+","+sCacheKeys[iKey], CacheRefreshTask.class);
                        CacheHelper.removeCacheObjectData(sCacheTypes[iType], sCacheKeys[iKey]);
            }
                }
            }
        } catch (Exception ex) {
            // Errors are printed and logged, and the pass then ends; process returns true whether
            // or not a pass fails.
            ex.printStackTrace();
            LogHelper.error("cache refresh error",CacheRefreshTask.class);
        }
        return true;
    }

    /**
     * main
     * 
     * @param arg
     *            String[]
     */
    public static void main(String[] arg) {

    }
    
    
}
