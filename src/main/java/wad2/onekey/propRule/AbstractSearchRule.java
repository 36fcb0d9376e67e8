/*
 * Base for property search rules: stores id, name and description through plain accessors and
 * leaves satisfied, the test of a function's property value, to each subclass.
 */
package wad2.onekey.propRule;

import wad2.vdm.OlqaFunction;

/**
 * 属性匹配规则的基类：保存规则的编号、名称和描述，由子类判断数据值是否符合规则
 */
public abstract class AbstractSearchRule implements PropSearchRule {
	private String id;

	private String name;

	private String description;

	public abstract boolean satisfied(OlqaFunction fun, String prop, Object value);

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
