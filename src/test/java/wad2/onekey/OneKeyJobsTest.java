/*
 * Builds, once for the whole class, a configuration copied into a temporary folder. It loads
 * onekey.sql, adds an H2 data source, creates business entities and functions for the PERSON and
 * COMPANY tables, and saves a topic t1 whose item city maps to the city attribute of both
 * functions. The tests then check the generated files and JSON, reload the saved topic, and run
 * the common and advanced one-key searches. Those searches end asynchronously, and done waits for
 * them. Every test relies on the shared state that start builds.
 */
package wad2.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

import wad2.WadXmlCopy;
import wad2.WebappTestSupport;
import wad2.model.OutputStructure;
import wad2.onekey.search.domain.ExecuteHandler;
import wad2.onekey.search.factory.SearchServiceFactory;
import wad2.onekey.topic.domain.ItemMapping;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.domain.TopicItem;
import wad2.onekey.topic.factory.OneKeyTopicServiceFactory;
import wad2.onekey.topic.helper.TopicJsonHelper;
import wad2.tools.datasource.DSHelper;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.tools.dbmanager.DbManagerHelper;
import wad2.tools.funManager.FunManagerHelper;
import wad2.util.Config;

/**
 * Business entities and functions made from two tables, a topic over them, and the one-key
 * search across both functions.
 */
public class OneKeyJobsTest {
    /**
     * A class rule, so the folder lasts for every test of the class and is deleted after the last
     * one.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Root of the copied configuration; the tests look up the generated files from here.
     */
    static File wad;

    @BeforeClass
    public static void start() throws Exception {
        wad = WadXmlCopy.start(folder.newFolder("wad_xml"));
        WebappTestSupport.runSql("onekey.sql");
        // a data source that H2 reports as itself, whose catalogue the OTHER handler reads
        File dataSources = new File(wad, "datasource/DataSource.xml");
        // The new source is inserted before the closing tag, so the sources already listed stay.
        String xml = new String(Files.readAllBytes(dataSources.toPath()), "UTF-8").replace("</DataSources>",
                "<DataSource name=\"h2\" dsType=\"jdbc\" jdbcDriver=\"org.h2.Driver\" jdbcUrl=\"jdbc:h2:mem:wad;MODE=Oracle\" jdbcUser=\"wad\" jdbcPassword=\"wad\"/></DataSources>");
        Files.write(dataSources.toPath(), xml.getBytes("UTF-8"));
        // DSHelper reads its file at most once a minute: let it read this one now
        Field lastCheck = DSHelper.class.getDeclaredField("lastCheckTime");
        lastCheck.setAccessible(true);
        lastCheck.set(null, Long.valueOf(0));

        // One boolean per table, both true when both entities are created.
        assertEquals("[true, true]", java.util.Arrays.toString(
                DbManagerHelper.getInstance().createBusinessEntity("h2", new String[] {"PERSON", "COMPANY"})));
        // createFun returns the id it generated: renyuan for PERSON and gongsi for COMPANY. The
        // topic mappings below refer to these ids.
        assertEquals("renyuan", FunManagerHelper.getInstance().createFun("PERSON", "人员", "wad", "true"));
        assertEquals("gongsi", FunManagerHelper.getInstance().createFun("COMPANY", "公司", "wad", "true"));

        OneKeyTopic topic = new OneKeyTopic();
        topic.id = "t1";
        topic.name = "地址";
        TopicItem item = new TopicItem();
        item.id = "city";
        item.name = "城市";
        topic.addItem(item);
        String[] funs = {"renyuan", "gongsi"};
        // One mapping per function, with ids m0 and m1, each pointing at that function's city
        // attribute.
        for (int i = 0; i < funs.length; i++) {
            ItemMapping mapping = new ItemMapping();
            mapping.id = "m" + i;
            mapping.fundId = funs[i];
            mapping.funAttribute = "city";
            item.addMapping(mapping);
        }
        assertTrue(OneKeyTopicServiceFactory.createTopicService().addTopic(topic));
    }

