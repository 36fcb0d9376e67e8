package wad2.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import wad2.helper.LogHelper;

/**
 * To translate Chinese to Pinyin.
 * 
 */
public class PYUtil
{
	/**
	 * Created eagerly at class load; a missing or unreadable file only logs an error and leaves
	 * the map empty, so lookups return null.
	 */
	private static PYUtil instance = new PYUtil();
	
	private static final String DEFAULT_FILE = "Winpy.txt";
	
	private Map pyMap = new TreeMap();
	
	private String fileName;

	/**
	 * Constructor.
	 */
	protected PYUtil()
	{
		try {		
			String packageName = this.getClass().getPackage().getName();
			String classPath = packageName.replace('.', '/');
			// The data file is looked up on the classpath next to this class's package, e.g.
			// "wad2/util/Winpy.txt".
			fileName = classPath + "/" + DEFAULT_FILE;
			
			load();
		}
		catch (Exception e) {
			LogHelper.error("Cannot load Winpy.txt\r\n",e,this.getClass());
		}
	}

	/**
	 * Get instance.
	 * 
	 * @return instance
	 */
	public static PYUtil getInstance()
	{
		return instance;
	}

	/**
	 * Merges two arrays, appending the elements of B that are not
	 * already in A.
	 * 
	 * @param array1
	 *            array A
	 * @param array2
	 *            array B
	 * @return Merged array
	 */
	private String[] mergeArray(String[] array1, String[] array2)
	{
		List listOne = new ArrayList(Arrays.asList(array1));
		List listTwo = new ArrayList(Arrays.asList(array2));
		// Drops duplicates so a character listed twice with the same pinyin keeps one entry; order
		// of A is preserved and new readings go last.
		listTwo.removeAll(listOne);
		listOne.addAll(listTwo);
		return (String[]) listOne.toArray(new String[listOne.size()]);
	}

	/**
	 * Determine whether a string is letter.
	 * 
	 * @param str
	 *            string
	 * @return Return true if it is a letter , else return false.
	 */
	private boolean isLetter(String str)
	{
		String letters = "abcdefghijklmnopqrstuvwxyz";
		// indexOf on a one-character string tests membership; an empty string would also return
		// true.
		return letters.indexOf(str.toLowerCase()) >= 0;
	}

	/**
	 * Load the information to the memory.
	 * 
	 * @throws Exception
	 */
	protected synchronized void load() throws Exception
	{
		BufferedReader br = null;

		// Cleared first so refresh replaces rather than accumulates entries; readers may see a
		// partly filled map during a reload since lookups are not synchronized.
		pyMap.clear();

		try {
			// The context loader is tried first, then this class's loader, so the file is found in
			// both container and plain classpath setups.
			InputStream rsrc = Thread.currentThread().getContextClassLoader().	getResourceAsStream(fileName);
			if (rsrc == null)
			{
				rsrc = getClass().getClassLoader().getResourceAsStream(fileName);
			}
			if (rsrc == null) throw new Exception("Resource: " + fileName + " not found");
			// The table is UTF-8, whatever the platform's default charset.
			br = new BufferedReader(new InputStreamReader(rsrc, "UTF-8"));

			String line = null;

			while ((line = br.readLine()) != null) {
				int i;
				// Everything before the first ASCII letter is the character part, the rest is its
				// pinyin.
				for (i = 0; i < line.length()
						&& !isLetter(line.substring(i, i + 1)); i++)
					;

				if (i < line.length()) {
					String hz = line.substring(0, i);
					String py = line.substring(i);

					// Lines whose leading part is not exactly one character are ignored.
					if (hz.length() == 1) {
						String[] arr = { py };

						if (py.trim().length() > 0) {
							String[] pys = (String[]) pyMap.get(hz);

							if (pys != null) {
								pys = mergeArray(pys, arr);
								pyMap.put(hz, pys);
							} else {
								pyMap.put(hz, arr);
							}
						}
					}
				}
			}

		} catch (FileNotFoundException fnfEx) {
			throw new Exception("File " + fileName + " not found!", fnfEx);
		} catch (IOException ioEx) {
			throw new Exception("Read file " + fileName + " error!", ioEx);
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (Exception ex) {
				}
		}
	}

