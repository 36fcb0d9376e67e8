/*
 * Implements the service by delegating storage to a BeMappingDao. Adding and updating both look
 * the entity up by id first. Adding writes only when no entity with that id exists, updating only
 * when one does, and both go through saveOrUpdate. getParentEntityName checks every entity's
 * sub-tables, as returned by BEMappingHelper.
 */
package wad2.tools.dbmanager.bemapping.service;

import java.util.ArrayList;
import java.util.List;

import wad2.tools.dbmanager.bemapping.BEMappingHelper;
import wad2.tools.dbmanager.bemapping.dao.BeMappingDao;
import wad2.tools.dbmanager.bemapping.domain.BusinessEntity;
import wad2.tools.dbmanager.bemapping.domain.SubTable;

public class BEMappingServiceImpl implements BEMappingService {
    private BeMappingDao dao;
    public BEMappingServiceImpl(BeMappingDao dao){
        this.dao = dao;
    }

    public ArrayList getBusinessEntities(){
        return this.dao.getEntities();
    }

    public BusinessEntity findEntityById(String beId){
        // A null or empty id returns null without asking the DAO.
        if(beId == null || beId.equals("")) return null;
        return this.dao.findEntityById(beId);
    }

    public boolean updateBusinessEntity(BusinessEntity be){
        if(be == null) return false;
        BusinessEntity mapTopic = this.findEntityById(be.id);
        if(mapTopic != null){
            return this.dao.saveOrUpdate(be);
        }
        return false;
    }

    public boolean addBusinessEntity(BusinessEntity be){
        if(be == null) return false;
        // An entity with an empty id is never found here, so it counts as new and is passed to
        // saveOrUpdate.
        BusinessEntity temp = this.findEntityById(be.id);
        if(temp == null){
            return this.dao.saveOrUpdate(be);
        }
        return false;
    }

    public synchronized boolean removeBusinessEntityById(String beId){
        if(beId == null || beId.equals("")) return false;
        BusinessEntity mapTopic = this.findEntityById(beId);
        if(mapTopic != null){
            return this.dao.removeTopic(beId);
        }
        return false;
    }

	public List getParentEntityName(String subEntityName) {
		List ret = new ArrayList();
		List beList = getBusinessEntities();
		for(int i=0;i<beList.size();i++)
		{
			BusinessEntity be = (BusinessEntity)beList.get(i);
			// Sub-tables come from BEMappingHelper for this entity's id, not from be.childObjects.
			List subTables = BEMappingHelper.getInstance().getSubTablesRecursive(be.id);
			for(int j=0;j<subTables.size();j++)
			{
				SubTable st = (SubTable)subTables.get(j);
				if(st.beId.equals(subEntityName))
				{
					ret.add(be.id);
					// Stops at the first match, so each entity id appears at most once in the
					// result however many of its sub-tables match.
					break;
				}
			}
		}
		return ret;
	}
 
	public boolean removeSubTableById(String subTableId)
	{
		// No existence check; the result is whatever the DAO reports.
		return this.dao.removeSubTable(subTableId);
	}

}
