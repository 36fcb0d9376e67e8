/*
 * Catalog directory node that builds its children from a list of node infos. Each
 * BusinessEntityInfo becomes a DefaultBusinessEntity leaf and every other info a nested EntityDir.
 * Children keep the input order and share this node's CatalogDao, and an empty list yields no
 * children.
 */
package olqa.admin.entity.domain;

import java.util.ArrayList;
import java.util.Iterator;

import olqa.admin.entity.bo.BusinessEntityInfo;
import olqa.admin.entity.domain.be.DefaultBusinessEntity;
import olqa.util.catalog.bo.NodeInfo;
import olqa.util.catalog.dao.CatalogDao;
import olqa.util.catalog.domain.AbstractCatalogNode;

public class EntityDir extends AbstractCatalogNode
{
    public EntityDir(NodeInfo nodeInfo, CatalogDao dao)
    {
        super(nodeInfo, dao);
    }

    protected ArrayList initChildren(ArrayList nodeInfos)
    {
        ArrayList result = new ArrayList();
        Iterator iterator = nodeInfos.iterator();
        while (iterator.hasNext())
        {
            NodeInfo ni = (NodeInfo) iterator.next();
            // The choice rests on the info's runtime class, not on its getType string, so any
            // other NodeInfo subclass is treated as a directory.
            if (ni instanceof BusinessEntityInfo)
            {
                result.add(new DefaultBusinessEntity((BusinessEntityInfo) ni, getCatalogDao()));
            }
            else
            {
            	result.add(new EntityDir(ni, getCatalogDao()));
            }
        }
        return result;
    }
}
