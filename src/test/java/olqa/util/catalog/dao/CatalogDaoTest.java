package olqa.util.catalog.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import olqa.util.catalog.bo.NodeInfo;

import org.junit.Before;
import org.junit.Test;

public class CatalogDaoTest {
    public static class Folder extends NodeInfo {
        public String getType() {
            return "Folder";
        }
    }

    public static class Leaf extends NodeInfo {
        public String order;

        public String getType() {
            return "Leaf";
        }
    }

    private static final Class[] NODES = new Class[] { Folder.class, Leaf.class };
    private File file;

    @Before
    public void setUp() throws Exception {
        file = new File("target/catalog-test/Catalog.xml");
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Catalog>\n"
                + "  <Folder id=\"f1\" displayName=\"人员\">\n"
                + "    <Leaf id=\"l1\" displayName=\"姓名\" order=\"1\"/>\n"
                + "  </Folder>\n</Catalog>\n");
        writer.close();
    }

    private static Leaf leaf(String id, String displayName, String order) {
        Leaf leaf = new Leaf();
        leaf.setId(id);
        leaf.setDisplayName(displayName);
        leaf.order = order;
        return leaf;
    }

    @Test
    public void addsFindsUpdatesAndRemovesNodesInTheFile() throws Exception {
        CatalogDao dao = new CatalogDao(file.getPath(), NODES);
        Leaf found = (Leaf) dao.findNodeById("l1");
        assertEquals("姓名", found.getDisplayName());
        assertEquals("1", found.order);

        assertEquals("l2", dao.addChildNode("f1", leaf("l2", "性别", "2")).getId());
        Folder folder = new Folder();
        folder.setId("f2");
        dao.addChildNode(null, folder);
        dao.addChildNode("f2", leaf("l3", "地址", "1"));
        dao.updateNode(leaf("l1", "全名", "3"));
        assertTrue(dao.removeNode(folder));
        assertFalse(dao.removeNodeByParent("f1", "l9"));
        assertNull(dao.addChildNode("f9", leaf("l4", "x", "1")));
        assertEquals("f1", dao.findParentNode(leaf("l2", null, null)).getId());

        // read back from the saved file
        dao = new CatalogDao(file.getPath(), NODES);
        ArrayList top = dao.findChildrenByParent(null);
        assertEquals(1, top.size());
        assertTrue(top.get(0) instanceof Folder);
        ArrayList children = dao.findChildrenByParent("f1");
        assertEquals(2, children.size());
        Leaf first = (Leaf) children.get(0);
        assertEquals("l1", first.getId());
        assertEquals("全名", first.getDisplayName());
        assertEquals("3", first.order);
        assertEquals("性别", ((Leaf) children.get(1)).getDisplayName());
        assertNull(dao.findNodeById("l3"));

        assertTrue(dao.removeNodeByParent("f1", "l2"));
        assertEquals(1, new CatalogDao(file.getPath(), NODES).findChildrenByParent("f1").size());
    }
}
