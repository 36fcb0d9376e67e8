/*
 * Reads an HSSF (.xls) sheet row by row for the import base. loadFile opens a sheet and positions
 * at the first data row. readLine turns each row into a BridgeStructure keyed by header names or
 * c0, c1 and so on. Rejected rows go to the text lost file and are also copied as real rows into
 * an in-memory lost workbook. Callers must call loadFile first, loop while hasNext calling
 * readLine, and finish with deinitial, which saves the lost workbook or deletes its empty
 * placeholder.
 */
package wad2.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import wad2.model.BridgeStructure;
import wad2.util.FileEx;
import wad2.util.PoiEx;

public class DataImportExcelHelper extends DataImportAbstract {
	
	private HSSFWorkbook excelWorkbook = null;
	private HSSFSheet excelSheet = null;
	private String excelSheetName = "";
	private HSSFWorkbook lostWorkbook = null;
	private HSSFSheet lostSheet = null;
	/**
	 * Next row index in the lost sheet; when a header is copied it takes index 0.
	 */
	private int lostRowNum = 0;
	private String lostExcelFilePath = "";
	
	/** 
	 * @param sSheetName
	 * 		null or "" - read from first found sheet
	 */
	public boolean loadFile(String sSourceFilePath, String sSheetName, boolean bFieldNameInHeader, String sLogDirectoryPath) {
		// Resets counters and the read position so the instance can load another file. Returns
		// false, after logging, when the file, workbook or sheet cannot be opened.
		try {
			sourceFilePath = sSourceFilePath;
			sourceFileType = DataImportAbstract.FILE_TYPE_EXCEL;
			fieldNameInHeader = bFieldNameInHeader;
			commitCount = 1;
			successCount = 0;
			lostCount = 0;
			sourceLineNumber = 0;
			ready = false;
			File sourceFile = new File(sourceFilePath);
			if(!sourceFile.exists()) {
				writeLog("can not find source file("+sourceFilePath+").");
				throw new WADHelperException("can not find source file("+sourceFilePath+")");
			}

			initLogLostFile(sLogDirectoryPath);
	
			String sSourceFileName = FileEx.getFileNameFromFullPathName(sourceFilePath);

			String sSourceExtName = FileEx.getExtendNameFromFileName(sSourceFileName);
			if (sLogDirectoryPath != null && !sLogDirectoryPath.endsWith(File.separator)) {
				sLogDirectoryPath += File.separator;
			}
			// For a file name data.xls with extension xls this gives data.xls.xls in the log
			// directory; with no extension the suffix is dat.
			lostExcelFilePath = sLogDirectoryPath + sSourceFileName+ "." + (sSourceExtName==null||"".equals(sSourceExtName)?"dat":sSourceExtName) ;

			LogHelper.debug("create lost Excel file:"+lostExcelFilePath, this.getClass());
			File lostFile = new File(lostExcelFilePath);
			if (!lostFile.exists()) {
				lostFile.createNewFile();
			}
			
			writeLog("----------------------------------------------------------------");
			writeLog(new Date()+ " import file "+sourceFilePath);
			writeLog("----------------------------------------------------------------");

			InputStream isSourceFile = new FileInputStream(sourceFile);
			excelWorkbook = new HSSFWorkbook(isSourceFile);
			
			if (excelWorkbook == null) {
				writeLog("can not open the excel file.");
				throw new WADHelperException("can not open the excel file("+sourceFilePath+")");
			}
			
			// A given name selects that sheet; otherwise sheet 0 is used. A workbook without
			// sheets also takes the by-name branch, so getSheetAt(0) is never tried, and the null
			// check below reports the missing sheet.
			if ((sSheetName != null && !"".equals(sSheetName)) || excelWorkbook.getNumberOfSheets() <= 0) {
				excelSheet = excelWorkbook.getSheet(sSheetName);
				excelSheetName = sSheetName;
			} else {
				excelSheet = excelWorkbook.getSheetAt(0);
				excelSheetName = excelWorkbook.getSheetName(0);
			}
			if (excelSheet == null) {
				writeLog("can not file the Sheet("+sSheetName+")");
				throw new WADHelperException("can not file the Sheet("+sSheetName+")");
			}
			
			columnHeader = null;
			
			// The header is row 0 and reading moves on to row 1. The header is copied to both lost
			// outputs without counting as lost, so any lost rows appear under the titles.
			if(fieldNameInHeader) {
				HSSFRow row = excelSheet.getRow(sourceLineNumber++);
				if (row.getPhysicalNumberOfCells() == 0) {
					writeLog("first line does not include field name.");
					throw new WADHelperException("first line does not include field name.");
				} else {
					columnHeader = new ArrayList();
					for (int i = 0; i < row.getLastCellNum(); i++) {
						HSSFCell cell = row.getCell((short)i);
						columnHeader.add(PoiEx.getHSSFCellStringValue(cell));
					}
				}
				// keep title to lost file;
				writeLostLine(new PoiEx().new WADHSSFRow(row));
			}
			// A header-only sheet has last row 0 while sourceLineNumber is 1, so ready starts
			// false.
			ready = (sourceLineNumber <= excelSheet.getLastRowNum());
			isSourceFile.close();
			return true;
		} catch(Exception e) {
			writeLog(e.toString());
			return false;
		}
	}

