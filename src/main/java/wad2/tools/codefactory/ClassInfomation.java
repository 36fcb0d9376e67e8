/*
 * Models one Java class that is being generated and renders it as source text. Callers create it
 * with a class name, then set the package, access, modifier and superclass, and add imports,
 * interfaces, OwnField and OwnMethod objects. Each list keeps insertion order and skips
 * duplicates. toCode walks these lists, asks each field and method for its own toCode, and joins
 * the pieces into one class body. deleteField also drops the getter and setter whose names
 * OwnField derives from the field name.
 */
package wad2.tools.codefactory;

import java.util.Iterator;
import java.util.Vector;

/**
 * 代表Java的一个Class <br>
 * 提供了基本的操作方法：新增Import包名，新增/删除Field，新增/删除Method <br>
 */
public class ClassInfomation extends FathorCode{ 
    private String accessType    = "public";                       //Java文件的Access类型：public,protect,priviate,default
    private String storeType     = "";                             //Java文件的存取类型：abstract,final
    private String className;
    private String packageName   = "";
    /**
     * null means no extends clause; toCode checks for it before writing one.
     */
    private String fathorName    = null;
    /**
     * Holds bare import names; imports2Code adds the keyword and the semicolon.
     */
    private Vector imports      = new Vector();
    private Vector interfaces   = new Vector();
    private Vector fields        = new Vector();   
    private Vector methods       = new Vector();
    /**
     * Fixed header block that toCode writes after the package line and before the imports.
     */
    private final String ownCode = 
        							"/**\n"+
										          "*@author jdoe\n"+
										          "*\n"+
										          "* TODO To change the template for this generated type comment go to\n"+
										          "* Window - Preferences - Java - Code Style - Code Templates\n"+
										          "*\n"+
										          "*/\n";
    public String getAccessType() {
        return accessType;
    }
    public String getStoreType() {
        return storeType;
    }
    public String getClassName() {
        return className;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName( String packageName ) {
        this.packageName = packageName;
    }
    public String getFathorName() {
        return fathorName;
    }
    public Vector getInterfaces() {
        return interfaces;
    }
    public Vector getFields() {
        return fields;
    }
    public Vector getMethods() {
        return methods;
    }
    public void setStoreType( String storeType ) {
        this.storeType = storeType;
    }
    public void setAccessType( String accessType ) {
        this.accessType = accessType;
    }
    public void setFathorName( String fathorName ) {
        this.fathorName = fathorName;
    }
    public void addInterface( String interfaceName ) {
        if ( !interfaces.contains(interfaceName) ) {
            interfaces.add(interfaceName);
        }
    }    
    public void addField( OwnField field ) {
        // contains compares with equals, which neither OwnField nor FathorCode declares, so a
        // second field object with the same name is still added.
        if ( !fields.contains(field) ) {
            fields.add(field);
        }
    }
    /**
     * Searches linearly by name and returns the first match, or null.
     */
    public OwnField getField( String fieldName ) {
        Iterator iter = fields.iterator();
        while( iter.hasNext() ) {
            OwnField field = (OwnField)iter.next();
            if ( field.getFieldName().equals(fieldName) ) {
                return field;
            }
        }
        return null;
    }
    public void deleteField( OwnField field ) {
    	// Names come from getRelateMethodName, so field count gives getCount and setCount. If one
    	// is absent, getMethod returns null, which deleteMethod ignores because contains(null) is
    	// false.
    	String[] relateMethod = field.getRelateMethodName();
    	for (int iRelate=0; iRelate<relateMethod.length; iRelate++) {
    		 this.deleteMethod(this.getMethod(relateMethod[iRelate]));
    	}
        if ( fields.contains(field) ) {
            fields.remove(field);
        }
    } 
    public void addMethod( OwnMethod method ) {
        if ( !methods.contains(method) ) {
            methods.add(method);
        }
    }
    
    /**
     * Returns the first method with exactly this name, so among overloads only the earliest added
     * is found.
     */
    public OwnMethod getMethod( String methodName ) {
        Iterator iter = methods.iterator();
        while( iter.hasNext() ) {
            OwnMethod method = (OwnMethod)iter.next();
            if ( method.getMethodName().equals(methodName) ) {
                return method;
            }            
        }        
        return null;
    }   
    public void deleteMethod( OwnMethod method ) {
        if ( methods.contains(method) ) {
            methods.remove(method);
        }
    } 
    public void deleteInterface( String interfaceName ) {
        if ( interfaces.contains(interfaceName) ) {
            interfaces.remove(interfaceName);
        }
    }   
    public void addImport( String importName ) {
        if ( imports.contains(importName) == false ) {
            imports.add(importName);
        }
    }     
    public ClassInfomation(String className) {
       super();
       this.className = className;        
    }
    /**
     * Each entry becomes its own line, e.g. java.util.Vector gives "import java.util.Vector;\n".
     */
    private String imports2Code() {
        StringBuffer result = new StringBuffer();
        Iterator iter = imports.iterator();
        while ( iter.hasNext() ) {            
            result.append("import ");
            result.append(iter.next() + ";\n");
        }
        return result.toString();        
    }  
    /**
     * The keyword is written once before the first entry, so two interfaces A and B give
     * "implements A  ,\nB  ". With none it returns an empty string.
     */
    private String inters2Code() {
        StringBuffer result = new StringBuffer();
        Iterator iter = interfaces.iterator();
        while ( iter.hasNext() ) {
            if ( result.length() == 0 ) {
                result.append("implements ");
            }
            result.append(iter.next() + "  ");
            if ( iter.hasNext()) {
                result.append(",\n");
            }
        }
        return result.toString();      
    } 
    /**
     * Elements must be FathorCode subclasses or the cast fails. The tab is prefixed to each piece
     * as a whole, so it indents only that piece's first line.
     */
    private String vector2Code(Vector vector) {
        StringBuffer result = new StringBuffer();
        Iterator iter = vector.iterator();
        while ( iter.hasNext() ) { 
            FathorCode field = (FathorCode)iter.next();
            result.append( "\t" + field.toCode() );
        }
        return result.toString();
    }
    /**
     * Output order is the package line if set, three blank lines, the fixed header, the imports,
     * the class's own comment block, then the declaration. An empty storeType still leaves its
     * space, so the defaults with no superclass or interfaces give "public  class Foo {".
     */
    public String toCode() {
        StringBuffer result = new StringBuffer();
        if (getPackageName() != null && !getPackageName().equals("")) {
        	result.append("package " +getPackageName() +";\n");
        }
        result.append("\n\n\n");
        result.append(ownCode);
        result.append(imports2Code());
        result.append("\n\n");
        result.append("\t"+super.commentToCode());
        result.append(getAccessType() + " ");
        result.append(getStoreType() + " ");
        result.append( "class " + getClassName() + " ");
        if (getFathorName() != null) {
        	result.append("extends " + getFathorName() + " ");
        }
        result.append( inters2Code() + "{\n" );
        // Fields are written before methods, each list in insertion order.
        result.append(vector2Code(fields));
        result.append(vector2Code(methods));
        result.append("\n}");
        // Also echoes the whole text to standard output on every call.
        System.out.print("class2Code:\n" + result.toString());
        return result.toString();
    } 
    
    /**
     * 把包名转换为相对路径
     * @return
     */
    public String package2Path() {
    	// Example: package a.b gives a\b\ with backslash separators; an empty package gives an
    	// empty path.
    	if (!getPackageName().equals("")) {
    		return (getPackageName().replace('.', '\\') + "\\");
    	}
    	else return "";
    }
}
