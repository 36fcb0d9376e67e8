/*
 * Tests the dictionary jobs against a copied WAD XML folder and the dic.sql data, both set up once
 * for the class. The covered jobs are: the formal code tree edited through `FormalDicJsonHelper`,
 * outer dictionaries mounted on tables and browsed as JSON, bindings of outer entries to formal
 * codes, and the cache servlet. The copy's folder is static and shared. `mountArea` mounts the
 * area dictionary only when its mount point is missing, so the tests that need it do not depend on
 * their order.
 */
package wad2.dic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import wad2.WadXmlCopy;
import wad2.WebappTestSupport;
import wad2.adapter.DicItemAdapter;
import wad2.dbaccess.DB;
import wad2.dic.adapter.OuterDicHelperAdapter;
import wad2.dic.dicbind.helper.DicBindJsonHelper;
import wad2.dic.dicbind.factory.DicBindServiceFactory;
import wad2.dic.formaldic.helper.FormalDicJsonHelper;
import wad2.dic.outerdic.bo.DicConfig;
import wad2.dic.outerdic.dao.DicConfigDaoFactory;
import wad2.dic.outerdic.domain.OuterDicCache;
import wad2.dic.outerdic.factory.OuterDicServiceFactory;
import wad2.dic.outerdic.helper.OuterDicJsonHelper;
import wad2.dic.util.CacheDicServlet;

/** The dictionary jobs: the formal code tree, outer dictionaries, their bindings, the cache. */
public class DicJobsTest {
    /**
     * The class rule gives one temporary folder for the whole class, and the wad_xml copy lives
     * inside it.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static File wad;
    FormalDicJsonHelper formal = new FormalDicJsonHelper();

    @BeforeClass
    public static void start() throws Exception {
        // `start` returns the folder that holds the copy; tests read saved files such as
        // dic/OuterDic.xml from it.
        wad = WadXmlCopy.start(folder.newFolder("wad_xml"));
        WebappTestSupport.runSql("dic.sql");
    }

    /**
     * Builds a one-element JSON array with code, name, order "1", parent and empty remarks. For
     * example, code("TA", "甲", "-1") gives an entry under the root -1.
     */
    static String code(String code, String name, String parent) {
        return "[{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"order\":\"1\",\"parent\":\"" + parent
                + "\",\"remark1\":\"\",\"remark2\":\"\"}]";
    }

    @Test
    public void formalCodesMoveWithTheirPaths() {
        // The root of odManage has id -1, which the codes added below use as their parent.
        assertTrue(formal.getChildrenJson("odManage").indexOf("\"id\":\"-1\"") > 0);
        assertTrue(formal.modifyFormalDic(code("TA", "甲", "-1")));
        assertTrue(formal.modifyFormalDic(code("TB", "乙", "-1")));
        assertTrue(formal.modifyFormalDic(code("TA1", "甲一", "TA")));
        // The full code path joins the root and each ancestor with dashes: -1, TA and TA1 give
        // -1-TA-TA1.
        assertEquals("-1-TA-TA1", formal.getDicJson("TA1").getBaseInfo().getFullCodePath());

        // Saving TA1 with parent TB and a new name moves it. TA's children are then the empty
        // string, and both paths are rebuilt: -1-TB-TA1 and 标准字典-乙-丙.
        assertTrue(formal.modifyFormalDic(code("TA1", "丙", "TB")));
        assertEquals("", formal.getChildrenJson("TA"));
        assertTrue(formal.getChildrenJson("TB").indexOf("\"id\":\"TA1\"") > 0);
        assertEquals("-1-TB-TA1", formal.getDicJson("TA1").getBaseInfo().getFullCodePath());
        assertEquals("标准字典-乙-丙", formal.getDicJson("TA1").getBaseInfo().getFullNamePath());

        // Removing TB is expected to remove its child TA1 as well, so the lookup returns null.
        assertTrue(formal.removeFormalDic("TB"));
        assertEquals(null, formal.getDicJson("TA1"));
    }

    static void mountArea() {
        // Checking first means a second call in the same run adds no second directory or mount.
        if (OuterDicServiceFactory.createDefaultOuterDicService().doesMountPointExist("area")) {
            return;
        }
        // Root rows have a null code_info_id; the child clause compares code_info_id with
        // '<parent>'.
        mount("系统字典", "area", "区域代码", "CODE_INFO", "code_info_id is null", "code_info_id='<parent>'");
    }