    @Test
    public void businessEntitiesAndFunctionsAreMadeFromTables() {
        assertEquals("WAD_person_Config.xml", BusinessEntityHelper.getInstance().getBusinessEntity("PERSON").wadQueryXML);
        assertTrue(new File(wad, "functions/VDM_renyuan_Form.xml").isFile());
        assertEquals("[{\"name\":\"人员\",\"id\":\"renyuan\"},{\"name\":\"公司\",\"id\":\"gongsi\"}]",
                new TopicJsonHelper().getFunctionListJson());
        // A second function for PERSON gets renyuan1 because renyuan is taken. Removing it at once
        // checks that its config entry and file go, and leaves two functions for the other tests.
        assertEquals("renyuan1", FunManagerHelper.getInstance().createFun("PERSON", "人员", "wad", "true"));
        FunManagerHelper.getInstance().removeFun("renyuan1");
        assertEquals(null, FunManagerHelper.getInstance().getFuncConfig("renyuan1"));
        assertTrue(!new File(wad, "functions/WAD_renyuan1_Config.xml").exists());
    }

    @Test
    public void topicIsSavedAndLoadedAgain() {
        File saved = new File(wad, "onekey/OneKeyTopic.xml");
        // Moves the saved file's modification time back five seconds, so the topic is read from
        // the file again rather than from what addTopic left in memory.
        saved.setLastModified(saved.lastModified() - 5000);
        assertEquals("[{\"fundId\":\"renyuan\",\"funAttribute\":\"city\",\"id\":\"m0\",\"funName\":\"人员\"},"
                + "{\"fundId\":\"gongsi\",\"funAttribute\":\"city\",\"id\":\"m1\",\"funName\":\"公司\"}]",
                new TopicJsonHelper().getMappingListJson("t1", "city"));
        assertEquals(2, OneKeyTopicServiceFactory.createTopicService().getItemCheckers().size());
    }

    /**
     * Polls up to 100 times, 100 ms apart (about ten seconds), but checks only renyuan's
     * completion. The handler is returned either way, so a search that has not ended shows up as
     * failing asserts in the caller.
     */
    static ExecuteHandler done(ExecuteHandler handler) throws InterruptedException {
        for (int i = 0; i < 100 && !"true".equals(handler.isSearchComplete("renyuan")); i++) {
            Thread.sleep(100);
        }
        return handler;
    }

    @Test
    public void keywordIsSearchedInTwoFunctionsPageByPage() throws Exception {
        // With a page size of 1, each of renyuan's two hits is a page of its own. The size is set
        // back to 20 once the search is done.
        Config.set("wad.applicationPageSize", "1");
        ExecuteHandler handler = done(SearchServiceFactory.createDefaultSearchService().defaultCommonSearch(
                null, null, "北京", 7, new MockHttpServletRequest()));
        Config.set("wad.applicationPageSize", "20");
        assertEquals("[renyuan, gongsi]", java.util.Arrays.asList(handler.getFuns()).toString());
        // The total count comes back as a String.
        assertEquals("2", handler.getRealTotalCount("renyuan"));
        OutputStructure page1 = handler.getPageData(1, "renyuan");
        OutputStructure page2 = handler.getPageData(2, "renyuan");
        assertEquals(1, page1.getResultList().size());
        // Each row is a HashMap keyed by the lower-case column name.
        assertEquals("张三", ((HashMap) page1.getResultList().get(0)).get("name"));
        assertEquals("王五", ((HashMap) page2.getResultList().get(0)).get("name"));
        assertEquals("甲公司", ((HashMap) handler.getPageData(1, "gongsi").getResultList().get(0)).get("title"));
    }

    @Test
    public void advancedSearchTakesAValuePerItem() throws Exception {
        // Values are keyed by topic item id; city is the item that topic t1 maps to both
        // functions.
        HashMap items = new HashMap();
        items.put("city", "上海");
        ExecuteHandler handler = done(SearchServiceFactory.createDefaultSearchService().defaultAdvancedSearch(
                null, "t1", items, 7, new MockHttpServletRequest()));
        assertEquals("李四", ((HashMap) handler.getPageData(1, "renyuan").getResultList().get(0)).get("name"));
        // No company matches 上海, so gongsi's first page is empty rather than missing.
        assertEquals(0, handler.getPageData(1, "gongsi").getResultList().size());
    }
}
