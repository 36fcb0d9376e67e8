/*
 * Builds a Cewolf category dataset from the Matrix set through setStatAbstract. Each body cell
 * becomes one value, keyed by its row header name as series and its column header name as
 * category. The data is rebuilt once it is more than five seconds old.
 */
package wad2.report.web;

import de.laures.cewolf.DatasetProduceException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.data.category.DefaultCategoryDataset;

import wad2.helper.LogHelper;
import wad2.report.handler.matrix.Matrix;

public class ChartViewDataOther extends ChartViewDataAbs {

	private static final Log log = LogFactory
			.getLog(ChartViewDataOther.class);
	public Object produceDataset(Map params)
			throws DatasetProduceException {
		LogHelper.debug("producing data.", this.getClass());
		DefaultCategoryDataset dataset = new DefaultCategoryDataset() {
			protected void finalize() throws Throwable {
				super.finalize();
				LogHelper.debug(this + " finalized.", this.getClass());
			}
		};
		// Row names come from the first column of the row header and column names from the first
		// row of the column header; getValue(i, j) is read at those same indexes, so the body must
		// be at least s.size() by clo.size().
		List s = statAbstract.getRowHeader().getColValues(0);
		List clo = statAbstract.getColHeader().getRowValues(0);
		System.out.println("here is LIst s size"+s.size()+"herer is ther clo size()"+clo.size());
		List dd = new ArrayList();
		for (int i = 0; i < s.size(); i++) {
			for (int j = 0; j < clo.size(); j++) {
		
				dataset.addValue((Number)statAbstract.getValue(i,j), (String)s.get(i), (String)clo.get(j));
			}
		}
		return dataset;
	}

	public boolean hasExpired(Map params, Date since) {
		LogHelper.debug(this.getClass().getName() + "hasExpired()",
				this.getClass());
		// Example: a dataset produced 6000 ms ago gives 6000 > 5000, so it counts as expired and
		// is produced again.
		return (System.currentTimeMillis() - since.getTime()) > 5000;
	}

	public String getProducerId() {
		return "PageViewCountData DatasetProducer";
	}

	protected void finalize() throws Throwable {
		super.finalize();
		LogHelper.debug(this + " finalized.", this.getClass());
	}
	/**
	 * This field and its accessors replace the inherited ones, so produceDataset reads the matrix
	 * passed to this class's setter.
	 */
	private Matrix statAbstract;

	public Matrix getStatAbstract() {
		return statAbstract;
	}

	public void setStatAbstract(Matrix statAbstract) {
		this.statAbstract = statAbstract;
	}
}
