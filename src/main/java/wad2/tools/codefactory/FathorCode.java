/*
 * Base for the generated class, field and method models. It holds an ordered list of comment lines
 * and renders them as a Javadoc-style block, which each subclass's toCode places before its own
 * text.
 */
package wad2.tools.codefactory;

import java.util.Iterator;
import java.util.Vector;

/**
 * 代表Java的架构组件<br>
 * 如他会对Class、Field、Method基类，拥有toCode接口
 */
public abstract class FathorCode{

    /**
     * Lines are stored without leading asterisks; a line equal to one already stored is ignored on
     * add and insert.
     */
    private Vector commentLine;
    
    public String toCode() {
        return "";
     };
     public void addCommentLine( String line ){
     	 if ( !commentLine.contains(line) ) {
             commentLine.add(line);	            
     	 } 
     } 
     public void insertCommentLine( String line, int index ){
     	 if ( !commentLine.contains(line) ) {
             // index must lie between 0 and the current size, or Vector throws.
             commentLine.insertElementAt(line, index);           
     	 } 
     }
     public void deleteCommentLine( String line ) {
     	if (commentLine.contains(line)) {
     		commentLine.remove(line);
     	}
     }
     public FathorCode() {
        super();
        commentLine = new Vector();
     }
     
     protected String commentToCode() {
     	StringBuffer result = new StringBuffer();
     	result.append("/** \n");
     	Iterator iter = commentLine.iterator();
     	while ( iter.hasNext() ) {
     		 String line = (String)iter.next();  
     		 result.append("\t*" + line+"\n");
     	} 
     	result.append("\t*/\n");	
     	return result.toString();    
     }
     
}
