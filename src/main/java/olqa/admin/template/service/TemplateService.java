/*
 * Manages page templates: HTML and JSP files under a root directory, each with a record kept
 * through a TemplateDao. Listing methods walk folders under the root, refuse paths that resolve
 * outside it, and label each page file as registered or not by asking the DAO about its
 * root-relative path. Regex helpers read a template's content through the DAO and pull out its
 * title or body blocks. autoMatchHotmarkByName runs loadTemplate, then matcherBodyElement for
 * input, textarea and select tags, then writeNewBodyToTemplate, which overwrites the file at the
 * root plus the stored path. setDao must be called before any DAO-backed method, as the dao field
 * starts null.
 */
package olqa.admin.template.service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import olqa.admin.template.bo.Template;
import olqa.admin.template.bo.view.TemplateView;
import olqa.admin.template.dao.TemplateDao;
import olqa.admin.template.factory.TemplateServiceFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;

import wad2.util.ustc.UuidGenerate;

public class TemplateService {
	protected static Log log = LogFactory.getLog(TemplateService.class);
	//文件路径
	protected String _REALPATH; 
	/**
	 * A folder is skipped when its name, ignoring case, occurs anywhere in this string, so
	 * "web-inf" and "xml" are both skipped.
	 */
	private static final String _filterFolderNames = "WEB-INF;META-INF;xml_WAD";//过滤掉文件夹名称
	
	//模板DAO
	private TemplateDao dao;

	/**
	 * Root prefix for every relative path: listings add "/" after it, while writeNewBodyToTemplate
	 * appends the stored template path directly.
	 */
	public TemplateService(String realPath) {
		this._REALPATH = realPath;
	}

	public TemplateDao getDao() {
		return dao;
	}

