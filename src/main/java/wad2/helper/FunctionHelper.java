/*
 * FunctionHelper loads a function's configuration, which is a named list of actions, and runs
 * those actions against a servlet request, a JSP page context or a bridge structure. Each public
 * process or processAction variant goes through init, which stores the bridge, detects a binary
 * request from the query string and loads the configuration. It then wraps each action in an
 * ActionHelper, evaluates its disable rule, runs it, and records its output and SQL. All actions
 * share one ConnectHouse, so commit and rollback cover every action of the function. Failures are
 * wrapped, kept for getWADException and turned into a failed OutputStructure rather than thrown.
 * The hasInit and hasLoadFunctionConfig flags, together with the identity of the current bridge,
 * decide when init and loading must run again.
 */
package wad2.helper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import wad2.dbaccess.ConnectHouse;
import wad2.exception.WADException;
import wad2.model.Action;
import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.model.Function;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.util.BinaryRequest;
import wad2.util.ObjectEx;
import wad2.util.RequestEx;
import wad2.util.StringProcess;

public class FunctionHelper extends Function
{
	// request是否为浏览器发来的二进制请求
	private boolean binaryRequestFlag = false;
	/**
	 * Holds the page context or request and response, the optional binary request, and each
	 * executed action's output keyed by action name. init replaces it with the caller's structure,
	 * and the process methods compare the caller's bridge to it by reference to decide whether to
	 * init again.
	 */
	private BridgeStructure bridge = new BridgeStructure();

	/**
	 * All commit and rollback calls go through this object. setConnectHouse can swap it, so
	 * several helpers given the same instance act on the same transaction state.
	 */
	private ConnectHouse connectHouse = new ConnectHouse();

	/**
	 * Set only as the last step of a successful init, so a failed init leaves the helper
	 * uninitialised and getActionHelper keeps refusing.
	 */
	protected boolean hasInit = false;
	/**
	 * Cleared whenever the config file name or function name changes, so the next
	 * loadFunctionConfig reads the configuration again instead of returning early.
	 */
	protected boolean hasLoadFunctionConfig = false;
	/**
	 * When true, a failing action in the process loop does not trigger a rollback. The process2
	 * and process overloads that take bExecuteDbOperate set it, and it stays set for later calls.
	 */
	protected boolean omitDbCommit = false;
	/**
	 * Maps action name to that action's SQL list, filled as process runs each action;
	 * getFullCommandSql returns it as is.
	 */
	private BaseStructure commandSql = new BaseStructure();
	protected boolean omitOrderBy = false;
	/**
	 * Last failure caught by a process method, because those methods return a failed result
	 * instead of throwing; it is overwritten on each new failure.
	 */
	private WADException wadException = null;

	public FunctionHelper()
	{
	}

	/**
	 * If the connection house still holds work when the helper is collected, it is rolled back so
	 * uncommitted changes are not left open.
	 */
	protected void finalize()
	{
		if ((connectHouse != null) && (!connectHouse.isEmpty()))
		{
			LogHelper.warn("Force rollback when functionHelper finalize", getClass());
			rollback();
		}
	}

	/**
	 * Explicit version of the finalize cleanup; it rolls back only when the connection house is
	 * not empty.
	 */
	public void destroy()
	{
		if ((connectHouse != null) && (!connectHouse.isEmpty()))
		{
			LogHelper.warn("Force rollback when functionHelper destroy", getClass());
			rollback();
		}
	}

	public FunctionHelper(String strConfigFileName)
	{
		setConfigFileName(strConfigFileName);
	}

	/**
	 * Loads the configuration at once; with no request or bridge yet, the function name must come
	 * from the argument.
	 */
	public FunctionHelper(String strConfigFileName, String strFunctionName)
	{
		loadFunctionConfig(strConfigFileName, strFunctionName);
	}

	public FunctionHelper(Function function)
	{
		loadFunctionConfig(function);
	}

