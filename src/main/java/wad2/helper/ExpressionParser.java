/*
 * Evaluates one expression per call: tokenize splits the text, a new parser holds the tokens and a
 * cursor, and parseOr, parseAnd and parseUnary descend by precedence, all advancing the same pos.
 * Operands become QualifiedParam objects that compare resolves; leftover tokens or any exception
 * end as a logged false.
 */
package wad2.helper;

import java.util.ArrayList;

import wad2.model.ValueSource;

/**
 * 布尔表达式解析：计算XML定义中 hidden、readonly、disable 的表达式。
 * <p>
 * 语法：比较式用 and / or (或 &amp;&amp; / ||) 连接，not (或 !) 取反，括号分组，and 优先于 or。
 * 比较式为 "操作数 比较符 操作数"，比较符为 == = != &lt;&gt; &gt; &lt; &gt;= &lt;=；
 * 单独一个操作数在其值为 true 时成立。操作数由 QualifiedParam 取值：request.x、session.x、
 * bridge.x、base.x、output.x，或常量 1500、'abc'、null。
 * <p>
 * 两边的值都是数字时按数值比较，否则去掉单引号按字符串比较；null 等于取不到值或空串。
 * 表达式有误时记录日志并返回 false，从不抛出异常。
 */
public class ExpressionParser {
	/**
	 * 表示空值的常量，比较时不区分大小写
	 */
	public static String _comp_spec_null = "null";

	private ValueSource valueSource;

	private ArrayList tokens;

	/**
	 * Index of the next unread token; starts at 0 because each call builds a new parser.
	 */
	private int pos = 0;

	private ExpressionParser(ValueSource vs, ArrayList tokens) {
		this.valueSource = vs;
		this.tokens = tokens;
	}

	/**
	 * 计算布尔表达式
	 * @param vs 操作数的取值来源
	 * @param expression 表达式
	 * @return 表达式成立返回true；不成立或表达式有误返回false
	 */
	public static boolean parseBoolExpression(ValueSource vs, String expression) {
		try {
			ExpressionParser parser = new ExpressionParser(vs, tokenize(expression));
			boolean result = parser.parseOr();
			// Parsing stops where no operator follows, so leftover tokens mean bad syntax: "a b"
			// parses a, stops at b and yields false.
			if (parser.pos != parser.tokens.size()) {
				throw new IllegalArgumentException("unexpected \"" + parser.tokens.get(parser.pos) + "\"");
			}
			return result;
		} catch (Exception ex) {
			LogHelper.error("#Error in expression \"" + expression + "\": " + ex.getMessage(), ExpressionParser.class);
			return false;
		}
	}

	/**
	 * Lowest precedence: "a or b and c" reads as a or (b and c), since parseAnd takes the whole
	 * and-chain before or is checked.
	 */
	private boolean parseOr() {
		boolean result = parseAnd();
		while (nextIs("or") || nextIs("||")) {
			pos++;
			// The right side is parsed even when the result is already settled, because the cursor
			// must move past it; a failure there still makes the whole result false.
			boolean right = parseAnd();
			result = result || right;
		}
		return result;
	}

	private boolean parseAnd() {
		boolean result = parseUnary();
		while (nextIs("and") || nextIs("&&")) {
			pos++;
			boolean right = parseUnary();
			result = result && right;
		}
		return result;
	}

	private boolean parseUnary() {
		if (nextIs("not") || nextIs("!")) {
			pos++;
			// not covers the next unary only, which includes a whole comparison: "not a == b" is
			// not (a == b).
			return !parseUnary();
		}
		if (nextIs("(")) {
			pos++;
			boolean result = parseOr();
			if (!nextIs(")")) {
				throw new IllegalArgumentException("missing )");
			}
			pos++;
			return result;
		}
		QualifiedParam left = operand();
		// At most one comparator: in "a == b == c" the second == is left over and fails the
		// all-consumed check.
		if (pos < tokens.size() && isComparator((String) tokens.get(pos))) {
			String comparator = (String) tokens.get(pos++);
			return compare(left, comparator, operand());
		}
		// A lone operand holds only when its value is "true" in any letter case; null or any other
		// value gives false.
		return "true".equalsIgnoreCase(left.getValue());
	}

