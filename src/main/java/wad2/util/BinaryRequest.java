/*
 * Parses a multipart form-data request body by hand into a map from field name to a list of
 * values, alongside the query string's parameters. The constructor reads the whole body into a
 * byte array through initialize and takes its first line as the separator. It then adds the
 * query-string values, and parseBinaryRequest walks the bytes part by part, appending decoded
 * strings for ordinary fields and WebFileData objects for file fields. The getters read that
 * shared map afterwards; with the no-argument constructor, initialize must run before
 * parseBinaryRequest and no query-string values are added. WebFileData holds one uploaded file's
 * client-side name, content type and bytes.
 */
package wad2.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import wad2.helper.LogHelper;

public class BinaryRequest
{
  /**
   * Separator length and bytes, and the whole body and its length, are set by initialize and read
   * by parseBinaryRequest.
   */
  int seperatorFlagLen = 0;
  int binaryDataLen = 0;
  byte[] byteBinaryData = null;
  byte[] byteSeperatorFlag = null;
  /**
   * Maps each field name to an ArrayList of values in arrival order: query-string strings first,
   * then body values as Strings or WebFileData.
   */
  public HashMap hmRequest  = new HashMap();
  public HttpServletRequest request = null;
  /**
   * Used only to decode ordinary field values; replaced in initialize when the request declares an
   * encoding.
   */
  public String charEncoding = "GBK";
  
  public BinaryRequest(HttpServletRequest request){
  	this.request = request;
  	initialize(request);     
     Map mapQueryParam = RequestEx.getRequestQueryStringMap(request);
     if(mapQueryParam != null){
     	Iterator itQueryParam = mapQueryParam.keySet().iterator();
     	 while(itQueryParam.hasNext()){
     	 	String sQueryParamName = "" + itQueryParam.next();
     	 	String[] sQueryValues = (String[]) mapQueryParam.get(sQueryParamName); 
     	 	ArrayList alValues = new ArrayList(); 
        // A null value array still yields an empty list, so the name appears in getParameterNames.
        for(int i = 0; sQueryValues != null && i < sQueryValues.length; i ++){
       	 	alValues.add(sQueryValues[i]);
       	} 
     	 	hmRequest.put(sQueryParamName,alValues);
     	 }
     }
    parseBinaryRequest();
  }
  
  /**
   * Leaves the body unread; initialize and then parseBinaryRequest must be called before the
   * getters return anything.
   */
  public BinaryRequest(){          
  }   
     
