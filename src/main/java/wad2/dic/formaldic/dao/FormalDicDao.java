/*
 * Reads and writes formal dictionary entries in OLQA_CODE_INFO with SQL text passed to DB,
 * checking FormalDicCache before it queries. Each entry holds a parent code and full code and name
 * paths joined with "-". Saves and deletes walk down the child tree recursively. Each successful
 * save or delete notifies the registered listeners, and FormalDicCache, one of them, clears
 * itself. Only the two writing methods are synchronized.
 */
package wad2.dic.formaldic.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import wad2.dbaccess.DB;
import wad2.dic.dicbind.dao.DicBindDaoFactory;
import wad2.dic.formaldic.bo.FormalDicInfo;
import wad2.dic.formaldic.dao.listener.FormalDicModifedListener;

public class FormalDicDao {
    /**
     * FormalDicCache adds itself here when it is created; listeners are called in the order they
     * were added.
     */
    private ArrayList modifiedListeners = new ArrayList();
    
    public FormalDicDao() {
        
    }
    
    public void addModifiedListener(FormalDicModifedListener listener) {
        modifiedListeners.add(listener);
    }
    
    /**
     * It runs inside the callers' try blocks, so a listener that throws makes saveOrUpdate or
     * removeByCode return false after the SQL has already run.
     */
    private void notifyListeners() {
        Iterator iter = modifiedListeners.iterator();
        while(iter.hasNext()) {
            FormalDicModifedListener listener = (FormalDicModifedListener)iter.next();
            listener.doFormalDicModified();
        }
    }
    
