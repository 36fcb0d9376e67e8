/*
 * Keeps function definitions as "function" elements under a "functionConfig" root, keyed by the
 * functionName attribute rather than name. Save and remove follow the same element-replace,
 * cache-clear and write sequence as the other DAOs. It can also read or overwrite the SQL of one
 * named action inside a function. For that, it loads the function from the path, changes the
 * Action found in asActions, and saves the whole function back through saveOrUpdate.
 */
package wad2.tools.olqaDAO;

import java.util.ArrayList;

import org.w3c.dom.Node;

import wad2.helper.CacheHelper;
import wad2.model.Action;
import wad2.model.Function;

public class WadFunctionDAO extends BaseOlqaDAO 
{
	public WadFunctionDAO( String xmlPath  )
	{
		super( xmlPath, "functionConfig", "wadFunction.dtd" );
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public Function findByName( String functionName )
	{
		// Builds a Function from the path and name each time, without reading doc.
		return new Function( xmlPath, functionName );
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void saveOrUpdate( Function afunc )
	{
		// The lookup attribute is functionName, and it must match afunc.functionName or the old
		// element is left in place beside the new one.
		Node formNode = findNodeByAttribute( "function", "functionName", afunc.functionName );
		
		if ( formNode != null )
			doc.getDocumentElement().removeChild( formNode );
		
		doc.getDocumentElement().appendChild( afunc.serializeFunction( doc ) );	
		
		removeCacheObject( afunc );
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void remove( String functionName )
	{
		Node funcNode = findNodeByAttribute( "function", "functionName", functionName );
		
		if ( funcNode != null ) 
		{
			doc.getDocumentElement().removeChild( funcNode );
			
			// Cache entries are cleared only when an element was found; saveXML runs either way.
			removeCacheObject( findByName( functionName ) );
		}
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void updateActionSql( String funcName, String actionName, String sql )
	{
		Function function = findByName( funcName );
	
		if ( function != null )
		{
			// The action is looked up by name in asActions and cast to Action; an unknown name
			// gives null, and then nothing is written.
			Action action = ( Action ) function.asActions.get( actionName );
			
			if ( action != null )
			{
				// Replaces every SQL of the action with a one-element array holding only sql.
				action.setSqls( new String[] { sql } );
			
				// saveOrUpdate serializes the edited function into doc, clears the cache, and
				// writes the file.
				saveOrUpdate( function );
			}
			
			// The cache is cleared again with a freshly built Function, and this also happens when
			// the action was not found.
			removeCacheObject( findByName( funcName ) );
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////	
	public void updateActionSqls( String funcName, String actionName, String[] sqls )
	{
		Function function = findByName( funcName );
		
		if ( function != null )
		{
			Action action = ( Action ) function.asActions.get( actionName );
			
			if ( action != null )
			{
				// The array is stored as given, so null entries in sqls are kept.
				action.setSqls( sqls );
			
				saveOrUpdate( function );
			}
			
			removeCacheObject( findByName( funcName ) );
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////	
	public String getActionSql( String funcName, String actionName )
	{
		Function function = findByName( funcName );
		
		if ( function != null )
		{
			Action action = ( Action ) function.asActions.get( actionName );
			
			// Returns whatever getSql(-1) yields, without filtering.
			if ( action != null )
				return action.getSql( -1 );
		}
		
		return null;
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public String[] getActionSqls( String funcName, String actionName )
	{
		Function function = findByName( funcName );
		
		if ( function != null )
		{
			Action action = ( Action ) function.asActions.get( actionName );
			
			if ( action != null )
			{
				// Null entries are dropped, so {"a", null, "b"} comes back as {"a", "b"}; a null
				// array from getSqls throws NullPointerException at length.
				ArrayList tmpList = new ArrayList();
				
				String[] tmpSqls = action.getSqls( -1 ); 
				
				for( int i = 0; i < tmpSqls.length; i ++ )
				{
					if ( tmpSqls[ i ] != null )
						tmpList.add( tmpSqls[ i ] );
				}
				
				// Passing a zero-length array makes toArray allocate a String[] of exactly the
				// list's size.
				return ( String[] ) tmpList.toArray( new String[ 0 ] );
			}
		}
		
		return null;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////	
	private void removeCacheObject( Function afunc )
	{
		// Clears six "wadFunction" entries keyed by functionName: the base path plus the
		// referenced paths for add, view, edit, query and remove.
		CacheHelper.removeCacheObjectData( "wadFunction",  Function.class, xmlPath, afunc.functionName  );				
			
		CacheHelper.removeCacheObjectData( "wadFunction",  Function.class, afunc.getRefConfigFilePathStr(xmlPath, "add"), afunc.functionName  );				

		CacheHelper.removeCacheObjectData( "wadFunction",  Function.class, afunc.getRefConfigFilePathStr(xmlPath, "view"), afunc.functionName  );				

		CacheHelper.removeCacheObjectData( "wadFunction",  Function.class, afunc.getRefConfigFilePathStr(xmlPath, "edit"), afunc.functionName  );				
		
		CacheHelper.removeCacheObjectData( "wadFunction",  Function.class, afunc.getRefConfigFilePathStr(xmlPath, "query"), afunc.functionName  );				
				
		CacheHelper.removeCacheObjectData( "wadFunction",  Function.class, afunc.getRefConfigFilePathStr(xmlPath, "remove"), afunc.functionName  );				
				
}
}
