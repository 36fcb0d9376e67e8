/*
 * Reads and updates entity definitions kept in an XML config file, turning each "entity" element
 * into an EntityModel and its "property" descendants into PropertyModel objects. Lookups by name
 * go through CacheHelper, keyed on "entity", the XML path and the entity name; on a miss the
 * document is loaded, parsed and the result cached. The write methods load the same document,
 * change or add an entity element, save it back unless the config is read-only, and then evict the
 * affected cache entries so the next lookup rereads the file. Property lookups never return null:
 * when nothing matches they log a warning and return a blank PropertyModel.
 */
package wad2.tools.entity;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ustc.UuidGenerate;

/**
 * Entity utility helper function class.
 */
public class EntityHelper {

	/**
	 * Computed once when the class loads and shared by all instances; the one-argument lookups,
	 * both write methods and the cache keys they evict all use this path.
	 */
	private static String xmlFile=(new wad2.tools.entity.EntityBase()).getEntityXmlFilePath();
	
	/**
	 * Suppose that the elm has only one child, get it. If not got ,return null.
	 * @param elm
	 * @return
	 */
	private Element getOneChild(Element elm){
		if(null==elm)return null;
		NodeList children=elm.getChildNodes();
		// Only element nodes are counted, so whitespace text between tags is ignored. The loop
		// stops at the second element. For example, <autoCreate> holding a newline, <autoGuid/>
		// and a newline has three child nodes but one element, so autoGuid is returned. Two
		// elements, no elements, or a null argument all give null.
		int count=0;
		int idx=-1;
		for(int i=0;i<children.getLength();i++){
			if(Node.ELEMENT_NODE==children.item(i).getNodeType()){
				idx=i;
				count++;
				if(2==count)break;
			}
		}
		if(1==count){
			return (Element)children.item(idx);
		}else{
			return null;
		}
	}
	
