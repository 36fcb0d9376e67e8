/*
 * Builds a tree from a flat topic list by telling an Analyzer which properties hold each record's
 * id, name and parent id, then asks for the tree.
 */
package wad2.vdm.tree.demo;

import wad2.vdm.tree.Analyzer;
import wad2.vdm.tree.TreeFactory;
import wad2.vdm.tree.data.TopicHelper;

public class AnalyzerDemo {
	public AnalyzerDemo() {
	}

	public static void main(String[] args) {
		TopicHelper th = new TopicHelper();
		TreeFactory factory = TreeFactory.newInstance();
		factory.setDefaultDisplayLevel(2);
		factory.setNodeProperties(new String[] { "stUpTopicId", "stTopicId",
				"stTopicName" });
		Analyzer aBuilder = factory.newAnalyzer();
		aBuilder.setIdSource("stTopicId");
		aBuilder.setNameSource("stTopicName");
		aBuilder.setParentIdSource("stUpTopicId");
		aBuilder.setDataList(th.getTopicList());
		// The returned tree is not kept or printed, so this run only exercises the build.
		aBuilder.getTree();
	}

}