	/**
	 * Copies every field of the given Function into this helper. The flag is cleared during the
	 * copy and set again only after it returns, so a failing copy leaves the helper marked as not
	 * loaded. A placeholder label is used as the config file name when none is given.
	 */
	public void loadFunctionConfig(Function function)
	{
		if (function.configFileName != null && !"".equals(function.configFileName))
			configFileName = function.configFileName;
		else
			configFileName = "load by Function object";
		functionName = function.functionName;
		hasLoadFunctionConfig = false;
		ObjectEx.copyObjectFields(this, function);

		hasLoadFunctionConfig = true;
	}

	public void setConfigFileName(String strConfigFileName)
	{
		configFileName = strConfigFileName;
		hasLoadFunctionConfig = false;
	}

	public void setFunctionName(String strFunctionName)
	{
		functionName = strFunctionName;
		hasLoadFunctionConfig = false;
	}

	public void setConnectHouse(ConnectHouse chConnectHouse)
	{
		if (connectHouse != chConnectHouse)
			connectHouse = chConnectHouse;
	}

	public ConnectHouse getConnectHouse()
	{
		return connectHouse;
	}

	public String getConfigFileName()
	{
		return configFileName;
	}

	public String getFunctionName()
	{
		return functionName;
	}

	public PageContext getPageContext()
	{
		return bridge.getPageContext();
	}

	public HttpServletRequest getRequest()
	{
		return bridge.getRequest();
	}

	public HttpServletResponse getResponse()
	{
		return bridge.getResponse();
	}

	public BinaryRequest getBinaryRequest()
	{
		return bridge.getBinaryRequest();
	}

	public BridgeStructure getBridge()
	{
		return bridge;
	}

	public void setPageContext(PageContext pageContext)
	{
		bridge.setPageContext(pageContext);
	}

	public String getDescription()
	{
		return description;
	}

	public String getDBConfigAlias()
	{
		return dbConfigAlias;
	}

	/**
	 * Requires init. process stores an ActionHelper back into asActions, so after a run this
	 * returns that stored helper with its collected SQL; before a run it wraps the Action in a new
	 * ActionHelper on each call.
	 */
	public ActionHelper getActionHelper(String key)
	{
		if (!hasInit)
		{
			throw new WADHelperException("uninit FunctionHelper.");
		}
		else if (asActions != null && asActions.size() > 0)
		{
			Action action = asActions.getAction(key);
			if (action instanceof ActionHelper)
				return (ActionHelper) action;
			else
				return new ActionHelper(this, action);
		}
		else
		{
			throw new WADHelperException(new StringBuffer(
										"can't find special Action or actions is empty(actionName:").append(key)
					.append(").")
					.toString());
		}
	}

	/**
	 * Same lookup as the key version but by position in asActions, with the same init and
	 * empty-list checks.
	 */
	public ActionHelper getActionHelper(int index)
	{
		if (!hasInit)
		{
			throw new WADHelperException("uninit FunctionHelper.");
		}
		else if (asActions != null && asActions.size() > 0)
		{
			Action action = (Action) asActions.get(index);
			if (action instanceof ActionHelper)
				return (ActionHelper) action;
			else
				return new ActionHelper(this, action);
		}
		else
		{
			throw new WADHelperException(new StringBuffer(
										"can't find special Action or actions is empty(index:").append(index)
					.append(").")
					.toString());
		}
	}

	/**
	 * Setting both names clears the loaded flag, so the load below always rereads the file.
	 */
	public void loadFunctionConfig(String strConfigFileName, String strFunctionName)
	{
		setConfigFileName(strConfigFileName);
		setFunctionName(strFunctionName);
		loadFunctionConfig();
	}

