/*
 * Copies HSSF spreadsheet rows cell by cell and turns cells into display strings. copyHSSFRow
 * walks each present cell of the source row and recreates it at the same column in the destination
 * with its style, type and value, while getHSSFCellStringValue maps each cell type to text.
 * WADHSSFRow is a non-static inner class, so creating one needs a PoiEx instance; its toString
 * joins the wrapped row's cells through getHSSFCellStringValue.
 */
package wad2.util;

import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

public class PoiEx
{
	//Wrapper class for a row
	public class WADHSSFRow
	{
		private HSSFRow row=null;		
		public HSSFRow getHSSFRow()
		{
			return row;
		}		
		public WADHSSFRow(HSSFRow row)
		{
			this.row=row;
		}
		public String toString()
		{
			String str="";
		    // Columns with no cell give null, which getHSSFCellStringValue turns into an empty
		    // string, so gaps still keep their comma, e.g. values 1, none, 3 give ",1,,3".
		    for(int i=row.getFirstCellNum();i<row.getLastCellNum();i++)
		    {
		    	HSSFCell cell = row.getCell((short)i);
		    	str+=","+getHSSFCellStringValue(cell);
		    }
		    // Drops the leading comma added before the first value; a row with no cells leaves str
		    // empty and it is returned as is.
		    if(str.length()>1)
		    	return str.substring(1);
		    else
		    	return str;
		}
	}
	
	//copy an entity row to dest row
	public static void copyHSSFRow(HSSFRow destRow,HSSFRow sourRow)
	{
	    destRow.setHeight(sourRow.getHeight());	    
	    destRow.setHeightInPoints(sourRow.getHeightInPoints());
	    
	    Iterator iterator = sourRow.cellIterator();
	    while(iterator.hasNext())
	    {
	        HSSFCell sourCell=(HSSFCell)iterator.next();
	        
	        HSSFCell destCell=destRow.createCell(sourCell.getCellNum()); //use sourCell.getCellNum(), not a loop index, since cells may be sparse.
	        destCell.setEncoding(HSSFCell.ENCODING_UTF_16);
	        destCell.setCellStyle(sourCell.getCellStyle());
	        // Copying the type as well keeps blank cells blank, since the BLANK case below writes
	        // no value.
	        destCell.setCellType(sourCell.getCellType());
	        
	        switch (sourCell.getCellType()) {
	        	case HSSFCell.CELL_TYPE_NUMERIC:
	        	 	destCell.setCellValue(sourCell.getNumericCellValue());
	        	 	break;
            	case HSSFCell.CELL_TYPE_BOOLEAN:
            		destCell.setCellValue(sourCell.getBooleanCellValue());
            		break;
            	case HSSFCell.CELL_TYPE_STRING:
            		destCell.setCellValue(sourCell.getStringCellValue());
            		break;
            	case HSSFCell.CELL_TYPE_FORMULA:
            		destCell.setCellFormula(sourCell.getCellFormula());
            		break;
            	case HSSFCell.CELL_TYPE_ERROR:
            		destCell.setCellErrorValue(sourCell.getErrorCellValue());
            		break;
            	// Blank cells need no value; the blank type is already set above.
            	case HSSFCell.CELL_TYPE_BLANK:
            		break;          
	        }
	    }
	}
	
	//For POI HSSFCell cell, get its string value!!
	public static String getHSSFCellStringValue(HSSFCell sourCell)
	{
		if(sourCell==null)
			return "";
		
        switch (sourCell.getCellType()) {
        case HSSFCell.CELL_TYPE_NUMERIC:        	 	
        	double cellValue=sourCell.getNumericCellValue();
        	// Whole numbers print without a decimal part: 3.0 gives "3", while 2.5 fails the test
        	// and gives "2.5".
        	if(cellValue==(int)cellValue) //if an integer
        	{
        		return (int)cellValue+"";
        	}
        	else
        		return cellValue+"";
        case HSSFCell.CELL_TYPE_BOOLEAN:
        	return sourCell.getBooleanCellValue()+"";
        case HSSFCell.CELL_TYPE_STRING:
        	return sourCell.getStringCellValue();
        case HSSFCell.CELL_TYPE_ERROR:
        	return sourCell.getErrorCellValue()+"";
        case HSSFCell.CELL_TYPE_FORMULA:
        	return sourCell.getStringCellValue();
        case HSSFCell.CELL_TYPE_BLANK:
        	return "";
		}
        return "";
	}
}
