/*
 * Implements binding by handing work to the bind DAO, and uses the formal and outer dictionary
 * services to load both sides of a new link. Both services must be set through their setters
 * before bind is called; the factory does this.
 */
package wad2.dic.dicbind.service.impl;

import java.util.ArrayList;
import java.util.HashMap;

import wad2.dic.dicbind.dao.DicBindDao;
import wad2.dic.dicbind.domain.DicBinder;
import wad2.dic.dicbind.service.DicBindService;
import wad2.dic.formaldic.domain.FormalDic;
import wad2.dic.formaldic.service.FormalDicService;
import wad2.dic.outerdic.domain.OuterDic;
import wad2.dic.outerdic.service.OuterDicService;


public class DicBindServiceImpl
    implements DicBindService {
    private DicBindDao dicBindDao;
    private FormalDicService formalDicService;
    private OuterDicService outerDicService;

    public DicBindServiceImpl(DicBindDao dao) {
        dicBindDao = dao;
    }

    /**
     * Any binding already held for this outer entry is removed first, so a rebind replaces it
     * instead of adding a second link. The removal runs even if the lookups or the insert that
     * follow fail.
     */
    public boolean bind(String mountPointcode, String outerDicId,
                        String formalDicCode) {
        DicBinder dicBinder = dicBindDao.findByOuterDic(mountPointcode,
            outerDicId);
        if(dicBinder != null) {
            dicBindDao.removeByOuterDic(mountPointcode, outerDicId);
        }

        OuterDic outerDic = outerDicService.findOuterDic(mountPointcode,
            outerDicId);
        FormalDic formalDic = formalDicService.findDicByCode(formalDicCode);
        return dicBindDao.insertBind(new DicBinder(outerDic, formalDic));
    }
    
    public DicBinder findBindByOuterDic(String mountPointcode,
                                        String outerDicId) {
        return dicBindDao.findByOuterDic(mountPointcode, outerDicId);
    }

    public boolean unbind(String mountPointcode, String outerDicId) {
        return dicBindDao.removeByOuterDic(mountPointcode, outerDicId);
    }

    public void setFormalDicService(FormalDicService formalDicService) {
        this.formalDicService = formalDicService;
    }

    public void setOuterDicService(OuterDicService outerDicService) {
        this.outerDicService = outerDicService;
    }

    /**
     * The formal code is passed to findByParas under the key "ST_FORMAL_CODE", the same key the
     * DAO test uses.
     */
    public ArrayList findBindByFormalDic(String formalDicCode)
    {
        HashMap paras = new HashMap();
        paras.put("ST_FORMAL_CODE", formalDicCode);

        return dicBindDao.findByParas(paras);
    }
}
