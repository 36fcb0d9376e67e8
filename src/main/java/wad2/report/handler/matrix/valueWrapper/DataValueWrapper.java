/*
 * Declares the operations a numeric matrix cell value supports: a format style, a zero test,
 * conversion to Number, and arithmetic with int, long, double or another wrapper. In the
 * implementations shown, arithmetic leaves the receiver unchanged and returns a result wrapper.
 */
package wad2.report.handler.matrix.valueWrapper;

public interface DataValueWrapper extends ValueWrapper {
	public void setFormatStyle(String formatStyle);

	public boolean equalZero();

	public Number convert2Number();

	public DataValueWrapper add(int inputValue);

	public DataValueWrapper add(DataValueWrapper inputValue);

	public DataValueWrapper add(double inputValue);

	public DataValueWrapper sub(int inputValue);

	public DataValueWrapper sub(DataValueWrapper inputValue);

	public DataValueWrapper sub(double inputValue);

	public DataValueWrapper multiply(int inputValue);

	public DataValueWrapper multiply(double inputValue);

	public DataValueWrapper multiply(long inputValue);

	public DataValueWrapper multiply(DataValueWrapper inputValue);

	public DataValueWrapper increase(DataValueWrapper inputValue, boolean percent);

	public DataValueWrapper division(DataValueWrapper inputValue, boolean percent);

}