	private QualifiedParam operand() {
		if (pos >= tokens.size()) {
			throw new IllegalArgumentException("missing operand");
		}
		String token = (String) tokens.get(pos);
		// Keywords are rejected in any letter case, so no operand can be spelled "or" or "NOT".
		if (isOperator(token) || "and".equalsIgnoreCase(token) || "or".equalsIgnoreCase(token)
				|| "not".equalsIgnoreCase(token)) {
			throw new IllegalArgumentException("operand expected at \"" + token + "\"");
		}
		pos++;
		return new QualifiedParam(valueSource, token);
	}

	private boolean compare(QualifiedParam left, String comparator, QualifiedParam right) {
		String leftValue = left.getValue();
		String rightValue = right.getValue();
		boolean equality = "==".equals(comparator) || "=".equals(comparator);
		boolean inequality = "!=".equals(comparator) || "<>".equals(comparator);
		// A type-9 side counts as empty whatever its value, the other side when null or ""; ==
		// holds when both are empty, != when not, and ordering comparators give false.
		if (left.getType() == 9 || right.getType() == 9) {
			boolean bothNull = isEmpty(left.getType() == 9 ? null : leftValue)
					&& isEmpty(right.getType() == 9 ? null : rightValue);
			return equality ? bothNull : (inequality ? !bothNull : false);
		}
		leftValue = unquote(leftValue, left.getType());
		rightValue = unquote(rightValue, right.getType());
		int result;
		Double leftNumber = toNumber(leftValue);
		Double rightNumber = toNumber(rightValue);
		// Numeric only when both sides parse: "10" > "9" is true and "1.0" == "1" holds, while
		// "10" against "abc" falls back to text order.
		if (leftNumber != null && rightNumber != null) {
			result = leftNumber.compareTo(rightNumber);
		} else {
			result = leftValue.compareTo(rightValue);
		}
		if (equality) return result == 0;
		if (inequality) return result != 0;
		if (">".equals(comparator)) return result > 0;
		if ("<".equals(comparator)) return result < 0;
		if (">=".equals(comparator)) return result >= 0;
		return result <= 0;
	}

	private static boolean isEmpty(String value) {
		return value == null || "".equals(value);
	}

	private static String unquote(String value, int type) {
		if (value == null) {
			return "";
		}
		if (type == -1 && value.length() >= 2 && value.endsWith("'")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	private static Double toNumber(String value) {
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	private boolean nextIs(String token) {
		return pos < tokens.size() && token.equalsIgnoreCase((String) tokens.get(pos));
	}

	private static boolean isComparator(String token) {
		return "==".equals(token) || "=".equals(token) || "!=".equals(token) || "<>".equals(token)
				|| ">".equals(token) || "<".equals(token) || ">=".equals(token) || "<=".equals(token);
	}

	private static boolean isOperator(String token) {
		return isComparator(token) || "&&".equals(token) || "||".equals(token) || "!".equals(token)
				|| "(".equals(token) || ")".equals(token);
	}

	/**
	 * 拆分为单词：'...' 常量、括号、运算符，其余以空白或运算符分隔
	 */
	private static ArrayList tokenize(String expression) {
		ArrayList result = new ArrayList();
		int i = 0;
		int length = expression.length();
		// "request.a>=5 and(b!='x y')" becomes request.a, >=, 5, and, (, b, !=, 'x y', ).
		while (i < length) {
			char c = expression.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '\'') {
				int end = expression.indexOf('\'', i + 1);
				if (end < 0) {
					throw new IllegalArgumentException("unclosed quote");
				}
				result.add(expression.substring(i, end + 1));
				i = end + 1;
			} else if (c == '(' || c == ')') {
				result.add(String.valueOf(c));
				i++;
			} else if ("=!<>&|".indexOf(c) > -1) {
				// Two characters are tried first, so ">=" stays one token; "=", "<", ">" and "!"
				// may stand alone, but a single "&" or "|" is an error.
				String two = i + 1 < length ? expression.substring(i, i + 2) : "";
				if (isOperator(two)) {
					result.add(two);
					i += 2;
				} else if (c == '&' || c == '|') {
					throw new IllegalArgumentException("bad operator at " + i);
				} else {
					result.add(String.valueOf(c));
					i++;
				}
			} else {
				int start = i;
				while (i < length && !Character.isWhitespace(expression.charAt(i))
						&& "=!<>&|()'".indexOf(expression.charAt(i)) < 0) {
					i++;
				}
				result.add(expression.substring(start, i));
			}
		}
		if (result.isEmpty()) {
			throw new IllegalArgumentException("empty expression");
		}
		return result;
	}
}
