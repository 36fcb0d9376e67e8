/*
 * Exercises the tools layer against a copy of the WAD XML configuration. The copy is placed once
 * in a temporary folder that every test in the class shares. Tests cover connections and sequences
 * from the "wad" data source, adding a column with a default, and defining entities from request
 * parameters and from a PDM model. They also cover the business-entity tree, mapping and
 * comparison registries, and pinyin conversion. Entity tests look up saved models by name through
 * EntityHelper, so each test first adds or imports the entities it reads.
 */
package wad2.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

import wad2.WadXmlCopy;
import wad2.WebappTestSupport;
import wad2.tools.datasource.DSHelper;
import wad2.tools.dbmanager.BusinessEntityTreeHelper;
import wad2.tools.dbmanager.DbManagerHelper;
import wad2.tools.dbmanager.bemapping.BEMappingHelper;
import wad2.tools.dbmanager.bemapping.domain.SubTable;
import wad2.tools.dbmanager.compmapping.domain.CompMapping;
import wad2.tools.dbmanager.compmapping.service.CompMappingServiceFactory;
import wad2.tools.entity.Entities;
import wad2.tools.entity.EntityBase;
import wad2.tools.entity.EntityHelper;
import wad2.tools.entity.EntityModel;
import wad2.tools.entity.EntityWebImpl;
import wad2.tools.entity.PropertyModel;
import wad2.tools.pinyin.HanziHelper;
import wad2.util.ConfigValue;

