/*
 * Callback the bind DAO invokes after each successful insert or delete.
 */
package wad2.dic.dicbind.dao.listener;

/** 
 * 字典绑定信息修改监听器
 */
public interface BinderModifedListener {
    public void doBinderModified();
}
