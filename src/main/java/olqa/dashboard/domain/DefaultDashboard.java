/*
 * Persisted dashboard built on a custom topic: its stored config types are turned into Blocks
 * through BlockFactory, and one layout config type names a layout class that is created
 * reflectively. init does this loading and runs from the GeneralInfo constructor and from
 * loadById. Blocks are registered in the inherited configs map by id, the layout under the key
 * "layout", and blocks are also kept in a list sorted by order.
 */
package olqa.dashboard.domain;

import java.util.ArrayList;
import java.util.Collections;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.CustomTopic;
import olqa.custom.util.CustomItemUtil;
import olqa.dashboard.domain.block.BlockFactory;
import olqa.dashboard.domain.datasource.ReportDatasource;

import wad2.util.Log;
import wad2.util.ustc.UuidGenerate;

public class DefaultDashboard extends CustomTopic implements Dashboard {
  public static String CUSTOM_DASHBOARD = "CUSTOM_DASHBOARD";
  private String itemClassName = "olqa.custom.bo.CommonCustomItem";
  /**
   * The same block objects as in configs, kept sorted by order.
   */
  private ArrayList blocks = new ArrayList();
  private DashboardLayout layout;
  private ReportDatasource reportDatasource = new ReportDatasource();

  public DefaultDashboard() {
  }

  public DefaultDashboard(GeneralInfo generalInfo) {
    super(generalInfo);
    this.generalInfo.setTopicType(CUSTOM_DASHBOARD);
    this.init();
  }

  private void init(){
    //load blocks
    String[] blockIds = dao.findConfigTypesById(generalInfo.getId());
    // Each stored config type id is treated as a block id; only types with a blockType item become
    // blocks, and a null from the factory is skipped.
    for(int i=0;i<blockIds.length;i++){
      ArrayList items = dao.findItemByType(generalInfo.getId(),blockIds[i],itemClassName);
      CommonCustomItem blockTypeItem= CustomItemUtil.findItemByField(items,"blockType");
      if(blockTypeItem!=null){
        Block block = BlockFactory.createBlockInstance(blockTypeItem.getValue(),blockIds[i],this,items);
        if(block!=null) addBlock(block);
      }
    }
    //load layout
    ArrayList items = dao.findItemByType(generalInfo.getId(),DashboardLayout.LAYOUT_CONFIG_TYPE,itemClassName);
    CommonCustomItem layoutTypeItem = CustomItemUtil.findItemByField(items,"layoutType");
    if(layoutTypeItem!=null){
      try{
        Object[] paraObjects = new Object[] {this,items};
        Class[] classes = new Class[] {Dashboard.class,java.util.ArrayList.class};
        // The layoutType value must name a class with a public (Dashboard, ArrayList) constructor;
        // any failure is printed and leaves the layout unset.
        DashboardLayout ly = (DashboardLayout)Class.forName(layoutTypeItem.getValue()).getConstructor(classes).newInstance(paraObjects);
        setLayout(ly);
      }catch(Exception e){
        e.printStackTrace();                                                     
      }
    }
  }

  public static DefaultDashboard loadById(String id) {
    Log.log("DefaultDashboard:正在加载id为"+id+"的自定义配置！");


    // Loads the topic as a DefaultDashboard, then runs init to attach its blocks and layout; an
    // unknown id gives null.
    CustomTopic topic = CustomTopic.loadById(id,"olqa.dashboard.domain.DefaultDashboard");
    if(topic!=null){
      DefaultDashboard dashboard = (DefaultDashboard)topic;
      dashboard.init();
      return dashboard;
    }else{
      return null;
    }
  }

  public ArrayList getBlocks() {
    Collections.sort(blocks);
    return blocks;
  }
  public Block findBlock(String blockId){
    Object tmp = configs.get(blockId);
    if(tmp!=null){
      return (Block)tmp;
    }else return null;
  }

  public String createUniqueId(){
    return UuidGenerate.generator();
  }

  private void addBlock(Block block){
    configs.put(block.getId(),block);
    // A block with no stored order (-1) is placed last by taking the current block count, so with
    // three blocks already present it gets order 3.
    if(block.getOrder()<0){
      block.setOrder(blocks.size());
    }
    blocks.add(block);
    Collections.sort(blocks);
  }

  public String getId() {
    return this.getGeneralInfo().getId();
  }
  public DashboardLayout getLayout() {
    return layout;
  }

  public void setLayout(DashboardLayout layout) {
    configs.put("layout",layout);
    this.layout = layout;
  }

  public ReportDatasource getReportDatasource(){
    return this.reportDatasource;
  }

  public Block createBlock(String blockType) {
    // New blocks get a UUID id and start with no items, so addBlock assigns their order.
    String blockId = createUniqueId();
    Block block = BlockFactory.createBlockInstance(blockType,blockId,this,new ArrayList());
    if(block!=null) addBlock(block);
    return block;

  }

}
