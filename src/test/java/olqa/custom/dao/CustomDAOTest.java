package olqa.custom.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.bo.GeneralInfo;
import olqa.util.sql.cmp.SqlCmpExpFactory;

import org.junit.Before;
import org.junit.Test;

import wad2.WebappTestSupport;
import wad2.dbaccess.DB;

public class CustomDAOTest {
    private CustomDAO dao;

    @Before
    public void setUp() throws Exception {
        WebappTestSupport.startConfig();
        DB.command("delete from OLQA_CUSTOM_TOPIC");
        DB.command("delete from OLQA_CUSTOM_ITEM");
        dao = new CustomDAO();
    }

    @Test
    public void storesAndLoadsTopics() {
        GeneralInfo gi = new GeneralInfo();
        gi.setId("t1");
        gi.setCreator("o'neil");
        gi.setDisplayName("案件统计");
        gi.setFunName("case");
        gi.setTopicType("CUSTOM_REPORT_TOPIC");
        gi.publish();
        gi.setModifiedDate(new Date(0));
        dao.updateGeneralInfo(gi);

        GeneralInfo loaded = dao.findGeneralInfoById("t1");
        assertEquals("o'neil", loaded.getCreator());
        assertEquals("案件统计", loaded.getDisplayName());
        assertTrue(loaded.isPublished());
        assertEquals(gi.modifiedTime, loaded.modifiedTime);

        loaded.setDisplayName("案件统计2");
        loaded.unpublish();
        dao.updateGeneralInfo(loaded);
        ArrayList found = dao.findGeneralInfoByFun("case", "CUSTOM_REPORT_TOPIC",
                SqlCmpExpFactory.equal("creator", "o'neil"));
        assertEquals(1, found.size());
        GeneralInfo updated = (GeneralInfo) found.get(0);
        assertEquals("案件统计2", updated.getDisplayName());
        assertFalse(updated.isPublished());
        assertEquals(0, dao.findGeneralInfoByFun("case", "CUSTOM_REPORT_TOPIC",
                SqlCmpExpFactory.equal("published", "Y")).size());

        dao.removeGeneralInfo("t1");
        assertNull(dao.findGeneralInfoById("t1"));
    }

    @Test
    public void storesAndLoadsItemsInOrder() {
        CommonCustomItem second = new CommonCustomItem("t1", "CUSTOM_CATALOG", "k2", "CATALOG_LEAF", "2");
        second.setRemark1("k1");
        second.setRemark2("leaf.gif");
        dao.insertItem(second);
        dao.insertItem(new CommonCustomItem("t1", "CUSTOM_CATALOG", "k1", "it's a folder", "1"));
        dao.insertItem(new CommonCustomItem("t1", "CUSTOM_QUERY", "name", "张", "0"));

        ArrayList items = dao.findItemByType("t1", "CUSTOM_CATALOG", "olqa.custom.bo.CatalogCustomItem");
        assertEquals(2, items.size());
        CommonCustomItem first = (CommonCustomItem) items.get(0);
        assertEquals("k1", first.getField());
        assertEquals("it's a folder", first.getValue());
        CommonCustomItem leaf = (CommonCustomItem) items.get(1);
        assertEquals("t1", leaf.customId);
        assertEquals("CUSTOM_CATALOG", leaf.configType);
        assertEquals("k1", leaf.getRemark1());
        assertEquals("leaf.gif", leaf.getRemark2());
        assertEquals(2, dao.findConfigTypesById("t1").length);

        dao.removeItmesByType("t1", "CUSTOM_CATALOG");
        assertEquals(0, dao.findItemByType("t1", "CUSTOM_CATALOG", "olqa.custom.bo.CommonCustomItem").size());
        assertEquals("CUSTOM_QUERY", dao.findConfigTypesById("t1")[0]);
    }
}
