/*
 * Keeps forms as "form" elements under a "vdmForm-catalog" root, each keyed by its name attribute.
 * A write takes out any existing element with that name and appends a freshly serialized one. It
 * then clears the cached form data for the base path and for the add, view, edit and query paths,
 * and persists the file. The batch save merges every form first and then writes the file once.
 */
package wad2.tools.olqaDAO;

import org.w3c.dom.Node;

import wad2.helper.CacheHelper;
import wad2.vdm.form;

public class FormDAO extends BaseOlqaDAO 
{
	public FormDAO( String xmlPath  )
	{
		super( xmlPath, "vdmForm-catalog", "vdmForm.dtd" );
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public form findByName( String formName )
	{
		// Does not read doc; it passes only the path and name to the form constructor.
		return new form( xmlPath, formName );
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void saveOrUpdate( form aform )
	{
		saveOrUpdateWithoutSave( aform );
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////	
	public void saveOrUpdate( form[] aforms )
	{
		// All forms are merged into doc before a single saveXML, so the file is written once; a
		// null array throws NullPointerException at length.
		for( int i = 0; i < aforms.length; i ++ )
		{
			saveOrUpdateWithoutSave( aforms[ i ] );
		}
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	private void saveOrUpdateWithoutSave( form aform )
	{
		// The found node must be a direct child of the root, because removeChild on the document
		// element throws a DOMException for any other node.
		Node formNode = findNodeByAttribute( "form", "name", aform.name );
		
		if ( formNode != null )
			doc.getDocumentElement().removeChild( formNode );
		
		// Appending puts an updated form last, so its position in the file changes on every
		// update.
		doc.getDocumentElement().appendChild( aform.serializeForm( doc ) );		
		
		removeCacheObject( aform );
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void remove(  String formName )
	{
		Node formNode = findNodeByAttribute( "form", "name", formName );
		
		// When no element has that name, the cache is left alone, but saveXML still rewrites the
		// file.
		if ( formNode != null ) 
		{
			doc.getDocumentElement().removeChild( formNode );
			
			// The form is rebuilt after its element is taken out of doc and is used only for its
			// name and paths in the cache removal.
			removeCacheObject( findByName( formName ) );
		}
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////	
	private void removeCacheObject( form aform )
	{
		// Clears five "vdmEdit" entries keyed by the form name: the base path plus the referenced
		// paths for add, view, edit and query.
		CacheHelper.removeCacheObjectData( "vdmEdit",  form.class, xmlPath, aform.name  );				
			
		//add	
		CacheHelper.removeCacheObjectData( "vdmEdit",  form.class, aform.getRefConfigFilePathStr(xmlPath, "add"), aform.name  );				
		//view
		CacheHelper.removeCacheObjectData( "vdmEdit",  form.class, aform.getRefConfigFilePathStr(xmlPath, "view"), aform.name  );				
		//edit
		CacheHelper.removeCacheObjectData( "vdmEdit",  form.class, aform.getRefConfigFilePathStr(xmlPath, "edit"), aform.name  );				
		// query
		CacheHelper.removeCacheObjectData( "vdmEdit",  form.class, aform.getRefConfigFilePathStr(xmlPath, "query"), aform.name  );				
		
	}
}
