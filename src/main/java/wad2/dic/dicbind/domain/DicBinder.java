/*
 * Holds one binding between an outer dictionary entry, identified by mount point and id, and a
 * formal dictionary identified by code, plus the outer entry's table name and description. It is
 * built either from both domain objects or empty, in which case setters fill it from a database
 * row. Either domain object is loaded from its service on first request, using the stored keys,
 * and the result is kept.
 */
package wad2.dic.dicbind.domain;

import wad2.dic.formaldic.domain.FormalDic;
import wad2.dic.formaldic.factory.FormalDicServiceFactory;
import wad2.dic.outerdic.domain.OuterDic;
import wad2.dic.outerdic.factory.OuterDicServiceFactory;

/** 
 * 字典的绑定实现
 */
public class DicBinder {
	private String outerDicId;
	private String dicTable;
    private String dicTableDes;
	private String mountPoint;
	private String formalCode;
	
	private OuterDic outerDic;
	private FormalDic formalDic;
	      
	/**
	 * Copies the keys out of both objects, so neither may be null, and keeps the objects
	 * themselves to spare the later lookups.
	 */
	public DicBinder(OuterDic outerDic,FormalDic formalDic){
		this.outerDicId = outerDic.getId();
		this.dicTable = outerDic.getTableName();
        this.dicTableDes = outerDic.getName();
		this.mountPoint = outerDic.getMountPointCode();
		this.formalCode = formalDic.getBaseInfo().getCode();
		
		this.outerDic = outerDic;
		this.formalDic = formalDic;
	}
	
	public DicBinder(){
		super();
	}
	
	public FormalDic getFormalDic(){
		if(this.formalDic==null){
			// Loaded only when absent; a null result is not remembered, so the next call queries
			// again.
			this.formalDic = FormalDicServiceFactory.createDefaultFormalDicService().findDicByCode(formalCode);
		}
		return this.formalDic;
	}
	
	public OuterDic getOuterDic(){
		if(this.outerDic==null){
			// Same lazy lookup, keyed by the stored mount point and outer dictionary id.
			this.outerDic = OuterDicServiceFactory.createDefaultOuterDicService().findOuterDic(mountPoint,outerDicId);
		}
		return this.outerDic;
	}
    
    public String getDicTable(){
        return this.dicTable;
    }
	
	public String getFormalCode(){
		return this.formalCode;
	}
	
	public String getMountPoint(){
		return this.mountPoint;
	}
	
	public String getOuterDicId(){
		return this.outerDicId;
	}
    
    public void setDicTable(String dicTable){
        this.dicTable = dicTable;
    }
    
    public void setFormalCode(String formalCode){
        this.formalCode = formalCode;
    }
	
	public void setFormalDic(FormalDic formalDic){
		this.formalDic = formalDic;
	}
    
    public void setMountPoint(String mountPoint){
        this.mountPoint = mountPoint;
    }
	
	public void setOuterDic(OuterDic outerDic){
		this.outerDic = outerDic;
	}
	
	public void setOuterDicId(String outerDicId){
		this.outerDicId = outerDicId;
	}

    /**
     * @return Returns the dicTableDes.
     */
    public String getDicTableDes() {
        return dicTableDes;
    }
    /**
     * @param dicTableDes The dicTableDes to set.
     */
    public void setDicTableDes(String dicTableDes) {
        this.dicTableDes = dicTableDes;
    }

}
