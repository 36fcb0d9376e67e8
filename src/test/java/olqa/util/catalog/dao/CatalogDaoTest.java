/*
 * Tests `CatalogDao` on an XML catalog file that is rewritten before each test with one Folder f1
 * holding one Leaf l1. `Folder` and `Leaf` are `NodeInfo` subclasses whose `getType` returns the
 * element names used in the file, and both are handed to the dao. The single test adds, finds,
 * updates and removes nodes. It also checks the misses: an unknown parent or id gives null or
 * false.
 */
package olqa.util.catalog.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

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
        /**
         * The test expects the file's order attribute to be read into this field, "1" for l1, and
         * to be set again on update.
         */
        public String order;

        public String getType() {
            return "Leaf";
        }
    }

    /**
     * Both node classes handed to the dao; each `getType` returns Folder or Leaf, the element
     * names in the file.
     */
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
        // A null parent puts f2 at the top level. l3 then goes under f2, and removing f2
        // afterwards is expected to succeed.
        dao.addChildNode(null, folder);
        dao.addChildNode("f2", leaf("l3", "地址", "1"));
        dao.updateNode(leaf("l1", "全名", "3"));
        assertEquals("全名", dao.findNodeById("l1").getDisplayName());
        assertTrue(dao.removeNode(folder));
        // l9 exists nowhere, so removal under f1 is expected to return false, and so is its parent
        // lookup below.
        assertFalse(dao.removeNodeByParent("f1", "l9"));
        // An unknown parent f9 makes `addChildNode` return null instead of a node.
        assertNull(dao.addChildNode("f9", leaf("l4", "x", "1")));
        // Only the id is filled in, and that is enough to find the parent: l2 was added under f1
        // above.
        assertEquals("f1", dao.findParentNode(leaf("l2", null, null)).getId());
        assertNull(dao.findParentNode(leaf("l9", null, null)));
    }
}
