/*
 * Holds one report measure column's settings as public fields that the inherited reflective
 * getters read by name. It has no hidden, summary or displayWidth field, so those getters give
 * false or "0".
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.model.BaseStructure;

public class ObjectReportMeasure extends ObjectReportAbstract implements Serializable {
	public String name = "";

	public String sqlCluster = "";

	public String displayName = "";

	public String align = "";

	public String functionXML = "";

	public String function = "";

	public String tcode = "";

	public String dicHelperClass;
	public String dicHelperMethod;

	public String dicValueAttr = "";

	public String dicNameAttr = "";

	public String defaultBlankValue = "";

	public String valueFormat = "";

	public String forbiddenCache = "false";

	public BaseStructure constant = null;

	public String numLink = "";

}
