package olqa.admin.button.service.inject;

import olqa.admin.button.service.inject.impl.JavaInjectCodeServiceImpl;

public class InjectCodeServiceFactory {
	public static InjectCodeService getService(String type) {
		if (type.equalsIgnoreCase("java")) {
			return new JavaInjectCodeServiceImpl();
		} else
			return null;

	}
}
