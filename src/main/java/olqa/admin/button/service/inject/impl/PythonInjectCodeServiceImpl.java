/*
 * Runs a Python script through a Jython interpreter, in the same three steps as the Java service:
 * bind each map entry as a variable, execute the code, then collect the named variables into a new
 * map.
 */
package olqa.admin.button.service.inject.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import olqa.admin.button.service.inject.InjectCodeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.python.util.PythonInterpreter;

/**
 * Python injection code
 * 
 */
public class PythonInjectCodeServiceImpl implements InjectCodeService {

	protected static Log log = LogFactory
	   		.getLog(PythonInjectCodeServiceImpl.class);
	/**
	 * Each instance keeps one interpreter, so its namespace carries over between calls on the same
	 * object.
	 */
	private PythonInterpreter i = new PythonInterpreter();

	public PythonInjectCodeServiceImpl() {

	}

	public Object execute(Map params, String code, String[] codeVariableNames) {
		HashMap result = null;
		try {
			// put java variables into interpreter context
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				String key = (String) pairs.getKey();
				Object value = pairs.getValue();
				// Jython wraps each Java value as a Python object when binding it.
				i.set(key, value);
			}
			// run the extension
			i.exec(code);
			// get the requested variable values back
			result = new HashMap();
			for (int n = 0; n < codeVariableNames.length; n++) {
				String key = codeVariableNames[n];
				// The values read back are Jython PyObject instances, not the original Java
				// objects.
				result.put(key, i.get(key));
			}
		} catch (Exception e) {
			// Only the message is logged, with no stack trace, and the method returns null.
			log.error("handle java code error:" + e.getMessage());
		}
		return result;
	}
}
