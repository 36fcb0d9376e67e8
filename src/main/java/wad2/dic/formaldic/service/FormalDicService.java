package wad2.dic.formaldic.service;

import wad2.dic.formaldic.domain.FormalDic;

/**
 * 字典服务接口
 */
public interface FormalDicService {
	
	/**
	 * 返回根字典
	 * @return
	 */
	public FormalDic getRootFormalDic();
	
	/**
	 * 根据编码查找字典
	 * @param code 字典编码
	 */
	public FormalDic findDicByCode(String code);
	
	/**
	 * 刷新字典的完整路径
	 */
	public void refreshFullPath();

}
