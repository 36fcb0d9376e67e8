/*
 * Loads business-entity definitions from an XML config file, turns each "function" element into an
 * OlqaFunction and caches the list under a key built from cacheType and configFileName. Reads go
 * through getBusinessEntities, which returns the cached list or rebuilds it from the document.
 * Writes reload the document, edit its function elements and save it, after which the cache entry
 * is evicted so the next read rebuilds the list. When the config is read-only, the save and the
 * eviction are both skipped. One instance, created when the class loads, is reached through
 * getInstance.
 */
package wad2.tools.dbmanager;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.vdm.OlqaFunction;

public class BusinessEntityHelper {
	private String configFileName="BusinessEntity.xml";
	private String cacheType = "BusinessEntity";
	private static BusinessEntityHelper instance=new BusinessEntityHelper();
	
	private BusinessEntityHelper(){}

	public static BusinessEntityHelper getInstance(){
		return instance;
	}	
	

	
	public java.util.ArrayList getBusinessEntities(){ 
		// A non-null cached value is returned directly, so the document is parsed only on a cache
		// miss.
		Object cacheBEObj = CacheHelper.getCacheObjectDataWithoutCopy(cacheType,java.util.ArrayList.class,configFileName,cacheType);
		if(cacheBEObj!=null){
			return (java.util.ArrayList)cacheBEObj;
		}
		
		Document doc= loadBusinessEntityDoc();
		// getElementsByTagName matches function elements at any depth under the root, in document
		// order.
		NodeList functions = doc.getDocumentElement().getElementsByTagName("function");
		
		int i=0;
		java.util.ArrayList result = new java.util.ArrayList();
		for ( i = 0; i < functions.getLength(); i++) {
			OlqaFunction tmp = (OlqaFunction)DOMEx.transNode2Object(functions.item(i),"wad2.vdm.OlqaFunction","wad2.vdm","Object",true,true);			
			result.add(tmp);
		}	
		java.util.ArrayList cacheBE = result;
		CacheHelper.setCacheObjectData(cacheType,configFileName,cacheType,"",cacheBE.size(),cacheBE);		
		return cacheBE;
	}	

	public OlqaFunction getBusinessEntity(String entityname){
		java.util.ArrayList allBE=getBusinessEntities();
		for(int i=0;i<allBE.size();i++){
			OlqaFunction tmp=(OlqaFunction)allBE.get(i);
			// Names are compared ignoring case and the first match in list order wins; null means
			// no entity has that name.
			if(tmp!=null && tmp.name.equalsIgnoreCase(entityname)){
				return tmp;
			}
		}
		return null;
	}		
	

	public Document loadBusinessEntityDoc() {
		LogHelper.debug("Load Config file for Business Functions!",this.getClass());		
		return DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(configFileName));
	}

	public void saveBusinessEntityDoc(Document doc){
		// When the config is read-only nothing is written and the cache is kept, so the change
		// made to doc is dropped.
		if(!ConfigValue.getApplicationWadConfigXMLReadonly()){
			LogHelper.debug("Save Config file for Functions!",this.getClass());
			DOMEx.saveDocument(doc,"GB2312",ConfigValue.getApplicationWadConfigXML(configFileName),null
							   ,"functions/Functions.dtd",true);					
			reloadBusinessEntityXML();			
		}
	}

	public void reloadBusinessEntityXML(){
		CacheHelper.removeCacheObjectData(cacheType,java.util.ArrayList.class,configFileName,cacheType);		
	}


	/**
	 * Names are matched case-sensitively, unlike getBusinessEntity; a matched element is removed
	 * and the new one appended at the end of the root, so its position changes.
	 */
	public void saveOrUpdateBEConfig(OlqaFunction func){
		Document doc = loadBusinessEntityDoc();
		NodeList functions = doc.getDocumentElement().getElementsByTagName("function");
		int i=0;
		for ( i = 0; i < functions.getLength(); i++) {
			OlqaFunction tmp = (OlqaFunction)DOMEx.transNode2Object(functions.item(i),"wad2.vdm.OlqaFunction","wad2.vdm","Object",true,true);
			if(tmp!=null && tmp.name.equals(func.name)){
				doc.getDocumentElement().removeChild(functions.item(i));
				doc.getDocumentElement().appendChild(func.serialize(doc));
				saveBusinessEntityDoc(doc);
				return;
			}			
		}
		if (i==functions.getLength()){
			doc.getDocumentElement().appendChild(func.serialize(doc));
			saveBusinessEntityDoc(doc);
			
		}		
	}
	
	public void removeBEConfig(String entityname){
		Document doc = loadBusinessEntityDoc();
		NodeList functions = doc.getDocumentElement().getElementsByTagName("function");
		int i=0;
		for ( i = 0; i < functions.getLength(); i++) {
			OlqaFunction tmp = (OlqaFunction)DOMEx.transNode2Object(functions.item(i),"wad2.vdm.OlqaFunction","wad2.vdm","Object",true,true);
			if(tmp.name.equals(entityname)){
				doc.getDocumentElement().removeChild(functions.item(i));
				saveBusinessEntityDoc(doc);
			}			
		}

	}	

	public String getConfigFileName() {
		return configFileName;
	}	
}
