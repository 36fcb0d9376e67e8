/*
 * Holds one topic service built at class-load time over the DAO from TopicDaoFactory, and hands
 * that same instance to every caller.
 */
package wad2.onekey.topic.factory;

import wad2.onekey.topic.dao.TopicDaoFactory;
import wad2.onekey.topic.service.OneKeyTopicService;
import wad2.onekey.topic.service.impl.OneKeyTopicServiceImpl;

/**
 * OneKeyTopicService的工厂类。
 *
 */

public class OneKeyTopicServiceFactory {

    private static OneKeyTopicService oneKeyTopicService = new OneKeyTopicServiceImpl(
            TopicDaoFactory.createTopicDao());

    public static OneKeyTopicService createTopicService() {
        return oneKeyTopicService;
    }
}
