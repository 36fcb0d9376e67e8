/*
 * Keeps one process-wide map from a mount point and outer dictionary id pair to its DicBinder, and
 * empties the whole map whenever the bind DAO reports a change.
 */
package wad2.dic.dicbind.dao;

import java.util.HashMap;

import wad2.dic.dicbind.dao.listener.BinderModifedListener;
import wad2.dic.dicbind.domain.DicBinder;

/** 
 * 对字典绑定信息进行缓存 
 */
public class BindCache implements BinderModifedListener{
	private static BindCache instance = new BindCache();
	
	private HashMap cache;
	
	private BindCache(){
		super();
		this.cache = new HashMap();
		// Registering here ties the cache to the shared DAO on first use of this class, so every
		// insert or removal through that DAO drops all cached bindings.
		DicBindDaoFactory.createDao().addModifiedListener(this);
	}
	
	public static BindCache getInstance(){
		return instance;
	}
	
	public void putBinder(String mountPointcode,String outerDicId,DicBinder binder){
		cache.put(mountPointcode+"*"+outerDicId,binder);
	}
	
	public DicBinder getBinder(String mountPointcode,String outerDicId){
		Object obj = cache.get(mountPointcode+"*"+outerDicId); 
		if(obj!=null) return (DicBinder)obj;
		return null;
	}

    public void doBinderModified() {
        cache.clear();
    }
}
