/*
 * Serializable contract for an extensible entity or property conversion rule, exposing a
 * read-write id, name and description.
 */
package wad2.tools.olqaconfig.entityPropRule;

import java.io.Serializable;

/**
 * 实体类/属性转换规则 可扩展属性
 */
public interface PropertyRule extends Serializable {
    public  String getDescription();
    public void setDescription(String description);
    public String getId();
    public void setId(String id);
    public String getName();
    public void setName(String name);
}
