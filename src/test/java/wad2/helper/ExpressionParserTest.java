/*
 * Checks that ExpressionParser.parseBoolExpression evaluates boolean expressions over request
 * parameters and session attributes, read through a ValueSource built from a mock request and
 * response. Each test calls eval on the value source that setUp prepares: the parameter state is
 * "open", amount is "1500" and the session attribute level is the Integer 3. The tests cover
 * comparison operators, and/or/not with parentheses, null operands, and malformed input, which
 * must give false.
 */
package wad2.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import wad2.model.ValueSource;

public class ExpressionParserTest {
    private ValueSource vs;

    @Before
    public void setUp() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("state", "open");
        request.addParameter("amount", "1500");
        // The level is stored as an Integer rather than text, so the session comparisons also
        // check a non-string value.
        request.getSession().setAttribute("level", new Integer(3));
        vs = new ValueSource(request, new MockHttpServletResponse());
    }

    private boolean eval(String expression) {
        return ExpressionParser.parseBoolExpression(vs, expression);
    }

    @Test
    public void comparisons() {
        assertTrue(eval("request.state == 'open'"));
        assertFalse(eval("request.state != 'open'"));
        // numbers compare by value, not as text ("1500" < "900" as text)
        assertTrue(eval("request.amount > 900"));
        assertTrue(eval("session.level>=3"));
        assertFalse(eval("session.level < 3"));
    }

    @Test
    public void andOrNotAndParentheses() {
        assertTrue(eval("request.state == 'open' and session.level == 3"));
        assertFalse(eval("request.state == 'open' && session.level == 4"));
        assertTrue(eval("request.state == 'shut' or session.level == 3"));
        // and binds closer than or
        assertTrue(eval("session.level == 3 or request.state == 'shut' and session.level == 4"));
        // Parentheses override that binding: level == 3 is true, but level == 4 is false, so the
        // outer and gives false.
        assertFalse(eval("(session.level == 3 or request.state == 'shut') and session.level == 4"));
        assertTrue(eval("not (request.state == 'shut')"));
    }

    @Test
    public void nullOperand() {
        // A parameter that was never added compares equal to null.
        assertTrue(eval("request.missing == null"));
        assertFalse(eval("request.state == NULL"));
        // NULL above and null here match alike, and <> works as not-equal.
        assertTrue(eval("request.state <> null"));
    }

    @Test
    public void badExpressionIsFalse() {
        // A missing operand, an unclosed parenthesis, an unclosed quote, a single & and an empty
        // string each give false.
        assertFalse(eval("request.state == "));
        assertFalse(eval("(request.state == 'open'"));
        assertFalse(eval("request.state == 'open"));
        assertFalse(eval("request.state & 'open'"));
        assertFalse(eval(""));
    }
}
