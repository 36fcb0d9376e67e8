/*
 * Runs a monitor thread that every ten seconds scans the registered ExecuteHandlers. It ends the
 * search of each handler idle longer than the configured timeout and not yet complete, then
 * removes it. It removes completed handlers without ending them. The timeout is read once, in
 * milliseconds, when run starts.
 */
package wad2.onekey.search.domain;

import java.util.ArrayList;
import java.util.Date;

import wad2.helper.LogHelper;
import wad2.tools.olqaconfig.OnekeyConfigHelper;

/**
 * 用来监测所有ExecuteHandler的执行情况和访问时间，同时在功能完毕或长时间没有被访问后将handler停止
 *
 */
class HandlerQueue extends Thread {
    /**
     * Both registration and the scan synchronize on this list itself.
     */
    private ArrayList handlers = new ArrayList();
    public HandlerQueue() {
        
    }
    public void addHandler(final ExecuteHandler handler) {
        // The add runs on its own short thread, so a new handler may appear only after a running
        // scan releases the lock.
        Thread addHandle = new Thread() {
            public void run() {
                synchronized(handlers) {
                    handlers.add(handler);
                }
            }
        };
        addHandle.start();
    }
    public void run() {
        int j=0;
        // Read once, so later config changes are not seen by this loop.
        int endSearchTimeout = OnekeyConfigHelper.getInstance().getEndSearchTimeout();
        while(true){
            j++;
            LogHelper.debug("********进入ExecuteHandler守护程序（当前队列中有"+handlers.size()+"个Handler。" + 
                    "自动终止间隔为"+(endSearchTimeout/1000)+"秒）********",getClass());
            long currentTime = new Date().getTime();
            synchronized(handlers) {
                for(int i=0;i<handlers.size();i++)
                {
                    ExecuteHandler tmp = (ExecuteHandler) handlers.get(i);
                    // Example: timeout 300000 ms, last visit 310 s ago and search unfinished, so
                    // endSearch runs and the handler is removed; a lastVisitTime of 0 skips the
                    // idle test.
                    if(	(tmp.lastVisitTime!=0 && currentTime-tmp.lastVisitTime>endSearchTimeout) // 长时间没有被访问
                            && !tmp.completed()) { // 并且搜索还没有完成的话就结束
                        LogHelper.debug("********ExecuteHandler（"+tmp.hashCode()+"）自动终止，原因：访问间隔为" + 
                                ((currentTime-tmp.lastVisitTime)/1000) +"秒",getClass());
                        tmp.endSearch();
                        handlers.remove(i);
                        // Steps back so the element shifted into index i is not skipped.
                        i--;
                    }
                    else if(tmp.completed()) { // 搜索结束
            	        LogHelper.debug("********ExecuteHandler（"+tmp.hashCode()+"）自动终止，原因：已经全部搜索完毕********",getClass());
            	        handlers.remove(i);
                        i--;
        	        }
                }
            }
            try {
                // The sleep happens outside the handlers lock, so registrations need not wait.
                sleep(10000);//每十秒钟检查一次全部退出的线程
            }catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