  public boolean initialize(HttpServletRequest req){  
    try
    {
      this.request = req;
      // keep the default encoding when the request does not declare one
      if(request.getCharacterEncoding() != null)
        charEncoding = request.getCharacterEncoding();
      InputStream is = request.getInputStream();
      // getContentLength is -1 when the length is unknown, so the allocation below throws and the
      // method returns false.
      int iLength = request.getContentLength();
      byteBinaryData = new byte[iLength];
      // read returns -1 at end of stream, which is stored as the byte -1 if the body is shorter
      // than declared.
      for(int i = 0 ; i < iLength; i++)
        byteBinaryData[i] = (byte)is.read();
      is.close();

      binaryDataLen = byteBinaryData.length;
      String sLine = "";
      // The separator is every byte before the first carriage return; bytes are cast to chars and
      // re-encoded with the platform default, so an ASCII boundary keeps its bytes. With no
      // carriage return the separator stays null.
      for(int i = 0; i < byteBinaryData.length; i++){
        if(byteBinaryData[i] == 13){
          byteSeperatorFlag = sLine.getBytes();   
          seperatorFlagLen = byteSeperatorFlag.length;
          return true;
        }
        else{
          sLine += (char)byteBinaryData[i];                                         
        }        
      }
      return true;
    }
    catch(Exception e)
    {
    	LogHelper.error("initialize failed.",e,getClass());
      return false;
    }
  }
  public boolean parseBinaryRequest(){       
    try
    {
      LogHelper.debug("parse BinaryRequest.",getClass());
      int iStart = 0;
      int iEnd = 0;    
      byte[] byteItemName = null;
      String sItemName = "";      
      boolean bIsFileData = false;
      WebFileData wfd = null;  

      /*首：
      Content-Disposition: form-data; name="  */
      
      
      while(true){       
        /*first finding item's name */        

        //Content-Disposition: form-data; name="   
        byteItemName = null;
        sItemName = "";
        bIsFileData = false;
        wfd = null;
        
        // Skips the separator, its CRLF (2) and the 38-byte prefix Content-Disposition: form-data;
        // name=" so iStart lands on the field name. Example with separator --AB (length 4) and
        // body --AB CRLF header x" CRLF CRLF 5 CRLF --AB-- CRLF: iStart becomes 0+4+38+2 = 44, the
        // x.
        iStart += (seperatorFlagLen + 38 + 2);      
        iEnd = iStart;
        // Ends the loop once the next header would start past the data, which leaves the closing
        // separator unparsed.
        if(iEnd >= binaryDataLen) 
          break;  
        while(iEnd < binaryDataLen)
        {
          if(byteBinaryData[iEnd] == 34)
            break;         
          iEnd++;
        }          
        if(iEnd == binaryDataLen){
          throw (new Exception("parse BinaryRequest error:can't find item name's end char when parse finishing."));          
        }
        
        byteItemName = new byte[iEnd - iStart]; 
        for(int i = iStart; i < iEnd; i++)
          byteItemName[i-iStart] = byteBinaryData[i];
        // The name is decoded with the platform default charset, not charEncoding.
        sItemName = new String(byteItemName);
        
        /*then finding item's value*/
        
        //1.finding if this value is a file 
        //"; filename="C:\path\file.java" 
        //Content-Type: application/octet-stream   两个回车和换行 即：13,10,13,10
        iStart = iEnd;                               
        // A quote followed by a semicolon means a filename attribute follows; a quote followed by
        // CR is an ordinary field.
        if(byteBinaryData[iStart] == 34 &&  
           byteBinaryData[iStart + 1] == 59)    
        {         
          //2.found is a file.
          wfd = new WebFileData();
          bIsFileData = true;
          // Skips 13 bytes: the quote, semicolon, space, filename= and the opening quote of the
          // file name.
          iStart += 13;
          
          // The scan stops only at a quote; running past the array throws, and the catch below
          // turns that into false.
          for(iEnd = iStart; byteBinaryData[iEnd] !=34; iEnd++){}

          byte[] bFileObjectTmp = new byte[iEnd - iStart];

          for(int i = iStart; i < iEnd; i++)
            bFileObjectTmp[i-iStart] = byteBinaryData[i];   
                     
          wfd.setFileNameWithPath(new String(bFileObjectTmp));

          iStart = iEnd;
          // Advances until the four bytes just before iEnd are CR LF CR LF, so iEnd ends on the
          // first byte of the file data.
          while(true){
            if(byteBinaryData[iEnd-4] == 13 &&
               byteBinaryData[iEnd-3] == 10 &&
               byteBinaryData[iEnd-2] == 13 &&
               byteBinaryData[iEnd-1] == 10)
               break;
            iEnd ++;               
          }
          // Skips 17 bytes, the closing quote, CRLF and Content-Type: with its space, so the
          // content type runs up to the blank line.
          iStart += 17;
          bFileObjectTmp = new byte[iEnd-4-iStart];            
          for(int i = iStart; i < iEnd - 4; i++)
            bFileObjectTmp[i-iStart] = byteBinaryData[i];      
          wfd.contentType = new String(bFileObjectTmp);
          iStart = iEnd;
        }
        else{
        	//not is a file.
        	iStart = iStart + 5;         	      	
        }
        
        // In the example the non-file branch moved iStart from the quote at 45 by 5 (quote plus CR
        // LF CR LF) to 50, the 5.
        iEnd = iStart;

        //finding next Djf
        boolean bFindedDjf = false;
        // Finds the next separator byte by byte from iStart; the bound keeps iEnd+i inside the
        // array.
        while(!bFindedDjf && (iEnd <= (binaryDataLen - seperatorFlagLen))){
          bFindedDjf = true;
          for(int i = 0; i < seperatorFlagLen; i ++){
            if(byteSeperatorFlag[i] !=  byteBinaryData[iEnd+i]){
              bFindedDjf = false;
              break;
            }
          }
          if(!bFindedDjf)
            iEnd ++;
        }
        if(iEnd > (binaryDataLen - seperatorFlagLen))
          throw (new Exception("parse BinaryRequest error:can't find next Djf when parse finishing."));          
        // Steps back over the CRLF that precedes each separator so it is not part of the value; in
        // the example the separator is found at 53 and the value is byte 50, "5".
        iEnd = iEnd - 2;
        
        //get item's value
        byte[] byteItemValue = null;
        // An empty value leaves iEnd at or before iStart, giving a zero-length array.
        if((iEnd - iStart) <= 0){
          byteItemValue = new byte[0];
        }else{
          byteItemValue = new byte[iEnd - iStart];
          for(int i = iStart; i < iEnd; i ++)
            byteItemValue[i-iStart] = byteBinaryData[i];
        }
        // Back to the separator's start, which the next pass skips; in the example 53+44 = 97 is
        // past the 61-byte body, so the loop breaks.
        iStart = iEnd + 2; 
        
        //add this item to request
        ArrayList alValue = (ArrayList)hmRequest.get(sItemName);
        if(alValue == null)
          alValue = new ArrayList();
        // A file field sent with no filename keeps its WebFileData but with null data.
        if(bIsFileData && wfd != null){
        	if(wfd.getFileName().equals("")){
        		wfd.fileData = null;
        	}else{
            wfd.fileData = byteItemValue;
        	}
          alValue.add(wfd);
        }else
          alValue.add(getEncodingString(byteItemValue));
        // Repeated names append to the same list.
        hmRequest.put(sItemName,alValue);        
      }                    
    }
    catch (Exception ee)
    {
      // Any malformed part ends parsing with false; parts already parsed stay in hmRequest.
      LogHelper.error("parseBinaryRequest",ee,getClass());
      return false;
    }
    return true;
  }
  
