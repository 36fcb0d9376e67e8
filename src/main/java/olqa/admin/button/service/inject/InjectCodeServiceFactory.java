/*
 * Maps a language name, compared without regard to case, to a new injection service: "java" or
 * "Java" gives the BeanShell one, "python" the Jython one, and any other name gives null.
 */
package olqa.admin.button.service.inject;

import olqa.admin.button.service.inject.impl.JavaInjectCodeServiceImpl;
import olqa.admin.button.service.inject.impl.PythonInjectCodeServiceImpl;

public class InjectCodeServiceFactory {
	public static InjectCodeService getService(String type) {
		// A null type throws NullPointerException here, so callers must pass a non-null name.
		if (type.equalsIgnoreCase("java")) {
			return new JavaInjectCodeServiceImpl();
		} else if (type.equalsIgnoreCase("python")) {
			return new PythonInjectCodeServiceImpl();
		} else
			return null;

	}
}
