/*
 * Groups name-value pairs under a bridge code. Each key of this raw HashMap maps to a
 * BridgeStructure, which is created on the first put for that code and reused after that. Lookups
 * and removals therefore go through the code first and then the name.
 */
package wad2.report.factory;

import java.util.HashMap;

import wad2.model.BridgeStructure;

/**
 * 组合模型设置map
 * 
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BridgeMap extends HashMap {

	/**
	 * 设置组合模型中的值
	 * 
	 * @param bridgeCode
	 *            组合模型别名
	 * @param name
	 *            作为标志的对应值
	 * @param value
	 *            实际值
	 */
	public void put(String bridgeCode, String name, Object value) {
		BridgeStructure bs = null;
		if (this.containsKey(bridgeCode)) {
			bs = (BridgeStructure)this.get(bridgeCode);
		}else {
			bs = new BridgeStructure();
			this.put(bridgeCode, bs);
		}
		bs.put(name, value);
	}
	
	//获取组合模型Structure
	public BridgeStructure getBridge(String bridgeCode) {
		if (this.containsKey(bridgeCode)) {
			return (BridgeStructure)this.get(bridgeCode);
		}else {
			return null;
		}
	}
	
	//删除某一个值
	public void removeValue(String bridgeCode, String name) {
		BridgeStructure bridge = this.getBridge(bridgeCode);
		// Removing a value under an unknown code does nothing, and no empty entry is created for
		// that code.
		if (bridge == null) {
			return;
		}
		bridge.remove(name);
	}
}
