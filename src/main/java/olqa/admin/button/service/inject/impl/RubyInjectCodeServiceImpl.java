/*
 * Implements the injection contract for Ruby; execute returns null for any input.
 */
package olqa.admin.button.service.inject.impl;

import java.util.Map;

import olqa.admin.button.service.inject.InjectCodeService;

public class RubyInjectCodeServiceImpl implements InjectCodeService {

	public Object execute(Map params, String code, String[] codeVariableNames) {
		Object result = null;
		// @todo incomplete
		return result;
	}
}
