/*
 * Declares listing, lookup by id, add, update and removal of CompMapping records, with each change
 * reporting success as a boolean.
 */
package wad2.tools.dbmanager.compmapping.service;

import java.util.ArrayList;

import wad2.tools.dbmanager.compmapping.domain.CompMapping;

public interface CompMappingService {

    public ArrayList getCompMappings();

    public CompMapping findMappingById(String mappingId);

    public boolean updateCompMapping(CompMapping mapping);

    public boolean addCompMapping(CompMapping mapping);

    public boolean removeMappingById(String mappingId);
    
}
