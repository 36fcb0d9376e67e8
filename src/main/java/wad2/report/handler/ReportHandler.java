/*
 * Declares the one accessor through which report handlers hand out their assembled matrix.
 */
package wad2.report.handler;

import wad2.report.handler.matrix.Matrix;

public interface ReportHandler
{
	/**
	 * 从这里返回原始的数据对象。
	 * @return Matrix
	 */
	Matrix getRawMatrix();
}