	/**
	 * Does nothing once loaded. The function name is taken from the caller only when it is empty;
	 * otherwise the binary request parameter, the plain request parameter, or the bridge's
	 * functionName entry is used, in that order of precedence.
	 */
	private void loadFunctionConfig()
	{
		try
		{
			if (hasLoadFunctionConfig)
			{
				return;
			}

			String sFunctionName = "";
			if (getBinaryRequest() != null && isBinaryRequest())
			{
				sFunctionName = getBinaryRequest().getParameter("functionName");
			}
			else if (getRequest() != null)
			{
				sFunctionName = getRequest().getParameter("functionName");
			}
			else if(bridge != null && bridge.containsKey("functionName"))
			{
				sFunctionName = bridge.getString("functionName");
			}

			// Example: functionName is "" and the request carries functionName=listUser, so
			// listUser is used; if the request value is null the empty name stays and the check
			// below throws. A null functionName throws here, and the catch at the end wraps it.
			functionName = ((functionName.equals("")) && (sFunctionName != null)) ? sFunctionName : functionName;

			if ((functionName == null) || (functionName.equals("")) || (configFileName == null) || (configFileName.equals("")))
			{
				throw new WADHelperException(
											new StringBuffer("functionName(").append(functionName).append(") or configFileName(").append(configFileName).append(") is missing!")
						.toString());
			}

			if (getRequest() != null)
			{
				// The log shows the servlet path without its leading slash, e.g. "/user/list.jsp"
				// is logged as "user/list.jsp".
				String sServletPath = getRequest().getServletPath();
				LogHelper.debug(new StringBuffer("locating Function:file:").append(configFileName)
						.append(",functionName=").append(functionName).append(",url=")
						.append((sServletPath != null && sServletPath.startsWith("/")) ? sServletPath.substring(1) : sServletPath)
						.toString(), getClass());
			}
			else
			{
				LogHelper.debug(new StringBuffer("locating Function:file:").append(configFileName)
						.append(",functionName=").append(functionName).toString(), getClass());
			}

			// The Function model reads the named function from the config file, and its fields are
			// then copied onto this helper, including the action list.
			Function functionModel = new Function(configFileName, functionName);

			ObjectEx.copyObjectFields(this, functionModel);

			hasLoadFunctionConfig = true;
		}
		catch (Exception ex)
		{
			throw new WADHelperException(
										new StringBuffer("load function config failed(functionName:").append(functionName)
					.append(",filename:")
					.append(configFileName)
					.append(").")
					.toString(), ex);
		}
	}

	/**
	 * Request and response are taken from the page context; with a null page context the private
	 * init stores null request and response in the bridge.
	 */
	public void init(PageContext pageContext, BridgeStructure bs) throws Exception
	{
		if (pageContext == null)
			init(pageContext, null, null, bs);
		else
			init(pageContext, (HttpServletRequest) pageContext.getRequest(), (HttpServletResponse) pageContext.getResponse(), bs);
	}

	public void setAutoCommit(boolean autoCommit)
	{
		if (connectHouse != null)
		{
			connectHouse.setAutoCommit(autoCommit);
		}
	}

	//use for mutiple database process
	public Connection getTransactionConnection(boolean bTransaction, String dbAlias)
	{
		return connectHouse.getTransactionConnection(bTransaction, dbAlias);
	}

	/**
	 * Turns autocommit back on before committing, so later process calls on this helper commit at
	 * their own end again.
	 */
	public void commit()
	{
		LogHelper.debug("+++++Commit function operation(transaction control for multiple process).+++++", getClass());
		LogHelper.debug("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++", null);
		LogHelper.debug("", null);

		if (connectHouse != null)
		{
			setAutoCommit(true);
			connectHouse.commit();
		}
	}

	/**
	 * Unlike the rollback inside process, this one ignores omitDbCommit and the action transaction
	 * flag.
	 */
	public void rollback()
	{
		LogHelper.error("+++++Rollback function operation(transaction control for multiple process).+++++", getClass());
		LogHelper.error("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++", null);
		LogHelper.error("", null);

		if (connectHouse != null)
			connectHouse.rollBack();
	}

	public boolean isBinaryRequest()
	{
		return binaryRequestFlag;
	}

	public boolean isOmitDbCommit()
	{
		return omitDbCommit;
	}

	public void setOmitDbCommit(boolean omitDbCommit)
	{
		this.omitDbCommit = omitDbCommit;
	}

