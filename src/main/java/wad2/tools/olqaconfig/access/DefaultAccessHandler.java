/*
 * No-op access handler that stores nothing: delete and edit always report success, and creation
 * ignores its arguments.
 */
package wad2.tools.olqaconfig.access;

/**
 * 动态接入的默认实现，不做实际处理
 *
 */
public class DefaultAccessHandler implements AccessHanlder {

	@Override
	public boolean deleteAccess(String accessId) {
		return true;
	}

	@Override
	public Access createAccess(String displayName, String funId) {
		Access as = new Access();
		// Every created entry gets this same fixed id and a null display name.
		as.setAccessId("olqaAccessId");
		return as;
	}

	@Override
	public Access[] getAllAccess() {
		return new Access[]{createAccess("","")};
	}

	@Override
	public boolean editAccess(Access access) {
		return true;
	}

}
