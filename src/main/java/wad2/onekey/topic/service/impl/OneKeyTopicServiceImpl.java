/*
 * Implements the topic service on top of a TopicDao, and also extracts topic item values from a
 * function's output records. Lookups, add, update and remove delegate to the DAO after null,
 * empty-id and existence checks done through findTopicById. Value extraction takes the item's
 * mappings for a function and reads each mapped column through a ValueSource, using the column
 * name converted by ColumnName2ObjectName. It skips empty values and passes the rest through
 * OlqaFunAdapter.convertToRealName. getItemValue reads one record and joins the values with ";",
 * while getItemValueMap builds one map per output record. The cross-topic searches default to
 * every topic id the DAO lists when no ids are given.
 */
package wad2.onekey.topic.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.adapter.OlqaFunWrapper;
import wad2.onekey.topic.dao.TopicDao;
import wad2.onekey.topic.domain.ItemMapping;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.domain.TopicItem;
import wad2.onekey.topic.domain.itemchecker.ItemChecker;
import wad2.onekey.topic.service.OneKeyTopicService;
import wad2.tools.funManager.FunManagerHelper;
import wad2.util.StringProcess;
import wad2.vdm.OlqaFunction;

/**
 * <p>Title: OneKey Topic Service实现</p>
 *
 */

public class OneKeyTopicServiceImpl implements OneKeyTopicService {

    /**
     * Sole data source; it is set once in the constructor and used by every method.
     */
    private TopicDao dao;

    public OneKeyTopicServiceImpl(TopicDao dao) {
        this.dao = dao;
    }

    public ArrayList getTopics() {
        return dao.getTopics();
    }

    public OneKeyTopic findTopicById(String topicId) {
        // Null and empty ids return null before reaching the DAO. Update, add and remove rely on
        // this method for their existence checks.
        if ((topicId == null) || topicId.equals("")) {
            return null;
        }
        return dao.findTopicById(topicId);
    }

    public boolean updateTopic(OneKeyTopic topic) {
        if (topic == null) {
            return false;
        }

        //Check exist
        OneKeyTopic mapTopic = findTopicById(topic.id);

        // Updates only a topic whose id already exists; otherwise it returns false without calling
        // the DAO. A null id also lands here and gives false.
        if (mapTopic != null) {
            return dao.saveOrUpdate(topic);
        } else {
            return false;
        }
    }


    public boolean addTopic(OneKeyTopic topic) {
        if (topic == null) {
            return false;
        }

        //Check exist
        OneKeyTopic mapTopic = findTopicById(topic.id);

        // Adds only when no topic has this id. A topic with a null or empty id also reaches
        // saveOrUpdate, because the lookup returns null for such ids.
        if (mapTopic == null) {
            return dao.saveOrUpdate(topic);
        } else {
            return false;
        }
    }

    /**
     * The instance lock makes concurrent removals through this method run one at a time, covering
     * both the existence check and the DAO call.
     */
    public synchronized boolean removeTopicById(String topicId) {
        boolean result = false;
        if ((topicId == null) || topicId.equals("")) {
            return result;
        }

        //Check exist
        OneKeyTopic mapTopic = findTopicById(topicId);
        if (mapTopic == null) {
            return result;
        } else {
            return dao.removeTopic(topicId);
        }
    }


    public ItemChecker findItemCheckerById(String id) {
        return dao.findItemCheckerById(id);
    }

    public ArrayList getItemCheckers() {
        return dao.getItemCheckers();
    }