/** Data sources, entities and the business-entity registries. */
public class ToolsJobsTest {
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        // Every helper in the class reads and writes the configuration copied into this wad_xml
        // folder.
        WadXmlCopy.start(folder.newFolder("wad_xml"));
    }

    @Test
    public void dataSourceGivesAConnectionAndItsSequences() throws Exception {
        Connection conn = new DSHelper().getConnection("wad");
        // isValid waits at most one second for the driver to confirm the connection.
        assertTrue(conn.isValid(1));
        conn.close();
        // The sequence is created with start value "1" and must then appear among the sequence
        // names listed for the same data source.
        DbManagerHelper.getInstance().createSeq("wad", "SEQ_TOOLS", "1");
        assertTrue(DbManagerHelper.getInstance().getSequences("wad").contains("SEQ_TOOLS"));
    }

    @Test
    public void aTableGetsAColumnWithItsDefault() throws Exception {
        DbManagerHelper.getInstance().createDBTable("wad", "COL_T", "t");
        // The column is typed VARCHAR2 of length 10 for an ORACLE target, with default "new" and
        // comment "state".
        DbManagerHelper.getInstance().alterDBAddColumn("wad", "ORACLE", "COL_T", "ST_STATE", "VARCHAR2", "10", "new", "true", "state");
        HashMap column = (HashMap) ((java.util.List) wad2.dbaccess.DB.query("SELECT COLUMN_DEFAULT FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'COL_T' AND COLUMN_NAME = 'ST_STATE'").get("RetData")).get(0);
        // The information schema reports the default as the SQL literal, quoted, so the expected
        // value is 'new' with its quotes.
        assertEquals("'new'", column.get("COLUMN_DEFAULT"));
    }

    @Test
    public void entityIsDefinedFromARequestAndFromAModel() throws Exception {
        // The arguments follow the same order as saveEntity below: table name, package, class
        // name, display name.
        new EntityHelper().addEntity("BOOK", "demo", "Book", "图书");
        EntityModel book = new EntityHelper().getEntityByName("BOOK");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("entityName", "BOOK");
        // The id of the entity just added is passed, so the property attaches to that entity.
        request.addParameter("entityID", book.id);
        request.addParameter("name", "TITLE");
        request.addParameter("displayName", "书名");
        request.addParameter("objectName", "title");
        request.addParameter("valueType", "String");
        request.addParameter("objectType", "text");
        request.addParameter("autoCreate", "-1");
        assertTrue(new EntityWebImpl().insertProperty(request));
        // Index 0 is the only property added so far, and its displayName comes from the request.
        PropertyModel title = (PropertyModel) new EntityHelper().getEntityByName("BOOK").getProperties().get(0);
        assertEquals("书名", title.displayName);

        WebappTestSupport.installXml("orders.pdm");
        String entities = ConfigValue.getApplicationWadConfigXML(new EntityBase().getEntityXmlFilePath());
        // The conversion returns the names of the entities it created, here just ORDERS.
        assertEquals("[ORDERS]", new Entities().convertPDM2Entities(entities, "orders.pdm", null).toString());
        EntityModel orders = new EntityHelper().getEntityByName("ORDERS");
        assertEquals("订单", orders.displayName);
        // PDM column types become Java value types: the second property maps to Date and the third
        // to Float.
        assertEquals("Date", ((PropertyModel) orders.getProperties().get(1)).valueType);
        assertEquals("Float", ((PropertyModel) orders.getProperties().get(2)).valueType);
        // Importing the model leaves BOOK with the single property added earlier in this test.
        assertEquals(1, new EntityHelper().getEntityByName("BOOK").getProperties().size());
    }

    @Test
    public void aForeignKeyPropertyKeepsItsForeignEntityAndProperty() throws Exception {
        new EntityHelper().addEntity("LOAN", "demo", "Loan", "借阅");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("entityName", "LOAN");
        request.addParameter("entityID", new EntityHelper().getEntityByName("LOAN").id);
        request.addParameter("name", "BOOK_ID");
        request.addParameter("objectName", "bookId");
        request.addParameter("valueType", "String");
        request.addParameter("autoCreate", "-1");
        // isForeignKey with foreignEntity and foreignProperty is expected to be stored on the
        // property and read back unchanged.
        request.addParameter("isForeignKey", "true");
        request.addParameter("foreignEntity", "BOOK");
        request.addParameter("foreignProperty", "ID");
        assertTrue(new EntityWebImpl().insertProperty(request));
        PropertyModel bookId = (PropertyModel) new EntityHelper().getEntityByName("LOAN").getProperties().get(0);
        assertEquals("BOOK", bookId.foreignEntity);
        assertEquals("ID", bookId.foreignProperty);
    }

    @Test
    public void reimportingATableKeepsItsPackageAndClassName() throws Exception {
        WebappTestSupport.installXml("orders.pdm");
        String entities = ConfigValue.getApplicationWadConfigXML(new EntityBase().getEntityXmlFilePath());
        new Entities().convertPDM2Entities(entities, "orders.pdm", null);
        // The saved class name Order replaces whatever the first import set.
        new EntityHelper().saveEntity(new String[] {"ORDERS"}, new String[] {"demo"}, new String[] {"Order"}, new String[] {"订单"});
        // The second import of the same model must keep Order rather than reset the class name.
        new Entities().convertPDM2Entities(entities, "orders.pdm", null);
        assertEquals("Order", new EntityHelper().getEntityByName("ORDERS").className);
    }

    @Test
    public void businessEntityTreeMappingsAndComparisons() {
        HashMap node = new HashMap();
        node.put("id", "person");
        node.put("text", "人员");
        new BusinessEntityTreeHelper().createBENode("functions", node);
        // The tree is reloaded after the node is written, and getBETree is read only then.
        new BusinessEntityTreeHelper().reloadTreeXML();
        assertTrue(new BusinessEntityTreeHelper().getBETree().toString().indexOf("text=人员") > 0);

        SubTable sub = new SubTable();
        sub.beId = "COMPANY";
        sub.name = "任职公司";
        // COMPANY is added as a child of PERSON under the name 任职公司. The JSON shows it as a table
        // node with an empty order.
        BEMappingHelper.getInstance().addChild("PERSON", "PERSON", sub);
        assertEquals("[{\"attributes\":{\"type\":\"table\",\"order\":\"\"},\"id\":\"COMPANY\",\"text\":\"任职公司\"}]",
                BEMappingHelper.getInstance().getBeTreeJson("PERSON"));

        CompMapping mapping = new CompMapping();
        mapping.id = "c1";
        mapping.name = "比对";
        // Each call builds a new service, so finding c1 through a fresh one shows the mapping was
        // stored beyond a single service object.
        assertTrue(CompMappingServiceFactory.createService().addCompMapping(mapping));
        assertEquals("比对", CompMappingServiceFactory.createService().findMappingById("c1").name);
    }

    @Test
    public void pinyinKeepsLettersAndDigits() {
        // Letters and digits pass through unchanged. For example, 人员2号Ab becomes renyuan2haoAb in
        // full, and ry2hAb as initials.
        assertEquals("renyuan2haoAb", HanziHelper.toPinyin("人员2号Ab"));
        assertEquals("ry2hAb", HanziHelper.toPinYinInitial("人员2号Ab"));
        // The full-width parenthesis has no pinyin and is dropped, leaving lv.
        assertEquals("lv", HanziHelper.toPinyin("绿（"));
    }
}
