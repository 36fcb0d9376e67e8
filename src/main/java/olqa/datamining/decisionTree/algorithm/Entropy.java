/*
 * Holds one entropy result: the class weights, their entropy and their total.
 */
package olqa.datamining.decisionTree.algorithm;

import java.util.Map;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;

public class Entropy
{
    //熵的计算过程（每个节点都有不同的rows，由rows生成的）
    public Map codeValues;
    //目标纬的计算结果
    public double entropyValue = 0d;
    //目标纬计算结果对应的和值
    public DataValueWrapper sum = null;

    /**
     * Set only by the row-filtering overload, and null otherwise.
     */
    public int[] rows;

    public boolean isValid()
    {
        return sum != null;
    }
}
