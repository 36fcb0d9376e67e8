/*
 * Callback run by DicConfigDao after its configuration is reloaded or saved.
 */
package wad2.dic.outerdic.dao.listener;

/**
 * 外部字典配置项发生变化监听器接口
 */
public interface OuterConfigModifedListener {
  public void doOuterModified();
}
