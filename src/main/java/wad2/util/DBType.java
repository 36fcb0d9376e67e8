/*
 * Maps database identities between three forms (configured type names, JDBC product names, and
 * integer codes) and builds vendor-specific SQL text from the detected code. Each SQL builder
 * calls parseDBType(Connection), which reads the connection's metadata product name and reduces it
 * to ORACLE, MSSQL, DB2 or UNKNOWN, or to NODATABASE for a null connection. The builders then
 * switch on that code, and for unsupported codes they log an error and return null. Callers
 * therefore must pass a live connection and check for a null result.
 */
package wad2.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import wad2.helper.LogHelper;
import wad2.model.CustomizePKPart;

public class DBType {
	public static final String NAME_ORACLE = "ORACLE";
	
	public static final String NAME_MSSQL = "MICROSOFT_SQL_SERVER";
	public static final String NAME_MSSQL_ABBR = "MSSQL";
	
	public static final String NAME_DB2 = "IBM_DB2"; 
	public static final String NAME_DB2_ABBR = "DB2";
	
	public static final String NAME_POSTGRESQL = "POSTGRESQL";
	public static final String NAME_POSTGRESQL_ABBR = "PGSQL";
	
	public static final String NAME_MYSQL = "MYSQL";
	public static final String NAME_HSQL = "HSQL";
	public static final String NAME_JDBCODBC = "JDBCODBC";
	public static final String NAME_NODATABASE = "NODATABASE";
	
	public static final String NAME_UNKNOWN = "UNKNOWN";
	
	/**
	 * Integer codes used by every switch in this class; NODATABASE (0) and UNKNOWN (-1) sit
	 * outside the 1..7 range of real vendors.
	 */
	public static final int ORACLE = 1;
	public static final int MSSQL = 2;
	public static final int DB2 = 3;
	public static final int PGSQL = 4;
	public static final int MYSQL = 5;
	public static final int HSQL = 6;
	public static final int JDBCODBC = 7;
	public static final int NODATABASE = 0;
	public static final int UNKNOWN = -1;

	/**
	 * Matches case-insensitively against full names and abbreviations, so "mssql" and
	 * "Microsoft_SQL_Server" both give MSSQL. A null argument throws inside the try; it is logged
	 * and yields UNKNOWN.
	 */
	public static int parseTypeName(String strTypeName) {
		try {
			if (strTypeName.equalsIgnoreCase(NAME_ORACLE)) {
					return ORACLE;
			} else if (strTypeName.equalsIgnoreCase(NAME_MSSQL) || strTypeName.equalsIgnoreCase(NAME_MSSQL_ABBR)) {
				return MSSQL;
			} else if (strTypeName.equalsIgnoreCase(NAME_DB2) || strTypeName.equalsIgnoreCase(NAME_DB2_ABBR)) {
				return DB2;
			} else if (strTypeName.equalsIgnoreCase(NAME_POSTGRESQL) || strTypeName.equalsIgnoreCase(NAME_POSTGRESQL_ABBR)) {
				return PGSQL;
			} else if (strTypeName.equalsIgnoreCase(NAME_MYSQL)) {
				return MYSQL;
			} else if (strTypeName.equalsIgnoreCase(NAME_HSQL)) {
				return HSQL;
			} else if (strTypeName.equalsIgnoreCase(NAME_JDBCODBC)) {
				return JDBCODBC;
			} else if (strTypeName.equalsIgnoreCase(NAME_NODATABASE)) {
				return NODATABASE;
			} else {
				return UNKNOWN;
			}
		} catch (Exception ex) {
			LogHelper.error("parse DBType is failed!", ex, DBType.class);
		}
		return UNKNOWN;
	}

	/**
	 * Inverse of parseTypeName, always giving the full name, never the abbreviation; for example 4
	 * gives "POSTGRESQL" rather than "PGSQL". Codes outside the listed constants give
	 * NAME_UNKNOWN.
	 */
	public static String getTypeName(int iType) {
		try {
			if (iType == ORACLE) {
					return  NAME_ORACLE;
			} else if (iType == MSSQL) {
				return  NAME_MSSQL;
			} else if (iType == DB2) {
				return  NAME_DB2;
			} else if (iType == PGSQL) {
				return  NAME_POSTGRESQL;
			} else if (iType == MYSQL) {
				return  NAME_MYSQL;
			} else if (iType == HSQL) {
				return  NAME_HSQL;
			} else if (iType == JDBCODBC) {
				return  NAME_JDBCODBC;
			} else if (iType == NODATABASE) {
				return  NAME_NODATABASE;
			} else { 
				return NAME_UNKNOWN;
			}
		} catch (Exception ex) {
			LogHelper.error("get DBType is failed!", ex, DBType.class);
		}
		return NAME_UNKNOWN;
	}

