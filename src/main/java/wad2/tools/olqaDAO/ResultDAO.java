/*
 * Keeps list results as "result" elements under a "resultForm-catalog" root, each keyed by its
 * name attribute. Lookups build a result from the path on disk and return null while the file does
 * not exist. findObject then searches that result's child objects by name. Saving and removing
 * follow the same pattern as the other DAOs: replace or remove the element, clear "vdmList" cache
 * entries, then write the file.
 */
package wad2.tools.olqaDAO;

import org.w3c.dom.Node;

import wad2.helper.CacheHelper;
import wad2.model.BaseStructure;
import wad2.vdm.result;
import wad2.vdm.resultObject;

public class ResultDAO extends BaseOlqaDAO 
{
	public ResultDAO( String xmlPath  )
	{
		super( xmlPath, "resultForm-catalog", "resultForm.dtd" );
	}
	
	/**
	 * Linear search in which the first child whose getName equals objectName wins; null is
	 * returned if the result or the child is missing, and a null objectName throws
	 * NullPointerException.
	 */
	public resultObject findObject( String resultName, String objectName )
	{
		result aresult = findByName( resultName );
		
		if ( aresult == null )
			return null;
		
		BaseStructure childs = aresult.childObjects;
		
		for( int i = 0; i < childs.size(); i ++ )
		{
			// Every child is cast to resultObject, so any other type in childObjects throws
			// ClassCastException.
			resultObject tmp = ( resultObject ) childs.get( i );
			
			String fieldName = tmp.getName();
			
			if (objectName.equals( fieldName ) )
				return tmp;
		}
		
		return null;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	public result findByName( String resultName )
	{
		// Existence is checked on disk rather than in doc, so a result that has been appended but
		// not yet saved to a new file still yields null.
		if( doesXmlExist() )
			return new result( xmlPath, resultName );
		
		return null;
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void saveOrUpdate( result aresult )
	{
		Node formNode = findNodeByAttribute( "result", "name", aresult.name );
		
		if ( formNode != null )
			doc.getDocumentElement().removeChild( formNode );
		
		doc.getDocumentElement().appendChild( aresult.serializeForm( doc ) );	
		
		removeCacheObject( aresult );
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void remove(  String resultName )
	{
		Node formNode = findNodeByAttribute( "result", "name", resultName );
		
		if ( formNode != null ) 
			doc.getDocumentElement().removeChild( formNode );
		
		result aresult = findByName( resultName );
		
		// The guard is needed because findByName returns null when the file is absent, and
		// removeCacheObject reads aresult.name.
		if ( aresult != null )
			removeCacheObject( aresult );
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////	
	private void removeCacheObject( result aresult )
	{
		// Clears the "vdmList" entry for the base path and then for the single referenced path.
		CacheHelper.removeCacheObjectData( "vdmList",  result.class, xmlPath, aresult.name  );				
			
		CacheHelper.removeCacheObjectData( "vdmList",  result.class, aresult.getRefConfigFilePathStr(xmlPath), aresult.name  );				
		
	}
}