	public boolean isOmitOrderBy()
	{
		return omitOrderBy;
	}

	public void setOmitOrderBy(boolean omitOrderBy)
	{
		this.omitOrderBy = omitOrderBy;
	}

	/**
	 * Uses the helper's current bridge, so passing it back avoids a re-init when the helper is
	 * already initialised.
	 */
	public OutputStructure process2(PageContext pageContext)
	{
		return process(pageContext, null, null, getBridge());
	}

	public OutputStructure process3(ValueSource vs)
	{
		return process(vs.pageContext, vs.request, vs.response, vs.bridge);
	}

	public OutputStructure process2(PageContext pageContext, BridgeStructure bs, String strConfigFileName,
									String strFunctionName)
	{
		setConfigFileName(strConfigFileName);
		setFunctionName(strFunctionName);
		return process(pageContext, null, null, bs);
	}

	public OutputStructure process2(PageContext pageContext, BridgeStructure bs, String strConfigFileName)
	{
		setConfigFileName(strConfigFileName);
		return process(pageContext, null, null, bs);
	}

	public OutputStructure process2(PageContext pageContext, BridgeStructure bs)
	{
		return process(pageContext, null, null, bs);
	}

	/**
	 * bExecuteDbOperate false sets omitDbCommit true, which only stops rollback on failure. The
	 * flag stays on the helper for later calls.
	 */
	public OutputStructure process2(PageContext pageContext, BridgeStructure bs, boolean bExecuteDbOperate)
	{
		omitDbCommit = !bExecuteDbOperate;
		return process(pageContext, null, null, bs);
	}

	/**
	 * forceCommit sets transaction on the configured Action itself, so it stays true for later
	 * runs. If getAction returns null, the failure is caught and a failed result is returned.
	 */
	public OutputStructure processAction2(String actionName, PageContext pageContext, BridgeStructure bs, boolean forceCommit)
	{
		try
		{
			if ((!hasInit) || (bs != getBridge()))
			{
				init(pageContext, bs);
			}
			loadFunctionConfig();

			Action action = getAction(actionName);

			if (forceCommit)
				action.transaction = true;

			return processAction(action, pageContext, null, null, bs);
		}
		catch (Exception e)
		{
			wadException = new WADHelperException(
												new StringBuffer("process Action failed(actionName:").append(actionName)
						.append(",functionName:").append(functionName).append(",filename:")
						.append(configFileName).append(").").toString(),
												e);
			wadException.printStackTrace();

			OutputStructure osReturn = new OutputStructure();
			osReturn.initFailedResultSet();
			return osReturn;
		}
	}

	/**
	 * The action must belong to this function by name; otherwise processAction returns a failed
	 * result.
	 */
	public OutputStructure processAction2(Action action, PageContext pageContext, BridgeStructure bs)
	{
		return processAction(action, pageContext, null, null, bs);
	}

	/**
	 * Any failure, including an uninitialised helper or an unknown key, is rethrown as a
	 * WADHelperException naming the action.
	 */
	public List getCommandSql(String key)
	{
		try
		{
			return getActionHelper(key).commandSql;
		}
		catch (Exception e)
		{
			throw new WADHelperException(
										new StringBuffer("get sql set of special action failed(actionName:").append(key).append(").")
					.toString(),
										e);
		}
	}

	public List getCommandSql(int index)
	{
		try
		{
			return getActionHelper(index).commandSql;
		}
		catch (Exception e)
		{
			throw new WADHelperException(
					new StringBuffer("get sql set of special action failed(index:").append(index).append(").").toString(),
					e);
		}
	}

	/**
	 * Returns only the first SQL of the action, while the index version joins all of them.
	 */
	public String getCommandSqlString(String key)
	{
		String sReturn = null;
		List lstSqls = getCommandSql(key);
		if ((lstSqls != null) && (lstSqls.size() > 0))
		{
			sReturn = new StringBuffer("").append(lstSqls.get(0)).toString();
		}
		return sReturn;
	}

