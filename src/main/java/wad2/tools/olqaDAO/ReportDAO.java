/*
 * Keeps report definitions as "report" elements under a "reportForm-catalog" root, each keyed by
 * its name attribute. Saving replaces the matching element with a newly serialized one and clears
 * two cache entries before writing the file. Removing also clears the cache and writes the file.
 */
package wad2.tools.olqaDAO;

import org.w3c.dom.Node;

import wad2.helper.CacheHelper;
import wad2.vdm.FormReport;

public class ReportDAO extends BaseOlqaDAO 
{
	public ReportDAO( String xmlPath  )
	{
		super( xmlPath, "reportForm-catalog", "reportForm.dtd" );
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public FormReport findByName( String reportName )
	{
		return new FormReport( xmlPath, reportName );
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void saveOrUpdate( FormReport areport )
	{
		// Same replace-then-append step as the other DAOs, so an updated report moves to the end
		// of the root.
		Node formNode = findNodeByAttribute( "report", "name", areport.name );
		
		if ( formNode != null )
			doc.getDocumentElement().removeChild( formNode );
		
		doc.getDocumentElement().appendChild( areport.serializeForm( doc ) );		
	
		removeCacheObject( areport );
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	public void remove(  String reportName )
	{
		Node formNode = findNodeByAttribute( "report", "name", reportName );
		
		if ( formNode != null ) 
			doc.getDocumentElement().removeChild( formNode );
		
		// Unlike FormDAO, the cache is cleared even when no element was found, using a report
		// built from the path and name.
		removeCacheObject( findByName( reportName ) );
		
		saveXML();
	}
	//////////////////////////////////////////////////////////////////////////////////////////	
	private void removeCacheObject( FormReport areport )
	{
		// Only two "vdmReport" entries are cleared: the base path and the single referenced path
		// returned by getRefConfigFilePathStr.
		CacheHelper.removeCacheObjectData( "vdmReport",  FormReport.class, xmlPath, areport.name  );				
			
		CacheHelper.removeCacheObjectData( "vdmReport",  FormReport.class, areport.getRefConfigFilePathStr(xmlPath), areport.name  );				
		
	}
}
