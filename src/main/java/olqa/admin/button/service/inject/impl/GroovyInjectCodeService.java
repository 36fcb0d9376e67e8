/*
 * Implements the injection contract for Groovy, but execute ignores its parameters, code and
 * variable names and returns null.
 */
package olqa.admin.button.service.inject.impl;

import java.util.Map;

import olqa.admin.button.service.inject.InjectCodeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GroovyInjectCodeService implements InjectCodeService {
	protected static Log log = LogFactory.getLog(GroovyInjectCodeService.class);

	public GroovyInjectCodeService() {
	}

	public Object execute(Map params, String code, String[] codeVariableNames) {
		Object result = null;
		return result;
	}
}
