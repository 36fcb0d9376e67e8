package wad2.onekey.topic.domain.itemchecker;

/**
 * <p>Title: 主题元素值检查接口</p>
 *
 */

public interface ItemChecker {
    /**
    * 判断该检查器是否符合
    * @param values String[]
    * @return boolean: true or false
    */
   public abstract boolean isSatisfied(String[] values);
   
   /**
    * 判断该检查器是否符合
    * @param values String
    * @return boolean: true or false
    */
    public abstract boolean isSatisfied(String values);
    
    /**
     * Description, id and name are plain properties; getItemCheckerListJson sends all three to the
     * client.
     */
    public String getDescription();

    public void setDescription(String description);

    public String getId();

    public void setId(String id);

    public String getName();

    public void setName(String name);
}
