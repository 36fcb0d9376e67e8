/*
 * Hands out one lazily created instance of each service implementation, kept in static fields and
 * built on the first create call; the private constructor leaves these static methods as the only
 * entry. Because FormServiceImpl builds its own FormDao, every caller of createFormService shares
 * one loaded form document.
 */
package olqa.admin.form.factory;

import olqa.admin.form.service.FormService;
import olqa.admin.form.service.ResultService;
import olqa.admin.form.service.VdmService;
import olqa.admin.form.service.WadService;
import olqa.admin.form.service.impl.FormServiceImpl;
import olqa.admin.form.service.impl.ResultServiceImpl;
import olqa.admin.form.service.impl.VdmServiceImpl;
import olqa.admin.form.service.impl.WadServiceImpl;

public class ServiceFactory {
    private ServiceFactory(){
        
    }
    
    private static FormService formService;
    private static VdmService vdmService;
    private static WadService wadService;
    private static ResultService resultService;
    
    /**
     * Returns the same instance on every later call, so state it holds, such as the DAO's
     * document, is shared by all callers.
     */
    public static FormService createFormService(){
        if( null==formService ){
            formService = new FormServiceImpl();
        }
        return formService;
    }
    public static ResultService createResultService(){
        if( null==resultService ){
            resultService = new ResultServiceImpl();
        }
        return resultService;
    }
    public static VdmService createVdmService(){
        if( null==vdmService ){
            vdmService = new VdmServiceImpl();
        }
        return vdmService;
    }
    public static WadService createWadService(){
        if( null==wadService ){
            wadService = new WadServiceImpl();
        }
        return wadService;
    }
}
