/*
 * Leaf catalog node for one business entity; it exposes its node info typed as BusinessEntityInfo
 * and has no children.
 */
package olqa.admin.entity.domain.be;

import java.util.ArrayList;

import olqa.admin.entity.bo.BusinessEntityInfo;
import olqa.admin.entity.domain.BusinessEntity;
import olqa.util.catalog.bo.NodeInfo;
import olqa.util.catalog.dao.CatalogDao;
import olqa.util.catalog.domain.AbstractCatalogNode;

public class DefaultBusinessEntity extends AbstractCatalogNode implements BusinessEntity
{
    public DefaultBusinessEntity(NodeInfo nodeInfo, CatalogDao dao)
    {
        super(nodeInfo, dao);
    }

    public BusinessEntityInfo getBusinessEntityInfo()
    {
        // The constructor accepts any NodeInfo, so this cast holds only for infos like those
        // EntityDir passes and otherwise throws ClassCastException.
        return (BusinessEntityInfo) getNodeInfo();
    }

    protected ArrayList initChildren(ArrayList nodeInfos)
    {
        // The node infos passed in are ignored, and each call returns a new empty list.
        return new ArrayList();
    }
}
