/*
 * Reads and maintains a tree of portal units: each unit is a row of SSM_USERCODE with type code
 * '1', joined to PDC_BASE_UNIT for its position, size, title and border settings, and linked
 * through SSM_ACCESS and SSM_GROUP_AUTHORITY to the groups allowed to use it. Most read methods
 * build one SQL string, run it through DB, and return the raw result map, or log and return null
 * on any exception. The write methods take their values from an HttpServletRequest and run several
 * statements on one connection with auto-commit switched off. They check statement results with
 * judgeBoolFromOs, commit at the end, and roll back and return null at the first failure. Where
 * the SQL dialect matters, DBType.parseDBType on the open connection chooses between a T-SQL-style
 * query (type 2) and an Oracle-style default.
 */
package wad2.pdc;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import wad2.dbaccess.DB;
import wad2.helper.LogHelper;
import wad2.model.OutputStructure;
import wad2.ssm.DicHelperWebImpl;
import wad2.util.DBType;
import wad2.util.StringProcess;

/**
 * Has no fields, so calls share nothing through the instance; connections are opened and closed
 * inside the methods that need them.
 */
public class PDCHelperWebImpl {
	/**
	 * Returns one string value: colName from the first row that the query yields, read as column
	 * COL_NAME through OutputStructure. Any exception, including a bad column or table, is logged
	 * and gives null, so callers cannot tell an error from a missing value.
	 */
	public String getUntAtt(String tabName, String colName,
			String whereClause) {
		try {
			HashMap ha = new HashMap();
			// whereClause is appended as-is after the table name, so it must bring its own "where"
			// keyword, or be empty to read the whole table.
			String sqlClause = new StringBuffer()
				.append("select ").append(colName).append(" as COL_NAME ")
				.append("from ").append(tabName).append(" ").append(whereClause)
				.toString();
			ha = DB.query(sqlClause);
			OutputStructure os = new OutputStructure(ha);
			return os.getSinglevalueString("COL_NAME", 0);
		} catch (Exception e) {
			LogHelper.error("getUntAtt error", e, getClass());
			return null;
		}
	}

	/**
	 * Reads the success flag of a DB.command or DB.query result. A null map counts as failure.
	 * Otherwise the "result" entry of the nested "RetParam" map decides: "0" means false, and any
	 * other string means true. A missing RetParam map or a null result throws a
	 * NullPointerException; every caller here runs inside a try block that turns this into a
	 * rollback or a null return.
	 */
	public boolean judgeBoolFromOs(HashMap os) {
		String tag = "0";
		// The inner map is cast without a check, so a RetParam value of another type throws
		// ClassCastException.
		if (os != null)
			tag = (String) ((HashMap) os.get("RetParam")).get("result");
		if (tag.equals("0"))
			return false;
		else
			return true;
	}	

	/**
	 * Lists the units of type code '1' that a user may reach through any of the groups the user
	 * belongs to. The chain is SSM_USER_GROUP (user to groups), then SSM_GROUP_AUTHORITY (groups
	 * to access serials), then SSM_ACCESS filtered by ST_TYPE = sAccessType (serials to access
	 * IDs), which must equal the unit's ST_CODE. This query is written only in the Oracle form
	 * with || and INSTR, and it has no dialect switch. Both arguments are placed inside quotes in
	 * the SQL.
	 */
	public HashMap findUnitTreeWithUserAuthority(String sUserSn, String sAccessType) {
		try {
			String sqlClause = new StringBuffer()
				.append("select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,")
				.append("uc.ST_TCODE || 'x' || SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,")
				.append("uc.*,base.ST_UNT_NAME as ST_NAME2,base.ST_UNT_NEED as ST_NEED, ")
				.append("tc.ST_TNAME,tc.ST_GRADE ")
				.append("from SSM_USERCODE uc,PDC_BASE_UNIT base,SSM_TYPECODE tc ")
				.append( "where uc.ST_TCODE = tc.ST_TCODE and tc.ST_TCODE='1' ")
				.append("and uc.ST_CODE = base.ST_UNT_ID ")
				.append("and uc.ST_CODE in (select ST_ACCESS_ID ")
				.append("from SSM_ACCESS ")
				.append("where NM_SN in ")
				.append("(select distinct NM_ACCESS_SN ")
				.append("from SSM_GROUP_AUTHORITY where ")
				.append("NM_GROUP_SN in (select NM_GROUP_SN from SSM_USER_GROUP ")
				.append("where NM_USER_SN = '").append(sUserSn).append("')) and ")
				.append("ST_TYPE = '").append(sAccessType).append("') ")
				.append("ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER")
				.toString();
			return DB.query(sqlClause);
		} catch (Exception e) {
			LogHelper.error("findUnitTreeWithUserAuthority error", e, getClass());
			return null;
		}
	}

