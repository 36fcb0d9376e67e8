/*
 * Answers permission checks for a user against access entries and builds SQL that reads those
 * permissions. Each lookup opens its own connection, reads the database type from it, and builds a
 * query in one of two SQL dialects. Most queries combine grants from three sources:
 * organisation-group grants found through the user's team and duty level, role-group grants, and
 * grants made to the user directly. Numeric lookups return the highest power found, with 99 for
 * none and -1 on error. Flag lookups return a merged flag string, or an empty string on error, and
 * every literal passes through escapeSqlLiteral before it is appended.
 */
package wad2.ssm;

import java.sql.Connection;

import wad2.adapter.AccessControlHelperAdapter;
import wad2.model.OutputStructure;

/**
 * 接口調用權限控制方法類.
 **/
public class AccessControlHelperForJAPI implements AccessControlHelperAdapter
{
	/**
	 * 根據用戶識別號和接口代碼取得用戶權限(單一權限)
	 * @param strUserSn 用戶識別號
	 * @param strAccessSn 接口代碼
	 * @return 權限,99無權限,出錯時返回-1
	 */
	public int getAuthorityByUserSnAccessSn(String strUserSn,String strAccessSn)
	{
		// The connection is closed on two paths: after the query on success, and in the catch when
		// anything fails.
		Connection con=null;
		try
		{
			con=wad2.dbaccess.DB.getConnection();
			String strSQL="";
			// The dialect is chosen from the open connection, so the connection must exist before
			// the SQL text is built.
			switch(wad2.util.DBType.parseDBType(con))
			{
				// Type 2 uses ISNULL, and any other type uses NVL. Both turn the MAX of an empty
				// match into 0, so the query always gives one row to read.
				case 2:
					strSQL=new StringBuffer().append("SELECT ISNULL(MAX(NM_POWER),0) NM_POWER ")
							.append("FROM SSM_GROUP_AUTHORITY GA,SSM_USER_GROUP G ")
							.append("WHERE GA.NM_GROUP_SN = G.NM_GROUP_SN ")
							.append("AND GA.NM_ACCESS_SN = '").append(escapeSqlLiteral(strAccessSn)).append("' ")
							.append("AND G.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'").toString();
					break;
				// This path matches the access entry by its numeric serial NM_ACCESS_SN directly,
				// without joining SSM_ACCESS. Only role-group grants are consulted here.
				default:
					strSQL=new StringBuffer().append("SELECT NVL(MAX(NM_POWER),0) NM_POWER ")
							.append("FROM SSM_GROUP_AUTHORITY GA,SSM_USER_GROUP G ")
							.append("WHERE GA.NM_GROUP_SN = G.NM_GROUP_SN ")
							.append("AND GA.NM_ACCESS_SN = '").append(escapeSqlLiteral(strAccessSn)).append("' ")
							.append("AND G.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'").toString();
					break;
			}
			// The default of 99 stands when the query reports failure, because the parse below is
			// then skipped.
			int iPower=99;
			OutputStructure osReturn=new OutputStructure(wad2.dbaccess.DB.query(con,strSQL));
			// The connection is released before the result is parsed. A bad NM_POWER value then
			// reaches the catch with the connection already closed.
			wad2.dbaccess.DB.closeConnection(con);
			if(osReturn.getResultFlag())//成功
			{
				// Appending "" turns a null cell into the text "null". parseInt then throws on it,
				// and the method returns -1.
				iPower=Integer.parseInt(new StringBuffer().append(osReturn.getSinglevalueString("NM_POWER",0)).append("").toString());
			}
			// 0 comes from the NVL/ISNULL default when no grant matches, and it becomes 99 for "no
			// authority". For example, grants of 3 and 5 give 5, while no grant gives 0 and then
			// 99. An explicit grant of 0 is reported as 99 too.
			if(iPower==0){iPower=99;}
			return iPower;
		}
		catch(Exception e)
		{
			// The connection is still open here if the failure came before the normal close.
			wad2.dbaccess.DB.closeConnection(con);
			wad2.helper.LogHelper.error("getAuthorityByUserSnAccessSn is failed", e, getClass());
			return -1;
		}
	}
	
	/**
	 * 根據用戶識別號和接口ID取得用戶權限(單一權限)
	 * @param strUserSn 用戶識別號
	 * @param strAccessId 接口ID
	 * @return 權限,99無權限,出錯時返回-1
	 */
	public int getAuthorityByUserSnAccessId(String strUserSn,String strAccessId)
	{
		// Access-ID lookups are answered by the three-source power query, not by the role-only
		// query used for serial numbers.
		return getComplexAuthorityPowerByUserSnAccessIdForJAPI(strUserSn, strAccessId);
	}
	