    /** Mounts a table with ID, CODE and NAME columns in a new directory. */
    static void mount(String dirName, String code, String name, String table, String rootClause, String childClause) {
        // The directory is added at the top level (empty parent code), and the table is mounted in
        // the directory whose code `addDicDir` returns.
        String dir = DicConfigDaoFactory.createDao().addDicDir("", dirName).getCode();
        DicConfig config = new DicConfig();
        config.code = code;
        config.name = name;
        config.tableName = table;
        config.idColumn = "ID";
        config.codeColumn = "CODE";
        config.nameColumn = "NAME";
        config.rootClause = rootClause;
        config.childClause = childClause;
        OuterDicServiceFactory.createDefaultOuterDicService().mountDicTable(dir, config);
    }

    @Test
    public void outerDictionaryIsMountedSavedAndBrowsed() {
        mountArea();
        // the saved file names its DTD and loads again
        File saved = new File(wad, "dic/OuterDic.xml");
        // The saved file's modified time is moved 5000 ms back before it is read again through the
        // JSON helper, which must list a node with text 区域.
        saved.setLastModified(saved.lastModified() - 5000);
        assertTrue(new OuterDicJsonHelper().getChildrenJson("area", "area", "MountPoint").indexOf("\"text\":\"区域\"") > 0);

        // The key "area:1" is expected to give two items: value north first, and name 南区 second.
        List items = new OuterDicHelperAdapter().getDic("area:1");
        assertEquals(2, items.size());
        assertEquals("north", ((DicItemAdapter) items.get(0)).getValue());
        assertEquals("南区", ((DicItemAdapter) items.get(1)).getName());
        // An unknown node type gives an empty string, not an empty JSON array.
        assertEquals("", new OuterDicJsonHelper().getChildrenJson("area", "1", "unknown"));
    }

    @Test
    public void childrenAreAskedForAgainAfterAFailedQuery() {
        // The table is dropped before mounting, so the first browse fails to find 东区. After the
        // table is created with one root row (PID null), the same browse must show it, so the
        // failed result is not kept.
        DB.command("DROP TABLE IF EXISTS ZONE_INFO");
        mount("区划", "zone", "区划", "ZONE_INFO", "PID is null", null);
        assertEquals(-1, new OuterDicJsonHelper().getChildrenJson("zone", "zone", "MountPoint").indexOf("东区"));
        DB.command("CREATE TABLE ZONE_INFO (ID VARCHAR2(10), CODE VARCHAR2(10), NAME VARCHAR2(20), PID VARCHAR2(10))");
        DB.command("INSERT INTO ZONE_INFO VALUES ('1', 'east', '东区', NULL)");
        assertTrue(new OuterDicJsonHelper().getChildrenJson("zone", "zone", "MountPoint").indexOf("东区") > 0);
    }

    @Test
    public void outerEntryIsBoundToAFormalCode() {
        mountArea();
        formal.modifyFormalDic(code("TN", "北", "-1"));
        // Binding entry 11 of area to TN is expected to list code north, name 北区, id 11 and table
        // CODE_INFO, written with single quotes. After unbinding, the list is "[]".
        assertTrue(DicBindServiceFactory.createDefaultBindService().bind("area", "11", "TN"));
        assertEquals("[{'code':'north','name':'北区','id':'11','tableName':'CODE_INFO'}]",
                new DicBindJsonHelper().getDicBindJson("TN"));
        assertTrue(DicBindServiceFactory.createDefaultBindService().unbind("area", "11"));
        assertEquals("[]", new DicBindJsonHelper().getDicBindJson("TN"));
    }

    @Test
    public void cacheServletPublishesTheCache() throws Exception {
        MockServletContext context = WebappTestSupport.context("src/main/webapp");
        new CacheDicServlet().init(new MockServletConfig(context));
        // `init` is expected to publish the `OuterDicCache` singleton in the servlet context under
        // "onekeyCache".
        assertSame(OuterDicCache.getInstance(), context.getAttribute("onekeyCache"));
    }
}
