/*
 * Maintains the result-page definitions of functions, each a named result form inside an XML file.
 * Every method follows the same path: it resolves a function id to its configuration through
 * getFuncConfig, loads the form named by resultForm from the file named by resultXML, edits the
 * form's childObjects list, and writes the form back with ResultDAO.saveOrUpdate. The child named
 * "detailLink" is a link image whose href and variable list carry the link to a detail page.
 * updateResult builds a function's form from the business entity's result form, which acts as a
 * template: it filters the fields, renames them, hides some, and reorders them.
 */
package wad2.tools.funManager;

import java.lang.reflect.Field;

import wad2.model.BaseStructure;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.tools.olqaDAO.ResultDAO;
import wad2.tools.olqaconfig.WadConfigHelper;
import wad2.util.ObjectEx;
import wad2.util.StringProcess;
import wad2.vdm.OlqaFunction;
import wad2.vdm.result;
import wad2.vdm.resultObject;
import wad2.vdm.result_linkImage;
import wad2.vdm.result_variable;

public class FunResultHelper extends FunHelperBase {

	/**
	 * Eager singleton; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static FunResultHelper instance = new FunResultHelper();

	private FunResultHelper() {
	}

	public static FunResultHelper getInstance() {
		return instance;
	}

	public void updateResultDetailLink(String funId, String detailLink) {
		// A null or blank link returns before anything is loaded or saved.
		if (detailLink == null || detailLink.trim().equals("")) return;
		OlqaFunction func = getFuncConfig(funId);
		String sWADXMLFileFullPath = func.resultXML;
		result fForm = new result(sWADXMLFileFullPath, func.resultForm);
		BaseStructure childs = fForm.childObjects;
		for (int i = 0; i < childs.size(); i++) {
			resultObject tmp = (resultObject) childs.get(i);
			String fieldName = tmp.getName();
			// The first child whose name is null or "detailLink" is cast to a link image, so a
			// differently typed child matching here throws ClassCastException. Only that one child
			// is changed and the form is saved once; if no child matches, nothing is written.
			if (fieldName == null || fieldName.equals("detailLink")) {
				result_linkImage li = (result_linkImage) tmp;
				li.href = detailLink;
				new ResultDAO(func.resultXML).saveOrUpdate(fForm);
				break;
			}
		}

	}

	public void updateResultVariable(String funId, String vary) {
		OlqaFunction func = getFuncConfig(funId);
		String sWADXMLFileFullPath = func.resultXML;
		result fForm = new result(sWADXMLFileFullPath, func.resultForm);
		BaseStructure childs = fForm.childObjects;
		for (int i = 0; i < childs.size(); i++) {
			resultObject tmp = (resultObject) childs.get(i);
			String fieldName = tmp.getName();
			if (fieldName == null || fieldName.equals("detailLink")) {
				result_linkImage li = (result_linkImage) tmp;
				// Old variables are dropped and replaced by a fresh list, which stays empty when
				// vary is null or blank, so passing "" clears them.
				li.variable = null;
				BaseStructure tmpbs = new BaseStructure();
				if (vary != null && !vary.trim().equals("")) {

					// For example "orderId,customerId" yields two variables, each with name and
					// sourceName equal to its token and sourceType "output".
					String vs[] = StringProcess.String2StringArray(vary, ",");
					for (int j = 0; j < vs.length; j++) {
						result_variable rv = new result_variable();
						rv.name = vs[j];
						rv.sourceName = vs[j];
						rv.sourceType = "output";
						tmpbs.add(rv);
					}
				}
				li.variable = tmpbs;
				new ResultDAO(func.resultXML).saveOrUpdate(fForm);
				break;
			}
		}
	}

	public String getResultVariable(String funId) {
		OlqaFunction func = getFuncConfig(funId);
		// Uses findByName instead of constructing the form, so a form missing from the file yields
		// "" rather than a new form.
		result fForm = new ResultDAO(func.resultXML).findByName(func.resultForm);
		if (fForm == null)
			return "";
		BaseStructure childs = fForm.childObjects;
		for (int i = 0; i < childs.size(); i++) {
			resultObject tmp = (resultObject) childs.get(i);
			String fieldName = tmp.getName();
			if (fieldName == null || fieldName.equals("detailLink")) {
				result_linkImage li = (result_linkImage) tmp;
				StringBuffer sb = new StringBuffer();
				// Joins the variable names with commas, the reverse of updateResultVariable:
				// variables a and b give "a,b", and a link with no variables gives "".
				for (int j = 0; li.variable != null && j < li.variable.size(); j++) {
					result_variable rv = (result_variable) li.variable.get(j);
					if(j != 0)
						sb.append(",");
					sb.append(rv.name);
				}

				return sb.toString();
			}
		}

		return "";
	}

	public void copyResult(String sourceFunId, String targetFunId) {
		OlqaFunction sourceFun = getFuncConfig(sourceFunId);
		OlqaFunction targetFun = getFuncConfig(targetFunId);

		result sourceForm = new result(sourceFun.resultXML,
				sourceFun.resultForm);
		result targetForm = new result(targetFun.resultXML,
				targetFun.resultForm);

		// The target takes the source's child list object itself, not a copy, and is saved into
		// the target's file; the source file is not written.
		targetForm.childObjects = sourceForm.childObjects;
		new ResultDAO(targetFun.resultXML).saveOrUpdate(targetForm);
	}

	public result getResultByFunId(String funId) {
		OlqaFunction func = getFuncConfig(funId);
		String sWADXMLFileFullPath = func.resultXML;
		return new result(sWADXMLFileFullPath, func.resultForm, true);
	}

	/**
	 * 造一个新的结果页面的。
	 * 
	 * @param entityName
	 *            ,
	 *            表的名称。（order,customer,order_details,operator,purchase_department）
	 * @param funId
	 *            ，方法的内所对应的id
	 * @param displayFields
	 *            ，显示字段名称列表（元素是可视字段）
	 */
	public void updateResult(String entityName, String funId,
			String displayFields[]) {
		// Every overload ends in one of the two OlqaFunction-based versions; the funId ones
		// resolve the function first, and the short ones pass null display names and hidden
		// fields.
		updateResult(entityName, funId, displayFields, null, null);
	}

