/*
 * Holds one pairing of a tag name with a class name, with read-only access and equality checks on
 * either side.
 */
package olqa.util.catalog.dao;

class TagClassMap {

	private String tagName;
	private String className;

	public TagClassMap(String tagName, String className) {
		this.tagName = tagName;
		this.className = className;
	}

	public String getTagName() {
		return tagName;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Compares with String.equals on the stored name, so a null argument gives false.
	 */
	public boolean equalTagName(String inputTagName) {
		if (tagName.equals(inputTagName)) {
			return true;
		}
		return false;
	}

	public boolean equalClassName(String inputClassName) {
		if (className.equals(inputClassName)) {
			return true;
		}
		return false;
	}
}
