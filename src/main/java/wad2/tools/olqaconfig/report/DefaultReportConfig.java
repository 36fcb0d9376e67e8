/*
 * Report and chart display settings with built-in defaults. Most setters take strings and keep the
 * current value when the input is null or cannot be parsed. Numbers are stored as numbers but
 * exposed as strings or a boxed Double. The number-link URL is normalized when read.
 */
package wad2.tools.olqaconfig.report;

public class DefaultReportConfig implements ReportConfig{


    private String numLinkUrl = null;

    private String dicHandler = "wad2.report.dic.DefaultDicHandler";
    private boolean canModifyTableHeader = false;
    private String legendSize;
    private String numLinkWinConfig = "";
    private String colors;

    private boolean piegradient = true;
    private String barType = "bar_glass";
    private double alpha = 0.5;
    private int textVerticalNum = 15;

    private String chartViewType = "maximize";
    private String catalogTreeExpand = "false";

    public String getCatalogTreeExpand() {
		return catalogTreeExpand;
	}

	public void setCatalogTreeExpand(String catalogTreeExpand) {
		 // Only the exact string "true" is stored, so this setter can switch the value to "true"
		 // but never back to "false".
		 if ("true".equals(catalogTreeExpand))
			this.catalogTreeExpand = catalogTreeExpand;
	}

	public String getChartViewType() {
		return chartViewType;
	}

	public void setChartViewType(String chartViewType) {
		if (chartViewType == null) { return;}
		this.chartViewType = chartViewType;
	}

	public String getTextVerticalNum() {
		return textVerticalNum+"";
	}

	public void setTextVerticalNum(String textVerticalNum) {
		if (textVerticalNum == null) { return;}
		try {
			// A non-numeric string such as "abc" throws here, and the catch keeps the previous
			// value, 15 by default.
			int textVerticalNumInt = Integer.parseInt(textVerticalNum);
			this.textVerticalNum = textVerticalNumInt;
		} catch (Exception ex) {

		}

	}

	public Double getAlphaDouble() {
		return new Double(alpha);
	}

	public void setAlpha(String alpha) {
		if (alpha == null) { return;}
		try {
			// This follows the same pattern as the text count: "0.8" sets 0.8, while unparsable
			// text keeps 0.5 or the last valid value, and the range is not checked.
			double alphaDouble = Double.parseDouble(alpha);
			this.alpha = alphaDouble;
		} catch (Exception ex) {

		}

	}

	public String getBarType() {
		return barType;
	}

	public void setBarType(String barType) {
		if (barType == null) { return;}
		this.barType = barType;
	}

	public boolean isPiegradient() {
		return piegradient;
	}

	public void setPiegra(String flag) {
		// Any string other than exactly "true" or "false", including null and "TRUE", leaves the
		// flag unchanged.
		if ("true".equals(flag))
            this.piegradient = true;
        else if ("false".equals(flag))
            this.piegradient = false;
	}

    public void setColors(String colors) {
        this.colors = colors;
    }


    public String getNumLinkWinConfig() {
        return numLinkWinConfig;
    }

    public void setNumLinkWinConfig(String numLinkWinConfig) {
        this.numLinkWinConfig = numLinkWinConfig;
    }

    public DefaultReportConfig() {
    }

    public String getNumLinkUrl() {
        // A null or blank URL is replaced in the field itself by the default page. A '?' is then
        // added to the returned value but not stored, so the default yields
        // "../olqaclient/vdmResult.jsp?" while "a.jsp?x=1" is returned as is.
        if (numLinkUrl == null || numLinkUrl.trim().equals("")) {
            numLinkUrl = "../olqaclient/vdmResult.jsp";
        }
        if (numLinkUrl.indexOf("?") == -1) {
            return numLinkUrl + "?";
        }
        return numLinkUrl;
    }

    public void setNumLinkUrl(String numLinkUrl) {
        this.numLinkUrl = numLinkUrl;
    }

    public String getDicHandler() {
        return dicHandler;
    }

    public void setDicHandler(String handler) {
        if (handler != null && !"".equals(handler.trim()))
            this.dicHandler = handler;
    }

    public boolean canModifyTableHeader() {
        return canModifyTableHeader;
    }

    public void setCanModifyTableHeader(String flag) {
        if ("true".equals(flag))
            canModifyTableHeader = true;
        else if ("false".equals(flag))
            canModifyTableHeader = false;
    }

    public String getLegendSize() {
        return legendSize;
    }

    /**
     * 设置图例大小
     * @param legendSize
     */
    public void setLegendSize(String legendSize) {
        this.legendSize = legendSize;
    }

    public String getColors() {
        return colors;
    }
}
