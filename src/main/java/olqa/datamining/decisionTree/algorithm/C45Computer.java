package olqa.datamining.decisionTree.algorithm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import olqa.datamining.dataProvider.DimensionTitleCell;
import olqa.datamining.dataProvider.OlqaDataTable;
import olqa.datamining.decisionTree.tree.DTNode;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;

public class C45Computer extends AbstractDTComputer
{
    /**
     * @return DTNode 决策树节点
     */
    protected DTNode build(OlqaDataTable dataTable, int targetIndex,
                           int[] rows, int[] cols)
    {
        // Builds a tree by gain ratio. For the given rows it measures the target's entropy, scores
        // every other remaining column by gain ratio, splits on the best column, and recurses on
        // each of its values with that column removed. Recursion stops when the rows are pure or
        // only the target column is left; one leaf per target value present is then attached,
        // carrying its share of the weight. Progress is printed to standard output.
        if (rows.length == 0)
        {
            //如果rows数组为空，则该结点为空
            return null;
        }
        //判定目标维的信息熵
        Entropy entropyTotal = getEntropy(dataTable, targetIndex, rows, cols);
        System.out.println("rows:" + printAry(rows) + " ; cols:" +
                           printAry(cols) + ";" + "entropyTotal:" +
                           entropyTotal.entropyValue);
        //最终值计算字段
        double maxGainRate = -1d;
        DimensionTitleCell maxGainDimCell = null;
        int maxColIndex = -1;
        // Holds filtered row sets keyed by "columnCode.value". They are computed while scoring and
        // reused for the children of whichever column wins.
        HashMap rowsMap = new HashMap();
        for (int i = 0; i < cols.length; i++)
        {
            //（包括目标纬在内）的所有列循环
            int colIndex = cols[i];
            // The target column stays in cols throughout, because only the winning column's
            // position is ever removed.
            if (colIndex == targetIndex)
            {
                //跳过目标维
                continue;
            }
            //算（列数组cols中的）每列，取得该列的相关的标头维对象
            DimensionTitleCell title = dataTable.getDimTitleByIndex(colIndex);
            //取得标头维下的数型值集合
            Set realDics = title.getRealDics();
            //目标变量熵最终结果
            double dimEntropy = 0;
            //目标变量值的概率表
            HashMap pisMap = new HashMap();
            for (Iterator iterator = realDics.iterator(); iterator.hasNext(); )
            {
                //取得每个实值
                String code = (String)iterator.next();
                //算选中标头（列）下该公式值的信息熵
                //目标纬信息熵是不变的，因此这里只算“选中列”下的信息熵
                Entropy entropy = getEntropy(dataTable, targetIndex, rows, cols,
                                             colIndex, code);
                //记录计算时目标列的索引数组
                rowsMap.put(title.getCode() + "." + code, entropy.rows);
                // A value with zero weight in these rows is left out of both the weighted entropy
                // and the split information.
                if (entropy.sum != null &&
                    entropy.sum.convert2Number().doubleValue() == 0d)
                {
                    //该公式值不是计算结果集中
                    continue;
                }
                if (!entropy.isValid() || !entropyTotal.isValid())
                {
                    //计算出现异常（值转化异常）
                    continue;
                }
                // pi is this value's share of the total weight; it serves as the branch
                // probability in both sums.
                DataValueWrapper pi = entropy.sum
                                       .division(entropyTotal.sum, false);
                // Example: target yes,yes,no,no (weight 1 each) has entropy 1. A column a,a,b,b
                // aligned with it gives two pure subsets, so dimEntropy is 0 and gain is 1; split
                // info over {0.5, 0.5} is 1, so the gain ratio is 1.
                dimEntropy += pi.convert2Number().doubleValue() *
                              entropy.entropyValue;
                pisMap.put(code, pi);
            }
            //信息增益
            double gain = entropyTotal.entropyValue - dimEntropy;
            //分裂信息
            double splitInfo = getEntropy(pisMap).entropyValue;
            //计算信息增益率
            double gainRatio = splitInfo == 0d ? 0d : gain / splitInfo;
            System.out.println("dimEntropy." + title.getDisplayName() + ":" +
                               dimEntropy + "||gain." +
                               title.getDisplayName() + ":" + gain +
                               "||gainRatio:" + gainRatio);
            // A column with only one value present has split info 0 and scores 0. The strict
            // comparison keeps the first column on a tie. maxColIndex is the position within cols,
            // which is what removeColInAry expects.
            if (gainRatio > maxGainRate)
            {
                maxGainRate = gainRatio;
                maxGainDimCell = title;
                maxColIndex = i;
            }
        }
        //对比结束后得到了 1）信息增益率最大的标头  2）最大值
        //生成节点上的第一个公式
        DTNode node = new DTNode();
        node.setSum(entropyTotal.sum);
        node.setEntropy(entropyTotal.entropyValue);
        System.out.println(maxGainDimCell);
        // When no column was scored, as when cols holds only the target, the node gets no
        // dimension.
        if (maxGainDimCell != null)
        {
            node.setDimension(maxGainDimCell.getDimension());
        }
        //处理从当前节点到下一级的递归部分
        if (entropyTotal.entropyValue == 0d || cols.length == 1)
        {
            //补充目标纬做为最后一级的处理
            DimensionTitleCell targetTitle = dataTable.getDimTitleByIndex(
                targetIndex);
            //取得标头维下的数型值集合
            Set targetRealDics = targetTitle.getRealDics();
            // Leaf case, entered when the rows are pure or cols holds only the target. Each target
            // value present becomes a child whose chance is its weight over the node's total; for
            // example, 3 of 4 gives 0.75.
            for (Iterator iterator = targetRealDics.iterator(); iterator.hasNext(); )
            {
                String code = (String)iterator.next();
                //算选中标头（列）下该目标列单值的信息熵
                //目标纬信息熵是不变的，因此这里只算“选中列”下的信息熵
                Entropy tmp = getEntropy(dataTable, targetIndex, rows,
                                         cols, targetIndex, code);
                DTNode child = new DTNode();
                if (tmp.sum == null ||
                    tmp.sum.convert2Number().doubleValue() == 0d)
                {
                    //该公式值不是计算结果集中（或者条件限制为 0）
                    continue;
                }
                child.setDimension(targetTitle.getDimension());
                child.setSum(tmp.sum);
                child.setChance(tmp.sum.convert2Number().doubleValue() /
                                entropyTotal.sum.convert2Number().doubleValue());
                child.setDisplayName(targetTitle.getNameByCode(code));
                node.addLine(child, code, targetTitle.getNameByCode(code));
            }
        }
        else
        {
            //在相关标头上循环剩余部分
            System.out.println("maxGain:" + maxGainDimCell.getDisplayName());
            // Split case: runs one recursive build per value of the winning column, on the rows
            // recorded for that value in rowsMap.
            Set realDics = maxGainDimCell.getRealDics();
            for (Iterator iterator = realDics.iterator(); iterator.hasNext(); )
            {
                String code = (String)iterator.next();
                System.out.println("*************condition:" +
                                   maxGainDimCell.getCode() + "." + code);
                int[] rowIndexs = (int[])rowsMap.get(maxGainDimCell.getCode() +
                    "." + code);
                DTNode child = this.build(dataTable, targetIndex, rowIndexs,
                                          removeColInAry(cols, maxColIndex));
                // A child with nonzero entropy and a dimension is linked as its own node. A pure
                // child, or one with no dimension, is passed to addAllLines instead. A null child,
                // which comes from a value with no rows, adds nothing.
                if (child != null && child.getEntropy() != 0d &&
                    child.getDimension() != null)
                {
                    node.addLine(child, code,
                                 maxGainDimCell.getNameByCode(code));
                }
                else if (child != null)
                {
                    //说明该节点下的所有结点均属于同一种情况，没必要在该结点
                    //下掘新子结点，只需告诉子结点条目即可
                    node.addAllLines(child, code,
                                     maxGainDimCell.getNameByCode(code));
                }
            }
        }
        return node;
    }
}
