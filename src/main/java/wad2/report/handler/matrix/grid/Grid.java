/*
 * Declares one method returning a grid's CSS text.
 */
package wad2.report.handler.matrix.grid;

public interface Grid {
	public String getCss();
}
