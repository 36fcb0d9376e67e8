/*
 * Answers access-control questions for a user against the SSM authority tables. Each public query
 * method opens its own connection from DB, picks SQL text by DBType.parseDBType, runs it through
 * DB.query and wraps the rows in OutputStructure. Power lookups take the largest NM_POWER granted,
 * report no grant as 99 and report failure as -1. Flag lookups merge '0'/'1' ST_FLAG strings
 * across grants and report failure as an empty string. The default SQL unites up to three grant
 * sources: organisation-group grants reached through WEGOV team membership and duty level,
 * user-group grants, and direct user grants.
 */
package wad2.ssm;

import java.sql.Connection;

import wad2.adapter.AccessControlHelperAdapter;
import wad2.dbaccess.DB;
import wad2.helper.LogHelper;
import wad2.model.OutputStructure;
import wad2.util.DBType;
import wad2.util.StringProcess;

/**
 * Holds no fields, so calls share nothing but the connection source behind DB and can run
 * independently.
 */
public class AccessControlHelperWithWeGov implements AccessControlHelperAdapter {

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null.
     */
    private static String escapeSql(String strValue) {
        return strValue == null ? null : strValue.replace("'", "''");
    }

    /**
     * Returns the highest NM_POWER any of the user's groups holds on the access entry whose serial
     * number is strAccessSn. It matches NM_ACCESS_SN directly without joining SSM_ACCESS, and it
     * reads group grants only, not organisation-group or direct user grants.
     */
    public int getAuthorityByUserSnAccessSn(String strUserSn, String strAccessSn) {
        Connection con = null;
        try {
            con = DB.getConnection();
            String strSQL = "";
            // Both branches build the same query, with ISNULL for type 2 and NVL by default. Each
            // turns an empty MAX into 0, so exactly one row comes back even when the user has no
            // grant.
            switch (DBType.parseDBType(con)) {
                case 2:
                    strSQL = new StringBuffer() //
                            .append("SELECT ISNULL(MAX(NM_POWER),0) NM_POWER FROM SSM_GROUP_AUTHORITY GA,")
                            .append("SSM_USER_GROUP G WHERE GA.NM_GROUP_SN = G.NM_GROUP_SN AND GA.NM_ACCESS_SN = '") //
                            .append(escapeSql(strAccessSn)) //
                            .append("' AND G.NM_USER_SN = '") //
                            .append(escapeSql(strUserSn)) //
                            .append("'") //
                            .toString();
                    break;
                default:
                    strSQL = new StringBuffer() //
                            .append("SELECT NVL(MAX(NM_POWER),0) NM_POWER FROM SSM_GROUP_AUTHORITY GA,")
                            .append("SSM_USER_GROUP G WHERE GA.NM_GROUP_SN = G.NM_GROUP_SN AND GA.NM_ACCESS_SN = '") //
                            .append(escapeSql(strAccessSn)) //
                            .append("' AND G.NM_USER_SN = '") //
                            .append(escapeSql(strUserSn)) //
                            .append("'") //
                            .toString();
                    break;
            }

            // 99 stays the answer when the wrapped result reports failure.
            int iPower = 99;
            OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
            // The connection is released before parsing, since only the wrapped result is read
            // afterwards.
            DB.closeConnection(con);
            if (osReturn.getResultFlag()) {
                // The value is read as text and parsed. A null value is appended as the text null,
                // fails parsing and lands in the catch, which returns -1.
                iPower = Integer.parseInt(new StringBuffer().append(osReturn.getSinglevalueString("NM_POWER", 0))
                        .append("").toString());
            }
            // a power of 0 (no matching authority) is reported as 99
            if (iPower == 0) {
                iPower = 99;
            }
            return iPower;
        } catch (Exception e) {
            // Any failure, from connecting to parsing, closes the connection and yields -1, which
            // callers can tell apart from 99 and from real powers.
            DB.closeConnection(con);
            LogHelper.error("getAuthorityByUserSnAccessSn is failed", e, this.getClass());
            return -1;
        }
    }

    /**
     * Routes to the id-based power lookup rather than the serial-number one, so organisation-group
     * and direct user grants count as well as group grants.
     */
    public int getAuthorityByUserSnAccessId(String strUserSn, String strAccessId) {
        return getComplexAuthorityPowerByUserSnAccessIdForJAPI(strUserSn, strAccessId);
    }

    
    public String getComplexAuthorityFlagByUserSnAccessId(String strUserSn,String strAccessId){
    	 
    	// The JAPI variant also sends 32-character ids to the article-aware lookup.
    	return getComplexAuthorityFlagByUserSnAccessIdForJAPI(strUserSn, strAccessId);
    }

