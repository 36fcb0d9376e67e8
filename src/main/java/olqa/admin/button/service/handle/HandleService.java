package olqa.admin.button.service.handle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.model.BridgeStructure;

/**
 * 按钮处理服务类接口
 */
public interface HandleService {
    /**
     * 处理按钮事件
     * @param request 当前请求
     * @param response 当前响应
     * @param data 传递给处理逻辑的数据
     * @return 处理结果
     */
    public Object handle(HttpServletRequest request,
            HttpServletResponse response,BridgeStructure data);
}
