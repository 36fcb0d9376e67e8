/*
 * Loads topics from a catalog file through CatalogDao and keeps them as Topic objects. The
 * constructor gives the DAO the three node info classes it may build. getTopics reads the root's
 * children once and caches the ones that are topics, and each id lookup scans that cache. addTopic
 * and removeTopicById change the catalog and then drop the cache, so the next getTopics rebuilds
 * it. findMappingByFun gathers mappings across the chosen topics and keeps one per fun attribute
 * value.
 */
package olqa.admin.standard.domain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import olqa.admin.topic.bo.TopicInfo;
import olqa.admin.topic.domain.ItemMapping;
import olqa.admin.topic.domain.Topic;
import olqa.util.catalog.bo.NodeInfo;
import olqa.util.catalog.dao.CatalogDao;

public class Standard {
	
	private CatalogDao dao;
	/**
	 * Topics built by getTopics; null means not built yet or dropped by addTopic or
	 * removeTopicById.
	 */
	private ArrayList topics;
	
	public Standard(String filePath) {
		
		// Each class is resolved by name once and kept in a static field shared by all instances;
		// a missing class raises NoClassDefFoundError with the ClassNotFoundException as its
		// cause.
		Class[] nodeInfoClassNames =
			new Class[] {
				itemInfoClass == null ? (itemInfoClass = classForName("olqa.admin.topic.bo.ItemInfo")): itemInfoClass,
				itemMappingInfoClass == null ? (itemMappingInfoClass = classForName("olqa.admin.topic.bo.ItemMappingInfo")): itemMappingInfoClass,
				topicInfoClass == null ? (topicInfoClass = classForName("olqa.admin.topic.bo.TopicInfo")): topicInfoClass};
		
		dao = new CatalogDao(filePath, nodeInfoClassNames);
	}
	
	public ArrayList getTopics() {
		if(topics != null) return topics;
		ArrayList topChildren = dao.findChildrenByParent(null);
		topics = new ArrayList();
		for(Iterator iterator = topChildren.iterator(); iterator.hasNext();) {
			NodeInfo ni = (NodeInfo) iterator.next();
			// Root children of other node info types are skipped, so the cache holds only topics.
			if(ni instanceof TopicInfo)
				topics.add(new Topic((TopicInfo) ni, dao));
		}
		return topics;
	}
	
	public Topic findTopicById(String topicId) {
		// Null or empty ids match nothing; any other id is found by a linear scan that compares
		// getId with equals.
		if(topicId == null || topicId.equals("")) return null;
		ArrayList ts = getTopics();
		Topic topic = null;
		for(Iterator iterator = ts.iterator(); iterator.hasNext();) {
			topic = (Topic)iterator.next();
			if(topic.getId().equals(topicId))
				return topic;
		}
		return null;
	}
	
	public synchronized Topic addTopic(TopicInfo topicInfo) {
		if(topicInfo == null) return null;
		// Returns null both when the id already exists and when the DAO adds nothing; the Topic
		// returned is a fresh wrapper, not the object the rebuilt cache will hold.
		Topic mapTopic = findTopicById(topicInfo.getId());
		if(mapTopic == null) {
			NodeInfo rt = dao.addChildNode(null, topicInfo);
			if(rt != null) {
				Topic newTopic = new Topic((TopicInfo)rt, dao);
				// Dropping the cache makes the next getTopics reread the catalog, including the
				// new node.
				topics = null;
				return newTopic;
			}
		}
		return null;
	}
	
	public synchronized boolean removeTopicById(String topicId) {
		if (topicId == null || topicId.equals(""))return false;
		Topic mapTopic = findTopicById(topicId);
		if (mapTopic != null) {
			boolean flag = dao.removeNode(mapTopic.getNodeInfo());
			// The cache is dropped whatever the DAO returned.
			topics = null;
			return flag;
		}
		return false;
	}
	
	public ArrayList findMappingByFun(String funId, String topicIds[])
	{
		ArrayList tmp = new ArrayList();
		ArrayList result = new ArrayList();
		// Every id must name an existing topic: for an unknown one findTopicById returns null and
		// the next call throws a NullPointerException.
		for(int i=0; i<topicIds.length; i++)
		{
			Topic topic = findTopicById(topicIds[i]);
			tmp.addAll(topic.findMappingByFun(funId));
		}
		Set set = new HashSet();
		for(Iterator iter = tmp.iterator(); iter.hasNext();){
			ItemMapping m = (ItemMapping)iter.next();
			// Only the first mapping for each fun attribute value survives, in topic order: if
			// topics A and B both map value x, only A's mapping is kept.
			if(set.add(m.getMappingInfo().getFunAttribute()))
				result.add(m);
		}
		return result;
	}
	
	static Class itemInfoClass;
	static Class itemMappingInfoClass;
	static Class topicInfoClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException notFound) {
			throw (NoClassDefFoundError)
				new NoClassDefFoundError().initCause(notFound);
		}
	}

}
