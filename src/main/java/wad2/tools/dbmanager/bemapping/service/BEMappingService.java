/*
 * Declares how business entities are listed, found, added, updated and removed by id, how
 * sub-tables are removed by id, and how to find which entities contain a given sub-table.
 */
package wad2.tools.dbmanager.bemapping.service;

import java.util.ArrayList;
import java.util.List;

import wad2.tools.dbmanager.bemapping.domain.BusinessEntity;

public interface BEMappingService {

	public List getParentEntityName(String m_id);

	public ArrayList getBusinessEntities();

    public BusinessEntity findEntityById(String mapCode);

    public boolean updateBusinessEntity(BusinessEntity be);

    public boolean addBusinessEntity(BusinessEntity be);

    public boolean removeBusinessEntityById(String mapCode);
    public boolean removeSubTableById(String subTableId);

}
