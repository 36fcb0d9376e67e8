package wad2.tools.olqaconfig.access;

/**
 * 动态接入子系统配置
 *
 *
 */
public interface AccessHanlder {

    /**
     * 增加一条动态接入
     * @param accessId String
     * @param funId String  子系统ID
     * @return Access
     */
    public Access createAccess(String accessId, String funId);

    /**
     * 删除一条动态接入
     * @param accessId String
     * @return boolean
     */
    public boolean deleteAccess(String accessId);

    /**
     * 修改动态接入信息
     * @param access Access
     * @return boolean
     */
    public boolean editAccess(Access access);

    /**
     * 获取所有的动态接入信息
     * @return Access[]
     */
    public Access[] getAllAccess();

}
