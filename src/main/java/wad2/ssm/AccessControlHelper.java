/*
 * Answers permission questions for a user against function-access entries by building SQL text for
 * the connection's database type, running it through DB, and reducing the rows to a single power
 * level or a combined flag string. Methods that hit the database get a connection from
 * DB.getConnection and choose a dialect with DBType.parseDBType. They close the connection on both
 * the normal and the exception path. User and access ids pass through escapeSqlLiteral before
 * being spliced between single quotes. Power lookups share one mapping: a missing or zero power
 * becomes 99 and any exception becomes -1. Flag lookups fold row flags with
 * StringProcess.UnionBitString and return an empty string on failure.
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
 * Holds no fields, so nothing carries over between calls; each result depends only on the
 * arguments and the database contents at call time.
 */
public class AccessControlHelper implements AccessControlHelperAdapter
{

    /**
     * 將字串中的單引號加倍，供 SQL 字串常值使用
     */
    private static String escapeSqlLiteral(String value)
    {
        // Doubling quotes keeps a value such as O'Neil inside its literal as 'O''Neil'. A null
        // stays null, and StringBuffer.append then writes the four letters null into the query
        // text.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 取得使用者指定功能權限
     * 
     * @param strUserSn
     *            使用者代號
     * @param strAccessSn
     *            功能解限代號
     * @return
     */
    public int getAuthorityByUserSnAccessSn(String strUserSn, String strAccessSn)
    {
        // Both ids are escaped once, up front, because every dialect's query below places them
        // inside single-quoted literals.
        strUserSn = escapeSqlLiteral(strUserSn);
        strAccessSn = escapeSqlLiteral(strAccessSn);
        Connection con = null;
        try
        {
            con = DB.getConnection();
            String strSQL = "";

            // Type code 2 gets a query using ISNULL, and every other code falls to the default
            // branch, which uses NVL. Both return exactly one row because MAX aggregates without
            // GROUP BY, and the null guard turns an empty match into 0.
            switch (DBType.parseDBType(con))
            {
                case 2:
                    // The access is matched on GA.NM_ACCESS_SN directly, so SSM_ACCESS is not
                    // joined here.
                    strSQL = new StringBuffer().append("SELECT ISNULL(MAX(NM_POWER),0) NM_POWER").append(" FROM SSM_GROUP_AUTHORITY GA,SSM_USER_GROUP G").append(" WHERE GA.NM_GROUP_SN = G.NM_GROUP_SN").append(" AND GA.NM_ACCESS_SN = '").append(strAccessSn).append("'").append(" AND G.NM_USER_SN = '").append(strUserSn).append("'").toString();

                    break;
                default:
                    strSQL = new StringBuffer().append("SELECT NVL(MAX(NM_POWER),0) NM_POWER").append(" FROM SSM_GROUP_AUTHORITY GA,SSM_USER_GROUP G").append(" WHERE GA.NM_GROUP_SN = G.NM_GROUP_SN").append(" AND GA.NM_ACCESS_SN = '").append(strAccessSn).append("'").append(" AND G.NM_USER_SN = '").append(strUserSn).append("'").toString();
                    break;
            }

            // 99 is the fallback value. It survives when the query reports failure, and it is also
            // assigned below when the highest power found is 0.
            int iPower = 99;
            OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
            // The connection is closed as soon as the query returns, before the result is read. If
            // anything above or below throws, the catch block closes the same reference.
            DB.closeConnection(con);

            if (osReturn.getResultFlag())
            {
                // Appending the value and an empty string to a StringBuffer turns a null into the
                // text null. A null or non-numeric value therefore makes parseInt throw, and the
                // method returns -1 from the catch.
                iPower = Integer.parseInt(new StringBuffer().append(osReturn.getSinglevalueString("NM_POWER", 0)).append("").toString());
            }

            // An empty match yields 0 from the null guard, so a user with no grant and a user
            // granted power 0 both end up with 99. For example, MAX over no rows gives null, the
            // guard gives 0, and this line gives 99.
            if (iPower == 0)
                iPower = 99;
            return iPower;
        }
        catch (Exception e)
        {
            DB.closeConnection(con);
            LogHelper.error("getAuthorityByUserSnAccessSn is failed", e, getClass());
            // -1 marks a failure such as no connection, a query exception or an unparsable power.
            // It is distinct from the 99 fallback.
            return -1;
        }
    }

    /**
     * 取得使用者指定功能權限
     * 
     * @param strUserSn
     *            使用者代號
     * @param strAccessId
     *            功能解限編號
     * @return
     */
    public int getAuthorityByUserSnAccessId(String strUserSn, String strAccessId)
    {
        strUserSn = escapeSqlLiteral(strUserSn);
        strAccessId = escapeSqlLiteral(strAccessId);
        Connection con = null;
        try
        {
            con = DB.getConnection();
            String strSQL = "";

            // The dialect split mirrors getAuthorityByUserSnAccessSn: ISNULL for type code 2 and
            // NVL otherwise.
            switch (DBType.parseDBType(con))
            {
                case 2:
                    // Unlike getAuthorityByUserSnAccessSn, the access is found through SSM_ACCESS
                    // by its ST_ACCESS_ID text and joined back through A.NM_SN = GA.NM_ACCESS_SN.
                    strSQL = new StringBuffer().append("SELECT ISNULL(MAX(NM_POWER),0) NM_POWER ").append(" FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A").append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ").append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").toString();
                    break;
                default:
                    strSQL = new StringBuffer().append("SELECT NVL(MAX(NM_POWER),0) NM_POWER ").append(" FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A").append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ").append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").toString();
                    break;
            }

            // The mapping is the same as in getAuthorityByUserSnAccessSn: 99 when the result
            // reports failure or the power is 0, and -1 on any exception.
            int iPower = 99;
            OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
            DB.closeConnection(con);

            if (osReturn.getResultFlag())
            {
                iPower = Integer.parseInt(new StringBuffer().append(osReturn.getSinglevalueString("NM_POWER", 0)).append("").toString());
            }

            if (iPower == 0)
                iPower = 99;
            return iPower;
        }
        catch (Exception e)
        {
            DB.closeConnection(con);
            LogHelper.error("getAuthorityByUserSnAccessId is failed", e, getClass());
            return -1;
        }
    }

    /**
     * 取得使用者指定的複合權限選項
     * 
     * @param strUserSn
     *            使用者代號
     * @param strAccessId
     *            功能解限編號
     * @return
     */
    public String getComplexAuthorityFlagByUserSnAccessId(String strUserSn, String strAccessId)
    {
        // Delegates unchanged, so both names share the 32-character article routing and the
        // empty-string result on failure.
        return getComplexAuthorityFlagByUserSnAccessIdForJAPI(strUserSn, strAccessId);
    }

    /**
     * 取得使用者指定的複合權限選項
     * 
     * @param strUserSn
     *            使用者代號
     * @param strAccessId
     *            功能解限編號
     * @return
     */
    public String getComplexAuthorityFlagByUserSnAccessIdForJAPI(String strUserSn, String strAccessId)
    {
        Connection con = null;
        try
        {
            // 長度為 32 的編號視為文章編號，改以文章所屬主題查詢
            if (strAccessId != null && strAccessId.length() == 32)
            {
                // The id is handed over before escaping because the Info method escapes its own
                // arguments; escaping here as well would turn a'b into a''''b. On this path con is
                // still null when the finally block passes it to DB.closeConnection.
                return getComplexAuthorityFlagByUserSnAccessIdForJAPIInfo(strUserSn, strAccessId);
            }
            else
            {
                strUserSn = escapeSqlLiteral(strUserSn);
                strAccessId = escapeSqlLiteral(strAccessId);
                con = DB.getConnection();
                String strSQL = "";

                switch (DBType.parseDBType(con))
                {
                    case 2:
                        // The type-2 branch reads ST_FLAG straight from group authorities, one row
                        // per matching group, and leaves the combining to the Java loop below.
                        strSQL = new StringBuffer().append("SELECT ISNULL(ST_FLAG,'0') ST_FLAG ").append(" FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A").append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ").append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").toString();

                        break;
                    default:
                        // The default branch gathers three sources under UNION, which also drops
                        // duplicate rows: org-and-duty authorities from SSM_ORG_GROUP_AUTHORITY,
                        // group authorities through SSM_USER_GROUP, and direct grants from
                        // SSM_USER_AUTHORITY. The outer SELECT aggregates every AUTH row into one
                        // ST_FLAG in SQL. SUBSTR with the negative position -MAX(LENGTH(ST_FLAG))
                        // keeps the rightmost characters, so the result is as long as the longest
                        // flag found.
                        strSQL = new StringBuffer().append("SELECT SUBSTR(TRANSLATE(UTL_RAW.CAST_TO_VARCHAR2(TRANSLATE(TO_CHAR(SUM(TO_NUMBER(UTL_RAW.CAST_TO_RAW(REPLACE(REPLACE(ST_FLAG,'1',CHR(1)),'0',CHR(0))),'XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX')) ,'FM000000000000000000000000000000000000000X'),'0123456789ABCDEF','3444444444444444')),'34CD','0111'),-MAX(LENGTH(ST_FLAG))) ST_FLAG ").append(" FROM (").append(" SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,").append(" NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN,").append(" NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN").append(" FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A,")
                                .append("(SELECT DISTINCT ST_TEAM_ID FROM WEGOV_ORG_TEAM_CONTAIN T WHERE ST_CT_ID IN ")
                                .append("( SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
                                .append(strUserSn).append("') ").append("AND ST_TEAM_ID NOT IN (SELECT ST_CT_ID FROM WEGOV_ORG_TEAM_CONTAIN T ")
                                .append("WHERE ST_CT_ID != ST_TEAM_ID)) UO,  ")
                                .append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER").append(" WHERE ST_USER_ID= '").append(strUserSn).append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG").append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN").append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN").append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)").append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,").append(" '0' NM_ORG_SN,GA.NM_GROUP_SN").append(" FROM SSM_GROUP_AUTHORITY GA,")
                                .append(" SSM_USER_GROUP UG,SSM_ACCESS A")

                                .append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
                                .append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN").append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A").append(" WHERE A.NM_SN = UA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UA.NM_USER_SN= '").append(strUserSn).append("'").append(") AUTH").toString();
                        break;
                }

                // The connection stays open here; the finally block closes it on return and on
                // exception.
                OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
                String sUnionFlag = "";
                if (osReturn.success())
                {
                    // final flag = user flag union all group flag
                    for (int i = 0; i < osReturn.getTotalRecord(); i++)
                    {
                        // The fold starts from an empty string, so a failed query or zero rows
                        // returns "". In the default dialect the aggregate produces a single row,
                        // so the loop runs once.
                        sUnionFlag = StringProcess.UnionBitString(sUnionFlag, osReturn.getSinglevalueString("ST_FLAG", i));
                    }
                }

                return sUnionFlag;
            }

        }
        catch (Exception e)
        {
            LogHelper.error("getComplexAuthorityFlagByUserSnAccessIdForJAPI is failed", e, getClass());
            // The empty string returned on failure is the same value the loop yields when there
            // are no rows.
            return "";
        }
        finally
        {
            // 釋放連線
            DB.closeConnection(con);
        }

    }

    /**
     * 取得使用者指定的複合權限選項
     * 
     * @param strUserSn
     *            使用者代號
     * @param strAccessId
     *            功能解限編號
     * @return
     */
    public String getComplexAuthorityFlagByUserSnAccessIdForJAPIInfo(String strUserSn, String strAccessId)
    {
        // Reached directly, or from getComplexAuthorityFlagByUserSnAccessIdForJAPI when the id is
        // 32 characters long; on that path this is the only place the arguments are escaped.
        strUserSn = escapeSqlLiteral(strUserSn);
        strAccessId = escapeSqlLiteral(strAccessId);
        Connection con = null;
        try
        {
            con = DB.getConnection();
            String strSQL = "";

            switch (DBType.parseDBType(con))
            {
                case 2:
                    // The type-2 branch is the same group-only query as in
                    // getComplexAuthorityFlagByUserSnAccessIdForJAPI and has no article-to-topic
                    // lookup.
                    strSQL = new StringBuffer().append("SELECT ISNULL(ST_FLAG,'0') ST_FLAG ").append(" FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A").append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ").append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").toString();

                    break;
                default:
                    // This query adds three more UNION branches to the three sources of the
                    // ForJAPI query. These treat strAccessId as st_article_id in
                    // publish_article_map_topic and take the authorities of the article's topic:
                    // an SSM_ACCESS row of ST_TYPE 'IPT' whose ST_ACCESS_ID equals st_topic_id. In
                    // the article org branch, UO is the user's own teams from
                    // WEGOV_ORG_MEMBER_USER, not the container teams used in the first branch.
                    strSQL = new StringBuffer().append("SELECT SUBSTR(TRANSLATE(UTL_RAW.CAST_TO_VARCHAR2(TRANSLATE(TO_CHAR(SUM(TO_NUMBER(UTL_RAW.CAST_TO_RAW(REPLACE(REPLACE(ST_FLAG,'1',CHR(1)),'0',CHR(0))),'XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX')) ,'FM000000000000000000000000000000000000000X'),'0123456789ABCDEF','3444444444444444')),'34CD','0111'),-MAX(LENGTH(ST_FLAG))) ST_FLAG ").append(" FROM (").append(" SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,").append(" NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN,").append(" NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN").append(" FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A,")
                                .append("(SELECT DISTINCT ST_TEAM_ID FROM WEGOV_ORG_TEAM_CONTAIN T WHERE ST_CT_ID IN ")
                                .append("( SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
                                .append(strUserSn).append("') ").append("AND ST_TEAM_ID NOT IN (SELECT ST_CT_ID FROM WEGOV_ORG_TEAM_CONTAIN T ")
                                .append("WHERE ST_CT_ID != ST_TEAM_ID)) UO,  ")
                                .append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER").append(" WHERE ST_USER_ID= '").append(strUserSn).append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG").append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN").append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN").append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)").append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,").append(" '0' NM_ORG_SN,GA.NM_GROUP_SN").append(" FROM SSM_GROUP_AUTHORITY GA,")
                                .append(" SSM_USER_GROUP UG,SSM_ACCESS A")

                                .append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
                                .append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN").append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A").append(" WHERE A.NM_SN = UA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UA.NM_USER_SN= '").append(strUserSn).append("'")

                                // 加入public poratal 相關資訊 for user_id
                                .append(" UNION SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,")
                                .append(" NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN,")
                                .append(" NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN").append(" FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A,publish_article_map_topic AT,").append(" (SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '").append(strUserSn).append("' ) UO,").append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER").append(" WHERE ST_USER_ID= '").append(strUserSn).append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG").append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN").append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN").append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)").append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)").append(" AND AT.st_article_id = '").append(strAccessId).append("'").append(" AND A.ST_TYPE = 'IPT'").append(" AND AT.st_topic_id = A.ST_ACCESS_ID").append(" UNION SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,").append(" '0' NM_ORG_SN,GA.NM_GROUP_SN").append(" FROM SSM_GROUP_AUTHORITY GA,")

                                .append(" SSM_USER_GROUP UG,SSM_ACCESS A,publish_article_map_topic AT")

                                .append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
                                .append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND AT.st_article_id = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").append(" AND A.ST_TYPE = 'IPT'").append(" AND AT.st_topic_id = A.ST_ACCESS_ID").append(" UNION SELECT st_article_id ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN").append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A,publish_article_map_topic AT").append(" WHERE A.NM_SN = UA.NM_ACCESS_SN").append(" AND AT.st_article_id = '").append(strAccessId).append("'").append(" AND UA.NM_USER_SN= '").append(strUserSn).append("'").append(" AND A.ST_TYPE = 'IPT'").append(" AND AT.st_topic_id = A.ST_ACCESS_ID").append(") AUTH").toString();
                    break;
            }

            // Rows are folded the same way as in the ForJAPI method, and the finally block
            // releases the connection on success and on failure.
            OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
            String sUnionFlag = "";
            if (osReturn.success())
            {
                // final flag = user flag union all group flag
                for (int i = 0; i < osReturn.getTotalRecord(); i++)
                {
                    sUnionFlag = StringProcess.UnionBitString(sUnionFlag, osReturn.getSinglevalueString("ST_FLAG", i));
                }
            }

            return sUnionFlag;
        }
        catch (Exception e)
        {
            LogHelper.error("getComplexAuthorityFlagByUserSnAccessIdForJAPI is failed", e, getClass());
            // Any exception yields an empty flag string.
            return "";
        }
        finally
        {
            // 釋放連線
            DB.closeConnection(con);
        }

    }

    /**
     * 取得使用者指定的複合權限代號
     * 
     * @param strUserSn
     *            使用者代號
     * @param strAccessId
     *            功能解限代號
     * @return
     */
    public int getComplexAuthorityPowerByUserSnAccessId(String strUserSn, String strAccessId)
    {
        // Delegates unchanged, so both names share the 99 and -1 mapping.
        return getComplexAuthorityPowerByUserSnAccessIdForJAPI(strUserSn, strAccessId);
    }

    /**
     * 取得使用者指定的複合權限代號
     * 
     * @param strUserSn
     *            使用者代號
     * @param strAccessId
     *            功能解限代號
     * @return
     */
    public int getComplexAuthorityPowerByUserSnAccessIdForJAPI(String strUserSn, String strAccessId)
    {
        strUserSn = escapeSqlLiteral(strUserSn);
        strAccessId = escapeSqlLiteral(strAccessId);
        Connection con = null;
        try
        {
            con = DB.getConnection();
            String strSQL = "";

            switch (DBType.parseDBType(con))
            {
                case 2:
                    // The type-2 branch takes MAX(NM_POWER) over group authorities only; the
                    // default branch below adds org-and-duty grants and direct user grants.
                    strSQL = new StringBuffer().append("SELECT ISNULL(MAX(NM_POWER),0) NM_POWER ").append(" FROM SSM_GROUP_AUTHORITY GA, SSM_USER_GROUP UG,SSM_ACCESS A").append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ").append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").toString();

                    break;
                default:
                    // UO holds DISTINCT ST_TEAM_ID values from WEGOV_ORG_TEAM_CONTAIN whose
                    // ST_CT_ID is one of the user's teams, minus any id that appears as ST_CT_ID
                    // in a row where it differs from ST_TEAM_ID. UG turns a nonzero, non-null
                    // ST_DUTY_LEVEL into a group number. The (+) outer joins plus the NVL
                    // equalities let a missing side match 0. For example, a user with duty level 3
                    // and no qualifying team matches OGA rows with NM_GROUP_SN 3 and NM_ORG_SN
                    // '0'.
                    strSQL = new StringBuffer().append("SELECT NVL(MAX(NM_POWER),0) NM_POWER ").append(" FROM (").append(" SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,").append(" NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN,").append(" NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN").append(" FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A,")
                                .append("(SELECT DISTINCT ST_TEAM_ID FROM WEGOV_ORG_TEAM_CONTAIN T WHERE ST_CT_ID IN ")
                                .append("( SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
                                .append(strUserSn).append("') ").append("AND ST_TEAM_ID NOT IN (SELECT ST_CT_ID FROM WEGOV_ORG_TEAM_CONTAIN T ")
                                .append("WHERE ST_CT_ID != ST_TEAM_ID)) UO,  ")
                                .append(" (SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER").append(" WHERE ST_USER_ID= '").append(strUserSn).append("' AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG").append(" WHERE A.NM_SN = OGA.NM_ACCESS_SN").append(" AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN").append(" AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+)").append(" AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN)").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,").append(" '0' NM_ORG_SN,GA.NM_GROUP_SN").append(" FROM SSM_GROUP_AUTHORITY GA,")
                                .append(" SSM_USER_GROUP UG,SSM_ACCESS A")
                                .append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ")
                                .append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("'").append(" UNION SELECT ST_ACCESS_ID,NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN").append(" FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A").append(" WHERE A.NM_SN = UA.NM_ACCESS_SN").append(" AND A.ST_ACCESS_ID = '").append(strAccessId).append("'").append(" AND UA.NM_USER_SN= '").append(strUserSn).append("'").append(") AUTH").toString();
                    break;
            }

            // The power starts at 99 and is reset to 99 when the combined MAX is 0. A failed
            // result keeps the 99, and an exception returns -1 instead.
            int iPower = 99;
            OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));

            DB.closeConnection(con);

            if (osReturn.getResultFlag())
            {
                // A row always comes back because MAX aggregates without GROUP BY; parseInt throws
                // into the catch when the value is null or not numeric.
                iPower = Integer.parseInt(new StringBuffer().append(osReturn.getSinglevalueString("NM_POWER", 0)).append("").toString());
            }

            if (iPower == 0)
                iPower = 99;
            return iPower;
        }
        catch (Exception e)
        {
            DB.closeConnection(con);
            LogHelper.error("getComplexAuthorityPowerByUserSnAccessIdForJAPI is failed", e, getClass());
            return -1;
        }

    }

    /**
     * Passes an empty extra condition, which the two-argument version leaves out of the SQL
     * entirely.
     */
    public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn)
    {
        return getComplexAuthorityPowerSelectClauseByUserSn(strUserSn, "");
    }

    /**
     * 取得使用者各功能權限
     * 
     * @param strUserSn
     *            使用者代號
     * @param strExtendWhere
     *            擴充條件
     * @return
     */
    public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn, String strExtendWhere)
    {
        // Returns SQL text instead of rows; the connection is opened only so DBType.parseDBType
        // can choose the dialect.
        strUserSn = escapeSqlLiteral(strUserSn);
        Connection con = null;
        try
        {
            con = DB.getConnection();
            String strSQL = "";
            // A non-empty strExtendWhere is prefixed with WHERE and spliced as given after the
            // AUTH derived table, so its column names resolve against AUTH. For example, "ST_TYPE
            // = 'IPT'" becomes " WHERE ST_TYPE = 'IPT'".
            if (strExtendWhere != null && !"".equals(strExtendWhere))
            {
                strExtendWhere = new StringBuffer().append(" WHERE ").append(strExtendWhere).toString();
            }
            switch (DBType.parseDBType(con))
            {
                case 2:
                    // The type-2 branch unions group grants and direct-user grants only, with no
                    // org-and-duty source.
                    strSQL = new StringBuffer().append("SELECT NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION, isnull(MAX(NM_POWER),0) NM_POWER ")
                                    .append(" FROM ").append(" ( SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, NM_POWER,isnull(ST_FLAG,'0') ST_FLAG,").append(" '0' NM_ORG_SN,GA.NM_GROUP_SN").append(" FROM SSM_GROUP_AUTHORITY GA,")
                                    .append(" SSM_USER_GROUP UG,SSM_ACCESS A").append(" WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN").append(" AND A.NM_SN = GA.NM_ACCESS_SN").append(" AND UG.NM_USER_SN = '").append(strUserSn).append("' ")

                                    .append("UNION SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, ").append("NM_POWER,isnull(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN ").append("FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A ").append("WHERE A.NM_SN = UA.NM_ACCESS_SN ").append("AND UA.NM_USER_SN= '").append(strUserSn).append("') AUTH ").append(strExtendWhere).append(" Group By NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION").toString();
                    break;
                default:
                    // Grouping by the five access columns gives one row per function, carrying its
                    // highest power across all three sources, or 0 when every matching NM_POWER is
                    // null.
                    strSQL = new StringBuffer().append("SELECT NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION, NVL(MAX(NM_POWER),0) NM_POWER ")
                                    .append(" FROM ").append(" ( SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,").append(" NVL(UO.ST_TEAM_ID,'0') NM_ORG_SN,").append(" NVL(UG.NM_GROUP_SN ,0) NM_GROUP_SN").append(" FROM SSM_ORG_GROUP_AUTHORITY OGA,SSM_ACCESS A, ")
                                    .append("(SELECT DISTINCT ST_TEAM_ID FROM WEGOV_ORG_TEAM_CONTAIN T WHERE ST_CT_ID IN ")
                                    .append("( SELECT ST_TEAM_ID FROM WEGOV_ORG_MEMBER_USER WHERE ST_MEMBER_ID = '")
                                    .append(strUserSn).append("') ").append("AND ST_TEAM_ID NOT IN (SELECT ST_CT_ID FROM WEGOV_ORG_TEAM_CONTAIN T ")
                                    .append("WHERE ST_CT_ID != ST_TEAM_ID)) UO,  ")
                                    .append("(SELECT TO_NUMBER(ST_DUTY_LEVEL) AS NM_GROUP_SN FROM WEGOV_ORG_USER ").append("WHERE ST_USER_ID= '").append(strUserSn).append("' ").append("AND ST_DUTY_LEVEL != '0' AND ST_DUTY_LEVEL IS NOT NULL ) UG ").append("WHERE A.NM_SN = OGA.NM_ACCESS_SN ").append("AND UO.ST_TEAM_ID(+) = OGA.NM_ORG_SN ").append("AND OGA.NM_GROUP_SN = UG.NM_GROUP_SN(+) ").append("AND (NVL(UG.NM_GROUP_SN ,0) =OGA.NM_GROUP_SN AND NVL(UO.ST_TEAM_ID,'0') = OGA.NM_ORG_SN) ")

                                    .append("UNION SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, ").append("NM_POWER,NVL(ST_FLAG,'0') ST_FLAG, ").append("'0' NM_ORG_SN,GA.NM_GROUP_SN ").append("FROM SSM_GROUP_AUTHORITY GA, ").append("SSM_USER_GROUP UG,SSM_ACCESS A ").append("WHERE GA.NM_GROUP_SN = UG.NM_GROUP_SN ").append("AND A.NM_SN = GA.NM_ACCESS_SN ").append("AND UG.NM_USER_SN = '").append(strUserSn).append("' ")

                                    .append("UNION SELECT A.NM_SN,A.ST_ACCESS_ID,A.ST_NAME,A.ST_TYPE,A.ST_DESCRIPTION, ").append("NM_POWER,NVL(ST_FLAG,'0') ST_FLAG,'0' NM_ORG_SN,0 NM_GROUP_SN ").append("FROM SSM_USER_AUTHORITY UA,SSM_ACCESS A ").append("WHERE A.NM_SN = UA.NM_ACCESS_SN ").append("AND UA.NM_USER_SN= '").append(strUserSn).append("') AUTH ").append(strExtendWhere).append(" Group By NM_SN,ST_ACCESS_ID,ST_NAME,ST_TYPE,ST_DESCRIPTION").toString();

                    break;
            }
            // The connection is released before returning because the text is already built; the
            // caller runs the SQL on a connection of its own.
            DB.closeConnection(con);
            return strSQL;
        }
        catch (Exception e)
        {
            DB.closeConnection(con);
            LogHelper.error("getComplexAuthorityPowerSelectClauseByUserSn is failed", e, getClass());
            // An empty string signals failure here, in place of SQL text.
            return "";
        }
    }

    /**
     * 取得使用者各功能權限
     * 
     * @param strUserSn
     *            使用者代號
     * @return
     */
    public OutputStructure getComplexAuthorityPowerByUserSn(String strUserSn)
    {
        Connection con = null;
        try
        {
            // Building the clause opens and closes a connection of its own, so this method uses
            // two connections in sequence.
            String strSQL = getComplexAuthorityPowerSelectClauseByUserSn(strUserSn);

            con = DB.getConnection();
            OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
            DB.closeConnection(con);
            return osReturn;
        }

        catch (Exception e)
        {
            DB.closeConnection(con);
            LogHelper.error("getComplexAuthorityPowerByUserSn is failed", e, getClass());
            // Failure is signalled by null rather than an empty OutputStructure, so callers must
            // check for null before reading rows.
            return null;
        }

    }

}
