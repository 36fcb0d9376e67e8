/*
 * Caches formal entries by code, each with an optional child list, and clears everything whenever
 * the shared DAO reports a change. FormalDicDao fills it while reading and reads from it first.
 */
package wad2.dic.formaldic.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import wad2.dic.formaldic.bo.FormalDicInfo;
import wad2.dic.formaldic.dao.listener.FormalDicModifedListener;

public class FormalDicCache implements FormalDicModifedListener{

	/**
	 * Created when the class loads; the constructor registers it as a listener on the shared DAO.
	 */
	private static FormalDicCache instance = new FormalDicCache();
	
	private HashMap cache = new HashMap();
	
	private FormalDicCache()
	{
		FormalDicDaoFactory.createDao().addModifiedListener(this);
	}
	
	public static FormalDicCache getInstance()
	{
		return instance;
	}
	
	public void doFormalDicModified()
	{
		cache.clear();
	}
	
	public void cacheDicInfo(FormalDicInfo info)
	{
		// Putting a code again replaces its unit, which drops any child list cached for it.
		cache.put(info.code, new FormalCacheUnit(info));
	}
	
	public void cacheChildren(String parentCode, ArrayList children)
	{
		if (children == null)
		{
			return;
		}
		// Children are kept only if the parent is already cached; otherwise this call does
		// nothing.
		FormalCacheUnit parent = getCacheUnit(parentCode);
		if (parent != null)
		{
			parent.setChildren(children);
			Iterator iter = children.iterator();
			while (iter.hasNext())
			{
				FormalDicInfo tmp = (FormalDicInfo)iter.next();
				// A child already cached keeps its existing unit, so its own child list survives.
				if (!cachedFormalDicInfo(tmp.code))
				{
					cacheDicInfo(tmp);
				}
			}
		}
	}
	
	public FormalDicInfo getDicInfo(String code)
	{
		FormalCacheUnit unit = getCacheUnit(code);
		if (unit != null)
		{
			return unit.getDicInfo();
		}
		return null;
	}
	
	public ArrayList getChildren(String parentCode)
	{
		FormalCacheUnit unit = getCacheUnit(parentCode);
		if (unit != null)
		{
			ArrayList children = unit.getChildren();
			return children;
		}
		return null;
	}
	
	private FormalCacheUnit getCacheUnit(String key)
	{
		Object obj = cache.get(key);
		if (obj != null)
		{
			return (FormalCacheUnit)obj;
		}
		return null;
	}
	
	private boolean cachedFormalDicInfo(String code)
	{
		return cache.containsKey(code);
	}
	
}
