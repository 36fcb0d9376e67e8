/*
 * Builds the JSON array strings that list topics, a topic's items, an item's function mappings,
 * item checkers, registered functions and a function's input fields. Each method reads its source
 * data from the shared topic service or from OlqaFunctionHelper. It copies each entry into a
 * HashMap with fixed keys and serialises the list with json-lib's JSONArray.fromObject. The
 * methods keep no state between calls beyond the service reference. The topic and mapping lists
 * return null instead of an array when the requested topic or item is not found.
 */
package wad2.onekey.topic.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.json.JSONArray;

import wad2.model.InputData;
import wad2.onekey.topic.domain.ItemMapping;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.domain.TopicItem;
import wad2.onekey.topic.domain.itemchecker.ItemChecker;
import wad2.onekey.topic.factory.OneKeyTopicServiceFactory;
import wad2.onekey.topic.service.OneKeyTopicService;
import wad2.vdm.OlqaFunction;

/**
 * 生成主题相关列表的json串。
 *
 */

public class TopicJsonHelper {

    private OneKeyTopicService oneKeyTopicService;

    /**
     * 构造函数
     */
    public TopicJsonHelper() {
        // Every helper instance gets the same service object from the factory, so all of them
        // share one DAO.
        oneKeyTopicService = OneKeyTopicServiceFactory.createTopicService();
    }

    /**
     * 得到Topic列表对应的json串
     * @return json string
     */
    public String getChildrenJson() {
        JSONArray jsonary = null;
        ArrayList topics = oneKeyTopicService.getTopics();
        ArrayList rootChildren = new ArrayList();
        for (Iterator iter = topics.iterator(); iter.hasNext(); ) {
            OneKeyTopic tmp = (OneKeyTopic) iter.next();
            HashMap rootChild = new HashMap();
            rootChild.put("id", tmp.id);
            rootChild.put("text", tmp.name);
            // Each topic is marked as a leaf node, so the list is flat, with no nested children.
            rootChild.put("leaf", new Boolean(true));
            rootChildren.add(rootChild);
        }
        // An empty topic list serialises to "[]", not null.
        jsonary = JSONArray.fromObject(rootChildren);
        return (jsonary.toString());
    }

    /**
     * 得到从topic查找元素的列表对应的json串
     * @param topicId topic id.
     * @return json string
     */
    public String getItemListJson(String topicId) {
        JSONArray jsonary = null;
        OneKeyTopic oneKeyTopic = oneKeyTopicService.findTopicById(topicId);

        // The service returns null for a null or empty id as well as an unknown one, so callers
        // must handle null here rather than an empty array.
        if (oneKeyTopic == null) {
            return null;
        }

        ArrayList items = oneKeyTopic.getItems();
        ArrayList itemChildren = new ArrayList();
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            TopicItem tmp = (TopicItem) iter.next();
            HashMap itemChild = new HashMap();
            itemChild.put("id", tmp.id);
            // Key items get a "*" prefix and their group. For example, name "Phone" with keyGroup
            // "A" becomes "*Phone   (组:A)", with three spaces before the parenthesis.
            if (tmp.isKeyItem()) {
                itemChild.put("name",
                              new StringBuffer().append("*").append(tmp.name).
                              append("   (组:").append(tmp.keyGroup).append(")").
                              toString());
            } else {
                itemChild.put("name", tmp.name);
            }
            itemChildren.add(itemChild);
        }

