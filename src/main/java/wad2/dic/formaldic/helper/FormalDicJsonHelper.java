/*
 * Turns dictionary records fetched through the shared FormalDicService into JSON strings for a
 * tree view, and writes JSON edits back through the domain object. getChildrenJson maps each node
 * to id, text, order, parent, remark1 and remark2 keys and marks childless nodes as leaves.
 * modifyFormalDic reads the first object of a JSON array, updates the stored record if its code is
 * found or builds a new one otherwise, then saves it through saveOrUpdate.
 */
package wad2.dic.formaldic.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import wad2.dic.formaldic.bo.FormalDicInfo;
import wad2.dic.formaldic.domain.FormalDic;
import wad2.dic.formaldic.factory.FormalDicServiceFactory;
import wad2.dic.formaldic.service.FormalDicService;

public class FormalDicJsonHelper {
	
	private FormalDicService formalDicService = FormalDicServiceFactory.createDefaultFormalDicService();
	
	/**
	 * 根据字典编码返回相应字典
	 * @param dicCode
	 * @return
	 */
	public FormalDic getDicJson(String dicCode){
		FormalDic formalDic = this.formalDicService.findDicByCode(dicCode);
		return formalDic;
	}
	
	/**
	 * 返回指定字典的子字典json，根目录时返回总字典根节点
	 * @return 
	 */
	public String getChildrenJson(String dicCode){
		JSONArray jsonary = null;
		// The literal odManage stands for the top of the tree: the node with code -1 itself is
		// returned, not its children.
		if("odManage".equals(dicCode)){//如果是根目录
			dicCode = "-1";//这里将根目录设置为总字典根目录
			//取根目录
			ArrayList rootNodeJsonAL = new ArrayList();
			// Assumes a record with code -1 exists, since findDicByCode returns null when no row
			// matches.
			FormalDicInfo formalDicRoot = this.formalDicService.findDicByCode(dicCode).getBaseInfo();
			HashMap rootNode = new HashMap();
			rootNode.put("id", formalDicRoot.getCode());
			rootNode.put("text", formalDicRoot.getName());
			rootNode.put("order", formalDicRoot.getOrder());
			rootNode.put("parent", formalDicRoot.getParent());
			rootNode.put("remark1", formalDicRoot.getRemark1());
			rootNode.put("remark2", formalDicRoot.getRemark2());
			rootNodeJsonAL.add(rootNode);
			// fromObject on a single map gives a one-element array such as [{"id":"-1",...}].
			jsonary = JSONArray.fromObject(rootNode);
			return jsonary.toString();
		}else{
			FormalDic formalDic = this.formalDicService.findDicByCode(dicCode);
			ArrayList alFormalDic = formalDic.getChildren();
			ArrayList rootChildren = new ArrayList();
			if(alFormalDic!=null && alFormalDic.size()>0){
				Iterator itr = alFormalDic.iterator();
				while(itr.hasNext()){
					FormalDic tmp = (FormalDic)itr.next();
					FormalDicInfo fdInfo = tmp.getBaseInfo();
					HashMap child = new HashMap();
					child.put("id",fdInfo.getCode());
					child.put("text", fdInfo.getName());
					child.put("order", fdInfo.getOrder());
					child.put("parent", fdInfo.getParent());
					child.put("remark1", fdInfo.getRemark1());
					child.put("remark2", fdInfo.getRemark2());
					// Each child costs one more DAO query to test for grandchildren; the leaf key
					// is present only when there are none and is never set to false.
					if(tmp.getChildren().size()<=0)
						child.put("leaf", new Boolean(true));//leaf true为叶子节点，false为树枝
					rootChildren.add(child);
				}
				jsonary = JSONArray.fromObject(rootChildren);
				return jsonary.toString();
			}else{
				// With no children the result is an empty string, not an empty JSON array, so
				// callers must handle both forms.
				return "";
			}
		}
	}
	
	/**
	 * 删除字典
	 * @param dicCode
	 * @return
	 */
	public boolean removeFormalDic(String dicCode){
		FormalDic formalDic = this.formalDicService.findDicByCode(dicCode);
		return formalDic.remove();
	}
	
	/**
	 * 修改或增加字典
	 * @param formalDicJson
	 * @return
	 */
	public boolean modifyFormalDic(String formalDicJson){
		// saveOrUpdate covers both a new code and an existing one in one call.
		FormalDic formalDic = getFormalDicByJson(formalDicJson);
		return formalDic.saveInfo();
	}
	
	/**
	 * 根据json文本，构造树形字典
	 * @param json 树形字典json文本
	 * @return 树形字典
	 */
	private FormalDic getFormalDicByJson(String json){
		// Only element 0 of the array is used; an empty array leaves the result null.
		JSONArray jsonArray = JSONArray.fromObject(json);
		FormalDicInfo formalDicInfo = null;
		FormalDic formalDic = null;
		if(jsonArray.size()>0){
			JSONObject jsonObj = (JSONObject)jsonArray.get(0);
			// net.sf.json getString throws when a key is absent, so code, name, order, parent,
			// remark1 and remark2 must all be present.
			String dicCode = jsonObj.getString("code");
			if(this.formalDicService.findDicByCode(dicCode)==null){
				formalDicInfo = new FormalDicInfo();
				formalDicInfo.setCode(jsonObj.getString("code"));
				formalDicInfo.setName(jsonObj.getString("name"));
				formalDicInfo.setOrder(jsonObj.getString("order"));
				formalDicInfo.setParent(jsonObj.getString("parent"));
				formalDicInfo.setRemark1(jsonObj.getString("remark1"));
				formalDicInfo.setRemark2(jsonObj.getString("remark2"));
				formalDic = new FormalDic(formalDicInfo);
			}else{
				// The record is fetched a second time, so the edits go onto a fresh copy rather
				// than the one tested above.
				formalDic = this.formalDicService.findDicByCode(dicCode);
				formalDicInfo = formalDic.getBaseInfo();
				formalDicInfo.setCode(jsonObj.getString("code"));
				formalDicInfo.setName(jsonObj.getString("name"));
				formalDicInfo.setOrder(jsonObj.getString("order"));
				formalDicInfo.setParent(jsonObj.getString("parent"));
				formalDicInfo.setRemark1(jsonObj.getString("remark1"));
				formalDicInfo.setRemark2(jsonObj.getString("remark2"));
			}
		}	
		return formalDic;
	}
}
