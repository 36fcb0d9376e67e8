/*
 * Serializable Cewolf DatasetProducer with no producer id and data reported as never expired;
 * produceDataset builds a CrossReportHandler, reads its raw matrix and returns null.
 */
package wad2.report.web;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import wad2.report.handler.CrossReportHandler;

public class MatrixDatasetProducerImpl implements DatasetProducer, Serializable {

	
	public String getProducerId() {
		return null;
	}

	public boolean hasExpired(Map params, Date since) {
		
		return false;
	}

	public Object produceDataset(Map params) throws DatasetProduceException {
		CrossReportHandler crossReportHandler = new CrossReportHandler();
		crossReportHandler.getRawMatrix();
		return null;
	}
	

}