        jsonary = JSONArray.fromObject(itemChildren);
        return (jsonary.toString());
    }

    /**
     * 得到从topic查找元素中的映射列表对应的json串
     * @param topicId Topic id.
     * @param itemId Item id
     * @return json string
     */
    public String getMappingListJson(String topicId, String itemId) {
        JSONArray jsonary = null;
        OneKeyTopic oneKeyTopic = oneKeyTopicService.findTopicById(topicId);

        if (oneKeyTopic == null) {
            return null;
        }

        TopicItem topicItem = oneKeyTopic.findItemById(itemId);
        // An unknown item id inside an existing topic also yields null.
        if (topicItem == null) {
            return null;
        }

        ArrayList mappings = topicItem.getMappings();
        ArrayList mappingChildren = new ArrayList();
        // The registered functions are fetched once, before the loop, and reused for every
        // mapping's display-name lookup.
        OlqaFunction[] olqaFunction = OlqaFunctionHelper.getOlqaFunctions();
        for (Iterator iter = mappings.iterator(); iter.hasNext(); ) {
            ItemMapping tmp = (ItemMapping) iter.next();
            HashMap mappingChild = new HashMap();
            mappingChild.put("id", tmp.id);

            // The key is spelled "fundId", matching the field name, and clients read it under that
            // spelling.
            mappingChild.put("fundId", tmp.fundId);
            mappingChild.put("funAttribute", tmp.funAttribute);

            // Linear search by function name. If no registered function matches, the "funName" key
            // is left out of the map entirely instead of being set to null.
            for (int i = 0; i < olqaFunction.length; i++) {
                if (tmp.fundId.equals(olqaFunction[i].name)) {
                    mappingChild.put("funName", olqaFunction[i].displayName);
                    break;
                }
            }

            // An unregistered function id gives an empty input array, so "fieldDescription" is
            // then absent from the entry.
            InputData[] inputData = OlqaFunctionHelper.getWadInputsByFun(tmp.
                    fundId);
            for (int i = 0; i < inputData.length; i++) {
                if (tmp.funAttribute.equals(inputData[i].name)) {
                    mappingChild.put("fieldDescription",
                                     inputData[i].description);
                    break;
                }
            }

            mappingChildren.add(mappingChild);
        }

        jsonary = JSONArray.fromObject(mappingChildren);
        return (jsonary.toString());
    }

    /**
     * 得到Item检查器列表对应的json串。
     * @return json string
     */
    public String getItemCheckerListJson() {
        JSONArray jsonary = null;
        // Checker order and content come straight from the DAO through the service.
        ArrayList checkers = oneKeyTopicService.getItemCheckers();
        ArrayList itemCheckers = new ArrayList();
        for (Iterator iter = checkers.iterator(); iter.hasNext(); ) {
            ItemChecker tmp = (ItemChecker) iter.next();
            HashMap itemChecker = new HashMap();
            itemChecker.put("id", tmp.getId());
            itemChecker.put("name", tmp.getName());
            itemChecker.put("description", tmp.getDescription());
            itemCheckers.add(itemChecker);
        }
        jsonary = JSONArray.fromObject(itemCheckers);
        return (jsonary.toString());
    }

    /**
     * 得到规则(函数/行为)列表对应的json串。
     * @return json string
     */
    public String getFunctionListJson() {
        JSONArray jsonary = null;
        OlqaFunction[] olqaFunction = OlqaFunctionHelper.getOlqaFunctions();
        ArrayList olqaFunList = new ArrayList();
        // Entries follow the order in which FunManagerHelper returns the registered functions.
        for (int i = 0; i < olqaFunction.length; i++) {
            HashMap olqaFun = new HashMap();
            olqaFun.put("id", olqaFunction[i].name);
            olqaFun.put("name", olqaFunction[i].displayName);
            olqaFunList.add(olqaFun);
        }
        jsonary = JSONArray.fromObject(olqaFunList);
        return (jsonary.toString());
    }

    /**
     * 得到输入数据（input）列表对应的json串。
     * @param funId 规则（函数/行为）名.
     * @param descriptionAppendName 布尔型，如果为true,显示字段显示名后面加字段名，
     *                              否则，只显示字段显示名.
     * @return json string
     */
    public String getInputDataListJson(String funId,
                                       boolean descriptionAppendName) {
        JSONArray jsonary = null;
        InputData[] inputData = OlqaFunctionHelper.getWadInputsByFun(funId);
        ArrayList inputDataList = new ArrayList();
        for (int i = 0; i < inputData.length; i++) {
            HashMap tmp = new HashMap();
            tmp.put("id", inputData[i].name);
            // "id" carries the field name and "name" carries inputName, so the two keys hold
            // different attributes.
            tmp.put("name", inputData[i].inputName);
            // For example, description "Date" with field name "dt" becomes "Date(dt)".
            if (descriptionAppendName) {
                tmp.put("description",
                        new StringBuffer().append(inputData[i].description)
                        .append("(").append(inputData[i].name).append(")").
                        toString());
            } else {
                tmp.put("description", inputData[i].description);
            }

            inputDataList.add(tmp);
        }
        jsonary = JSONArray.fromObject(inputDataList);
        return (jsonary.toString());
    }

}
