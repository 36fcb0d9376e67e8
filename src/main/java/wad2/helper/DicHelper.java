/*
 * Hands dictionary lookups to an implementation class whose name is read from configuration,
 * falling back to wad2.ssm.DicHelper when none is set. The implementation is created once, by
 * reflection, and kept in a static field that every DicHelper instance and getInstance share. Each
 * instance method first makes sure that object exists by calling init, logs and swallows any
 * loading error, and then forwards its arguments unchanged and returns the result. Several methods
 * are only aliases of others under another name.
 */
package wad2.helper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.adapter.DicHelperAbstract;
import wad2.adapter.DicHelperAdapter;
import wad2.adapter.DicItemAdapter;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.util.ConfigValue;

/**
 * This class instance DicHelper in wad2
 * all functions are passed to the configured Dic instance class (wad2.ssm.DicHelper if not configured)
 * Example:
 * DicHelperAdapter dic=DicHelper.getInstance();
 * LogHelper.debug(""+dic.getDic("BOOL"),DicHelper.class);
 */
public class DicHelper extends DicHelperAbstract implements DicHelperAdapter{
	/**
	 * Shared by every instance. Stays false until a load succeeds.
	 */
	private static  boolean hasInit=false;
	/**
	 * Holds the class name last read from configuration, or the fallback name. The failure message
	 * in init reports this value.
	 */
	private static String wadDicInstanceClassName="";//default is wad2.ssm.DicHelper
	/**
	 * The loaded implementation that every call below delegates to. It is null until init
	 * succeeds.
	 */
	private static DicHelperAdapter dicHelper=null;
	/**
	 * Get Instance
	 */
	public static DicHelperAdapter getInstance(){
		// Returns the configured implementation object itself, not a DicHelper. If loading fails,
		// the error is only logged, and the result is null when no earlier load has succeeded.
		try{
			init();
			
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper;
	}
	
	private static void init() throws Exception{
		// Once a load has succeeded, later calls return here without reading configuration again.
		if(hasInit) return;
		//initial
		wadDicInstanceClassName=ConfigValue.getDicWadDicInstance();
		try{
			// A null and an empty setting are treated alike; both select the fallback class.
			if (wadDicInstanceClassName==null||"".equals(wadDicInstanceClassName)){
				//use wad2.ssm.DicHelper
				LogHelper.debug("no config about Dic Instance, auto-use wad2.ssm.DicHelper",DicHelper.class);
				wadDicInstanceClassName="wad2.ssm.DicHelper";
			}else{
				LogHelper.debug("load Dic Instance Class:"+wadDicInstanceClassName,DicHelper.class);
			}
			// Class.newInstance needs an accessible no-argument constructor. A class that does not
			// implement DicHelperAdapter fails the cast. Both cases, like a missing class, are
			// wrapped in a WADHelperException.
			dicHelper=(DicHelperAdapter)(Class.forName(wadDicInstanceClassName).newInstance());
		}catch(Exception e){
			throw new WADHelperException("load AccessControl Instance Class failed("+wadDicInstanceClassName+")",e);
		}

		// Set only after the object is created, so a failed load leaves hasInit false and the next
		// call reads the configuration and tries the load again.
		hasInit=true;
	}
	
	
	/**
	 * Each lookup below follows the same steps: ensure init, log any init error without
	 * rethrowing, then return whatever the shared implementation returns.
	 */
	public DicItemAdapter getTopByValue(String typeCode, String parentValue){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getTopByValue(typeCode, parentValue);
	}
	
	public DicItemAdapter getParentByDisplayCode(String typeCode, String parentDisplayCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getParentByDisplayCode(typeCode, parentDisplayCode);
	}
	
	public DicItemAdapter getParentByValue(String typeCode, String parentValue){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getParentByValue(typeCode, parentValue);
	}
	
	public DicItemAdapter getTopByDisplayCode(String typeCode, String parentDisplayCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getTopByDisplayCode(typeCode, parentDisplayCode);
	}
	
	public DicItemAdapter getDicNameValue(String typeCode, String value){
		// Alias: gives exactly the result of getDicByValue for the same type code and value.
		return getDicByValue(typeCode, value);
	}
	
	public DicItemAdapter getDicByValue(String typeCode, String value){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicByValue(typeCode, value);
	}	
	
	public DicItemAdapter getDicByDisplayCode(String typeCode, String displayCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicByDisplayCode(typeCode, displayCode);
	}

	public DicItemAdapter getDicByName(String typeCode, String name){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicByName(typeCode, name);
	}	
	
	public DicItemAdapter getDicByFullName(String typeCode, String fullName){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicByFullName(typeCode, fullName);
	}	
	
	public DicItemAdapter getDicByDescription(String typeCode, String description){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicByDescription(typeCode, description);
	}
	
	public List getDicNameName(String typeCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicNameName(typeCode);
	}
	
	public List getDicNameDisplayCode(String typeCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicNameDisplayCode(typeCode);
	}
	
	public List getDicFullNameValue(String typeCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicFullNameValue(typeCode);
	}
	
	public List getDicFullNameDisplayCode(String typeCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicFullNameDisplayCode(typeCode);
	}

	public String transDicCode2Name(String strCode,String strTcode,String strDicHelperClass,String strDicHelperMethod,String strDicValuePropertyName,String strDicNamePropertyName){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.transDicCode2Name(strCode, strTcode, strDicHelperClass, strDicHelperMethod, strDicValuePropertyName, strDicNamePropertyName);
	}
	
	/**
	 * Differs from the next overload only in taking the servlet request and response instead of a
	 * ValueSource; both forward all arguments unchanged.
	 */
	public BaseStructure getDicNameValue(BaseStructure bsConstant,String strWadFunctionXML,String strWadFunction,String strTcode, HttpServletRequest request, HttpServletResponse response,String strDicHelperClass,String strDicHelperMethod,String strDicValuePropertyName,String strDicNamePropertyName){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicNameValue(bsConstant, strWadFunctionXML, strWadFunction, strTcode, request, response, strDicHelperClass, strDicHelperMethod, strDicValuePropertyName, strDicNamePropertyName);
		
	}
	
	public BaseStructure getDicNameValue(BaseStructure bsConstant,String strWadFunctionXML,String strWadFunction,String strTcode, ValueSource vs,String strDicHelperClass,String strDicHelperMethod,String strDicValuePropertyName,String strDicNamePropertyName){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDicNameValue(bsConstant, strWadFunctionXML, strWadFunction, strTcode, vs, strDicHelperClass, strDicHelperMethod, strDicValuePropertyName, strDicNamePropertyName);
		
	}
	
	/**
	 * Get Dic items by typeCode
	 * @param typeCode String
	 */
	public List getDic(String typeCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getDic(typeCode);
	}	
	
	public List getDicNameValue(String typeCode){
		// Alias for getDic: returns the full item list for the type code.
		return getDic(typeCode);
	}
	
	public List getChildByValue(String typeCode,String parentValue){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getChildByValue(typeCode, parentValue);
	}
	
	
	public List getChildNameValueByValue(String typeCode,String parentValue){
		// Alias: returns the children found by parent value.
		return getChildByValue(typeCode, parentValue);
	}
	

	public List getChildByDisplayCode(String typeCode,String parentDisplayCode){
		try{
			init();
		}catch(Exception e){
			LogHelper.error("",e,DicHelper.class);
		}
		return dicHelper.getChildByDisplayCode(typeCode, parentDisplayCode);
	}	
	public List getChildNameValueByDisplayCode(String typeCode,String parentDisplayCode){
		// Alias: returns the children found by parent display code.
		return getChildByDisplayCode(typeCode, parentDisplayCode);
	}	
	
	
	/**
	 * test
	 * @param arg
	 */
	public static void main(String[] arg){
			// Gets the shared implementation and writes the items of type code BOOL to the debug
			// log.
			DicHelperAdapter dic=DicHelper.getInstance();
			LogHelper.debug(""+dic.getDic("BOOL"),DicHelper.class);
	}
}
