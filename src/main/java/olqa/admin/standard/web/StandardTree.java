/*
 * Turns topics and their items into nested maps for a tree view, each node holding id, text,
 * children and an attributes map with topicId and hasmap. Both lists are sorted in place before
 * conversion, so the caller's lists are reordered and their elements must be Comparable.
 */
package olqa.admin.standard.web;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import olqa.admin.topic.domain.Item;
import olqa.admin.topic.domain.Topic;

public class StandardTree {
	
	public StandardTree(){
		
	}
	
	public ArrayList getStandartTree(ArrayList topics){
		// 将topics转换成树节点列表，每个节点含id、text、children、attributes
		if(topics.size()>1){
			Collections.sort(topics);
		}
		ArrayList topicList = new ArrayList();
		for(int i=0;i<topics.size();i++){
			Topic topic = (Topic)topics.get(i);
			
			HashMap topicmap = new HashMap();
			topicmap.put("id",topic.getNodeInfo().getId());
			topicmap.put("text",topic.getNodeInfo().getDisplayName());
			topicmap.put("children",getItemsTree(topic.getItems(),topic.getNodeInfo().getId()));
			HashMap tem = new HashMap();
			tem.put("topicId",topic.getNodeInfo().getId());
			// Topic nodes are always marked as having no mappings.
			tem.put("hasmap","false");
			topicmap.put("attributes",tem);
			topicList.add(topicmap);
		}
		return topicList;
	}
	
	public ArrayList getItemsTree(ArrayList items,String topicId){
		Collections.sort(items);
		ArrayList itemList = new ArrayList();
		for(int i=0;i<items.size();i++){
			Item item = (Item)items.get(i);	
			HashMap itemmap = new HashMap();
			itemmap.put("id",item.getItemInfo().getId());
			itemmap.put("text",item.getItemInfo().getDisplayName());
			HashMap tem = new HashMap();
			tem.put("topicId",topicId);
			// An item with mappings is a leaf: it gets hasmap true and no children key, and only
			// items without mappings recurse into their children.
			if(item.getMappings().size() > 0){
				tem.put("hasmap","true");
            }else{
    			tem.put("hasmap","false");
    			itemmap.put("children",getItemsTree(item.getChildren(),topicId));
            }
			itemmap.put("attributes",tem);
			itemList.add(itemmap);
        }
		return itemList;
	}
}
