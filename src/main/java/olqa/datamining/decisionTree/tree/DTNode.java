/*
 * Models one node of a decision tree: each node holds its outgoing DTLine edges, a sample total,
 * and a chance derived from that total when a parent links to it. addLine computes a child's
 * chance from the two totals, so both sums must be set first. buildPath walks the tree from
 * whichever node it is called on, giving every node below it a copy of the lines leading down to
 * it and a list of the leaves under it. getPathLinesStr, getLeafNodes and getLeafNodesByCode read
 * those results, which stay null until buildPath has run.
 */
package olqa.datamining.decisionTree.tree;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.vdm.ObjectReportDimension;

public class DTNode {
	/**
	 * Dimension this node splits on; getDisplayName falls back to its displayName, so it must be
	 * set whenever no display name is given.
	 */
	private ObjectReportDimension dim;
	/**
	 * Outgoing edges, each DTLine having this node as source; an empty list marks a leaf in
	 * buildPath.
	 */
	private List lines = new ArrayList();
	private String displayName;
	private double entropy;
	private double chance;
	//区块样本总数
	private DataValueWrapper sum;
	private List pathLines;
	private List leafNodes;
	private Map codeValues;
	
	public Map getCodeValues() {
		return codeValues;
	}
	public void setCodeValues(Map codeValues) {
		this.codeValues = codeValues;
	}
	/**
	 * The child's chance is its sum divided by this node's sum, e.g. 30 over 120 gives 0.25; both
	 * sums must already be set, and any chance the child had is overwritten.
	 */
	public DTLine addLine(DTNode child,String code,String lineDisplayName){
		DataValueWrapper division = child.getSum().division(this.sum,false);
		child.setChance(division.convert2Number().doubleValue());
		DTLine line = new DTLine();
		line.setSource(this);
		line.setTarget(child);
		line.setCode(code);
		line.setDisplayName(lineDisplayName);
		lines.add(line);
		return line;
	}
	/**
	 * Takes over every line of anotherNode: each is relabeled with the same code and display name
	 * and re-sourced to this node, while anotherNode's own list still holds the same line objects.
	 */
	public void addAllLines(DTNode anotherNode,String code,String lineDisplayName){
		List tmpList = anotherNode.getLines();
		DTLine l;
		for(Iterator iterator = tmpList.iterator();iterator.hasNext();){
			l = (DTLine)iterator.next();
			l.setCode(code);
			l.setDisplayName(lineDisplayName);
			l.setSource(this);
			lines.add(l);
		}
	}
	public int getLineCount() {
		return lines.size();
	}
	public void setDimension(ObjectReportDimension dim) {
		this.dim = dim;
	}
	public ObjectReportDimension getDimension() {
		return dim;
	}
	/**
	 * @return the lines
	 */
	public List getLines() {
		return lines;
	}
	
	public double getChance() {
		return chance;
	}
	/**
	 * Scales the fraction to a percentage with two decimals, so a chance of 0.25 reads "25.00%".
	 */
	public String getChanceStr(){
		return decimalFormat("0.00",new Double(chance*100))+"%";
	}
	
	protected String decimalFormat(String formatStyle,Object value){
		// A null, empty or "undefined" (any case) pattern skips formatting and returns the value's
		// toString.
		if(formatStyle==null || "".equals(formatStyle) ||
				"undefined".equals(formatStyle.toLowerCase())){
			return value.toString();
		}
		DecimalFormat df = new DecimalFormat(formatStyle);
		return df.format(value);
	}
	public void setChance(double chance) {
		this.chance = chance;
	}
	public DataValueWrapper getSum() {
		return sum;
	}
	public void setSum(DataValueWrapper sum) {
		this.sum = sum;
	}
	public String getDisplayName() {
		// A null or empty name falls back to the dimension's name.
		if(displayName==null||"".equals(displayName)){
			return dim.displayName;
		}
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public double getEntropy() {
		return entropy;
	}
	public void setEntropy(double entropy) {
		this.entropy = entropy;
	}
	public List getPathLines() {
		return pathLines;
	}
	/**
	 * Joins each path line as source dimension name, "=", line name, with " , " placed only before
	 * the second and later entries, e.g. "Region=North , Age=Young"; buildPath must have run
	 * first.
	 */
	public String getPathLinesStr(){
		StringBuffer sb = new StringBuffer();
		for(Iterator iterator = pathLines.iterator();iterator.hasNext();){
			DTLine line = (DTLine)iterator.next();
			if(!sb.toString().equals("")){
				sb.append(" , ");
			}
			sb.append(line.getSource().getDimension().getDisplayName())
				.append("=").append(line.getDisplayName());
		}
		return sb.toString();
	}
	/**
	 * 构造当前节点到每个叶子节点的路径（某叶子节点经过的线），共有多少个路径就构造多少个pathLines
	 * 以及当前节点包含的叶子节点的集合
	 * @param parentPathLines
	 * @param preLine
	 */
	public void buildPath(List parentPathLines,DTLine preLine){
		// Both lists are rebuilt on each call, so rerunning after lines change refreshes them.
		leafNodes = new ArrayList();
		pathLines = new ArrayList();
		if(parentPathLines!=null){
			// Copying keeps each node's path separate: for root -A-> n1 -B-> leaf, calling
			// buildPath(null,null) on root gives n1 [A] and the leaf [A,B].
			pathLines.addAll(parentPathLines);
		}
		if(preLine!=null){
			pathLines.add(preLine);
		}
		DTLine line;
		// A node with no lines is its own single leaf and keeps the path built above.
		if(lines==null||lines.size()==0){
			//叶子节点不需要递归
			leafNodes.add(this);
			return;
		}
		for(Iterator iterator = lines.iterator();iterator.hasNext();){
			line = (DTLine)iterator.next();
			// The child must be built before its leaves are gathered on the next line.
			line.getTarget().buildPath(pathLines, line);
			leafNodes.addAll(line.getTarget().getLeafNodes());
		}
	}
	/**
	 * 获取当前node所含的所有叶子节点
	 */
	public List getLeafNodes(){
		return leafNodes;
	}
	public List getLeafNodesByCode(final String targetCode){
		// Reads the list built by buildPath; keeps leaves whose display name equals targetCode,
		// and a null targetCode matches none.
		List leafs = leafNodes;
		List result = new ArrayList();
		for(Iterator iterator = leafs.iterator();iterator.hasNext();){
			DTNode node = (DTNode)iterator.next();
			if(targetCode!=null && targetCode.equals(node.getDisplayName())){
				result.add(node);
			}
		}
		if(result.size()>0){
			// Orders matches by sum, larger first: the comparator returns -1 when a1's sum minus
			// a2's is positive, otherwise 1.
			Collections.sort(result,new Comparator(){
				public int compare(Object b1, Object b2) {
					DTNode a1 = (DTNode)b1;
					DTNode a2 = (DTNode)b2;
					if(a1.getSum().sub(a2.getSum()).convert2Number().doubleValue()>0)
						return -1;
					else
						return 1;
				}
			});
		}
		return result;
	}
}
