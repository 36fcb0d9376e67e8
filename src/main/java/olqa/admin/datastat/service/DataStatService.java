/*
 * Serves data statistics through a DataStatDao, which must be set first, as DSTServiceFactory
 * does. It builds DataStat objects bound to one id and passes single-time queries to the DAO. It
 * finds the change over a period by reading the snapshots at both ends and, for each funId,
 * subtracting the start counts from the end counts.
 */
package olqa.admin.datastat.service;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import olqa.admin.datastat.bo.DataStatBo;
import olqa.admin.datastat.dao.DataStatDao;
import olqa.admin.datastat.domain.DataStat;

public class DataStatService{
	
	private DataStatDao dao;
	
	public DataStatDao getDao() {
		return dao;
	}

	public void setDao(DataStatDao dao) {
		this.dao = dao;
	}

	/**
     * 获得指定ID的信息
     * @param funId
     * @return
     */
    public DataStat getDataStat(String funId)
    {
        DataStat dst = new DataStat(funId, dao);
        return dst;
    }
    
    /**
     * 获得指定时间的所有数据统计信息
     * @param dsName:数据源名称;
     * @param date统计的时间
     * @return
     */
    public ArrayList getDataStatsByTime(String dsName,Date date) throws SQLException
    {
    	ArrayList dst = dao.getDataStatsByTime(dsName,date);
        return dst;
    }
    
    /**
     * 获得指定开始时间与结束时间段的所有数据统计信息的变化量
     * @param dsName:数据源名称
     * @param dateStart起始时间
     * @param dateEnd结束时间
     * @return
     */
    public ArrayList getDataChangeStats(String dsName,Date dateStart,Date dateEnd) throws SQLException
    {
    	// The end snapshot's entries are changed in place and returned. An entry with a start
    	// entry of the same funId has its accessNumber and dataCount reduced by the start values,
    	// so end "120" and start "100" give "20". An entry with no match keeps its absolute
    	// counts, and ids found only at the start are absent from the result.
    	ArrayList startList = this.getDataStatsByTime(dsName,dateStart);
    	ArrayList endList = this.getDataStatsByTime(dsName,dateEnd);
    	for(int i=0;i<endList.size();i++){
    		DataStatBo bo = (DataStatBo)endList.get(i);
    		for(int j=0;j<startList.size();j++){
    			DataStatBo startBo = (DataStatBo)startList.get(j);
    			if(startBo.getFunId().equals(bo.getFunId())){
    				try{
    					// Both differences are worked out before either setter runs, so a
    					// non-numeric count prints the stack trace and leaves that entry wholly
    					// unchanged.
    					int accessNumber = Integer.parseInt(bo.getAccessNumber())-Integer.parseInt(startBo.getAccessNumber());
						int dataCount = Integer.parseInt(bo.getDataCount())-Integer.parseInt(startBo.getDataCount());
						bo.setAccessNumber(String.valueOf(accessNumber));
						bo.setDataCount(String.valueOf(dataCount));
    				}catch(Exception ex){
    					ex.printStackTrace();
    				}
    			}
    		}
    	}
        return endList;
    }
}
