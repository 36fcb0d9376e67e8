/*
 * Reads and writes the template list XML found through the configured template/tpList.xml using
 * dom4j, with one template element per entry under the templates root. Every public method opens
 * and parses the file anew, so nothing is cached between calls and no locking is done here.
 * Lookups build an XPath from /templates/template plus an attribute predicate whose value passes
 * through xpathLiteral. Writers rewrite the whole file pretty-printed in GB2312, and the two
 * getters also read the template page from the real path joined with the stored path. The checked
 * exceptions each method declares are logged and rethrown unchanged.
 */
package olqa.admin.template.dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import olqa.admin.template.TemplateConst;
import olqa.admin.template.bo.Template;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import wad2.util.ConfigValue;

public class TemplateDao {

	protected static Log log = LogFactory.getLog(TemplateDao.class);
	
	protected String _templateListFilePath;	// 模板列表文件的路径
	private String _basicXmlPath;		//模板节点的xpath路径
	private String _realPath;		// 当前应用在本地的真实路径
	/**
	 * Relative name handed to ConfigValue to locate the list file; it is read only in the
	 * constructor, so changing it later has no effect.
	 */
	private String fileName = "template/tpList.xml" ;//template文件位置
	
	/** 创建新的实例
	 */
	public TemplateDao(String realPath) {
		// realPath is joined to the stored template path with no separator added, so /app and
		// tp/a.html give /apptp/a.html; it must end with a separator unless stored paths start
		// with one.
		_realPath = realPath;
		_templateListFilePath = ConfigValue.getApplicationWadConfigXML(fileName);
		// Resolves to /templates/template, which matches only template elements directly under the
		// root.
		_basicXmlPath = "/"+TemplateConst.GADP_TEMPLATE_ROOT_NAME+"/"+TemplateConst.GADP_TEMPLATE_TAG_NAME ;
	}
	
	// 将值转成xpath字符串字面量，避免引号破坏表达式
	private static String xpathLiteral(String value) {
		// A null value becomes the text null and is matched literally.
		String s = String.valueOf(value);
		// Picks the quote kind the value lacks; with both kinds it splits on double quotes and
		// rejoins with concat, so a"b'c becomes concat("a", '"', "b'c").
		if (s.indexOf('"') < 0) return "\"" + s + "\"";
		if (s.indexOf('\'') < 0) return "'" + s + "'";
		return "concat(\"" + s.replace("\"", "\", '\"', \"") + "\")";
	}
	
	 /**
     * 验证模板path是否存在于template.xml文件中
     * @param path 模板路径
     * @return 模板是否存在的布尔值
     */
	public boolean checkTemplateExist(String path) throws DocumentException{
		boolean result = false;
		Element modeElement = null;
		Document  document = null;			
		File f = new File(_templateListFilePath);		
		try{
			// A missing list file means no template exists, and is answered without parsing.
			if(!f.exists()){				
				return result;
			}
			SAXReader reader = new SAXReader();
			document = reader.read(f);
			String xpath = _basicXmlPath+"[@"+TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_PATH+"="+xpathLiteral(path)+"]";
			modeElement = (Element) document.selectSingleNode(xpath);
			if (null != modeElement) {
				result = true;
			}
			return result;		
		}catch(DocumentException e){
			log.error("验证模板id是否存在于template.xml时发生错误："+e);
			throw e;
		}
	}

