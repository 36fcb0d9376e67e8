/*
 * Contract for turning a Matrix plus OfcConfig options into chart configuration JSON strings, one
 * method per chart kind; the pie variant takes a single column index, the others an array of
 * column indexes.
 */
package wad2.report.web;

import wad2.report.handler.matrix.Matrix;
import wad2.report.web.ofc.config.OfcConfig;

public interface ChartWebHelper {
	public String toPieJsonByCol(OfcConfig ofc, Matrix matrix, int col);

	public String toGlassBarJson(OfcConfig config, Matrix matrix, int[] cols);

	public String toLinesJson(OfcConfig config, Matrix matrix, int[] cols);

	public String toStackJson(OfcConfig config, Matrix matrix, int[] cols);

	public String toComplexJson(OfcConfig config, Matrix matrix, int[] cols);

	public String toRadarJson(OfcConfig config, Matrix matrix, int[] cols);

	public String toAreaJson(OfcConfig config, Matrix matrix, int[] cols);

}
