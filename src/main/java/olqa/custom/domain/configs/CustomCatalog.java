/*
 * Arranges the flat list of CatalogCustomItem into a tree held under fakeRoot, a blank item that
 * is never put in the list. A node's remark1 holds its parent's key, and the constructor links
 * items by recursing from the root with isParentTo. Each change is applied to both the flat list,
 * which save() persists, and the tree, which the lookups read, so the two stay in step.
 */
package olqa.custom.domain.configs;

import java.util.ArrayList;

import olqa.custom.bo.CatalogCustomItem;
import olqa.custom.util.CustomItemUtil;

public class CustomCatalog extends DefaultCustomConfig
{
  public static String LEAF = "CATALOG_LEAF";
  public static String FOLDER = "FOLDERS";
  public static String CUSTOM_CATALOG = "CUSTOM_CATALOG";
  /**
   * Root of the in-memory tree; getSubTree on it resolves every key lookup in this class.
   */
  private CatalogCustomItem fakeRoot = new CatalogCustomItem();

  public CustomCatalog(String userId, ArrayList customItems)
  {
    super(userId, customItems);
    configType = CUSTOM_CATALOG;

    buildTreeRoot(fakeRoot);
  }

  /**
   * Scans the whole list at each node it attaches, so building costs about the square of the list
   * size.
   */
  private void buildTreeRoot(CatalogCustomItem parent)
  {
    parent.clearChildren();
    for (int i = 0; i < customItems.size(); i++)
    {
      CatalogCustomItem item = (CatalogCustomItem)customItems.get(i);
      if (parent.isParentTo(item))
      {
        parent.addChild(item);
        buildTreeRoot(item);
      }
    }
  }

  /**
   * parentKey must resolve through getSubTree, or subTree is null and addChild fails after the
   * item was already appended to the list.
   */
  public CatalogCustomItem addChild(String field, String value, String order, String parentKey)
  {
    CatalogCustomItem subTree = fakeRoot.getSubTree(parentKey);

    CatalogCustomItem newItem = new CatalogCustomItem(customId, configType, field, value, order);
    newItem.setRemark1(parentKey);
    customItems.add(newItem);

    subTree.addChild(newItem);

    return newItem;
  }

  /**
   * A null or empty value keeps the old value. Only when both order and parentKey are non-null is
   * the node detached from the tree and re-attached under the new parent with its remark1 updated.
   */
  public CatalogCustomItem modifyChild(String field, String value, String order, String parentKey)
  {
    CatalogCustomItem childItem = this.getNode(field);

    if (value != null && !"".equals(value))
    {
      childItem.value = value;
    }
    if (order != null && parentKey != null)
    {
      fakeRoot.removeNode(field);
      childItem.order = order;
      childItem.remark1 = parentKey;
      CatalogCustomItem newParent = fakeRoot.getSubTree(parentKey);
      newParent.addChild(childItem);
      return childItem;
    }
    return childItem;
  }

  /**
   * Despite the parameter name, this removes the node with this key together with everything
   * beneath it and returns those nodes. An unknown key changes nothing and returns an empty list.
   */
  public ArrayList removeNode(String parentKey)
  {
    CatalogCustomItem subTree = fakeRoot.getSubTree(parentKey);
    if (subTree == null)
    {
      return new ArrayList();
    }
    ArrayList children = subTree.getAllNodes();
    for (int i = 0; i < children.size(); i++)
      customItems.remove(children.get(i));
    fakeRoot.removeNode(parentKey);
    return children;
  }

  public CatalogCustomItem getNode(String key)
  {
    return fakeRoot.getSubTree(key);
  }

  public CatalogCustomItem getRootNode()
  {
    return fakeRoot;
  }

  /**
   * Replaces the list entry whose field matches item.field; the tree is left as it is.
   */
  public void updateNode(CatalogCustomItem item)
  {
    CustomItemUtil.updateItem(customItems, item.field, item);
  }
}