	public void setDao(TemplateDao dao) {
		this.dao = dao;
	}

	
	/**
	 * Runs the name-to-hotmarkid matching once on one fixed template id, using a service built by
	 * TemplateServiceFactory.
	 */
	public static void main(String[] args){
		TemplateService ts = TemplateServiceFactory.createService();
	
		String id = "ea3e8fc6-bfe6-4646-9a25-d08597ce3503";
		ts.autoMatchHotmarkByName(id);
	}
	
	
	/**
	 * 为带name属性且尚无hotmarkid的元素插入与name值相同的hotmarkid属性
	 * @param body
	 * @param regex 元素的正则表达式
	 * @param offset 插入的位置
	 * @return
	 */
	private String matcherBodyElement(String body,String regex,int offset){
		String result = body;
		// Matches from "name=" lazily up to and including the first whitespace or ">", e.g.
		// `name="user" ` in `<input name="user" id="u">`.
		String nameAttrRegex = "(name=.*?(\\s|\\>))";
		Pattern patternBody = Pattern.compile(regex,Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
		Matcher matcherBody = patternBody.matcher(body);
		// The matcher scans the original body, so reassigning body inside the loop does not
		// disturb the search.
		while (matcherBody.find()) {
			String inputHtml = matcherBody.group(0);
			Pattern patternNameAttr = Pattern.compile(nameAttrRegex,Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
			Matcher matcherNameAttr = patternNameAttr.matcher(inputHtml);
			// The element starts with "<", so hotmarkid can never sit at index 0; a result below 1
			// means the lowercase text is absent.
			if(matcherNameAttr.find() && inputHtml.indexOf("hotmarkid")<1){
				// Example: for <input name=a> the name match is "name=a>", which becomes "name=a"
				// after removing ">", and the value is "a". The value is written in double quotes,
				// as TemplateCatcherFilter looks for hotmarkid="a".
				String nameAttribute = matcherNameAttr.group();
				if(nameAttribute.indexOf(">")>0){
					nameAttribute = nameAttribute.replaceAll(">", "");
				}
				
				// Only the text between the first and second "=" is kept; `"user" ` is stripped of
				// quotes, slashes and whitespace to give user.
				String[] na = nameAttribute.split("=");
				String nameValue = "";

				// A name attribute with no text after "=" produces an empty value, giving "
				// hotmarkid="" ".
				if(na.length>1){
					nameValue = na[1].replaceAll("[\"'/\\s]", "");
				} 
				StringBuffer tmp = new StringBuffer(inputHtml);
				// offset is the length of the tag opener, so "<input" (6) gives `<input
				// hotmarkid="user"  name="user">` with the attribute right after the tag name.
				String newInputHtml = tmp.insert(offset,
						new StringBuffer().append(" hotmarkid=\"").append(nameValue).append("\" ").toString()).toString();
				
				//用新的元素替换旧的
				body = body.replace(inputHtml, newInputHtml);
			}
			
		}
		result = body;
		return result;
	}
	
	/**
	 * 自动匹配name值为hotmarkid
	 * @param id
	 * @return
	 */
	public boolean autoMatchHotmarkByName(String id){
		boolean result = false;
		try{
			// The returned text is every body block joined together, each including its own <body
			// and </body> tags.
			String body = this.loadTemplate(id);
			//用正则表达式截取<input>元素
			String inputRegex = "(<input[^>]*?\\bname=[^>]*?>)";
			String textareaRegex ="(<textarea[^>]*?\\bname=[^>]*?>)";
			String selectRegex ="(<select[^>]*?\\bname=[^>]*?>)";
			
			body = matcherBodyElement(body, inputRegex, 6);
			body = matcherBodyElement(body, textareaRegex, 9);
			body = matcherBodyElement(body, selectRegex, 7);
			
			// With several body blocks, the joined text replaces each block in the file.
			boolean r = this.writeNewBodyToTemplate(id, body);
			result = r;
		}catch(IllegalStateException e){
			log.info(new StringBuffer().append("自动匹配模板").append(id).append("的name值为hotmarkid失败！").toString());	
		}
		
		return result;
	}
	
	/**
	 * 导入模板
	 * @param tv
	 * @return 模板id
	 */
	public String importTemplate(TemplateView tv){
		String id = null;		
		// A supplied id is reused, so importing again with the same id saves to the same id.
		if (null == tv.getId()) {
			id = UuidGenerate.generator();
		}else{
			id = tv.getId();
		}
		Template template = new Template();
		template.setId(id);
		template.setName(tv.getName());
		template.setDescription(tv.getDescription());
		template.setPath(tv.getPath());
		try {
			// Save errors are only logged; the id is returned either way, so callers cannot tell a
			// failed save.
			this.dao.saveTemplate(id, template);	
		} catch (DocumentException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		return id;
	}

	/**
	 * 遍历模板目录文件夹得到子目录
	 * 
	 * @param folderPath
	 * @return ArrayList<File>
	 */
	public ArrayList getSubFolder(String folderPath) {
		// Holds File objects; an empty list means the folder is missing or lies outside the root.
		ArrayList result = new ArrayList();

		File file = new File(this._REALPATH+"/"+folderPath);
		// Paths such as "../other" that resolve outside the root are treated as missing.
		if (!file.exists() || !isInsideRealPath(file)) {
			log.info(new StringBuffer().append("路径").append(_REALPATH).append("/").append(folderPath).append("不存在！").toString());
			return result;
		}
		File[] files = file.listFiles();// 得到文件列表
		for (int i = 0; i < files.length; i++) {
			File ff = files[i];
			String name = ff.getName();
			if (ff.isDirectory() && !ff.isHidden()
					&& _filterFolderNames.toUpperCase().indexOf(name.toUpperCase()) < 0) {
				result.add(ff);
			}
		}
		return result;
	}
	
	/**
	 * 判断文件是否位于模板根目录之内
	 * @param file
	 * @return boolean
	 */
	private boolean isInsideRealPath(File file) {
		try {
			// Canonical paths resolve ".." and links before comparing.
			String base = new File(this._REALPATH + "/").getCanonicalPath();
			String target = file.getCanonicalPath();
			if (target.equals(base)) {
				return true;
			}
			// Adding the separator keeps "/srv/tpl2" from counting as inside "/srv/tpl".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			log.error(e);
			// On failure the file counts as outside the root, so callers return an empty list.
			return false;
		}
	}
	
	/**
	 * 验证模板文件中是否包含hotmarkid
	 * @param file
	 * @return
	 */
	public boolean validateHotmarkIdInTemplate(File file){
		// Case-sensitive line-by-line search; a missing file or read error gives false, and the
		// finally block closes the reader even after an early return.
		boolean result = false;
		if(!file.exists()){
			return result;
		}
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			
			String line = null;
			while ((line = in.readLine()) != null) {
				if (line.indexOf("hotmarkid") >= 0) {
					return true;
				}
			}
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					log.error(e);
				}
			}
		}
		return result;
	}
	
