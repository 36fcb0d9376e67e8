/*
 * Resolves a named value for a page or action from one of several holders: a bridge row, an output
 * query row, the HTTP request or a multipart BinaryRequest, the session, a base map,
 * configuration, or an OGNL expression. Constructors fill only the holders a caller has, and the
 * lookup methods treat a null holder as not found. getValue and getValueString take either a plain
 * name, read from output and then bridge, or a "#sourceType.name" path that getValueBySourceType
 * dispatches. Lookup failures are logged and turned into null instead of being thrown to the
 * caller.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import wad2.helper.LogHelper;
import wad2.util.BinaryRequest;
import wad2.util.Config;
import wad2.util.OgnlEx;

/**
 * get special name's value from ValueBridge, OutputStructure, request, session, application, Config
 */
public class ValueSource implements Serializable{
	/**
	 * result of a Query
	 */
	public OutputStructure output = null;
	
	/**
	 * result's index
	 */
	public int outputIndex = -1;
	
	public PageContext pageContext = null;
	
	public HttpServletRequest request = null;
	
	public HttpServletResponse response = null;
	
	public BridgeStructure bridge = null;
	/**
	 * Row to read from bridge data; -1 (also the default in the one-argument-pair constructors for
	 * other holders) means no fixed row.
	 */
	public int bridgeIndex = -1;
	
	public BaseStructure base = null;
	
	/**
	 * When true, getRequestValue reads parameter values from binaryRequest instead of request.
	 */
	public boolean binaryRequestFlag = false;
	public BinaryRequest binaryRequest = null;
	
	public ValueSource(BridgeStructure bs, int iBsIndex
					 ,OutputStructure os, int iOsIndex
					 ,HttpServletRequest req, HttpServletResponse res, BaseStructure bas){
		bridge = bs;
		bridgeIndex = iBsIndex;
		output = os;
		outputIndex = iOsIndex;
		request = req;
		response = res;
		base = bas;
		binaryRequestFlag = false;
	}
	
	/**
	 * Also sets request from the BinaryRequest, so request attributes and the session stay
	 * reachable when parameters come from the multipart wrapper.
	 */
	public ValueSource(BridgeStructure bs, int iBsIndex
			 ,OutputStructure os, int iOsIndex
			 ,BinaryRequest binReq, HttpServletResponse res, BaseStructure bas){
		bridge = bs;
		bridgeIndex = iBsIndex;
		output = os;
		outputIndex = iOsIndex;
		request = binReq.request;
		binaryRequest = binReq;
		response = res;
		base = bas;
		binaryRequestFlag = true;
	}

	/**
	 * Constructors from here to the end set only their own holders; every other holder stays null
	 * and the indexes stay -1, so lookups against missing holders return null.
	 */
	public ValueSource(BridgeStructure bs, int iBsIndex){
		bridge = bs;
		bridgeIndex = iBsIndex;
	}
	
	public ValueSource(OutputStructure os, int iOsIndex){
		output = os;
		outputIndex = iOsIndex;
	}
	
	public ValueSource(BaseStructure bas){
		base = bas;
	}
	
	public ValueSource(HttpServletRequest req, HttpServletResponse res){
		request = req;
		response = res;
		binaryRequestFlag = false;
	}
	
	public ValueSource(BinaryRequest binReq, HttpServletResponse res){
		binaryRequest = binReq;
		response = res;
		request = binReq.request;
		binaryRequestFlag = true;
	}
	
	/**
	 * The request and response are cast from the page context, so a non-HTTP page context would
	 * fail here with a ClassCastException.
	 */
	public ValueSource(PageContext pageContext){
		this.pageContext = pageContext;
		if(this.pageContext != null){
			this.request = (HttpServletRequest)this.pageContext.getRequest();
			this.response = (HttpServletResponse)this.pageContext.getResponse();
		}
	}
	
