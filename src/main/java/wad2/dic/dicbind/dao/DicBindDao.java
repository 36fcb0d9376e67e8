/*
 * Reads and writes rows of the OLQA_CODE_BIND table through the DB helper, turning each row into a
 * DicBinder. Lookups by mount point and outer dictionary id go through BindCache first and fill it
 * on a database hit. Each successful insert or delete then notifies the registered listeners,
 * which lets the cache clear itself. Writes are synchronized on the DAO; values are placed in SQL
 * literals only after their single quotes are doubled, and column names are checked against an
 * identifier pattern.
 */
package wad2.dic.dicbind.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import wad2.dbaccess.DB;
import wad2.dic.dicbind.dao.listener.BinderModifedListener;
import wad2.dic.dicbind.domain.DicBinder;

/** 
 * 字典绑定信息的dao
 */
public class DicBindDao {
    /**
     * Listeners are called in the order they were added, and this class offers no way to remove
     * them.
     */
    private ArrayList modifiedListeners = new ArrayList();
    
    public void addModifiedListener(BinderModifedListener listener){
        modifiedListeners.add(listener);
    }
    
    /**
     * Runs synchronously on the writing thread, after the database command has succeeded.
     */
    private void notifyListeners(){
        Iterator iter = modifiedListeners.iterator();
        while(iter.hasNext()){
            BinderModifedListener listener = (BinderModifedListener)iter.next();
            listener.doBinderModified();
        }
    }
    
    public ArrayList findByParas(HashMap paras){
        // A null map yields null, while an empty map yields every row, because no where clause is
        // added.
        if(paras==null) return null;
        
        ArrayList result = new ArrayList();
        
        try{
            StringBuffer whereClause = new StringBuffer("");
            Set set = paras.keySet();
            boolean tag = false;
            for(Iterator iter = set.iterator();iter.hasNext();){
                String key = (String)iter.next();
                // Each key is validated as a column name and each value is quoted, joined by and;
                // for example {ST_MOUNTPOINT=area} gives "select * from OLQA_CODE_BIND  where
                // ST_MOUNTPOINT='area'".
                if(tag==true){
                    whereClause.append(" and ");
                }
                whereClause.append(column(key)+"='"+escape(paras.get(key))+"'");
                tag = true;
            }
            String sql = "select * from OLQA_CODE_BIND ";
            if(!whereClause.toString().trim().equals("")){
                sql = sql + " where ";    
            }
            sql = sql + whereClause.toString();
            
            HashMap resultMap = DB.query(sql);
            // The rows come back as a list of column maps under the RetData key; a missing list
            // leaves the result empty.
            ArrayList lines = (ArrayList)resultMap.get("RetData");
            if(lines!=null){
                Iterator iterator = lines.iterator();
                while(iterator.hasNext()){
                    HashMap tmp = (HashMap)iterator.next();
                    result.add(assemble(tmp));
                }
            }
        } catch(Exception e){
            // Any failure, including an invalid column name, is printed, and the rows assembled so
            // far are returned.
            e.printStackTrace();
        }
        
        return result;
    }
    