	/**
	 * Returns every unit of type code '1' with the computed ST_ID and ST_PARENT columns, the unit
	 * name and ST_UNT_NEED from PDC_BASE_UNIT, and the type name and grade. Rows are sorted by
	 * type code, then level, then order, so a caller that builds a tree meets parents before their
	 * children only if NM_LEVEL grows with depth.
	 */
	public HashMap findUnitTree() {
		Connection con = null;
		try {
			String sqlClause = "";
			con = DB.getConnection();  // 取得连接
			// A connection is opened here, not only for the query, because the dialect is read
			// from it. Both branches must yield the same column aliases (ST_ID, ST_PARENT,
			// ST_NAME2, ST_NEED), since callers read them by name.
			switch (DBType.parseDBType(con)) {

			case 2:
				// T-SQL has no backward INSTR, so the parent is found by reversing the code
				// without its last character. For "1x3x": LEFT gives "1x3", REVERSE gives "3x1",
				// and CHARINDEX of 'x' is 2. LEN 4 minus 2 leaves 2, and LEFT(code,2) is "1x",
				// which matches the Oracle branch. When the shortened code has no 'x' at all, the
				// CASE yields '' so the parent is just the type code plus 'x'.
				sqlClause = "select uc.ST_TCODE + 'x' + uc.ST_CODE as ST_ID,"
					+ "uc.ST_TCODE + 'x' + case (CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1))) when 0 then '' "
					+ "else LEFT(uc.ST_CODE,LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1) ) )) "
					+ "end as ST_PARENT,uc.*,base.ST_UNT_NAME as ST_NAME2,base.ST_UNT_NEED as ST_NEED, "
					+ "tc.ST_TNAME,tc.ST_GRADE "
					+ "from SSM_USERCODE uc,PDC_BASE_UNIT base,SSM_TYPECODE tc "
					+ "where uc.ST_TCODE = tc.ST_TCODE and tc.ST_TCODE='1' "
					+ "and uc.ST_CODE = base.ST_UNT_ID "
					+ "ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER";
				break;

			default:
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,"
					+ "uc.ST_TCODE || 'x' || SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,"
					+ "uc.*,base.ST_UNT_NAME as ST_NAME2,base.ST_UNT_NEED as ST_NEED, "
					+ "tc.ST_TNAME,tc.ST_GRADE "
					+ "from SSM_USERCODE uc,PDC_BASE_UNIT base,SSM_TYPECODE tc "
					+ "where uc.ST_TCODE = tc.ST_TCODE and tc.ST_TCODE='1' "
					+ "and uc.ST_CODE = base.ST_UNT_ID "
					+ "ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER";
				break;
			} // switch (DBType.parseDBType(con))
			LogHelper.debug(sqlClause, getClass());
			// Runs the query on the connection that was already opened, and the finally block then
			// closes it. DB.query(con, …) is assumed not to close the connection itself.
			HashMap hm = DB.query(con, sqlClause);
			return hm;
		} catch (Exception e) {
			LogHelper.error("findDicTree:",e,getClass());
			return null;
		} finally {
			// Runs on success and on error alike, so the connection taken above is released on
			// every path, including when parseDBType throws.
			DB.closeConnection(con);  // 释放连接
		}
	}

	/**
	 * Returns the SSM_TYPECODE row for type code '1', which is the root that the unit tree hangs
	 * from. A one-level unit's ST_PARENT is "1x", built from this same type code.
	 */
	public HashMap findUnitRoot(){
		try {
			String sqlClause = "select * from SSM_TYPECODE WHERE ST_TCODE='1'";
			return DB.query(sqlClause);
		} catch (Exception e) {
			LogHelper.error("findUnitRoot error",e,getClass());
			return null;
		}
	}

	/**
	 * Returns all units of type code '1', as findUnitTree does, plus a GROUP_AUTHOTIRY column.
	 * That column holds the unit's access ID when the given group holds an access of type
	 * sAccessType for it, and '-1' when it does not. A caller can therefore mark checked units in
	 * one pass over the full tree. The query uses only Oracle syntax.
	 */
	public HashMap findUnitTreeWithGroupAuthority(String sGroupSn, String sAccessType) {
		try {
			String sqlClause = new StringBuffer()
				.append("select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,")
				.append("uc.ST_TCODE || 'x' || SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,")
				.append("uc.*,base.ST_UNT_NAME as ST_NAME2,base.ST_UNT_NEED as ST_NEED, tc.ST_TNAME,tc.ST_GRADE, ")
				.append("nvl(c.ST_ACCESS_ID,'-1') as GROUP_AUTHOTIRY from SSM_USERCODE uc,PDC_BASE_UNIT base,SSM_TYPECODE tc, ")
				.append("(select ST_ACCESS_ID from SSM_ACCESS where NM_SN in ")
				.append("(select distinct NM_ACCESS_SN from SSM_GROUP_AUTHORITY ")
				.append("where NM_GROUP_SN = ").append(sGroupSn).append(") ")
				.append("and ST_TYPE = '").append(sAccessType).append("') c ")
				.append("where uc.ST_TCODE = tc.ST_TCODE and tc.ST_TCODE='1' ")
				.append("and uc.ST_CODE = base.ST_UNT_ID ")
				.append("and uc.ST_CODE = c.ST_ACCESS_ID(+) ")
				.append("ORDER BY uc.ST_TCODE,uc.NM_LEVEL,uc.NM_ORDER")
				.toString();
			return DB.query(sqlClause);
		} catch (Exception e) {
			LogHelper.error("findUnitTreeWithGroupAuthority error", e, getClass());
			return null;
		}
	}

