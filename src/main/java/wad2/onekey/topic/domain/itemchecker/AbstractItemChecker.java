/*
 * Base for item checkers that only stores id, name and description through plain accessors; any
 * ItemChecker method not defined here is left to subclasses.
 */
package wad2.onekey.topic.domain.itemchecker;

/**
 * <p>Title: 主题元素值检查器的基类：保存检查器的编号、名称和描述</p>
 *
 */

public abstract class AbstractItemChecker implements ItemChecker {
    private String id;

    private String name;

    private String description;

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