	/**
	 * Return an array of all entity.
	 * @return
	 */
	public ArrayList getEntities(){
		// Builds summary models from the entity attributes only; properties are not read here. If
		// the document fails to load, the list is returned empty.
		ArrayList rtn=new ArrayList();
		Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlFile));
		if(null!=doc){
			NodeList entites = doc.getElementsByTagName("entity");
			for(int i=0;i<entites.getLength();i++){
				Element elm=(Element)entites.item(i);
				// A missing attribute comes back from DOM getAttribute as an empty string, so
				// absent fields become "" in the model.
				rtn.add(new EntityModel(elm.getAttribute("name"),elm.getAttribute("displayName"),elm.getAttribute("id"),elm.getAttribute("package"),elm.getAttribute("className")));
			}
		}
		return rtn;
	}
	
	/**
	 * Return an array of all entity by specified xmlPath
	 * @return
	 */
	public ArrayList getEntities(String xmlPath){
		// The path is passed to the loader unchanged, whereas getEntityByName(String, String)
		// first resolves its path through ConfigValue.
		ArrayList rtn=new ArrayList();
		Document doc = DOMEx.loadXMLFile(xmlPath);
		if(null!=doc){
			NodeList entites = doc.getElementsByTagName("entity");
			for(int i=0;i<entites.getLength();i++){
				Element elm=(Element)entites.item(i);
				rtn.add(new EntityModel(elm.getAttribute("name"),elm.getAttribute("displayName"),elm.getAttribute("id"),elm.getAttribute("package"),elm.getAttribute("className")));
			}
		}
		return rtn;
	}
	
	public PropertyModel getProperty(String sEntityName,String sEntityID,String propertyName,String propertyID){
		// A null or empty entity or property name skips the search and falls through to the blank
		// result.
		if(sEntityName!=null&&!"".equals(sEntityName)&&null!=propertyName&&!"".equals(propertyName)){
			// getEntityByName returns null for an unknown entity, which is treated as having no
			// properties.
			EntityModel em=getEntityByName(sEntityName);
			ArrayList sibling=null==em?new ArrayList():em.properties;
			// Property names are compared case-insensitively, so "userName" matches a property
			// stored as "USERNAME"; the first match in stored order wins.
			for(int s_i=0;s_i<sibling.size();s_i++){
				PropertyModel p=(PropertyModel)sibling.get(s_i);
				if(propertyName.equalsIgnoreCase(p.name)){
					return p;
				}
			}
		}
		// Callers always get a PropertyModel back, so a missing property has to be detected from
		// the blank model's fields, not from a null.
		LogHelper.warn("can't find property, new a blank("+sEntityName+"."+propertyName,this.getClass());
		return new PropertyModel();
	}
	
	public PropertyModel getPropertyByObjName(String sEntityName,String objName){
		if(sEntityName!=null&&!"".equals(sEntityName)&&null!=objName&&!"".equals(objName)){
			EntityModel em=getEntityByName(sEntityName);
			ArrayList sibling=null==em?new ArrayList():em.properties;
			for(int s_i=0;s_i<sibling.size();s_i++){
				PropertyModel p=(PropertyModel)sibling.get(s_i);
				// Unlike getProperty, the object name here must match exactly, including case.
				if( objName.equals(p.objectName)){
					return p;
				}
			}
		}
		LogHelper.warn("can't find property, new a blank("+sEntityName+"."+objName,this.getClass());
		return new PropertyModel();
	}

	/**
	 * Save a set of EntityModel to XML file, update package name ,class name,display name.
	 * @param sEntityName
	 * @param pack
	 * @param cname
	 * @param disname
	 */
	public void saveEntity(String[] sEntityName,String [] pack,String [] cname,String[] disname){
		Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlFile));
		if(null!=doc){
			EntityModel rtn=null;
			// find the entity node;
			NodeList entities = doc.getElementsByTagName("entity");
			// The four arrays are parallel: index j in each one describes the same entity. pack,
			// cname and disname must be at least as long as sEntityName, or an
			// ArrayIndexOutOfBoundsException is thrown partway through.
			for(int j=0;j<sEntityName.length;j++){
				// If a name is not found, that entry is skipped and later entities are still
				// updated.
				Node namedEntityNode=DOMEx.findNodeByAttribute(entities,"name",sEntityName[j]);
				if(null==namedEntityNode)continue;
				Element namedEnityElm=(Element)namedEntityNode;
				namedEnityElm.setAttribute("displayName",disname[j]);
				namedEnityElm.setAttribute("package",pack[j]);
				namedEnityElm.setAttribute("className",cname[j]);
			}
			// In read-only mode the edits exist only in the in-memory document and are lost, but
			// the cache entries below are still evicted.
			if(!ConfigValue.getApplicationWadConfigXMLReadonly())
				DOMEx.saveDocument(doc,"utf-8",ConfigValue.getApplicationWadConfigXML(xmlFile),null,"entities.dtd",true);
			// Eviction comes after the save, so the next getEntityByName reloads the entity from
			// the written file rather than returning the old cached model.
			for(int j=0;j<sEntityName.length;j++)
				CacheHelper.removeCacheObjectData("entity",EntityModel.class,xmlFile,sEntityName[j]);// remove cache if need
		}
	}

	public void addEntity(String sEntityName,String sPackageName,String sClassName,String sDisplayName)throws Exception{
		Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlFile));
		if(null!=doc){
			// find the entity node;
			NodeList entities = doc.getElementsByTagName("entity");
			Node namedEntityNode=DOMEx.findNodeByAttribute(entities,"name",sEntityName);
			// A duplicate name throws before the document is touched, so nothing is saved or
			// evicted in that case.
			if(namedEntityNode!=null){
				throw new Exception("exist entity named '"+sEntityName+"'.");
			}
			Element namedEnityElm=doc.createElement("entity");
			namedEnityElm.setAttribute("name",sEntityName);
			namedEnityElm.setAttribute("displayName",sDisplayName);
			namedEnityElm.setAttribute("package",sPackageName);
			namedEnityElm.setAttribute("className",sClassName);
			// Each new entity gets a freshly generated id. Its property list starts empty, since
			// no "property" children are created.
			namedEnityElm.setAttribute("id",wad2.util.ustc.UuidGenerate.generator());
			// The new element is appended as the last child of the root, so getEntities lists it
			// after all existing entities.
			doc.getDocumentElement().appendChild(namedEnityElm);
			if(!ConfigValue.getApplicationWadConfigXMLReadonly())
				DOMEx.saveDocument(doc,"utf-8",ConfigValue.getApplicationWadConfigXML(xmlFile),null,"entities.dtd",true);
			CacheHelper.removeCacheObjectData("entity",EntityModel.class,xmlFile,sEntityName);// remove cache if need
		}
	}
	
	public void removeAllEntityCache(){
		// Names come from the default file, so only cache entries keyed under xmlFile are removed.
		ArrayList alEntities=getEntities();
		for(int i=0;null!=alEntities && i<alEntities.size();i++){
			CacheHelper.removeCacheObjectData("entity",EntityModel.class,xmlFile,((EntityModel)alEntities.get(i)).name);// remove cache if need
		}
	}
	
	/**
	 * Get an EntityModel by its name.
	 * @param entityName
	 * @return
	 */
	public EntityModel getEntityByName(String entityName){
		return getEntityByName(entityName,xmlFile);
	}
	
	/**
	 * Get an EntityModel by its name and xmlPath.
	 * @param entityName
	 * @param xmlPath
	 * @return
	 */
	public EntityModel getEntityByName(String entityName,String xmlPath){
		
		// On a cache hit the cached model is returned without reading the file at all.
		EntityModel entityCopy=(EntityModel)CacheHelper.getCacheObjectData("entity",EntityModel.class,xmlPath,entityName);
		if(entityCopy==null){
			Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlPath));
			if(null!=doc){
				EntityModel entityTmp=null;
				// find the entity node;
				NodeList entities = doc.getElementsByTagName("entity");
				Node namedEntityNode=DOMEx.findNodeByAttribute(entities,"name",entityName);
				// An unknown name returns null and caches nothing, so every lookup of a missing
				// entity reloads the whole file.
				if(null==namedEntityNode){
					return null;//Not find
				}
				Element namedEnityElm=(Element)namedEntityNode;
				entityTmp=new EntityModel(namedEnityElm.getAttribute("name"),namedEnityElm.getAttribute("displayName"),namedEnityElm.getAttribute("id"),namedEnityElm.getAttribute("package"),namedEnityElm.getAttribute("className"));
				// getElementsByTagName matches every descendant "property" element under this
				// entity, not only direct children.
				NodeList properties = namedEnityElm.getElementsByTagName("property");
				if(null!=properties && 0<properties.getLength()){
					for(int pI=0;pI<properties.getLength();pI++){
						PropertyModel pm=null;
						Element pElm=(Element)properties.item(pI);
						pm=new PropertyModel();
						pm.name=pElm.getAttribute("name");
						pm.OriName=pElm.getAttribute("OriName");
						pm.objectName=pElm.getAttribute("objectName");
						pm.displayName=pElm.getAttribute("displayName");
						pm.valueType=pElm.getAttribute("valueType");
						pm.propRule=pElm.getAttribute("propRule");
						try{
							// An absent or non-numeric length cannot be parsed and is stored as
							// -1.
							pm.length=Integer.parseInt(pElm.getAttribute("length"));
						}catch(Exception e){
							pm.length=-1;
						}
						try{
							pm.lengthOfScale=Integer.parseInt(pElm.getAttribute("lengthOfScale"));
						}catch(Exception e){
							pm.lengthOfScale=-1;
						}
						// Only the exact string "true" marks the property as not-null; any other
						// value, including "TRUE" or an empty string, leaves null allowed.
						if(pElm.getAttribute("notNull")!=null&&"true".equals(pElm.getAttribute("notNull"))){
							pm.allowNull=false;
						}else{
							pm.allowNull=true;
						}
						if(pElm.getAttribute("isTimeStampKey")!=null&&"true".equals(pElm.getAttribute("isTimeStampKey"))){
							pm.isTimeStampKey=true;
						}else{
							pm.isTimeStampKey=false;
						}
						pm.description=pElm.getAttribute("description");
						pm.id=pElm.getAttribute("id");
						
						if(null!=pElm.getAttribute("maxLength")){
							try{
								pm.maxLength=Integer.parseInt(pElm.getAttribute("maxLength"));
							}catch(Exception e){
								pm.maxLength=-1;
							}
						}
						
						if(null!=pElm.getAttribute("minLength")){
							try{
								pm.minLength=Integer.parseInt(pElm.getAttribute("minLength"));
							}catch(Exception e){
								pm.minLength=-1;
							}
						}
						
						if(null!=pElm.getAttribute("unique")){
							try{
								pm.length=Integer.parseInt(pElm.getAttribute("length"));
							}catch(Exception e){
								pm.length=-1;
							}
							if(pElm.getAttribute("unique")!=null&&"true".equals(pElm.getAttribute("unique"))){
								pm.isUnique=true;
							}else{
								pm.isUnique=false;
							}
						}
						
						if(null!=pElm.getAttribute("default")){
							pm.defaultValue=pElm.getAttribute("default");
						}
						
						if(null!=pElm.getAttribute("objectType")){
							pm.objectType=pElm.getAttribute("objectType");
						}
						
						// Only direct element children are examined here. "primaryKey",
						// "foreignKey" and "autoCreate" set key and generator information; any
						// other child name is logged and ignored.
						NodeList pElmsChildren=pElm.getChildNodes();
						for(int cI=0;cI<pElmsChildren.getLength();cI++){
							Element elmPCdn=null;
							if(Node.ELEMENT_NODE==pElmsChildren.item(cI).getNodeType()){
								elmPCdn=(Element)pElmsChildren.item(cI);
								LogHelper.debug("Property get sub node name:"+elmPCdn.getNodeName(),this.getClass());
								if("primaryKey".equals(elmPCdn.getNodeName())){
									pm.isPrimaryKey=true;
									pm.primaryKeyName=elmPCdn.getAttribute("primaryKeyName");
								}else if("foreignKey".equals(elmPCdn.getNodeName())){
									pm.isForeignKey=true;
									pm.foreignKeyName=elmPCdn.getAttribute("foreignKeyName");
									pm.foreignEntity=elmPCdn.getAttribute("foreignEntity");
									pm.foreignProperty=elmPCdn.getAttribute("foreignProperty");
								}else if("autoCreate".equals(elmPCdn.getNodeName())){
									// An autoCreate element is expected to hold exactly one
									// element child, and that child's tag name chooses which
									// generator type is built.
									Element autoCreateInfoNode=getOneChild(elmPCdn);
									if("autoSequence".equals(autoCreateInfoNode.getNodeName())){
										// If the sequence length is missing or not numeric, -1 is
										// passed to AutoSequence.
										int iSequenceLength=-1;
										try{
											iSequenceLength=Integer.parseInt(autoCreateInfoNode.getAttribute("length"));
										}catch(Exception e){
											iSequenceLength=-1;
										}
										pm.autoCreate=new AutoSequence(autoCreateInfoNode.getAttribute("sequenceName"),iSequenceLength);
									}else if("autoSystemDate".equals(autoCreateInfoNode.getNodeName())){
										pm.autoCreate=new AutoSystemDate(autoCreateInfoNode.getAttribute("format"));
									}else if("autoGuid".equals(autoCreateInfoNode.getNodeName())){
										pm.autoCreate=new AutoGuid();
									}else if("autoUploadFileName".equals(autoCreateInfoNode.getNodeName())){
										pm.autoCreate=new AutoUploadFileName(autoCreateInfoNode.getAttribute("uploadFileObjectName"));
									}else if("autoUploadFileSize".equals(autoCreateInfoNode.getNodeName())){
										pm.autoCreate=new AutoUploadFileSize(autoCreateInfoNode.getAttribute("uploadFileObjectName"));
									}else if("autoCustom".equals(autoCreateInfoNode.getNodeName())){
										int iCustomLength=-1;
										try{
											iCustomLength=Integer.parseInt(autoCreateInfoNode.getAttribute("length"));
										}catch(Exception e){
											iCustomLength=-1;
										}
										AutoCustom ac=new AutoCustom(iCustomLength);
										// Each "part" descendant is appended in document order, so
										// the parts of the custom value follow the order in which
										// they appear in the XML.
										NodeList parts=autoCreateInfoNode.getElementsByTagName("part");
										for(int parts_i=0;null!=parts&&parts_i<parts.getLength();parts_i++){
											Element part=(Element)parts.item(parts_i);
											ac.appendPart(new AutoCustom.CustomPart(part.getAttributes()));
										}
										pm.autoCreate=ac;
									}
								}
								
							}
						}
						entityTmp.appendField(pm);
					}
				}
				// The cache entry stores the display name and the property count alongside the
				// model, using 0 when the properties list is null.
				CacheHelper.setCacheObjectData("entity",xmlPath,entityName, entityTmp.displayName,(entityTmp.getProperties()==null?0:entityTmp.getProperties().size()), entityTmp);
				return entityTmp;
			}
		}else{
			return entityCopy;
		}
		return null;// Not find
	}
}
