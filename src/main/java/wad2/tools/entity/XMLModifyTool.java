/*
 * Inserts, replaces and deletes elements in an XML configuration document located by a path of
 * element names plus attribute criteria for each segment. Each edit method consumes a SignPost
 * whose first segment must equal the root element's name. Every later segment is searched among
 * all descendants of the current element with searchNodeList, and the walk continues from the
 * first match. At the last segment the edit is applied and the file is saved unless it is
 * read-only; a successful save clears the entity cache. The edit methods are synchronized on the
 * tool instance.
 */
package wad2.tools.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.StringProcess;

/**
 *  在XML配置文件中增删改节点
 */
public class XMLModifyTool {
    /*
     * 在元素列表中检索属性与条件相符的元素
     */
    private ArrayList searchNodeList(NodeList elms, ArrayList al){
        // Returns each element whose attributes equal every pair of some criteria map, added once
        // per map it satisfies. A null or empty list matches nothing, so a segment with no
        // Localizer entry stops the walk. An empty map matches every element, and a criteria value
        // that is not a String never matches.
        ArrayList rtn = new ArrayList();
        // Logs the sizes before the loops below; a null criteria list is logged as size 0.
        LogHelper.warn("Elms size:" + elms.getLength(), this.getClass());
        LogHelper.warn("al size:" + (null==al ? 0 : al.size()), this.getClass());
        printNodeList(elms);
        printArrayList(al);
        for(int elmIndex=0; null!=elms && elmIndex<elms.getLength(); elmIndex++){
            for(int alIndex=0; null!=al && alIndex<al.size(); alIndex++){
                HashMap criteria = (HashMap)al.get(alIndex);
                Object[] keys = criteria.keySet().toArray();
                boolean matches = true;
                for(int keyIndex=0; keyIndex<keys.length; keyIndex++){
                    // A missing attribute makes getNamedItem return null, and the candidate
                    // is then treated as non-matching.
                    Node attr = elms.item(elmIndex).getAttributes().getNamedItem((String)keys[keyIndex]);
                    if(null==attr || !attr.getNodeValue().
                            equals(criteria.get(keys[keyIndex]))){
                        matches = false;
                        break;
                    }
                }
                if(matches){
                    rtn.add(elms.item(elmIndex));
                }
            }
        }
        return rtn;
    }