	/**
	 * Looks up a bridge value by plain name first, then as "preAction.name" split at the first
	 * dot; a found entry with a null pick becomes "", while a missing entry or missing bridge
	 * gives null.
	 */
	public Object getBridgeValue(String sName){
		try{
			BridgeData bData = null;
			if(bridge != null){
				if(bridge.getBridgeData(sName) != null){
					//input example:("UserId")
					bData = bridge.getBridgeData(sName);
					//get value
					Object objValue = null;
					// Row choice: a valid bridgeIndex picks that element; a negative index with
					// one element returns it; a negative index with any other size, including
					// zero, returns the whole list. An index at or past the size matches no
					// branch, so with a two-element list and bridgeIndex 2 the result is "".
					if((bridgeIndex >= 0) && (bridgeIndex < bData.value.size())){
						//get special index value
						objValue = bData.value.get(bridgeIndex);
					}else if((bridgeIndex < 0) && (bData.value.size() == 1)){
						//get the first value
						objValue = bData.value.get(0);
					}else if((bridgeIndex < 0)){//get the arrayList value
						objValue = bData.value;
					}
					
					//if has not value, then will return ""
					if(objValue == null){
						objValue = "";
					}
					return objValue;
				}else if((sName.indexOf(".") > 0)){
					//is preAction.bridgeName type
					String sPreActionName = sName.substring(0,sName.indexOf("."));
					String sOutputName = sName.substring(sName.indexOf(".")+1);
					if(bridge.getBridgeData(sOutputName,sPreActionName) != null){
						bData = bridge.getBridgeData(sOutputName, sPreActionName);
						//get value
						Object objValue = null;
						if((bridgeIndex >= 0) && (bridgeIndex < bData.value.size())){
							//get special index value
							objValue = bData.value.get(bridgeIndex);
						}else if((bridgeIndex < 0) && (bData.value.size() == 1)){
							//get the first value
							objValue = bData.value.get(0);
						}else if((bridgeIndex < 0)){//get the arrayList value
							objValue = bData.value;
						}
						
						//if has not value, then will return ""
						if(objValue == null){
							objValue = "";
						}
						return objValue;
					}
				}
			}

			//OTHERWISE RETURN NULL
			LogHelper.warn("WAD:bridge is null or can't find special bridge value or out of index(name="+sName+").", this.getClass());
			return null;
		}catch(Exception e){
			LogHelper.error("WAD:bridge is null or can't find special bridge value or out of index(name="+sName+").",e,getClass());
			return null;
		}
	}
	/**
	 * @param sName
	 * @return value from output, falls back to bridge when not found
	 */
	public Object getOutputValue(String sName){
		try{
			Object objValue = null;
			try{
				if((output != null) && ((outputIndex >= 0) && (outputIndex < output.getTotalRecord()))){
					objValue = output.getSinglevalue(sName, outputIndex);
				}else if((output != null) && ((outputIndex < 0) && (output.getTotalRecord() == 1))){
					objValue = output.getSinglevalue(sName, 0);
				}else if((output != null) && (outputIndex < 0)){
					objValue = output.getValue(sName);
				}
			}catch(Exception e){}
			
			if(objValue == null){
				//switch value to bridge
				LogHelper.warn("WAD:auto switch to bridge,output is null or can't find special output value(name="+sName+").", getClass());
				objValue = getBridgeValue(sName);
			}
			return objValue;
		}catch(Exception e){
			LogHelper.error("ValueSource:getOutputValue exception("+sName+").",e,getClass());
		}
		return null;
	}
	
	/**
	 * get the string value from output, falls back to bridge when not found
	 * @param sName
	 * @return
	 */
	public String getOutputValueString(String sName){
		try{
			String sValue = null;
			try{
				// Unlike getOutputValue, there is no branch for a negative index with several
				// records, so that case goes straight to the bridge.
				if((output != null) && ((outputIndex >= 0) && (outputIndex < output.getTotalRecord()))){
					sValue = output.getSinglevalueString(sName, outputIndex);
				}else if((output != null) && ((outputIndex < 0) && (output.getTotalRecord() == 1))){
					sValue = output.getSinglevalueString(sName, 0);
				}
			}catch(Exception e){}
			
			if(sValue == null){
				//switch value to bridge
				LogHelper.warn("WAD:auto switch to bridge,output is null or can't find special output value(name="+sName+").", getClass());
				sValue = (String)getBridgeValue(sName);
			}
			return sValue;
		}catch(Exception e){
			LogHelper.error("ValueSource:getOutputValueString exception("+sName+").",e,getClass());
		}
		return null;
	}
	
