/*
 * Leaf outcome: a display name and chance, compared when branches compete.
 */
package olqa.datamining.decisionTree.algorithm;

class ClassifyResult {
	//代表树结束时节点的概率值
	public double chance = 0;
	//代表树结束时节点的值
	public String classifyResult = null;
}