  public String toString(){
    String str = "";
    Enumeration enume = getParameterNames();
    while(enume.hasMoreElements()){
      String name = enume.nextElement().toString();
      // Each entry is written as [name:firstValue with nothing between entries.
      str += "["+name + ":" + getParameter(name);
    }
    return str;
  }
  

  public String getParameter(String name){      
    ArrayList al = (ArrayList)hmRequest.get(name);
    if(al == null)
      return null;
    // Returns the first value's string form; for a file field that is WebFileData's inherited
    // Object.toString.
    if(al.size() > 0 && al.get(0) != null){
      return al.get(0)+ "";
    }else
      return null;
  }

  public Enumeration getParameterNames(){    
    // Copies into a Hashtable only to expose the keys as an Enumeration.
    return new Hashtable(hmRequest).keys();
  }
  
  public String[] getParameterValues(String name){
    ArrayList al = (ArrayList)hmRequest.get(name);
    if(al == null)
      return null;
    // Returns null when the first value is null, even if later values exist.
    if(al.size() > 0 && al.get(0) != null){
      String[] strValues = new String[al.size()];
      for(int i = 0; i < al.size(); i ++)
        strValues[i] = al.get(i)+ "";      
      return strValues;
    }else
      return null;    
  }
  
  public WebFileData getWebFileDataParameter(String name){
    ArrayList al = (ArrayList)hmRequest.get(name);
    if(al == null)
      return null;
    if(al.size() > 0 && al.get(0) != null && al.get(0) instanceof WebFileData){
      return (WebFileData)al.get(0);
    }else
      return null;    

  }
  public WebFileData[] getWebFileDataParameterValues(String name){
    ArrayList al = (ArrayList)hmRequest.get(name);
    if(al == null)
      return null;
    if(al.size() <= 0)
    	return null;
    // Null entries stay null, but any non-null entry that is not a WebFileData makes the whole
    // result null.
    WebFileData[] wfdValues = new WebFileData[al.size()];
    for(int i = 0; i < al.size(); i ++){
    	if(al.get(i) == null)
      	wfdValues[i] = null;
    	else{
    		if(al.get(i) instanceof WebFileData)
      		wfdValues[i] = (WebFileData)al.get(i);   			
    		else
    			return null;
    	}
    }      
    return wfdValues;
  }

