package wad2.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import wad2.model.BridgeStructure;
import wad2.util.StringProcess;

/**
 * This class is used to import  a text file of comma separated(CSV) or tab separated to Database
 * The first line of file can included field name
 */
public class DataImportTextHelper extends DataImportAbstract{
	private String fieldSeperateFlag=",";//String field seperate in line of file's content
	private String quoteChar="";//quote String around each field
	private BufferedReader bufferReader=null;
	
	/**
	 * Load the source file and prepare it for reading
	 * @param sSourceFilePath the file path of source to import from
	 * @param bFieldNameInHeader indicate weather first line is field name to import from if true, else false
	 * @param sFieldSeperateFlag separate char to separate between each column. usually comma only or   tab
	 * @param sQuoteChar the quoted string at begin and end of each element
	 * @param sLogDirectoryPath directory of the log and lost files
	 * @return true if the file was loaded, else false
	 */	
	public boolean loadFile(String sSourceFilePath,boolean bFieldNameInHeader,String sFieldSeperateFlag,String sQuoteChar,String sLogDirectoryPath){
		try{
			this.sourceFilePath=sSourceFilePath;
			this.sourceFileType=1;
			this.fieldNameInHeader=bFieldNameInHeader;
			this.fieldSeperateFlag=sFieldSeperateFlag;
			// Appending "" turns a null quote argument into the text "null", so null never
			// disables quote stripping here.
			this.quoteChar=sQuoteChar+"";
			this.commitCount=1;
			this.successCount=0;
			this.lostCount=0;
			this.sourceLineNumber=0;
			this.sourceLine="";
			this.ready=false;

			File sourceFile=new File(this.sourceFilePath);
			if(!sourceFile.exists()){
				writeLog("can not find source file("+this.sourceFilePath+").");
				throw new WADHelperException("can not find source file("+this.sourceFilePath+")");
			}
			
			//initial process
			initLogLostFile(sLogDirectoryPath);
			writeLog("----------------------------------------------------------------");
			writeLog((new Date())+" import file "+this.sourceFilePath);
			writeLog("----------------------------------------------------------------");

			FileReader fileReader=new FileReader(sourceFile);
			bufferReader=new BufferedReader(fileReader);
			
			this.columnHeader=null;
			if(fieldNameInHeader){
				String sHeaderLine=bufferReader.readLine();
				sourceLineNumber++;
				columnHeader=StringProcess.String2ArrayList(sHeaderLine,fieldSeperateFlag);
				if(columnHeader==null||columnHeader.size()==0){
					// Reached when the header line splits into no columns; a missing header line
					// also ends up in the catch below, so loadFile returns false.
					writeLog("first line does not include field name("+sHeaderLine+").");
					throw new WADHelperException("first line does not include field name("+sHeaderLine+").");
				}
				//write field name to lost file
				writeLostLine(sHeaderLine);
			}
			// ready is true only when more input is waiting after the header, so a file holding
			// just a header reports no data lines.
			ready=bufferReader.ready();
			return true;
		}catch(Exception e){
			writeLog(e.toString());
			return false;
		}

	}
	
