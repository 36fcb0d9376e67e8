package olqa.admin.button.service.inject;

import java.util.Map;

/**
 * Both shown implementations bind each params entry as a script variable, run code, then map the
 * requested names to their values.
 */
public interface InjectCodeService {

	/**
	 * execute injected code here
	 * 
	 * @param params
	 *            map used in the code,et {var1=..., var2=...}
	 * @param code
	 *            the code to be executed
	 * @param codeVariableNames
	 *            the variables in code,return them finally.
	 * @return the result of the execution
	 */
	public Object execute(Map params, String code, String[] codeVariableNames);
}
