package olqa.admin.form.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import olqa.admin.form.bo.Button;
import olqa.admin.form.bo.Form;
import olqa.admin.form.bo.IButton;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void addAndRemoveKeepTheArrayTypeTheCallersCastTo() {
        Form form = new Form();
        Form a = new Form();
        a.setUuid("a");
        Form b = new Form();
        b.setUuid("b");
        form.addSubForm(a);
        form.addSubForm(b);
        form.removeSubForm("a");
        assertEquals(1, form.getSubIForms().length);
        assertSame(b, form.getSubIForms()[0]);

        IButton[] buttons = (IButton[]) Utils.addObjectToArray(new IButton[0], new Button());
        buttons = (IButton[]) Utils.removeIndexFromArray(buttons, 0);
        assertEquals(IButton.class, buttons.getClass().getComponentType());
        assertEquals(0, buttons.length);
    }
}
