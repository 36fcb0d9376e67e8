/*
 * Describes one generated method: modifiers, return type, name, an ordered parameter list and a
 * body string, which toCode joins into method source. Parameters are OwnField objects, and only
 * their type and name are used here.
 */
package wad2.tools.codefactory;

import java.util.Iterator;
import java.util.Vector;

public class OwnMethod extends FathorCode{
	
	/**
	 * Defaults to one space, so an unset modifier adds extra spacing but no keyword.
	 */
	private String storeType = " ";
	private String accessType = "public";
	private String methodName;
	private String returnType = "";
	private String body = "";;
	/**
	 * Parameters are kept in declaration order; a parameter equal to one already present is
	 * skipped on add or insert.
	 */
	private Vector parameters = new Vector();
	
    public void setStoreType( String storeType ) {
        this.storeType = storeType;
    }
    public void setAccessType( String accessType ) {
        this.accessType = accessType;
    }  
	public String getStoreType() {
		return storeType;
	}
	public String getAccessType() {
		return accessType;
	}    
	public String getMethodName() {
		return methodName;
	}
	public String getReturnType() {
		return returnType;
	}
	public String getBody() {
		return body;
	}	
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}	
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}	
	public void setBody(String body) {
		this.body = body;
	}	
	public OwnMethod( String methodName ) {
		super();
		this.methodName = methodName;
	}
	public void addParameter( OwnField field ) {
		if ( parameters.contains(field) == false ) {
			parameters.add(field);
		}
	}
	public void insertParameter( OwnField field, int index ) {
		if ( parameters.contains(field) == false ) {
			// index must lie between 0 and the current size, or Vector throws.
			parameters.insertElementAt(field,index);
		}
	} 
	public void deleteParameter( OwnField field ) {
		// null is ignored; otherwise the first equal element is removed, if present.
		if ( field != null ) {
			parameters.remove(field);
		}			
	}    
	/**
	 * Returns the first parameter with this name, or null.
	 */
	public OwnField getParameter( String parameterName ) {
		Iterator iter = parameters.iterator();
		while (iter.hasNext()) {
			 OwnField field = ( OwnField )iter.next();
			 if ( field.getFieldName().equals(parameterName)) {
			 	 return field;
			 }
		}
		return null;
	}        
	/**
	 * Example: setCount with one int count parameter and body this.count=count; renders after its
	 * comment block as "\tpublic   void setCount(int count){\n\t\tthis.count=count;\n\t}\n".
	 * Parameters are joined by a comma with no space.
	 */
	public String toCode() {
		StringBuffer result = new StringBuffer();
		result.append(super.commentToCode());
		result.append("\t" + getAccessType() + " ");
		result.append(getStoreType() + " ");
		result.append(getReturnType() + " ");
		result.append(getMethodName() + "(");
		Iterator iter = parameters.iterator();
		while( iter.hasNext() ) {
			OwnField parameter = ( OwnField )iter.next();
			result.append( parameter.getFieldType() + " ");
			result.append( parameter.getFieldName() ); 
			if ( iter.hasNext() ) {
				result.append(",");
			}
		}			
		result.append(")");
        result.append("{\n\t\t");
		// The body is written as given on one indented line; any line breaks inside it are kept
		// unchanged.
		result.append(getBody() + "\n\t}");	
		result.append("\n");		
		return  result.toString();			
	}	
}
