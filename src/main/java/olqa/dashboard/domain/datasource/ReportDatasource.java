/*
 * Caches one Matrix per custom topic id, building it through the custom service only on the first
 * request for that id.
 */
package olqa.dashboard.domain.datasource;

import java.util.HashMap;

import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.factory.OlqaCustomServiceFactory;
import olqa.custom.service.OlqaCustomService;

import wad2.report.handler.matrix.Matrix;

public class ReportDatasource {
	private HashMap matrixMap = new HashMap();

	/**
	 * Synchronized so that concurrent callers for an uncached topic cannot both build and store a
	 * matrix; the private map is never cleared.
	 */
	public synchronized Matrix getMatrixByCustomTopic(DefaultCustomTopic topic) {
		Object matrixObj = matrixMap.get(topic.getGeneralInfo().getId());
		if (matrixObj != null) {
			return (Matrix) matrixObj;
		}
		else {
			OlqaCustomService customService = OlqaCustomServiceFactory.createService();
			Matrix matrix = customService.createMatrixByCustomTopic(topic);
			matrixMap.put(topic.getGeneralInfo().getId(), matrix);

			return matrix;
		}
	}
}
