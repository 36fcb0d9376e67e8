/*
 * Presses buttons of the person form through ButtonFunctionHandle's singleton, with requests
 * shaped as formOperation.jsp receives them, and reads the HashMap it returns. Under the result
 * key that map holds a JSONObject with success and msg. It also holds the variables the button's
 * script set, and, for a button that runs its WAD function, that function's output under
 * returnVal. Setup loads the admin configuration and teardown restores the webapp's own.
 */
package olqa.admin.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import net.sf.json.JSONObject;
import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.admin.button.service.ButtonFunctionHandle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import wad2.dbaccess.DB;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;

public class ButtonFunctionHandleTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    @Before
    public void setUp() throws Exception {
        AdminTestSupport.start();
    }

    /**
     * funId, mode and btnName go both into the query string and into the parameters; id 7 and the
     * name are the form's field values.
     */
    private static HashMap press(String button, String name) {
        MockHttpServletRequest request = AdminTestSupport.request("/olqaclient2/basic/action/formOperation.jsp");
        request.setQueryString("funId=person&mode=add&btnName=" + button);
        request.addParameter("funId", "person");
        request.addParameter("mode", "add");
        request.addParameter("btnName", button);
        request.addParameter("id", "7");
        request.addParameter("name", name);
        return ButtonFunctionHandle.getInstance().execute(request, new MockHttpServletResponse());
    }

    private static boolean success(HashMap result) {
        // The success flag is read from the JSONObject stored under
        // ButtonConst.RETURN_HASHMAP_RESULT_MSG_KEY.
        return ((JSONObject) result.get(ButtonConst.RETURN_HASHMAP_RESULT_MSG_KEY)).getBoolean("success");
    }

    @Test
    public void scriptsReturnTheirVariablesAndTheDefaultScriptRunsTheButtonsWadFunction() {
        HashMap java = press("calc", "Li");
        assertTrue(success(java));
        // The calc script's variable y is the name followed by 3, so "Li" gives "Li3".
        assertEquals("Li3", java.get("y"));
        // String.valueOf lets the py script's y be compared whatever type it comes back as.
        assertEquals("Li42", String.valueOf(press("py", "Li").get("y")));

        HashMap save = press("save", "Zhao Liu");
        assertTrue(success(save));
        // returnVal is a BridgeStructure whose osReturn holds the OutputStructure of the button's
        // WAD function.
        assertTrue(((OutputStructure) ((BridgeStructure) save.get("returnVal")).get("osReturn")).success());
        // The saved row is read back by the id 7 the press sent.
        OutputStructure row = new OutputStructure(DB.query("SELECT ST_NAME FROM OLQA_PERSON WHERE NM_ID = 7"));
        assertEquals("Zhao Liu", row.getSinglevalueString("ST_NAME", 0));
    }

    @Test
    public void aFailingScriptReportsFailure() {
        HashMap result = press("broken", "Li");
        assertFalse(success(result));
        // A failing script gives the generic error message, not the script's own error.
        assertEquals("执行程序时发生错误，请与管理员联系！", ((JSONObject) result.get(ButtonConst.RETURN_HASHMAP_RESULT_MSG_KEY)).getString("msg"));
    }
}
