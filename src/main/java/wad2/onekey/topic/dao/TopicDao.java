/*
 * Keeps topics and item checkers loaded from two XML config files, each in a map keyed by id.
 * Every public method calls init first, which reloads both files when the sum of their
 * modification times has changed. Topic writes edit the DOM, save it through saveXML and then
 * update the map. Saving refreshes the stored time, so the object's own writes do not trigger a
 * reload.
 */
package wad2.onekey.topic.dao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.domain.itemchecker.ItemChecker;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;

public class TopicDao {
	private String xmlPath = "onekey/OneKeyTopic.xml";

	private String rootXMLTag = "Topic_config";

	private String dtd = "onekey/OneKeyTopic.dtd";

	private Document doc;

	private Element rootElement;

	private String checkXmlPath = "onekey/ItemChecker.xml";

	private String rootCheckXMLTag = "ItemChecker_config";

	private Document checkDoc;

	private Element checkRootElement;
	
	/**
	 * The sum of both files' lastModified values, or 0 when either file is missing.
	 */
	private long xmlModifiedTime = 0l;

	private HashMap topics;

	private HashMap itemCheckers;





	/**
	 * Protected so that instances come from within the package, such as TopicDaoFactory's single
	 * copy.
	 */
	protected TopicDao() {
		init();
	}
	
