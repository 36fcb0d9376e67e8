/*
 * Plain bean for one directed edge of a decision tree, linking a source DTNode to a target DTNode
 * with the branch value's code and display name; nothing checks that either end is set.
 */
package olqa.datamining.decisionTree.tree;

/**
 * 决策树的一条边：从source节点经维度值code（显示名displayName）到target节点
 */
public class DTLine {
	private DTNode source;
	private DTNode target;
	private String code;
	private String displayName;

	public DTNode getSource() {
		return source;
	}
	public void setSource(DTNode source) {
		this.source = source;
	}
	public DTNode getTarget() {
		return target;
	}
	public void setTarget(DTNode target) {
		this.target = target;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
