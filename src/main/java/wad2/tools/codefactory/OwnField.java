/*
 * Describes one generated field, or a method parameter when it is added to an OwnMethod, and
 * renders its declaration. It also builds accessor OwnMethods whose names match
 * getRelateMethodName, which ClassInfomation.deleteField relies on to find and remove them.
 */
package wad2.tools.codefactory;

public class OwnField extends FathorCode{
	
	private String storeType = "";
	private String accessType = "private";
	private String fieldName;
	private String fieldType;
	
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
	public void setFieldType( String fieldType ) {
		this.fieldType = fieldType;
	}
	public String getFieldType() {
		return fieldType;
	}
	public String getFieldName() {
		return fieldName;
	}
	public OwnField( String fieldName ) {
		super();
		this.fieldName = fieldName;
	}
    /**
     * Only the first character is capitalised: count gives getCount and setCount. An empty name
     * makes substring(0,1) throw.
     */
    public String[] getRelateMethodName() {
    	String[] result = new String[2];
    	result[0] = ("get"+ getFieldName().substring(0,1).toUpperCase() + getFieldName().substring(1));
		result[1]= ("set"+ getFieldName().substring(0,1).toUpperCase() + getFieldName().substring(1));
    	return result;
    }
    /**
     * Returns a new method that is not added to any class; field count of type int gives int
     * getCount() with body return count;.
     */
    public OwnMethod geneGetMethod() {
    	StringBuffer methodName = new StringBuffer();
		methodName.append("get");
		methodName.append(getFieldName().substring(0,1).toUpperCase());
		methodName.append(getFieldName().substring(1));
		OwnMethod method = new OwnMethod(methodName.toString());
		method.setReturnType(getFieldType());
		method.setBody("return " + getFieldName() + ";");
		return method;
    }
    public OwnMethod geneSetMethod() {
    	StringBuffer methodName = new StringBuffer();
		methodName.append("set");
		methodName.append(getFieldName().substring(0,1).toUpperCase());
		methodName.append(getFieldName().substring(1));		
		OwnMethod method = new OwnMethod(methodName.toString());
		method.setReturnType("void");
		// The parameter reuses the field name, so the body needs "this." to assign the field
		// rather than the parameter, giving this.count=count;.
		OwnField parameter = new OwnField(getFieldName());
		parameter.setFieldType(getFieldType());
		
		method.addParameter(parameter);
		method.setBody("this." + getFieldName().trim()+"="+ parameter.getFieldName()+";");
		return method;
    }          
	/**
	 * With the defaults, field count of type int renders as the comment block followed by
	 * "\tprivate  int count;\n"; the empty storeType leaves a double space.
	 */
	public String toCode() {
		StringBuffer result = new StringBuffer();
		result.append(super.commentToCode());
		result.append("\t" + getAccessType() + " ");
		result.append(getStoreType() + " ");
		result.append(getFieldType() + " ");
		result.append(getFieldName() + ";\n");
		return  result.toString();			
	}	
}
