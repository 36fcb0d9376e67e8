package wad2.helper;

import java.sql.Connection;

import wad2.dbaccess.DB;
import wad2.model.DataSource;
import wad2.model.DatabaseProduct;
import wad2.tools.olqaconfig.DBProductHelper;
import wad2.util.CryptoEx;
import wad2.util.DBType;

/**
 * This class provides functions of datasource.
 * Datasource in this class can be loaded from a jndi defined in a java app-server or direct JDBC connection info parameters.
 */
public class DataSourceHelper extends DataSource{
	private int wadDbType=-1;//database type index defined in DBType
	
	/**
	 * get database type of the datasource
	 */
	public int getWadDbType(){
		// The type is cached after the first successful lookup; a failure returns -1 and leaves
		// the cache unset, so the next call tries again.
		if(wadDbType!=-1) return wadDbType;		
		Connection conn=null;
		try{
			conn=fetchConnection();
			wadDbType=DBType.parseDBType(conn);
			return wadDbType;
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}finally{
			DB.closeConnection(conn);
		}
	}
		
	public String[] listTables(){
		Connection conn=null;
		try{
			conn=fetchConnection();
			DBProductHelper dbProductHelper=new DBProductHelper();
			// Object listing depends on the product configuration found by the database product
			// name the driver reports.
			DatabaseProduct dbProductConfig=dbProductHelper.getDBProductConfig(conn.getMetaData().getDatabaseProductName());
			return dbProductConfig.listDBObjects(conn,new String[] { "TABLE" });
		}catch(Exception e){
			e.printStackTrace();
			return new String[]{};
		}finally{
			DB.closeConnection(conn);
		}
	}

	public String[] listViews(){
		Connection conn=null;
		try{
			conn=fetchConnection();
			DBProductHelper dbProductHelper=new DBProductHelper();
			DatabaseProduct dbProductConfig=dbProductHelper.getDBProductConfig(conn.getMetaData().getDatabaseProductName());
			return dbProductConfig.listDBObjects(conn,new String[] { "VIEW" });
		}catch(Exception e){
			// Any failure gives an empty array, and unlike listTables the error is not printed.
			return new String[]{};
		}finally{
			DB.closeConnection(conn);
		}
	}	
	
	public boolean testConnection(){
		Connection conn=null;
		try{
			conn=fetchConnection();
			if(conn!=null){
				return true;
			}
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			DB.closeConnection(conn);
		}
	}
		
	
	/**
	 * return a database connection from the DataSource
	 * @return database connection
	 */
	public Connection fetchConnection() throws Exception{
		Connection conn=null;
		// Any dsType other than "jdbc" or "jndi" gives a null connection; a null dsType throws
		// here.
		if(dsType.equals("jdbc")){
			conn = fetchConnByJdbc();
		}
		else if(dsType.equals("jndi")){
			conn = fetchConnByJndi();
		}
		//set auto commit of connection	to true
		if(conn!=null){
			try{
				conn.setAutoCommit(true);
			}catch(Exception e){
				LogHelper.warn("can't set autoCommit to connection",this.getClass());
			}
		}
		return conn;
	}
	
	private Connection fetchConnByJndi() throws Exception{
		LogHelper.debug("connecting to jndi url:"+this.jndiName,this.getClass());
		return DB.getConnection("","",this.jndiName,"","");
	}	

	private Connection fetchConnByJdbc() throws Exception{
		LogHelper.debug("connecting to jdbc url:"+this.jdbcUrl,this.getClass());
		String password=this.jdbcPassword;
		// If decryption throws, the stored password is used as it is, so both encrypted and plain
		// passwords are accepted.
		try{
			//decrypt password
			password=CryptoEx.simpleDecrypt(this.jdbcPassword);
		}catch(Exception e){
			LogHelper.debug("jdbc password is not encrypted",this.getClass());
		}
		return DB.getConnection(this.jdbcDriver,this.jdbcUrl,this.jdbcUser,password);
	}	
	
}
