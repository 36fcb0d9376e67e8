/*
 * Polls a directory tree and, when any file other than web.xml has changed since the last check,
 * refreshes the modification time of web.xml in that directory and of META-INF/application.xml two
 * levels above it. The timestamp field is the baseline that the recursive scan compares against,
 * and it moves forward after every touch, so each change is reported only once.
 */
package wad2.util;

import java.io.File;

import wad2.helper.LogHelper;
import wad2.model.Task;

public class TaskTouchWebXML extends Task {
  private String path;
  private static final int DEFAULT_RUN_INTERVAL_ = 10000;   //10s
  /**
   * Starts at construction time, so files modified before the task exists do not count as changes.
   */
  private long lastModified = 0;

  public TaskTouchWebXML() {
    lastModified = System.currentTimeMillis();
    setInterval(DEFAULT_RUN_INTERVAL_);
    path = ConfigValue.getApplicationInstallPath() + "\\WEB-INF\\";
  }

  /**
   *指定检测路径
   * @param path String
   */
  public TaskTouchWebXML(String path){
    lastModified = System.currentTimeMillis();
    setInterval(DEFAULT_RUN_INTERVAL_);
    this.path = path;
  }


  public boolean process() {
    //检测WEB-INF目录下所有文件的修改时间，如果比上次更新要晚，则touch web.xml和application.xml
    try{
      if (isUpdate(new File(this.path))){
        LogHelper.debug("自动检测（频率:"+this.getInterval()+"）到WEB-INF更新(" + this.path + ")", this.getClass());
        LogHelper.debug("更新 web.xml/application.xml", this.getClass());
        File file = new File(this.path + File.separator + ".." + File.separator + ".." + File.separator+ "META-INF"+ File.separator +"application.xml");
        if (file.exists()){
          file.setLastModified(System.currentTimeMillis());
        }
        file = new File(this.path + File.separator + "web.xml");
        if (file.exists()){
          file.setLastModified(System.currentTimeMillis());
        }
        lastModified = System.currentTimeMillis();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Always returns true, including after a caught failure such as an unreadable directory.
    return true;
  }

  /**
   * 判断WEB-INF下是否有文件在上次更新后被修改（不含web.xml）
   */
  private boolean isUpdate(File fPath) {
    File[] files = fPath.listFiles();
    for (int i = 0; i < files.length; i++) {
      // The first newer file stops the search, and any entry named web.xml, in any letter case and
      // at any depth, is ignored.
      if (files[i].lastModified() > lastModified && !files[i].getName().equalsIgnoreCase("web.xml")) {
        LogHelper.tmp(files[i].getPath() + "," + files[i].getName() + ",new:" +files[i].lastModified() + ",last:" + lastModified, this.getClass());
        return true;
      }else{
        if (files[i].isDirectory()){
          if (isUpdate(files[i]) == true){
            return true;
          }
        }
      }
    }
    return false;
  }

  public boolean isMutipleThread() {
    return false;
  }

  public boolean isRunOnce() {
    return false;
  }

  public boolean isRunWhenRegister(){
      return false;
  }
}
