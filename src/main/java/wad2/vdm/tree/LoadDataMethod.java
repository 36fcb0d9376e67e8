/*
 * Calls one method by reflection, described by a class name, a method name, parameter type names
 * and per-parameter values, and can carry that description across requests as query-string pairs.
 * Parameter types must be set before any value, value source or source property, since those
 * setters size their arrays from them. A parameter's value is either fixed, an ObjectProxy
 * resolved at call time, or read by property name from a shared source object. parameterize writes
 * the description with a key prefix and recover rebuilds it from an HttpServletRequest using the
 * same prefix and keys. recover also rejects any class and method pair not listed in
 * configuration.
 */
package wad2.vdm.tree;

import java.lang.reflect.Method;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import wad2.util.Config;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoadDataMethod implements Parameterizable {
	private static final Log log = LogFactory.getLog(LoadDataMethod.class);
	
	/**
	 * Default level, read and changed only through the protected accessors below.
	 */
	private int loadLevel = 2;
	private String className;
	private ObjectProxy instanceProxy;
	private Object instance;
	private String methodName;
	private String[] paramClassNames;
	private Object[] paramValues;
	private Object paramValueSource;
	private String[] paramValueSrcProperties;

	public void setClassName(String pClassName) {
		className = pClassName;
	}
	public void setMethodName(String pMethodName) {
		methodName = pMethodName;
	}
	/**
	 * Both arrays must have the same length, and both replace any previously set types and values.
	 */
	public void setParams(String[] pClassNames, Object[] pObjects) {
		if (pClassNames.length != pObjects.length) {
			throw new RuntimeException("参数:类型数组和值数组长度不一致!");
		}
		paramClassNames = pClassNames;
		paramValues = pObjects;
	}
	public void setParamClasses(String[] pClassNames) {
		paramClassNames = pClassNames;
	}
	/**
	 * paramIndex is 1-based, so index 1 writes slot 0; the value array is created lazily with the
	 * length of the type array.
	 */
	public void setParamValue(int paramIndex, Object value) {
		if (paramClassNames == null || paramClassNames.length == 0) {
			throw new RuntimeException("请先设置参数类型!");
		}
		if (paramValues == null) {
			paramValues = new Object[paramClassNames.length];
		}
		paramValues[paramIndex - 1] = value;
	}
	
	public boolean hasParameters() {
		return paramClassNames != null && paramClassNames.length > 0;
	}
	
	/**
	 * invoke reads from this object each parameter that has a source property name.
	 */
	public void setParamValueSource(Object o) {
		if (paramClassNames == null || paramClassNames.length == 0) {
			throw new RuntimeException("请先设置参数类型!");
		}
		if (o == null) {
			throw new RuntimeException("参数的值源不能为null!");
		}
		paramValueSource = o;
	}
	/**
	 * paramIndex is 1-based, like setParamValue; the names array is sized from the type array on
	 * first use.
	 */
	public void setParamValueSrcProperty(int paramIndex, String propertyName) {
		if (paramClassNames == null || paramClassNames.length == 0) {
			throw new RuntimeException("请先设置参数类型!");
		}
		if (paramValueSrcProperties == null) {
			paramValueSrcProperties = new String[paramClassNames.length];
		}
		paramValueSrcProperties[paramIndex - 1] = propertyName;
	}
	
	/**
	 * Tries the public no-arg constructor first, then public static no-arg newInstance, then
	 * getInstance. The first call that does not throw ends the search, so a factory returning null
	 * still leads to the exception below.
	 */
	private Object getInstance(Class c) {
		Object obj = null;
		try {
			obj = c.newInstance();
		} catch (Exception ex) {
			String[] staticCreateMethods = {"newInstance", "getInstance"};
			for (int i=0; i<staticCreateMethods.length; i++) {
				try {
					Method m = c.getMethod(staticCreateMethods[i], null);
					obj = m.invoke(null, null);
					break;
				} catch (Exception exIgnored) {}
			}
		}
		if (obj == null) {
			throw new RuntimeException("无法实例化类:" + c.getName());
		}
		return obj;
	}
	
	/**
	 * User: 应该自行处理异常
	 * @return Object
	 */
	public Object invoke() {
		try {
			Class objClass = Class.forName(className);
			Object obj;
			// An explicit instance wins over the proxy, and a new instance is built only when
			// neither is set; the method is still looked up on the class named by className.
			if (instance != null) {
				obj = instance;
			} else if (instanceProxy != null) {
				obj = instanceProxy.getObject();
			} else {
				obj = getInstance(objClass);
			}
			
			Class[] paramClassesTmp = null;
			Object[] paramValuesTmp = null;
			if (paramClassNames != null) {
				paramClassesTmp = new Class[paramClassNames.length];
				paramValuesTmp = new Object[paramClassNames.length];
				// Proxies are resolved on every call, so each invoke gets the proxy's current
				// object.
				if (paramValues != null) {
					for (int i=0; i<paramValues.length; i++) {
						if (paramValues[i] instanceof ObjectProxy) {
							paramValuesTmp[i] = ((ObjectProxy)paramValues[i]).getObject();
						} else {
							paramValuesTmp[i] = paramValues[i];
						}
					}
				}
				// Primitive names are mapped by TreeUtility; other names are loaded without
				// running static initialisers.
				for(int i=0; i<paramClassesTmp.length; i++) {
					Class c = TreeUtility.getPrimitiveType(paramClassNames[i]);
					if (c == null) {
						c = Class.forName(paramClassNames[i], false, LoadDataMethod.class.getClassLoader());
					}
					paramClassesTmp[i] = c;
				}
				// A source property overrides any fixed value at the same index, for example
				// property "id" at index 2 fills slot 1 from the source.
				if (paramValueSrcProperties != null) {
					for (int i=0; i<paramValueSrcProperties.length; i++) {
						if (paramValueSrcProperties[i] != null) {
							paramValuesTmp[i] = TreeUtility.getFieldValue(paramValueSource, paramValueSrcProperties[i]);
						}
					}
				}
			}
		
			// With no parameter types both arrays stay null, which selects and calls a public
			// no-arg method.
			Method method = objClass.getMethod(methodName, paramClassesTmp);
			Object objResult = method.invoke(obj, paramValuesTmp);
			System.out.println("\nResult=" + objResult);
			return objResult;
		} catch (Exception ex) {
			log.error("加载数据方法出错", ex);
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Emits one value pair per parameter that has a source property, with the value read from
	 * data; these are the LDMParamValue pairs that recover turns into the value-source map. With
	 * prefix "p" and a property "id" at slot 0 whose value is 7, the pair is "&p1" + LDMParamValue
	 * + "=7".
	 */
	String toDynamicURLParamValues(Object data, String prefix) {
		StringBuffer sb = new StringBuffer();
		if (paramValueSrcProperties != null) {
			for (int i=0; i<paramValueSrcProperties.length; i++) {
				if (paramValueSrcProperties[i] != null) {
					sb.append("&").append(prefix).append(i + 1)
						.append(Parameterizable.LDMParamValue).append("=");
					sb.append(TreeUtility.getFieldValue(data, paramValueSrcProperties[i]));
				}
			}
		}
		return sb.toString();
	}

	public String parameterize() {
		return parameterize("");
	}
	
	/**
	 * Keys are the prefix, then a 1-based index where per-parameter, then the Parameterizable
	 * constant; the instance proxy writes its own pairs under the same prefix.
	 */
	public String parameterize(String prefix) {
		StringBuffer sb = new StringBuffer();
		sb.append("&").append(prefix).append(Parameterizable.LDMClass).append("=").append(className);
		sb.append("&").append(prefix).append(Parameterizable.LDMMethod).append("=").append(methodName);
		sb.append("&").append(prefix).append(Parameterizable.LDMParamsNumber)
			.append("=").append(paramClassNames == null ? 0 : paramClassNames.length);
		if (instanceProxy != null) {
			sb.append("&").append(prefix).append(Parameterizable.LDMInstanceProxy)
					.append("=").append(instanceProxy.getClass().getName());
			sb.append(instanceProxy.parameterize(prefix));
		}
		
		if (paramClassNames != null) {
			for (int i=0; i<paramClassNames.length; i++) {
				sb.append("&").append(prefix).append(i+1).append(Parameterizable.LDMParamClass).append("=");
				sb.append(paramClassNames[i]);
			}
		}
		if (paramValues != null) {
			for (int i=0; i<paramValues.length; i++) {
				// A null value whose index has a source property is omitted, because its value
				// comes from the source; other nulls are written as TreeConst.nullValueToken.
				if (paramValues[i] == null && paramValueSrcProperties != null &&
					!(paramValueSrcProperties != null && paramValueSrcProperties[i] == null)) {
					continue;
				}
				if (paramValues[i] instanceof ObjectProxy) {
					// A proxy value writes its class name, then its own pairs under the prefix
					// extended by the parameter's index.
					sb.append("&").append(prefix).append(i+1).append(Parameterizable.LDMCParamValueProxy).append("=");
					sb.append(paramValues[i].getClass().getName());
					sb.append(((ObjectProxy)paramValues[i]).parameterize(prefix + (i+1)));
				} else {
					sb.append("&").append(prefix).append(i+1).append(Parameterizable.LDMCParamValue).append("=");
					if (paramValues[i] == null) {
						sb.append(TreeConst.nullValueToken);
					} else {
						sb.append(paramValues[i]);
					}
				}
			}
		}
		if (paramValueSrcProperties != null) {
			for (int i=0; i<paramValueSrcProperties.length; i++) {
				if (paramValueSrcProperties[i] != null) {
					sb.append("&").append(prefix).append(i+1).append(Parameterizable.LDMParamSrc).append("=");
					sb.append(paramValueSrcProperties[i]);
				}
			}
		}
		return sb.toString();
	}

	public void recover(HttpServletRequest request) throws Exception {
		recover(request, "");
	}
	
	/**
	 * Reads pairs in the layout parameterize writes, using the same prefix.
	 */
	public void recover(HttpServletRequest request, String prefix) throws Exception {
		setClassName(request.getParameter(prefix + Parameterizable.LDMClass));
		if (request.getParameter(prefix + Parameterizable.LDMInstanceProxy) != null) {
			ObjectProxy tmp = (ObjectProxy)TreeUtility.classOfType(
					request.getParameter(prefix + Parameterizable.LDMInstanceProxy), ObjectProxy.class).newInstance();
			tmp.recover(request, prefix);
			setInstanceProxy(tmp);
		}
		setMethodName(request.getParameter(prefix + Parameterizable.LDMMethod));
		//只调用配置项wad.tree.loadDataMethods所列的"类名.方法名",避免按请求参数调用任意方法
		if (("," + Config.get("wad.tree.loadDataMethods") + ",").indexOf("," + className + "." + methodName + ",") < 0) {
			throw new TreeException("未配置的加载数据方法:" + className + "." + methodName);
		}
		String sParamNumber = request.getParameter(prefix + Parameterizable.LDMParamsNumber);
		HashMap m = null;
		String[] paramsSrc = null;
		if (sParamNumber != null) {
			// A non-numeric count throws NumberFormatException out of recover.
			int paramsNumber = Integer.parseInt(sParamNumber, 10);
			if (paramsNumber > 0) {
				String[] paramClasses = new String[paramsNumber];
				for (int i=0; i<paramClasses.length; i++ ) {
					paramClasses[i] = request.getParameter(prefix + (i+1) + Parameterizable.LDMParamClass);
				}
				setParamClasses(paramClasses);
				for (int i=0; i<paramClasses.length; i++) {
					String cParamValue = request.getParameter(prefix + (i+1) + Parameterizable.LDMCParamValue);
					String cParamValueProxy = request.getParameter(prefix + (i+1) + Parameterizable.LDMCParamValueProxy);
					// A literal value is used before a proxy; a proxy is resolved at once, so the
					// stored value is its object, not the proxy.
					if (cParamValue != null) {
						setParamValue(i+1, TreeUtility.toObject(paramClasses[i], cParamValue));
					} else if (cParamValueProxy != null) {
						ObjectProxy proxy = (ObjectProxy)TreeUtility.classOfType(cParamValueProxy, ObjectProxy.class).newInstance();
						proxy.recover(request, prefix + (i+1));
						setParamValue(i+1, proxy.getObject());
					}
				}
				// Paramter Value Source Properties
				paramsSrc = new String[paramsNumber];
				for (int i=0; i<paramsNumber; i++) {
					String paramSrc = request.getParameter(prefix + (i+1) + Parameterizable.LDMParamSrc);
					if (paramSrc != null) {
						paramsSrc[i] = paramSrc;
						setParamValueSrcProperty(i+1, paramSrc);
					}
				}
				// Paramter Value Source
				HashMap map = new HashMap();
				for (int i=0; i<paramClasses.length; i++ ) {
					String paramValue = request.getParameter(prefix + (i+1) + Parameterizable.LDMParamValue);
					if (paramValue != null) {
						map.put(paramsSrc[i], TreeUtility.toObject(paramClasses[i], paramValue));
					}
				}
				m = map;
				if (hasParameters()) {
					setParamValueSource(map);
				}
			}
		}
	}

	public void setInstanceProxy(ObjectProxy instanceProxy) {
		this.instanceProxy = instanceProxy;
	}
	public void setInstance(Object instance) {
		this.instance = instance;
	}

	/**
	 * Nothing in this class reads loadLevel besides this accessor.
	 */
	protected int getLoadLevel() {
		return loadLevel;
	}
	protected void setLoadLevel(int loadLevel) {
		this.loadLevel = loadLevel;
	}
}
