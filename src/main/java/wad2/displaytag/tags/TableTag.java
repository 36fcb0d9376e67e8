package wad2.displaytag.tags;

import com.opensymphony.webwork.util.MakeIterator;
import com.opensymphony.webwork.views.jsp.IteratorStatus;
import com.opensymphony.xwork.util.OgnlValueStack;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wad2.util.StringProcess;
import wad2.util.WebWorkEx;

/**
 * Displaytag table that also accepts a name "ww@expr": the list is read from the WebWork value
 * stack, and id and status are handled the way the iterator tag handles them.
 */
public class TableTag extends org.displaytag.tags.TableTag {
	/**
	 * 是否从valueStack拿数据
	 */
	private boolean valueFromWebWork = false;

	/**
	 * 设置pagesize的内部变量
	 * 
	 */
	private int pagesize = 0;

	/**
	 * 拉取list的iterator
	 */
	protected  Iterator iterator;

	/**
	 * iteratorTag中status属性
	 */
	protected  IteratorStatus status;

	/**
	 * 本地保存旧有的status属性
	 */
	protected  Object oldStatus;

	/**
	 * 刷新状态
	 */
	protected  IteratorStatus.StatusState statusState;

	protected  String statusAttr;

	/**
	 * iteratorTag传入vlaue
	 */
	protected  String value;

	/**
	 * valueStack value
	 */
	private Object webWorkValueStack;

	/**
	 * 控制当前行，超过pagesize控制停止循环
	 */
	private int currentRow = 0;

	/**
	 * 日志类
	 */
	private static Log log = LogFactory.getLog(TableTag.class);

	/**
	 * 继承Override,设置pagesize
	 * 
	 * @param pPagesize
	 *            pagesize
	 */
	public void setPagesize(int pPagesize) {
		// A local copy is kept because doIteration caps rows with it.
		super.setPagesize(pPagesize);
		pagesize = pPagesize;
	}

