/*
 * Reads and maintains a two-table code dictionary: SSM_TYPECODE holds the dictionary types and
 * SSM_USERCODE holds the items of each type. Item codes (ST_CODE) form a tree by prefix, and each
 * level ends in an 'x' separator, so a child of "3x" is "3x5x". Query methods choose an SQL
 * dialect from DBType.parseDBType and return the raw HashMap from DB.query, adding computed ST_ID
 * and ST_PARENT columns for tree views. Each write runs through DB.command, stores its SQL under
 * "wad_ssm_sql4log", checks the outcome with judgeBoolFromOs and then refreshes the DicHelper
 * singleton cache. The HttpServletRequest overloads read form parameters, delegate to the String
 * overloads and write an audit entry only for a non-null result that carries that SQL.
 */
package wad2.ssm;

import java.sql.Connection;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import wad2.dbaccess.DB;
import wad2.helper.LogHelper;
import wad2.model.OutputStructure;
import wad2.util.DBType;
import wad2.util.StringProcess;

/**
 * Has no fields; every method works only through its arguments, the DB connections it opens or is
 * given, and the DicHelper singleton. Failures are logged and turned into a null return rather
 * than thrown.
 */
public class DicHelperWebImpl {

	/**
	 * 从数据库中获取一个属性值
	 *
	 * @param con
	 *            数据库连接
	 * @param tabName
	 *            表名
	 * @param colName
	 *            属性名
	 * @param whereClause
	 *            WHERE后的语句
	 * @return String
	 */
	public String getDicAtt(Connection con, String tabName, String colName,
			String whereClause) {
		try {
			HashMap ha = new HashMap();
			// whereClause is appended directly after the table name, so it must be empty or start
			// with "where", which is how createDicCode builds it. The alias COL_NAME lets the
			// value be read back under a fixed name, whatever expression colName holds.
			String sqlClause = "select " + colName + " as COL_NAME " + "from "
					+ tabName + " " + whereClause;
			// Runs on the caller's connection and does not close it, so createDicCode can run both
			// of its lookups on one connection.
			ha = DB.query(con, sqlClause);
			OutputStructure os = new OutputStructure(ha);
			// Only row 0 is read; the aggregate expressions that createDicCode passes produce a
			// single row.
			return os.getSinglevalueString("COL_NAME", 0) + "";
		} catch (Exception e) {
			LogHelper.error("getDicAtt:", e, this.getClass());
			return null;
		}
	}

