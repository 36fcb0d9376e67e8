/*
 * Runs a Java-syntax script through a BeanShell interpreter. Each map entry becomes a script
 * variable, the script is evaluated, and the named variables are read back into a new map, which
 * is returned.
 */
package olqa.admin.button.service.inject.impl;

import bsh.Interpreter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import olqa.admin.button.service.inject.InjectCodeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Java injection code
 * 
 */
public class JavaInjectCodeServiceImpl implements InjectCodeService {

	protected static Log log = LogFactory
			.getLog(JavaInjectCodeServiceImpl.class);
	/**
	 * Each instance keeps one interpreter, so variables set or defined in earlier calls stay
	 * visible to later calls on the same object.
	 */
	private Interpreter i = new Interpreter();

	public JavaInjectCodeServiceImpl() {

	}

	/**
	 * If any step throws, the error is logged and null is returned instead of a partial map.
	 */
	public Object execute(Map params, String code, String[] codeVariableNames) {
		HashMap result = null;
		try {
			// put java variables into interpreter context
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				// Keys must be Strings: any other key type throws ClassCastException, which is
				// caught, so the call returns null.
				String key = (String) pairs.getKey();
				Object value = pairs.getValue();
				i.set(key, value);
			}
			// run the extension
			i.eval(code);
			// get the requested variable values back
			result = new HashMap();
			// Result keys follow codeVariableNames. For example, names {"x","y"} after the script
			// "x=1; y=x+1;" give {x=1, y=2}.
			for (int n = 0; n < codeVariableNames.length; n++) {
				String key = codeVariableNames[n];
				result.put(key, i.get(key));
			}
		} catch (Exception e) {
			log.error("handle java code error:" + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
}
