/*
 * Leaf catalog node wrapping an ItemMappingInfo: initChildren always returns an empty list, so it
 * never has children whatever node infos are stored.
 */
package olqa.admin.topic.domain;

import java.util.ArrayList;

import olqa.admin.topic.bo.ItemMappingInfo;
import olqa.util.catalog.dao.CatalogDao;
import olqa.util.catalog.domain.AbstractCatalogNode;

public class ItemMapping extends AbstractCatalogNode {
	
	public ItemMapping(ItemMappingInfo iminfo, CatalogDao cateDao){
		super(iminfo, cateDao);
	}

	protected ArrayList initChildren(ArrayList nodesInfo) {
		return new ArrayList();
	}
	
	public ItemMappingInfo getMappingInfo(){
		return (ItemMappingInfo)getNodeInfo();
	}
}
