/*
 * Chooses the backend that handles a button event by type; "wad" and every other type get a new
 * WadHandleServiceImpl.
 */
package olqa.admin.button.service.handle;

import olqa.admin.button.service.handle.impl.WadHandleServiceImpl;

/**
 * 按钮事件处理后台服务类工厂
 */
public class HandleServiceFactory {
    
    public static HandleService getService(String type) {
        if (type.equalsIgnoreCase("wad")) {
            return new WadHandleServiceImpl();
        }
        
        // 默认返回WAD
        return new WadHandleServiceImpl();
    }
}