	public String getCommandSqlString(int index)
	{
		String sReturn = null;
		List lstSqls = getCommandSql(index);
		if ((lstSqls != null) && (lstSqls.size() > 0))
		{
			// Joins with a blank line between statements, e.g. ["a","b"] gives "a;\r\n\r\nb".
			sReturn = StringProcess.ArrayList2String((ArrayList) lstSqls, ";\r\n\r\n");
		}
		return sReturn;
	}

	/**
	 * Concatenates every action's SQL in action order. Each lookup needs init, so an uninitialised
	 * helper throws here.
	 */
	public List getCommandSql()
	{
		List lstReturnSqls = new ArrayList();
		for (int iAction = 0; iAction < asActions.size(); iAction++)
		{
			List lstSqls = getCommandSql(iAction);
			if ((lstSqls != null) && (lstSqls.size() > 0))
			{
				lstReturnSqls.addAll(lstSqls);
			}
		}

		return lstReturnSqls;
	}

	public String getCommandSqlString()
	{
		String sReturn = null;
		List lstCommandSql = getCommandSql();
		if ((lstCommandSql != null) && (lstCommandSql.size() > 0))
		{
			sReturn = StringProcess.ArrayList2String((ArrayList) lstCommandSql, ";\r\n\r\n");
		}
		return sReturn;
	}

	public BaseStructure getFullCommandSql()
	{
		return commandSql;
	}

	public void setRequest(HttpServletRequest request)
	{
		bridge.setRequest(request);
	}

	/**
	 * Changing the config file name forces a reload during the process call.
	 */
	public OutputStructure process(HttpServletRequest requ, HttpServletResponse resp, String strConfigFileName)
	{
		setConfigFileName(strConfigFileName);

		return process(null, requ, resp, getBridge());
	}

	public OutputStructure process(HttpServletRequest requ, HttpServletResponse resp)
	{
		return process(null, requ, resp, getBridge());
	}

	public OutputStructure process(HttpServletRequest requ, HttpServletResponse resp, BridgeStructure bs,
			String strConfigFileName)
	{
		setConfigFileName(strConfigFileName);

		return process(null, requ, resp, bs);
	}

	public void init(HttpServletRequest requ, HttpServletResponse resp, BridgeStructure bs) throws Exception
	{
		init(null, requ, resp, bs);
	}

	/**
	 * A page context takes precedence over the request and response arguments. The bridge must be
	 * set before loadFunctionConfig, because the loader reads the function name from the request,
	 * binary request or bridge.
	 */
	private void init(PageContext pageContext, HttpServletRequest requ, HttpServletResponse resp, BridgeStructure bs)
	{
		try
		{
			if (bs == null)
			{
				this.bridge = new BridgeStructure();
			}
			else
			{
				this.bridge = bs;
			}

			if (pageContext != null)
			{
				bridge.setPageContext(pageContext);
			}
			else
			{
				bridge.setRequest(requ);
				bridge.setResponse(resp);
			}

			if (getRequest() != null)
			{
				HashMap hmQueryString = (HashMap) RequestEx.getRequestQueryStringMap(getRequest());

				// Binary mode is on only when the first query-string value of wadBinaryRequestFlag
				// is exactly "true", e.g. ?wadBinaryRequestFlag=true; the request is then wrapped
				// in a BinaryRequest.
				if ((hmQueryString.get("wadBinaryRequestFlag") != null)
						&& (((String[]) hmQueryString.get("wadBinaryRequestFlag")).length > 0)
						&& ((((String[]) hmQueryString.get("wadBinaryRequestFlag")))[0].equals("true")))
				{
					binaryRequestFlag = true;
					bridge.setBinaryRequest(new BinaryRequest(getRequest()));
				}
				else
				{
					binaryRequestFlag = false;
				}
			}

			loadFunctionConfig();

			hasInit = true;
		}
		catch (Exception e)
		{
			throw new WADHelperException(
										new StringBuffer("init function failed(functionName:").append(functionName)
					.append(",filename:")
					.append(configFileName)
					.append(").")
					.toString(),
										e);
		}
	}

