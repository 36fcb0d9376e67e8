/*
 * Binds one business id, funId, to a DataStatDao and hands every call to the DAO with that id. The
 * calls update its description, list all its statistics, or list those in a window of days ending
 * at a given date. DataStatService.getDataStat builds these objects with its own DAO.
 */
package olqa.admin.datastat.domain;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import olqa.admin.datastat.dao.DataStatDao;

public class DataStat
{
    private String funId;

    DataStatDao dao;

    public DataStat(String funId, DataStatDao dao)
    {
         this.funId = funId;
         this.dao = dao;
    }

    // 更新描述
    public void updateComment(String comments) throws SQLException
     {
    	 dao.updateComment(funId,comments);
     }
    
    
    // 产生某一个业务所有数据统计信息
    public ArrayList getDataStatList() throws SQLException
    {
    	return dao.getgetDataStatsById(funId);
    }

    // 产生指定日期前N天内的数据统计信息，N传入
    public ArrayList getTopDataStatList( Date d, int count) throws SQLException
    {
        // The start is d moved back count days. add carries across month and year ends and keeps
        // d's time of day, so count 7 gives a seven-day window and count 0 gives a start equal to
        // d.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(d);
        gc.add(GregorianCalendar.DAY_OF_MONTH, -count);
        Date dateStart = gc.getTime();

        return dao.getTopDataStatList(funId, dateStart, d);
    }
}