	/**
	 * Parameters come first: one value is returned as a String, several, or an empty array, as an
	 * ArrayList of Strings. Without parameters it reads a request attribute, then a dotted path,
	 * and finally turns an Object[] result into an ArrayList of Strings.
	 */
	public Object getRequestValue(String sName){
		try{
			Object objRequestValue = null;

			String[] strValues = null;
			if(binaryRequestFlag && (binaryRequest != null)){
				strValues = binaryRequest.getParameterValues(sName);
			}else{
				// The binary request is preferred only when the flag is set and the wrapper
				// exists; otherwise a null request simply yields no parameters.
				strValues = (request == null) ? null : request.getParameterValues(sName);
			}
			if(strValues != null){
				if(strValues.length == 1){
					//objRequestValue is a String data
					objRequestValue = strValues[0];
				}else{
					//if is not unique,then return arraylist
					objRequestValue = new ArrayList();
					for(int iValue=0; iValue<strValues.length; iValue++){
						((ArrayList)objRequestValue).add(strValues[iValue]);
					}
				}
			}else if((strValues == null) && (request != null)){
				//parameter values is null
				objRequestValue = request.getAttribute(sName);
				// Only when no attribute has the full dotted name is it split at the first dot;
				// "user.name" reads attribute "user" and evaluates "name" on it with OgnlEx.
				if((objRequestValue == null) && (sName.indexOf(".") > 0)){
					//get the property from the request attribute named before the "."
					
					String sPreObjectName = sName.substring(0,sName.indexOf("."));
					String sSubPropName = sName.substring(sName.indexOf(".")+1);
					Object objPreObject = request.getAttribute(sPreObjectName);
					if(objPreObject != null){
						// For arrays and ArrayLists the property is read from each element and
						// stored with ""+value, so a null property becomes the string "null".
						if(objPreObject instanceof Object[]){
							ArrayList alValues = new ArrayList();
							for(int iObj=0; iObj<((Object[])objPreObject).length; iObj++){
								Object objValue = OgnlEx.getValue(sSubPropName, ((Object[])objPreObject)[iObj]);
								alValues.add(""+objValue);
							}
							objRequestValue = alValues;
						}else if(objPreObject instanceof ArrayList){
							ArrayList alValues = new ArrayList();
							for(int iObj=0; iObj<((ArrayList)objPreObject).size(); iObj++){
								Object objValue = OgnlEx.getValue(sSubPropName, ((ArrayList)objPreObject).get(iObj));
								alValues.add(""+objValue);
							}
							objRequestValue = alValues;
						}else{
							Object objValue = OgnlEx.getValue(sSubPropName, objPreObject);
							objRequestValue = objValue;
						}
					}
				}
				
				//if objRequestValue is Object[] then copy to ArrayList
				if(objRequestValue != null){
					// Elements are stringified the same way, so an attribute holding Object[] {1,
					// null} becomes ["1", "null"]; an ArrayList result is left as it is.
					if(objRequestValue instanceof Object[]){
						ArrayList alValues = new ArrayList();
						for(int iObj=0; iObj<((Object[])objRequestValue).length; iObj++){
							alValues.add(""+((Object[])objRequestValue)[iObj]);
						}
						objRequestValue = alValues;
					}else if(objRequestValue instanceof ArrayList){
						//here is ArrayList then don't do nothing
					}
				}
			}
			return objRequestValue;
		}catch(Exception e){
			if(binaryRequestFlag){
				LogHelper.error("WAD:can't find special binaryRequest value(name="+sName+").", e,getClass());
			}else{
				LogHelper.error("WAD:can't find special request value(name="+sName+").", e,getClass());
			}
			return null;
		}
	}
	
	public Object getApplicationValue(String sName){
		throw new UnsupportedOperationException("wait for wad2 updating");
	}

	/**
	 * HttpServletRequest.getSession() creates a session when none exists. A missing attribute
	 * throws WADModelException inside the try, so the caller gets null and an error is logged.
	 */
	public Object getSessionValue(String sName){
		try{
			if(request == null){
				return null;
			}
			Object objSessionValue = request.getSession().getAttribute(sName);
			if(objSessionValue == null){
				//if the sName is a path then get the mainobject value,then get sValue
				if(sName.indexOf(".") > 0){
					String sPreObjectName = sName.substring(0,sName.indexOf("."));
					String sSubPropName = sName.substring(sName.indexOf(".")+1);
					Object objPreSessionObject = request.getSession().getAttribute(sPreObjectName);
					if(objPreSessionObject == null){
						throw new WADModelException("session data is missing("+sName+" or "+sPreObjectName+")");
					}else{
						if(objPreSessionObject instanceof Object[]){
							objSessionValue = new ArrayList();
							for(int iObj=0; iObj<((Object[])objPreSessionObject).length; iObj++){
								((ArrayList)objSessionValue).add(""+OgnlEx.getValue(sSubPropName, ((Object[])objPreSessionObject)[iObj]));
							}
						}else if(objPreSessionObject instanceof ArrayList){
							objSessionValue = new ArrayList();
							for(int iObj=0; iObj<((ArrayList)objPreSessionObject).size(); iObj++){
								((ArrayList)objSessionValue).add(""+OgnlEx.getValue(sSubPropName, ((ArrayList)objPreSessionObject).get(iObj)));
							}
						}else{
							objSessionValue = OgnlEx.getValue(sSubPropName, objPreSessionObject);
						}
					}
				}else{
					throw new WADModelException("session data is missing("+sName+")");
				}
			}
			return objSessionValue;
		}catch(Exception e){
			LogHelper.error("WAD:can't find special session value(name="+sName+".", e,getClass());
			return null;
		}
	}
		
