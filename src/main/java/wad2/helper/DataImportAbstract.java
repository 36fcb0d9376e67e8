/*
 * Base for line-by-line data imports: a subclass opens a source and implements readLine, turning
 * each source line into a BridgeStructure, and readLine(functionXml, functionName) then renames
 * keys and converts values using the input definitions of a WAD function's first action.
 * processByWADFunction runs a WAD function over one line. processLine counts the outcome as
 * success or lost, appends failed lines to a lost file and writes messages to a log file.
 * initLogLostFile names both files after the source file. processLine writes sourceLine and
 * sourceLineNumber, which the subclass reader sets, so it must follow the read that produced the
 * line.
 */
package wad2.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import wad2.adapter.DicHelperAdapter;
import wad2.model.Action;
import wad2.model.BridgeData;
import wad2.model.BridgeStructure;
import wad2.model.Function;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.model.OutputStructure;
import wad2.model.ValueType;
import wad2.util.DateEx;
import wad2.util.FileEx;
import wad2.model.SourceType;

public abstract class DataImportAbstract {
	/**
	 * Type tags stored in sourceFileType by the subclass that loads the source.
	 */
	public static final int FILE_TYPE_TEXT = 1;
	public static final int FILE_TYPE_EXCEL = 2;
	
	protected String sourceFilePath;
	protected int sourceFileType = -1;
	protected boolean fieldNameInHeader = false;
	protected int commitCount = 1;
	protected int successCount = 0;
	protected int lostCount = 0;
	protected String lostFilePath = "";
	protected String logFilePath = "";
	/**
	 * Index of the next source row to read; the subclass reader advances it.
	 */
	protected int sourceLineNumber = 0;
	/**
	 * Raw line last read; processLine appends it to the lost file when a line fails.
	 */
	protected Object sourceLine = null;
	/**
	 * Field names taken from the first row when fieldNameInHeader is set; null otherwise.
	 */
	protected ArrayList columnHeader = null;
	/**
	 * True while unread rows remain; the reader refreshes it after each read and hasNext returns
	 * it.
	 */
	protected boolean ready = false;
	
	/**
	 * Needs sourceFilePath set first: both paths are built from the file name FileEx returns for
	 * it, so for data.xls they end in data.xls.log and data.xls.txt. Each file is created if
	 * absent, and errors go to writeLog.
	 */
	protected void initLogLostFile(String sLogDirectoryPath) {
		try {
			String sSourceFileName = FileEx.getFileNameFromFullPathName(sourceFilePath);
			
			// Without the separator, directory c:\logs and name data.xls.log would join to
			// c:\logsdata.xls.log.
			if (!sLogDirectoryPath.endsWith(File.separator)) {
				sLogDirectoryPath += File.separator;
			}
			
			logFilePath = sLogDirectoryPath + sSourceFileName + ".log";
			lostFilePath = sLogDirectoryPath + sSourceFileName + ".txt";
			
			if (lostFilePath.equals("") || lostFilePath == null) {
				lostFilePath = "C:\\WAD_DataImport_LostFile_"+DateEx.transDate2String(new Date(), "yyyymmddhhmiss")+".txt";
			}
			LogHelper.debug("create lost file:"+lostFilePath, this.getClass());
			File lostFile = new File(lostFilePath);
			if (!lostFile.exists()) {
				lostFile.createNewFile();
			}

			if (logFilePath.equals("") || logFilePath == null) {
				logFilePath = "C:\\WAD_DataImport_LogFile_"+DateEx.transDate2String(new Date(), "yyyymmddhhmiss")+".txt";
			}
			LogHelper.debug("create log file:"+logFilePath, this.getClass());
			File logFile = new File(logFilePath);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			
		} catch (Exception e) {
			writeLog(e.toString());
		}
	}

	/**
	 *    call should use when data not extra data dict table by WAD Function
	 */
	public abstract BridgeStructure readLine();
	
