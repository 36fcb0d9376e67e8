/*
 * A repeating, single-threaded reload task: each run flushes Config and then reloads the
 * configuration file, and it is not run when registered.
 */
package wad2.util;

import wad2.helper.LogHelper;
import wad2.model.Task;

/**
 * <p>
 * Title: 重新装载配置文件实体
 * </p>
 * <p>
 * Description: 定时加载配置文件
 * </p>
 *
 */
public class LoadConfig extends Task {
    /**
     * 定制装载任务的执行周期为300秒
     */
    public LoadConfig() {
        // The period is in milliseconds: 300000 ms is 300 seconds.
        setInterval(300000L);
    }

    /**
     * 加载配置文件
     * @return boolean
     */
    public boolean process() {
	LogHelper.debug("装载wad_config.properties",this.getClass());
        // The flush comes before the load, the same order LoadConfigServlet.init uses; process
        // returns true whatever happens.
        Config.flush();
        Config.loadConfigFile();
        return true;
    }

    public boolean isMutipleThread(){
        return false;
    }

    public boolean isRunOnce(){
        return false;
    }

    public boolean isRunWhenRegister(){
        return false;
    }    
}
