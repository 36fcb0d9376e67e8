/*
 * Converts between the elements of an XML catalog and NodeInfo objects, using a list of tag/class
 * pairs that only the constructor fills. Each public method finds elements by their "id" attribute
 * through the inherited XML helpers. It then turns a tag into a class name to build an object
 * through Dom4jUtil, or a class into a tag to add, update or remove an element. A null parent id
 * stands for the root element.
 */
package olqa.util.catalog.dao;

import gov.util.dao.BaseXmlDao;
import gov.util.serialize.xml.Dom4jUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import olqa.util.catalog.bo.NodeInfo;

import org.dom4j.Element;

public class CatalogDao extends BaseXmlDao {

	/**
	 * Holds TagClassMap pairs, with the tag taken from each NodeInfo's getType().
	 */
	private ArrayList tagClassMap = new ArrayList();

	/**
	 * Creates each class through its no-argument constructor only to read its type. A class that
	 * fails to load or instantiate is printed and skipped, so later lookups for it return null.
	 */
	public CatalogDao(String filePath, Class[] nodeInfoClassNames) {
		super(filePath);
		for (int i = 0; i < nodeInfoClassNames.length; i++) {
			try {
				NodeInfo nodeInfo = (NodeInfo) Class.forName(nodeInfoClassNames[i].getName()).newInstance();
				tagClassMap.add(new TagClassMap(nodeInfo.getType(), nodeInfoClassNames[i].getName()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scans the pairs in order and returns the first match, so a duplicated tag resolves to the
	 * earliest registered class. Returns null for an unregistered tag.
	 */
	private String getClassNameByTag(String tagName) {
		Iterator iterator = tagClassMap.iterator();
		while (iterator.hasNext()) {
			TagClassMap map = (TagClassMap) iterator.next();
			if (map.equalTagName(tagName)) {
				return map.getClassName();
			}
		}
		return null;
	}

	private String getTagNameByBo(NodeInfo nodeInfo) {
		// Matches on the runtime class, so an unregistered subclass gets a null tag.
		return getTagNameByClass(nodeInfo.getClass().getName());
	}

	private String getTagNameByClass(String className) {
		Iterator iterator = tagClassMap.iterator();
		while (iterator.hasNext()) {
			TagClassMap map = (TagClassMap) iterator.next();
			if (map.equalClassName(className)) {
				return map.getTagName();
			}
		}
		return null;
	}

	public boolean removeNode(NodeInfo nodeInfo) {
		return removeElementDeep(getRootElement(), getTagNameByBo(nodeInfo), "id", nodeInfo.getId());
	}

	public boolean removeNodeByParent(String parentId, NodeInfo childNodeInfo) {
		Element parent = findElementById(parentId);
		if (parent != null) {
			return removeElement(parent, getTagNameByBo(childNodeInfo), "id", childNodeInfo.getId());
		}
		return false;
	}

	public boolean removeNodeByParent(String parentId, String childNodeId) {
		Element parent = findElementById(parentId);
		if (parent != null) {
			return removeElement(parent, "id", childNodeId);
		}
		return false;
	}

	public NodeInfo addChildNode(String parentId, NodeInfo childNodeInfo) {
		String id = childNodeInfo.getId();
		// A missing or empty id leaves the document untouched and returns null.
		if (id == null || "".equals(id))
			return null;

		Element parentElement = findElementById(parentId);
		if (parentElement != null) {
			addChild(parentElement, childNodeInfo, getTagNameByBo(childNodeInfo));
			return childNodeInfo;
		}
		return null;
	}

	private Element findElementById(String parentId) {
		// Null means the root, so findNodeById(null) builds an object from the root element.
		if (parentId == null)
			return getRootElement();
		List es = findElementDeep(getRootElement(), "id", parentId);
		if (es.size() > 0) {
			// If ids repeat, only the first element found is used.
			return (Element) es.get(0);
		} else {
			return null;
		}
	}

	public void updateNode(NodeInfo nodeInfo) {
		String id = nodeInfo.getId();
		if (id == null || "".equals(id))
			return;

		updateElementDeep(getRootElement(), getTagNameByBo(nodeInfo), "id", nodeInfo.getId(), nodeInfo);

	}

	public NodeInfo findNodeById(String id) {
		Element element = findElementById(id);
		if (element != null) {
			String className = getClassNameByTag(element.getQName().getQualifiedName());
			return (NodeInfo) Dom4jUtil.createFromXmlElement(element, className);
		} else {
			return null;
		}
	}

	public ArrayList findChildrenByParent(String parentId) {
		ArrayList result = new ArrayList();
		Element element = null;
		if (parentId != null) {
			element = findElementById(parentId);
		} else {
			element = getRootElement();
		}
		if (element != null) {
			// Converts only the direct children, each by its own tag.
			List childEs = element.elements();
			Iterator iterator = childEs.iterator();
			while (iterator.hasNext()) {
				Element child = (Element) iterator.next();
				String className = getClassNameByTag(child.getQualifiedName());
				result.add(Dom4jUtil.createFromXmlElement(child, className));
			}
		}
		return result;
	}

	public NodeInfo findParentNode(NodeInfo childNodeInfo) {
		// Matches the child by both its registered tag and its id.
		Element parentElement = findParentElement(getTagNameByBo(childNodeInfo), "id", childNodeInfo.getId());
		if (parentElement != null) {
			String parentClassName = getClassNameByTag(parentElement.getQualifiedName());
			return (NodeInfo) Dom4jUtil.createFromXmlElement(parentElement, parentClassName);
		} else {
			return null;
		}
	}

}
