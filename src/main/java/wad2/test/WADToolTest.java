/*
 * Generates WAD and VDM XML configuration files from the entity TEST1, as JUnit 3 tests that run
 * against a fixed configuration. setUp loads a properties file and then overrides the XML
 * directory and the database settings, so both tests see the same environment. The first test has
 * WADHelper and VDMHelper write whole files in one call each. The second test builds each
 * function, edit form, result list and web frame separately. For each one it picks a name not yet
 * in the target file, copies that file to a timestamped backup, and then serializes the new entry
 * into it.
 */
package wad2.test;

import java.util.Date;

import junit.framework.TestCase;

import wad2.model.Action;
import wad2.model.Function;
import wad2.tools.vdm.VDMHelper;
import wad2.tools.wad.WADHelper;
import wad2.util.Config;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.DateEx;
import wad2.vdm.form;
import wad2.vdm.frameTab;
import wad2.vdm.result;

public class WADToolTest extends TestCase {
    public WADToolTest(String name) {
        super(name);
    }

    /**
     * Runs before each test. The values set after loadConfigFile replace any that the properties
     * file supplied, because they are applied later.
     */
    protected void setUp() throws Exception {
        super.setUp();
        //设置参数
        Config.loadConfigFile("src\\wad_config.properties");
        Config.set("wad.applicationWadConfigXML", "X:\\Workspace\\Program\\Java\\wad2\\web\\wad2.ear\\wad2.war\\wad_xml");
        // These are the JDBC settings: a connection mode, credentials, the driver class and a URL
        // pointing at a local server on port 1433.
        Config.set("wad.databaseConnectionMode", "1");
        Config.set("wad.databaseConnectionUser", "pmt_sa");
        Config.set("wad.databaseConnectionPassword", "<password>");
        Config.set("wad.databaseJdbcDriver", "com.microsoft.jdbc.sqlserver.SQLServerDriver");
        Config.set("wad.databaseConnectionString", "jdbc:microsoft:sqlserver://127.0.0.1:1433;DatabaseName=PMT;SelectMethod=Cursor");
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * 整体生成配置文件测试
     */
    public void testGenerateAllWADVDMConfig(){
        // An empty path means no sub path, so the ternaries below pass only sWadName, e.g.
        // "ATest1a". A path such as "x" would give "x/ATest1a".
        String sXmlPath = "";
        String sWadName = "ATest1a";
        String sEntityName = "TEST1";
        String sResultInfo = "";
        //wad
        WADHelper wh = new WADHelper();
        // Writes the WAD file for TEST1 in a single call, as opposed to the per-function approach
        // of the next test.
        wh.transEntity2WADFile(("".equals(sXmlPath))?sWadName:sXmlPath + "/" + sWadName, sEntityName);
        // The log uses "<BR>" separators. With an empty path each entry reads "/ATest1a".
        sResultInfo += "import wad Config:" + sXmlPath + "/" + sWadName + "<BR>";
        //EditForm
        VDMHelper vh = new VDMHelper();
        vh.transEntity2VDMEditFile(("".equals(sXmlPath))?sWadName:sXmlPath + "/" + sWadName, sEntityName);
        sResultInfo += "import vdm EditForm:" + sXmlPath + "/" + sWadName + "<BR>";
        //ResultForm
        VDMHelper vh1 = new VDMHelper();
        vh1.transEntity2VDMResultFile(("".equals(sXmlPath)?sWadName:sXmlPath + "/" + sWadName), sEntityName);
        sResultInfo += "import vdm ResultForm:" + sXmlPath + "/" + sWadName + "<BR>";
        //WebFrame
        VDMHelper vh2 = new VDMHelper();
        vh2.transEntity2VDMWebFrameFile(("".equals(sXmlPath))?sWadName:sXmlPath + "/" + sWadName, sEntityName);
        sResultInfo += "import vdm WebFrame:" + sXmlPath + "/" + sWadName + "<BR>";
    }

    /**
     * 根据选择产生配置
     */
    public void testGenerateSpecWADVDMConfig(){
        //外部引用
        String sExtRefTypeName = "";
        String sXmlPath = "";
        String sWadName = "ATest1b";
        String sEntityName = "TEST1";
        String sResultInfo = "";
        // Both flags are overwritten on every save, so after the loops they describe the last save
        // only.
        boolean bResult = true;
        boolean bRefreshTree = false;
        // All four target files live in the same configured directory and embed sWadName. For
        // "ATest1b" the names are WAD_ATest1b_Config.xml, VDM_ATest1b_Form.xml,
        // VDM_ATest1b_Result.xml and VDM_ATest1b_WebFrame.xml.
        String sWADXMLFileFullPath = ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/WAD_" + sWadName + "_Config.xml";
        String sVDMEditFormXML = ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/VDM_" + sWadName + "_Form.xml";
        String sVDMResultFormXML = ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/VDM_" + sWadName + "_Result.xml";
        String sVDMWebFrameXML = ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/VDM_" + sWadName + "_WebFrame.xml";
        //功能
        String[] arrWadFunction={"query","add","get","modify","remove","empty"};
        //action
        String sWadBlobObjectName = "blAttachment";
        String sFunctionName = "";
        String[] arrWadAction= null;
        //VDM
        String[] arrVdmEditForm={"query","add","view","modify"};
        String[] arrVdmResultList = {"result"};
        String[] arrVdmWebFrame = {"webFrame"};
        if(arrWadFunction != null){
            //生成WAD功能文件
            WADHelper wh = new WADHelper();
            // Each listed kind becomes its own function in the same WAD file.
            for (int i=0;i<arrWadFunction.length;i++){
                Function function = null;
                // An entry starting with "empty" is built as an empty-blob function for the object
                // in sWadBlobObjectName, but only when that name is non-empty. Every other entry
                // goes through the generic conversion.
                if(arrWadFunction[i].startsWith("empty") && sWadBlobObjectName!=null && !"".equals(sWadBlobObjectName))
                    function = wh.transEntity2EmptyBlobFunction(sWadName, arrWadFunction[i], sEntityName,sWadBlobObjectName);
                else
                    function = wh.transEntity2Function(sWadName, arrWadFunction[i], sEntityName);
                //转变名称
                String sNewFunctionName = arrWadFunction[i] + sWadName;
                // Looks up the proposed name in the existing file. The constructor may throw, for
                // example when the file does not exist yet; the exception is swallowed and the
                // name is treated as free.
                Function functionTmp = null;
                try{
                    functionTmp = new Function(sWADXMLFileFullPath, sNewFunctionName);
                }catch(Exception e){}
                // Keeps appending "2" while a lookup returns a function with a non-empty name. For
                // example, "queryATest1b" becomes "queryATest1b2", then "queryATest1b22". The loop
                // stops when a lookup throws or finds nothing.
                while(functionTmp != null && !functionTmp.functionName.equals("")){
                    sNewFunctionName = sNewFunctionName + "2";
                    try{
                        functionTmp = new Function(sWADXMLFileFullPath, sNewFunctionName);
                    }catch(Exception e){
                        functionTmp = null;
                    }
                }
                // The free name must be set before serializing, so that the entry is saved under
                // that name and does not replace an existing one.
                function.functionName = sNewFunctionName;
                //备份文件
                DOMEx.copyXMLFile(ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/backup/WAD_" + sWadName + "_Config." + DateEx.transDate2String(new Date(),"yyyymmddhhmiss") + ".xml",
                                  sWADXMLFileFullPath, true);
                //保存功能文件
                if(sXmlPath != null && !"".equals(sXmlPath))
                    bResult = function.serialize(sWADXMLFileFullPath, sWADXMLFileFullPath, sNewFunctionName,true,sExtRefTypeName);
                else
                    bResult = function.serialize(sWADXMLFileFullPath, sWADXMLFileFullPath, sNewFunctionName);
                // sResultInfo is replaced rather than appended, so only the last function's
                // outcome is kept.
                if(!bResult)
                    sResultInfo = "saved xml error";
                else{
                    sResultInfo = "import function " + sXmlPath + "/" + sWadName + "/" + sNewFunctionName;
                    bRefreshTree = true;
                }
            }
        }else if(arrWadAction != null){
            Function function = null;
            try{
                function = new Function(sWADXMLFileFullPath, sFunctionName);
            }catch(Exception e){}
            String sAllNewActionName = "";
            //生成action
            WADHelper wh = new WADHelper();
            for (int i=0;i<arrWadAction.length;i++){
                Action action = null;
                //生成action
                if(arrWadAction[i].startsWith("emptyBlob") && sWadBlobObjectName!=null && !"".equals(sWadBlobObjectName))
                    action = wh.transEntity2EmptyBlobAction(sWadName, arrWadAction[i], sEntityName,sWadBlobObjectName);
                else
                    action = wh.transEntity2Action(sWadName, arrWadAction[i], sEntityName);
                //转变名称
                String sNewActionName = arrWadAction[i] + sWadName;
                while(function.asActions.containsKey(sNewActionName))
                    sNewActionName = sNewActionName + "2";
                action.actionName = sNewActionName;
                function.asActions.put(action);
                sAllNewActionName += sNewActionName + ",";
            }
            //备份文件
            DOMEx.copyXMLFile(ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/backup/WAD_" + sWadName + "_Config." + DateEx.transDate2String(new Date(),"yyyymmddhhmiss") + ".xml",
                              sWADXMLFileFullPath, true);
            //保存action
            if(sXmlPath != null && !"".equals(sXmlPath))
                bResult = function.serialize(sWADXMLFileFullPath, sWADXMLFileFullPath, sFunctionName,true,sExtRefTypeName);
            else
                bResult = function.serialize(sWADXMLFileFullPath, sWADXMLFileFullPath, sFunctionName);
            if(!bResult)
                sResultInfo = "saved xml error";
            else{
                sResultInfo = "import action " + sXmlPath + "/" + sWadName + "/" + sAllNewActionName;
                bRefreshTree = true;
            }
        }

        // Follows the same pattern as the functions: build, find a free name, back up, then save.
        // The form lookup takes the path flag and the reference type.
        if(arrVdmEditForm != null){
            //生成EditForm
            VDMHelper vh = new VDMHelper();
            for (int i=0;i<arrVdmEditForm.length;i++){
                // Each kind (query, add, view, modify) yields a separate form, named for example
                // "viewATest1b".
                form fForm = vh.transEntity2EditForm(sWadName, arrVdmEditForm[i], sEntityName);
                //转变名称
                String sNewFormName = arrVdmEditForm[i] + sWadName;
                form formTmp = null;
                try{
                    formTmp = new form(sVDMEditFormXML, sNewFormName, true,sExtRefTypeName);
                }catch(Exception e){}
                while(formTmp != null && !formTmp.name.equals("")){
                    sNewFormName = sNewFormName + "2";
                    try{
                        formTmp = new form(sVDMEditFormXML, sNewFormName, true,sExtRefTypeName);
                    }catch(Exception e){
                        formTmp = null;
                    }
                }
                fForm.name = sNewFormName;
                //备份文件
                DOMEx.copyXMLFile(ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/backup/VDM_" + sWadName + "_Form." + DateEx.transDate2String(new Date(),"yyyymmddhhmiss") + ".xml",
                                  sVDMEditFormXML, true);
                //保存EditForm
                if(sXmlPath != null && !"".equals(sXmlPath))
                    bResult = fForm.serialize(sVDMEditFormXML, sVDMEditFormXML, sNewFormName, true,sExtRefTypeName);
                else
                    bResult = fForm.serialize(sVDMEditFormXML, sVDMEditFormXML, sNewFormName);
                // A failed save only sets the message; the loop continues with the next form.
                if(!bResult)
                    sResultInfo = "saved xml error";
                else{
                    sResultInfo = "import editform " + sXmlPath + "/" + sWadName + "/" + sNewFormName;
                    bRefreshTree = true;
                }
            }
        }
        if(arrVdmResultList != null){
            //生成ResultList
            VDMHelper vh = new VDMHelper();
            for (int i=0;i<arrVdmResultList.length;i++){
                // The result form is built from the entity alone. The array entry supplies only
                // the name prefix, giving "resultATest1b".
                result fForm = vh.transEntity2ResultForm(sWadName, sEntityName);
                //转变名称
                String sNewFormName = arrVdmResultList[i] + sWadName;
                result formTmp = null;
                try{
                    formTmp = new result(sVDMResultFormXML, sNewFormName, true);
                }catch(Exception e){}
                // Uses the same free-name search, against the result XML file.
                while(formTmp != null && !formTmp.name.equals("")){
                    sNewFormName = sNewFormName + "2";
                    try{
                        formTmp = new result(sVDMResultFormXML, sNewFormName, true);
                    }catch(Exception e){
                        formTmp = null;
                    }
                }
                fForm.name = sNewFormName;
                //备份文件
                DOMEx.copyXMLFile(ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/backup/VDM_" + sWadName + "_Result." + DateEx.transDate2String(new Date(),"yyyymmddhhmiss") + ".xml",
                                  sVDMResultFormXML, true);
                //保存ResultList
                if(sXmlPath != null && !"".equals(sXmlPath))
                    bResult = fForm.serialize(sVDMResultFormXML, sVDMResultFormXML, sNewFormName,true);
                else
                    bResult = fForm.serialize(sVDMResultFormXML, sVDMResultFormXML, sNewFormName);
                if(!bResult)
                    sResultInfo = "saved xml error";
                else{
                    sResultInfo = "import resultlist " + sXmlPath + "/" + sWadName + "/" + sNewFormName;
                    bRefreshTree = true;
                }
            }
        }
        if(arrVdmWebFrame != null){
            //生成WebFrame
            VDMHelper vh = new VDMHelper();
            for (int i=0;i<arrVdmWebFrame.length;i++){
                // The web frame is built from the entity alone. Its lookup constructor takes just
                // the file and the name.
                frameTab fForm = vh.transEntity2WebFrame(sWadName, sEntityName);
                //转变名称
                String sNewFormName = arrVdmWebFrame[i] + sWadName;
                frameTab formTmp = null;
                try{
                    formTmp = new frameTab(sVDMWebFrameXML, sNewFormName);
                }catch(Exception e){}
                while(formTmp != null && !formTmp.name.equals("")){
                    sNewFormName = sNewFormName + "2";
                    try{
                        formTmp = new frameTab(sVDMWebFrameXML, sNewFormName);
                    }catch(Exception e){
                        formTmp = null;
                    }
                }
                // Applies the free name before saving. When a sub path is set, the save passes
                // null for the last two arguments.
                fForm.name = sNewFormName;
                //备份文件
                DOMEx.copyXMLFile(ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/backup/VDM_" + sWadName + "_WebFrame." + DateEx.transDate2String(new Date(),"yyyymmddhhmiss") + ".xml",
                                  sVDMWebFrameXML, true);
                //保存WebFrame
                if(sXmlPath != null && !"".equals(sXmlPath))
                    bResult = fForm.serialize(sVDMWebFrameXML, sVDMWebFrameXML, sNewFormName,null,null);
                else
                    bResult = fForm.serialize(sVDMWebFrameXML, sVDMWebFrameXML, sNewFormName);
                // Same outcome handling as the other sections, so after this loop sResultInfo
                // describes only the last web frame.
                if(!bResult)
                    sResultInfo = "saved xml error";
                else{
                    sResultInfo = "import webframe " + sXmlPath + "/" + sWadName + "/" + sNewFormName;
                    bRefreshTree = true;
                }
            }
        }
    }

}