    /*
     * 在XML配置文件中新增节点
     */
    public synchronized boolean insertElement(Document doc, Element newElm, SignPost s, Localizer loc, String xmlFile){

        // The SignPost must be unused, because its first segment is checked against the root. With
        // path "a>b>c", a is checked against the root, the walk moves to the first matching b, and
        // at c newElm is appended to the first matching c. The last segment therefore names the
        // parent, and a root-only path returns false.
        Element root = doc.getDocumentElement();
        String road = s.getNextRoad();
        if(null==road || !road.equals(root.getNodeName())){
            return false; 
        }
        Element elm = root;
        while(null!=(road=s.getNextRoad())){
            // getElementsByTagName searches every descendant, not only direct children, so a
            // segment can match an element several levels down.
            ArrayList nodes = this.searchNodeList(elm.getElementsByTagName(road),
                                                         loc.get(road));
            if(s.isEnd()){
                if(0<nodes.size()){
                    elm = (Element)nodes.get(0);
                    elm.appendChild(newElm);
                    // The DOM is already changed here. If the save returns null, false is reported
                    // but the new child stays in memory. In read-only mode nothing is written and
                    // the cache is kept.
                    if(!ConfigValue.getApplicationWadConfigXMLReadonly()){
                        java.io.File filePath = DOMEx.saveDocument(doc, "GB2312", ConfigValue.
                                getApplicationWadConfigXML(xmlFile), null, "entities.dtd", true);
                        if(null != filePath){
                            new EntityHelper().removeAllEntityCache();
                            return true;
                        }
                        else{
                            return false;
                        }
                    }
                    return true;
                }
                else{
                    return false;
                }
            }
            else{
                if(0<nodes.size()){
                    elm = (Element)nodes.get(0);
                }
                else{
                    return false;
                }
            }
        }
        return false;
    }


    
    /*
     * 在XML配置文件中修改节点
     */
    public synchronized boolean updateElement(Document doc, Element newElm, SignPost s, Localizer loc, String xmlFile){

        // Walks like insertElement, but the last segment names the target: only its first match is
        // swapped for newElm.
        Element root = doc.getDocumentElement();
        String road = s.getNextRoad();
        if(null==road || !road.equals(root.getNodeName())){
            return false; 
        }

        Element elm = root;
        while(null!=(road=s.getNextRoad())){
            ArrayList nodes = this.searchNodeList(elm.getElementsByTagName(road),
                                                         loc.get(road));
            if(s.isEnd()){
                if(0<nodes.size()){
                    // The match may be a deeper descendant, so it is replaced within its own
                    // parent.
                    ((Node)nodes.get(0)).getParentNode().replaceChild(newElm, (Node)nodes.get(0));
                    if(!ConfigValue.getApplicationWadConfigXMLReadonly()){
                        java.io.File filePath = DOMEx.saveDocument(doc, "GB2312", ConfigValue.
                                getApplicationWadConfigXML(xmlFile), null, "entities.dtd", true);
                        if(null != filePath){
                            // As with insert, a successful save clears the entity cache.
                            new EntityHelper().removeAllEntityCache();
                            return true;
                        }
                        else{
                            return false;
                        }
                    }
                    return true;
                }
                else{
                    LogHelper.warn("要修改的目标元素不存在！", this.getClass());
                    return false;
                }
            }
            else{
                if(0<nodes.size()){
                    elm = (Element)nodes.get(0);
                }
                else{
                    return false;
                }
            }

        }
        return false;
    }    

    /*
     * 在XML配置文件中删除节点
     */
    public synchronized boolean deleteElement(String xmlFile, SignPost s, Localizer loc){

        // Reads a fresh copy of the document from the configuration file instead of taking one
        // from the caller. Every match of the last segment is removed. With no match nothing
        // changes, but the file is still saved and true is returned.
        Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlFile));
        Element root = doc.getDocumentElement();
        String road = s.getNextRoad();
        if(null==road || !road.equals(root.getNodeName())){
            return false; 
        }

        Element elm = root;
        while(null!=(road=s.getNextRoad())){
            ArrayList nodes = this.searchNodeList(elm.getElementsByTagName(road),
                                                         loc.get(road));
            if(s.isEnd()){
                for(int nodeIndex=0; nodeIndex<nodes.size(); nodeIndex++){
                    // Each match is removed from its own parent, which may lie below elm.
                    ((Node)nodes.get(nodeIndex)).getParentNode().removeChild((Node)nodes.get(nodeIndex));
                }
                if(!ConfigValue.getApplicationWadConfigXMLReadonly()){
                    java.io.File filePath = DOMEx.saveDocument(doc, "GB2312", ConfigValue.
                            getApplicationWadConfigXML(xmlFile), null, "entities.dtd", true);
                    if(null != filePath){
                        new EntityHelper().removeAllEntityCache();
                        return true;
                    }
                    else{
                        return false;
                    }
                }
                return true;
            }
            else{
                if(0<nodes.size()){
                    elm = (Element)nodes.get(0);
                }
                else{
                    return false;
                }
            }

        }
        return false;
    }    



    /**
     * Expected output: html, body, table; img from jumpToEnd; two Complete:true lines; p then
     * center, because getLastRoad steps back before reading; html; two Overhead:true lines; body,
     * table.
     */
    public static void main(String[] args){
        SignPost sp = new SignPost("html>body>table>td>div>center>p>img", '>');
        System.out.println(sp.getNextRoad());
        System.out.println(sp.getNextRoad());
        System.out.println(sp.getNextRoad());
        System.out.println(sp.jumpToEnd());
        System.out.println("Complete:" + (null==sp.getNextRoad()));
        System.out.println("Complete:" + (null==sp.getNextRoad()));
        System.out.println(sp.getLastRoad());
        System.out.println(sp.getLastRoad());
        System.out.println(sp.resetToBegin());
        System.out.println("Overhead:" + (null==sp.getLastRoad()));
        System.out.println("Overhead:" + (null==sp.getLastRoad()));
        System.out.println(sp.getNextRoad());
        System.out.println(sp.getNextRoad());
    }

    /**
     * Prints each node's name and, for elements, every attribute name and value to standard
     * output.
     */
    private void printNodeList(NodeList nl){
        int nodeIndex=0;
        for(;null!=nl && nodeIndex<nl.getLength(); nodeIndex++){
            System.out.print("   Element: " + nl.item(nodeIndex).getNodeName());
            if(nl.item(nodeIndex).getNodeType()==Node.ELEMENT_NODE){
                NamedNodeMap attrs = nl.item(nodeIndex).getAttributes();
                for(int attrIndex=0; attrIndex<attrs.getLength(); attrIndex++){
                    System.out.print(" " + attrs.item(attrIndex).getNodeName());
                    System.out.print(" " + attrs.item(attrIndex).getNodeValue());
                }
            }
            System.out.println();
        }
    }

    private void printArrayList(ArrayList al){
        System.out.println("ArrayList debug:");
        int alIndex = 0;
        for(; null!=al && alIndex<al.size(); alIndex++){
            System.out.println(al.get(alIndex));
        }
    }