    public synchronized boolean saveOrUpdate(FormalDicInfo info)
    {
        // A null entry or an empty code returns false without touching the database.
        if (info == null || info.getCode() == null || info.getCode().equals(""))
        {
            return false;
        }
        try
        {
            String sql = "";
            FormalDicInfo realDic = null;
        	// The entry may come from the cache; any result, cached or not, chooses update over
        	// insert.
        	ArrayList list = findByCode(info.getCode());
        	if (list != null && list.size() > 0) {
                realDic = (FormalDicInfo)(findByCode(info.getCode())).get(0);
            }
            if(realDic != null) {
                StringBuffer updateBuffer = new StringBuffer();
                // Every column is rewritten, including st_code, and the row is matched by that
                // same code, so a code cannot be changed here.
                updateBuffer = updateBuffer.append("update OLQA_CODE_INFO set st_code='");
                updateBuffer = updateBuffer.append(escape(info.getCode()));
                updateBuffer = updateBuffer.append("',st_name='");
                updateBuffer = updateBuffer.append(escape(info.getName()));
                updateBuffer = updateBuffer.append("',st_parent='");
                updateBuffer = updateBuffer.append(escape(info.getParent()));
                updateBuffer = updateBuffer.append("'");
                
                updateBuffer = updateBuffer.append(" ,st_order='");
                updateBuffer = updateBuffer.append(escape(info.getOrder()));
                updateBuffer = updateBuffer.append("',st_remark1='");
                updateBuffer = updateBuffer.append(escape(info.getRemark1()));
                updateBuffer = updateBuffer.append("',st_remark2='");
                updateBuffer = updateBuffer.append(escape(info.getRemark2()));
                updateBuffer = updateBuffer.append("' where st_code='");
                updateBuffer = updateBuffer.append(escape(info.getCode()) + "'");
                sql = updateBuffer.toString();
                
                DB.command(sql);
            } else {
                StringBuffer insertBuffer = new StringBuffer();
                // The new row has no path columns yet; updateFullPath fills them in below.
                insertBuffer = insertBuffer.append("insert into OLQA_CODE_INFO(st_code,st_name,st_parent,st_order,st_remark1,st_remark2) values('");
                insertBuffer = insertBuffer.append(escape(info.getCode()));
                insertBuffer = insertBuffer.append("','");
                insertBuffer = insertBuffer.append(escape(info.getName()));
                insertBuffer = insertBuffer.append("','");
                insertBuffer = insertBuffer.append(escape(info.getParent()));
                insertBuffer = insertBuffer.append("','");
                
                insertBuffer = insertBuffer.append(escape(info.getOrder()));
                insertBuffer = insertBuffer.append("','");
                insertBuffer = insertBuffer.append(escape(info.getRemark1()));
                insertBuffer = insertBuffer.append("','");
                insertBuffer = insertBuffer.append(escape(info.getRemark2()));
                insertBuffer = insertBuffer.append("')");
                sql = insertBuffer.toString();
                
                DB.command(sql);
            }
            
            // Paths are rebuilt on every save: realDic may be the cached object that the caller
            // edited, so a rename or a move to another parent can't be told from it. An empty or
            // missing parent gives empty parent paths.
            FormalDicInfo parentDic = null;
            if (info.getParent() != null && !info.getParent().equals("")) {
                ArrayList parentList = findByCode(info.getParent());
                if (parentList != null && parentList.size() > 0) {
                    parentDic = (FormalDicInfo)parentList.get(0);
                }
            }
            // The entry's paths are built from the parent's stored paths, and then every
            // descendant's paths are rebuilt. For example, a parent with paths "A" and "Animals",
            // plus code "B" and name "Birds", gives "A-B" and "Animals-Birds".
            updateFullPath(info.getCode(), info.getName(), parentDic == null ? null : parentDic.getFullCodePath(), parentDic == null ? null : parentDic.getFullNamePath());
        	notifyListeners();
        	return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        
    }
    

    /**
     * Prefixes code and name with the parent paths when those are non-empty. A code "A" with no
     * parent gives "A"; a child "B" then gets "A-B". It recurses through children found by
     * findByParentCode, so parent links must not form a cycle, or the recursion never ends.
     */
    public void updateFullPath(String code, String name, String parentCodePath, String parentCodeName)
    {
        try
        {
            String fullCodePath = "";
            if (parentCodePath != null && !parentCodePath.equals(""))
            {
                fullCodePath = new StringBuffer().append(parentCodePath).append("-").toString();
            }
            fullCodePath = new StringBuffer().append(fullCodePath).append(code).toString();
            String fullCodeName = "";
            if (parentCodeName != null && !parentCodeName.equals(""))
            {
                fullCodeName = new StringBuffer().append(parentCodeName).append("-").toString();
            }
            fullCodeName = new StringBuffer().append(fullCodeName).append(name).toString();

            // The paths above were already built from the original code; only the WHERE value and
            // the child lookup use "-1".
            if (code == null || code.equals(""))
            {
                code = "-1";
            }
            String sql = new StringBuffer().append("update OLQA_CODE_INFO set st_full_codepath='").append(escape(fullCodePath)).append("',st_full_namepath='").append(escape(fullCodeName)).append("' where st_code='").append(escape(code)).append("'").toString();
            DB.command(sql);
            ArrayList children = findByParentCode(code);
            Iterator iter = children.iterator();
            while (iter.hasNext())
            {
            	FormalDicInfo tmp = (FormalDicInfo)iter.next();
                updateFullPath(tmp.getCode(), tmp.getName(), fullCodePath, fullCodeName);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    

    /**
     * Deletes the row, then its bindings, then each child subtree through recursive calls. Every
     * call notifies the listeners, so a subtree of three entries sends three notifications.
     */
    public synchronized boolean removeByCode(String dicCode)
    {
        try
        {
            String sql = new StringBuffer().append("delete from OLQA_CODE_INFO where st_code='").append(escape(dicCode)).append("'").toString();
            DB.command(sql);
            DicBindDaoFactory.createDao().removeByFormalDic(dicCode);
            // The row is already gone, but the lookup still finds the children: the cache may
            // still hold the list, and otherwise the query matches on st_parent alone.
            ArrayList children = findByParentCode(dicCode);
            Iterator iter = children.iterator();
            while (iter.hasNext())
            {
                FormalDicInfo tmpInfo = (FormalDicInfo)iter.next();
                removeByCode(tmpInfo.code);
            }
        	notifyListeners();
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    
    

    /**
     * A database error inside findByCode yields an empty list, so this returns false.
     */
    public boolean doesDicExist(String dicCode)
    {
        ArrayList list = findByCode(dicCode);
        if(list.size() > 0) {
            return true;
        }
        return false;
    }

    
    public ArrayList findByCode(String dicCode)
    {
    	ArrayList resultList = new ArrayList();
    	// A hit returns a one-item list holding the cached object itself, so a caller that edits
    	// it also edits the cache.
    	FormalDicInfo dicInfo = FormalDicCache.getInstance().getDicInfo(dicCode);
    	if (dicInfo != null)
    	{
    		resultList.add(dicInfo);
    		return resultList;
    	}
        try
        {
            String sql = new StringBuffer().append("select * from OLQA_CODE_INFO where st_code='").append(escape(dicCode)).append("' order by st_order").toString();
            HashMap resultMap = DB.query(sql);
            
            // DB.query returns the rows under "RetData", each a HashMap from column name to value.
            ArrayList lines = (ArrayList)resultMap.get("RetData");
            Iterator iter = lines.iterator();
            while (iter.hasNext())
            {
                HashMap tmpMap = (HashMap)iter.next();
                FormalDicInfo tmp = assemble(tmpMap);
                resultList.add(tmp);
                // Each row is cached by its code; if several rows share a code, the last one read
                // stays cached.
                FormalDicCache.getInstance().cacheDicInfo(tmp);
            }
            return resultList;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return resultList;
        }
    }
    
    public ArrayList findByParentCode(String parentCode)
    {
        ArrayList resultList = new ArrayList();
        // A null or blank parent returns an empty list without a query, so entries without a
        // parent cannot be listed here.
        if (parentCode == null || parentCode.trim().equals(""))
        {
            return resultList;
        }
        // This also caches the parent, which cacheChildren below needs before it will store the
        // list.
        ArrayList parentList = findByCode(parentCode);
        if (parentList != null && parentList.size() > 0)
        {
        	ArrayList children = FormalDicCache.getInstance().getChildren(parentCode);
        	if (children != null)
        	{
        		return children;
        	}
        }
        try
        {
            String sql = new StringBuffer().append("select * from OLQA_CODE_INFO where st_parent='").append(escape(parentCode)).append("' order by st_order").toString();
            HashMap resultMap = DB.query(sql);
            
            ArrayList lines = (ArrayList)resultMap.get("RetData");
            Iterator iter = lines.iterator();
            while (iter.hasNext())
            {
                HashMap tmpMap = (HashMap)iter.next();
                resultList.add(assemble(tmpMap));
            }
            
            // The same list object is both cached and returned, and it is kept only if the parent
            // is cached.
            FormalDicCache.getInstance().cacheChildren(parentCode, resultList);
            
            return resultList;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return resultList;
        }
    }
    
    /**
     * A column missing from the row leaves that field null.
     */
    private FormalDicInfo assemble(HashMap resultMap)
    {
        FormalDicInfo tmpInfo = new FormalDicInfo();
        tmpInfo.setCode(popValueFromMap(resultMap, "st_code"));
        tmpInfo.setName(popValueFromMap(resultMap, "st_name"));
        tmpInfo.setOrder(popValueFromMap(resultMap, "st_order"));
        tmpInfo.setParent(popValueFromMap(resultMap, "st_parent"));
        tmpInfo.setRemark1(popValueFromMap(resultMap, "st_remark1"));
        tmpInfo.setRemark2(popValueFromMap(resultMap, "st_remark2"));
        tmpInfo.setFullCodePath(popValueFromMap(resultMap, "st_full_codepath"));
        tmpInfo.setFullNamePath(popValueFromMap(resultMap, "st_full_namepath"));
        return tmpInfo;
    }
    
    private String popValueFromMap(HashMap map, String columnName)
    {
        // Tries the name as given, then in lower case, then in upper case ("st_code", then
        // "ST_CODE"), so the value is found whatever case the DB layer uses for column names.
        Object obj = map.get(columnName);
        if (obj == null)
        {
            obj = map.get(columnName.toLowerCase());
        }
        if (obj == null)
        {
            obj = map.get(columnName.toUpperCase());
        }
        if (obj != null)
        {
            return obj.toString();
        }
        return null;
    }
    
    // Doubles single quotes so a value can sit inside a quoted SQL literal; null becomes "null"
    private String escape(Object value)
    {
        return String.valueOf(value).replace("'", "''");
    }

}