	public DicBinder findByOuterDic(String mountPointcode,String outerDicId){
		if(mountPointcode==null||outerDicId==null) return null;
		// Only found bindings are cached, so a missing pair queries the database each time.
		DicBinder result = BindCache.getInstance().getBinder(mountPointcode,outerDicId);
		if(result!=null) return result;
		try{
			String sql = "select * from OLQA_CODE_BIND where ST_MOUNTPOINT='"+escape(mountPointcode)+"' and ST_OUTERDIC_ID='"+escape(outerDicId)+"'";
			HashMap resultMap = DB.query(sql);
			ArrayList lines = (ArrayList)resultMap.get("RetData");
			// Only the first row is assembled, cached and returned; with no row the method falls
			// through to null.
			for(Iterator iter = lines.iterator();iter.hasNext();){
				DicBinder tmp = assemble((HashMap)iter.next());
				BindCache.getInstance().putBinder(mountPointcode,outerDicId,tmp);
				return tmp;
			}
		} catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
	/**
	 * 插入绑定信息
	 * @return 返回插入是否成功
	 */
	public synchronized boolean insertBind(DicBinder dicBinder){
		try{
			// Refuses a duplicate pair; the check and the insert run under the DAO lock, but the
			// lookup may be answered from the cache.
			DicBinder binder = findByOuterDic(dicBinder.getMountPoint(),dicBinder.getOuterDicId());
			if(binder!=null) return false;
			
			String sql = "insert into OLQA_CODE_BIND(ST_OUTERDIC_ID,ST_DIC_TABLE,ST_MOUNTPOINT,ST_FORMAL_CODE,ST_DIC_TABLE_DES) values('"
                +escape(dicBinder.getOuterDicId())+"','"
                +escape(dicBinder.getDicTable())+"','"
                +escape(dicBinder.getMountPoint())+"','"
                +escape(dicBinder.getFormalCode())+"','"
                +escape(dicBinder.getDicTableDes())+"')";
			DB.command(sql);
            // Reached only if the command did not throw, so the cache is cleared just after a real
            // change.
            notifyListeners();
			return true;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Deleting a pair that has no row still reports true, since only an exception yields false.
	 */
	public synchronized boolean removeByOuterDic(String mountPointcode,String outerDicId){
		try{
			String sql = "delete from OLQA_CODE_BIND where ST_MOUNTPOINT='"+escape(mountPointcode)+"' and ST_OUTERDIC_ID='"+escape(outerDicId)+"'";
			DB.command(sql);
            notifyListeners();
			return true;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Removes every binding that points at the given formal dictionary code.
	 */
	public synchronized boolean removeByFormalDic(String fromalDicCode){
		try{
			String sql = "delete from OLQA_CODE_BIND where ST_FORMAL_CODE='"+escape(fromalDicCode)+"'";
			DB.command(sql);
            notifyListeners();
			return true;
		} catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private String escape(Object value){
		// Doubling quotes keeps a value inside its literal, for example it's becomes it''s.
		return String.valueOf(value).replace("'","''");
	}
	
	/**
	 * 校验列名为合法的SQL标识符
	 */
	private String column(String name){
		// Names must start with a letter or underscore, followed by letters, digits or
		// underscores; anything else, including null, throws.
		if(name==null||!name.matches("[A-Za-z_][A-Za-z0-9_]*")){
			throw new IllegalArgumentException("invalid column name: "+name);
		}
		return name;
	}
	
	private DicBinder assemble(HashMap resultMap){
		DicBinder tmpInfo = new DicBinder();
		// Column keys may come back in any letter case, hence the lookup helper below.
		tmpInfo.setOuterDicId(popValueFromMap(resultMap,"ST_OUTERDIC_ID"));
		tmpInfo.setMountPoint(popValueFromMap(resultMap,"ST_MOUNTPOINT"));
		tmpInfo.setDicTable(popValueFromMap(resultMap,"ST_DIC_TABLE"));
		tmpInfo.setFormalCode(popValueFromMap(resultMap,"ST_FORMAL_CODE"));
        tmpInfo.setDicTableDes(popValueFromMap(resultMap,"ST_DIC_TABLE_DES"));
		return tmpInfo;
	}
	
	private String popValueFromMap(HashMap map,String columnName){
		Object obj = map.get(columnName);
		// Tries the exact key, then lower case, then upper case, for example ST_MOUNTPOINT then
		// st_mountpoint; a found value is returned as its string form and a missing one as null.
		if(obj==null) obj = map.get(columnName.toLowerCase());
		if(obj==null) obj = map.get(columnName.toUpperCase());
		if(obj!=null) return obj.toString();
		else return null;
	}

}
