/*
 * Holds three link settings as plain properties. Only the detail link starts with a built-in
 * default, and its setter keeps that default from being cleared.
 */
package wad2.tools.olqaconfig.wad;

public class DefaultWadConfig implements WadConfig {
	private String resultDetailLink = "vdmDetail.jsp";

	private String resultEditLink;

	private String addLink;

	public String getResultDetailLink() {
		return resultDetailLink;
	}

	public void setResultDetailLink(String resultDetailLink) {
		// A null or empty argument is ignored, so the detail link keeps its previous value and is
		// never null.
		if (resultDetailLink != null && !"".equals(resultDetailLink))
			this.resultDetailLink = resultDetailLink;
	}

	public String getResultEditLink() {
		return resultEditLink;
	}

	public void setResultEditLink(String resultEditLink) {
		this.resultEditLink = resultEditLink;
	}

	public String getAddLink() {
		return addLink;
	}

	public void setAddLink(String addLink) {
		this.addLink = addLink;
	}

}
