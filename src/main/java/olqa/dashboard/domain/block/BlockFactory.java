/*
 * Creates blocks by type: the type's configured class value names the implementation, which is
 * built through its (String, String, Dashboard, ArrayList) constructor.
 */
package olqa.dashboard.domain.block;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import olqa.dashboard.config.BlockType;
import olqa.dashboard.config.DashboardConfig;
import olqa.dashboard.domain.Block;
import olqa.dashboard.domain.Dashboard;
import olqa.util.log.LogHelper;

public class BlockFactory {
  public static Block createBlockInstance(String blockType,String blockId,Dashboard dashboard,ArrayList items){
    try{
      DashboardConfig dashboardConfig = DashboardConfig.getInstance();
      BlockType blockConfig = dashboardConfig.findConfigByType(blockType);
      if(blockConfig==null){
        LogHelper.getInstance().logError("BlockFactory在dashboard配置文件中找不到blockType="+blockType+"的dashboard block");
        return null;
      }
      Class[] paraClasses = new Class[] {String.class,String.class,Dashboard.class,ArrayList.class};
      Object[] paraObjects = new Object[] {blockType,blockId,dashboard,items};
      // getDeclaredConstructor also finds the protected constructors of the block classes, which
      // can be invoked here because they share this package.
      Constructor constructor = Class.forName(blockConfig.getHandlerClass()).getDeclaredConstructor(paraClasses);
      Block block = (Block)constructor.newInstance(paraObjects);
      return block;
    }catch(Exception e){
      LogHelper.getInstance().logError("BlockFactory在创建dashboard block失败(blockType="+blockType+")");
      e.printStackTrace();
      return null;
    }
  }
}
