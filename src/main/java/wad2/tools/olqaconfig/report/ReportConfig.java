/*
 * Contract for report display settings that callers both read and update. It mixes boolean and
 * string flags and exposes some numeric values as strings or a Double. Several getters, such as
 * getLegendSize, getColors and getBarType, have no matching setter in this interface.
 */
package wad2.tools.olqaconfig.report;

/**
 * 报表可配置参数
 *

 */
public interface ReportConfig {


    public String getNumLinkUrl();
    public void setNumLinkUrl(String numLinkUrl);
    public String getDicHandler();
    public void setDicHandler(String dicHandler);
    public boolean canModifyTableHeader();
    public void setCanModifyTableHeader(String flag);
    public String getNumLinkWinConfig();
    public void setNumLinkWinConfig(String winConfig);
    public String getLegendSize();
    public String getColors();

    public boolean isPiegradient();
    public void setPiegra(String flag);
    public String getBarType();

    public Double getAlphaDouble();

    public String getTextVerticalNum();
    public void setTextVerticalNum(String textVerticalNum);

    public String getChartViewType();
    public void setChartViewType(String chartViewType);



    public String getCatalogTreeExpand();
    public void setCatalogTreeExpand(String catalogTreeExpand);


}
