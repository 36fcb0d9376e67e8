/*
 * Holds one row of the onekey_dataaccess table as read by DataStatDao. Every column is kept as a
 * string, including the counts and the modification time, so nothing is parsed when the object is
 * filled.
 */
package olqa.admin.datastat.bo;

public class DataStatBo
{        
	private String funId;
	private String funName;
	/**
	 * Both counts are text, so sorting or adding them needs parsing by the caller.
	 */
	private String accessNumber;
	private String dataCount;
	private String modifyTime;
    /**
     * Filled from the ST_FUNCOMMENT column, which updateComment writes.
     */
    private String tableComment;
    
	public String getFunId()
	{
		return funId;
	}
	public void setFunId(String funId)
	{
		this.funId=funId;
	}
	public String getFunName()
	{
		return funName;
	}
	public void setFunName(String funName)
	{
		this.funName=funName;
	}
	public String getAccessNumber()
	{
		return accessNumber;
	}
	public void setAccessNumber(String accessNumber)
	{
		this.accessNumber=accessNumber;
	}
	public String getDataCount()
	{
		return dataCount;
	}
	public void setDataCount(String dataCount)
	{
		this.dataCount=dataCount;
	}
	public String getModifyTime()
	{
		return modifyTime;
	}
	
	public void setModifyTime(String modifyTime)
	{
		this.modifyTime=modifyTime;
	}
    public String getTableComment()
    {
        return tableComment;
    }
    
    public void setTableComment(String tableComment)
    {
        this.tableComment = tableComment;
    }
}
