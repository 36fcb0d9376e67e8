/*
 * Holds the admin console password and the URL encoding, which defaults to GBK.
 */
package wad2.tools.olqaconfig.generalConfig;

/**
 * 管理后台常规参数配置默认实现类
 * 管理后台登录密码
 *

 */
public class DefaultGeneralConfig implements GeneralConfig {

    private String adminPassword;
    private String urlEncoding = "GBK";

    /**
     * 设置管理后台密码
     * @param password
     */
    public void setAdminPassword(String password) {
        this.adminPassword = password;
    }

    /**
     * 获取管理后台密码
     * @return
     */
    public String getAdminPassword() {
        return adminPassword;
    }

    public String getUrlEncoding() {
        return urlEncoding;
    }

    public void setUrlEncoding(String urlEncoding) {
        // Null or empty input is ignored, so the encoding is never null or blank; the password
        // setter has no such check.
        if (urlEncoding != null && !"".equals(urlEncoding))
            this.urlEncoding = urlEncoding;
    }

}