	/**
	 * Returns null when the raw line is null or when anything fails, logging the error. Otherwise
	 * each input of the first action found on the line is converted and moved from its inputName
	 * key to its name key. Line keys matching no input stay as they are.
	 */
	public BridgeStructure readLine(String functionXml, String functionName) {
		try {
			BridgeStructure bridge = readLine();
			
			if (bridge == null) return null;

			Function function = new Function(functionXml, functionName);
			if (function.asActions == null || function.asActions.size() == 0) {
				throw new WADHelperException("No action from wad function(functionName:"+functionName
						+",xmlfile:"+functionXml+").");
			}
			InputStructure input = ((Action)function.asActions.get(0)).input;
			if (input == null || input.size() == 0) {
				throw new WADHelperException("No inputData from first actoion of wad function(functionName:"+functionName
						+",xmlfile:"+functionXml+").");
			}
			
			String sTcode;
			String sDicHelperClass, sDicHelperMethod;
			
			for (int i=0;i<input.size();i++) {
				InputData iData = (InputData)input.get(i);

				// 1.交给helper处理日期格式。
				String sInputValue = bridge.getString(iData.inputName);
				if (iData.inputDateFormat != null && !"".equals(iData.inputDateFormat)) {
					// With no target format set, valueType chooses one: 3 gives
					// DATE_DEFAULT_FORMAT, 8 DATE_ONLY_DEFAULT_FORMAT, 9 TIME_ONLY_DEFAULT_FORMAT,
					// and any other value the date default. The choice is written into iData,
					// which belongs to the Function built for this call.
					if (iData.dateFormat == null || "".equals(iData.dateFormat)) {
						switch (iData.valueType) {
							case 3: iData.dateFormat = ValueType.DATE_DEFAULT_FORMAT; break;
							case 8: iData.dateFormat = ValueType.DATE_ONLY_DEFAULT_FORMAT; break;
							case 9: iData.dateFormat = ValueType.TIME_ONLY_DEFAULT_FORMAT; break;
							default: iData.dateFormat = ValueType.DATE_DEFAULT_FORMAT; break;
						}
					}
					// Formats that differ only in letter case leave the value unchanged.
					if (!iData.inputDateFormat.equalsIgnoreCase(iData.dateFormat))
					{
						sInputValue = DateEx.transDateStringFormat(sInputValue, iData.inputDateFormat, iData.dateFormat);
					}
				}
		
				// 2.交给helper处理数据字典。code to name
				if (iData.dicNameAttr != null && !"".equals(iData.dicNameAttr) && iData.dicValueAttr != null && !"".equals(iData.dicValueAttr)) {
					sTcode = iData.wadTcode;
					sDicHelperClass = iData.dicHelperClass;
					sDicHelperMethod = iData.dicHelperMethod;
					DicHelperAdapter dicHelper = DicHelper.getInstance();
					sInputValue = dicHelper.transDicCode2NameFromDicHelperAdapter(sInputValue, sTcode, sDicHelperClass, sDicHelperMethod, iData.dicValueAttr, iData.dicNameAttr);
				}
		
				// The converted value is stored only when the line carries inputName.
				if (bridge.containsKey(iData.inputName)) {
					bridge.remove(iData.inputName);
					bridge.putString(iData.name, sInputValue);
				}

			}
			
			// add system inputs that are not present in the line
			for (int i=0;i<input.size();i++) {
				InputData iData = (InputData)input.get(i);
				// Runs after the renaming, so a value the line already supplies under name is kept
				// and the constant is added only when that key is absent.
				if(iData.sourceType == SourceType.CONSTANT && !bridge.containsKey(iData.name)) {
					BridgeData bData = new BridgeData(iData.name, iData.value);
					bridge.put(bData);
				}
			}

			return bridge;
		} catch(Exception e) {
			writeLog(e.toString());
			return null;
		}
	}

	public void successLine(Object lostLine) {
		successCount ++;
	}
	
	/**
	 * Unlike processLine, this writes the passed object rather than sourceLine and logs no
	 * message.
	 */
	public void lost(Object lostLine) {
		lostCount ++;
		writeLostLine(lostLine);
	}

	/**
	 * Success needs a non-null OutputStructure whose success() is true. Returns "" on success, the
	 * failure text otherwise, the inner exception's message when process2 throws, or the outer
	 * exception text when FunctionHelper cannot be built. Each path records the outcome once
	 * through processLine.
	 */
	public String processByWADFunction(BridgeStructure bridge, String sFunctionConfig, String sFunctionName) {
		try {
			FunctionHelper fhelper = new FunctionHelper(sFunctionConfig, sFunctionName);
			// logMessage
			String sReturnMsg = "";
			boolean bSuccess = false;
			try {
				OutputStructure osReturn = fhelper.process2(null, bridge);
				if (osReturn != null && osReturn.success()) bSuccess = true;
				else 	sReturnMsg = "process WADFunction faild(functionName:"+sFunctionName+",xmlfile:"+sFunctionConfig+").";
			} 
			catch(Exception ex) {
				sReturnMsg = ex.getMessage();
			}
			processLine(bSuccess,sReturnMsg);
			return sReturnMsg;
		} catch(Exception e) {
			processLine(false,e.toString());
			return e.toString();
		}
	}
	
	/**
	 * Example: a third failure at sourceLineNumber 7 with message m logs line no:7(3),m@ followed
	 * by sourceLine. The count is the running total of the outcome's own kind, and an empty
	 * message logs nothing.
	 */
	public void processLine(boolean successed, String message) {
		try {
			if (!successed) {
				lostCount++;
				writeLostLine(sourceLine);
			} else
				successCount++;
			if (message != null && !"".equals(message)) {
				message = new StringBuffer().append("line no:").append(sourceLineNumber).append("(")
										.append(successed?successCount:lostCount).append("),").append(message)
										.append("@").append(sourceLine).toString();
				writeLog(message);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends the object's text plus CRLF, encoded with the platform charset, reopening the file
	 * for each call. Errors are only printed, so callers never see an exception.
	 */
	public void writeLostLine(Object lostLine) {
		FileOutputStream fos = null;
		try {
			File fFile = new File(lostFilePath);
			if (!fFile.exists()) {
				fFile.createNewFile();
			}
			byte[] b = (new StringBuffer().append(lostLine).append("\r\n").toString()).getBytes();
			fos = new FileOutputStream(fFile,true);
			fos.write(b);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (fos != null) {
                try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
	}
	
	/**
	 * Same append pattern as writeLostLine but to logFilePath. A failure here is only printed.
	 */
	public void writeLog(String message) {
		FileOutputStream fos = null;
		try {
			File fFile = new File(logFilePath);
			if (!fFile.exists()) {
				fFile.createNewFile();
			}
			byte[] b = (new StringBuffer().append(message).append("\r\n").toString()).getBytes();
			fos = new FileOutputStream(fFile,true);
			fos.write(b);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (fos != null) {
                try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
	}
	
	public int getLostCount() {
		return lostCount;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public boolean hasNext() {
		return ready;
	}
	
	public void finalize() {
		deinitial();
	}
	
	/**
	 * The text lost file is removed only when no line was counted as lost.
	 */
	public void deinitial() {
		if (lostCount == 0) {
			File fLostFile = new File(lostFilePath);
			if (fLostFile.exists()) {
				fLostFile.delete();
			}
		}		
	}

}
