/*
 * Column header cell: besides display text, it has a code, the dimension or measure name.
 */
package olqa.datamining.dataProvider;

public abstract class TitleCell extends Cell {

	/**
	 * 获取编码，metadata或列属性的编码
	 */
	abstract public String getCode();
	
}