	/**
	 * Returns the single unit with the given type code and code, including every PDC_BASE_UNIT
	 * column through base.*. The query also requires tc.ST_TCODE='1', so any tCode other than "1"
	 * matches no rows and gives an empty result rather than an error.
	 */
	public HashMap findUnitById(String tCode,String code) {
		Connection con = null;
		try {
			String sqlClause = "";
			con = DB.getConnection();  // 取得连接
			switch (DBType.parseDBType(con)) {

			case 2:
				sqlClause = new StringBuffer()
					.append("select uc.ST_TCODE + 'x' + uc.ST_CODE as ST_ID,")
					.append("uc.ST_TCODE + 'x' + case (CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1))) when 0 then '' ")
					.append("else LEFT(uc.ST_CODE,LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1) ) )) ")
					.append("end as ST_PARENT,uc.*,base.ST_UNT_NAME as ST_NAME2,base.ST_UNT_NEED as ST_NEED,base.*, ")
					.append("tc.ST_TNAME,tc.ST_GRADE ")
					.append("from SSM_USERCODE uc,PDC_BASE_UNIT base,SSM_TYPECODE tc ")
					.append("where uc.ST_TCODE = tc.ST_TCODE and tc.ST_TCODE='1' ")
					.append("and uc.ST_CODE = base.ST_UNT_ID ")
					.append("and uc.ST_TCODE = '").append(tCode).append("' ")
					.append("and uc.ST_CODE = '").append(code).append("'")
					.toString();
				break;

			default:
				sqlClause = new StringBuffer()
					.append("select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,")
					.append("uc.ST_TCODE || 'x' || SUBSTR(uc.ST_CODE,1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,")
					.append("uc.*,base.ST_UNT_NAME as ST_NAME2,base.ST_UNT_NEED as ST_NEED,base.*, ")
					.append("tc.ST_TNAME,tc.ST_GRADE ")
					.append("from SSM_USERCODE uc,PDC_BASE_UNIT base,SSM_TYPECODE tc ")
					.append("where uc.ST_TCODE = tc.ST_TCODE and tc.ST_TCODE='1' ")
					.append("and uc.ST_CODE = base.ST_UNT_ID ")
					.append("and uc.ST_TCODE = '").append(tCode).append("' ")
					.append("and uc.ST_CODE = '").append(code).append("'")
					.toString();
				break;
			} // switch (DBType.parseDBType(con))

			LogHelper.debug(sqlClause, getClass());
			HashMap hm = DB.query(con, sqlClause);
			return hm;
		} catch (Exception e) {
			LogHelper.error("findDicById:",e,getClass());
			return null;
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * Returns the direct children of the unit whose ST_CODE is code, or the top-level units when
	 * code is empty. Children are found by string rules on ST_CODE, not by a parent column, so the
	 * dialect branches must keep exactly the same meaning. A null code throws at code.equals and
	 * ends in the catch, which returns null.
	 */
	public HashMap findUnitJuniorById(String code) {
		Connection con = null;
		try {
			String sqlClause = "";
			con = DB.getConnection();  // 取得连接
			switch (DBType.parseDBType(con)) {
			case 2:
				sqlClause = "select uc.ST_TCODE + 'x' + uc.ST_CODE as ST_ID,"
					+ "uc.ST_TCODE + 'x' + CASE (CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1))) when 0 then '' "
					+ "else LEFT(uc.ST_CODE,LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1) ) )) "
					+ "end as ST_PARENT,uc.*,base.ST_UNT_NAME as ST_NAME2,base.ST_UNT_NEED as ST_NEED,base.*, "
					+ "tc.ST_TNAME,tc.ST_GRADE "
					+ "from SSM_USERCODE uc,PDC_BASE_UNIT base,SSM_TYPECODE tc "
					+ "where uc.ST_TCODE = tc.ST_TCODE and tc.ST_TCODE='1' "
					+ "and uc.ST_CODE = base.ST_UNT_ID ";

				// Top level means the code without its last character holds no 'x'. "1x"
				// qualifies, but "1x3x" does not, because "1x3" contains an 'x'.
				if (code.equals(""))
					sqlClause = new StringBuffer()
						.append(sqlClause)
						.append("and CHARINDEX('x',LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1)) = 0 ")
						.toString();
				else
					sqlClause = new StringBuffer()
						.append(sqlClause)
						.append("and LEFT(uc.ST_CODE,").append(code.length()).append(") = '").append(code).append("' ")
						.append("and LEN(uc.ST_CODE) - CHARINDEX('x',REVERSE(LEFT(uc.ST_CODE,LEN(uc.ST_CODE)-1)) ) = ")
						.append(code.length()).append(" ")
						.append("and LEN(uc.ST_CODE) > ").append(code.length()).append(" ")
						.toString();

				// ORDER BY is appended only after the optional filter, because it must come last
				// in the statement.
				sqlClause = new StringBuffer()
					.append(sqlClause)
					.append("ORDER BY uc.NM_LEVEL,uc.NM_ORDER")
					.toString();
				break;

			default:
				sqlClause = "select uc.ST_TCODE||'x'||uc.ST_CODE as ST_ID,"	+ "uc.ST_TCODE || 'x' || SUBSTR(uc.ST_CODE," 
					+ "1,INSTR(uc.ST_CODE,'x',-2)) as ST_PARENT,uc.*,base.ST_UNT_NAME as ST_NAME2,base.ST_UNT_NEED as ST_NEED," 
					+ "base.*, tc.ST_TNAME,tc.ST_GRADE from SSM_USERCODE uc,PDC_BASE_UNIT base,SSM_TYPECODE tc where uc.ST_TCODE = " 
					+ "tc.ST_TCODE and tc.ST_TCODE='1' and uc.ST_CODE = base.ST_UNT_ID ";

				// Oracle form of the top-level test: no 'x' found when searching backward from the
				// second-to-last character.
				if (code.equals(""))
					sqlClause = new StringBuffer()
						.append(sqlClause)
						.append("and INSTR(uc.ST_CODE,'x',-2) = 0 ")
						.toString();
				else
					sqlClause = new StringBuffer()
						.append(sqlClause)
						.append("and SUBSTR(uc.ST_CODE,1,")
						.append(code.length()).append(") = '").append(code).append("' ")
						.append("and INSTR(uc.ST_CODE,'x',-2) = ").append(code.length())
						.append(" and length(uc.ST_CODE) > ").append(code.length()).append(" ")
						.toString();

				sqlClause = new StringBuffer()
					.append(sqlClause)
					.append("ORDER BY uc.NM_LEVEL,uc.NM_ORDER")
					.toString();

				break;
			} // switch (DBType.parseDBType(con))

			LogHelper.debug(sqlClause, getClass());
			HashMap hm = DB.query(con, sqlClause);
			return hm;
		} catch (Exception e) {
			LogHelper.error("findDicJuniorById:", e, getClass());
			return null;
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * Creates a unit under the parent code stSucCode. The steps, in order, are: a new code is
	 * generated, an SSM_USERCODE row is inserted, a PDC_BASE_UNIT row with the same code follows,
	 * then an SSM_ACCESS entry "PDC"+code, and finally grants for every group listed in stGroup.
	 * All steps share one connection and one transaction. It returns the result map of the last
	 * statement run, or null when a required parameter is missing or any step fails.
	 */
	public HashMap insertUnit(HttpServletRequest request) {
		Connection con = null;
		try{
			// The fourteen parameters checked here are required; the method returns null before
			// any connection is opened. stSucDisplayCode, stSucFullName, stSucDescription,
			// stSucDisable and stSucLevel are passed on below without this check.
			if (request.getParameter("stSucCode") == null ||
					request.getParameter("stSucTcode") == null ||
					request.getParameter("stSucName") == null ||
					request.getParameter("stSucName2") == null ||
					request.getParameter("stUntUrlSource") == null ||
					request.getParameter("stUntLeft") == null ||
					request.getParameter("stUntTop") == null ||
					request.getParameter("stUntWidth") == null ||
					request.getParameter("stUntHeight") == null ||
					request.getParameter("stUntTitleStyle") == null ||
					request.getParameter("stUntTitleText") == null ||
					request.getParameter("stUntBorder") == null ||
					request.getParameter("stUntBorderColor") == null ||
					request.getParameter("stSucNeed") == null)
				return null;

			String sTcode = request.getParameter("stSucTcode");
			String sParentCode = request.getParameter("stSucCode");
			String sCode = "";
			String sOrder = "";

			// 插入SSM_USERCODE表
			// 调用代码生成模块
			con = DB.getConnection();  // 取得连接
			// If auto-commit cannot be turned off, the method goes on with a warning only. Each
			// statement then commits by itself, the commit check at the end is skipped, and a
			// later rollback cannot undo earlier steps.
			try { con.setAutoCommit(false); } catch (Exception e) { LogHelper.warn("can't set no autoCommit to connection", getClass()); }

			DicHelperWebImpl dic = new DicHelperWebImpl();
			// createDicCode receives the same connection, so the code it picks sees this
			// transaction's state. Element 0 is the new code and element 1 its order value, and
			// both are passed to insertDic.
			String[] sarrCode = dic.createDicCode(con, sTcode, sParentCode);
			sCode = sarrCode[0];
			sOrder = sarrCode[1];

			HashMap ha = null;
			// insertDic also runs on con, so its SSM_USERCODE row is committed or rolled back
			// together with the rows below.
			ha = dic.insertDic(con, sCode, sOrder,
					sTcode,
					sParentCode,
					request.getParameter("stSucName"),
					request.getParameter("stSucDisplayCode"),
					request.getParameter("stSucFullName"),
					request.getParameter("stSucDescription"),
					request.getParameter("stSucDisable"),
					request.getParameter("stSucLevel"));
			// A failed check becomes an exception on purpose: control then reaches the catch
			// block, which rolls back everything done so far on con.
			if (judgeBoolFromOs(ha) == false)
				throw new Exception("insert unit in usercode error!");

			// 插入PDC_BASE_UNIT表
			String sqlClause = new StringBuffer()
				.append("insert into PDC_BASE_UNIT (ST_UNT_ID,")
				.append("ST_UNT_NAME,ST_UNT_URL_SOURCE,ST_UNT_LEFT,ST_UNT_TOP,")
				.append("ST_UNT_WIDTH,ST_UNT_HEIGHT,ST_UNT_TITLE_STYLE,ST_UNT_TITLE_TEXT,")
				.append("ST_UNT_BORDER,ST_UNT_BORDER_COLOR,ST_UNT_NEED)")
				.append("VALUES (").append("'").append(sCode).append("',")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucName2"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntUrlSource"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntLeft"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntTop"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntWidth"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntHeight"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntTitleStyle"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntTitleText"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntBorder"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntBorderColor"))).append("', ")
				.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucNeed"))).append("' ")
				.append(")")
				.toString();
			ha = DB.command(con,sqlClause);
			if (judgeBoolFromOs(ha) == false)
				throw new Exception("insert unit in PDC_BASE_UNIT error!");

			// 插入SSM_ACCESS表
			String ST_TYPE = "PDC";
			String ST_DESCRIPTION = "个性化门户单元";

			// The new access serial is computed in the INSERT itself as the largest NM_SN plus
			// one. If SSM_ACCESS is empty, MAX gives null and ISNULL/NVL supply 1001, so the first
			// entry gets 1001 and the next 1002. The access ID is "PDC" followed by the unit code,
			// for example "PDC1x3x".
			switch(DBType.parseDBType(con)) {
			case 2:
				sqlClause = new StringBuffer()
					.append("insert into SSM_ACCESS (NM_SN,ST_ACCESS_ID,")
					.append("ST_NAME,ST_TYPE,ST_DESCRIPTION)")
					.append("values ")
					.append("((select isnull(max(NM_SN+1),1001) from SSM_ACCESS ),")
					.append("'").append(ST_TYPE).append(sCode).append("',")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucName"))).append("',")//单元名称
					.append("'").append(ST_TYPE).append("','").append(ST_DESCRIPTION).append("')")
					.toString();
				break;

			default:
				sqlClause = new StringBuffer()
					.append("insert into SSM_ACCESS (NM_SN,ST_ACCESS_ID,")
					.append("ST_NAME,ST_TYPE,ST_DESCRIPTION)")
					.append("values ")
					.append("((select NVL(max(NM_SN+1),1001) from SSM_ACCESS ),")
					.append("'").append(ST_TYPE).append(sCode).append("',")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucName"))).append("',")//单元名称
					.append("'").append(ST_TYPE).append("','").append(ST_DESCRIPTION).append("')")
					.toString();
				break;
			} // switch DBType.parseDBType(con)

			ha = DB.command(con, sqlClause);
			if (judgeBoolFromOs(ha) == false)
				throw new Exception("insert access in SSM_ACCESS error!");

			String[] st_group = request.getParameterValues("stGroup");
			// arTmp comes from the new code with its last character dropped and is split by
			// StringProcess on 'x'. Each element e is turned into the access ID "PDC"+e+"x" in the
			// inserts below. Grants are skipped entirely when stGroup is absent or arTmp is null.
			ArrayList arTmp = StringProcess.String2ArrayListFromFirstLetter(
					sCode.substring(0, sCode.length() - 1), 'x');
			if (st_group != null && arTmp != null) {
				// Every group number must parse as a long before any of them is written into SQL
				// without quotes. One bad value throws NumberFormatException and rolls back the
				// whole insert.
				for (int i = 0; i < st_group.length; i ++)
					Long.parseLong(st_group[i]);  // 组编号必须为数字
				/////////////////////先从SSM_GROUP_AUTHORITY表里将组-权限记录删除///////////////////
				sqlClause = new StringBuffer()
					.append("delete from ssm_group_authority ")
					.append("where nm_group_sn in ")
					.append("(").append(StringProcess.StringArray2String(st_group, ',')).append(") ")
					.append("and nm_access_sn in ").append("(select nm_sn ")
					.append("from ssm_access ").append("where st_type = '")
					.append(ST_TYPE).append("' and st_access_id in ")
					.append("('").append(ST_TYPE)
					.append(StringProcess.ArrayList2String(arTmp, "x','"+ST_TYPE))
					.append("x'))")
					.toString();
				ha = DB.command(con, sqlClause);
				if (judgeBoolFromOs(ha) == false)
					throw new Exception("delete from ssm_group_authority error!");
				/////////////////////////////在SSM_GROUP_AUTHORITY表添加记录//////////////////////////
				for (int i = 0; i < st_group.length; i ++) {
					for (int j = 0; j < arTmp.size(); j ++) {
						sqlClause = new StringBuffer()
							.append("insert into SSM_GROUP_AUTHORITY ")
							.append("(NM_GROUP_SN,NM_ACCESS_SN,NM_POWER,ST_FLAG) ")
							.append("values ")
							.append("(").append(st_group[i]).append(",")
							.append("(select NM_SN from SSM_ACCESS where ")
							.append("ST_TYPE = '").append(ST_TYPE).append("' ")
							.append("and ST_ACCESS_ID = '")
							.append(ST_TYPE).append(arTmp.get(j)).append("x'")
							.append("),").append("50,'')")
							.toString();
						ha = DB.command(con, sqlClause);
						if (judgeBoolFromOs(ha) == false)
							throw new Exception("insert access in ssm_group_authority error!");
					}
				}
			}

			// The commit runs only when auto-commit was really switched off. Otherwise each
			// statement has already been committed.
			if (con.getAutoCommit() == false)
				con.commit();

			// ha is the result of the last statement run: the last grant insert when groups were
			// given, otherwise the SSM_ACCESS insert.
			return ha;
		} catch (Exception ee) {

			try {

				// The rollback undoes every statement run on con since auto-commit was turned off.
				// If con is null (getConnection failed early), only the log entry is written. A
				// failure of the rollback itself is caught below, and both paths return null.
				LogHelper.error("insert Unit error, start to rollback.", ee, getClass());
				if (con != null) {
					con.rollback();
				}
				return null;

			} catch (Exception e) {

				LogHelper.error("insert Unit error",e,getClass());
				return null;

			}
		} finally {
			// Closes the connection after commit, rollback or an early return alike; con is null
			// on the path that returns at the parameter check.
			DB.closeConnection(con);
		}
	}

	/**
	 * Updates an existing unit across five tables in one transaction: PDC_BASE_UNIT, SSM_USERCODE,
	 * the SSM_ACCESS name, the group grants, and the PDC_UNIT_LAYOUT copies of name and URL. The
	 * unit is found by stSucTcode and stSucCode, and the parameter rules are the same as in
	 * insertUnit. It returns the result of the last statement, or null on any failure after
	 * rolling back.
	 */
	public HashMap updateUnit(HttpServletRequest request) {
		if (request.getParameter("stSucCode") == null ||
				request.getParameter("stSucTcode") == null ||
				request.getParameter("stSucName") == null ||
				request.getParameter("stSucName2") == null ||
				request.getParameter("stUntUrlSource") == null ||
				request.getParameter("stUntLeft") == null ||
				request.getParameter("stUntTop") == null ||
				request.getParameter("stUntWidth") == null ||
				request.getParameter("stUntHeight") == null ||
				request.getParameter("stUntTitleStyle") == null ||
				request.getParameter("stUntTitleText") == null ||
				request.getParameter("stUntBorder") == null ||
				request.getParameter("stUntBorderColor") == null ||
				request.getParameter("stSucNeed") == null)
			return null;

		// This escaped code is reused below for the grant statements and for building arTmp, so
		// its last character is dropped there as in insertUnit.
		String sCode = StringProcess.replaceCharForSQL(request.getParameter("stSucCode"));

		Connection con = null;
		try	{

			// Returns null without logging when no connection can be had; the finally block still
			// runs, with con null.
			if ((con = DB.getConnection()) == null)  // 取得连接
				return null;

			try { con.setAutoCommit(false); } catch (Exception e) { LogHelper.warn("can't set no autoCommit to connection", getClass()); }

			HashMap ha = new HashMap();

			// 修改PDC_BASE_UNIT表
			try	{

				String sqlClause = new StringBuffer()
					.append("update PDC_BASE_UNIT set ST_UNT_NAME = ")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucName2"))).append("', ")
					.append("ST_UNT_NEED = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucNeed"))).append("', ")
					.append("ST_UNT_URL_SOURCE = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntUrlSource"))).append("', ")
					.append("ST_UNT_LEFT = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntLeft"))).append("', ")
					.append("ST_UNT_TOP = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntTop"))).append("', ")
					.append("ST_UNT_WIDTH = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntWidth"))).append("', ")
					.append("ST_UNT_HEIGHT = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntHeight"))).append("', ")
					.append("ST_UNT_TITLE_STYLE = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntTitleStyle"))).append("', ")
					.append("ST_UNT_TITLE_TEXT = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntTitleText"))).append("', ")
					.append("ST_UNT_BORDER = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntBorder"))).append("', ")
					.append("ST_UNT_BORDER_COLOR = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntBorderColor"))).append("' ")
					.append("where ST_UNT_ID = ")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucCode"))).append("'")
					.toString();
				ha = DB.command(con,sqlClause);
			} catch (Exception e) {

				// The exception is rethrown unchanged, so the outer catch rolls back; this inner
				// try adds no handling of its own.
				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("update unit in PDC_BASE_UNIT error!");

			// 修改SSM_USERCODE表
			try	{

				// Only the descriptive columns of SSM_USERCODE change; ST_CODE and order stay the
				// same, so the unit keeps its place in the tree.
				String sqlClause = new StringBuffer()
					.append("update SSM_USERCODE set ST_NAME = ")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucName"))).append("', ")
					.append("ST_DISPLAY_CODE = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucDisplayCode"))).append("', ")
					.append("ST_FULL_NAME = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucFullName"))).append("', ")
					.append("ST_DESCRIPTION = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucDescription"))).append("', ")
					.append("ST_DISABLE = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucDisable"))).append("' ")
					.append("where ST_TCODE = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucTcode"))).append("' ")
					.append("and ST_CODE = " ).append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucCode"))).append("'")
					.toString();
				ha = DB.command(con,sqlClause);
			} catch (Exception e) {

				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("update unit in usercode error!");

			// 修改SSM_ACCESS表
			String ST_TYPE = "PDC";
			try	{

				// The access entry is found by the same "PDC"+code form that insertUnit created,
				// so both methods must build the access ID the same way.
				String sqlClause = new StringBuffer()
					.append("update SSM_ACCESS set ST_NAME = ")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucName"))).append("' ")
					.append("where ST_ACCESS_ID = " )
					.append("'").append(ST_TYPE).append(StringProcess.replaceCharForSQL(request.getParameter("stSucCode"))).append("' ")
					.append("and ST_TYPE = ")
					.append("'").append(ST_TYPE).append("'")
					.toString();
				ha = DB.command(con,sqlClause);
			} catch (Exception e) {

				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("update unit in SSM_ACCESS error!");

			/////////////////////先从SSM_GROUP_AUTHORITY表里将组-权限记录删除///////////////////
			String sqlClause = new StringBuffer()
				.append("delete from ssm_group_authority ")
				.append("where nm_access_sn in ")
				.append("(select nm_sn from ssm_access where st_type = '").append(ST_TYPE).append("' ")
				.append("and st_access_id ")
				.append("='").append(ST_TYPE).append(sCode).append("')")
				.toString();
			ha = DB.command(con, sqlClause);
			if (judgeBoolFromOs(ha) == false)
				throw new Exception("delete from ssm_group_authority(1) error!");

			//////////////////////////重新在SSM_GROUP_AUTHORITY表中添加记录////////////////////

			String[] st_group = request.getParameterValues("stGroup");
			ArrayList arTmp = StringProcess.String2ArrayListFromFirstLetter(
					sCode.substring(0, sCode.length() - 1), 'x');
			// From here on this matches the grant logic of insertUnit: groups are checked as
			// numbers, old grants on the ancestor access IDs are deleted for the listed groups,
			// and one row is added per group and element.
			if (st_group != null && arTmp != null) {
				for (int i = 0; i < st_group.length; i ++)
					Long.parseLong(st_group[i]);  // 组编号必须为数字
				////////////////////////////先删除相关组-权限的记录///////////////////////////////
				sqlClause = new StringBuffer()
					.append("delete from ssm_group_authority ")
					.append("where nm_group_sn in ")
					.append("(").append(StringProcess.StringArray2String(st_group, ',')).append(") ")
					.append("and nm_access_sn in ").append("(select nm_sn ")
					.append("from ssm_access ").append("where st_type = '")
					.append(ST_TYPE).append("' and st_access_id in ")
					.append("('").append(ST_TYPE)
					.append(StringProcess.ArrayList2String(arTmp,"x','"+ST_TYPE))
					.append("x'))")
					.toString();
				ha = DB.command(con, sqlClause);
				if (judgeBoolFromOs(ha) == false)
					throw new Exception("delete from ssm_group_authority(2) error!");
				////////////////////////////再添加相关组-权限的记录///////////////////////////////
				for (int i = 0; i < st_group.length; i ++) {
					for (int j = 0; j < arTmp.size(); j ++) {
						sqlClause = new StringBuffer()
							.append("insert into SSM_GROUP_AUTHORITY ")
							.append("(NM_GROUP_SN,NM_ACCESS_SN,NM_POWER,ST_FLAG) ")
							.append("values ")
							.append("(").append(st_group[i]).append(",")
							.append("(select NM_SN from SSM_ACCESS where ")
							.append("ST_TYPE = '").append(ST_TYPE).append("' ")
							.append("and ST_ACCESS_ID = '")
							.append(ST_TYPE).append(arTmp.get(j)).append("x'")
							.append("),").append("50,'')")
							.toString();
						ha = DB.command(con, sqlClause);
						if (judgeBoolFromOs(ha) == false)
							throw new Exception("insert access in ssm_group_authority error!");
					}
				}
			}

			////////////////修改相关的PDC_UNIT_LAYOUT表,用户园区配置/////////////////////////
			try {
				// Layout rows copy the unit's name and URL, so they are refreshed here to follow
				// the edit. Note that they take stSucName, the SSM_USERCODE name, not stSucName2,
				// which went into PDC_BASE_UNIT above.
				sqlClause = new StringBuffer()
					.append("update PDC_UNIT_LAYOUT set ST_UNT_NAME = ")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucName"))).append("', ")
					.append("ST_UNT_URL_SOURCE = ")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stUntUrlSource"))).append("' ")
					.append("where ST_UNT_ID = ")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucCode"))).append("'")
					.toString();
				ha = DB.command(con, sqlClause);
			} catch (Exception e) {
				throw e;
			}
			if (judgeBoolFromOs(ha) == false)
				throw new Exception("update unit in PDC_UNIT_LAYOUT error!");

			// Commits all five table changes together; any failed check above has already thrown
			// into the rollback path.
			if (con.getAutoCommit() == false)
				con.commit();

			return ha;
		} catch (Exception ee) {

			try {

				LogHelper.error("update Unit error, start to rollback.", ee, getClass());
				if (con != null) {
					con.rollback();
				}
				return null;

			} catch (Exception e) {

				LogHelper.error("update Unit error",e,getClass());
				return null;

			}
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * Deletes a unit together with everything below it, because each statement matches by prefix
	 * with LIKE on stSucCode. The order is PDC_BASE_UNIT, then SSM_USERCODE, then the grants, and
	 * last SSM_ACCESS, all in one transaction. It returns the result of the last delete, or null
	 * on failure after rolling back.
	 */
	public HashMap delUnit(HttpServletRequest request) {
		Connection con = null;
		try {

			if ((con = DB.getConnection()) == null)  // 取得连接
				return null;

			try { con.setAutoCommit(false); } catch (Exception e) { LogHelper.warn("can't set no autoCommit to connection", getClass()); }

			HashMap ha = new HashMap();

			// 删除PDC_BASE_UNIT表中相关记录
			try {

				// The trailing % makes this a prefix match: stSucCode "1x3x" also removes "1x3x5x"
				// and other descendants.
				String sqlClause = new StringBuffer()
					.append("delete from PDC_BASE_UNIT ")
					.append("where ST_UNT_ID like ")
					.append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucCode"))).append("%'")
					.toString();
				ha = DB.command(con,sqlClause);
			} catch (Exception e) {

				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("del unit in PDC_BASE_UNIT error!");

			// 删除SSM_USERCODE表中相关记录
			try {

				// The type code narrows this delete to the unit's own tree in SSM_USERCODE, with
				// the same prefix rule as above.
				String sqlClause = new StringBuffer()
					.append("delete from SSM_USERCODE ")
					.append("where ST_TCODE = ").append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucTcode"))).append("' ")
					.append("and ST_CODE like " ).append("'").append(StringProcess.replaceCharForSQL(request.getParameter("stSucCode"))).append("%'")
					.toString();
				ha = DB.command(con,sqlClause);
			} catch (Exception e) {

				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("del unit in usercode error!");

			// 删除SSM_GROUP_AUTHORITY中相关记录
			String ST_TYPE = "PDC";

			try {

				// Grants must be removed before the SSM_ACCESS rows, since this subquery finds the
				// grant serials through SSM_ACCESS. In the reverse order the subquery would find
				// nothing, and the grants would stay.
				String sqlClause = new StringBuffer()
					.append("delete from SSM_GROUP_AUTHORITY ")
					.append("where NM_ACCESS_SN in ")
					.append("(select NM_SN from SSM_ACCESS where ST_ACCESS_ID like ")
					.append("'").append(ST_TYPE).append(StringProcess.replaceCharForSQL(request.getParameter("stSucCode"))).append("%' ")
					.append("and ST_TYPE = '").append(ST_TYPE).append("')")
					.toString();
				ha = DB.command(con, sqlClause);
			} catch (Exception e) {

				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("del group authority in SSM_GROUP_AUTHORITY error!");

			// 删除SSM_ACCESS表中相关记录
			try {

				// The "PDC" prefix in the pattern limits this delete to entries whose IDs begin
				// with "PDC"+code. No separate ST_TYPE test is made here.
				String sqlClause = new StringBuffer()
					.append("delete from SSM_ACCESS ")
					.append("where ST_ACCESS_ID like ")
					.append("'").append(ST_TYPE).append(StringProcess.replaceCharForSQL(request.getParameter("stSucCode"))).append("%'")
					.toString();
				ha = DB.command(con, sqlClause);
			} catch (Exception e) {

				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("del access in SSM_ACCESS error!");

			// Commits only if auto-commit was successfully turned off, as in the other write
			// methods.
			if (con.getAutoCommit() == false)
				con.commit();

			return ha;
		} catch (Exception ee) {

			try {

				LogHelper.error("delete Unit error, start to rollback.", ee, getClass());
				if (con != null) {
					con.rollback();
				}
				return null;

			} catch (Exception e) {

				LogHelper.error("delete Unit error",e,getClass());
				return null;

			}
		} finally {
			DB.closeConnection(con);
		}
	}

	/**
	 * Passes the two type-code/code pairs to DicHelperWebImpl.exchangeDic and returns its result
	 * as-is. No connection or transaction is opened here.
	 */
	public HashMap exchangeUnit(HttpServletRequest request) {
		DicHelperWebImpl dic = new DicHelperWebImpl();
		return dic.exchangeDic(request.getParameter("stSucTcode1"), request.getParameter("stSucCode1"),
				request.getParameter("stSucTcode2"), request.getParameter("stSucCode2"));
	}

	/**
	 * Replaces one group's unit grants and rebuilds the layout of that group's default user, all
	 * in one transaction. The group is given by "group", and the units by the mulUnitID values. It
	 * returns the result of the last statement, or null on failure after rolling back.
	 */
	public HashMap unitGroupAuthorityConfig(HttpServletRequest request) {
		Connection con = null;
		try	{
			String groupID = request.getParameter("group");
			// The group number is put into SQL without quotes, so it must parse as a long. A null
			// or non-numeric value throws here, before any connection is taken, and the catch
			// returns null.
			Long.parseLong(groupID);  // 组编号必须为数字

			if ((con = DB.getConnection()) == null)  // 取得连接
				return null;

			try { con.setAutoCommit(false); } catch (Exception e) { LogHelper.warn("can't set no autoCommit to connection", getClass()); }

			HashMap ha = new HashMap();

			// 删除SSM_GROUP_AUTHORITY访问权限表中相关门户单元的记录
			try {

				// Removes all of the group's grants on any access of type 'PDC' before the new
				// ones are written. An empty mulUnitID list therefore leaves the group with no
				// unit grants.
				String sqlClause = new StringBuffer()
					.append("delete from SSM_GROUP_AUTHORITY where NM_GROUP_SN = ")
					.append(groupID).append("")
					.append("and NM_ACCESS_SN in ")
					.append("(select NM_SN from SSM_ACCESS where ST_TYPE = 'PDC')")
					.toString();
				ha = DB.command(con, sqlClause);
			} catch (Exception e) {

				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("del group authority in SSM_GROUP_AUTHORITY error!");

			// 插入SSM_GROUP_AUTHORITY访问权限表相关门户单元记录
			String[] unitID = request.getParameterValues("mulUnitID");

			// Each mulUnitID value is matched to SSM_ACCESS.ST_ACCESS_ID here, and further down to
			// PDC_BASE_UNIT.ST_UNT_ID. One grant row with NM_POWER 50 is added per value.
			if (unitID != null) {
				for (int i = 0; i < unitID.length; i ++) {

					try	{

						String sqlClause = new StringBuffer()
							.append("insert into SSM_GROUP_AUTHORITY (NM_GROUP_SN,")
							.append("NM_ACCESS_SN,NM_POWER,ST_FLAG)values(")
							.append(groupID).append(",")
							.append("(select NM_SN from SSM_ACCESS where ")
							.append("ST_TYPE = 'PDC' and ST_ACCESS_ID = '")
							.append(StringProcess.replaceCharForSQL(unitID[i])).append("'),")
							.append("50,'')")
							.toString();
						ha = DB.command(con, sqlClause);
					} catch (Exception e) {

						throw e;
					}

					if (judgeBoolFromOs(ha) == false)
						throw new Exception("insert group authority in SSM_GROUP_AUTHORITY error!");
				} // for (int i = 0; i < unitID.length; i ++)
			}

			// 删除PDC_UNIT_LAYOUT用户容器布局表中相关记录 
			try {

				// The layout belongs to the group's default user, found through
				// SSM_GROUP.NM_DEFAULT_USER_SN. Every layout row of that user is deleted, not only
				// those for units in the list.
				String sqlClause = new StringBuffer()
					.append("delete from PDC_UNIT_LAYOUT ")
					.append("where NM_USER_SN = ")
					.append("(select NM_DEFAULT_USER_SN from SSM_GROUP where NM_SN = ")
					.append(groupID).append(") ")
					.toString();
				ha = DB.command(con, sqlClause);
			} catch (Exception e) {

				throw e;
			}

			if (judgeBoolFromOs(ha) == false)
				throw new Exception("delete from PDC_UNIT_LAYOUT error!");

			// 插入PDC_UNIT_LAYOUT用户容器布局表中相关记录
			if (unitID != null) {
				for (int i = 0; i < unitID.length; i ++) {

					try {

						// Each layout row is copied from the unit's PDC_BASE_UNIT row, with an
						// empty ST_WAIT_UPDATE. ST_UNT_ZINDEX is the position in mulUnitID, so the
						// first unit gets '0', the second '1', and so on. A unit ID without a
						// PDC_BASE_UNIT row inserts nothing.
						String sqlClause = new StringBuffer()
							.append("insert into PDC_UNIT_LAYOUT ")
							.append("(NM_USER_SN,ST_UNT_ID,ST_UNT_NAME,ST_UNT_URL_SOURCE, ")
							.append("ST_UNT_TYPE,ST_UNT_LOOK,ST_UNT_LEFT,ST_UNT_TOP, ")
							.append("ST_UNT_WIDTH,ST_UNT_HEIGHT,ST_UNT_TITLE_STYLE, ")
							.append("ST_UNT_TITLE_TEXT,ST_UNT_BORDER, ")
							.append("ST_UNT_BORDER_COLOR,ST_WAIT_UPDATE,ST_UNT_ZINDEX) ")
							.append("(select (select NM_DEFAULT_USER_SN from SSM_GROUP where NM_SN = ")
							.append(groupID).append("),ST_UNT_ID,ST_UNT_NAME,ST_UNT_URL_SOURCE, ")
							.append("ST_UNT_TYPE,ST_UNT_LOOK,ST_UNT_LEFT,ST_UNT_TOP, ")
							.append("ST_UNT_WIDTH,ST_UNT_HEIGHT,ST_UNT_TITLE_STYLE, ")
							.append("ST_UNT_TITLE_TEXT,ST_UNT_BORDER, ")
							.append("ST_UNT_BORDER_COLOR,'','").append(i).append("' from PDC_BASE_UNIT ")
							.append("where ST_UNT_ID = '").append(StringProcess.replaceCharForSQL(unitID[i])).append("') ")
							.toString();
						ha = DB.command(con, sqlClause);
					} catch (Exception e) {

						throw e;
					}

					if (judgeBoolFromOs(ha) == false)
						throw new Exception("insert into PDC_UNIT_THR_LAYOUT error!");
				}
			}

			// Commits the grant and layout changes together, so the layout never reflects a set of
			// grants that was rolled back.
			if (con.getAutoCommit() == false)
				con.commit();

			// When mulUnitID is absent, ha holds the result of the layout delete, since no insert
			// ran.
			return ha;
		} catch (Exception ee) {

			try {

				LogHelper.error("delete Unit error, start to rollback.", ee, getClass());
				if (con != null) {
					con.rollback();
				}
				return null;

			} catch (Exception e) {

				LogHelper.error("delete Unit error",e,getClass());
				return null;

			}
		} finally {
			DB.closeConnection(con);
		}
	}

	/** 一个数据库测试函数
	 */
	public HashMap test(String sqlClause) {
		// Runs the given SQL through DB.query, or a fixed query when the argument is null or
		// empty. The fixed query asks for the next free numeric suffix among codes directly under
		// "2x1" in type "TYPE". There is no catch here, unlike the other methods.
		String type = "TYPE";
		String code = "2x1";
		// Takes the digits after the last 'x' as a number and adds one to their maximum. For codes
		// "2x1x5" and "2x1x7" the suffixes are 5 and 7, so the result is 8.
		String colName = "(MAX(TO_NUMBER(SUBSTR(ST_CODE,INSTR(ST_CODE,'x',-1)+1,LENGTH(ST_CODE)))+1))";
		// Only codes that start with "2x1x" and whose last 'x' is at position 4 (code length plus
		// one) count, so deeper codes such as "2x1x5x2" are left out.
		String whereClause = new StringBuffer()
			.append("where st_tcode = '").append(type).append("' ")
			.append("and SUBSTR(ST_CODE,1,").append(code.length()+1).append(") = '").append(code).append("x' ")
			.append("and INSTR(ST_CODE,'x',-1) = ").append(code.length()+1).append("")
			.toString();
		String tabName = "SSM_USERCODE";
		String sSQL = new StringBuffer()
			.append("SELECT ").append(colName).append(" ")
			.append("FROM ").append(tabName).append(" ")
			.append("WHERE ").append(whereClause)
			.toString();

		// An empty or null argument falls back to the built query. Any other string is run exactly
		// as given.
		if (sqlClause == null || "".equals(sqlClause))
		 	return DB.query(sSQL);
		
		return DB.query(sqlClause);
	}
}
