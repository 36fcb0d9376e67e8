/*
 * Abstract base for every table cell; each one supplies the text it displays.
 */
package olqa.datamining.dataProvider;

public abstract class Cell {
	/**
	 * 获取显示文字
	 */
	abstract public String getDisplayName();
	
}