	/**
	 * 根據用戶識別號和接口ID取得用戶權限位圖
	 * @param strUserSn 用戶識別號
	 * @param strAccessId 接口ID
	 * @return 權限位圖
	 */
	public String getComplexAuthorityFlagByUserSnAccessId(String strUserSn,String strAccessId)
	{
		// Delegates so that the 32-character check in the ForJAPI method also applies here.
		return getComplexAuthorityFlagByUserSnAccessIdForJAPI(strUserSn, strAccessId);
	}
	
	/**
	 * 根據用戶識別號和接口ID取得用戶權限位圖
	 * @param strUserSn 用戶識別號
	 * @param strAccessId 接口ID
	 * @return 權限位圖
	 */
	public String getComplexAuthorityFlagByUserSnAccessIdForJAPI(String strUserSn,String strAccessId)
	{
		Connection con=null;
		try
		{
			// An ID of exactly 32 characters goes to the Info variant, which also adds grants from
			// topics the ID is mapped to. Any other length, including null, stays on the plain
			// access-ID query.
			if (strAccessId!=null&&strAccessId.length()==32) {
				return getComplexAuthorityFlagByUserSnAccessIdForJAPIInfo(strUserSn, strAccessId);
			}
			// On the delegated path no connection is opened here, and the finally block is handed
			// a null connection.
			con=wad2.dbaccess.DB.getConnection();
			String strSQL="";
			switch(wad2.util.DBType.parseDBType(con))
			{
				// Type 2 reads only role-group grants and returns one row per matching group.
				// Those rows are merged by the loop below.
				case 2:
					strSQL=new StringBuffer().append("SELECT ISNULL(ST_FLAG,'0') ST_FLAG ")
							.append(" FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A ")
							.append("WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append(" AND A.NM_SN = GA.NM_ACCESS_SN ")
							.append("AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'")
							.toString();
					break;
				default:
					//用戶可在多個機構組中授權;合併各來源的權限位
					strSQL = new StringBuffer().append("SELECT ")
							.append("SUBSTR(TRANSLATE(UTL_RAW.CAST_TO_VARCHAR2(TRANSLATE(TO_CHAR(SUM(TO_NUMBER(UTL_RAW.CAST_TO_RAW(REPLACE(REPLACE(ST_FLAG,'1',CHR(1)),'0',CHR(0))),'XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX')) ,'FM000000000000000000000000000000000000000X'),'0123456789ABCDEF','3444444444444444')),'34CD','0111'),-MAX(LENGTH(ST_FLAG))) ")
							.append("ST_FLAG  FROM ( ")
							//獲取機構組內權限
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, ")
							.append("NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN, ")
							.append("NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN ")
							.append("FROM SSM_ORG_GROUP_AUTHORITY OGA,")
							.append("SSM_ACCESS A, ")
							.append("(SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
							.append(escapeSqlLiteral(strUserSn))
							.append("' ) UO,")
							.append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER")
							.append(" WHERE ST_USER_ID= '")
							.append(escapeSqlLiteral(strUserSn))
							.append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG")
							.append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN")
							.append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN")
							.append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)")
							.append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" UNION ")
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
							.append(" '0' NM_ORG_SN,GA.NM_GROUP_SN")
							.append(" FROM SSM_GROUP_AUTHORITY GA,")
							.append(" SSM_USER_GROUP UG,SSM_ACCESS A")
							.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append(" AND A.NM_SN = GA.NM_ACCESS_SN")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(" UNION ")
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN")
							.append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A")
							.append(" WHERE A.NM_SN = UA.NM_ACCESS_SN")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UA.NM_USER_SN= '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(") AUTH").toString();
					break;
			}
			// The default query aggregates without GROUP BY, so it returns exactly one row even
			// when no source matches. That row's ST_FLAG is then null.
			OutputStructure osReturn=new OutputStructure(wad2.dbaccess.DB.query(con,strSQL));
			// The fold starts from the empty string, so with no rows, or a failed query, the
			// method returns "".
			String sUnionFlag = "";
			if(osReturn.success())//成功
			{
				// Each row's ST_FLAG is fed to StringProcess.UnionBitString together with the
				// value built so far. The order of the rows decides the order of the calls.
				for(int i=0;i<osReturn.getTotalRecord();i++) {
					sUnionFlag = wad2.util.StringProcess.UnionBitString(sUnionFlag, osReturn.getSinglevalueString("ST_FLAG",i));
				}
			}
			return sUnionFlag;
		}
		catch(Exception e)
		{
			wad2.helper.LogHelper.error("getComplexAuthorityFlagByUserSnAccessIdForJAPI is failed", e,getClass());
			return "";
		}
		finally
		{
			// The finally block closes the connection on both success and failure, unlike the
			// power methods, which close it by hand on each path.
			wad2.dbaccess.DB.closeConnection(con);
		}
	}
	
