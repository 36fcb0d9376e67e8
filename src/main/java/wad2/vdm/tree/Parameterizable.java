/*
 * Declares how a tree part writes its settings as a string and reads them back from an HTTP
 * request, each with an overload taking a prefix. It also defines the shared key names used when
 * tree parameters are parsed.
 */
package wad2.vdm.tree;

import javax.servlet.http.HttpServletRequest;

public interface Parameterizable {
	//树的参数化解析
	static final String classFis= "fisClass";
	static final String classTni= "tniClass";
	static final String TFPropName = "tfPropName";
	static final String TFMultiple = "tfMultiple";
	static final String TFOverridedRepMethod = "repMethod";
	
	static final String CTBTmPrefix = "t";
	static final String CTBSmPrefix = "s";
	static final String CTBIdSrc = "idSrc";
	static final String CTBNameSrc = "nameSrc";
	
	static final String LDMLoadLevel = "level";

	/**
	 * These keys name a class, an instance proxy, a method, the method's parameter count, classes,
	 * values and value sources.
	 */
	static final String LDMClass = "LdmClass";
	static final String LDMInstanceProxy = "LdmInstanceProxy";
	static final String LDMMethod = "LdmMethod";
	static final String LDMParamsNumber = "ParamsNumber";
	static final String LDMParamClass = "ParamClass";
	static final String LDMCParamValue = "CParamValue";
	static final String LDMCParamValueProxy = "CParamValueProxy";
	static final String LDMParamValue = "ParamValue";
	static final String LDMParamSrc = "ParamSrc";
	
	static final String svrObjId = "SvrObjId";
	
	public String parameterize();
	
	public String parameterize(String prefix);
	
	/**
	 * User: 应该自行处理异常
	 */
	public void recover(HttpServletRequest request) throws Exception;

	/**
	 * User: 应该自行处理异常
	 */
	public void recover(HttpServletRequest request, String prefix) throws Exception;
}
