package olqa.datamining.decisionTree;

import olqa.datamining.dataProvider.OlqaDataTable;
import olqa.datamining.dataProvider.parser.BeanParser;
import olqa.datamining.decisionTree.tree.DTNode;

/**
 * 决策树计算接口
 */
public interface DecisionTreeComputer {

	/**
	 * @param dataTable 计算目标数据表 <br>
	 * 			至少包含2部分: <br>
	 * 			1）输入维度<br>
	 * 			2）输出维度
	 * @param outDimensionCode 输出维度编码
	 * @return 构建好的决策树
	 */
	public DTNode build(OlqaDataTable dataTable, String outDimensionCode);
	
	/**
	 * @param bean 判别对象
	 * @return 分类结果
	 */
	public String classify(BeanParser bean);
}