	/**
     * 按名称和路径查询模板的详细信息
     * @return 模板详细信息的集合
     */
	public ArrayList queryTemplates(String name,String path) throws DocumentException{
		ArrayList result = new ArrayList();
		try{
			File f = new File(_templateListFilePath);					
			SAXReader reader = new SAXReader();
			Document document = reader.read(f);
			//xpath中name定位符
			String nameCond = "";
			// A null or empty name or path drops that predicate, so with both empty every template
			// is returned; with both given, an element must match both.
			if(!(null==name||"".equals(name))){
				nameCond="[@"+TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_NAME+"="+xpathLiteral(name)+"]";
			}
			//xpath中path定位符
			String pathCond = "";
			if(!(null==path||"".equals(path))){
				pathCond="[@"+TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_PATH+"="+xpathLiteral(path)+"]";
			}
			String xpath = _basicXmlPath+nameCond+pathCond;
			List list = document.selectNodes(xpath);
			int len = list.size();
			for(int i=0;i<len;i++){
				Element e = (Element)list.get(i);
				Template tp = new Template();
				
				// Each matched element must carry all four attributes, since a missing one makes
				// attribute return null and getValue throw.
				tp.setId(e.attribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_ID).getValue());
				tp.setName(e.attribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_NAME).getValue());
				tp.setDescription(e.attribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_DESCRIPTION).getValue());
				tp.setPath(e.attribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_PATH).getValue());
				
				result.add(tp);
			}			
			return result;
		}catch(DocumentException e){
			log.error("获取全部模板信息时发生错误："+e);
			throw e;
		}
	}

	/**
     * 根据id删除相应的模板
     */
	public boolean deleteTemplate(String id) throws DocumentException,UnsupportedEncodingException,FileNotFoundException, IOException{
		boolean result = false;
		try{
			File f = new File(_templateListFilePath);		
			SAXReader reader = new SAXReader();
			//建立XML模板的Document实例
			Document document = reader.read(f);
			//根据id确定xpath地址
			String tpXPath = _basicXmlPath+"[@"+TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_ID+"="+xpathLiteral(id)+"]";
			//获取指定id的模板元素节点
			Element templateElement = (Element)document.selectSingleNode(tpXPath);
			// The file is rewritten only when a match exists; otherwise false is returned and the
			// file is left as it was.
			if(null!=templateElement){
				//删除指定模板的元素节点，删除成功返回true
				result=document.getRootElement().remove(templateElement);
				//将document实例写入xml文件
				OutputFormat format = OutputFormat.createPrettyPrint();
				// The encoding set on the format governs both the bytes written to the stream and
				// the XML declaration.
				format.setEncoding("GB2312");
				XMLWriter writer = new XMLWriter(new FileOutputStream(f),format);					
				writer.write(document);			
				writer.close();
			}
			return result;
			
		}catch (DocumentException e) {
			log.error("删除模板"+id+"时发生错误："+e);
			throw e;
        } catch (UnsupportedEncodingException e){
        	log.error("删除模板"+id+"时发生错误："+e);
        	throw e;
        } catch (FileNotFoundException e) {
        	log.error("删除模板"+id+"时发生错误："+e);
        	throw e;
        } catch (IOException e) {
        	log.error("删除模板"+id+"时发生错误："+e);
        	throw e;
        }	
	}

	/**
     * 保存模板文件的信息到XML中
     * @param id， 模板的id
     * @param template， 模板对象的实例 
     */
	public void saveTemplate(String id, Template template) throws DocumentException, IOException{
		try{
			Element root = null;
			Element modeElement = null;
			Document  document = null;			
			File f = new File(_templateListFilePath);
			
			// A missing file is first created with only the root element, written in the
			// TemplateConst charset; the method then goes on as for an existing file and writes it
			// again at the end.
			if(!f.exists()){
				// 文件不存在
				document = DocumentHelper.createDocument();
				root = document.addElement(TemplateConst.GADP_TEMPLATE_ROOT_NAME);				
				Writer out = new OutputStreamWriter(new FileOutputStream(f),TemplateConst.GADP_FORM_TEMPLATE_CHARSET);
				OutputFormat format = OutputFormat.createPrettyPrint(); 
				XMLWriter  writer = new XMLWriter(out, format);		
				writer.write( document );	//向文件中写入头			
				out.close();
			} else {				
				SAXReader reader = new SAXReader();
				document = reader.read(f);	
				root = document.getRootElement();
			}
			// The lookup uses the id argument, but the stored id comes from template, so an update
			// can change an entry's id.
			String xpath = _basicXmlPath+"[@"+TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_ID+"="+xpathLiteral(id)+"]";
			modeElement = (Element) document.selectSingleNode(xpath);	
			//XML中不存在这个id的信息，添加新节点			
			if (null==modeElement) {
				modeElement = root.addElement(TemplateConst.GADP_TEMPLATE_TAG_NAME)
						.addAttribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_ID, template.getId())
						.addAttribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_NAME, template.getName())
						.addAttribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_DESCRIPTION, template.getDescription())
						.addAttribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_PATH, template.getPath());				
			} else {
				//xml中存在这个id的信息，进行修改
				modeElement.attribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_ID).setValue(template.getId());
				// Updating requires the existing element to hold all four attributes already; a
				// missing one makes attribute return null and setValue throw.
				modeElement.attribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_NAME).setValue(template.getName());
				modeElement.attribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_DESCRIPTION).setValue(template.getDescription());
				modeElement.attribute(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_PATH).setValue(template.getPath());								
			}
			
			// The whole document replaces the file contents on every save.
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding("GB2312"); 
			XMLWriter  writer = new XMLWriter(new FileOutputStream(f),format);				
			writer.write( document );				
			writer.close();
			
		}catch (DocumentException e) {
			log.error("保存模板数据到XML文件时发生错误："+e);
			throw e;
        } catch (IOException e) {
        	log.error("保存模板数据到XML文件时发生错误："+e);
        	throw e;
        } 
	}
	
