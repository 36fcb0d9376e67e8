/*
 * Catalog node info whose type is always the string BusinessEntity.
 */
package olqa.admin.entity.bo;

import olqa.util.catalog.bo.NodeInfo;

public class BusinessEntityInfo extends NodeInfo
{
    public String getType()
    {
        return "BusinessEntity";
    }
}
