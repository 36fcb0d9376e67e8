/*
 * Keeps one XML catalog document in memory for a configuration path resolved through
 * ConfigValue.getApplicationWadConfigXML. The constructor loads that file when it exists on disk,
 * or else starts from a bare root element. Subclasses find elements with findNodeByAttribute, edit
 * the shared doc, and then call saveXML to write it back. Saving and the static delete helpers
 * both do nothing while the configuration is flagged readonly.
 */
package wad2.tools.olqaDAO;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import wad2.util.ConfigValue;
import wad2.util.DOMEx;

public class BaseOlqaDAO 
{
	protected String xmlPath;

	protected String rootXMLTag;
	
	protected String dtd;	
	
	/**
	 * Built once in the constructor and shared with subclasses; every edit goes to this in-memory
	 * copy until saveXML writes it out.
	 */
	protected Document doc;
//////////////////////////////////////////////////////////////////////////////////////	
	public BaseOlqaDAO( String xmlPath, String rootXMLTag , String dtd )
	{
		this.xmlPath = xmlPath;

		this.rootXMLTag = rootXMLTag;
		
		this.dtd = dtd;	
	
		// When the file is missing, the document is just an empty root such as
		// "<vdmForm-catalog></vdmForm-catalog>", so subclasses can still append children; no file
		// exists until the first saveXML.
		if( doesXmlExist() )
			this.doc = DOMEx.loadXMLFile( ConfigValue.getApplicationWadConfigXML( xmlPath ) );
		else
			this.doc = DOMEx.loadXMLString( "<" + rootXMLTag + "></" + rootXMLTag + ">" );
	}
//////////////////////////////////////////////////////////////////////////////////////	
	public boolean doesXmlExist()
	{
		// Resolves the path the same way as the constructor and saveXML, and checks the disk on
		// every call rather than caching the answer.
		File f = new File( ConfigValue.getApplicationWadConfigXML( this.xmlPath ) );
		return f.exists();
	}
//////////////////////////////////////////////////////////////////////////////////////	
	protected void saveXML( String enCoding )
	{
		// With the readonly flag set the call returns silently, so edits to doc stay in memory
		// only.
		if ( ! ConfigValue.getApplicationWadConfigXMLReadonly() )
			DOMEx.saveDocument( doc, enCoding, ConfigValue.getApplicationWadConfigXML( xmlPath ), null, dtd, true );
	}
//////////////////////////////////////////////////////////////////////////////////////		
	protected void saveXML( )
	{
		saveXML( "GB2312" );
	}
////////////////////////////////////////////////////////////////////////////////////	
	protected Node findNodeByAttribute( String tagName, String attributeName, String value)
	{
		// getElementsByTagName searches the whole document, so matching elements need not be
		// direct children of the root.
		return DOMEx.findNodeByAttribute( doc.getElementsByTagName( tagName ), attributeName, value );
	}
////////////////////////////////////////////////////////////////////////////////////		
	public void deleteXMLFile()
	{
		deleteXMLFile( xmlPath );
	}
////////////////////////////////////////////////////////////////////////////////////			
	public static void deleteXMLFiles( String[] xmlPaths )
	{
		// A null array is ignored, but any null entry inside it is still passed on to
		// deleteXMLFile.
		if ( xmlPaths == null )
			return ;
		
		for( int i = 0; i < xmlPaths.length; i ++ )
		{
			deleteXMLFile( xmlPaths[ i ] );
		}
	}
////////////////////////////////////////////////////////////////////////////////////			
	public static void deleteXMLFile( String xmlPath )
	{
		// Deletion obeys the same readonly flag as saving; a missing file is skipped, and the
		// result of delete is not checked.
		if ( ! ConfigValue.getApplicationWadConfigXMLReadonly() )
		{	
			File f = new File( ConfigValue.getApplicationWadConfigXML( xmlPath ) );
			
			if ( f.exists() )
				f.delete();
		}
	}
}