	/**
	 * Missing cells become "". With a header, a shorter row is padded to the header width, so only
	 * a longer row fails the count check and is counted, logged and copied as lost. Without a
	 * header, a row with no cells is counted lost with a no data log.
	 */
	public BridgeStructure readLine() {
		try {
			ArrayList alColumn = null;
			sourceLine = readExcelLine();
			PoiEx.WADHSSFRow wadRow = (PoiEx.WADHSSFRow)sourceLine;
			if(sourceLine != null) {
				alColumn = new ArrayList();
				int iListCellNum = wadRow.getHSSFRow().getLastCellNum();
				if(fieldNameInHeader && columnHeader.size() > iListCellNum) {
					iListCellNum = columnHeader.size();
				}
				for(int i=0;i<iListCellNum;i++) {
					HSSFCell cell = wadRow.getHSSFRow().getCell((short)i);
					if(cell != null) {
						alColumn.add(PoiEx.getHSSFCellStringValue(cell));
					} else {
						alColumn.add("");
					}
				}
			}
			if (alColumn == null || alColumn.size()==0) {
				lostCount++;
				writeLostLine(wadRow);
				writeLog("line no:" + sourceLineNumber + "("+lostCount+"),no data@");
				return null;
			}
			if(fieldNameInHeader && columnHeader.size() != alColumn.size()) {
				lostCount++;
				writeLostLine(wadRow);
				writeLog("line no:" + sourceLineNumber + "("+lostCount+"),data item count does not equals field count@"+wadRow);
				return null;
			}
			if (alColumn == null) return null;
			BridgeStructure bridge = new BridgeStructure();
			boolean isEmptyLine = true;
			for(int iColumn=0;(alColumn!=null) && iColumn<alColumn.size();iColumn++) {
				String columnValue = new StringBuffer().append(alColumn.get(iColumn)).append("").toString().trim();
				if(columnValue != null && !"".equals(columnValue)) {
					isEmptyLine = false;
				} 
				// Keys come from the header name at the same index or from the position, so the
				// third column becomes c2.
				if(fieldNameInHeader) {
					bridge.putString(new StringBuffer().append(columnHeader.get(iColumn)).append("").toString(), columnValue);
				}
				else {
					bridge.putString(new StringBuffer().append("c").append(iColumn).toString(), columnValue);
				}
			}
			// A row whose trimmed values are all empty returns null without being counted or
			// logged, so a null result does not mean the end; callers keep looping on hasNext.
			if(!isEmptyLine) {
				return bridge;
			} else {
				return null;
			}
		} catch(Exception e) {
			e.printStackTrace();
			writeLog(e.toString());
			return null;
		}
		
	}

	/**
	 * Also stores the wrapped row in sourceLine, which processLine later writes. Returns null once
	 * the index passes getLastRowNum.
	 */
	public PoiEx.WADHSSFRow readExcelLine() {
		try {
			if(sourceLineNumber > excelSheet.getLastRowNum()) return null;
			sourceLine = new PoiEx().new WADHSSFRow(excelSheet.getRow(sourceLineNumber++));
			ready = (sourceLineNumber <= excelSheet.getLastRowNum());
			return (PoiEx.WADHSSFRow)sourceLine;
		} catch (Exception e) {
			writeLog(e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the text form through the base method first, then copies the row into the lazily
	 * created lost sheet, which takes the source sheet's name. lostLine must be a WADHSSFRow; any
	 * other type fails the cast after the text line is written, and the error is only printed.
	 */
	public void writeLostLine(Object lostLine) {
		try {
			super.writeLostLine(lostLine);
			if (lostWorkbook == null) {
				lostWorkbook = new HSSFWorkbook();
				lostSheet = lostWorkbook.createSheet(excelSheetName);
			}
			PoiEx.WADHSSFRow lostRow = (PoiEx.WADHSSFRow)lostLine;
			HSSFRow row = lostSheet.createRow(lostRowNum++);
			PoiEx.copyHSSFRow(row,lostRow.getHSSFRow());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles only the lost workbook and does not call the base method. When lines were lost, the
	 * workbook replaces the placeholder file. Clearing the references afterwards means loadFile
	 * must run again before further reads.
	 */
	public void deinitial() {	
		if (lostCount == 0) {
			File fLostFile = new File(lostExcelFilePath);
			if (fLostFile.exists()) {
				fLostFile.delete();
			}
		} else {
		      FileOutputStream fileOut;
				try {
					fileOut = new FileOutputStream(lostExcelFilePath);
			        lostWorkbook.write(fileOut);
			        fileOut.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		if (lostWorkbook != null) lostWorkbook = null;
		if (lostSheet != null) lostSheet = null;
		if (excelSheet != null) excelSheet = null;
		if (excelWorkbook != null) excelWorkbook = null;
	}
	
	/**
	 * Sample driver: loads the first sheet with a header row, logs each non-null row's qymc value,
	 * then saves or removes the lost workbook.
	 */
	public static void main(String[] arg) {
		DataImportExcelHelper die = new DataImportExcelHelper();
		die.loadFile("D:\\Vendor\\Project\\SampleProject\\Data\\Other\\SampleData\\sample(1).xls","",true,"c:\\");
		int i = 0;
		while(die.hasNext()) {
			BridgeStructure bridge = die.readLine();
			if(bridge != null) {
				LogHelper.tmp((i++)+ "" + bridge.getString("qymc") + "",DataImportExcelHelper.class);
			}
		}
		die.deinitial();
	}
}