	/**
	 * Runs one named action with request and response. Failures are stored in wadException and
	 * reported as a failed result, not thrown.
	 */
	public OutputStructure processAction(String actionName, HttpServletRequest requ, HttpServletResponse resp,
										BridgeStructure bs)
	{
		try
		{
			if ((!hasInit) || (bs != getBridge()))
			{
				init(null, requ, resp, bs);
			}

			if (!hasLoadFunctionConfig)
				loadFunctionConfig();

			Action action = getAction(actionName);

			return processAction(action, null, requ, resp, bs);
		}
		catch (Exception e)
		{
			wadException = new WADHelperException(
												new StringBuffer("process Action failed(actionName:").append(actionName)
						.append(",functionName:").append(functionName).append(",filename:")
						.append(configFileName).append(").").toString(),
												e);
			wadException.printStackTrace();

			OutputStructure osReturn = new OutputStructure();
			osReturn.initFailedResultSet();
			return osReturn;
		}
	}
	/**
	 * Same as the four-argument version; forceCommit also marks the configured Action as
	 * transactional.
	 */
	public OutputStructure processAction(String actionName, HttpServletRequest requ, HttpServletResponse resp,
			BridgeStructure bs, boolean forceCommit)
	{
		try
		{
			if ((!hasInit) || (bs != getBridge()))
			{
				init(null, requ, resp, bs);
			}

			if (!hasLoadFunctionConfig)
				loadFunctionConfig();

			Action action = getAction(actionName);

			if (forceCommit)
				action.transaction = true;
			
			return processAction(action, null, requ, resp, bs);
		}
		catch (Exception e)
		{
			wadException = new WADHelperException(
												new StringBuffer("process Action failed(actionName:").append(actionName)
						.append(",functionName:").append(functionName).append(",filename:")
						.append(configFileName).append(").").toString(),
												e);
			wadException.printStackTrace();

			OutputStructure osReturn = new OutputStructure();
			osReturn.initFailedResultSet();
			return osReturn;
		}
	}

	public OutputStructure processAction(Action action, HttpServletRequest requ, HttpServletResponse resp,
			BridgeStructure bs)
	{
		return processAction(action, null, requ, resp, bs);
	}

	public OutputStructure process(HttpServletRequest requ, HttpServletResponse resp, BridgeStructure bs)
	{
		return process(null, requ, resp, bs);
	}

	/**
	 * bExecuteDbOperate false sets omitDbCommit true, which only stops rollback when an action
	 * fails.
	 */
	public OutputStructure process(HttpServletRequest requ, HttpServletResponse resp, BridgeStructure bs,
			boolean bExecuteDbOperate)
	{
		omitDbCommit = !bExecuteDbOperate;
		return process(null, requ, resp, bs);
	}