  /**
   * 将客户端请求的字节数据保存到指定的文件中
   */
  public String saveRequestData(String sFileNameWithPath){
    try
    {
      FileOutputStream fs = new FileOutputStream(new File(sFileNameWithPath));
      // Writes the raw body, separators and headers included; returns "" on failure.
      fs.write(byteBinaryData);
      fs.flush();
      fs.close();
      return sFileNameWithPath;
    }
    catch (Exception ee)
    {
      LogHelper.error("save request data to " + sFileNameWithPath + " failed.",ee,getClass());
      return "";
    }
  }
  
  
  /**
	 * 获得指定编码的string
	 */
	private String getEncodingString(byte[] value) {			
		try{
			return new String(value, charEncoding); 			 		      
		}catch(UnsupportedEncodingException e){
			// An unsupported charset name falls back to the platform default.
			return new String(value); 
		}
	}     
  
  

  
  
  /**
   * contentType and fileData are package-private so parseBinaryRequest can fill them directly.
   */
  public class WebFileData{
    private String fileName = null;
    private String filePath = null;
    private String fileNameWithPath = null;
    String contentType = null;
    byte[] fileData = null;
    
    public String getFileName(){
      return fileName;
    }
    public String getFilePath(){
      return filePath;
    }
    
    /**
     * 本次请求的客户端本地完整文件名
     * @return String
     */
    public String getFileNameWithPath(){
      return fileNameWithPath;
    }
    
    /**
     * 本次请求的客户端本地文件的数据
     * @return byte[]
     */
    public byte[] getFileData(){
      return fileData;
    }
    
    /**
     * 本次请求的客户端本地文件的类型，文件类型头信息
     */
    public String getContentType(){
    	return contentType;
    }
    
    boolean setFileNameWithPath(String strFileNameWithPath){
      try
      {
        fileNameWithPath = strFileNameWithPath;
        
        if(strFileNameWithPath.equals("")){
        	filePath = "";
        	fileName = "";
        	return true;
        }
        
        byte[] byteFull = fileNameWithPath.getBytes();
        byte[] bTmp = null;
        int iStart = 0;
        int iEnd = byteFull.length;
        int iDivision = iEnd;
        // Scans back from the end for the last backslash; iDivision becomes the index just after
        // it. Example: C:\dir\a.txt has its last backslash at 6, so iDivision is 7.
        for(int i = iEnd; i > iStart; i --){
          
          if((char)byteFull[i-1] == '\\'){
            iDivision = i;
            break;
          }
        }
        // Only a backslash divides path from name, so a name without one, or with forward slashes,
        // is kept whole as fileName.
        if(iDivision == iEnd){
          filePath = "";
          fileName = fileNameWithPath;
          return true;
        }
        
        bTmp = new byte[iEnd-iDivision];
        for(int i = iDivision; i < iEnd; i ++){
          bTmp[i-iDivision] = byteFull[i];
        }
        fileName = new String(bTmp);
      
        // Drops the backslash itself; in the example filePath is bytes 0 to 5, C:\dir, and
        // fileName is a.txt.
        iDivision --;
        bTmp = new byte[iDivision-iStart];
        for(int i = iStart; i < iDivision; i ++){
          bTmp[i-iStart] = byteFull[i];
        }     
        filePath = new String(bTmp);
        
        return true;
      }
      catch (Exception e)
      {
        LogHelper.error("divide fileNameWithPath is failed.",e,getClass());
        return false;
      }
    }
    
    /**
     * 保存上传的的文件到服务器端指定的文件上
     * @param sFileNameWithPath 服务器端某个合法的目录+要保存的文件名
     * @return 如果失败返回空串，否则返回保存完整文件名
     */
    public String save(String sFileNameWithPath){    
    	try
      {
    		// With no target, saves under the last component of fileName as resolved by File on
    		// the server, relative to the working directory.
    		if(sFileNameWithPath == null || sFileNameWithPath.equals("")){
    			sFileNameWithPath = new File(fileName).getName();
    		}
        FileOutputStream fs = new FileOutputStream(new File(sFileNameWithPath));   
        // For a part sent without a filename fileData is null, so the write throws and the method
        // returns "".
        fs.write(fileData);
        fs.flush();
        fs.close();                
        return sFileNameWithPath;
      }
      catch (Exception ee)
      {
        LogHelper.error("save file " + sFileNameWithPath + " failed.",ee,getClass());
        return "";
      } 
    }
  }
}