	/**
	 * 根據用戶識別號和接口ID取得用戶權限位圖,同時包含文章所屬欄目(IPT)上授予的權限
	 * @param strUserSn 用戶識別號
	 * @param strAccessId 接口ID或文章ID
	 * @return 權限位圖
	 */
	public String getComplexAuthorityFlagByUserSnAccessIdForJAPIInfo(String strUserSn, String strAccessId)
	{
		Connection con=null;
		try
		{
			// Callers reach this method for 32-character IDs, but it can also be called directly
			// with any access ID.
			con=wad2.dbaccess.DB.getConnection();
			String strSQL="";
			switch(wad2.util.DBType.parseDBType(con))
			{
				// The type 2 dialect gets no topic lookup. It returns the same role-group flags as
				// the plain method.
				case 2:
					strSQL=new StringBuffer().append("SELECT ISNULL(ST_FLAG,'0') ST_FLAG ")
							.append(" FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A ")
							.append("WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append(" AND A.NM_SN = GA.NM_ACCESS_SN ")
							.append("AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'")
							.toString();
					break;
				// The org-group sources keep a grant only if its NM_ORG_SN equals one of the
				// user's teams, or '0', and its NM_GROUP_SN equals the user's duty level, or 0.
				// For example, a user with no duty level gets no UG row, NVL gives 0, and only
				// grants stored with group 0 qualify.
				default:
					//用戶可在多個機構組中授權;合併各來源的權限位
					strSQL = new StringBuffer()
							.append("SELECT ")
							.append("SUBSTR(TRANSLATE(UTL_RAW.CAST_TO_VARCHAR2(TRANSLATE(TO_CHAR(SUM(TO_NUMBER(UTL_RAW.CAST_TO_RAW(REPLACE(REPLACE(ST_FLAG,'1',CHR(1)),'0',CHR(0))),'XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX')) ,'FM000000000000000000000000000000000000000X'),'0123456789ABCDEF','3444444444444444')),'34CD','0111'),-MAX(LENGTH(ST_FLAG))) ")
							.append("ST_FLAG  FROM ( ")
							//獲取機構組內權限
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, ")
							.append("NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN, ")
							.append("NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN ")
							.append("FROM SSM_ORG_GROUP_AUTHORITY OGA,")
							.append("SSM_ACCESS A, ")
							.append("(SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
							.append(escapeSqlLiteral(strUserSn))
							.append("' ) UO,")
							.append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER")
							.append(" WHERE ST_USER_ID= '")
							.append(escapeSqlLiteral(strUserSn))
							.append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG")
							.append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN")
							.append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN")
							.append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)")
							.append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" UNION ")
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
							.append(" '0' NM_ORG_SN,GA.NM_GROUP_SN")
							.append(" FROM SSM_GROUP_AUTHORITY GA,")
							.append(" SSM_USER_GROUP UG,SSM_ACCESS A")
							.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append(" AND A.NM_SN = GA.NM_ACCESS_SN")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(" UNION ")
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN")
							.append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A")
							.append(" WHERE A.NM_SN = UA.NM_ACCESS_SN")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UA.NM_USER_SN= '").append(escapeSqlLiteral(strUserSn)).append("'")

							.append(" UNION ")
							.append("SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
							.append(" NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN,")
							.append(" NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN ")
							.append("FROM SSM_ORG_GROUP_AUTHORITY OGA,")
							.append("SSM_ACCESS A,publish_article_map_topic AT,")
							.append(" (SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
							.append(escapeSqlLiteral(strUserSn))
							.append("' ) UO,")
							.append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER")
							.append(" WHERE ST_USER_ID= '")
							.append(escapeSqlLiteral(strUserSn))
							.append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG")
							.append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN")
							.append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN")
							.append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)")
							.append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)")
							.append(" AND AT.st_article_id = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND A.ST_TYPE = 'IPT'")
							.append(" AND AT.st_topic_id = A.ST_ACCESS_ID")
							.append(" UNION ")
							.append("SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
							.append(" '0' NM_ORG_SN,GA.NM_GROUP_SN")
							.append(" FROM SSM_GROUP_AUTHORITY GA,")
							.append(" SSM_USER_GROUP UG,SSM_ACCESS A,publish_article_map_topic AT")
							.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append(" AND A.NM_SN = GA.NM_ACCESS_SN")
							.append(" AND AT.st_article_id = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(" AND A.ST_TYPE = 'IPT'")
							.append(" AND AT.st_topic_id = A.ST_ACCESS_ID")
							.append(" UNION ")
							.append("SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN")
							.append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A,publish_article_map_topic AT")
							.append(" WHERE A.NM_SN = UA.NM_ACCESS_SN")
							.append(" AND AT.st_article_id = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UA.NM_USER_SN= '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(" AND A.ST_TYPE = 'IPT'")
							.append(" AND AT.st_topic_id = A.ST_ACCESS_ID")
							.append(") AUTH").toString();
					break;
			}
			// The last three UNION branches look up the ID in publish_article_map_topic and take
			// grants on access entries of type 'IPT' whose ST_ACCESS_ID is the mapped topic. Those
			// grants are reported under the given ID.
			OutputStructure osReturn=new OutputStructure(wad2.dbaccess.DB.query(con,strSQL));
			String sUnionFlag = "";
			if(osReturn.success())//成功
			{
				// This fold works exactly like the one in the plain flag method. An empty result,
				// or a failed query, returns "".
				for(int i=0;i<osReturn.getTotalRecord();i++) {
					sUnionFlag = wad2.util.StringProcess.UnionBitString(sUnionFlag, osReturn.getSinglevalueString("ST_FLAG",i));
				}
			}
			return sUnionFlag;
		}
		catch(Exception e)
		{
			// The log text names the plain method, so failures here are logged under that name.
			wad2.helper.LogHelper.error("getComplexAuthorityFlagByUserSnAccessIdForJAPI is failed", e,getClass());
			return "";
		}
		finally
		{
			wad2.dbaccess.DB.closeConnection(con);
		}
	}
	
	/**
	 * 根據用戶識別號和接口ID取得用戶權限(單一權限)
	 * @param strUserSn 用戶識別號
	 * @param strAccessId 接口ID
	 * @return 權限,99無權限,出錯時返回-1
	 */
	public int getComplexAuthorityPowerByUserSnAccessId(String strUserSn,String strAccessId)
	{
		// Same result as getAuthorityByUserSnAccessId, because both delegate to the same method.
		return getComplexAuthorityPowerByUserSnAccessIdForJAPI(strUserSn, strAccessId);
	}
	
	/**
	 * 根據用戶識別號和接口ID取得用戶權限(單一權限)
	 * @param strUserSn 用戶識別號
	 * @param strAccessId 接口ID
	 * @return 權限,99無權限,出錯時返回-1
	 */
	public int getComplexAuthorityPowerByUserSnAccessIdForJAPI(String strUserSn,String strAccessId)
	{
		Connection con=null;
		try
		{
			// Unlike the flag lookup, this method has no 32-character branch, so topic-mapped
			// grants never count toward the power.
			con=wad2.dbaccess.DB.getConnection();
			String strSQL="";
			switch(wad2.util.DBType.parseDBType(con))
			{
				// Type 2 again consults only role-group grants. The default dialect takes the MAX
				// over all three sources.
				case 2:
					strSQL=new StringBuffer().append("SELECT ISNULL(MAX(NM_POWER),0) NM_POWER ")
							.append(" FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A ")
							.append("WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append(" AND A.NM_SN = GA.NM_ACCESS_SN ")
							.append("AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'")
							.toString();
					break;
				default:
					// UNION removes duplicate rows across the three branches before MAX is
					// applied. This does not change the maximum, because duplicates carry equal
					// powers.
					strSQL=new StringBuffer().append("SELECT NVL(MAX(NM_POWER),0) NM_POWER ")
							.append(" FROM ( ")
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, ")
							.append("NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN, ")
							.append("NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN ")
							.append("FROM SSM_ORG_GROUP_AUTHORITY OGA,")
							.append("SSM_ACCESS A, ")
							.append("(SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
							.append(escapeSqlLiteral(strUserSn))
							.append("' ) UO,")
							.append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER")
							.append(" WHERE ST_USER_ID= '")
							.append(escapeSqlLiteral(strUserSn))
							.append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG")
							.append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN")
							.append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN")
							.append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)")
							.append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" UNION ")
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
							.append(" '0' NM_ORG_SN,GA.NM_GROUP_SN")
							.append(" FROM SSM_GROUP_AUTHORITY GA,")
							.append(" SSM_USER_GROUP UG,SSM_ACCESS A")
							.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append(" AND A.NM_SN = GA.NM_ACCESS_SN")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(" UNION ")
							.append("SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN")
							.append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A")
							.append(" WHERE A.NM_SN = UA.NM_ACCESS_SN")
							.append(" AND A.ST_ACCESS_ID = '").append(escapeSqlLiteral(strAccessId)).append("'")
							.append(" AND UA.NM_USER_SN= '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(") AUTH").toString();
					break;
			}
			// Same result mapping as the serial lookup: a failed query leaves 99, a 0 maximum
			// becomes 99, and any exception returns -1.
			int iPower=99;
			OutputStructure osReturn=new OutputStructure(wad2.dbaccess.DB.query(con,strSQL));
			wad2.dbaccess.DB.closeConnection(con);
			if(osReturn.getResultFlag())//成功
			{
				iPower=Integer.parseInt(new StringBuffer().append(osReturn.getSinglevalueString("NM_POWER",0)).append("").toString());
			}
			// For example, a user grant of 2 and an org-group grant of 7 give MAX 7. If no source
			// matches, the result is 0 and then 99.
			if(iPower==0){iPower=99;}
			return iPower;
		}
		catch(Exception e)
		{
			wad2.dbaccess.DB.closeConnection(con);
			wad2.helper.LogHelper.error("getComplexAuthorityPowerByUserSnAccessIdForJAPI is failed", e,getClass());
			return -1;
		}
	}
	
	/**
	 * 根據用戶識別號取得查詢全部接口權限的SQL語句
	 * @param strUserSn 用戶識別號
	 * @return SQL語句,查詢列為NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION,NM_POWER;出錯時返回空字符串
	 */
	public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn)
	{
		// An empty extra condition adds no WHERE clause.
		return getComplexAuthorityPowerSelectClauseByUserSn(strUserSn,"");
	}

	/**
	 * 根據用戶識別號取得查詢全部接口權限的SQL語句
	 * @param strUserSn 用戶識別號
	 * @param strExtendWhere 附加where條件
	 * @return SQL語句,查詢列為NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION,NM_POWER;出錯時返回空字符串
	 */
	public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn,String strExtendWhere)
	{
		Connection con=null;
		try
		{
			// The connection is needed only to read the dialect. The SQL text is returned without
			// being run.
			con=wad2.dbaccess.DB.getConnection();
			String strSQL="";
			// A null or empty condition adds nothing. Any other text is wrapped as " WHERE text "
			// and inserted as written. It applies to the rows of AUTH before grouping, so it may
			// use any AUTH column, including ST_FLAG, NM_ORG_SN and NM_GROUP_SN.
			if(strExtendWhere!=null&&!"".equals(strExtendWhere))
			{
				strExtendWhere=new StringBuffer().append(" WHERE ").append(strExtendWhere).append(" ").toString();
			}
			else
			{
				strExtendWhere="";
			}
			switch(wad2.util.DBType.parseDBType(con))
			{
				// Type 2 merges only role-group and direct user grants. The result has one row per
				// access entry, holding its highest power.
				case 2:
					strSQL=new StringBuffer().append("SELECT NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION, ")
							.append("isnull(MAX(NM_POWER),0) NM_POWER ")
							.append(" FROM  ( ")
							.append("SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, NM_POWER,")
							.append("isnull(ST_FLAG,'0') ST_FLAG, ").append("'0' NM_ORG_SN,GA.NM_GROUP_SN ")
							.append("FROM SSM_GROUP_AUTHORITY GA, ")
							.append("SSM_USER_GROUP UG,SSM_ACCESS A ")
							.append("WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append("AND A.NM_SN = GA.NM_ACCESS_SN ")
							.append("AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("' ")
							.append("UNION ")
							.append("SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, ")
							.append("NM_POWER,isnull(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN ")
							.append("FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A ")
							.append("WHERE A.NM_SN = UA.NM_ACCESS_SN ").append("AND UA.NM_USER_SN= '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(") AUTH ").append(strExtendWhere)
							.append("Group By NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION")
							.toString();
					break;
				default:
					// The team set here differs from the single-ID lookups. It takes ST_TEAM_ID
					// values from WEGOV_ORG_TEAM_CONTAIN whose ST_CT_ID is one of the user's
					// teams. It then drops any ST_TEAM_ID that appears as ST_CT_ID in a row where
					// ST_CT_ID differs from ST_TEAM_ID.
					strSQL=new StringBuffer().append("SELECT NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION, ")
							.append("NVL(MAX(NM_POWER),0) NM_POWER ")
							.append(" FROM  ( ")
							.append("SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, ")
							.append("NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, ")
							.append("NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN, ")
							.append("NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN ")
							.append("FROM SSM_ORG_GROUP_AUTHORITY OGA,")
							.append("SSM_ACCESS A, ")
							.append("(SELECT DISTINCT ST_TEAM_ID FROM WEGOV_ORG_TEAM_CONTAIN T WHERE ST_CT_ID " +
									"IN ( SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE " +
									"ST_MEMBER_ID = '").append(escapeSqlLiteral(strUserSn))
							.append("') ")
							.append("AND ST_TEAM_ID NOT IN (SELECT ST_CT_ID FROM WEGOV_ORG_TEAM_CONTAIN T ")
							.append("WHERE ST_CT_ID != ST_TEAM_ID)) UO,  ")
							.append("(SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER ")
							.append("WHERE ST_USER_ID= '").append(escapeSqlLiteral(strUserSn)).append("' ")
							.append("AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG ")
							.append("WHERE A.NM_SN = OGA.NM_ACCESS_SN ")
							.append("AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN ")
							.append("AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+) ")
							.append("AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN) ")
							
							//角色
							.append("UNION ")
							.append("SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, ")
							.append("NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, ").append("'0' NM_ORG_SN,GA.NM_GROUP_SN ")
							.append("FROM SSM_GROUP_AUTHORITY GA, ")
							.append("SSM_USER_GROUP UG,SSM_ACCESS A ")
							.append("WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append("AND A.NM_SN = GA.NM_ACCESS_SN ")
							.append("AND UG.NM_USER_SN = '").append(escapeSqlLiteral(strUserSn)).append("' ")
							
							//用戶
							.append("UNION ")
							.append("SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, ")
							.append("NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN ")
							.append("FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A ")
							.append("WHERE A.NM_SN = UA.NM_ACCESS_SN ").append("AND UA.NM_USER_SN= '").append(escapeSqlLiteral(strUserSn)).append("'")
							.append(") AUTH ").append(strExtendWhere)
							.append("Group By NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION")
							.toString();
					break;
			}
			// Unlike the single lookups, NM_POWER is not mapped from 0 to 99 here. An entry whose
			// grants all carry 0 keeps 0.
			wad2.dbaccess.DB.closeConnection(con);
			return strSQL;
		}
		catch(Exception e)
		{
			wad2.dbaccess.DB.closeConnection(con);
			wad2.helper.LogHelper.error("getComplexAuthorityPowerSelectClauseByUserSn is failed", e,getClass());
			return "";
		}
	}
	
	/**
	 * 根據用戶識別號取得所有接口權限對象
	 * @param strUserSn 用戶識別號
	 */
	public OutputStructure getComplexAuthorityPowerByUserSn(String strUserSn)
	{
		Connection con=null;
		try
		{
			// The clause builder opens and closes its own connection first, so two connections are
			// used one after the other. On error it returns "", which is then passed to DB.query.
			String strSQL=getComplexAuthorityPowerSelectClauseByUserSn(strUserSn);
			con=wad2.dbaccess.DB.getConnection();
			// The returned structure holds one row per access entry, with the columns listed for
			// the clause builder.
			OutputStructure osReturn=new OutputStructure(wad2.dbaccess.DB.query(con,strSQL));
			wad2.dbaccess.DB.closeConnection(con);
			return osReturn;
		}
		catch(Exception e)
		{
			wad2.dbaccess.DB.closeConnection(con);
			wad2.helper.LogHelper.error("getComplexAuthorityPowerByUserSn is failed", e,getClass());
			// Callers receive null on an exception, not an empty structure, and must check for it.
			return null;
		}
	}

	/**
	 * 轉義SQL字符串常量中的單引號,null原樣返回
	 */
	private static String escapeSqlLiteral(String strValue)
	{
		// Each single quote is doubled, so O'Neil becomes O''Neil. A null input stays null, and
		// StringBuffer.append then writes it as the text null between the quotes.
		return strValue==null?null:strValue.replace("'","''");
	}
}