	/**
	 * Substring tests on the lowercased product name, checked in order, so a name containing
	 * "oracle" wins over later tests. MSSQL needs both "microsoft" and "sql server". No branch
	 * yields PGSQL, MYSQL or HSQL. The argument must be non-null, since toLowerCase is called on
	 * it directly.
	 */
	public static int parseDBType(String strProductName) {
		if (-1 < strProductName.toLowerCase().indexOf("oracle")) {
			return ORACLE;
		} else if ((-1 < strProductName.toLowerCase().indexOf("microsoft")) && (-1 < strProductName.toLowerCase().indexOf("sql server"))) {
			return MSSQL;
		} else if (-1 < strProductName.toLowerCase().indexOf("db2")) {
			return DB2;
		} else {
			return UNKNOWN;
		}

	}

	/**
	 * A null connection means no database (NODATABASE) rather than UNKNOWN. A metadata failure is
	 * logged and falls through to UNKNOWN.
	 */
	public static int parseDBType(Connection con) {
		int dbType = UNKNOWN;

		try {
			if (con == null) {
				return NODATABASE;
			}
			DatabaseMetaData dmd = con.getMetaData();
			String strDBProductName = dmd.getDatabaseProductName();
			return parseDBType(strDBProductName);
		} catch (SQLException ex) {
			LogHelper.error("get connection type failed", ex, DBType.class);
		}
		return dbType;
	}

	public static String getSequenceNextValueSql(Connection con, String sequenceName) {
		// This starting value is replaced in every switch branch, so the result is either vendor
		// SQL or null.
		String sql = "select " + sequenceName + ".nextval from dual";
		switch (parseDBType(con)) {
		case ORACLE:
			sql = "select " + sequenceName + ".nextval from dual";
			break;
		case DB2:
			// DB2 reads sequences with NEXTVAL FOR against its one-row SYSIBM.SYSDUMMY1 table,
			// where Oracle uses DUAL.
			sql = "select nextval for " + sequenceName + " from SYSIBM.SYSDUMMY1";
			break;
		default:
			LogHelper.error("Unsupport database type! SequenceCurrValueSql only support ORACLE/DB2.", DBType.class);
			sql = null;
			break;
		}
		return sql;
	}
	public static String getSequenceCurrValueSql(Connection con, String sequenceName) {
		String sql = "select " + sequenceName + ".currval from dual";
		switch (parseDBType(con)) {
		case ORACLE:
			sql = "select " + sequenceName + ".currval from dual";
			break;
		case DB2:
			sql = "select currval for " + sequenceName + " from SYSIBM.SYSDUMMY1";
			break;
		default:
			LogHelper.error("Unsupport database type! SequenceCurrValueSql only support ORACLE/DB2.", DBType.class);
			sql = null;
			break;
		}
		return sql;
	}

	/**
	 * Oracle and DB2 select the column FOR UPDATE, which locks the rows read. MSSQL instead issues
	 * an UPDATE whose WHERE 1=2 matches no rows, so no data changes.
	 */
	public static String getLockTableSql(Connection con, String tableName, String columnName) {

		String sql = "unknown database type";
		switch (parseDBType(con)) {
		case ORACLE:
			sql = "SELECT " + columnName + " FROM " + tableName + " FOR UPDATE";
			break;
		case MSSQL:
			sql = "UPDATE " + tableName + " SET " +
					columnName + "=" + columnName + " WHERE 1=2";
			break;
		case DB2:
			sql = "SELECT " + columnName + " FROM " + tableName + " FOR UPDATE";
			break;
		default:
			LogHelper.error("Unsupport database type! LockTableSql only support ORACLE/DB2/MSSQL.", DBType.class);
			sql = null;
			break;

		}

		return sql;

	}

