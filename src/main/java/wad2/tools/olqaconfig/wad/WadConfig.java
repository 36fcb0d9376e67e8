/*
 * Contract for reading and writing the three link settings; each implementation chooses its own
 * validation, as DefaultWadConfig does by ignoring an empty detail link.
 */
package wad2.tools.olqaconfig.wad;

public interface WadConfig {
	public String getResultDetailLink();

	public void setResultDetailLink(String resultDetailLink);

	public String getResultEditLink();

	public void setResultEditLink(String resultEditLink);

	public String getAddLink();

	public void setAddLink(String AddLink);
}
