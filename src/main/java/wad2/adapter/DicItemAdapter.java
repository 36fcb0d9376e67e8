/*
 * View of one dictionary item: value, name, display code, full name, type, level, order,
 * description and a disabled flag; only name and value have setters.
 */
package wad2.adapter;

public interface DicItemAdapter {

	public String getName();

	public void setName(String name);

	public String getValue();

	public void setValue(String value);

	public String getDisplayCode();

	public String getFullName();

	public String getTypeCode();

	public String getTypeName();

	public Long getLevel();

	public Long getOrder();
	
	public String getDescription();
	
	public boolean isDisable();

}
