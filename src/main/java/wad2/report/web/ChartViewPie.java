/*
 * Builds a Cewolf pie dataset from one column of the Matrix: each row header name becomes a slice
 * sized by that row's cell in the chosen column. The column is found by matching selNameChosen
 * against the column header names. hasExpired always reports true, so Cewolf never reuses a cached
 * dataset.
 */
package wad2.report.web;

import de.laures.cewolf.DatasetProduceException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.data.general.DefaultPieDataset;

import wad2.helper.LogHelper;
import wad2.report.handler.matrix.Matrix;

public class ChartViewPie extends ChartViewDataAbs {
	private static final Log log = LogFactory
			.getLog(ChartViewPie.class);
	public Object produceDataset(Map params)
			throws DatasetProduceException {
		LogHelper.debug("producing data.", this.getClass());
		DefaultPieDataset dataset = new DefaultPieDataset() {
			protected void finalize() throws Throwable {
				super.finalize();
				LogHelper.debug(this + " finalized.", this.getClass());
			}
		};
		List s = statAbstract.getRowHeader().getColValues(0);
		List clo = statAbstract.getColHeader().getRowValues(0);
		System.out.println("here is LIst s size"+s.size()+"herer is ther clo size()"+clo.size());
		List dd = new ArrayList();
		int rb = clo.size();
		int rr=0;
		// With no choice, the first column name is picked and stored, so later calls and
		// getSelNameChosen see it; an empty column header list makes clo.get(0) fail.
		if(selNameChosen==null||"".equals(selNameChosen)){
			selNameChosen=(String )clo.get(0);
			this.setSelNameChosen(selNameChosen);
		}else{
			// If no column name matches, the first column is used.
			for(rr=0;rr<rb;rr++){
				if(selNameChosen.equals(clo.get(rr))){
					break;
				}
			}
			// rr reaches rb only when no name matched; e.g. names [A, B, C] with choice Z leave rr
			// = 3, which is reset to 0, while choice B gives 1.
			if(rr==rb){
				rr=0;
			}
		}
		for (int j = 0; j < s.size(); j++) {
			dataset.setValue((String)s.get(j), (Number)statAbstract.getValue(j,rr));
		}
		return dataset;
	}

	public boolean hasExpired(Map params, Date since) {
		
		return true;
	}

	public String getProducerId() {
		return "PageViewCountData DatasetProducer";
	}

	protected void finalize() throws Throwable {
		super.finalize();
		LogHelper.debug(this + " finalized.", this.getClass());
	}
	private Matrix statAbstract;

	public Matrix getStatAbstract() {
		return statAbstract;
	}

	public void setStatAbstract(Matrix statAbstract) {
		this.statAbstract = statAbstract;
	}
	
	private String selNameChosen = null;

	public String getSelNameChosen() {
		return selNameChosen;
	}

	public void setSelNameChosen(String selNameChosen) {
		this.selNameChosen = selNameChosen;
	}
}