	/**
	 * 继承Override,doStartTag(),加入WebWorkValueStack的获取流程
	 * 
	 * @return EVAL_BODY_BUFFERED
	 */
    public int doStartTag() throws JspException {
        // Reset on every start because a tag instance can be reused for later tags.
        currentRow = 0;
		// 处理WebWorkValueStack
        if (super.getName() != null && super.getName().startsWith("ww@")) {
			// value
            String webWorkValue = super.getName().substring(3);
			// new name
            String displayName = webWorkValue;
			// clear illegal char
            displayName = StringProcess.replace(displayName, "#", "_");
			// clear illegal char
            displayName = StringProcess.replace(displayName, ".", "_");
            if (log.isDebugEnabled())
                log.debug("process webwork ValueStack.............WebWorkValue:" + webWorkValue + ",displayName " + displayName);
			// 为 ww@模式
			valueFromWebWork = true;
			// get value
			webWorkValueStack = WebWorkEx.getValueFromOgnlValueStack(pageContext,webWorkValue);
			// set to DisplayTagStack
			pageContext.getRequest().setAttribute(displayName, webWorkValueStack);
			// set name
			super.setName(displayName);
			// set compatible for iteratorTag
			value = webWorkValue;
			// Runs before super.doStartTag() so the first element is already on the value stack
			// and id and status are set before the body is evaluated.
			doIteratorStartTag();
		}
		super.doStartTag();
		// The body is always buffered, whatever super.doStartTag() returned.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 继承Override,doAfterBody(),加入WebWorkValueStack的处理
	 * 
	 * @return same doAfterBody,return EVAL_BODY_AGAIN,或SKIP_BODY
	 */
	public int doAfterBody() {
		// The parent's result alone decides whether the body repeats; the value-stack step only
		// advances alongside it.
		int iReturn = super.doAfterBody();
		if (valueFromWebWork && this.iterator != null) {
			try {
				doIteratorAfterBody();
			} catch (JspException e) {
				// A failure in the value-stack step is printed and does not stop the table.
				e.printStackTrace();
			}
		}
		return iReturn;
	}

	/**
	 * 设置类名的Tag属性,兼容WebWork
	 * 
	 * @param className
	 *            类名
	 */
	public void setClassName(String className) {
		this.setClass(className);
	}

	/**
	 * @param name
	 *            status属性名
	 */
	public void setStatus(String name) {
		// Only the name is stored; the status object is created in doIteratorStartTag when this is
		// non-null.
		this.statusAttr = name;
	}

	/**
	 * 处理Body后的iteratorTag后的内存恢复
	 * 
	 * @return EVAL_BODY_BUFFERED 继续迭代, 否则 SKIP_BODY
	 * @throws JspException
	 */
	public int doIteratorAfterBody() throws JspException {
		// The value stack's value (top of stack) has to be reset at each
		// iteration.

		OgnlValueStack vs = WebWorkEx.getOgnlValueStack(pageContext);

		if (log.isDebugEnabled())
			log.debug("[" + this.getUid() + "] process WebWork valueStack");
		// Pops the element pushed by the previous step; the size check avoids popping an empty
		// stack.
		if (vs.size() > 0) {
			vs.pop();
		}

		// execute the body again
		if (iterator != null && iterator.hasNext()) {
			Object currentValue = iterator.next();
			vs.push(currentValue);
			// "inscribe" the value to the id's page context attribute
			String id = this.getId();
			// A null element leaves the id attribute holding the previous element.
			if (id != null && (currentValue != null)) {
				pageContext.setAttribute(id, currentValue);
				pageContext.setAttribute(id, currentValue,PageContext.REQUEST_SCOPE);
			}
			if (status != null) {
				// status is non-null only when a status attribute name was given.
				statusState.next();
				this.statusState.setLast(!iterator.hasNext());
			}
			return EVAL_BODY_BUFFERED;
		} else {
			// restore old status attribute
			if (status != null) {
				// oldStatus could be null
				if (oldStatus == null) {
					vs.getContext().put(this.statusAttr, null);
				} else {
					vs.getContext().put(this.statusAttr, oldStatus);
				}
			}
			// Cleared so doAfterBody stops calling this method, since it needs a non-null iterator.
			iterator = null;
			status = null;
			return SKIP_BODY;
		}
	}

	/**
	 * 处理Body前的iteratorTag初始化
	 * 
	 * @return EVAL_BODY_BUFFERED 有数据时, 否则 SKIP_BODY
	 */
	public int doIteratorStartTag() {

		// initialize the Iterator [only at first iteration, discarded
		// otherwise]
		if (this.statusAttr != null) {
			statusState = new IteratorStatus.StatusState();
			status = new IteratorStatus(statusState);
		}

		// Get value stack
		OgnlValueStack vs = WebWorkEx.getOgnlValueStack(pageContext);

		if (this.value == null) {
			// With no value expression, the loop runs over the top of the stack.
			this.value = "top";
		}
		
		Object obj = WebWorkEx.getValueFromOgnlValueStack(pageContext, value);
		// A null or empty result gives SKIP_BODY, which doStartTag does not use.
		iterator = MakeIterator.convert(obj);
		if (iterator != null && iterator.hasNext()) {
			Object currentValue = iterator.next();
			vs.push(currentValue);
			// "inscribe" the value to the id's page context attribute
			String id = getId();
			if ((id != null) && (currentValue != null)) {
				pageContext.setAttribute(id, currentValue);
				pageContext.setAttribute(id, currentValue,PageContext.REQUEST_SCOPE);
			}
			if (statusAttr != null) {
				this.statusState.setLast(!iterator.hasNext());
				// The earlier entry under statusAttr is saved so doIteratorAfterBody can put it
				// back when the loop ends.
				oldStatus = vs.getContext().get(statusAttr);
				vs.getContext().put(statusAttr, status);
			}
			return EVAL_BODY_BUFFERED;
		} else {
			// Nothing was pushed, so doAfterBody must not pop.
			iterator = null;
			return SKIP_BODY;
		}
	}

	/**
	 * @see org.displaytag.tags.TableTag#doIteration()
	 */
	protected int doIteration() {
		// A pagesize of 0 removes this row cap.
		if (currentRow > this.pagesize&& this.pagesize != 0) {
			return SKIP_BODY;
		}
		currentRow++;

		// iterator the current element
		return super.doIteration();
	}
}
