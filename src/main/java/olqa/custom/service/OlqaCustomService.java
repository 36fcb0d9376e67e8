/*
 * Declares the operations on custom report and search topics: matching a topic's saved settings
 * against its function's query and result fields, creating unsaved topics, listing topics by
 * function, creator, catalog or access rights, checking view rights, and turning a report topic
 * into a Matrix and then chart JSON. The overloads form chains, where a shorter form fills in
 * defaults and delegates to a fuller one, as OlqaCustomServiceImpl does.
 */
package olqa.custom.service;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.CatalogCustomTopic;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.access.CustomAccessHandler;
import olqa.custom.domain.configs.CustomReportChart;

import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.report.handler.matrix.Matrix;
import wad2.report.web.ofc.config.OfcConfig;
import wad2.vdm.formObject;

public interface OlqaCustomService {
	 
	public CustomAccessHandler getAccessHandler();
	
	/**
	 * In OlqaCustomServiceImpl, a false filterField returns every query field of the topic's
	 * function and a true one only the fields with a saved value; saved values are written into
	 * each field's defaultValue.
	 */
	public BaseStructure filterQueryByValue(DefaultCustomTopic ct, boolean filterField);
	public boolean cotainsQueryObject(DefaultCustomTopic ct, String keyName);
	public formObject findQueryObject(DefaultCustomTopic ct, String keyName);
	
	public BaseStructure filterSelectedResultObjects(DefaultCustomTopic ct);
	public BaseStructure filterUnSelectedResultObjects(DefaultCustomTopic ct);
	
	public HashMap transQueryConfig2ReportCons(DefaultCustomTopic ct);
	public BridgeStructure transQueryConfig2ReportBS(DefaultCustomTopic ct);
	
	public DefaultCustomTopic createCustomReportTopic(GeneralInfo gi);
	public DefaultCustomTopic createCustomSearchTopic(GeneralInfo gi);
	public DefaultCustomTopic copyCustomTopic(String newCustomId, String oldCustomId);
	
	/**
	 * The WithAccess forms merge other users' published topics, when the request has that right,
	 * with the current user's own topics.
	 */
	public ArrayList findCustomReportWithAccess(String funId, HttpServletRequest request);
	public ArrayList findCustomReportByFun(String funId );
	public ArrayList findCustomReportByCreator(String funId,String creator);
	
	public ArrayList findCustomSearchWithAccess(String funId, HttpServletRequest request);
	public ArrayList findCustomSearchByFun(String funId);
	public ArrayList findCustomSearchByCreator(String funId,String creator);
	
	public ArrayList findCustomByCatolog(String nodeKey, CatalogCustomTopic catalogTopic);
	
	/**
	 * 当前用户可否查看该主题：创建者本人，或按主题类型的canViewReport/canViewSearch；主题为null时否。
	 */
	public boolean canViewCustom(HttpServletRequest request, DefaultCustomTopic dct);
	
	/**
	 * The one-argument form passes a null request, which in OlqaCustomServiceImpl keeps the grid
	 * URLs in the matrix.
	 */
	public Matrix createMatrixByCustomTopic(DefaultCustomTopic dct);
	
	public Matrix createMatrixByCustomTopic(DefaultCustomTopic dct, HttpServletRequest request);
	
	public String createOfcJsonByCustomTopic(DefaultCustomTopic dct, HttpServletRequest request);
	
	public String createOfcJsonByCustomTopic(DefaultCustomTopic dct, HttpServletRequest request,
			boolean needVertical); 
	
	public String createOfcJsonByCustomTopic(DefaultCustomTopic dct, HttpServletRequest request, 
			OfcConfig ofcConfig);
	
	/**
	 * The Matrix forms take an already built matrix, so no query is run; the other chart formats
	 * below take the same inputs.
	 */
	public String createOfcJsonByMatrix(Matrix matrix, CustomReportChart chartConfig);
	public String createOfcJsonByMatrix(Matrix matrix, CustomReportChart chartConfig,
			boolean needVertical); 
	public String createOfcJsonByMatrix(Matrix matrix, CustomReportChart chartConfig, 
			OfcConfig ofcConfig);
	
	public String createHighchartJsonByMatrix(Matrix matrix, CustomReportChart chartConfig);
	
	public String createEchartsJsonByMatrix(Matrix matrix, CustomReportChart chartConfig);
}