//	 根据路径获取模板信息
	public Template getTemplateByPath(String path)  throws DocumentException,FileNotFoundException, IOException {
		// Never returns null: when no entry matches, the Template comes back with no fields set.
		Template result = new Template();
		StringBuffer sb = new StringBuffer();
		try {
			File f = new File(_templateListFilePath);
			SAXReader reader = new SAXReader();
			//建立XML模板的Document实例
			Document document = reader.read(f);
			//根据path确定xpath地址
			String tpXPath = _basicXmlPath +"[@"+TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_PATH+"="+xpathLiteral(path)+"]";
			//获取指定path的模板元素节点
			Element templateElement = (Element) document.selectSingleNode(tpXPath);
			if (null != templateElement) {
				// attributeValue yields null for a missing attribute instead of throwing, unlike
				// the lookups in queryTemplates.
				result.setId(templateElement.attributeValue(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_ID));
				result.setName(templateElement.attributeValue(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_NAME));
				result.setDescription(templateElement.attributeValue(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_DESCRIPTION));
				result.setPath(templateElement.attributeValue(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_PATH));				
				
				String templateFilePath = _realPath+ result.getPath();
				
				File tf = new File(templateFilePath);
				// The page is read with the platform default charset, and every line, including
				// the last, is followed by a newline, so CRLF endings become LF; if the page file
				// is missing, content stays unset.
				if (tf.exists()) {
					BufferedReader in = new BufferedReader(new FileReader(tf));
					String line = null;
					while ((line = in.readLine()) != null) {
						sb.append(line + "\n");
					}
					in.close();
					result.setContent(sb.toString());
				}
			}
			return result;
			
		}catch (DocumentException e) {
			log.error("根据path获取模板信息时发生错误："+e);
			throw e;
        } catch (FileNotFoundException e) {
        	log.error("根据path获取模板信息时发生错误："+e);
        	throw e;
        } catch (IOException e) {
        	log.error("根据path获取模板信息时发生错误："+e);
        	throw e;
        }
	}
	
	
	/**
     * 根据id获取模板的信息
     * @param id， 模板的id
     * @return 该模板的详细信息
     */
	public Template getTemplate(String id) throws DocumentException,FileNotFoundException, IOException{
		// Same flow as getTemplateByPath but keyed on the id attribute; a miss likewise returns an
		// empty Template rather than null.
		Template result = new Template();
		StringBuffer sb = new StringBuffer();
		try{
			File f = new File(_templateListFilePath);		
			SAXReader reader = new SAXReader();
			//建立XML模板的Document实例
			Document document = reader.read(f);
			//根据id确定xpath地址
			String tpXPath = _basicXmlPath+"[@"+TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_ID+"="+xpathLiteral(id)+"]";
			//获取指定id的模板元素节点
			Element templateElement = (Element)document.selectSingleNode(tpXPath);
			if(null!=templateElement){
				result.setId(templateElement.attributeValue(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_ID));				
				result.setName(templateElement.attributeValue(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_NAME));
				result.setDescription(templateElement.attributeValue(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_DESCRIPTION));
				result.setPath(templateElement.attributeValue(TemplateConst.GADP_TEMPLATE_NODE_ATTRIBUTE_PATH));
				
					String templateFilePath=_realPath+result.getPath();
					File tf = new File(templateFilePath);	
					if(tf.exists()){
						BufferedReader in = new BufferedReader(new FileReader(tf));
						String line = null;			
						while((line = in.readLine())!=null)
							sb.append(line+"\n");
						in.close();
						result.setContent(sb.toString());
					}
			}
			return result;		
			
		}catch (DocumentException e) {
			log.error("根据id获取模板信息时发生错误："+e);
			throw e;
        } catch (FileNotFoundException e) {
        	log.error("根据id获取模板信息时发生错误："+e);
        	throw e;
        } catch (IOException e) {
        	log.error("根据id获取模板信息时发生错误："+e);
        	throw e;
        }		
	}	

}