	/**
	 * 判读从OutputStructure返回的HASMAP中获取的是否有记录的结果
	 * 
	 * @param os
	 *            HashMap
	 * @return boolean 有记录为true，否则为false
	 */
	public boolean judgeBoolFromOs(HashMap os) {
		// Starts at "0", so a null map counts as "no result".
		String tag = "0";
		if (os != null) {
			// Expects a nested "RetParam" map holding a String under "result". If either is
			// missing, a NullPointerException or ClassCastException escapes, and the write
			// methods' try blocks catch it and return null.
			tag = (String) ((HashMap) os.get("RetParam")).get("result");
		}
		// Only the exact text "0" means failure; any other result value counts as success.
		if (tag.equals("0")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 将字符串转义后用于SQL字符常量
	 * 
	 * @param value
	 *            String
	 * @return String 为null时仍返回null
	 */
	private static String escapeSql(String value) {
		// Returns null for null input instead of passing it to StringProcess.replaceCharForSQL.
		return value == null ? null : StringProcess.replaceCharForSQL(value);
	}

	/**
	 * 按类别代码查询字典类型
	 * 
	 * @param tCode
	 *            String
	 * @return HashMap
	 */
	public HashMap findDic(String tCode) {
		try {
			// Filters types by one exact ST_TCODE. The DB.query overload used here takes no
			// connection, so nothing is opened or closed in this method.
			String sqlClause = "select * from SSM_TYPECODE where ST_TCODE='"
					+ escapeSql(tCode) + "'";
			return DB.query(sqlClause);
		} catch (Exception e) {
			LogHelper.error("findDic:", e, this.getClass());
			return null;
		}
	}

	/**
	 * 查询根节点信息
	 * 
	 * @return HashMap
	 */
	public HashMap findDicRoot() {
		try {
			// Lists every dictionary type, ordered by type code.
			String sqlClause = "select * from SSM_TYPECODE order by ST_TCODE";
			return DB.query(sqlClause);
		} catch (Exception e) {
			LogHelper.error("findDicRoot:", e, this.getClass());
			return null;
		}
	}

	/**
	 * 查询根节点信息
	 * 
	 * @return HashMap
	 */
	public HashMap findDicRoot(String strWhere) {
		try {
			String sqlClause = "";
			// A null, empty or whitespace-only filter falls back to the unfiltered list. Otherwise
			// strWhere is inserted verbatim after WHERE, so it must be a complete condition on
			// SSM_TYPECODE columns.
			if (strWhere != null && !strWhere.trim().equals("")) {
				sqlClause = "select * from SSM_TYPECODE WHERE " + strWhere
						+ " order by ST_TCODE";
			} else {
				sqlClause = "select * from SSM_TYPECODE order by ST_TCODE";
			}
			return DB.query(sqlClause);
		} catch (Exception e) {
			LogHelper.error("findDicRoot:", e, this.getClass());
			return null;
		}
	}

	/**
	 * 查询字典树
	 * 
	 * @return HashMap
	 */
	public HashMap findDicTree() {
		Connection con = null;
		try {
			String sqlClause = "";
			// The connection is opened before building the SQL because parseDBType needs it to
			// choose the dialect, and the same connection then runs the query; finally closes it
			// on every path.
			con = DB.getConnection();

			// Case 2 uses SQL Server functions, case 3 DB2 functions, and any other value a
			// dialect where INSTR accepts a negative start. All three yield the same columns:
			// ST_ID is the type code + 'x' + the item code, and ST_PARENT is the type code + 'x' +
			// the item code with its last segment removed.
			switch (DBType.parseDBType(con)) {
			case 2: // SQL Server
				// Traced for ST_CODE "3x5x": LEN is 4, the code without its final 'x' is "3x5",
				// reversed "5x3", and CHARINDEX finds 'x' at 2, so LEFT keeps 4-2=2 characters and
				// the parent part is "3x". For a top-level "3x", the trimmed "3" has no 'x',
				// CHARINDEX is 0 and the parent part is ''.
				sqlClause = "select uc.ST_TCODE + 'x' + uc.ST_CODE as ST_ID,uc.ST_TCODE + 'x' + case (CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1))) when 0 then '' else LEFT(uc.ST_CODE,LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1) ) )) end as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER";
				break;
			case 3: // DB2
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,uc.ST_TCODE||'x'|| SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',1,-2)) as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER";
				break;
			default:
				// INSTR with start -2 searches backward from the second-to-last character, which
				// skips the code's own trailing 'x'. For "3x5x" it finds position 2 and SUBSTR
				// keeps "3x". Rows are ordered by type, then NM_LEVEL, then NM_ORDER, so each
				// type's items come out grouped.
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,uc.ST_TCODE||'x'|| SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER";
			}
			// The generated SQL goes to the debug log before it runs.
			LogHelper.debug(sqlClause, this.getClass());
			HashMap hm = DB.query(con, sqlClause);
			return hm;
		} catch (Exception e) {
			LogHelper.error("findDicTree:", e, this.getClass());
			return null;
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * 查询字典树
	 * 
	 * @return HashMap
	 */
	public HashMap findDicTree(String strWhere) {
		// A null or blank filter delegates to the unfiltered tree, which opens and closes its own
		// connection.
		if (strWhere == null || strWhere.trim().equals("")) {
			return findDicTree();
		}

		Connection con = null;
		// getConnection is called outside the try, so an exception it throws reaches the caller
		// instead of being logged and turned into null.
		con = DB.getConnection();

		try {
			String sqlClause = "";
			switch (DBType.parseDBType(con)) {
			case 2: // SQL Server
				// strWhere filters SSM_TYPECODE inside the derived table tc, so it limits which
				// types' items appear. It is inserted verbatim and must be a condition on
				// SSM_TYPECODE columns.
				sqlClause = "select uc.ST_TCODE + 'x' + uc.ST_CODE as ST_ID,uc.ST_TCODE + 'x' + case (CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1))) when 0 then '' else LEFT(uc.ST_CODE,LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1) ) )) end as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,(SELECT * FROM SSM_TYPECODE WHERE "
						+ strWhere
						+ ") tc "
						+ "where uc.ST_TCODE = tc.ST_TCODE "
						+ "ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER";
				break;
			case 3: // DB2
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,uc.ST_TCODE||'x'||SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',1,-2)) as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,(SELECT * FROM SSM_TYPECODE WHERE "
						+ strWhere
						+ ") tc "
						+ "where uc.ST_TCODE = tc.ST_TCODE "
						+ "ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER";
				break;
			default:
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,uc.ST_TCODE||'x'||SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,(SELECT * FROM SSM_TYPECODE WHERE "
						+ strWhere
						+ ") tc "
						+ "where uc.ST_TCODE = tc.ST_TCODE "
						+ "ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER";
				break;
			}
			HashMap hm = DB.query(con, sqlClause);
			return hm;
		} catch (Exception e) {
			LogHelper.error("findDicTree:", e, this.getClass());
			return null;
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * 通过tCode和code取得字典树
	 * 
	 * @param tCode
	 *            类别代码
	 * @param code
	 *            代码
	 * @return HashMap
	 */
	public HashMap findDicById(String tCode, String code) {
		Connection con = null;
		try {
			String sqlClause = "";
			// Opened before the switch because the dialect check needs it; closed in finally.
			con = DB.getConnection();

			switch (DBType.parseDBType(con)) {
			case 2: // SQL Server
				// Same ST_ID and ST_PARENT columns as findDicTree, narrowed to one type code and
				// one exact item code, both passed through replaceCharForSQL.
				sqlClause = "select uc.ST_TCODE + 'x' + uc.ST_CODE as ST_ID,uc.ST_TCODE + 'x' + case (CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1))) when 0 then '' else LEFT(uc.ST_CODE,LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1) ) )) end as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ StringProcess.replaceCharForSQL(tCode)
						+ "' "
						+ "and uc.ST_CODE = '"
						+ StringProcess.replaceCharForSQL(code) + "'";
				break;
			case 3: // DB2
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,uc.ST_TCODE||'x'||SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',1,-2)) as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ StringProcess.replaceCharForSQL(tCode)
						+ "' "
						+ "and uc.ST_CODE = '"
						+ StringProcess.replaceCharForSQL(code) + "'";
				break;
			default:
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,uc.ST_TCODE||'x'||SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ StringProcess.replaceCharForSQL(tCode)
						+ "' "
						+ "and uc.ST_CODE = '"
						+ StringProcess.replaceCharForSQL(code) + "'";
				break;
			}
			HashMap hm = DB.query(con, sqlClause);
			return hm;
		} catch (Exception e) {
			LogHelper.error("findDicById:", e, this.getClass());
			return null;
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * Returns the tree columns for all items of one type, further narrowed by sWhere. sWhere is
	 * appended verbatim after the type condition, so it must be empty or start with a connective
	 * such as "and", or with an ORDER BY clause.
	 */
	public HashMap findDicBy(String tCode, String sWhere) {
		Connection con = null;
		try {
			String sqlClause = "";
			con = DB.getConnection();

			switch (DBType.parseDBType(con)) {
			case 2: // SQL Server
				sqlClause = "select uc.ST_TCODE + 'x' + uc.ST_CODE as ST_ID,uc.ST_TCODE + 'x' + case (CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1))) when 0 then '' else LEFT(uc.ST_CODE,LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1) ) )) end as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ StringProcess.replaceCharForSQL(tCode)
						+ "' "
						+ sWhere;
				break;
			case 3: // DB2
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,uc.ST_TCODE||'x'||SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',1,-2)) as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ StringProcess.replaceCharForSQL(tCode)
						+ "' "
						+ sWhere;
				break;
			default:
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,uc.ST_TCODE||'x'||SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ StringProcess.replaceCharForSQL(tCode)
						+ "' "
						+ sWhere;
				break;
			}
			HashMap hm = DB.query(con, sqlClause);
			return hm;
		} catch (Exception e) {
			LogHelper.error("findDicBy:", e, this.getClass());
			return null;
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * 通过TCode和Code获得下一级ID,参数code为空串时取第一级
	 * 
	 * @param tCode
	 *            String
	 * @param code
	 *            String
	 * @return HashMap
	 */
	public HashMap findDicJuniorById(String tCode, String code) {
		Connection con = null;
		try {

			String sqlClause = "";
			con = DB.getConnection();

			// As in findDicTree, the dialect decides which string functions express "previous
			// separator position"; each branch returns only the direct children of code, ordered
			// by NM_LEVEL and NM_ORDER.
			switch (DBType.parseDBType(con)) {
			case 2: // SQL Server
				sqlClause = "select uc.ST_TCODE + 'x' + uc.ST_CODE as ST_ID,uc.ST_TCODE + 'x' + CASE (CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1))) when 0 then '' else LEFT(uc.ST_CODE,LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1) ) )) end as ST_PARENT,uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ escapeSql(tCode) + "' ";
				// code.equals is called directly, so a null code throws and the catch returns
				// null. An empty code selects the top-level items, whose code minus its final 'x'
				// contains no 'x'.
				if (code.equals("")) {
					sqlClause = sqlClause
							+ "and CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1)) = 0 ";
				} else {
					// A child must start with code, have its previous separator end exactly at
					// code.length(), and be longer than code. With code "3x", "3x1x" passes (LEN 4
					// minus CHARINDEX 2 = 2); the grandchild "3x1x2x" gives 6-2=4 and is excluded;
					// "3x" itself fails the length test.
					sqlClause = sqlClause + "and LEFT(uc.ST_CODE," + code.length() + ") = '" + escapeSql(code) + "' "
							+ "and LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1)) ) = " + code.length()
							+ " and LEN(uc.ST_CODE) > " + code.length() + " ";
				}
				sqlClause = sqlClause + "ORDER BY uc.NM_LEVEL,uc.NM_ORDER";
				break;
			case 3: // DB2
				sqlClause = "select uc.ST_TCODE || 'x' || uc.ST_CODE as ST_ID,uc.ST_TCODE || 'x' || SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',1,-2)) as ST_PARENT,"
						+ "uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ escapeSql(tCode) + "' ";
				if (code.equals("")) {
					sqlClause = sqlClause
							+ "and INSTR(uc.ST_CODE,'x',1,-2) = 0 ";
				} else {
					// The same three child tests, using the INSTR form this branch also uses for
					// ST_PARENT.
					sqlClause = sqlClause + "and SUBSTR(uc.ST_CODE,1,"
							+ code.length() + ") = '" + escapeSql(code) + "' "
							+ "and INSTR(uc.ST_CODE,'x',1,-2) = "
							+ code.length() + " and length(uc.ST_CODE) > "
							+ code.length() + " ";
				}
				sqlClause = sqlClause + "ORDER BY uc.NM_LEVEL,uc.NM_ORDER";
				break;
			default:
				sqlClause = "select uc.ST_TCODE || 'x' || uc.ST_CODE as ST_ID,uc.ST_TCODE || 'x' || SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,"
						+ "uc.*,tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,SSM_TYPECODE tc where uc.ST_TCODE = tc.ST_TCODE and uc.ST_TCODE = '"
						+ escapeSql(tCode) + "' ";
				if (code.equals("")) {
					sqlClause = sqlClause + "and INSTR(uc.ST_CODE,'x',-2) = 0 ";
				} else {
					// INSTR(uc.ST_CODE,'x',-2) gives the position of the separator before the
					// final one, or 0 for a top-level code, so equality with code.length() keeps
					// only direct children.
					sqlClause = sqlClause + "and SUBSTR(uc.ST_CODE,1,"
							+ code.length() + ") = '" + escapeSql(code) + "' "
							+ "and INSTR(uc.ST_CODE,'x',-2) = " + code.length()
							+ " and length(uc.ST_CODE) > " + code.length() + " ";
				}
				sqlClause = sqlClause + "ORDER BY uc.NM_LEVEL,uc.NM_ORDER";
				break;
			}
			LogHelper.debug(sqlClause, this.getClass());
			HashMap hm = DB.query(con, sqlClause);
			return hm;
		} catch (Exception e) {
			LogHelper.error("findDicJuniorById:", e, this.getClass());
			return null;
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * 修改字典类别
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return HashMap
	 */
	public HashMap modifyTCode(HttpServletRequest request) {
		// The parameter names stTCode, stTName, stDescription and stGrade must match the
		// submitting form. A missing parameter arrives as null and makes the String overload
		// return null.
		HashMap hmReturn = modifyTCode(request.getParameter("stTCode"), request
				.getParameter("stTName"), request
				.getParameter("stDescription"), request
				.getParameter("stGrade"));
		// The audit entry is written only on success: the String overload returns null on every
		// failure path, so the SQL key is never seen otherwise.
		if (hmReturn != null && hmReturn.get("wad_ssm_sql4log") != null) {
			String sSql4Log = "" + hmReturn.get("wad_ssm_sql4log");
			LogHelper.log(request, "WADFunction", "修改字典类型", "updateDicType",
					"修改字典类型", "updateDicType", "修改字典类型", "成功", "", "UPDATE",
					"SSM_TYPECODE", sSql4Log, this.getClass());
		}
		return hmReturn;
	}

	/**
	 * 修改字典类别
	 * 
	 * @param sTcode
	 *            String
	 * @param sTname
	 *            String
	 * @param sDescription
	 *            String
	 * @param sGrade
	 *            String
	 * @return HashMap
	 */
	public HashMap modifyTCode(String sTcode, String sTname,
			String sDescription, String sGrade) {
		try {
			// All four values are required; if any is null the method returns null without
			// touching the database or logging an error.
			if ((null == sTcode) || (null == sTname) || (null == sDescription)
					|| (null == sGrade)) {
				return null;
			}

			String strSQL = "";
			// Updates the name, description and grade of the row whose ST_TCODE matches; the type
			// code itself is not changed here.
			strSQL = "UPDATE SSM_TYPECODE SET ST_TNAME = '" + escapeSql(sTname) + "',"
					+ "ST_DESCRIPTION = '"
					+ StringProcess.replaceCharForSQL(sDescription) + "',"
					+ "ST_GRADE = '" + escapeSql(sGrade) + "'"
					+ " WHERE ST_TCODE='" + escapeSql(sTcode) + "'";

			// The result map from DB.command is reused as the return value after the SQL is added
			// to it.
			HashMap hmReturn = DB.command(strSQL);
			// The SQL is stored before the success check. When the check fails, the exception path
			// returns null, so callers see this key only on success.
			hmReturn.put("wad_ssm_sql4log", strSQL);
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("modify a typecode usercode error!");
			DicHelper dicHelper = DicHelper.getInstance();
			// Refreshes the DicHelper cache after each successful change so that lookups through
			// it see the new data.
			dicHelper.refreshCache();
			return hmReturn;
		} catch (Exception e) {
			LogHelper.error("modifyTCode", e, this.getClass());
			return null;
		}
	}

	/**
	 * 增加字典类别
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return HashMap
	 */
	public HashMap addTCode(HttpServletRequest request) {
		// Reads the same four form parameters as modifyTCode and audits an INSERT instead of an
		// UPDATE.
		HashMap hmReturn = addTCode(request.getParameter("stTCode"), request
				.getParameter("stTName"), request
				.getParameter("stDescription"), request
				.getParameter("stGrade"));
		if (hmReturn != null && hmReturn.get("wad_ssm_sql4log") != null) {
			String sSql4Log = "" + hmReturn.get("wad_ssm_sql4log");
			LogHelper.log(request, "WADFunction", "增加字典类型", "insertDicType",
					"增加字典类型", "insertDicType", "增加字典类型", "成功", "", "INSERT",
					"SSM_TYPECODE", sSql4Log, this.getClass());
		}
		return hmReturn;
	}

	/**
	 * 增加字典类别
	 * 
	 * @param sTcode
	 *            String
	 * @param sTname
	 *            String
	 * @param sDescription
	 *            String
	 * @param sGrade
	 *            String
	 * @return HashMap
	 */
	public HashMap addTCode(String sTcode, String sTname, String sDescription,
			String sGrade) {
		try {
			// All four values are required; any null returns null with no insert.
			if ((null == sTcode) || (null == sTname) || (null == sDescription)
					|| (null == sGrade)) {
				return null;
			}
			String strSQL = "";
			// The type code comes from the caller, not from a generator, so it must be new and
			// unique for the insert to succeed.
			strSQL = "INSERT INTO SSM_TYPECODE(ST_TCODE,ST_TNAME,ST_DESCRIPTION,ST_GRADE) VALUES('"
					+ escapeSql(sTcode)
					+ "','"
					+ escapeSql(sTname)
					+ "','"
					+ StringProcess.replaceCharForSQL(sDescription)
					+ "','"
					+ escapeSql(sGrade) + "')";

			// A failure reported through RetParam becomes an exception below, so the method
			// returns null and the cache is not refreshed.
			HashMap hmReturn = DB.command(strSQL);
			hmReturn.put("wad_ssm_sql4log", strSQL);
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("add a typecode usercode error!");
			DicHelper dicHelper = DicHelper.getInstance();
			dicHelper.refreshCache();
			return hmReturn;
		} catch (Exception e) {
			LogHelper.error("addTCode", e, this.getClass());
			return null;
		}
	}

	/**
	 * 删除字典类型
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return HashMap
	 */
	public HashMap delDicType(HttpServletRequest request) {
		// The type code is read from the parameter stSucTcode, not stTCode as in the other type
		// methods.
		HashMap hmReturn = delDicType(request.getParameter("stSucTcode"));
		if (hmReturn != null && hmReturn.get("wad_ssm_sql4log") != null) {
			String sSql4Log = "" + hmReturn.get("wad_ssm_sql4log");
			LogHelper.log(request, "WADFunction", "删除字典类型", "deleteDicType",
					"删除字典类型", "deleteDicType", "删除字典类型", "成功", "", "DELETE",
					"SSM_TYPECODE", sSql4Log, this.getClass());
		}
		return hmReturn;
	}

	/**
	 * 删除字典类型
	 * 
	 * @param sTcode
	 *            String
	 * @return HashMap
	 */
	public HashMap delDicType(String sTcode) {
		Connection con = null;
		try {
			con = DB.getConnection();
			try {
				// Autocommit is turned off so that both deletes commit or roll back together. If
				// the driver refuses, a warning is logged and each statement commits on its own.
				con.setAutoCommit(false);
			} catch (Exception e) {
				LogHelper.warn("can't set no autoCommit to connection", this.getClass());
			}
			HashMap hmReturn = new HashMap();
			// Removes every item of the type before removing the type row itself.
			String sqlClause = "delete from SSM_USERCODE where ST_TCODE = '"
					+ escapeSql(sTcode) + "'";
			hmReturn = DB.command(con, sqlClause);

			// 删完用户字典项后，也将用户字典分类清掉
			sqlClause = "delete from SSM_TYPECODE where ST_TCODE = '" + escapeSql(sTcode)
					+ "'";
			hmReturn = DB.command(con, sqlClause);
			hmReturn.put("wad_ssm_sql4log", sqlClause);
			// Only the result of the type-row delete is checked; the map from the item delete has
			// already been replaced.
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("del type in usercode error!");
			// Commits only when autocommit really is off; otherwise both statements have already
			// been committed.
			if (!con.getAutoCommit()) {
				con.commit();
			}
			DicHelper dicHelper = DicHelper.getInstance();
			dicHelper.refreshCache();
			return hmReturn;
		} catch (Exception ee) {
			try {
				LogHelper.error("delDicType error, start to rollback.", ee, this.getClass());
				// Rolls back both deletes. A failure during rollback is logged and still yields
				// null.
				if (con != null) {
					con.rollback();
				}
				return null;
			} catch (Exception e) {
				LogHelper.error("delDicType", e, this.getClass());
				return null;
			}
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * 取得一个字典类型
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return HashMap
	 */
	public HashMap getOneTCode(HttpServletRequest request) {
		// Reads the type code from the parameter stTCode.
		return getOneTCode(request.getParameter("stTCode"));
	}

	/**
	 * 取得一个字典类型
	 * 
	 * @param sTcode
	 *            String
	 * @return HashMap
	 */
	public HashMap getOneTCode(String sTcode) {
		try {
			// A null code returns null without querying.
			if (sTcode == null) {
				return null;
			}

			String strSQL = "";
			strSQL = "SELECT * FROM SSM_TYPECODE WHERE ST_TCODE='" + escapeSql(sTcode)
					+ "'";
			HashMap hm = DB.query(strSQL);
			// A "0" result is turned into an exception, so callers get null rather than a result
			// map with no rows.
			if (!this.judgeBoolFromOs(hm))
				throw new Exception("get a typecode usercode error!");
			return hm;
		} catch (Exception e) {
			LogHelper.error("getOneTCode", e, this.getClass());
			return null;
		}
	}

	/**
	 * 根据字典类别和上层项编号取得一个用于新建项的编号
	 * 
	 * @param sTcode
	 *            String
	 * @param sParentCode
	 *            String
	 * @return String[] 新编号和新顺序号
	 */
	public String[] createDicCode(String sTcode, String sParentCode) {
		Connection con = null;
		try {
			// Opens a connection only for the dialect check and the two lookups, and closes it in
			// finally whatever the connection overload returns.
			con = DB.getConnection();
			return createDicCode(con, sTcode, sParentCode);
		} catch (Exception e) {
			LogHelper.error("createDicCode is failed", e, this.getClass());
			return null;
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * 根据字典类别和上层项编号取得一个用于新建项的编号
	 * 
	 * @param con
	 *            Connection
	 * @param sTcode
	 *            String
	 * @param sParentCode
	 *            String
	 * @return String[] 新编号和新顺序号
	 */
	public String[] createDicCode(Connection con, String sTcode,
			String sParentCode) {
		try {
			// Both arguments are required. An empty sParentCode means the new item is top-level.
			if (sTcode == null || sParentCode == null) {
				LogHelper.error("dic's tcode or parentcode is null.",
						this.getClass());
				return null;
			}
			String tabName = "SSM_USERCODE";
			String whereClause = "";
			String colName = "";
			String maxCode = "";
			String maxOrder = "";
			switch (DBType.parseDBType(con)) {
			case 2: // SQL Server
				// The where clause selects the existing direct children of sParentCode using the
				// same tests as findDicJuniorById, or the top-level items when sParentCode is
				// empty.
				if (sParentCode.equals("")) {
					whereClause = "where st_tcode = '" + escapeSql(sTcode) + "' "
							+ "and CHARINDEX('x',LEFT(ST_CODE,LEN(ST_CODE)-1)) = 0";
				} else {
					whereClause = "where st_tcode = '" + escapeSql(sTcode) + "' "
							+ "and LEFT(ST_CODE," + sParentCode.length()
							+ ") = '" + escapeSql(sParentCode) + "' " + "and LEN(ST_CODE) > "
							+ sParentCode.length() + " "
							+ "and LEN(ST_CODE) - CHARINDEX('x',REVERSE(LEFT(ST_CODE,LEN(ST_CODE)-1)) ) = "
							+ sParentCode.length() + " ";
				}
				// colName takes each sibling's last segment without its trailing 'x', converts it
				// to a number and yields the maximum plus one. With parent "3x" and children
				// "3x1x" and "3x4x", SUBSTRING starts at 3 with length LEN-1-2, giving 1 and 4, so
				// the result is 5.
				colName = "(MAX(CAST(SUBSTRING(ST_CODE," + sParentCode.length()
						+ "+1 ,LEN(ST_CODE)-1-" + sParentCode.length()
						+ ") AS NUMERIC )+1))";
				break;
			case 3: // DB2
				if (sParentCode.equals("")) {
					whereClause = "where st_tcode = '" + escapeSql(sTcode) + "' "
							+ "and INSTR(ST_CODE,'x',1,-2) = 0";
				} else {
					whereClause = "where st_tcode = '" + escapeSql(sTcode) + "' "
							+ "and SUBSTR(ST_CODE,1," + sParentCode.length()
							+ ") = '" + escapeSql(sParentCode) + "' "
							+ "and LENGTH(ST_CODE) > " + sParentCode.length()
							+ " " + "and INSTR(ST_CODE,'x',1,-2) = "
							+ sParentCode.length() + " ";
				}
				colName = "(MAX(INTEGER(SUBSTR(ST_CODE," + sParentCode.length()
						+ "+1 ,LENGTH(ST_CODE)-1-" + sParentCode.length()
						+ "))+1))";
				break;
			default:
				if (sParentCode.equals("")) {
					whereClause = "where st_tcode = '" + escapeSql(sTcode) + "' "
							+ "and INSTR(ST_CODE,'x',-2) = 0";
				} else {
					whereClause = "where st_tcode = '" + escapeSql(sTcode) + "' "
							+ "and SUBSTR(ST_CODE,1," + sParentCode.length()
							+ ") = '" + escapeSql(sParentCode) + "' "
							+ "and LENGTH(ST_CODE) > " + sParentCode.length()
							+ " " + "and INSTR(ST_CODE,'x',-2) = "
							+ sParentCode.length() + " ";
				}
				colName = "(MAX(TO_NUMBER(SUBSTR(ST_CODE," + sParentCode.length()
						+ "+1 ,LENGTH(ST_CODE)-1-" + sParentCode.length()
						+ "))+1))";
				break;
			}

			// Both lookups share the same whereClause and connection; the second gives the next
			// NM_ORDER among the same siblings.
			maxCode = this.getDicAtt(con, tabName, colName, whereClause);
			colName = "(MAX(NM_ORDER)+1)";
			maxOrder = this.getDicAtt(con, tabName, colName, whereClause);

			// A null or empty lookup result (getDicAtt returns null on failure) defaults to 1, so
			// a first child of "3x" gets code "3x1x" and order 1.
			if (maxCode == null || maxCode.equals(""))
				maxCode = "1";
			if (maxOrder == null || maxOrder.equals(""))
				maxOrder = "1";

			String[] sarrReturn = new String[2];
			// The new code is the parent code, then the number, then a closing 'x': parent "3x"
			// with maxCode "5" gives "3x5x".
			sarrReturn[0] = sParentCode + maxCode + 'x';
			sarrReturn[1] = maxOrder;
			
			DicHelper dicHelper = DicHelper.getInstance();
			dicHelper.refreshCache();
			
			return sarrReturn;
		} catch (Exception ee) {
			LogHelper.error("createDicCode", ee, this.getClass());
			return null;
		}
	}

	/**
	 * 增加一项字典
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return HashMap
	 */
	public HashMap insertDic(HttpServletRequest request) {
		// sCode and sOrder are passed as null, so the code and order are always generated from
		// stSucTcode and the parent code in stSucCode.
		HashMap hmReturn = insertDic(null, null, request
				.getParameter("stSucTcode"), request
				.getParameter("stSucCode"), request.getParameter("stSucName"),
				request.getParameter("stSucDisplayCode"), request
						.getParameter("stSucFullName"), request
						.getParameter("stSucDescription"), request
						.getParameter("stSucDisable"), request
						.getParameter("stSucLevel"));
		if (hmReturn != null && hmReturn.get("wad_ssm_sql4log") != null) {
			String sSql4Log = "" + hmReturn.get("wad_ssm_sql4log");
			LogHelper.log(request, "WADFunction", "增加字典项", "insertDic", "增加字典项",
					"insertDic", "增加字典项", "成功", "", "INSERT", "SSM_USERCODE",
					sSql4Log, this.getClass());
		}
		return hmReturn;
	}

	/**
	 * 增加一项字典
	 * 
	 * @param sCode
	 *            String
	 * @param sOrder
	 *            String
	 * @param sTcode
	 *            String
	 * @param sParentCode
	 *            String
	 * @param sName
	 *            String
	 * @param sDisplayCode
	 *            String
	 * @param sFullName
	 *            String
	 * @param sDescription
	 *            String
	 * @param sDisable
	 *            String
	 * @param sLevel
	 *            String
	 * @return HashMap
	 */
	public HashMap insertDic(String sCode, String sOrder, String sTcode,
			String sParentCode, String sName, String sDisplayCode,
			String sFullName, String sDescription, String sDisable,
			String sLevel) {
		Connection con = null;
		try {
			try {
				// Type, parent code and name are required; the connection overload repeats this
				// check.
				if (sTcode == null || sParentCode == null || sName == null) {
					LogHelper.error(
							"dic's tcode,parentCode or name is null.",
							this.getClass());
					return null;
				}
				con = DB.getConnection();
				try {
					// With autocommit on, the insert commits as it runs. The commit below applies
					// only if the driver left autocommit off.
					con.setAutoCommit(true);
				} catch (Exception e) {
					LogHelper.warn("can't set no autoCommit to connection", this.getClass());
				}
				// The connection overload reports failure by returning null rather than throwing,
				// so that null is returned as is.
				HashMap hmReturn = insertDic(con, sCode, sOrder, sTcode,
						sParentCode, sName, sDisplayCode, sFullName,
						sDescription, sDisable, sLevel);
				if (!con.getAutoCommit()) {
					con.commit();
				}
				return hmReturn;

			} catch (Exception ee) {
				try {
					LogHelper.error("insertDic error, start to rollback.", ee, this.getClass());
					if (con != null) {
						con.rollback();
					}
					return null;
				} catch (Exception e) {
					LogHelper.error("insertDic", e, this.getClass());
					return null;
				}
			}
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * Inserts one SSM_USERCODE row on the caller's connection without committing or closing it.
	 * When sCode or sOrder is null or empty, both are replaced by values from createDicCode on the
	 * same connection.
	 */
	public HashMap insertDic(Connection con, String sCode, String sOrder,
			String sTcode, String sParentCode, String sName,
			String sDisplayCode, String sFullName, String sDescription,
			String sDisable, String sLevel) {

		try {
			if (sTcode == null || sParentCode == null || sName == null) {
				LogHelper.error("dic's tcode,parentCode or name is null.",
						this.getClass());
				return null;
			}
			HashMap hmReturn = new HashMap();
			if (sCode == null || "".equals(sCode) || sOrder == null
					|| "".equals(sOrder)) {
				// If createDicCode returns null, indexing it throws and the catch below returns
				// null.
				String[] sarrCode = createDicCode(con, sTcode, sParentCode);
				sCode = sarrCode[0];
				sOrder = sarrCode[1];
			}
			// NM_ORDER and NM_LEVEL are written as quoted literals. sParentCode is not stored; it
			// is used only to generate the code.
			String sqlClause = "insert into SSM_USERCODE (ST_TCODE,ST_CODE,"
					+ "ST_NAME,ST_DISPLAY_CODE,ST_FULL_NAME,ST_DESCRIPTION,ST_DISABLE,NM_ORDER,NM_LEVEL)"
					+ "VALUES " + "('" + escapeSql(sTcode) + "'," + "'" + escapeSql(sCode) + "',"
					+ "'" + escapeSql(sName) + "'," + "'" + escapeSql(sDisplayCode) + "'," + "'"
					+ escapeSql(sFullName) + "'," + "'"
					+ StringProcess.replaceCharForSQL(sDescription) + "'," + "'"
					+ escapeSql(sDisable) + "'," + "'" + escapeSql(sOrder) + "'," + "'" + escapeSql(sLevel)
					+ "' " + ")";

			// Runs on the caller's connection, so a transaction opened by the caller covers this
			// insert.
			hmReturn = DB.command(con, sqlClause);
			hmReturn.put("wad_ssm_sql4log", sqlClause);
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("insert dic in usercode error!");
			DicHelper dicHelper = DicHelper.getInstance();
			dicHelper.refreshCache();
			return hmReturn;
		} catch (Exception ee) {
			LogHelper.error("insertDic", ee, this.getClass());
			return null;
		}
	}

	/**
	 * 修改一项字典
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return HashMap
	 */
	public HashMap updateDic(HttpServletRequest request) {
		HashMap hmReturn = updateDic(request.getParameter("stSucTcode"),
				request.getParameter("stSucCode"), request
						.getParameter("stSucName"), request
						.getParameter("stSucDisplayCode"), request
						.getParameter("stSucFullName"), request
						.getParameter("stSucDescription"), request
						.getParameter("stSucDisable"), request
						.getParameter("stSucLevel"));
		if (hmReturn != null && hmReturn.get("wad_ssm_sql4log") != null) {
			String sSql4Log = "" + hmReturn.get("wad_ssm_sql4log");
			LogHelper.log(request, "WADFunction", "修改字典项", "updateDic", "修改字典项",
					"updateDic", "修改字典项", "成功", "", "UPDATE", "SSM_USERCODE",
					sSql4Log, this.getClass());
		}
		return hmReturn;
	}

	/**
	 * 修改一项字典
	 * 
	 * @param sTcode
	 *            String
	 * @param sCode
	 *            String
	 * @param sName
	 *            String
	 * @param sDisplayCode
	 *            String
	 * @param sFullName
	 *            String
	 * @param sDescription
	 *            String
	 * @param sDisable
	 *            String
	 * @param sLevel
	 *            String
	 * @return HashMap
	 */
	public HashMap updateDic(String sTcode, String sCode, String sName,
			String sDisplayCode, String sFullName, String sDescription,
			String sDisable, String sLevel) {
		// Checked before any connection is opened, so a missing value returns null without
		// touching the database.
		if (sTcode == null || sCode == null || sName == null) {
			LogHelper.error("dic's tcode,code or name is null.", this.getClass());
			return null;
		}
		Connection con = null;
		try {
			con = DB.getConnection();
			try {
				con.setAutoCommit(true);
			} catch (Exception e) {
				LogHelper.warn("can't set no autoCommit to connection", this.getClass());
			}
			// The connection overload returns null instead of throwing on failure, so the rollback
			// branch runs only for exceptions raised here.
			HashMap hmReturn = updateDic(con, sTcode, sCode, sName,
					sDisplayCode, sFullName, sDescription, sDisable, sLevel);
			if (!con.getAutoCommit()) {
				con.commit();
			}
			return hmReturn;

		} catch (Exception ee) {
			try {
				LogHelper.error("updateDic error, start to roolback", ee, this.getClass());
				if (con != null) {
					con.rollback();
				}
				return null;
			} catch (Exception e) {
				LogHelper.error("updateDic", e, this.getClass());
				return null;
			}
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * 修改一项字典
	 * 
	 * @param con
	 *            Connection
	 * @return HashMap
	 */
	public HashMap updateDic(Connection con, String sTcode, String sCode,
			String sName, String sDisplayCode, String sFullName,
			String sDescription, String sDisable, String sLevel) {
		// The connection overload repeats the null checks because it can also be called directly.
		if (sTcode == null || sCode == null || sName == null) {
			LogHelper.error("dic's tcode,code or name is null.", this.getClass());
			return null;
		} else {
			sLevel = sLevel + "";
		}
		try {
			HashMap hmReturn = new HashMap();
			// Updates the name, display code, full name, description and disable flag of the row
			// identified by type and code. ST_CODE, NM_ORDER and NM_LEVEL are left unchanged.
			String sqlClause = "update SSM_USERCODE set ST_NAME = '" + escapeSql(sName)
					+ "', " + "ST_DISPLAY_CODE = '" + escapeSql(sDisplayCode) + "', "
					+ "ST_FULL_NAME = '" + escapeSql(sFullName) + "', "
					+ "ST_DESCRIPTION = '"
					+ StringProcess.replaceCharForSQL(sDescription) + "', "
					+ "ST_DISABLE = '" + escapeSql(sDisable) + "' " + "where ST_TCODE = '"
					+ escapeSql(sTcode) + "' " + "and ST_CODE = '" + escapeSql(sCode) + "'";

			hmReturn = DB.command(con, sqlClause);
			hmReturn.put("wad_ssm_sql4log", sqlClause);
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("update dic in usercode error!");
			DicHelper dicHelper = DicHelper.getInstance();
			dicHelper.refreshCache();
			return hmReturn;
		} catch (Exception ee) {
			LogHelper.error("updateDic", ee, this.getClass());
			return null;
		}
	}

	/**
	 * 删除一项字典
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return HashMap
	 */
	public HashMap delDic(HttpServletRequest request) {
		// Reads the type from stSucTcode and the code from stSucCode; the audit entry is written
		// only when deletion succeeded.
		HashMap hmReturn = delDic(request.getParameter("stSucTcode"), request
				.getParameter("stSucCode"));
		if (hmReturn != null && hmReturn.get("wad_ssm_sql4log") != null) {
			String sSql4Log = "" + hmReturn.get("wad_ssm_sql4log");
			LogHelper.log(request, "WADFunction", "删除字典项", "deleteDic", "删除字典项",
					"deleteDic", "删除字典项", "成功", "", "DELETE", "SSM_USERCODE",
					sSql4Log, this.getClass());
		}
		return hmReturn;
	}

	/**
	 * 删除一项字典
	 * 
	 * @param sTcode
	 *            String
	 * @param sCode
	 *            String
	 * @return HashMap
	 */
	public HashMap delDic(String sTcode, String sCode) {
		Connection con = null;
		try {
			con = DB.getConnection();
			try {
				con.setAutoCommit(true);
			} catch (Exception e) {
				LogHelper.warn("can't set no autoCommit to connection", this.getClass());
			}
			// Delegates to the connection overload; a null from it is returned unchanged.
			HashMap hmReturn = delDic(con, sTcode, sCode);
			if (!con.getAutoCommit()) {
				con.commit();
			}
			return hmReturn;

		} catch (Exception ee) {
			try {
				LogHelper.error("delDic error, start to rollback.", ee, this.getClass());
				if (con != null) {
					con.rollback();
				}
				return null;
			} catch (Exception e) {
				LogHelper.error("delDic", e, this.getClass());
				return null;
			}
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * Deletes on the caller's connection without committing or closing it.
	 */
	public HashMap delDic(Connection con, String sTcode, String sCode) {
		try {
			HashMap hmReturn = new HashMap();
			// LIKE with sCode followed by % removes the item and its whole subtree: sCode "3x"
			// matches "3x", "3x5x" and "3x5x1x", but not "33x".
			String sqlClause = "delete from SSM_USERCODE where ST_TCODE = '"
					+ escapeSql(sTcode) + "' " + "and ST_CODE like '" + escapeSql(sCode) + "%'";
			hmReturn = DB.command(con, sqlClause);
			hmReturn.put("wad_ssm_sql4log", sqlClause);
			// A "0" result from the delete becomes an exception, so the method returns null and
			// the cache is not refreshed.
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("del dic in usercode error!");
			DicHelper dicHelper = DicHelper.getInstance();
			dicHelper.refreshCache();
			return hmReturn;
		} catch (Exception ee) {
			LogHelper.error("delDic", ee, this.getClass());
			return null;
		}
	}

	/**
	 * 交换字典项顺序
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @return HashMap 失败时为null
	 */
	public HashMap exchangeDic(HttpServletRequest request) {
		// Each item is named by its own type and code pair; the four parameters come from the form
		// with suffixes 1 and 2.
		HashMap hmReturn = exchangeDic(request.getParameter("stSucTcode1"),
				request.getParameter("stSucCode1"),
				request.getParameter("stSucTcode2"),
				request.getParameter("stSucCode2"));
		if (hmReturn != null && hmReturn.get("wad_ssm_sql4log") != null) {
			String sSql4Log = "" + hmReturn.get("wad_ssm_sql4log");
			LogHelper.log(request, "WADFunction", "修改字典项", "updateDic",
					"修改字典项顺序", "exchangeDicOrder", "修改字典项顺序", "成功", "", "UPDATE",
					"SSM_USERCODE", sSql4Log, this.getClass());
		}
		return hmReturn;
	}

	/**
	 * 交换字典项顺序
	 * 
	 * @param sTcode1
	 *            String
	 * @param sCode1
	 *            String
	 * @param sTcode2
	 *            String
	 * @param sCode2
	 *            String
	 * @return HashMap 失败时为null
	 */
	public HashMap exchangeDic(String sTcode1, String sCode1, String sTcode2,
			String sCode2) {
		Connection con = null;
		try {
			con = DB.getConnection();
			try {
				con.setAutoCommit(true);
			} catch (Exception e) {
				LogHelper.warn("can't set no autoCommit to connection", this.getClass());
			}
			HashMap hmReturn = new HashMap();
			String order1 = "";
			String order2 = "";
			// Reads the current NM_ORDER of the first item; a "0" result aborts with an exception
			// before anything is written.
			String sqlClause = "select NM_ORDER from SSM_USERCODE WHERE ST_TCODE = '"
					+ escapeSql(sTcode1) + "' and ST_CODE = '" + escapeSql(sCode1) + "'";
			hmReturn = DB.query(con, sqlClause);
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("get dic order error!");
			OutputStructure os = new OutputStructure(hmReturn);
			// Only row 0 is read, so the type and code pair is expected to identify one row.
			order1 = os.getSinglevalueString("NM_ORDER", 0) + "";
			sqlClause = "select NM_ORDER from SSM_USERCODE WHERE ST_TCODE = '"
					+ escapeSql(sTcode2) + "' and ST_CODE = '" + escapeSql(sCode2) + "'";
			hmReturn = DB.query(con, sqlClause);
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("get dic order error!");
			os = new OutputStructure(hmReturn);
			order2 = os.getSinglevalueString("NM_ORDER", 0) + "";
			if (order1 == null || order2 == null)
				throw new Exception("get unit order error!");

			// Writes each item's order onto the other: orders 3 and 7 become 7 and 3. With
			// autocommit on, each update commits by itself.
			sqlClause = "update SSM_USERCODE set NM_ORDER = '" + escapeSql(order2)
					+ "' WHERE ST_TCODE = '" + escapeSql(sTcode1) + "' and ST_CODE = '"
					+ escapeSql(sCode1) + "'";
			hmReturn = DB.command(con, sqlClause);
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("update dic order error!");
			String sqlClause2 = "update SSM_USERCODE set NM_ORDER = '"
					+ escapeSql(order1) + "' WHERE ST_TCODE = '" + escapeSql(sTcode2)
					+ "' and ST_CODE = '" + escapeSql(sCode2) + "'";
			hmReturn = DB.command(con, sqlClause2);
			if (!this.judgeBoolFromOs(hmReturn))
				throw new Exception("update unit order error!");
			if (!con.getAutoCommit()) {
				con.commit();
			}
			// The audit value joins both update statements with a comma.
			hmReturn.put("wad_ssm_sql4log", sqlClause + "," + sqlClause2);
			DicHelper dicHelper = DicHelper.getInstance();
			// Refreshes the cache so that readers of DicHelper see the swapped order.
			dicHelper.refreshCache();
			return hmReturn;
		} catch (Exception ee) {
			try {
				LogHelper.error("exchangeDic error, start to rollback.", ee, this.getClass());
				if (con != null) {
					con.rollback();
				}
				return null;
			} catch (Exception e) {
				LogHelper.error("exchangeDic", e, this.getClass());
				return null;
			}
		} finally {
			DB.closeConnection(con);
		}
	}



}