	/**
	 * Runs every action in configured order. It returns the last executed action's output, or null
	 * when all were disabled, and commits at the end only under autocommit.
	 */
	private OutputStructure process(PageContext pageContext, HttpServletRequest requ, HttpServletResponse resp, BridgeStructure bs)
	{
		OutputStructure osReturn = null;
		int iActionIndex = 0;

		try
		{
			// A different bridge object means a new request context, so init runs again even if
			// the helper was already initialised.
			if ((!hasInit) || (bs != getBridge()))
			{
				if (pageContext != null)
					init(pageContext, bs);
				else
					init(null, requ, resp, bs);
			}

			if (!hasLoadFunctionConfig)
				loadFunctionConfig();

			if ((asActions == null) || (asActions.size() == 0))
			{
				throw new WADHelperException(
											new StringBuffer("Not any action to process(functionName:").append(functionName)
						.append(",filename:")
						.append(configFileName)
						.append(").").toString());
			}

			// Autocommit decides only the log banner here; its effect comes at the commit after
			// the loop.
			if ((connectHouse != null) && (connectHouse.isAutoCommit()))
			{
				LogHelper.debug("", null);
				LogHelper.debug("*****************************************************", null);
				LogHelper.debug(new StringBuffer("*****Start to process wad function(").append(asActions.size())
						.append(" action(s)).*****")
						.toString(), getClass());
			}
			else
			{
				LogHelper.debug("", null);
				LogHelper.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++", null);
				LogHelper.debug(new StringBuffer("+++++Start to process wad function(").append(asActions.size())
						.append(" action(s))(transaction control for multiple process).+++++")
						.toString(), getClass());
			}

			for (; (asActions != null) && (iActionIndex < asActions.size()); iActionIndex++)
			{
				ActionHelper action = null;
				String sActionName = null;

				try
				{
					ActionHelper actionPreJudge = null;

					Action actionOne = (Action) asActions.get(iActionIndex);

					sActionName = actionOne.actionName;

					// The wrapper replaces the plain Action in asActions, so getActionHelper and
					// getCommandSql later return this instance and its SQL.
					actionPreJudge = new ActionHelper(this, actionOne);

					asActions.put(actionPreJudge);

					// data source: the action's outer parameter first, otherwise the bridge value
					String wadDatasource = actionPreJudge.getOuterParameter("wadDataSource");
					if (wadDatasource == null || wadDatasource.trim().equals(""))
						wadDatasource = bridge.getString("wadDataSource");
					actionPreJudge.connDatasource(wadDatasource);

					// A disable value of "true" skips the action; empty or "false" runs it. Any
					// other text is evaluated as a boolean expression over the bridge, the request
					// (binary or plain) and the previous action's output.
					boolean bDisable = false;
					if (actionPreJudge.disable != null && !"".equals(actionPreJudge.disable))
					{
						if ("true".equals(actionPreJudge.disable))
							bDisable = true;
						else if (!"false".equals(actionPreJudge.disable))
						{
							ValueSource vsData = null;
							if (binaryRequestFlag)
							{
								vsData = new ValueSource(bridge, 0, osReturn, 0, getBinaryRequest(), getResponse(), null);
							}
							else
							{
								vsData = new ValueSource(bridge, 0, osReturn, 0, getRequest(), getResponse(), null);
							}
							if (ExpressionParser.parseBoolExpression(vsData, actionPreJudge.disable))
								bDisable = true;
						}
					}
					if (bDisable == true)
					{
						LogHelper.debug(
										new StringBuffer("Action ").append(actionPreJudge.actionName).append(" is disable(")
								.append(actionPreJudge.disable)
								.append(").")
								.toString(), getClass());
						// A skipped action leaves osReturn at the previous output and stores
						// nothing in the bridge or commandSql.
						continue;
					}

					action = actionPreJudge;

					osReturn = action.doAction();

					// Storing the output under the action name lets later actions' expressions and
					// parameters read it from the bridge.
					bridge.putOutput(action.actionName, osReturn);

					commandSql.put(action.actionName, action.commandSql);
				}
				catch (Exception ex)
				{
					// Rolls back only when the failure came after the action was accepted,
					// omitDbCommit is false and the action is transactional. Failures during data
					// source or disable handling leave action null and skip the rollback.
					if (action != null && !omitDbCommit && action.transaction)
					{
						if (connectHouse != null)
						{
							LogHelper.error("*****Rollback function operations.*****", getClass());
							LogHelper.error("*********************************************", null);
							LogHelper.error("", null);
							connectHouse.rollBack();
						}
						LogHelper.error("process function is failed.", getClass());
					}

					throw new WADHelperException(
							new StringBuffer("process action failed(actionName:").append(sActionName)
							.append(",functionName:")
							.append(functionName)
							.append(",file=")
							.append(configFileName)
							.append(")).")
							.toString(),
							ex);
				}
			}

			// With autocommit off, nothing is committed here; the caller must call commit() after
			// running all its functions.
			if ((connectHouse != null) && (connectHouse.isAutoCommit()))
			{
				LogHelper.debug("*****Commit function operation.  *****", getClass());
				LogHelper.debug("**************************************", null);
				LogHelper.debug("", null);
				connectHouse.commit();
			}

			// On success the joined SQL of all actions is logged, with true marking success.
			if (enableWadLog)
				LogHelper.log(this, getCommandSqlString(), true, getClass());

			return osReturn;

		}
		catch (Exception e)
		{
			// The cause is kept for getWADException, and a failed result set is returned instead
			// of any partial output.
			wadException = new WADHelperException(
												new StringBuffer("process Function failed(functionName:").append(functionName)
						.append(",filename:")
						.append(configFileName)
						.append(").")
						.toString(),
												e);
			wadException.printStackTrace();

			if (enableWadLog)
				LogHelper.log(this, getCommandSqlString(), false, getClass());

			osReturn = new OutputStructure();
			osReturn.initFailedResultSet();
			return osReturn;
		}
	}