	/**
	 * Returns the merged flag string of the grants the user holds on the access entry whose id is
	 * strAccessId. The fold starts from an empty string, and "" is returned when anything throws.
	 */
	public String getComplexAuthorityFlagByUserSnAccessIdForJAPI(String strUserSn, String strAccessId) {
		Connection con = null;
		try {
			// 32-character ids are resolved through the article/topic mapping
			if(strAccessId == null || strAccessId.length() != 32) {
				// A null id takes this path too. escapeSql passes null through and StringBuffer
				// writes it as the text null, so the literal compared is 'null'.
				con = DB.getConnection();
				String strSQL = "";
				// The type 2 query selects ST_FLAG of each matching group grant, like the default
				// query whose result the loop below reads.
				switch (DBType.parseDBType(con)) {
				case 2:
					strSQL = new StringBuffer() //
							.append("SELECT ISNULL(GA.ST_FLAG,'0') ST_FLAG  FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A") //
							.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN  AND A.NM_SN = GA.NM_ACCESS_SN AND A.ST_ACCESS_ID = '") //
							.append(escapeSql(strAccessId)) //
							.append("'") //
							.append(" AND UG.NM_USER_SN = '") //
							.append(escapeSql(strUserSn)) //
							.append("'") //
							.toString();
					break;
				// In the default SQL, UO holds the user's team ids and UG holds the user's duty
				// level used as a group serial, excluding '0' and empty levels. The outer joins
				// plus the NVL equality keep an org-group grant only when its org is one of the
				// user's teams ('0' when none matches) and its group is the user's duty level (0
				// when none matches).
				default:
					// The outer expression ORs flag strings position by position. Each '1' or '0'
					// becomes byte 1 or 0, all rows are summed as one hex number, and each
					// resulting byte turns into '0' if zero and '1' otherwise; SUBSTR then keeps
					// the rightmost MAX(LENGTH) characters. Example: '101' and '011' give bytes 01
					// 00 01 and 00 01 01, which sum to 01 01 02. Those map to pairs 34 34 34, read
					// as '444', which translates to '111'.
					strSQL = new StringBuffer() //
							.append("SELECT SUBSTR(TRANSLATE(UTL_RAW.CAST_TO_VARCHAR2(TRANSLATE(TO_CHAR(SUM(TO_NUMBER(")
							.append("UTL_RAW.CAST_TO_RAW(REPLACE(REPLACE(ST_FLAG,'1',CHR(1)),'0',CHR(0))),")
							.append("'XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX')) ")
							.append(",'FM000000000000000000000000000000000000000X'),'0123456789ABCDEF','3444444444444444')),")
							.append("'34CD','0111'),-MAX(LENGTH(ST_FLAG))) ST_FLAG  FROM ")
							.append("( SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN, NVL(UG.NM_GROUP_SN ,0)")
							.append(" NM_GROUP_SN FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A, ")
							.append("(SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
							.append(escapeSql(strUserSn))
							.append("' ) UO,")
							.append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER")
							.append(" WHERE ST_USER_ID= '")
							.append(escapeSql(strUserSn))
							.append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG")
							.append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN")
							.append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN")
							.append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)")
							.append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)")
							.append(" AND A.ST_ACCESS_ID = '")
							.append(escapeSql(strAccessId)) 
							.append("'")
							.append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
							.append(" '0' NM_ORG_SN,GA.NM_GROUP_SN")
							.append(" FROM SSM_GROUP_AUTHORITY GA,")
							.append(" SSM_USER_GROUP UG,SSM_ACCESS A")
							.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
							.append(" AND A.NM_SN = GA.NM_ACCESS_SN") //
							.append(" AND A.ST_ACCESS_ID = '") //
							.append(escapeSql(strAccessId)) //
							.append("'") //
							.append(" AND UG.NM_USER_SN = '") //
							.append(escapeSql(strUserSn)) //
							.append("'") //
							.append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN") //
							.append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A") //
							.append(" WHERE A.NM_SN = UA.NM_ACCESS_SN") //
							.append(" AND A.ST_ACCESS_ID = '") //
							.append(escapeSql(strAccessId)) //
							.append("'") //
							.append(" AND UA.NM_USER_SN= '") //
							.append(escapeSql(strUserSn)) //
							.append("'") //
							.append(") AUTH") //
							.toString();
					break;
				}
				// Runs the chosen query on the connection; the finally block closes it on every
				// path.
				OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
				String sUnionFlag = "";
				if (osReturn.success()) {
					// Each row's ST_FLAG is folded into the running string with
					// StringProcess.UnionBitString. The default query yields one aggregated row,
					// while the type 2 query yields one row per group grant.
					for (int i = 0; i < osReturn.getTotalRecord(); i++) {
						sUnionFlag = StringProcess.UnionBitString(sUnionFlag, osReturn.getSinglevalueString("ST_FLAG",
								i));
					}
				}
				return sUnionFlag;
			} else {
				// 32-character ids go to the article-aware variant, which opens its own
				// connection, so con stays null on this path.
				return getComplexAuthorityFlagByUserSnAccessIdForJAPIInfo(strUserSn , strAccessId);				
			}
		} catch (Exception e) {
			LogHelper.error("getComplexAuthorityFlagByUserSnAccessIdForJAPI is failed", e, this.getClass());
			// Errors are logged and answered with an empty flag string rather than thrown to the
			// caller.
			return "";
		} finally {
			DB.closeConnection(con);
		}
	}
    
	/**
	 * Treats strAccessId as possibly an article id. The default SQL unites the three grant sources
	 * on the id itself with the same three sources reached through publish_article_map_topic,
	 * where the article's mapped topics are SSM_ACCESS entries of type IPT. The type 2 query reads
	 * group grants on the id alone.
	 */
	public String getComplexAuthorityFlagByUserSnAccessIdForJAPIInfo(String strUserSn, String strAccessId) {
		Connection con = null;
		try {
			con = DB.getConnection();
			String strSQL = "";
			switch (DBType.parseDBType(con)) {
			case 2:
				strSQL = new StringBuffer() //
						.append("SELECT ISNULL(GA.ST_FLAG,'0') ST_FLAG  FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A") //
						.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN  AND A.NM_SN = GA.NM_ACCESS_SN AND A.ST_ACCESS_ID = '") //
						.append(escapeSql(strAccessId)) //
						.append("'") //
						.append(" AND UG.NM_USER_SN = '") //
						.append(escapeSql(strUserSn)) //
						.append("'") //
						.toString();
				break;

			default: {
				// All six UNION branches expose the same five columns, so the outer bit-OR
				// expression treats them alike. The article branches relabel st_article_id as
				// ST_ACCESS_ID to keep that shape.
				strSQL = new StringBuffer() //
						.append("SELECT SUBSTR(TRANSLATE(UTL_RAW.CAST_TO_VARCHAR2(TRANSLATE(TO_CHAR(SUM(TO_NUMBER(")
						.append("UTL_RAW.CAST_TO_RAW(REPLACE(REPLACE(ST_FLAG,'1',CHR(1)),'0',CHR(0))),")
						.append("'XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX')) ")
						.append(",'FM000000000000000000000000000000000000000X'),'0123456789ABCDEF','3444444444444444')),")
						.append("'34CD','0111'),-MAX(LENGTH(ST_FLAG))) ST_FLAG  FROM ")
						.append("( SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN, NVL(UG.NM_GROUP_SN ,0)")
						.append(" NM_GROUP_SN FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A, ")
						.append("(SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
						.append(escapeSql(strUserSn))
						.append("' ) UO,")
						.append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER")
						.append(" WHERE ST_USER_ID= '")
						.append(escapeSql(strUserSn))
						.append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG")
						.append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN")
						.append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN")
						.append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)")
						.append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)")
						.append(" AND A.ST_ACCESS_ID = '")
						.append(escapeSql(strAccessId)) 
						.append("'")
						.append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
						.append(" '0' NM_ORG_SN,GA.NM_GROUP_SN")
						.append(" FROM SSM_GROUP_AUTHORITY GA,")
						.append(" SSM_USER_GROUP UG,SSM_ACCESS A")
						.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
						.append(" AND A.NM_SN = GA.NM_ACCESS_SN") //
						.append(" AND A.ST_ACCESS_ID = '") //
						.append(escapeSql(strAccessId)) //
						.append("'") //
						.append(" AND UG.NM_USER_SN = '") //
						.append(escapeSql(strUserSn)) //
						.append("'") //
						.append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN") //
						.append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A") //
						.append(" WHERE A.NM_SN = UA.NM_ACCESS_SN") //
						.append(" AND A.ST_ACCESS_ID = '") //
						.append(escapeSql(strAccessId)) //
						.append("'") //
						.append(" AND UA.NM_USER_SN= '") //
						.append(escapeSql(strUserSn)) //
						.append("'") //
						.append(" UNION SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,") //
						.append(" NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN,")
						.append(" NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN")
						.append(" FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A,publish_article_map_topic AT,") //
						.append(" (SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
						.append(escapeSql(strUserSn))
						.append("' ) UO,")
						.append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER")
						.append(" WHERE ST_USER_ID= '")
						.append(escapeSql(strUserSn))
						.append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG")
						.append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN") //
						.append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN")
						.append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)")
						.append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)")
						.append(" AND AT.st_article_id = '")
						.append(escapeSql(strAccessId))
						.append("'")
						.append(" AND A.ST_TYPE = 'IPT'") //
						.append(" AND AT.st_topic_id = A.ST_ACCESS_ID") //
						.append(" UNION SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
						.append(" '0' NM_ORG_SN,GA.NM_GROUP_SN")
						.append(" FROM SSM_GROUP_AUTHORITY GA,")
						.append(" SSM_USER_GROUP UG,SSM_ACCESS A,publish_article_map_topic AT")
						.append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
						.append(" AND A.NM_SN = GA.NM_ACCESS_SN") //
						.append(" AND AT.st_article_id = '")
						.append(escapeSql(strAccessId)) //
						.append("'").append(" AND UG.NM_USER_SN = '").append(escapeSql(strUserSn)).append("'") //
						.append(" AND A.ST_TYPE = 'IPT'")
						.append(" AND AT.st_topic_id = A.ST_ACCESS_ID") //
						.append(" UNION SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN") //
						.append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A,publish_article_map_topic AT") //
						.append(" WHERE A.NM_SN = UA.NM_ACCESS_SN") //
						.append(" AND AT.st_article_id = '") //
						.append(escapeSql(strAccessId)) //
						.append("'") //
						.append(" AND UA.NM_USER_SN= '") //
						.append(escapeSql(strUserSn)) //
						.append("'") //
						.append(" AND A.ST_TYPE = 'IPT'") //
						.append(" AND AT.st_topic_id = A.ST_ACCESS_ID") //
						.append(") AUTH") //
						.toString();
				break;
			}
			}
			// Uses the same one-statement-then-fold pattern as the non-article path, so both
			// variants return flags in one form.
			OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
			String sUnionFlag = "";
			if (osReturn.success()) {
				// Starting from "", each row's flag is merged in turn; with no rows read the
				// result stays "".
				for (int i = 0; i < osReturn.getTotalRecord(); i++) {
					sUnionFlag = StringProcess.UnionBitString(sUnionFlag, osReturn.getSinglevalueString(
							"ST_FLAG", i));
				}
			}
			return sUnionFlag;
		} catch (Exception e) {
			LogHelper.error("getComplexAuthorityFlagByUserSnAccessIdForJAPI is failed", e, this.getClass());
			// As in the non-article path, failure gives an empty string and the finally block
			// still closes the connection.
			return "";
		} finally {
			DB.closeConnection(con);
		}
	}
	

    /**
     * Same answer as the JAPI variant it delegates to.
     */
    public int getComplexAuthorityPowerByUserSnAccessId(String strUserSn, String strAccessId) {
        return getComplexAuthorityPowerByUserSnAccessIdForJAPI(strUserSn, strAccessId);
    }

    /**
     * Returns the highest NM_POWER the user holds on the access entry whose id is strAccessId. The
     * default SQL searches all three grant sources; type 2 searches group grants only. The result
     * is 99 when there is no grant or the result fails, and -1 on any exception.
     */
    public int getComplexAuthorityPowerByUserSnAccessIdForJAPI(String strUserSn, String strAccessId) {
        Connection con = null;
        try {
            con = DB.getConnection();
            String strSQL = "";
            switch (DBType.parseDBType(con)) {
                case 2:
                    strSQL = new StringBuffer() //
                            .append("SELECT ISNULL(MAX(NM_POWER),0) NM_POWER  FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A") //
                            .append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN  AND A.NM_SN = GA.NM_ACCESS_SN AND A.ST_ACCESS_ID = '") //
                            .append(escapeSql(strAccessId)) //
                            .append("'") //
                            .append(" AND UG.NM_USER_SN = '") //
                            .append(escapeSql(strUserSn)) //
                            .append("'") //
                            .toString();
                    break;
                default:
                    // The inner UNION gathers organisation-group, user-group and direct user
                    // grants, and NVL(MAX) collapses them into one row. Example: grants with
                    // powers 3 and 5 give 5, and no grants give 0, which is then reported as 99.
                    strSQL = new StringBuffer() //
                            .append("SELECT NVL(MAX(NM_POWER),0) NM_POWER  FROM ") //
                            .append("( SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN, NVL(UG.NM_GROUP_SN ,0)") //
                            .append(" NM_GROUP_SN FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A, ") //
                            .append("(SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '") //
                            .append(escapeSql(strUserSn)) //
                            .append("' ) UO,") //
                            .append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER") //
                            .append(" WHERE ST_USER_ID= '") //
                            .append(escapeSql(strUserSn)) //
                            .append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG") //
                            .append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN") //
                            .append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN") //
                            .append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)") //
                            .append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)") //
                            .append(" AND A.ST_ACCESS_ID = '") //
                            .append(escapeSql(strAccessId)) //
                            .append("'") //
                            .append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,") //
                            .append(" '0' NM_ORG_SN,GA.NM_GROUP_SN") //
                            .append(" FROM SSM_GROUP_AUTHORITY GA,") //
                            .append(" SSM_USER_GROUP UG,SSM_ACCESS A") //
                            .append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ") //
                            .append(" AND A.NM_SN = GA.NM_ACCESS_SN") //
                            .append(" AND A.ST_ACCESS_ID = '") //
                            .append(escapeSql(strAccessId)) //
                            .append("'") //
                            .append(" AND UG.NM_USER_SN = '") //
                            .append(escapeSql(strUserSn)) //
                            .append("'") //
                            .append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN") //
                            .append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A") //
                            .append(" WHERE A.NM_SN = UA.NM_ACCESS_SN") //
                            .append(" AND A.ST_ACCESS_ID = '") //
                            .append(escapeSql(strAccessId)) //
                            .append("'") //
                            .append(" AND UA.NM_USER_SN= '") //
                            .append(escapeSql(strUserSn)) //
                            .append("'") //
                            .append(") AUTH") //
                            .toString();
                    break;
            }

            int iPower = 99;
            OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
            // Released before parsing, as in the serial-number lookup; only the wrapped result is
            // read afterwards.
            DB.closeConnection(con);
            if (osReturn.getResultFlag()) {
                iPower = Integer.parseInt(new StringBuffer().append(osReturn.getSinglevalueString("NM_POWER", 0))
                        .append("").toString());
            }
            // a power of 0 (no matching authority) is reported as 99
            if (iPower == 0) {
                iPower = 99;
            }
            return iPower;
        } catch (Exception e) {
            // Any exception closes the connection and yields -1.
            DB.closeConnection(con);
            LogHelper.error("getComplexAuthorityPowerByUserSnAccessIdForJAPI is failed", e, this.getClass());
            return -1;
        }
    }

    public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn) {
        // Passes an empty extra WHERE clause to the two-argument form.
        return getComplexAuthorityPowerSelectClauseByUserSn(strUserSn, "");
    }

    /**
     * Not supported by this implementation: logs the call and returns null.
     */
    public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn, String strExtendWhere) {
        LogHelper.error("", new NoSuchMethodException("getComplexAuthorityPowerSelectClauseByUserSn"), this
                .getClass());
        return null;
    }

    /**
     * Runs the SQL text built by the one-argument select-clause method and returns the raw wrapped
     * result. If anything throws, it closes the connection and returns null.
     */
    public OutputStructure getComplexAuthorityPowerByUserSn(String strUserSn) {
        Connection con = null;
        try {
            String strSQL = getComplexAuthorityPowerSelectClauseByUserSn(strUserSn);
            con = DB.getConnection();
            OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
            DB.closeConnection(con);
            return osReturn;
        } catch (Exception e) {
            DB.closeConnection(con);
            LogHelper.error("getComplexAuthorityPowerByUserSn is failed", e, this.getClass());
            return null;
        }
    }
}
