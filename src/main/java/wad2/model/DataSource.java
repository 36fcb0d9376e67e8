/*
 * Holds one data source definition: name, type, JNDI name, database type and JDBC connection
 * settings. It keeps that definition in an XML document loaded and saved through DSHelper.
 * serializeDataSource turns the fields into a DataSource element with one attribute per field.
 * serialize(oldName) replaces the entry whose name equals oldName, ignoring case, or appends a new
 * one, then saves. removeDataSource removes the entry matching the current name. Both methods log
 * any failure and return false.
 */
package wad2.model;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.tools.datasource.DSHelper;

public class DataSource implements Serializable {

    /**
     * 数据源名
     */
    public String name ="";
    /**
     * 数据源类型
     */
	public String dsType ="";
    /**
     * 数据源中的jndi名
     */
	public String jndiName ="";
    /**
     * 数据库类型
     */
    public String dbType ="";
    /**
     * 数据库连接url
     */
    public String jdbcUrl ="";
    /**
     * 数据库驱动类
     */
    public String jdbcDriver ="";
    /**
     * 数据库连接用户
     */
    public  String jdbcUser ="";
    /**
     * 数据库连接用户密码
     */
    public  String jdbcPassword ="";
    /**
     * 构造函数
     */
    public DataSource() {

    }

    /**
     * 序列化数据源
     * @param doc Document XML文档
     * @return Node
     */
   public Node serializeDataSource(Document doc){
      // Any DOM failure is logged and null is returned instead of an element.
      try{
        Element elementDS = doc.createElement("DataSource");
        elementDS.setAttribute("name", this.name);
        elementDS.setAttribute("dsType", this.dsType);
        elementDS.setAttribute("jndiName", this.jndiName);
        elementDS.setAttribute("dbType", this.dbType);
        elementDS.setAttribute("jdbcUrl", this.jdbcUrl);
        elementDS.setAttribute("jdbcDriver", this.jdbcDriver);
        // Concatenating with "" writes a null user as the text "null".
        elementDS.setAttribute("jdbcUser", this.jdbcUser+"");
        elementDS.setAttribute("jdbcPassword", this.jdbcPassword);
        return elementDS;
     }catch(Exception e)
     {
         LogHelper.error(" serializeDataSource is failed.",e,this.getClass());
         return null;
     }
  }

    /**
     * 删除一个DataSource
     */
    public boolean removeDataSource(){
        try{


            Document doc = new DSHelper().loadDataSourceDoc();
            NodeList nlDSConfig = doc.getDocumentElement().getElementsByTagName("DataSource");
            Node nodeDS = null;

            LogHelper.debug(new StringBuffer().append("removing DataSource:").append(name).toString(),this.getClass());

            //查找同名Node
            for(int i=0; i <nlDSConfig.getLength() ; i++){
                // nodeDS is reset to null after each mismatch, so after the loop it is non-null
                // only if a name matched.
                nodeDS = nlDSConfig.item(i);
                // Both names are upper-cased, so "ds1" matches "DS1". An entry without a name
                // attribute makes getNamedItem return null, and the exception is caught below.
                if(nodeDS.getAttributes().getNamedItem("name").getNodeValue().toUpperCase().equals(this.name.toUpperCase()))
                    break;
                nodeDS = null;
            }

            if(nodeDS != null) {
                // Removes the match from the first DataSources element; this throws if the match
                // is not a direct child of that element.
                doc.getDocumentElement().getElementsByTagName("DataSources").item(0).removeChild(nodeDS);
                new DSHelper().saveDataSourceDoc(doc);
            }
            // Also returns true when no entry matched; in that case nothing is saved.
            return true;
        }catch(Exception e)
        {
            LogHelper.error(new StringBuffer().append(this.getClass().getName()).append(":removeDataSource is failed.").toString(),
                    e,this.getClass());
            return false;
        }

    }

    /**
     * 序列化DataSource
     * @return boolean
     */
    public boolean serialize(String oldName) {
        // oldName lets a renamed source replace its old entry: with oldName "ds1" and name "DS2",
        // the entry "DS1" is replaced by one named "DS2". A null oldName throws as soon as any
        // entry is compared, and serialize then returns false.
        try{

            Document doc = new DSHelper().loadDataSourceDoc();
            NodeList nlDSConfig = doc.getDocumentElement().getElementsByTagName("DataSource");
            Node nodeDS = null;

            LogHelper.debug(new StringBuffer().append("locating DataSource:").append(name).toString(),this.getClass());

            //查找原名对应的Node
            for(int i=0; i <nlDSConfig.getLength() ; i++){
                nodeDS = nlDSConfig.item(i);
                if(nodeDS.getAttributes().getNamedItem("name").getNodeValue().toUpperCase().equals(oldName.toUpperCase()))
                    break;
                nodeDS = null;
            }

            //把指定DataSource重新序列化
            if(nodeDS!= null) {
                // replaceChild keeps the entry at its old position in the document; only an
                // unmatched source goes to the end.
                doc.getDocumentElement().getElementsByTagName("DataSources").item(0).replaceChild(this.serializeDataSource(doc),nodeDS);
            }else
                doc.getDocumentElement().getElementsByTagName("DataSources").item(0).appendChild(this.serializeDataSource(doc));

            //保存进DataSource定义文档
            new DSHelper().saveDataSourceDoc(doc);
            // The document is saved whether the entry was replaced or appended.
            return true;
        }catch(Exception e)
        {
            LogHelper.error(new StringBuffer().append(this.getClass().getName()).append(":DataSource serialize is failed.").toString(),
                    e,this.getClass());
            return false;
        }
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getDsType() {
        return dsType;
    }

    public void setDsType(String dsType) {
        this.dsType = dsType;
    }

    public String getJdbcDriver() {
        return jdbcDriver;
    }

    public void setJdbcDriver(String jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
    }


    public String getJdbcPassword() {
        return jdbcPassword;
    }

    public void setJdbcPassword(String jdbcPassword) {
        this.jdbcPassword = jdbcPassword;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public String getJdbcUser() {
        return jdbcUser;
    }

    public void setJdbcUser(String jdbcUser) {
        this.jdbcUser = jdbcUser;
    }

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
