package wad2.onekey.topic.service;

import java.util.ArrayList;
import java.util.List;

import wad2.model.OutputStructure;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.domain.TopicItem;
import wad2.onekey.topic.domain.itemchecker.ItemChecker;

/**
 * <p>Title: OneKey Topic Service</p>
 *
 */

public interface OneKeyTopicService {

    /**
     * 返回所有的Topic列表，列表中只有对应的topic元素，没有实际元素值。
     * @return ArrayList list of the topics
     */
    public abstract ArrayList getTopics();

    /**
     * 根据topic Id查找对应的Topic
     * @param topicId String Topic id.
     * @return OneKeyTopic or null, if the topic id not found.
     */
    public abstract OneKeyTopic findTopicById(String topicId);

    /**
     * 更新topic。
     * @param topic OneKeyTopic
     * @return boolean true: 更新成功。false：更新不成功。
     */
    public abstract boolean updateTopic(OneKeyTopic topic);

    /**
     * 增加新的topic。
     * @param topic OneKeyTopic
     * @return boolean true: 增加成功。false：增加不成功。
     */
    public abstract boolean addTopic(OneKeyTopic topic);

    /**
     * 根据topic id删除对应的topic
     * @param topicId String Topic id.
     * @return boolean true: 删除成功。false：删除不成功。
     */
    public abstract boolean removeTopicById(String topicId);

    /**
     * 得到topic item检验器的列表
     * @return ArrayList array list of the checkers.
     */
    public abstract ArrayList getItemCheckers();

    /**
     * 根据topic item检验器id查找对应的topic item检验器
     * @param id String
     * @return ItemChecker
     */
    public abstract ItemChecker findItemCheckerById(String id);

    /**
     * 判断actionName对应的函数执行结果某个item是否有值。
     * @param funName String action name of the function search.
     * @param item TopicItem
     * @param outputs OutputStructure
     * @return boolean
     */
    public boolean hasItemValue(String funName, TopicItem item,
                                OutputStructure outputs);

    /**
     * 得到actionName对应的函数执行结果某个item的值。
     * @param funName String action name of the function search.
     * @param item TopicItem
     * @param outputs OutputStructure
     * @return the item value, if no value is found
     * then return an empty string ("");
     */
    public abstract String getItemValue(String funName, TopicItem item,
                                       OutputStructure outputs);


    /**
     * 得到actionName对应的函数的执行结果某个item的值。
     * @param funName String Action name of the function search.
     * @param item TopicItem
     * @return List:(because the outputs have more values record, so must return a
     * list(List type), this list is the list of the item value map. the map is
     * the 映射字段，字段值）pairs.
     * so the map pairs are elements of the list. )
     *
     * difference from the the method getItemValue : if no value is found,
     * map is empty, not an empty string.
     */
    public abstract List getItemValueMap(String funName, TopicItem item,
                                         OutputStructure outputs);


    /**
     * 查找actionName对应的函数执行结果所对应的映射
     * @param funName String action name of the function search.
     * @param topicIds String[] topic ids(only searche the item in this topic)
     * @return ArrayList the mapping list of the funName.
     * (search all topic, if "topicIds" param is null).
     */
    public ArrayList findMappingByFun(String funName, String[] topicIds);

    /**
     * 查找actionName对应的函数执行结果所对应的item
     * @param funName String action name of the function search.
     * @param topicIds String[] topic ids(只在这些topic中查找)
     * @return ArrayList the item list of the funName.(如果topicIds==null,查找所有topic)
     */
    public ArrayList findItemByFun(String funName, String[] topicIds);


}
