/*
 * Wraps a title string for display and ordering. compareTo orders it lexically against strings or
 * other title wrappers, and returns 1 for any other kind of object.
 */
package wad2.report.handler.matrix.valueWrapper;

public class DefaultTitleValueWrapper implements ValueWrapper
{
	private String content = "";

	public DefaultTitleValueWrapper(String content)
	{
		this.content = content;
	}

	public String toString()
	{
		return content;
	}

	public int compareTo(Object value)
	{
		if (!(value instanceof String) && !(value instanceof DefaultTitleValueWrapper))
		{
			return 1;
		}
		else
		{
			return content.compareTo(value.toString());
		}
	}

	public Object clone()
	{
		return new DefaultTitleValueWrapper(content);
	}
}