	/**
	 * 写入新的body匹配原页面中的body
	 * @param id
	 * @param body
	 * @return
	 */
	public boolean writeNewBodyToTemplate(String id,String body){
		boolean result = false;
		try{
			//获取原模板
			Template t = dao.getTemplate(id);
			String html = "";
			String regex = "(<body(.*?)</body>)";
			// Reloads the full template content, not just the body, so text outside the body
			// blocks is kept.
			Matcher m = this.getTemplateRegexMatcher(id, regex);
			// Without content or a body block the template file is left as it is and false returned.
			if (m == null || !m.find()) {
				throw new IllegalStateException();
			}
			// Every body block in the template is replaced with the same text.
			html = m.replaceAll(Matcher.quoteReplacement(body));
			String templatePath = new StringBuffer().append(_REALPATH).append(t.getPath()).toString();
			File tpFile = new File(templatePath);
			// FileWriter overwrites the file in the platform default charset.
			BufferedWriter output = new BufferedWriter(new FileWriter(tpFile));
			output.write(html);
			output.close();
			result = true;
		
		}catch(IllegalStateException e){
			log.info(new StringBuffer().append("id为").append(id).append("的模板中没有<body</body>的内容！").toString());
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		} catch (DocumentException e) {
			log.error(e);
		}
		return result;
	}
	
	/**
	 * 加载模板目录下面的文件
	 * 
	 * @param folderPath
	 * @return ArrayList<TemplateView>
	 */
	public ArrayList loadPathTemplatesFile(String folderPath) {
		// Returns TemplateView items; stops early and returns the items gathered so far when a DAO
		// lookup fails.
		ArrayList result = new ArrayList();
		String path = "";
		File file = new File(new StringBuffer().append(_REALPATH).append("/").append(folderPath).toString());
		if (!file.exists() || !isInsideRealPath(file)) {
			return result;
		}
		File[] files = file.listFiles();
		
		int total = 0;
		for (int i = 0; i < files.length; i++) {
			File ff = files[i];
			// A name counts as a page when ".htm" or ".jsp" occurs after its first character, so
			// "a.html.bak" is included but ".htm" alone is not.
			if (ff.isFile()&& (ff.getName().toLowerCase().indexOf(".html") > 0
					|| ff.getName().toLowerCase().indexOf(".htm") > 0
					|| ff.getName().toLowerCase().indexOf(".jsp") > 0)) {

				boolean r = true;
				if (r) {
					// 查询模板是否已注册
					String absolutePath = ff.getAbsolutePath().replaceAll("\\\\", "/");
					path = absolutePath.replace(_REALPATH, "");
					// A DAO error here reads as false, so the file is listed as unregistered.
					boolean v = this.checkTemplateExist(path);
					TemplateView oo = new TemplateView();
					if (!v) {
						// Unregistered files get a new random id on every listing; nothing is
						// saved.
						String id = UuidGenerate.generator();
						oo.setId(id);
						oo.setName("未注册模板");
						oo.setDescription("");
						oo.setPath(path);
						oo.setIsRegiest("false");
					} else {
						try {
							Template tt = dao.getTemplateByPath(path);
							oo.setId(tt.getId());
							oo.setName(tt.getName());
							oo.setDescription(tt.getDescription());
							oo.setPath(tt.getPath());
							oo.setIsRegiest("true");

						} catch (FileNotFoundException e) {
							log.error(e);
							return result;
						} catch (DocumentException e) {
							log.error(e);
							return result;
						} catch (IOException e) {
							log.error(e);
							return result;
						}
					}

					oo.setFileName(ff.getName());
					oo.setSize(ff.length());
					oo.setAbsolutePath(absolutePath);
					result.add(oo);
					total++;
				}
			}

		}
		return result;
	}

	
	
	/**
	 * 查询模板实例记录
	 * 
	 * @param name 模板名称
	 * @param path 模板路径
	 * @return ArrayList
	 */
	public ArrayList queryTemplates(String name, String path) {
		ArrayList result = new ArrayList();
		try {
			// On a DocumentException the empty list is returned.
			result = dao.queryTemplates(name, path);
		} catch (DocumentException e) {
			log.error(e);
		}
		return result;
	}

	/**
	 * 查询模板实例是否存在
	 * 
	 * @param path 模板路径
	 * @return boolean
	 */
	public boolean checkTemplateExist(String path) {
		boolean result = false;
		try {			
			result = dao.checkTemplateExist(path);
		} catch (DocumentException e) {
			log.error(e);
		}
		return result;
	}