	/**
	 * Converts the column to a number before MAX so that text keys compare numerically; "10" then
	 * ranks above "9".
	 */
	public static String getMaxValueSql(Connection con, String tableName, String columnName) {
		String sql = "unknown database type";
		switch (parseDBType(con)) {
		case ORACLE:
			sql = "" +
					"SELECT Max(to_number(" + columnName + ")) MAX_VALUE " +
					"FROM " + tableName +
					"";
			break;
		case MSSQL:
			sql = "SELECT MAX( CAST(" + columnName + " as numeric ) ) AS MAX_VALUE FROM " + tableName;
			break;
		case DB2:
			sql = "SELECT MAX( CAST(" + columnName + " as integer ) ) AS MAX_VALUE FROM " + tableName;
			break;
		default:
			LogHelper.error("Unsupport database type! MaxValueSql only support ORACLE/DB2/MSSQL.", DBType.class);
			sql = null;
			break;

		}
		return sql;
	}
	/**
	 * Builds the max value sql for a customized key; each group-by part
	 * restricts the rows to those holding the part's value at its position.
	 */
	public static String getMaxValueSql(Connection con, String tableName, String columnName, String strPrefix, ArrayList customizePKStructure) {
		String sql = null;
		String groupCondition="";
		CustomizePKPart cpkp;
		int position=0;
		switch (parseDBType(con)) {
			case ORACLE:
				// Walks the key parts in order, keeping position as the 0-based start of each
				// part. For example, with parts "AB" (groupBy), "Q" (not groupBy) and "Z"
				// (groupBy), this adds SUBSTR(col,1,2) = 'AB' and SUBSTR(col,4,1) = 'Z'. The
				// positions depend on each part's current value length. Single quotes in a value
				// are doubled, so O'K is written as 'O''K'.
				for(int cI=0; cI<customizePKStructure.size(); cI++){
					cpkp = (CustomizePKPart)customizePKStructure.get(cI);
					if(cpkp.groupBy){
						groupCondition += " AND ( SUBSTR("+columnName+","+(position+1)+","+cpkp.getValue().length()+") = '"+cpkp.getValue().replace("'", "''")+"' )";
					}
					position += cpkp.getValue().length();
				}
				// Drops the prefix by taking the text from strPrefix.length()+1; with prefix "AB"
				// this is SUBSTR(col,3). Only non-null values longer than the trimmed prefix
				// length are considered. The NVL wrapper returns 0 when no row matches.
				sql = "SELECT "+ DBType.getIsNullFunctionName(con) +"(MAX( TO_NUMBER(SUBSTR(" + columnName + "," + (strPrefix.length() + 1) + ") ) ),0) AS MAX_VALUE FROM " + tableName + " where " + columnName + " is not null " +
						"and length(ltrim(rtrim(" + columnName + "))) > " + strPrefix.length() +  " "+groupCondition+"";
				break;
			case MSSQL:
				for(int cI=0; cI<customizePKStructure.size(); cI++){
					cpkp = (CustomizePKPart)customizePKStructure.get(cI);
					if(cpkp.groupBy){
						groupCondition += " AND ( SUBSTRING("+columnName+","+(position+1)+","+cpkp.getValue().length()+") = '"+cpkp.getValue().replace("'", "''")+"' )";
					}
					position += cpkp.getValue().length();
				}
				// The SUBSTRING length is LEN minus the prefix length, so values no longer than
				// the prefix are excluded to keep that length positive; the MAX is wrapped to give 0 when
				// no row matches.
				sql = "SELECT "+ DBType.getIsNullFunctionName(con) +"(MAX( CAST(SUBSTRING(" + columnName + "," + (strPrefix.length() + 1) + ",LEN(" + columnName + ") - " + strPrefix.length() + ") as numeric ) ),0) AS MAX_VALUE FROM " + tableName + " where (1=1) and LEN(" + columnName + ") > " + strPrefix.length();
				sql = sql+groupCondition;
				break;
			case DB2:
				for(int cI=0; cI<customizePKStructure.size(); cI++){
					cpkp = (CustomizePKPart)customizePKStructure.get(cI);
					if(cpkp.groupBy){
						groupCondition += " AND ( SUBSTR("+columnName+","+(position+1)+","+cpkp.getValue().length()+") = '"+cpkp.getValue().replace("'", "''")+"' )";
					}
					position += cpkp.getValue().length();
				}
				// Same shape as the MSSQL query, using DB2's SUBSTR and LENGTH and casting to
				// integer. COALESCE maps an empty MAX to 0.
				sql = "SELECT "+ DBType.getIsNullFunctionName(con) +"(MAX( CAST(SUBSTR(" + columnName + "," + (strPrefix.length() + 1) + ",LENGTH(" + columnName + ") - " + strPrefix.length() + ") as integer ) ),0) AS MAX_VALUE FROM " + tableName + " where (1=1) and LENGTH(" + columnName + ") > " + strPrefix.length();
				sql = sql+groupCondition;
				break;
			default:
				LogHelper.error("Unsupport database type! MaxValueSql only support ORACLE/DB2/MSSQL.", DBType.class);
				sql = null;
				break;
		}
		return sql;
	}
	/**
	 * Repeats the metadata lookup on each call. Inside getMaxValueSql it is only reached for the
	 * three supported codes, so a non-null name is returned there.
	 */
	public static String getIsNullFunctionName(Connection con){
		switch (parseDBType(con)){
			case DBType.ORACLE:
				return "NVL";
			case DBType.MSSQL:
				return "ISNULL";
			case DBType.DB2:
				return "COALESCE";
		
				  default:
						LogHelper.error("Unsupport database type! IsNullFunctionName only support ORACLE/DB2/MSSQL.", DBType.class);
			}
	return null;
	}    
	/**
	 * get database row number name
	 * @param con
	 * @return
	 */
	public static String getRowNumSqlName(Connection con) {
		switch (DBType.parseDBType(con)) {
			case DBType.ORACLE :
				return "rownum";
			case DBType.DB2 :
				return "ROW_NUMBER() OVER()";
			default :
				LogHelper.error("Unsupport database type! RowNumSqlName only support ORACLE/DB2.", DBType.class);
		}
		return null;
	} 
	public static void main(String[] args) {
		// Logs 2 (MSSQL), because the lowercased name contains both "microsoft" and "sql server".
		// The next line logs 1 (ORACLE).
		LogHelper.debug(String.valueOf(DBType.parseDBType("Microsoft SQL Server")), DBType.class);
		LogHelper.debug(String.valueOf(DBType.parseDBType("Oracle")), DBType.class);

	}
}