	/**
	 * Each Checker element must carry class, name, id and description attributes. These lookups
	 * sit outside the try, so a missing attribute throws out of the loop. A class that cannot be
	 * instantiated or cast is printed and skipped. The class needs a public no-argument
	 * constructor.
	 */
	private void initItemCheckers() {
		if (doesXmlExist(this.checkXmlPath)) {
			checkDoc = DOMEx.loadXMLFile(ConfigValue
					.getApplicationWadConfigXML(checkXmlPath));
		} else {
			checkDoc = DOMEx.loadXMLString("<" + rootCheckXMLTag + "></"
					+ rootCheckXMLTag + ">");
		}
		checkRootElement = checkDoc.getDocumentElement();
		itemCheckers = new HashMap();

		NodeList nodeList = checkRootElement.getElementsByTagName("Checker");
		for (int i = 0; i < nodeList.getLength(); i++) {
			String clazz = nodeList.item(i).getAttributes().getNamedItem(
					"class").getNodeValue();
			String name = nodeList.item(i).getAttributes().getNamedItem("name")
					.getNodeValue();
			String id = nodeList.item(i).getAttributes().getNamedItem("id")
					.getNodeValue();
			String des = nodeList.item(i).getAttributes().getNamedItem(
					"description").getNodeValue();
			try {
				ItemChecker newIC = (ItemChecker) Class.forName(clazz)
						.newInstance();
				newIC.setId(id);
				newIC.setName(name);
				newIC.setDescription(des);
				itemCheckers.put(id, newIC);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initTopics() {
		if (doesXmlExist(this.xmlPath)) {
			doc = DOMEx.loadXMLFile(ConfigValue
					.getApplicationWadConfigXML(xmlPath));
		} else {
			doc = DOMEx.loadXMLString("<" + rootXMLTag + "></" + rootXMLTag
					+ ">");
		}
		rootElement = doc.getDocumentElement();
		topics = new HashMap();

		NodeList nodeList = rootElement.getElementsByTagName("OneKeyTopic");
		for (int i = 0; i < nodeList.getLength(); i++) {
			OneKeyTopic tmp = (OneKeyTopic) DOMEx.transNode2Object(nodeList
					.item(i), "wad2.onekey.topic.domain", "", true, true);
			// A later topic with the same id replaces the earlier one in the map.
			topics.put(tmp.id, tmp);
		}
	}
	
	private void freshXmlModifiedTime(){
		this.xmlModifiedTime = getXmlModifiedTime();
	}
	
	private long getXmlModifiedTime(){
		File file = new File(ConfigValue.getApplicationWadConfigXML(this.xmlPath));
		File file2 = new File(ConfigValue.getApplicationWadConfigXML(this.checkXmlPath));
		
		if(file.exists() && file2.exists())
			return file.lastModified()+file2.lastModified();
		else
			return 0l;
	}
	
	/**
	 * A change to either file reloads both, replacing the in-memory maps. When a file is missing
	 * the time stays 0, so no reload happens after the first load.
	 */
	private void init(){
		// 首次加载或配置文件被修改时重新加载
		if(this.topics == null || this.xmlModifiedTime != this.getXmlModifiedTime()){
	    	initItemCheckers();
	    	initTopics();
			freshXmlModifiedTime();
		}			
	}

	public ArrayList getItemCheckers() {
		init();
		ArrayList result = new ArrayList();
		Set keySet = this.itemCheckers.keySet();
		Iterator iter = keySet.iterator();
		while (iter.hasNext()) {
			String tmpKey = (String) iter.next();
			result.add(this.itemCheckers.get(tmpKey));
		}
		return result;
	}

	public ItemChecker findItemCheckerById(String id) {
		init();
		return (ItemChecker) this.itemCheckers.get(id);
	}


	public ArrayList getTopics() {
		init();
		ArrayList result = new ArrayList();
		Set keySet = this.topics.keySet();
		Iterator iter = keySet.iterator();
		while (iter.hasNext()) {
			String tmpKey = (String) iter.next();
			OneKeyTopic topic = (OneKeyTopic) this.topics.get(tmpKey);
			result.add(topic);
		}
		// Sorted by OneKeyTopic's natural ordering, because the HashMap iteration order is
		// arbitrary.
		Collections.sort(result);
		return result;
	}

	public OneKeyTopic findTopicById(String topicId) {
		init();
		return (OneKeyTopic) this.topics.get(topicId);
	}

	/**
	 * Each topic's existing node with the same id is removed and re-serialized at the end of the
	 * root element, and then the whole document is written once.
	 */
	private synchronized boolean saveAllTopics() {
		Set keySet = this.topics.keySet();

		try {
			Iterator iter = keySet.iterator();
			while (iter.hasNext()) {
				String tmpKey = (String) iter.next();
				OneKeyTopic topic = (OneKeyTopic) this.topics.get(tmpKey);

				Node topicNode = DOMEx.findNodeByAttribute(rootElement
						.getElementsByTagName("OneKeyTopic"), "id", topic.id);
				if (topicNode != null)
					rootElement.removeChild(topicNode);
				rootElement.appendChild(serializeTopic(topic));
			}
			saveXML();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * The new node is appended at the end of the root element. The map is updated only after
	 * saveXML returns, so a failure leaves the map unchanged and returns false.
	 */
	public synchronized boolean saveOrUpdate(OneKeyTopic topic) {
		init();
		if (topic == null)
			return false;

		try {
			Node topicNode = DOMEx.findNodeByAttribute(
					rootElement.getElementsByTagName("OneKeyTopic"), "id",
					topic.id);
			if (topicNode != null)
				rootElement.removeChild(topicNode);
			rootElement.appendChild(serializeTopic(topic));
			saveXML();

			this.topics.put(topic.id, topic);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * An id that is not found returns true without writing anything.
	 */
	public synchronized boolean removeTopic(String topicId) {
		init();
		if (topicId == null || topicId.equals(""))
			return false;
		try {
			Node topicNode = DOMEx.findNodeByAttribute(
					rootElement.getElementsByTagName("OneKeyTopic"), "id",
					topicId);
			if (topicNode != null) {
				rootElement.removeChild(topicNode);
				saveXML();
				this.topics.remove(topicId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Logs the failure and returns null when serialization fails.
	 */
	private Node serializeTopic(OneKeyTopic topic) {
		Node t = null;
		try {
			t = DOMEx.transObject2Node(doc, topic, "", true, true);
		} catch (Exception e) {
			LogHelper.error(" serializeDataSource is failed.", e, this
					.getClass());
			return null;
		}
		return t;
	}


	/**
	 * In read-only mode the DOM and maps keep the edits but the file does not, and the stored time
	 * is left as it was. The file is written in GB2312 with the topic DTD.
	 */
	private void saveXML() {
		if (!ConfigValue.getApplicationWadConfigXMLReadonly()) {
			DOMEx.saveDocument(doc, "GB2312", ConfigValue
					.getApplicationWadConfigXML(xmlPath), null, dtd, true);
			freshXmlModifiedTime();
		}
	}
	
	private boolean doesXmlExist(String path){
		File file = new File(ConfigValue
				.getApplicationWadConfigXML(path));
		return file.exists();
	}
}
