/*
 * Implements the service over a DataSourceDao that must be set through setDao before any other
 * call. The DAO stores the descriptions, and this class wraps each one in a DefaultDataSource.
 * Create and update return null when the DAO reports failure, and getDataSource returns null for
 * an unknown name.
 */
package olqa.admin.datasource.service.impl;

import java.util.ArrayList;
import java.util.Iterator;

import olqa.admin.datasource.bo.DataSourceBo;
import olqa.admin.datasource.dao.DataSourceDao;
import olqa.admin.datasource.domain.DataSource;
import olqa.admin.datasource.domain.ds.DefaultDataSource;
import olqa.admin.datasource.service.DataSourceService;

public class DefaultDataSourceService implements DataSourceService {
    private DataSourceDao dao;
    public void setDao(DataSourceDao dao){
        this.dao=dao;
    }

    public ArrayList getAllDataSources() {
        ArrayList result=new ArrayList();
        ArrayList dsBos = dao.getDataSources();
        Iterator it = dsBos.iterator();
        while(it.hasNext()){
            DataSourceBo bo=(DataSourceBo) it.next();
            DataSource ds=createDataSourceFromBo(bo);
            // Null entries from the DAO are skipped. For each non-null entry a second wrapper is
            // built from the same description, so the object added is not the one that was
            // checked.
            if(ds!=null)
                result.add(new DefaultDataSource(bo));
        }
        return result;
    }
    /**
     * Returns the DAO's list directly, with no wrapping.
     */
    public ArrayList getAllDataSourceBos() {
        return dao.getDataSources();
    }
    public DataSource getDataSource(String dsName){
        DataSourceBo dsBo=dao.getDataSource(dsName);
        return createDataSourceFromBo(dsBo);

    }

    public void removeDataSource(String dsName) {
        dao.removeDataSource(dsName);

    }

    public DataSource createDataSource(DataSourceBo bo) {
        boolean flag=dao.createDataSource(bo);
        if(flag)
            return createDataSourceFromBo(bo);
        else
            return null;
    }

    public DataSource updateDataSource(DataSourceBo bo) {
        boolean flag = dao.updateDataSource(bo);
        if(flag)
            return createDataSourceFromBo(bo);
        else
            return null;
    }


    /**
     * Central null guard: create, update and lookup all return null through here when there is no
     * description.
     */
    private DataSource createDataSourceFromBo(DataSourceBo bo){
        if(bo==null)
            return null;
        else
            return new DefaultDataSource(bo);
    }

}