/**
 *  按分隔符切分的路径，可逐段前进或后退
 */
    public static class SignPost{
        private SignPost(){};
        /**
         * milestone counts the segments already handed out, from 0 to length. A failed split is
         * swallowed, which leaves length 0, so getNextRoad returns null and isEnd is true.
         */
        public SignPost(String path, char merestone){
            try{
                this.journey = StringProcess.String2ArrayList(path, merestone);
                this.length = this.journey.size();
                this.milestone = 0;
                this.path = path;
                this.merestone = merestone;
            }
            catch(Exception ex){}
        }
        private char merestone;
        private String path = "";
        ArrayList journey;
        int milestone;
        int length = 0;

        /**
         * Right after getNextRoad, this tells whether the returned segment was the last one.
         */
        public boolean isEnd(){
            return this.length==this.milestone;
        }
        /**
         * Advances and returns the segment at the old position; "a>b" yields a, b, then null
         * without moving.
         */
        public String getNextRoad(){
            if(this.milestone+1>this.length){
                return null;
            }
            return (String)this.journey.get(++this.milestone-1);
        }
        /**
         * Steps back and returns the segment before the last one returned; at milestone 1 or less
         * it returns null and does not move.
         */
        public String getLastRoad(){
            if(this.milestone-1<=0){
                return null;
            }
            return (String)this.journey.get(--this.milestone-1);
        }
        /**
         * Acts as if the first segment was just returned, so the next getNextRoad yields the
         * second; needs at least one segment.
         */
        public String resetToBegin(){
            this.milestone=1;
            return (String)this.journey.get(0);
        }
        public String jumpToEnd(){
            this.milestone = this.length;
            return (String)this.journey.get(this.length-1);
        }
        /**
         * Starts a fresh walk after the path's first separator, whatever the current position:
         * "a>b>c" gives "b>c", and no separator gives null.
         */
        public SignPost irretraceable(){
            int pos;
            if(0>(pos=this.path.indexOf(this.merestone))){
                return null;
            }
            String subPath = this.path.substring(pos+1);
            return new SignPost(subPath, this.merestone);
        }
    }

    /*
     * 存储路径段名与属性条件列表的映射
     */
    public static class Localizer extends HashMap{
        /**
         * Maps a segment name to a list of maps from attribute name to required value. get returns
         * null for a segment with no entry.
         */
        public Object put(String roadName, ArrayList cond){
            return super.put(roadName, cond);
        }
        public ArrayList get(String roadName){
            return (ArrayList)super.get(roadName);
        }
    }


}
