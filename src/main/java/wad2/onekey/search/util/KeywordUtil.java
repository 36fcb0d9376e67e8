/*
 * Splits a string into tokens using an ordered list of separators, where a later separator
 * outranks an earlier one. Space ends a token. A quote switches the active separator, so spaces
 * inside quotes stay in the token until the closing quote brings back the first separator. For
 * example, a "b c" d gives [a, b c, d].
 */
package wad2.onekey.search.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串分隔工具类
 */
public class KeywordUtil {
	private char[] sep = {' ', '"'};
	/**
	 * sepList and strList are filled on every sepStr call and are never cleared, so repeated calls
	 * on one instance add to the same returned list.
	 */
	private List sepList = new ArrayList();
	private List strList = new ArrayList();
	
	public char[] setSep(char[] sepArr){
		sep = sepArr;
		return sep;
	}
	
	public List sepStr(String sourceStr){
		StringBuffer sb = new StringBuffer();
		char pov = sep[0];//第一个字符（也就是最小的分隔字符）即为起始分隔字符
		
		for(int i = 0; i < sep.length; i++)
			sepList.add(String.valueOf(sep[i]));
		
		for(int i = 0; i < sourceStr.length(); i++){
			char c = sourceStr.charAt(i);
			// At the last character, a separator that closes the current token is dropped, and any
			// other character is kept before the token is flushed.
			if(i == sourceStr.length() - 1){
				if(sepList.contains(String.valueOf(c))){
					if(c == pov || comp(pov, c)){ //"word word word"
						addList(sb, pov);
						sb = new StringBuffer();
					}else{
						sb.append(c);
						addList(sb, pov);
						sb = new StringBuffer();
					}
				}else{
					sb.append(c);
					addList(sb, pov);
					sb = new StringBuffer();
				}
				}else{
					if(sepList.contains(String.valueOf(c))){
						if(c == pov){
							char nextC = sourceStr.charAt(i+1);
							if(nextC == c && c != sep[0]){//相邻两个相同的非起始分隔符只保留一个，作为普通字符
								sb.append(c);
								i++;
							}else{
								addList(sb, pov);
								pov = sep[0];
								sb = new StringBuffer();
							}
						}else if(comp(c, pov)){
							addList(sb, pov);
							pov = c;
							sb = new StringBuffer();
						}else{
							sb.append(c);
						}
					}else{
						sb.append(c);
					}
				}
			}
			addList(sb, pov);
			return strList;
	}
	
	/**
	 * Ranks separators by their position in sepList; a character not in the list has index -1, so
	 * it never outranks anything.
	 */
	private boolean comp(char c, char pov){
		int indexC = sepList.indexOf(String.valueOf(c));
		int indexPov = sepList.indexOf(String.valueOf(pov));
		return indexC > indexPov;
	}
	
	/**
	 * Empty buffers are skipped. A token is added only if at least one of its characters is not a
	 * separator ranked above pov.
	 */
	private void addList(StringBuffer sb, char pov){
		String str = sb.toString();
		if(str != null && !"".equals(str)){
			for(int i = 0; i < str.length(); i++){
				char c = str.charAt(i);
				if(sepList.contains(String.valueOf(c)) && comp(c, pov))
					continue;
				strList.add(str);
				break;
			}
		}
			
	}
}