	/**
	 * A key present with a null value returns "", so callers can tell a present-but-empty base
	 * entry from an absent one, which returns null.
	 */
	public Object getBaseValue(String sName){
		try{
			Object oValue = null;
			if(base != null){
				if(base.containsKey(sName)){
					oValue = base.get(sName);
					if(oValue == null){
						oValue = "";
					}
				}
			}
			return oValue;
		}catch(Exception e){
			LogHelper.warn("WAD:can't find special base value(name="+sName+") from ValueSource.",getClass());
		}
		return null;
	}
	
	public Object getPropertiesValue(String sName){
		try{
			Object oValue = null;
			oValue = Config.get(sName);
			return oValue;
		}catch(Exception e){
			LogHelper.warn("WAD:can't find special properties value(name="+sName+") from ValueSource.",getClass());
		}
		return null;
	}

	/**
	 * The whole name is passed to OgnlEx as the expression to evaluate, so sName here is code
	 * rather than a key.
	 */
	public Object getCreateValue(String sName){
		try{
			Object oValue = null;
			oValue = OgnlEx.getValue(sName);
			return oValue;
		}catch(Exception e){
			LogHelper.warn("WAD:can't create expression value(name="+sName+") from ValueSource.",getClass());
		}
		return null;
	}

	/**
	 * find the value by the given sourceType; request, session, application and output
	 * fall back to bridge, an unknown sourceType searches output->bridge->session->request.
	 * @param sName
	 * @param sSourceType similarly to:ValueType, session, request, ....
	 * @return
	 */
	public Object getValueBySourceType(String sName, String sSourceType){
		try{
			Object objResult = null;
			
			int iSourceType = SourceType.parseTypeName(sSourceType);
			// GET and POST are treated the same as REQUEST; the HTTP method of the actual request
			// is not checked.
			if((iSourceType == SourceType.REQUEST) || (iSourceType == SourceType.GET) || (iSourceType == SourceType.POST)){
				objResult = getRequestValue(sName);
				if(objResult != null){
					return objResult;
				}
				else{
					//auto send value to bridge
					LogHelper.warn("can't find request value, auto-switch to bridge(name:"+sName+",sourceType:"+sSourceType+").",getClass());
					return getBridgeValue(sName);
				}
			}else if(iSourceType == SourceType.BRIDGE){
				//get from bridge
				return getBridgeValue(sName);
			}else if(iSourceType == SourceType.SESSION){
				//get from session
				objResult = getSessionValue(sName);
				if(objResult != null){
					return objResult;
				}else{
					//auto send value to bridge
					LogHelper.warn("can't find session value, auto-switch to bridge(name:"+sName+",sourceType:"+sSourceType+").",getClass());
					return getBridgeValue(sName);
				}
			}else if(iSourceType == SourceType.APPLICATION){
				//get from application
				objResult = getApplicationValue(sName);
				if(objResult != null){
					return objResult;
				}else{
					//auto send value to bridge
					LogHelper.warn("can't find application value, auto-switch to bridge(name:"+sName+",sourceType:"+sSourceType+").",getClass());
					return getBridgeValue(sName);
				}
			}
			else if(iSourceType == SourceType.PROPERTIES){
				//get from properties
				return getPropertiesValue(sName);
			}
			else if(iSourceType == SourceType.CREATE){
				//evaluate as expression
				return getCreateValue(sName);
			}
			else if("base".equals(sSourceType)){
				return getBaseValue(sName);
			}else if(iSourceType == SourceType.OUTPUT_STRUCTURE){
				objResult = getOutputValue(sName);
				if(objResult != null){
					return objResult;
				}else{
					//auto send value to bridge
					LogHelper.warn("can't find OutputStructure value, auto-switch to bridge(name:"+sName+",sourceType:"+sSourceType+").",getClass());
					return getBridgeValue(sName);
				}
			}else{
				//not specital sourceType then find the value from: output-> bridge-> session-> request
				LogHelper.warn("Unknown sourceType, find value by output->bridge->session->request(name:"+sName+").",getClass());
				//from output find
				Object objValue = null;
				// Each step has its own catch so a failure in one source still lets the search
				// continue with the next.
				try{
					objValue = getOutputValue(sName);
				}catch(Exception e){}
				if(objValue != null){
					LogHelper.warn("Unknown sourceType, get value from output by output->bridge->session->request(name:"+sName+").",getClass());
					return objValue;
				}else{
					//from bridge find
					try{
						objValue = getBridgeValue(sName);
					}catch(Exception e){}
					if(objValue != null){
						LogHelper.warn("Unknown sourceType, get value from bridge by output->bridge->session->request(name:"+sName+").",getClass());
						return objValue;
					}else{
						//from session find
						try{
							objValue = getSessionValue(sName);
						}catch(Exception e){}
						if(objValue != null){
							LogHelper.warn("Unknown sourceType, get value from session by output->bridge->session->request(name:"+sName+").",getClass());
							return objValue;
						}else{
							//from request find
							try{
								objValue = getRequestValue(sName);
							}catch(Exception e){}
							if(objValue != null){
								LogHelper.warn("Unknown sourceType, get value from request by output->bridge->session->request(name:"+sName+").",getClass());
								return objValue;
							}else{
								//all of value is null then throw model exception
								throw new WADModelException("can't find value by output->bridge->session->request(name:"+sName+").");
							}
						}
					}
				}
			}
		}catch(Exception e){
			LogHelper.error("WAD:"+sSourceType+" is null or can't find special value(name="+sName+").", e,getClass());
		}
		return null;
	}
	