    public boolean hasItemValue(String funName, TopicItem item,
                                OutputStructure outputs) {
        String value = getItemValue(funName, item, outputs);
        // True exactly when getItemValue produced a non-empty joined string.
        if (value == null || value.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 得到actionName对应的函数执行结果某个item的值。
     * @param funName String
     * @param item TopicItem
     * @param outputs OutputStructure
     * @return String(return "" if value not found)
     */
    public String getItemValue(String funName, TopicItem item,
                               OutputStructure outputs) {

        // needed by OlqaFunAdapter.convertToRealName
        OlqaFunction olqafun = FunManagerHelper.getInstance().
                               getFuncConfig(funName);
        // The wrapper is passed to convertToRealName for every mapping in the loop below.
        OlqaFunWrapper olqaWrapper = new OlqaFunWrapper(olqafun);
        HttpServletRequest request = null;

        // Both record indexes are 0, so only the first output record is read. The request argument
        // is null.
        ValueSource vsData = new ValueSource(null, 0, outputs, 0, request,
                                             null, null);

        ArrayList value = new ArrayList();
        // Only this item's mappings for funName contribute values.
        ArrayList mappings = item.findMappingByFun(funName);
        for (Iterator iterator = mappings.iterator(); iterator.hasNext(); ) {
            ItemMapping mapping = (ItemMapping) iterator.next();

            // The raw object is used to test for emptiness, and the string form is what gets
            // converted and kept.
            Object oTmp = vsData.getOutputValue(StringProcess.
                                                ColumnName2ObjectName(mapping.
                    funAttribute));

            String sTmp = vsData.getOutputValueString(StringProcess.
                    ColumnName2ObjectName(mapping.funAttribute));

            // Null or "" outputs are skipped, so they add no separator to the joined result.
            if ((oTmp == null) || oTmp.equals("")) {
                continue;
            }

            // A null result from the conversion drops that mapping's value.
            sTmp = OlqaFunAdapter.convertToRealName(olqaWrapper,
                                                    mapping.funAttribute, sTmp);
            if (sTmp != null) {
                value.add(sTmp);
            }
        }
        // For example, converted values "a" and "b" give "a;b". If no mapping yields a value, the
        // result is "" rather than null.
        if (value.size() != 0) {
            return (StringProcess.ArrayList2String(value, ";"));
        } else {
            return "";
        }
    }

    /**
     * (List of the order result)得到对应的函数执行结果的某个item的值。
     * @param funName String
     * @param item TopicItem
     * @param outputs OutputStructure
     * @return List:(list of map). the map is the list of mapping column and value pairs
     */
    public List getItemValueMap(String funName, TopicItem item,
                                OutputStructure outputs) {
        List result = new ArrayList();

        // Null outputs or a null result list give an empty list, not null.
        if ((outputs == null) || (outputs.getResultList() == null)) {
            return result;
        }

        int recordSize = outputs.getResultList().size();
        for (int i = 0; i < recordSize; i++) {
            // An entry is added even when its map is empty, so list index i always matches output
            // record i.
            Map tmp = getOneItemValueMap(funName, item, outputs, i);
            result.add(tmp);
        }
        return result;
    }

    private Map getOneItemValueMap(String funName, TopicItem item,
                                   OutputStructure outputs, int osIndex) {

        // The function config and wrapper are looked up again for each record, because this method
        // runs once per record.
        OlqaFunction olqafun = FunManagerHelper.getInstance().
                               getFuncConfig(funName);
        OlqaFunWrapper olqaWrapper = new OlqaFunWrapper(olqafun);
        HttpServletRequest request = null;

        // Both record indexes are set to osIndex, so values come from that one record only.
        ValueSource vsData = new ValueSource(null, osIndex, outputs, osIndex,
                                             request,
                                             null, null);
        Map value = new HashMap();
        ArrayList mappings = item.findMappingByFun(funName);
        for (Iterator iterator = mappings.iterator(); iterator.hasNext(); ) {
            ItemMapping mapping = (ItemMapping) iterator.next();

            Object oTmp = vsData.getOutputValue(StringProcess.
                                                ColumnName2ObjectName(mapping.
                    funAttribute));

            String sTmp = vsData.getOutputValueString(StringProcess.
                    ColumnName2ObjectName(mapping.funAttribute));

            // empty values are left out of the map
            if ((oTmp != null) && !oTmp.equals("")) {
                sTmp = OlqaFunAdapter.convertToRealName(olqaWrapper,
                        mapping.funAttribute, sTmp);
                // If conversion gives null or the same text as the raw value, the raw object is
                // stored with its original type. Otherwise the converted string is stored. For
                // example, raw "1" converted to "Yes" stores "Yes" under the object-style column
                // name.
                if ((sTmp == null) || sTmp.equals(oTmp.toString())) {
                    value.put(StringProcess.ColumnName2ObjectName(mapping.
                            funAttribute), oTmp);
                } else {
                    value.put(StringProcess.ColumnName2ObjectName(mapping.
                            funAttribute), sTmp);
                }
            }
        }

        return value;
    }


    /**
     * 查找actionName对应的函数执行结果所对应的映射
     * @param funName String action name of the function search.
     * @param topicIds String[] topic ids(只在这些topic中查找)
     * @return ArrayList the mapping list of the funName.(如果topicIds==null,查找所有topic)
     */
    public ArrayList findMappingByFun(String funName, String[] topicIds) {
        // A null topicIds array means every topic the DAO lists is searched.
        if (topicIds == null) {
            topicIds = getTopicIds();
        }

        ArrayList tmp = new ArrayList();
        ArrayList result = new ArrayList();

        for (int i = 0; i < topicIds.length; i++) {
            // Unknown or empty ids are skipped silently.
            OneKeyTopic topic = findTopicById(topicIds[i]);
            if (topic == null) {
                continue;
            }
            tmp.addAll(topic.findMappingByFun(funName));
        }

        // Mappings are deduplicated by funAttribute, and the first one met in topic order wins.
        // For example, if two topics both map "user_name", only the first topic's mapping is
        // returned.
        Set set = new HashSet();
        for (Iterator iter = tmp.iterator(); iter.hasNext(); ) {
            ItemMapping m = (ItemMapping) iter.next();

            if (set.add(m.funAttribute)) {
                result.add(m);
            }
        }

        return result;
    }

    /**
     * Unlike findMappingByFun, items gathered here are not deduplicated, so matches from several
     * topics are all returned.
     */
    public ArrayList findItemByFun(String funName, String[] topicIds) {
        if (topicIds == null) {
            topicIds = getTopicIds();
        }

        ArrayList tmp = new ArrayList();

        for (int i = 0; i < topicIds.length; i++) {
            OneKeyTopic topic = findTopicById(topicIds[i]);
            if (topic == null) {
                continue;
            }
            tmp.addAll(topic.findItemByFun(funName));
        }

        return tmp;
    }

    /**
     * Ids follow the order of the DAO's topic list; an empty list gives an empty array.
     */
    private String[] getTopicIds() {
        ArrayList topics = getTopics();
        String[] result = new String[topics.size()];
        int i = 0;
        for (Iterator iterator = topics.iterator(); iterator.hasNext(); ) {
            OneKeyTopic topic = (OneKeyTopic) iterator.next();
            result[i] = topic.id;
            i++;
        }
        return result;
    }
}
