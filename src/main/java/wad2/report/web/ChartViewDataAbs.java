/*
 * Base Cewolf producer for category charts, holding a Matrix and a chosen series name behind
 * getters and setters. Its DatasetProducer and generator methods return null or false, so
 * subclasses override produceDataset, hasExpired and getProducerId to supply real data.
 */
package wad2.report.web;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;
import de.laures.cewolf.links.CategoryItemLinkGenerator;
import de.laures.cewolf.tooltips.CategoryToolTipGenerator;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.jfree.data.category.CategoryDataset;

import wad2.report.handler.matrix.Matrix;

public class ChartViewDataAbs implements 
	DatasetProducer,CategoryToolTipGenerator,CategoryItemLinkGenerator,Serializable{

	private Matrix statAbstract;
	
	private String selNameChosen = null;
	
	public Matrix getStatAbstract() {
		return statAbstract;
	}

	public void setStatAbstract(Matrix statAbstract) {
		this.statAbstract = statAbstract;
	}

	
	public String getProducerId() {
		return null;
	}

	/**
	 * Returning false tells Cewolf a cached dataset may be reused.
	 */
	public boolean hasExpired(Map params, Date since) {
		
		return false;
	}

	public Object produceDataset(Map params) throws DatasetProduceException {
		return null;
	}

	public String generateLink(Object data, int series, Object category) {
		return null;
	}

	public String generateToolTip(CategoryDataset arg0, int arg1, int arg2) {
		return null;
	}

	public String getSelNameChosen() {
		return selNameChosen;
	}

	public void setSelNameChosen(String selNameChosen) {
		this.selNameChosen = selNameChosen;
	}
	

}
