/*
 * Keeps comparison mappings in an XML file under the application config path, mirrored in a DOM
 * document and a map keyed by mapping id. Each public method first calls init, which reloads both
 * whenever the file's modification time differs from the one recorded at the last load or save, so
 * outside edits are picked up. A write removes any CompMapping element with the same id, appends a
 * newly serialized one, saves the file and then updates the map. Only CompMappingDaoFactory's
 * single instance is meant to be used.
 */
package wad2.tools.dbmanager.compmapping.dao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.tools.dbmanager.compmapping.domain.CompMapping;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;

public class CompMappingDao {
    /**
     * Paths are relative and resolved through ConfigValue.getApplicationWadConfigXML each time
     * they are used.
     */
    private String xmlPath = "compare/CompMapping.xml";
    private String rootXMLTag = "COMP_MAPPING";
    private String dtd ="compare/CompMapping.dtd";
    private Document doc;
	private Element rootElement;
    /**
     * Zero matches the value for a missing file, so once loaded no reload happens while the file
     * is absent.
     */
    private long xmlModifiedTime = 0l;

    /**
     * Rebuilt from the document on every reload, so objects from an earlier load are no longer the
     * cached ones.
     */
    private HashMap compMappings;

	protected CompMappingDao(){
        init();
	}

    private void initCompMappings(){
        if (doesXmlExist(xmlPath)) {
            doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(
                xmlPath));
        }else{
            doc = DOMEx.loadXMLString("<" + rootXMLTag + "></" + rootXMLTag +
                                      ">");
        }
        rootElement = doc.getDocumentElement();

        compMappings = new HashMap();
        NodeList nodeList = rootElement.getElementsByTagName("CompMapping");

        for(int i = 0;i<nodeList.getLength();i++){
            CompMapping tmp = (CompMapping) DOMEx.transNode2Object(nodeList.item(i),"wad2.tools.dbmanager.compmapping.domain","", true,true);
            // If two elements share an id, the later one replaces the earlier in the map.
            compMappings.put(tmp.id,tmp);
        }
    }

    private void freshXmlModifiedTime(){
        xmlModifiedTime = this.getXmlModifiedTime();
    }

    private long getXmlModifiedTime(){
        File file = new File(ConfigValue.getApplicationWadConfigXML(xmlPath));
        if(file.exists()) return file.lastModified();
        // A missing file reports 0, the same value as before any load.
        return 0l;
    }

    private void init(){
        // doc is null only before the first load; after that only a changed timestamp triggers a
        // reload, which discards the current map and document.
        if(this.doc == null || this.xmlModifiedTime != this.getXmlModifiedTime()){
            this.initCompMappings();
            this.freshXmlModifiedTime();
        }
    }

    /**
     * Returns a new list each call, sorted by CompMapping's own ordering, so changing the list
     * does not change the cache.
     */
    public ArrayList getCompMappings(){
        this.init();
        ArrayList result = new ArrayList();

		Set keySet = compMappings.keySet();
        Iterator iter = keySet.iterator();
        while(iter.hasNext()){
            String tmpKey = (String) iter.next();
            CompMapping mapping = (CompMapping) compMappings.get(tmpKey);
            result.add(mapping);
        }

        Collections.sort(result);

        return result;
    }

    public CompMapping findMappingById(String mappingId){
        this.init();
        // Returns null when no mapping has this id.
        return (CompMapping)this.compMappings.get(mappingId);
    }

    /**
     * Rewrites every cached mapping into the document, replacing any element with the same id,
     * then saves once; any exception gives false.
     */
    private synchronized boolean saveAllCompMappings(){
		Set keySet = compMappings.keySet();
        try{
            Iterator iter = keySet.iterator();
            while(iter.hasNext()){
                String tmpKey = (String) iter.next();
                CompMapping mapping = (CompMapping) compMappings.get(tmpKey);

                Node topicNode = DOMEx.findNodeByAttribute(
                    this.rootElement.getElementsByTagName("CompMapping"), "id",
                    mapping.id);
                if (topicNode != null) {
                    this.rootElement.removeChild(topicNode);
                }
                this.rootElement.appendChild(this.serializeCompMapping(
                    mapping));
            }

            this.saveXML();

            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }


	/**
	 * init runs before the null check, so even a null argument can trigger a reload.
	 */
	public synchronized boolean saveOrUpdate(CompMapping mapping) {
        this.init();
		if(mapping == null) return false;

        try{
            Node topicNode = DOMEx.findNodeByAttribute(
                this.rootElement.getElementsByTagName("CompMapping"), "id",
                mapping.id);
            if (topicNode != null) {
                this.rootElement.removeChild(topicNode);
            }
            this.rootElement.appendChild(this.serializeCompMapping(
                mapping));

            this.saveXML();

            // The map is changed only after saveXML returns, so the cache follows the document.
            this.compMappings.put(mapping.id, mapping);

            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
	}

	public synchronized boolean removeMapping(String mappingId) {
        this.init();
		// An empty id is rejected, but an id with no element still returns true without writing
		// anything.
		if(mappingId == null || mappingId.equals("")){
			return false;
        }

        try{
            Node topicNode = DOMEx.findNodeByAttribute(
                this.rootElement.getElementsByTagName("CompMapping"), "id",
                mappingId);
            if (topicNode != null) {
                this.rootElement.removeChild(topicNode);
                this.saveXML();
                this.compMappings.remove(mappingId);
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
	}

    private Node serializeCompMapping(CompMapping mapping) {
		try {
			// Serializes into this.doc so the node can be appended to its root; a failure is
			// logged and yields null.
			return DOMEx.transObject2Node(this.doc, mapping, "",
							true, true);
		} catch (Exception ex) {
			LogHelper.error(" serializeDataSource is failed.", ex,
							getClass());
			return null;
		}
	}

	private void saveXML(){
        // In read-only mode nothing is written and the timestamp is not refreshed, so changes stay
        // only in memory until the file changes on disk.
        if(!ConfigValue.getApplicationWadConfigXMLReadonly()){
            DOMEx.saveDocument(this.doc, "GB2312",
                               ConfigValue.getApplicationWadConfigXML(
                xmlPath),null,
                               this.dtd,
                               true);
            // Records the time of this write so the next init does not reload the file just saved.
            this.freshXmlModifiedTime();
        }
    }

    //-----Utilities---------------------------------------------------
    private boolean doesXmlExist(String path) {
        // Resolves the path the same way as the loader, so the existence check and the load look
        // at one file.
        File file = new File(ConfigValue.getApplicationWadConfigXML(path));
        return file.exists();
    }

}
