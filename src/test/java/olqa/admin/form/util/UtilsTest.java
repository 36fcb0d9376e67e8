/*
 * Checks that after two sub-forms are added and one is removed by uuid, Form's sub-form array
 * holds just the other, as the same instance.
 */
package olqa.admin.form.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import olqa.admin.form.bo.Form;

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
    }
}
