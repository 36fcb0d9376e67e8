/*
 * Static helpers that search a list of directories for a file, test whether a name is an existing
 * file or directory, turn a possibly URL-encoded path into an absolute one, and split a path into
 * its name and extension. Both search methods check each directory in order, return the first
 * match and otherwise throw FileNotFoundException. getExtendNameFromFileName calls
 * getFileNameFromFullPathName first, so dots in directory names are never taken for an extension.
 */
package wad2.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.StringTokenizer;

import wad2.helper.LogHelper;

/**
 * <p>
 * Title:文件相关
 * </p>
 * <p>
 * Description:提供判断是否为文件或目录的方法。
 * 提供把相对路径转换成绝对路径的方法。
 * 提供一些常用的文件操作。
 * </p>

 */
public class FileEx {
    public FileEx() {

    }

    /**
     * Read once when the class is initialized, so later changes to the java.class.path property
     * are not seen by findFileInClasspath.
     */
    private static final  String CLASSPATH =System.getProperty("java.class.path");

	/**
	 * 在Java classpath寻找文件。
     *@param strFilename 文件名
	 *@return File
	 */
	public static File findFileInClasspath(String strFilename) throws IOException
	{
		// Search available classpaths for file
		String strSearchPath = CLASSPATH;
		// Entries are split on the platform path separator, and StringTokenizer skips empty
		// entries. The first entry that holds the file wins, so order matters: for "lib:conf" and
		// "a.txt", lib/a.txt is checked before conf/a.txt.
		StringTokenizer st = new StringTokenizer(strSearchPath, File.pathSeparator);
		while (st.hasMoreElements()) {
		    String strPath = (String)st.nextElement();
		    File f = new File(strPath+File.separator+strFilename);
		    if (f.exists())
		        return f;
		}

		throw new FileNotFoundException("Could not find "+strFilename+" in the classpath");
	}

	/**
	 * 在指定路径寻找文件。
     *@param strFilename 文件名
     * @param strSearchPath 路径
	 *@return File
	 */
	public static File findFileInSearchPath(String strSearchPath,String strFilename) throws IOException
	{
		// Search the given paths for file
		StringTokenizer st = new StringTokenizer(strSearchPath, File.pathSeparator);
		// This is the same first-match search as findFileInClasspath, but over a list the caller
		// gives; an empty list goes straight to the exception.
		while (st.hasMoreElements()) {
		    String strPath = (String)st.nextElement();
		    File f = new File(strPath+File.separator+strFilename);
		    if (f.exists())
		        return f;
		}

		throw new FileNotFoundException("Could not find "+strFilename+" in the classpath");
	}

    /**
     * 判断给定文件名是不是文件。
     * @param strFilename 文件名
     * @return boolean
     */
    public static boolean isFile(String strFilename) {
        File file = null;
        try{
            file = new File(strFilename);
            // Only an existing regular file gives true. A missing path or a directory gives false,
            // and so does any exception, such as the NullPointerException from a null name.
            if(file==null || !file.exists() || !file.isFile()){
                return false;
            }
        }catch(Exception e){
            return false;
        }
        return true;
    }

    /**
     * 判断给定文件名是不是目录。
     * @param strFilename 文件名
     * @return boolean
     */
    public static boolean isDirectory(String strFilename) {
        File file = null;
        try{
            file = new File(strFilename);
            // Mirrors isFile: true only for an existing directory, false for a plain file, a
            // missing path or any exception.
            if(file==null || !file.exists() || !file.isDirectory()){
                return false;
            }
        }catch(Exception e){
            return false;
        }
        return true;
    }

	/**
	 * JSP环境中取得绝对路径。
	 * @param strFilename 相对路径
	 * @return String 绝对路径
	 */
    public static String getAbsolutePath(String strFilename){
        File file = null;
        try{
            file = new File(strFilename);
            if(file!=null && file.exists()){
                return file.getAbsolutePath();
            }
            // The raw name is tried first, then the name URL-decoded as ISO-8859-1, then as GBK,
            // and the first that exists is returned. For example, "my%20dir" missing but "my dir"
            // present yields the absolute path of "my dir". URLDecoder also turns "+" into a
            // space.
            file=new File(URLDecoder.decode(strFilename,"iso8859-1"));
            if(file!=null && file.exists()){
                return file.getAbsolutePath();
            }
            file=new File(URLDecoder.decode(strFilename,"GBK"));
            if(file==null || !file.exists()){
                // If no form exists, or decoding throws, the input comes back unchanged rather
                // than as an absolute path.
                return strFilename;
            }
        }catch(Exception e){
            return strFilename;
        }
        return file.getAbsolutePath();
    }

	/**
	 * 从文件路径中取得文件名。
	 * @param strFilePathName 文件路径
	 * @return String 文件名
	 */
	public static String getFileNameFromFullPathName(String strFilePathName) throws Exception
	{
        try
        {
            String sSeperator=File.separator;

            // Only the last platform separator counts. With no separator the whole string is the
            // name, and a trailing separator yields "". On Windows "C:\ddd\aa.ext" gives "aa.ext".
            int iPos=strFilePathName.lastIndexOf(sSeperator);
            if(iPos<0)return strFilePathName;

            return strFilePathName.substring(iPos+1);
        }
        catch(Exception e)
        {
            throw new Exception("非法的文件路径。("+strFilePathName+")",e);
        }
	}

	/**
	 * 从文件名获取扩展名。
	 * @param strFilePathName 文件名
	 * @return String 扩展名
	 */
	public static String getExtendNameFromFileName(String strFilePathName) throws Exception
	{
        try
        {
            String sFileName = getFileNameFromFullPathName(strFilePathName);

            // The last dot decides: "a.tar.gz" gives "gz", "README" gives "", and ".bashrc" gives
            // "bashrc".
            int iPos=sFileName.lastIndexOf(".");
            if(iPos<0)return "";

            return sFileName.substring(iPos+1);
        }
        catch(Exception e)
        {
            throw new Exception("非法的文件路径。("+strFilePathName+")",e);
        }
	}

    /**
     * A manual check that logs one search result and one parsed name; any exception is discarded.
     */
    public static void main(String[] args){
        try {
            LogHelper.debug(findFileInSearchPath("C:","boot.ini").getAbsolutePath(), FileEx.class);
            LogHelper.debug(getFileNameFromFullPathName("C:\\ddd\\aa.ext") , FileEx.class);
        }catch(Exception e){
        }
    }
}