	/**
	 * 删除模板实例
	 * 
	 * @param id 模板id
	 * @return boolean
	 */
	public boolean deleteTemplate(String id) {
		boolean result = false;
		try {
			// Any DAO failure is logged and reported as false.
			result = dao.deleteTemplate(id);
		} catch (UnsupportedEncodingException e) {
			log.error(e);
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (DocumentException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		return result;
	}

	/**
	 * 得到模板中标题
	 * 
	 * @param id 模板id
	 * @return String
	 */
	public String getTemplateTitle(String id) {
		// Joins the text of every title pair; empty when the content is empty or has no title.
		String result = "";
		try{
			String regex = "<title>(.*?)</title>";
			Matcher m = this.getTemplateRegexMatcher(id,regex);
			if (null != m) {// 模板内容为空时没有匹配器
				while (m.find()) {
					result = new StringBuffer().append(result).append(m.group(1)).toString();
				}
			}
		}catch(IllegalStateException e){
			log.info(new StringBuffer().append("id为").append(id).append("的模板中没有<title></title>的内容！").toString());	
		}
		
		return result;
	}
	
	/**
	 * 根据正则表达式匹配模板内容
	 * @param id 模板id
	 * @param regex 正则表达式
	 * @return Matcher
	 */
	private Matcher getTemplateRegexMatcher(String id,String regex){
		// Returns null when the content is null or empty or the DAO read fails, so each caller
		// checks for null before find.
		Matcher result = null;
		try{
			Template t = dao.getTemplate(id);
			String html = t.getContent();

			if (null == html || "".equals(html)) {
				return result;
			}
			// DOTALL lets a match run across line breaks; case-insensitive so <BODY> matches too.
			Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			result = p.matcher(html);
		}catch (FileNotFoundException e) {
			log.info(new StringBuffer().append("在模板").append(id).append("内容中匹配表达式").append(regex).append("时，发生错误！").append(e).toString());
		}catch (DocumentException e) {
			log.info(new StringBuffer().append("在模板").append(id).append("内容中匹配表达式").append(regex).append("时，发生错误！").append(e).toString());
		}catch (IOException e) {
			log.info(new StringBuffer().append("在模板").append(id).append("内容中匹配表达式").append(regex).append("时，发生错误！").append(e).toString());
		}
		return result;
	}

	/**
	 * 获取模板实例信息
	 * 
	 * @param id 模板id
	 * @return Template
	 */
	public Template getTemplate(String id) {
		// On failure an empty Template is returned, not null.
		Template result = new Template();
		try {			
			result = dao.getTemplate(id);
		} catch (FileNotFoundException e) {
			log.info(new StringBuffer().append("加载模板").append(id).append("时发生错误！").toString());
		} catch (DocumentException e) {
			log.info(new StringBuffer().append("加载模板").append(id).append("时发生错误！").toString());
		} catch (IOException e) {
			log.info(new StringBuffer().append("加载模板").append(id).append("时发生错误！").toString());
		}
		return result;
	}

	/**
	 * 获取模板实例信息
	 * 
	 * @param path 模板路径
	 * @return Template
	 */
	public Template getTemplateByPath(String path) {
		// On failure an empty Template is returned, not null.
		Template result = new Template();
		try {
			result = dao.getTemplateByPath(path);
		} catch (FileNotFoundException e) {
			log.info(new StringBuffer().append("加载模板路径").append(path).append("时发生错误！").toString());
		} catch (DocumentException e) {
			log.info(new StringBuffer().append("加载模板路径").append(path).append("时发生错误！").toString());
		} catch (IOException e) {
			log.info(new StringBuffer().append("加载模板路径").append(path).append("时发生错误！").toString());
		}
		return result;
	}

	/**
	 * 得到HTML文件中body标签对内内容
	 * 
	 * @param html 待匹配内容
	 * @return String
	 */
	public String getBodyHtml(String html) {
		// Unlike loadTemplate this works on a given string, and the matcher is never null; each
		// joined block keeps its body tags.
		String result = "";
		String regex = "(<body(.*?)</body>)";
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher m = p.matcher(html);

		if (null != m) {
			while (m.find()) {
				result = new StringBuffer().append(result).append(m.group(1)).toString();
			}
		}
		return result;
	}

	/**
	 * 加载模板中body标签对内容
	 * 
	 * @param id 模板id
	 * @return String
	 */
	public String loadTemplate(String id) {
		// Joins all body blocks of the stored content; empty when there is no content or no body
		// block.
		String result = "";
		try{
			String regex = "(<body(.*?)</body>)";
			Matcher m = this.getTemplateRegexMatcher(id,regex);
			if (null != m) {// 模板内容为空时没有匹配器
				while (m.find()) {
					result = new StringBuffer().append(result).append(m.group(1)).toString();
				}
			}
		}catch(IllegalStateException e){
			log.info(new StringBuffer().append("id为").append(id).append("的模板中没有<body</body>的内容！").toString());	
		}
		
		return result;
	}
}
