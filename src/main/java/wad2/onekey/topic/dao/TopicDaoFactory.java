/*
 * Creates one TopicDao when the class loads and returns that same instance on every call.
 */
package wad2.onekey.topic.dao;

public class TopicDaoFactory {
	private static TopicDao dao = null;
	static{
		dao = new TopicDao();
	}
	
	public static TopicDao createTopicDao(){
		return dao;
	}
}
