package olqa.datamining.bayesian;

/**
 * 计算朴素贝叶斯所需要的值，先验概率，条件概率
 */
public interface BayesianComputer {
}