	public void updateResult(String entityName, String funId,
			String displayFields[], String displayNames[], String hiddenFileds[]) {
		OlqaFunction func = getFuncConfig(funId);

		updateResult(entityName, func, displayFields, displayNames, hiddenFileds);
	}

	public void updateResult(String entityName, OlqaFunction func,
			String displayFields[]) {
		updateResult(entityName, func, displayFields, null, null);
	}

	public void updateResult(String formName, String entityName, String funId,
			String displayFields[], String displayNames[], String hiddenFileds[]) {
		OlqaFunction func = getFuncConfig(funId);
		updateResult(formName, entityName, func, displayFields, displayNames,
				hiddenFileds);
	}

	/**
	 * Same as the five-argument OlqaFunction version below except that the form's display name is
	 * the given formName, the add and delete buttons are not skipped, and no detail link is
	 * appended.
	 */
	public void updateResult(String formName, String entityName,
			OlqaFunction func, String displayFields[], String displayNames[],
			String hiddenFileds[]) {
		// Normalised to an empty array so the length check below never sees null.
		if (hiddenFileds == null)
			hiddenFileds = new String[0];
		OlqaFunction businessentity = BusinessEntityHelper.getInstance()
				.getBusinessEntity(entityName);
		// The business entity's form is the template; renaming it to the function's resultForm
		// makes the save below store it under the function's own form name.
		result fForm = new result(businessentity.resultXML, businessentity.resultForm);

		fForm.name = func.resultForm;
		fForm.displayName = formName;

		BaseStructure childs = fForm.childObjects;
		BaseStructure newChilds = new BaseStructure();

		for (int i = 0; i < childs.size(); i++) {
			resultObject tmp = (resultObject) childs.get(i);
			String fieldName = tmp.getName();

			// Only template children that contains matches against displayFields are kept; all
			// others are dropped.
			if (contains(fieldName, displayFields)) {
				int pos = findFiled(fieldName, displayFields);
				String newDN = null;
				// A name is overridden only when displayNames has an entry at the same index that
				// differs from the current one, e.g. fields {"id","name"} with names {"No."}
				// rename only id.
				if (pos >= 0 && displayNames != null && displayNames.length > pos) {
					String tmpDN = displayNames[pos];
					if (tmpDN != null && !tmpDN.equals(tmp.getDisplayName()))
						newDN = tmpDN;
				}
				// The new display name is set after clearValues, so it is the value left on the
				// object.
				tmp.clearValues();
				if (newDN != null)
					tmp.setDisplayName(newDN);
				// These references let deleteResultObject later find the result fields that belong
				// to an entity property.
				tmp.refEntityObjName = entityName;
				tmp.refFieldObjName = fieldName;
				if (hiddenFileds.length != 0 && contains(fieldName, hiddenFileds)) {
					try {
						// Hiding goes through a public field named "hidden"; a class without it
						// makes getField throw NoSuchFieldException, which is printed and leaves
						// the field visible.
						Field field = tmp.getClass().getField("hidden");
						if (field != null)
							field.set(tmp, "true");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				newChilds.put(fieldName, tmp);

			}

		}
		// Rebuilds the list in displayFields order, e.g. {"b","a"} gives b then a whatever the
		// template order; names without a kept child are skipped. With no display fields the
		// template order stays.
		if (displayFields != null && displayFields.length > 0) {
			BaseStructure tmpBS = new BaseStructure();
			for (int i = 0; i < displayFields.length; i++) {
				Object obj = newChilds.get(displayFields[i]);
				if (obj != null)
					tmpBS.add(obj);
			}
			newChilds = tmpBS;
		}
		fForm.childObjects = newChilds;
		new ResultDAO(func.resultXML).saveOrUpdate(fForm);

	}

	/**
	 * 结果造功能[特殊版本][标准部分]
	 * 
	 * @param entityName
	 *            ，表的名称（order，customer，order_details）
	 * @param func
	 *            ，结果对象的所在功能
	 * @param displayFields
	 *            需要和结果对象配对的字段名称，字段是从Business
	 *            Entity的结果对象中取得
	 * @param displayNames
	 *            , 对应的显示名称（中文）
	 * @param hiddenFileds
	 *            , 隐藏字段名称序列
	 */
	public void updateResult(String entityName, OlqaFunction func,
			String displayFields[], String displayNames[], String hiddenFileds[]) {
		if (hiddenFileds == null)
			hiddenFileds = new String[0];
		OlqaFunction businessentity = BusinessEntityHelper.getInstance()
				.getBusinessEntity(entityName);
		result fForm = new result(businessentity.resultXML, businessentity.resultForm);

		fForm.name = func.resultForm;
		// Fixed display name for the form in this version.
		fForm.displayName = "结果列表";

		BaseStructure childs = fForm.childObjects;
		BaseStructure newChilds = new BaseStructure();

		for (int i = 0; i < childs.size(); i++) {
			resultObject tmp = (resultObject) childs.get(i);
			String fieldName = tmp.getName();
			// 特殊处理，删除按钮和添加按钮，基本上每个功能，都需要删除和添加按钮。
			if ("addButton".equals(tmp.getName()) || "删除".equals(tmp.getDisplayName()))
				continue;
			if (contains(fieldName, displayFields)) {
				int pos = findFiled(fieldName, displayFields);
				String newDN = null;
				if (pos >= 0 && displayNames != null && displayNames.length > pos) {
					String tmpDN = displayNames[pos];
					if (tmpDN != null && !tmpDN.equals(tmp.getDisplayName()))
						newDN = tmpDN;
				}
				tmp.clearValues();
				if (newDN != null)
					tmp.setDisplayName(newDN);
				tmp.refEntityObjName = entityName;
				tmp.refFieldObjName = fieldName;
				if (hiddenFileds.length != 0 && contains(fieldName, hiddenFileds)) {
					try {
						Field field = tmp.getClass().getField("hidden");
						if (field != null)
							field.set(tmp, "true");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				newChilds.put(fieldName, tmp);

			}

		}
		if (displayFields != null && displayFields.length > 0) {
			BaseStructure tmpBS = new BaseStructure();
			for (int i = 0; i < displayFields.length; i++) {
				Object obj = newChilds.get(displayFields[i]);
				if (obj != null)
					tmpBS.add(obj);
			}
			newChilds = tmpBS;
		}
		ResultDAO dao = new ResultDAO(func.resultXML);
		result oldForm = dao.findByName(func.resultForm);
		// An existing form keeps its current detail link, copied and appended last, so an href or
		// variables set earlier through updateResultDetailLink and updateResultVariable survive a
		// rebuild.
		if (oldForm != null) {
			resultObject linkOld = dao.findObject(func.resultForm, "detailLink");
			if (linkOld != null)
				newChilds.add(ObjectEx.copyObject(linkOld));
		} else {
			result_linkImage li = new result_linkImage();
			String detailLink = WadConfigHelper.getInstance()
					.getResultDetailLink();
			// A link without "?" gets one first: "detail.jsp" becomes "detail.jsp?&funId=f1",
			// while "detail.jsp?x=1" becomes "detail.jsp?x=1&funId=f1".
			if (detailLink.indexOf("?") == -1)
				detailLink = detailLink + "?";
			detailLink += "&funId=" + func.name;
			li.href = "javascript:gotoDetail('" + detailLink + "')";
			li.src = "image/goto.gif";
			li.name = "detailLink";
			li.displayName = "详细";
			newChilds.add(li);
		}
		fForm.childObjects = newChilds;
		new ResultDAO(func.resultXML).saveOrUpdate(fForm);
	}

	/**
	 * 删除和一个对象【propObjName】有关系的结果字段。
	 * 
	 * @param funId
	 *            ，方法id
	 * @param propObjName
	 *            ，相关字段的名称
	 */
	public void deleteResultObject(String funId, String propObjName) {
		// The function's entity names the business entity whose template form is also cleaned
		// below.
		OlqaFunction func = getFuncConfig(funId);
		OlqaFunction be = BusinessEntityHelper.getInstance()
				.getBusinessEntity(func.entity);
		result fForm = new result(func.resultXML, func.resultForm);

		// 1)处理检索对象
		BaseStructure queryChilds = fForm.childObjects;

		// 删除对应的结果字段
		for (int i = 0; i < queryChilds.size(); i++) {
			resultObject tmp = (resultObject) queryChilds.get(i);
			// In the function's form, fields are matched by the entity property they reference,
			// set by updateResult.
			if (tmp.refFieldObjName != null
					&& tmp.refFieldObjName.equals(propObjName)) {
				queryChilds.remove(i);
			}
		}
		// 保存框架文件
		new ResultDAO(func.resultXML).saveOrUpdate(fForm);

		// 2)处理业务实体对象
		result fForm2 = new result(be.resultXML, be.resultForm);
		BaseStructure queryChilds2 = fForm2.childObjects;
		for (int i = 0; i < queryChilds2.size(); i++) {
			resultObject tmp = (resultObject) queryChilds2.get(i);
			// In the entity template, fields are matched by their own name instead.
			if (tmp.getName() != null && tmp.getName().equals(propObjName)) {
				queryChilds2.remove(i);
			}
		}
		// 保存业务实体
		new ResultDAO(be.resultXML).saveOrUpdate(fForm2);
	}

}