	public BridgeStructure readLine(){
		try{
			ArrayList alColumn=null;
			sourceLine=readTextLine();
			if(sourceLine==null){
				return null;
				
			}
			// Appending "" keeps the split input non-null even if the read line was null.
			alColumn=StringProcess.String2ArrayList(sourceLine+"",fieldSeperateFlag);
			if(alColumn==null||alColumn.size()==0){
					//no data in line
					lostCount++;
					writeLostLine(sourceLine);
					writeLog("line no:"+sourceLineNumber+"("+lostCount+"),no data@"+sourceLine);
					return null;
			}
			// With a header, every data line must have exactly as many columns as the header;
			// otherwise the line goes to the lost file and is counted as lost.
			if(fieldNameInHeader&&columnHeader.size()!=alColumn.size()){
					//key or column != data count
					lostCount++;
					writeLostLine(sourceLine);
					writeLog("line no:"+sourceLineNumber+"("+lostCount+"),data item count does not equals field count@"+sourceLine);
					return null;
			}
			//copy data to bridge
			if(alColumn==null){
				return null;
			}
			BridgeStructure bridge=new BridgeStructure();
			//determine if it is an empty line
			boolean isEmptyLine=true;
			// Values are trimmed before the quote check, so quotes are only stripped when they sit
			// at the very ends after the surrounding whitespace is removed.
			for(int iColumn=0;alColumn!=null&&iColumn<alColumn.size();iColumn++){
					String columnValue=alColumn.get(iColumn)+""; 
					columnValue=columnValue.trim();
					// A line counts as empty only when every trimmed column is blank; such a line
					// returns null without being counted as lost.
					if(columnValue!=null&&!"".equals(columnValue)){
						isEmptyLine=false;//is not an empty line
					}
					if(quoteChar!=null&&!"".equals(quoteChar)){
						// At most one quote string is removed from each end, and only from an end
						// that has one, so a value quoted on only one side keeps nothing on that
						// side.
						if(columnValue!=null&&columnValue.startsWith(quoteChar)){
							columnValue=columnValue.substring(quoteChar.length());
						}
						if(columnValue!=null&&columnValue.endsWith(quoteChar)){
							columnValue=columnValue.substring(0, columnValue.length()-quoteChar.length());
						}
					}
					if(fieldNameInHeader){
						bridge.putString(columnHeader.get(iColumn)+"",columnValue);
					}else{
						// Without a header, columns are keyed by position as c0, c1, c2 and so on.
						bridge.putString("c"+iColumn,columnValue);
					}
					
			}
			if(!isEmptyLine){
				return bridge;
			}else{
				return null;
			}
		}catch(Exception e){
			writeLog(e.toString());
			return null;
		}
			
	}
	public String readTextLine(){
		try{
			// Returns null once the reader reports no more buffered input, and that is taken as
			// the end of the file.
			if(!bufferReader.ready()){
				return null;
			}
			sourceLine=bufferReader.readLine();
			ready=bufferReader.ready();
			sourceLineNumber++;
			// Appending "" turns a null line from readLine into the text "null" instead of
			// returning null.
			return sourceLine+"";
		}catch(Exception e){
			writeLog(e.toString());
			return null;
		}

	}
	
	/**
	 * This runs a fresh helper instance, so the state of this object is left unchanged. The result
	 * map holds the "success" and "lose" counts, or is null if an exception escapes.
	 */
	public Map importTxtByLine(String sSourceFilePath,boolean bFieldNameInHeader,String sFieldSeperateFlag,String sQuoteChar,String sFunctionConfig,String sFunctionName,int nCommitCount,String sLogDirectoryPath){
		try{
			// nCommitCount is only reassigned to itself here, and the commit count is not passed
			// to the helper.
			int tmp=1;
			tmp=nCommitCount;
			nCommitCount=tmp;
			DataImportTextHelper dataImport=new DataImportTextHelper();
			dataImport.loadFile(sSourceFilePath, bFieldNameInHeader, sFieldSeperateFlag, sQuoteChar, sLogDirectoryPath);
			while(dataImport.hasNext()){
				BridgeStructure bridge=dataImport.readLine();
				if(bridge!=null){
					String strReturnMsg="";
					try{
						strReturnMsg = dataImport.processByWADFunction(bridge, sFunctionConfig, sFunctionName);
					}catch(Exception e){
						strReturnMsg = e.getMessage();
					}
				}			
			}
			HashMap hmReturn  = new HashMap();
			hmReturn.put("success", new Integer(dataImport.getSuccessCount()));
			hmReturn.put("lose", new Integer(dataImport.getLostCount()));
			// Closes the reader and releases the base resources before the counts are returned.
			dataImport.deinitial();
			return hmReturn;
		}catch(Exception e){
			return null;
		}

	}	
	
	public void deinitial() {
		super.deinitial();
		try{
			if (bufferReader!=null) bufferReader.close();
			bufferReader=null;
		}catch(IOException e){
			e.printStackTrace();
		}		
	}	
	
	public static void main(String[] arg){
	}

}