	/**
	 * Update information .
	 * 
	 * @throws Exception
	 *             exception
	 */
	public void refresh() throws Exception
	{
		load();
	}

	/**
	 * Obtaining the spell array corresponding to the Chinese characters.
	 * 
	 * @param hz
	 *            Chinese characters
	 * @return Spell array
	 */
	public String[] getPY(String hz)
	{
		return (String[]) pyMap.get(hz);
	}

	/**
	 * Obtaining the first pinyin of the Chinese character.
	 * 
	 * @param hz
	 *            Chinese characters
	 * @return pinyin
	 */
	public String getFirstPY(String hz)
	{
		String[] pys = (String[]) pyMap.get(hz);

		if ((pys != null) && (pys.length > 0))
			return pys[0];
		else
			return "";
	}

	/**
	 * Obtaining the capital letter of the first pinyin of the Chinese character.
	 * 
	 * @param hz
	 *            Chinese characters
	 * @return pinyin
	 */
	public String getCapital(String hz)
	{
		String py = getFirstPY(hz);
		if (py != null && py.length() > 0)
			return py.substring(0, 1);
		else
			return "";
	}

	/**
	 * Obtain all the first letter of the pinyin of the Chinese characters.
	 * 
	 * @param hzList
	 *            Chinese characters
	 * @return pinyin
	 */
	public String getCapitalOfFirstPyList(String hzList)
	{
		if (hzList == null) return "";
		String trimedList = getTrimName(hzList);
		if (trimedList == null || "".equals(trimedList)) return "";

		String pys = "";
		for (int i = 0; i < trimedList.length(); i++) {
			String hz = trimedList.substring(i, i + 1);
			String capital = getCapital(hz);
			pys += capital == null ? "" : capital;
		}
		return pys;
	}

	/**
	 * Obtain the first pinyin of each of the Chinese characters; characters
	 * without pinyin are kept as they are.
	 * 
	 * @param hzList
	 *            chinese
	 * @return pinyin
	 */
	public String getFirstPyList(String hzList)
	{
		if (hzList == null) return "";
		String trimedList = getTrimName(hzList);
		if (trimedList == null || "".equals(trimedList)) return "";

		String pys = "";
		for (int i = 0; i < trimedList.length(); i++) {
			String hz = trimedList.substring(i, i + 1);
			String py = getFirstPY(hz);
			// Characters with no pinyin are copied through unchanged, so digits and punctuation
			// survive.
			pys += (py == null || py.equals("")) ? hz : py;
		}
		return pys;
	}

	/**
	 * Removes all half-width and full-width spaces from the name.
	 * 
	 * @param name
	 *            name
	 * @return name without spaces, or null if name is null
	 */
	public String getTrimName(String name)
	{
		if (name == null) return null;
		String trimName = name;
		trimName = trimName.trim();
		// Only ASCII spaces and the full-width space U+3000 are removed; tabs inside the name
		// remain.
		trimName = trimName.replaceAll(" ", "");
		trimName = trimName.replaceAll("\u3000", "");
		return trimName;
	}

	public Map getPyMap()
	{
		// Returns the live map, so callers see later reloads and can modify it.
		return pyMap;
	}

	/**
	 * Test.
	 * 
	 * @param args
	 *            main argument
	 */
	public static void main(String[] args)
	{
		String hz = "王小明侃";

		PYUtil pyUtil = PYUtil.getInstance();

		// Lookup is by single character, so passing a multi-character string returns "" and getPY
		// returns null.
		String py = pyUtil.getFirstPY(hz);
		String[] pys = pyUtil.getPY(hz);
		String capital = pyUtil.getFirstPyList(hz);

		LogHelper.debug(py,PYUtil.class);
		LogHelper.debug(pys+"",PYUtil.class);
		LogHelper.debug(capital,PYUtil.class);
	}
}
