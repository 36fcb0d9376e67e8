/*
 * Guards each call with null and existence checks, then hands persistence to the CompMappingDao
 * passed in and returns its result.
 */
package wad2.tools.dbmanager.compmapping.service;

import java.util.ArrayList;

import wad2.tools.dbmanager.compmapping.dao.CompMappingDao;
import wad2.tools.dbmanager.compmapping.domain.CompMapping;

public class CompMappingServiceImpl implements CompMappingService {

    private CompMappingDao dao;

    public CompMappingServiceImpl(CompMappingDao dao) {
        this.dao = dao;
    }

    public ArrayList getCompMappings() {

        return dao.getCompMappings();

    }

    /**
     * Only null or empty ids are rejected here; an id made of spaces still reaches the DAO.
     */
    public CompMapping findMappingById(String mappingId) {
        if (mappingId == null || mappingId.equals("")) {
            return null;
        }

        return dao.findMappingById(mappingId);
    }

    public boolean updateCompMapping(CompMapping mapping) {
        if (mapping == null) {
            return false;
        }

        // Updates only a mapping that already exists under the same id; an unknown id returns
        // false without saving.
        CompMapping mapTopic = this.findMappingById(mapping.id);
        if (mapTopic != null) {
            return dao.saveOrUpdate(mapping);
        }

        return false;

    }

    public boolean addCompMapping(CompMapping mapping) {
        if (mapping == null) {
            return false;
        }

        // Adds only when no mapping has this id. A null or empty id makes the lookup return null,
        // so such a mapping is saved too.
        CompMapping temp = this.findMappingById(mapping.id);
        if (temp == null) {
            return dao.saveOrUpdate(mapping);
        }
        return false;
    }

    public synchronized boolean removeMappingById(String mappingId) {
        if(mappingId == null || mappingId.equals("")){
            return false;
        }
        
        CompMapping mapTopic = this.findMappingById(mappingId);
        if (mapTopic != null) {
            return dao.removeMapping(mappingId);
        }

        return false;

    }

}
