/*
 * Static helpers for string work: joining arrays and lists with a separator, splitting on a char,
 * a string or several separators, splitting digit runs from other text, naming-style conversion,
 * padding, replacing, HTML escaping and stripping, hex conversion and query-string parsing. Many
 * methods catch any Exception, log it through LogHelper with the Class object cached in the one
 * static field, and return "", null, -1 or false instead of throwing. Several methods are built
 * from others: String2StringArray chains String2ArrayList and ArrayList2StringArray,
 * parseRequestQueryString splits twice with the char splitter, and replaceHtmlMark and
 * replaceCharForSQL both go through replace. There is no instance state.
 */
package wad2.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wad2.helper.LogHelper;

public class StringProcess
{
    /**
     * Class object handed to LogHelper; stays null until the first log call, which fills it
     * through loadClass in the ternary repeated in each catch block, so later calls reuse it.
     */
    static Class stringProcessClass;
	
    public StringProcess()
    { 
    }
    /**
	 * UnionBitString 并连字符
	 */     
    public static String UnionBitString(String s1,String s2)
    {
    	// Treats the two strings as bit strings aligned at their right ends and ORs them; any null
    	// argument ends in the catch and yields "".
    	try{
			String sReturn="";
			String sLongString="";
			String sShortString="";
			// On equal lengths s1 is taken as the long string; the result then has no copied
			// prefix.
			if (s1.length()>=s2.length())
			{
				sLongString=s1;
				sShortString=s2;
			}
			else
			{
				sLongString=s2;
				sShortString=s1;
			}
			// Walks both strings from the last character backwards, i counting positions from the
			// right, so only the overlapping tail is combined.
			for (int i=0;i<sShortString.length();i++)
			{
				// A result bit is "0" only when both characters are '0'; any other character, not
				// just '1', counts as set. Example: "1010" and "11" give tail "11" for the last
				// two places.
				if (('0'==sShortString.charAt(sShortString.length()-i-1)) && ('0'==sLongString.charAt(sLongString.length()-i-1)))
				{
					sReturn="0"+sReturn;
				}
				else
				{
					sReturn="1"+sReturn;
				}
			}
			// The unmatched leading part of the longer string is copied as is; for the example,
			// "10" + "11" = "1011".
			sReturn=sLongString.substring(0,sLongString.length()-sShortString.length())+sReturn;
			return sReturn;
    	}catch(Exception e){
    		// Logs with the lazily cached Class and falls back to "".
    		LogHelper.error("UnionBitString error.",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
    		return "";
    	}
    }   
    /**
     * ArrayList转换成字符串
     * ArrayList saValue String par
     * return String
     */
    public static String ArrayList2String(ArrayList saValue,String str)
    {
        try{
            // An empty list yields "" before any separator handling.
            if (saValue.size()<=0)
            {
                return "";
            }
            
            String strReturn="";
            for (int i=0;i<saValue.size();i++)
            {
                // Every element is prefixed with the separator, so ["a","b"] with "," builds
                // ",a,b".
                strReturn+=str+saValue.get(i);
            }
            // Dropping one separator length removes the leading separator: ",a,b" becomes "a,b". A
            // null separator makes this call throw, so the result is "".
            return strReturn.substring(str.length());
        }catch(Exception e){
            return "";   
        }    
    }
    /**
     * StringArray转换成字符串
     * String[] saValue char par
     * 用sParen隔开
     */
    public static String StringArray2String(String[] saValue,char sParen)
    {
        try{
            // The char is turned into a one-character string and the String-separator overload
            // does the joining.
            return StringArray2String(saValue,String.valueOf(sParen));
        }catch(Exception e){
            return "";            
        }
    }
    /**
     * StringArray转换成字符串
     * String[] saValue String par
     * 用str隔开
     */
     public static String StringArray2String(String[] saValue,String str)
    {
        try{
            if (saValue.length<=0)
            {
                return "";
            }

            String strReturn="";
            for (int i=0;i<saValue.length;i++)
            {
                strReturn+=str+saValue[i];
            }
            // Cuts off the separator placed before the first element, as in the ArrayList version.
            return strReturn.substring(str.length());
        }catch(Exception e){
            return "";
        }
    }
    /**
     * StringArray转换成字符串
     * 用";"隔开,{}包住
     */
    public static String StringArray2String(String[] saValue)
    {
        try{
            if (saValue.length<=0)
            {
                return "";
            }
            
            String strReturn ="";
            for(int i=0;i<saValue.length;i++){
                strReturn+=";"+saValue[i];
            }
            // substring(1) drops the leading ";", then braces wrap the rest: {"a","b"} becomes
            // "{a;b}".
            return "{"+strReturn.substring(1)+"}";
            
        }catch(Exception e){
            return "";
        }
    }
    public static ArrayList  StringArray2ArrayList(String[] saValue)
    {
        try{
            // An empty array returns null, not an empty list; a null array throws inside the try
            // and also gives null.
            if (saValue.length<=0)
            {
                return null;
            }
            ArrayList alReturn = new ArrayList();
            for (int i=0;i<saValue.length;i++)
            {
                alReturn.add(saValue[i]);
            }
            return alReturn;
            
        }catch(Exception e){
            return null;
        }
    }
    /**
     * 在首位置查找字符串,每一项都从字符串开头截取
     * 例如String2ArrayListFromFirstLetter("sbc;obc;c",';') = {"sbc","sbc;obc","sbc;obc;c"}
     * String str ,char ch
     * return ArrayList
     */
    public static ArrayList  String2ArrayListFromFirstLetter(String str ,char ch)
    {
        try{
            ArrayList al= new ArrayList();
            // if string is empty or null return the array list containing nothing;
                if ((str == null) || str.equals(""))
                {
                    return al;
                }
            
                // put a sentinel at the end of the passed in string.  This will
                // cause the tokenizer to easily find the last token
                str += ch;

                // find the first separator
                int begin = 0;
                // begin only moves the search start; every item is still cut from index 0.
                int end = str.indexOf(ch, begin);

                // as long as we have a token
                while (end >= 0)
                {
                    // Each item is the prefix up to the current separator, so "a;;b" gives "a",
                    // "a;" and "a;;b"; the sentinel makes the last item the whole input.
                    al.add(str.substring(0, end));   
                    begin = end + 1;
                    end = str.indexOf(ch, begin);
                }        
            
            return al;
        
        }catch(Exception e){
            return null;
        }   
        
    }
    /**
     * 字符分离,将字符串分离返回数列
     * String str ,char ch
     * return ArrayList
     */
    public static ArrayList  String2ArrayList(String str ,char ch)
    {
        try{
            ArrayList al= new ArrayList();
            // if string is empty or null return the array list containing nothing;
                if ((str == null) || str.equals(""))
                {
                    return al;
                }
                
                // put a sentinel at the end of the passed in string.  This will
                // cause the tokenizer to easily find the last token
                str += ch;
                
                // find the first separator
                int begin = 0;
                int end = str.indexOf(ch, begin);
                
                // as long as we have a token
                while (end >= 0)
                {
                    // Adjacent separators give empty items and a trailing separator gives a
                    // trailing "": "a;;b" yields ["a","","b"] and "a;" yields ["a",""].
                    al.add(str.substring(begin, end));   
                    begin = end + 1;
                    end = str.indexOf(ch, begin);
                }    
                
                return al;
        }catch(Exception e){
            LogHelper.error("StringProcess--String2ArrayList--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }
    /**
     * 字符分离,将字符串分离返回数列
     * String str, String strFind
     * return ArrayList
     */    
    public static ArrayList  String2ArrayList(String str, String strFind)
    {
        try{
            ArrayList al= new ArrayList();
            // if string is empty or null return the array list containing nothing;
                if ((str == null) || str.equals(""))
                {
                    return al;
                }
                else if((strFind == null) || "".equals(strFind)){
                    // An empty or null separator cannot split anything, so the whole input comes
                    // back as the single item.
                    al.add(str);
                    return al;
                }
                
                // put a sentinel at the end of the passed in string.  This will
                // cause the tokenizer to easily find the last token
                str += strFind;
                
                // find the first separator
                int begin = 0;
                int end = str.indexOf(strFind, begin);
                
                // as long as we have a token
                while (end >= 0)
                {
                    al.add(str.substring(begin, end));   
                    // The next search starts after the whole separator, so a match is never
                    // reused: "a::b" with "::" gives ["a","b"].
                    begin = end + strFind.length();
                    end = str.indexOf(strFind, begin);
                }    
                return al;
        }catch(Exception e){
            LogHelper.error("StringProcess--String2ArrayList--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }
    
    /**
     * 字符分离,将字符串分离返回数列，这个字符分离,不检查可变字符的顺序。
     * 字符有数字,-,."[],.[]
     * String str, List lstFinds
     * return ArrayList
     */
    public static ArrayList  String2ArrayList(String str,List lstFinds)
    {
    	
    	try{
            ArrayList al= new ArrayList();
            // if string is empty or null return the array list containing nothing;
            if ((str == null) || str.equals(""))
            {
                return al;
            }
            
            // put a sentinel at the end of the passed in string.  This will
            // cause the tokenizer to easily find the last token
            str = str+"" + lstFinds.get(0);
            
            // find the nearest separator
            int begin = 0;
            // end starts at the string length so any real match is nearer; after the sentinel is
            // appended, at least the sentinel is always found on the first pass.
            int end = str.length();
            boolean bFound = false;
            String strFound = ""; 
            for (int i=0 ; i < lstFinds.size(); i++) {
            	String strTmpFind = ""+lstFinds.get(i);
                int iFindPos = str.indexOf(strTmpFind, begin);
                if (iFindPos >= 0) {
                	bFound = true;
                	// Only a strictly nearer match replaces the current one, so when two
                	// separators start at the same place the one earlier in lstFinds wins: with
                	// ["-","--"], "a--b" gives ["a","","b"].
                	if (iFindPos < end) {
                		end = iFindPos;
                		strFound = strTmpFind;
                	}
                }
            }
            
            // as long as we have a token
            while (bFound)
            {
                // Each round adds the text up to the nearest separator of any kind, then searches
                // all separators again from just past it. Example: "yyyy/mm/dd hi:mm:ss" with
                // ["/"," ",":"] gives yyyy, mm, dd, hi, mm, ss. An empty lstFinds throws at get(0)
                // and the result is null.
                al.add(str.substring(begin, end));   
                // Skips the length of the separator actually matched, which can differ from round
                // to round when separators have different lengths.
                begin = end + strFound.length();
                end = str.length();
                bFound = false;
                for (int i=0 ; i < lstFinds.size(); i++) {
                	String strTmpFind = ""+lstFinds.get(i);
                    int iFindPos = str.indexOf(strTmpFind, begin);
                    if (iFindPos >= 0) {
                    	bFound = true;
                    	if (iFindPos < end) {
                    		end = iFindPos;
                    		strFound = strTmpFind;
                    	}
                    }
                }
            }        
            return al;
    	}catch(Exception e){
            LogHelper.error("StringProcess--String2ArrayList--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }    

    /**
     * 字符分离,将字符串分离返回数列，这个字符分离,不检查可变字符的顺序。
     * 字符有数字,-,."[],.[];带分隔符。
     * 例如String str="wortest{}ertest[]erertest";
     * 返回al[0]:wortest,al[1]:{},al[2]:ertest,al[3]:[],al[4]:erertest
     * String str, List lstFinds
     * return ArrayList
     */
    public static ArrayList  String2ArrayListWithSeperator(String str,List lstFinds)
    {
    	
    	try{
            ArrayList al= new ArrayList();
            // if string is empty or null return the array list containing nothing;
            if ((str == null) || str.equals(""))
            {
                return al;
            }
            
            // put a sentinel at the end of the passed in string.  This will
            // cause the tokenizer to easily find the last token
            str = str+"" + lstFinds.get(0);
            
            // find the nearest separator
            int begin = 0;
            int end = str.length();
            boolean bFound = false;
            String strFound = ""; 
            for (int i=0 ; i < lstFinds.size(); i++) {
            	String strTmpFind = ""+lstFinds.get(i);
                int iFindPos = str.indexOf(strTmpFind, begin);
                if (iFindPos >= 0) {
                	bFound = true;
                	if (iFindPos < end) {
                		end = iFindPos;
                		strFound = strTmpFind;
                	}
                }
            }
            
            // as long as we have a token
            while (bFound)
            {
                al.add(str.substring(begin, end));   
                // Each separator is added right after the text before it, so text and separators
                // alternate in the list.
                al.add(strFound);
                begin = end + strFound.length();
                end = str.length();
                bFound = false;
                for (int i=0 ; i < lstFinds.size(); i++) {
                	String strTmpFind = ""+lstFinds.get(i);
                    int iFindPos = str.indexOf(strTmpFind, begin);
                    if (iFindPos >= 0) {
                    	bFound = true;
                    	if (iFindPos < end) {
                    		end = iFindPos;
                    		strFound = strTmpFind;
                    	}
                    }
                }
            }
            // drop the trailing sentinel separator
            if (al.size()>1)
            {
            	// The last item added is always the appended sentinel separator; removing it
            	// leaves the list ending with the last text item, as in the
            	// wortest{}ertest[]erertest example.
            	al.remove(al.size()-1);
            }
            return al;
    	}catch(Exception e){
            LogHelper.error("StringProcess--String2ArrayListWithSeperator--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }    
    }  
    
    /**
     * 按照数字将字符串分离返回数列
     * 例如:五一期间,武汉到北京票价要涨到70个元啦。
     * 进来结果分隔为
     * arr[0] = "五一期间,武汉到北京票价要涨到";
     * arr[1] = "70";
     * arr[2] = "个元啦。";
     * String str
     * return ArrayList
     */
    public static ArrayList  splitStringByNumber(String str)
    {
        try{
            ArrayList al= new ArrayList();
            // if string is empty or null return the array list containing nothing;
                if ((str == null) || str.equals(""))
                {
                    return al;
                }
                int begin = 0;
                //判断字符串的第一个字符是否为数字
                boolean isNumber = false;
                // Only ASCII '0' to '9' count as digits; signs, decimal points and other digit
                // characters belong to text runs, so "-1.5" splits into "-", "1", ".", "5".
                if ((str.charAt(0)>='0') && (str.charAt(0)<='9')){
                	isNumber = true;                	
                }else{
                	isNumber = false;
                }
                // Starts at index 1 because the first character only sets the starting state; a
                // one-character string skips the loop and comes back whole.
                for (int i=1; i<str.length(); i++){
                	if ((str.charAt(i)>='0') && (str.charAt(i)<='9')){
                		//如果前面不是数字，分离子字符串
                		if (!isNumber){
                			al.add(str.substring(begin,i));
                			begin = i;
                			isNumber = true;
                		}else{
                			continue;
                		}
                	}else{
                		//如果前面是数字，分离子字符串
                		if (isNumber){
                			al.add(str.substring(begin,i));
                			begin = i;
                			isNumber = false;
                		}else{
                			continue;
                		}                		
                	}
                }
                	
                // The run still open when the loop ends is never added inside the loop, so it is
                // added here. Example: "ab12c" gives "ab", "12", "c".
                al.add(str.substring(begin,str.length()));                                
                return al;
        }catch(Exception e){
        	LogHelper.error("StringProcess--splitStringByNumber--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }   
        
    }      
    /**
     * 数列转换成字符串数组
     * ArrayList alStr
     * 空数列返回null
     */    
    public static String[]  ArrayList2StringArray(ArrayList alStr)
    {
        try{
            if (alStr==null || alStr.size()==0){
                return null;
            }else{
                String[] strRet = new String[alStr.size()];
                for(int i=0;i<alStr.size();i++){
                    // Each element goes through string concatenation, so a null element becomes
                    // "null" and other objects use their toString.
                    strRet[i] = alStr.get(i)+"";
                }
                return strRet;
            }
        }catch(Exception e){
        	LogHelper.error("StringProcess--ArrayList2StringArray--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }    
    /**
     * 字符串按strFind分离成字符串数组
     * 例如String2StringArray("sbc;obc;c",";") = {"sbc","obc","c"}
     * String str ,String strFind
     * return String[]
     */    
    public static String[]  String2StringArray(String str ,String strFind)
    {
        try{
            // An empty or null str gives an empty list, which ArrayList2StringArray turns into
            // null, so callers get null rather than an empty array.
            return ArrayList2StringArray(String2ArrayList(str,strFind));
        }catch(Exception e){
        	LogHelper.error("StringProcess--String2StringArray--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }        
    }        
    /**
     * 去掉字符串首尾某个子串
     * 例如trim(":sbc:",":") = "sbc"
     * String str, String strTrim
     * return String
     */    
    public static String  trim(String str ,String strTrim)
    {
        try{
            if (str==null || "".equals(str.trim())){
                return str;
            } else if (strTrim==null || "".equals(strTrim.trim())){
                return str.trim();
			}
            // At most one copy is removed from each end: "::a::" with ":" becomes ":a:". A str
            // made of only whitespace is returned unchanged, and a blank strTrim only trims
            // whitespace.
            if (str.startsWith(strTrim)) {
                str = str.substring(strTrim.length());
			}
            if (str.endsWith(strTrim)) {
                str = str.substring(0,str.length() - strTrim.length());
            }
            return str;
        }catch(Exception e){
           LogHelper.error("StringProcess--trim--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }        
    }    
    /**
     * transdouble2persent
     * 将double型转换成百分比字符串，保留一位小数。
     * double dValue
     * return String
     */    
      public static String  Double2PercentString(double dValue)
    {
        String strValue="";
        // Scales to tenths of a percent, adds 0.5 and truncates to round, then divides by 10.0 to
        // keep one decimal. Example: 0.12345 gives 123.45 + 0.5 = 123.95, truncated to 123, then
        // 12.3, so "12.3%".
        dValue = (int)(dValue*1000+0.5)/10.0;
        strValue = Double.toString(dValue)+"%";
        return strValue;
    }
    /**
     * 字符替换
     * String strSource,String strLookfor,String strSubstitute
     * 替换掉源字符串中的strLookfor字符串为strSubstitute字符串
     * @return String
     */    
    public static String replace(String strSource,String strLookfor,String strSubstitute){
    	return replace(strSource,strLookfor,strSubstitute,true);
    }
    public static String replace(String strSource,String strLookfor,String strSubstitute,boolean bCaseSensitive){
        try{
            // A null or empty source or search string, or a null substitute, returns "" rather
            // than the source.
            if ((strSource==null) || strSource.equals("") || (strLookfor==null) || 
            		strLookfor.equals("") || (strSubstitute==null))
                {
                    return "";
                }
            
            StringBuffer sb=new StringBuffer(strSource);
            int begin=0;
            if (bCaseSensitive) {
            	// Only the search position depends on case; the buffer is edited at that position,
            	// so the replaced text keeps the case it had in the source.
            	begin = strSource.indexOf(strLookfor);
            }else {
            	begin = strSource.toLowerCase().indexOf(strLookfor.toLowerCase());
            }
            int end=begin+strLookfor.length();
            
            while (begin>=0)
            {
                sb.replace(begin,end,strSubstitute);
                strSource = sb.toString();
                if (bCaseSensitive) {
                	// The search resumes after the inserted text, so text inside the substitute is
                	// never replaced again: replace("aXa","a","ab") gives "abXa" and then "abXab".
                	begin=strSource.indexOf(strLookfor,begin+strSubstitute.length());
                }else {
                	begin=strSource.toLowerCase().indexOf(strLookfor.toLowerCase(),begin+strSubstitute.length());
                }
                end=begin+strLookfor.length();
            }
            return strSource;
            
        }catch(Exception e){
        	LogHelper.error("StringProcess--replace--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }    
    /**
     * html特殊字符替换
     * String strSource
     * 替换掉源字符串中的&,<,>,"
     * @return String
     */    
      public static String replaceHtmlMark(String strSource){
        // "&" must be escaped first. Otherwise the "&" inside "&lt;" and the other entities would
        // be escaped a second time.
        strSource = StringProcess.replace(strSource,"&","&amp;");
        // Each replace call returns "" for a null or empty string, so this method never returns
        // null.
        strSource = StringProcess.replace(strSource,"<","&lt;");
        strSource = StringProcess.replace(strSource,">","&gt;");
        strSource = StringProcess.replace(strSource,"\"","&quot;");
        return strSource;
    }    
    public static String print(Object obj)
    {
        // Null becomes ""; any other object goes through string concatenation, which uses its
        // toString.
        return null == obj ? "" : obj + "";
    }    
	/**
	 * 提取整型
	 */
	public static int parseInt(String num) {
		try {
			return Integer.parseInt(num, 10);
		} catch(NumberFormatException ex) {
			LogHelper.error("数值格式不对！",ex,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
			// -1 is returned for bad input, so a caller cannot tell it apart from a real "-1"; a
			// null argument also ends here through NumberFormatException.
			return -1;
		} catch(Exception ex) {
                LogHelper.error("提取整数失败！",ex,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
				return -1;
		}
	}

	/**
	 * 提取布尔值
	 */
	public static boolean parseBoolean(String bool) {
		try {
			// Boolean.valueOf is true only for "true" in any letter case; null and every other
			// string give false without throwing.
			return Boolean.valueOf(bool).booleanValue();
		} catch(Exception ex) {
			LogHelper.error("提取boolean失败！",ex,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
			return false;
		}
	}
    /**
	 * standardTime 统一时间格式
	 * @param date Date
	 * @return String yyyy-mm-dd hh:mm:ss
	 */
	public static String standardTime(Date date){
		try{
            // The output format is chosen by DateEx.
            return DateEx.transDate2String(date);
        }catch(Exception e){
        	LogHelper.error("StringProcess--standardTime--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
	}     
	/**
	 * numberToString 数字转换为字符串,前面补0
	 * @param number int
	 * @param length int 最小长度
	 * @return String
	 */
	public static String numberToString(int number,int length){
		return numberToString(number+"",length);
	}
	public static String numberToString(String no,int length){
		String number=no;
		// A number already at or beyond the minimum length comes back unchanged.
		if (number.length()>=length)
		{
			return number;
		}
		int lack=length-number.length();
		String prefix = "";
		// Adds one '0' per missing character: numberToString(7,3) gives "007".
		for (int i=0;i<lack;i++)
		{
			prefix+="0";
		}
		return prefix+no;
	}  	
	/**
	 * standardTime 统一时间格式
	 * @param date Date
	 * @param sFormat String yyyy-MM-dd HH:mm:ss
	 * @return String
	 */
	public static String standardTime(Date date,String sFormat){
        return DateEx.transDate2String(date,sFormat);
	} 
    /**
     * 字符串左边用ch补足到iLength长度
     */
    public static String toDefiniteLength(long l, int iLength, char ch)
    {
        try{
            String str = "";
            // The pad count is iLength minus the digit count, and zero or negative counts add
            // nothing: toDefiniteLength(42,5,'0') gives "00042".
            for (int i=0; i<iLength-String.valueOf(l).length(); i++){
                str += ch;
            }
            str += String.valueOf(l);
            return str;
        }catch(Exception e){
            LogHelper.error("StringProcess--toDefiniteLength--",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }
    /**
     * 列名转换成对象名,例如USER_NAME -> userName
     */
    public static String ColumnName2ObjectName(String strColumnName)
    {
        try{
            String strObjectName = "";
            String strChar = "";
            boolean bNotFirstSegment = false;
            boolean bFirstChar = false;
            for (int i=0; i<strColumnName.length(); i++){
                strChar = strColumnName.substring(i, i+1);
                // Underscores are dropped and only mark that the next character starts a new word;
                // "A__B" gives "aB" and "_ID" gives "Id".
                if (strChar.equals("_")){
                    bNotFirstSegment = true;
                    bFirstChar = true;
                }else if (!bNotFirstSegment){
                    strObjectName += strChar.toLowerCase();
                }else if (bFirstChar){
                    strObjectName += strChar.toUpperCase();
                    bFirstChar = false;
                }else{
                    strObjectName += strChar.toLowerCase();
                }
            }
            return strObjectName;
        }catch(Exception e){
            LogHelper.error("ColumnName2ObjectName is failed",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }
    /**
     * 对象名转换成列名,例如userName -> USER_NAME
     */
    public static String ObjectName2ColumnName(String strObjectName)
    {
        try{
            String strColumnName = "";
            String strChar = "";
            boolean bFirstChar = true;
            for (int i=0; i<strObjectName.length(); i++){
                strChar = strObjectName.substring(i, i+1);
                if (bFirstChar){
                    strColumnName += strChar.toUpperCase();
                    bFirstChar = false;
                }else if (strChar.equals(strChar.toUpperCase())){
                    strColumnName += "_" + strChar.toUpperCase();
                }else{
                    strColumnName += strChar.toUpperCase();
                }
            }
            return strColumnName;
        }catch(Exception e){
            LogHelper.error("ObjectName2ColumnName is failed",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }
    /**
     * 解析请求参数串,例如a=1&b=2
     */
    public static HashMap parseRequestQueryString(String sQueryString)
    {
        try{
            // A null or empty query string gives an empty list, so the result is an empty map
            // rather than null.
            ArrayList alItem = String2ArrayList(sQueryString, '&');
            HashMap hmParam = new HashMap();
            for (int i=0; i<alItem.size(); i++){
                // Splits each pair on every '=', so "a=b=c" gives three parts and only "b" is kept
                // as the value.
                ArrayList alValue = String2ArrayList(alItem.get(i).toString(), '=');
                // Items without '=' are skipped; keys and values are trimmed but not URL-decoded,
                // and a repeated key keeps its last value.
                if (alValue.size() >= 2){
                    hmParam.put(alValue.get(0).toString().trim(), alValue.get(1).toString().trim());
                }
            }
            return hmParam;
        }catch(Exception e){
            LogHelper.error("parseRequestQueryString is failed",e,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
            return null;
        }
    }
    /**
     * SQL字符串中的单引号转义
     */
    public static String replaceCharForSQL(String sValue)
    {
        if (sValue != null){
            // Doubling each quote is the SQL escape for a quote inside a quoted literal: O'Brien
            // becomes O''Brien.
            sValue = replace(sValue, "'", "''");
        }
        return sValue;
    }
    /**
     * 字节数组转换成大写十六进制字符串
     */
    public static String byte2hex(byte[] b)
    {
        String hs = "";
        String stmp = "";
        for (int n=0; n<b.length; n++){
            // Masking with 0xff reads the byte as 0 to 255; without it a negative byte would give
            // eight hex digits. Example: (byte)-1 gives "ff", later "FF".
            stmp = Integer.toHexString(b[n] & 0xff);
            // Single hex digits get a leading zero so every byte takes exactly two characters: 5
            // gives "05".
            if (stmp.length() == 1){
                hs += "0" + stmp;
            }else{
                hs += stmp;
            }
            if (n < b.length-1){
                hs += "";
            }
        }
        return hs.toUpperCase();
    }
    /**
     * 十六进制字符串转换成字节数组
     */
    public static byte[] hex2byte(String s)
    {
        Integer itmp;
        // Two hex characters make one byte; with an odd length the last character is ignored.
        byte[] ra = new byte[s.length()/2];
        // Characters that are not hex make Integer.valueOf throw NumberFormatException, which this
        // method does not catch.
        for (int n=0; n<s.length()-1; n+=2){
            itmp = Integer.valueOf(s.substring(n, n+2), 16);
            // The cast keeps the low eight bits, so "FF" becomes -1 and "0A" becomes 10.
            ra[n/2] = (byte) itmp.intValue();
        }
        return ra;
    }
    /**
     * 将str重复count次
     */
    public static String fillString(String str, int count)
    {
        // A null or empty string, or a count of zero or less, gives "".
        if (str != null && !str.equals("") && count > 0){
            String sReturn = "";
            for (int i=0; i<count; i++){
                sReturn += str;
            }
            return sReturn;
        }
        return "";
    }
    /**
     * 去掉html标记,脚本,样式和注释
     */
    public static String stripHtml(String html)
    {
        // Order matters: whole script and style blocks are removed with their contents before the
        // generic tag pattern, which would otherwise strip only the tags and leave the script or
        // style text behind.
        String[] regexs = {"<script.*?>.*?</script>", "<script.*?>", "<style.*?>.*?</style>", "<!--.*?-->", "<.+?>"};
        // These pairs run after the tags are gone: leftover angle brackets become entities, &nbsp;
        // becomes a space, and a run of two or more line breaks with surrounding whitespace
        // collapses into one newline.
        String[][] charPairs = {{"<", "&lt;"}, {">", "&gt;"}, {"&nbsp;", " "}, {"(\\s*\n\\s*){2,}", "\n"}};
        Pattern[] patterns = new Pattern[regexs.length];
        for (int i=0; i<patterns.length; i++){
            patterns[i] = Pattern.compile(regexs[i], Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        }
        String temp = html;
        // Each pattern runs over the output of the previous one; DOTALL lets matches span lines
        // and the reluctant .*? stops each match at the first closing tag.
        for (int i=0; i<patterns.length; i++){
            Matcher matcher = patterns[i].matcher(temp);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()){
                // Appending an empty replacement deletes the match while keeping the text in
                // between.
                matcher.appendReplacement(sb, "");
            }
            matcher.appendTail(sb);
            temp = sb.toString();
        }
        for (int i=0; i<charPairs.length; i++){
            // replaceAll treats the first item as a regular expression, which is what lets the
            // line-break pair match its pattern.
            temp = temp.replaceAll(charPairs[i][0], charPairs[i][1]);
        }
        return temp;
    }
    public static boolean isEmpty(String str)
    {
        // Only null and "" count as empty; whitespace does not.
        if (str != null && !"".equals(str)){
            return false;
        }
        return true;
    }
    public static boolean isEmptyOrBlank(String str)
    {
        // Whitespace-only strings also count as empty, because the check is made after trim.
        if (str != null && !"".equals(str.trim())){
            return false;
        }
        return true;
    }
    /**
     * Null becomes ""; any other value is returned as is.
     */
    public static String toNotNullString(String str)
    {
        if (str == null){
            return "";
        }
        return str;
    }
    public static void main(String[] args)
    {
        // Sample calls whose results are written to the debug log; an empty separator gives the
        // single item "test".
        ArrayList al0 = String2ArrayList("test", "");
        LogHelper.debug(al0+":test\t\t\t",stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
        ArrayList al = String2ArrayList("test\t\t\t", "\t");
        LogHelper.debug(al+"test\t\t\t",stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
        ArrayList al2 = splitStringByNumber("144444te1s2120t\t4444\tppo0p\t0000");
        LogHelper.debug("14444te1s2120t\t4444\tppo0p\t0000:"+al2,stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
        // The separator list is built by splitting "/, ,:" on ",", giving "/", " " and ":"; the
        // result alternates text and separators: yyyy, /, mm, /, dd, space, hi, :, mm, :, ss.
        ArrayList al3 = String2ArrayListWithSeperator("yyyy/mm/dd hi:mm:ss", String2ArrayList("/, ,:", ","));
        LogHelper.debug(al3+"",stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
        ArrayList al4 = String2ArrayList("yyyy/mm/dd hi:mm:ss", String2ArrayList("/, ,:", ","));
        LogHelper.debug(al4+"",stringProcessClass!=null?stringProcessClass:(stringProcessClass = loadClass("wad2.util.StringProcess")));
    }
    static Class loadClass(String className)
    {
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            // Wraps the checked exception in an Error so the catch blocks that call this need no
            // extra handling; an Error is not caught by their catch of Exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