	/**
	 * Runs one action without storing its output in the bridge or its SQL in commandSql, and
	 * without committing or rolling back. A disabled action gives a null result.
	 */
	private OutputStructure processAction(Action action, PageContext pageContext, HttpServletRequest requ, HttpServletResponse resp, BridgeStructure bs)
	{
		OutputStructure osReturn = null;
		String sActionName = (action != null) ? action.actionName : null;

		try
		{
			if (pageContext != null)
			{
				if ((!hasInit) || (bs != getBridge()))
					init(pageContext, bs);
			}
			else
			{
				if ((!hasInit) || (bs != getBridge()))
					init(null, requ, resp, bs);
			}

			if (!hasLoadFunctionConfig)
				loadFunctionConfig();

			LogHelper.debug("start to process special action...", getClass());

			if (action == null)
			{
				throw new WADHelperException(
											new StringBuffer("Not any action to process(actionName:").append(sActionName)
						.append(",functionName:")
						.append(functionName)
						.append(",filename:")
						.append(configFileName)
						.append(").")
						.toString());
			}
			else if ((getAction(action.actionName)) == null)
			{
				throw new WADHelperException(
											new StringBuffer(
															"this function doesn't include special action(actionName:")
						.append(sActionName)
						.append(",functionName:")
						.append(functionName)
						.append(",filename:")
						.append(configFileName)
						.append(").")
						.toString());
			}

			ActionHelper actionHelper = new ActionHelper(this, action);

			boolean bDisable = false;
			if (actionHelper.disable != null && !"".equals(actionHelper.disable))
			{
				if ("true".equals(actionHelper.disable))
					bDisable = true;
				else if (!"false".equals(actionHelper.disable))
				{
					// osReturn is always null at this point, so a disable expression here cannot
					// read a previous output.
					ValueSource vsData = null;
					if (binaryRequestFlag)
					{
						vsData = new ValueSource(bridge, 0, osReturn, 0, getBinaryRequest(), getResponse(), null);
					}
					else
					{
						vsData = new ValueSource(bridge, 0, osReturn, 0, getRequest(), getResponse(), null);
					}
					if (ExpressionParser.parseBoolExpression(vsData, actionHelper.disable))
						bDisable = true;
				}
			}
			if (bDisable == true)
			{
				LogHelper.debug(
								new StringBuffer("Action ").append(actionHelper.actionName).append(" is disable(")
						.append(actionHelper.disable)
						.append(").")
						.toString(), getClass());
			}
			else
			{
				osReturn = actionHelper.doAction();
			}

			return osReturn;
		}
		catch (Exception e)
		{
			wadException = new WADHelperException(
												new StringBuffer("process Action failed(actionName:").append(sActionName)
						.append(",functionName:")
						.append(functionName)
						.append(",filename:")
						.append(configFileName)
						.append(").")
						.toString(),
												e);
			wadException.printStackTrace();

			// If doAction threw, no output exists yet, so a failed result set is built.
			if (osReturn == null)
			{
				osReturn = new OutputStructure();
				osReturn.initFailedResultSet();
			}
			return osReturn;
		}
	}

	/**
	 * Holds the most recent failure from any process method, or null if none has failed yet.
	 */
	public WADException getWADException()
	{
		return wadException;
	}
}
