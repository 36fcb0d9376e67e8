/*
 * Holds one custom topic's header data as public strings with plain accessors. published changes
 * only through publish and unpublish, which write "Y" or "N", and modifiedTime only through
 * setModifiedDate, which turns a Date into text.
 */
package olqa.custom.bo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义配置基本信息，对应表OLQA_CUSTOM_TOPIC的一行；public字段由CustomDAO、SqlUtil按名读写
 */
public class GeneralInfo {
	public String id;
	public String creator;
	public String displayName;
	public String description;
	public String accessId;
	public String funName;
	public String topicType;
	public String published;
	public String modifiedTime;
	public String icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getFunName() {
		return funName;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isPublished() {
		// Only the exact string "Y" counts; null, "N", lowercase "y" or anything else reads as
		// unpublished.
		return "Y".equals(published);
	}

	public void publish() {
		published = "Y";
	}

	public void unpublish() {
		published = "N";
	}

	// 修改时间以字符串保存在ST_MODIFIED_TIME中
	public void setModifiedDate(Date modifiedDate) {
		// A new formatter on each call because SimpleDateFormat is not thread-safe; HH is the
		// 24-hour clock, so 2 p.m. is written as 14, in the JVM's default time zone.
		modifiedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(modifiedDate);
	}
}