	/**
	 * string form of getValueBySourceType; output and unknown sourceTypes read the output string value.
	 * @param sName
	 * @param sSourceType similarly to:ValueType
	 * @return
	 */
	public String getValueStringBySourceType(String sName, String sSourceType){
		try{
			String sValue;
			
			//is output value?
			int iSourceType = SourceType.parseTypeName(sSourceType);
			if(iSourceType == SourceType.OUTPUT_STRUCTURE){
				sValue = getOutputValueString(sName);
				return sValue;
			}else if(iSourceType != SourceType.UNKNOWN){
				sValue = (String)getValueBySourceType(sName, sSourceType);
				return sValue;
			}else{
				LogHelper.warn("WAD:Unknow sourceType("+sSourceType+").", getClass());
			}
			sValue = getOutputValueString(sName);
			return sValue;
		}catch(Exception e){
			LogHelper.error("WAD:"+sSourceType+" is null or can't find special value(name="+sName+").", e,getClass());
		}
		return null;
	}
	
	/**
	 * "#sourceType.name" is looked up by sourceType, otherwise from output
	 * @param sName
	 * @return
	 */
	public Object getValue(String sName){
		// The source type is the text between "#" and the first dot, the name is everything after
		// it: "#session.user.name" looks up "user.name" with source type "session".
		if(isValuePath(sName)){
			String sSourceTypeName = sName.substring(1,sName.indexOf("."));
			String sSourceName = sName.substring(sName.indexOf(".")+1);
			return getValueBySourceType(sSourceName,sSourceTypeName);
		}
		return getOutputValue(sName);
	}

	/**
	 * "#sourceType.name" is looked up by sourceType, otherwise from output
	 * @param sName
	 * @return
	 */
	public String getValueString(String sName){
		if(isValuePath(sName)){
			String sSourceTypeName = sName.substring(1,sName.indexOf("."));
			String sSourceName = sName.substring(sName.indexOf(".")+1);
			return getValueStringBySourceType(sSourceName,sSourceTypeName);
		}
		return getOutputValueString(sName);
	}

	/**
	 * #sourceType.sourceName
	 * @param sValueStr
	 * @return
	 */
	public boolean isValuePath(String sValueStr){
		if((sValueStr != null) && (sValueStr.indexOf(".") >= 0) && (sValueStr.startsWith("#"))){
			return true;
		}
		return false;
	}
}
