/*
 * Models one configured action read from an XML action element: its name, type, flags, table,
 * ordering and paging map names, Java call target, per-database SQL text, and its input, output
 * and argument structures. The Node constructor reads the attributes, rejects missing required
 * ones and wraps any failure in WADModelException. It then fills the index-aligned sqls and
 * sqlsDbType arrays and builds the input and output structures through the private parse methods.
 * serialize runs the other way, producing an action element with attributes and child elements
 * that the constructor reads by name. getSql and getSqls choose entries by database type, where -1
 * matches any type.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import wad2.helper.LogHelper;
import wad2.tools.entity.EntityHelper;
import wad2.tools.entity.EntityModel;
import wad2.tools.entity.PropertyModel;
import wad2.util.DBType;
import wad2.util.StringProcess;
import wad2.vdm.RefObject;

/**
 * Action<br>
 * 
 */
public class Action extends RefObject implements Serializable {
  /** action name **/
  public String actionName = "";

  /** action type **/
  public int actionType = ActionType.SELECT;

  /** disable flag **/
  public String disable = "false";

  /** transaction flag **/
  public boolean transaction = false;

  /** tablename **/
  public String tableName = "";

  /** multi value flag **/
  public boolean multivalue = false;

  /** related dbConfig alias **/
  public String dbConfigAlias = "";

  /** orderBy **/
  public String orderBy = "";

  /** orderByMapName (default wadOrderBy) **/
  public String orderByMapName = "wadOrderBy";

  /** paging flag **/
  public boolean paging = false;

  /** pageSizeMapName (default wadPageSize) **/
  public String pageSizeMapName = "wadPageSize";

  /** currentPageMapName (default wadCurrentPage) **/
  public String currentPageMapName = "wadCurrentPage";

  /** maxRowsMapName (default wadMaxRows) **/
  public String maxRowsMapName = "wadMaxRows";

  /** likeQueryMapName (default wadLikeQuery) **/
  public String likeQueryMapName = "wadLikeQuery";

  /** classPath for Java Call **/
  public String classPath = "";

  /** methodName for Java Call **/
  public String methodName = "";

  /** description **/
  public String description = "";

  /** autoInputFlag **/
  public boolean autoInput = false;

  /** autoOutputFlag **/
  public boolean autoOutput = false;

  /** omitBlank **/
  public boolean omitBlank = false;

  /** SQL **/
  public String sql = "";

  /** SQLs **/
  public String[] sqls;

  /** SQLDbTypes (-1: any db type) **/
  public int[] sqlsDbType;

  /** input structure **/
  public InputStructure input = null;

  /** output structure**/
  public OutputStructure output = new OutputStructure();

  /** argument **/
  public BaseStructure argument = new BaseStructure();

  /**
   * Leaves every field at its declared default, so input stays null while output and argument
   * start as empty structures, and sqls and sqlsDbType stay null until a setSql or setSqls call.
   */
  public Action() {

  }

  /**
   * Construct method<br>
   * &nbsp;&nbsp;&nbsp;&nbsp; get parameter from XML
   * 
   * @param nodeAction
   *          Node
   */
  public Action(Node nodeAction) {
    // Every exception raised below, including the WADModelException thrown for a missing
    // attribute, is rewrapped at the end with the action name; if actionName itself was missing,
    // the message shows an empty name.
    try {
      // Each attribute is looked up by name, so attribute order in the XML does not matter; an
      // absent attribute yields null from getNamedItem.
      NamedNodeMap nnmAction = nodeAction.getAttributes();
      /** [1] action name **/
      if (nnmAction.getNamedItem("actionName") == null
          || nnmAction.getNamedItem("actionName").getNodeValue().equals("")) {
        // actionName, actionType and disable are the only attributes required for every action,
        // and an empty value is rejected the same way as an absent one.
        throw new WADModelException("actionName is missing.");
      } else {
        actionName = nnmAction.getNamedItem("actionName").getNodeValue();
      }

      /** [2] type **/
      if (nnmAction.getNamedItem("actionType") == null
          || nnmAction.getNamedItem("actionType").getNodeValue().equals("")) {
        throw new WADModelException("actionType is missing.");
      } else {
        // The textual type is converted to the int constant that later branches (OUT_CALL, SELECT,
        // SQL) compare against.
        actionType = ActionType.parseTypeName(nnmAction.getNamedItem("actionType").getNodeValue());
      }

      /** [3] disable **/
      if (nnmAction.getNamedItem("disable") == null
          || nnmAction.getNamedItem("disable").getNodeValue().equals("")) {
        throw new WADModelException("disable is missing.");
      } else {
        // disable is kept as the raw string, not parsed to a boolean, and serialize writes it back
        // unchanged.
        disable = nnmAction.getNamedItem("disable").getNodeValue();
      }

      /** [4] transactionFlag **/
      transaction = (nnmAction.getNamedItem("transaction") == null ? false : (nnmAction.getNamedItem(
          "transaction").getNodeValue().equalsIgnoreCase("true") ? true : false));

      /** [5] Omit blank return **/
      omitBlank = nnmAction.getNamedItem("omitBlank") == null ? false : (nnmAction
          .getNamedItem("omitBlank").getNodeValue().equalsIgnoreCase("true") ? true : false);

      /** [6] tableName **/
      tableName = (nnmAction.getNamedItem("tableName") == null ? "" : nnmAction.getNamedItem(
          "tableName").getNodeValue());

      /** [7] DBConfigAlias **/
      dbConfigAlias = (nnmAction.getNamedItem("dbConfigAlias") == null
          || nnmAction.getNamedItem("dbConfigAlias").getNodeValue().equals("") ? "" : nnmAction
          .getNamedItem("dbConfigAlias").getNodeValue());

      /** [8] orderBy **/
      if (nnmAction.getNamedItem("orderBy") != null
          && !nnmAction.getNamedItem("orderBy").getNodeValue().equals("")) {
        // orderBy and orderByMapName replace their defaults only when the attribute is present and
        // non-empty, so an empty attribute keeps "" and "wadOrderBy" respectively.
        orderBy = nnmAction.getNamedItem("orderBy").getNodeValue();
      }

      /** [9] orderByMapName **/
      if (nnmAction.getNamedItem("orderByMapName") != null
          && !nnmAction.getNamedItem("orderByMapName").getNodeValue().equals("")) {
        orderByMapName = nnmAction.getNamedItem("orderByMapName").getNodeValue();
      }

      /** [10] paging **/
      if (nnmAction.getNamedItem("paging") != null
          && nnmAction.getNamedItem("paging").getNodeValue().equals("true")) {
        // Only the exact lowercase value "true" turns paging on, unlike transaction and omitBlank
        // above, which use equalsIgnoreCase; "TRUE" therefore sets transaction but leaves paging
        // false.
        paging = true;
      }

      // The three page map names are read only when paging is on; otherwise their defaults stay
      // even if the attributes exist, which matches serialize writing them only when paging is
      // true.
      if (paging) {
        /** [11] pageSizeMapName **/
        if (nnmAction.getNamedItem("pageSizeMapName") != null
            && !nnmAction.getNamedItem("pageSizeMapName").getNodeValue().equals("")) {
          pageSizeMapName = nnmAction.getNamedItem("pageSizeMapName").getNodeValue();
        }

        /** [12] currentPageMapName **/
        if (nnmAction.getNamedItem("currentPageMapName") != null
            && !nnmAction.getNamedItem("currentPageMapName").getNodeValue().equals("")) {
          currentPageMapName = nnmAction.getNamedItem("currentPageMapName").getNodeValue();
        }

        /** [13] maxRowsMapName **/
        if (nnmAction.getNamedItem("maxRowsMapName") != null
            && !nnmAction.getNamedItem("maxRowsMapName").getNodeValue().equals("")) {
          maxRowsMapName = nnmAction.getNamedItem("maxRowsMapName").getNodeValue();
        }
      }

      /** [14] likeQueryMapName **/
      if (nnmAction.getNamedItem("likeQueryMapName") != null
          && !nnmAction.getNamedItem("likeQueryMapName").getNodeValue().equals("")) {
        likeQueryMapName = nnmAction.getNamedItem("likeQueryMapName").getNodeValue();
      }
      /** [15] autoInput **/
      if (nnmAction.getNamedItem("autoInput") != null
          && nnmAction.getNamedItem("autoInput").getNodeValue().equals("true")) {
        // autoInput must be set before parseInputStructure runs further down, because that method
        // reads it to decide whether to build inputs from the entity.
        autoInput = true;
      }
      /** [16] autoOutput **/
      if (nnmAction.getNamedItem("autoOutput") != null
          && nnmAction.getNamedItem("autoOutput").getNodeValue().equals("true")) {
        // autoOutput is only stored and written back; nothing in this class reads it.
        autoOutput = true;
      }

      // Only OUT_CALL actions must name a class and method; for other types classPath and
      // methodName keep "" and any Argument children are ignored.
      if (actionType == ActionType.OUT_CALL) {
        /** [17] call method className **/
        if (nnmAction.getNamedItem("classPath") == null
            || nnmAction.getNamedItem("classPath").getNodeValue().equals("")) {
          throw new WADModelException("classPath is missing in OUT_CALL action(" + actionName + ")");
        } else {
          // classPath and methodName are stored as given; this class does not load or check them.
          classPath = nnmAction.getNamedItem("classPath").getNodeValue();
        }

        /** [18] call method name **/
        if (nnmAction.getNamedItem("methodName") == null
            || nnmAction.getNamedItem("methodName").getNodeValue().equals("")) {
          throw new WADModelException("methodName is missing in OUT_CALL action(" + actionName + ")");
        } else {
          methodName = nnmAction.getNamedItem("methodName").getNodeValue();
        }
	/** [19] argument structure **/
            	NodeList argu = nodeAction.getChildNodes();
            	// Only direct children of the action node are scanned, and the name match is
            	// case-sensitive on "Argument". Each match is appended to the argument structure
            	// in document order.
            	for (int iArgu = 0; iArgu < argu.getLength(); iArgu++) {
            		if (argu.item(iArgu).getNodeName().equals("Argument")) {
            			Argument arguElement = new Argument(argu.item(iArgu));
            			argument.add(arguElement);
                                }
                }

      }

      /** [20] description **/
      if (nnmAction.getNamedItem("description") != null
          && !nnmAction.getNamedItem("description").getNodeValue().equals("")) {
        description = nnmAction.getNamedItem("description").getNodeValue();
      }
      /** Sqls **/
      NodeList nlSql = ((Element) nodeAction).getElementsByTagName("sql");
      // strSql is declared outside the loop, so it holds the text from the previous sql element
      // until the current one assigns it.
      String strSql = "";
      if (nlSql != null && nlSql.getLength() > 0) {
        // getElementsByTagName finds sql elements at any depth below the action, not only direct
        // children. The two arrays are sized alike so index i of each describes the same
        // statement.
        sqls = new String[nlSql.getLength()];
        sqlsDbType = new int[nlSql.getLength()];
        for (int iSql = 0; nlSql != null && iSql < nlSql.getLength(); iSql++) {
          // Only the first child node is read. A text node or CDATA section supplies the
          // statement; other node types leave strSql untouched. If whitespace text comes before a
          // CDATA section, that whitespace is the first child and becomes the statement.
          if (nlSql.item(iSql).hasChildNodes()) {
            Node nodeSql = nlSql.item(iSql).getFirstChild();
            switch (nodeSql.getNodeType()) {
            case Node.TEXT_NODE:
              strSql = ((Text) nodeSql).getData();
              break;
            case Node.CDATA_SECTION_NODE:
              strSql = ((CDATASection) nodeSql).getData();
              break;
            }
          }
          // A SELECT action with empty SQL gets a generated statement over the whole table; for
          // tableName "EMP" it becomes "SELECT * FROM EMP WHERE 1=1 ".
          if ("".equals(strSql) && actionType == ActionType.SELECT) {
            /** put in standard sql(select action) **/
            strSql = "SELECT * FROM " + tableName + " WHERE 1=1 ";
          }
          sqls[iSql] = strSql;
          // DOM getAttribute returns "" for an absent attribute, so a sql element without dbType
          // is stored as -1, which getSql and getSqls treat as matching any database type.
          String sSqlDbType = ((Element) nlSql.item(iSql)).getAttribute("dbType");
          if (sSqlDbType == null || "".equals(sSqlDbType)) {
            sqlsDbType[iSql] = -1;
          } else {
            sqlsDbType[iSql] = DBType.parseDBType(sSqlDbType);
          }
        }
      } else {
        // With no sql elements, SELECT gets the default statement and every other type gets "".
        // Both cases create one-element arrays, so sqls is never null or empty after this
        // constructor.
        if (actionType == ActionType.SELECT) { // default sql
          strSql = "SELECT * FROM " + tableName + " WHERE 1=1 ";
        } else {
          strSql = ""; // no sql
        }
        sqls = new String[1];
        sqlsDbType = new int[1];
        sqls[0] = strSql;
        sqlsDbType[0] = -1;
      }

      // sql mirrors the first entry and is the fallback that getSql returns when no entry matches
      // a requested database type.
      this.sql = sqls[0];

      /** Entity object link **/
      if (nnmAction.getNamedItem("refEntityObjName") != null
          && !nnmAction.getNamedItem("refEntityObjName").getNodeValue().equals("")) {
        // refEntityObjName, refFieldObjName and refTypeName are inherited from RefObject and are
        // set independently here, each only when present and non-empty.
        refEntityObjName = nnmAction.getNamedItem("refEntityObjName").getNodeValue();
      }
      /** Entity field link **/
      if (nnmAction.getNamedItem("refFieldObjName") != null
          && !nnmAction.getNamedItem("refFieldObjName").getNodeValue().equals("")) {
        refFieldObjName = nnmAction.getNamedItem("refFieldObjName").getNodeValue();
      }
      /** refTypeName **/
      if (nnmAction.getNamedItem("refTypeName") != null
          && !nnmAction.getNamedItem("refTypeName").getNodeValue().equals("")) {
        refTypeName = nnmAction.getNamedItem("refTypeName").getNodeValue();
      }

      /** input data structure **/
      this.input = parseInputStructure(nodeAction);

      /** output data structure **/
      this.output = parseOutputStructure(nodeAction);

    } catch (Exception e) {
      // The original exception is kept as the cause.
      throw new WADModelException("construct Action class failed(actionName:" + this.actionName + ").", e);
    }
  }

  /**
   * parse data structure(InputStructure).
   * 
   * @param nodeAction
   *          Node
   */
  private InputStructure parseInputStructure(Node nodeAction) {
    // The caller assigns the result to input, so parse failures end up rewrapped twice, first here
    // and then by the constructor's catch.
    try {
      LogHelper.debug("start parse inputData config items", this.getClass());
      /** input structure **/
      InputStructure is = new InputStructure();
      /** input data **/
      if (nodeAction.hasChildNodes()) {

        // Unlike outputData, inputData elements count only as direct children of the action node.
        for (int nChild = 0; nChild < nodeAction.getChildNodes().getLength(); nChild++) {
          Node nodeChild = nodeAction.getChildNodes().item(nChild);
          if ("inputData".equals(nodeChild.getNodeName())) {
            InputData idata = new InputData(nodeChild);
            is.put(idata);
          }
        }

      }

      LogHelper.debug("ActionName:" + this.actionName + ",autoInput:" + this.autoInput, this
          .getClass());
      /** auto input data **/
      if (is.size() == 0 && this.autoInput) {
        // Inputs are built from the entity only when no inputData child was found and autoInput is
        // true; explicit inputData always takes precedence over the entity.
        LogHelper.debug("Auto InputData from Entity::::::::::::::::::::" + this.tableName, this
            .getClass());
        /** object name **/
        EntityHelper entity = new EntityHelper();
        // The entity is looked up by this action's tableName, so tableName must already be set,
        // and an unknown name fails here and is rewrapped by the catch below.
        EntityModel model = entity.getEntityByName(this.tableName);
        Iterator iter = model.properties.iterator();
        while (iter.hasNext()) {
          PropertyModel prop = (PropertyModel) iter.next();
          // Each entity property becomes one InputData with name taken from the property name and
          // inputName from its object name, added in the property list's iteration order.
          InputData inData = new InputData();
          /** name **/
          inData.name = prop.name;
          LogHelper.debug("Parse InputData without Data::::::::::::::::::::" + prop.objectName
              + "," + prop.name, this.getClass());
          /** obect name **/
          inData.inputName = prop.objectName;
          is.put(inData);
        }
      }

      // The returned structure may be empty when there is no inputData and autoInput is off.
      return is;
    } catch (Exception e) {
      throw new WADModelException("parse InputStructure failed(actionName:" + this.actionName
          + ").", e);
    }
  }

  /**
   * parse data structure(OutputStructure).
   * 
   * @param nodeAction
   *          Node
   */
  private OutputStructure parseOutputStructure(Node nodeAction) {
    try {
      LogHelper.debug("start parse outputData config items", this.getClass());
      /** output structure **/
      OutputStructure os = new OutputStructure();
      /** output data **/
      NodeList nlOutputData = ((Element) nodeAction).getElementsByTagName("outputData");
      // getElementsByTagName collects outputData elements at any depth below the action, in
      // document order, and each becomes one OutputData.
      for (int nOut = 0; nOut < nlOutputData.getLength(); nOut++) {
        OutputData odata = new OutputData(nlOutputData.item(nOut));
        os.put(odata);
      }

      return os;
    } catch (Exception e) {
      throw new WADModelException("parseOutputStructure failed(actionName:" + this.actionName + ").", e);
    }
  }

  /**
   * setSqls.
   * 
   * @param sSql
   *          String
   */
  public void setSql(String sSql) {
    // Replaces any existing statements with a single entry typed -1, so getSql(int) returns it for
    // every database type.
    sqls = new String[1];
    sqls[0] = sSql;

    sqlsDbType = new int[1];
    sqlsDbType[0] = -1;

    this.sql = sqls[0];
  }

  /**
   * setSqls.
   * 
   * @param sSql
   *          String
   * @param iSqlDbType
   *          int
   */
  public void setSql(String sSql, int iSqlDbType) {
    // Same as the one-argument form, but the single statement is bound to one database type;
    // getSql for another type then falls back to sql, which is this same text.
    sqls = new String[1];
    sqls[0] = sSql;

    sqlsDbType = new int[1];
    sqlsDbType[0] = iSqlDbType;

    this.sql = sqls[0];
  }

  /**
   * setSqls.
   * 
   * @param sSqls
   *          String[]
   */
  public void setSqls(String[] sSqls) {
    // When sSqls is null or empty, sqls takes that value but sql and sqlsDbType keep their
    // previous contents; otherwise every new entry is typed -1.
    this.sqls = sSqls;

    if (sSqls != null && sSqls.length > 0) {
      this.sql = sSqls[0];
      sqlsDbType = new int[sSqls.length];
      for (int iSql = 0; iSql < sSqls.length; iSql++) {
        sqlsDbType[iSql] = -1;
      }
    }
  }

  /**
   * setSqls.
   * 
   * @param sSqls
   *          String[]
   * @param iSqlsDbType
   *          int[]
   */
  public void setSqls(String[] sSqls, int[] iSqlsDbType) {
    // Both arrays are stored as given. getSql(int) and getSqls(int) index sqlsDbType by the sqls
    // index, so the caller must supply arrays of equal length.
    this.sqls = sSqls;
    this.sqlsDbType = iSqlsDbType;

    if (sSqls != null && sSqls.length > 0) {
      this.sql = sSqls[0];
    }
  }

  /**
   * getSqls.
   * 
   * @return String
   */
  public String getSql() {
    // Delegates with -1, which returns the first statement regardless of database type.
    return getSql(-1);
  }

  /**
   * getSql.
   * 
   * @param iDbType
   *          int
   * @return String
   */
  public String getSql(int iDbType) {
    // -1 skips type matching and returns the first entry, or sql when there are no entries.
    if (iDbType == -1) {
      if (this.sqls != null && this.sqls.length > 0) {
        return this.sqls[0];
      } else {
        return this.sql;
      }
    } else {
      try {
        if (this.sqls != null && this.sqls.length > 0) {
          for (int iSql = 0; iSql < this.sqls.length; iSql++) {
            // The first entry that is generic (-1) or bound to the requested type wins, so order
            // matters. With sqls ["A","B"] and types [-1, 2], getSql(2) returns "A", not the
            // type-specific "B".
            if (this.sqlsDbType[iSql] == -1 || this.sqlsDbType[iSql] == iDbType) {
              return this.sqls[iSql];
            }
          }
        }
        // No matching entry, for example with types [1, 3] and a request for 2, falls back to sql.
        return this.sql;
      } catch (Exception e) {
        // Any exception here, such as sqlsDbType being shorter than sqls, is printed and the
        // fallback sql is returned instead of being thrown.
        e.printStackTrace();
        return this.sql;
      }
    }
  }

  /**
   * getSqls.
   * 
   * @return String[]
   */
  public String[] getSqls() {
    // Delegates with -1, which returns the stored array itself rather than a filtered copy.
    return getSqls(-1);
  }

  /**
   * getSqls.
   * 
   * @param iDbType
   *          int
   * @return String[]
   */
  public String[] getSqls(int iDbType) {
    if (iDbType == -1) {
      return this.sqls;
    } else {
      try {
        ArrayList alString = new ArrayList();
        if (this.sqls != null && this.sqls.length > 0) {
          for (int iSql = 0; iSql < this.sqls.length; iSql++) {
            // Keeps every generic or matching entry in order. With types [-1, 2, 3] and a request
            // for 3, the result holds entries 0 and 2.
            if (this.sqlsDbType[iSql] == -1 || this.sqlsDbType[iSql] == iDbType) {
              alString.add(this.sqls[iSql]);
            }
          }
        }
        // The result can be empty when nothing matches; unlike getSql there is no fallback to sql.
        return StringProcess.ArrayList2StringArray(alString);
      } catch (Exception e) {
        // On any exception the full unfiltered array is returned.
        e.printStackTrace();
        return this.sqls;
      }
    }
  }

  /**
   * serialize(create new XMLnode).
   * 
   * @param doc
   *          Document
   * @return Node
   */
  public Node serialize(Document doc) {
    // Writes attributes for every field that the constructor reads. Child elements are appended in
    // the order inputData, sql, Argument, outputData, and the constructor finds them by element
    // name.
    try {
      /** Action Element **/
      Element elementAction = doc.createElement("action");
      /** action name **/
      elementAction.setAttribute("actionName", actionName + "");
      /** type **/
      elementAction.setAttribute("actionType", ActionType.getTypeName(actionType));
      /** transactionFlag **/
      elementAction.setAttribute("transaction", transaction ? "true" : "false");
      /** Omit blank return **/
      elementAction.setAttribute("omitBlank", omitBlank ? "true" : "false");
      /** tableName **/
      elementAction.setAttribute("tableName", tableName + "");
      /** DBConfigAlias **/
      elementAction.setAttribute("dbConfigAlias", dbConfigAlias + "");
      /** orderBy **/
      elementAction.setAttribute("orderBy", orderBy + "");
      /** orderByMapName **/
      elementAction.setAttribute("orderByMapName", orderByMapName + "");
      /** paging **/
      elementAction.setAttribute("paging", paging ? "true" : "false");
      /** disable **/
      elementAction.setAttribute("disable", disable);
      /** autoInput **/
      elementAction.setAttribute("autoInput", autoInput ? "true" : "false");
      /** autoOutput **/
      elementAction.setAttribute("autoOutput", autoOutput ? "true" : "false");
      /** page attrs **/
      if (paging) {
        /** pageSizeMapName **/
        elementAction.setAttribute("pageSizeMapName", pageSizeMapName + "");
        /** currentPageMapName **/
        elementAction.setAttribute("currentPageMapName", currentPageMapName + "");
        /** maxRowsMapName **/
        elementAction.setAttribute("maxRowsMapName", maxRowsMapName + "");
      }
      /** likeQueryMapName **/
      elementAction.setAttribute("likeQueryMapName", likeQueryMapName + "");

      // classPath and methodName are written only for OUT_CALL, mirroring the constructor, which
      // requires them only for that type.
      if (actionType == ActionType.OUT_CALL) {
        /** classPath **/
        elementAction.setAttribute("classPath", classPath + "");
        /** methodName **/
        elementAction.setAttribute("methodName", methodName + "");
      }
      /** description **/
      elementAction.setAttribute("description", description + "");

      /** explode input data structure **/
      serializeInputStructure(doc, elementAction, this.input);
      /** sql **/
      if (actionType == ActionType.SQL || actionType == ActionType.SELECT
          || actionType == ActionType.OUT_CALL) {
        // sql elements are written only for SQL, SELECT and OUT_CALL actions. With no stored
        // statements, one sql element is built from the sql field.
        if (this.sqls == null || this.sqls.length == 0) {
          Element elementFirstSQL = doc.createElement("sql");
          elementFirstSQL.appendChild(doc.createCDATASection(this.sql + ""));
          elementAction.appendChild(elementFirstSQL);
        } else {
          for (int iSql = 0; iSql < this.sqls.length; iSql++) {
            Element elementSQL = doc.createElement("sql");
            // A -1 type gets no dbType attribute, which the constructor reads back as -1, so
            // generic entries survive a round trip.
            if (-1 != sqlsDbType[iSql]) {
              elementSQL.setAttribute("dbType", DBType.getTypeName(sqlsDbType[iSql]));
            }
            // Each statement is wrapped in a CDATA section; the constructor reads CDATA data when
            // it is the first child.
            elementSQL.appendChild(doc.createCDATASection(this.sqls[iSql] + ""));
            elementAction.appendChild(elementSQL);
          }
        }
      }


          /** explode argument  structure **/
          serializeArgument(doc, elementAction);

      /** explode output data structure **/
      serializeOutputStructure(doc, elementAction, this.output);

      /** Entity object link **/
      if (refEntityObjName != null && !"".equals(refEntityObjName) && refFieldObjName != null
          && !"".equals(refFieldObjName)) {
        // Both entity-link attributes are written only when both values are non-empty, although
        // the constructor reads each one on its own.
        elementAction.setAttribute("refEntityObjName", refEntityObjName);
        elementAction.setAttribute("refFieldObjName", refFieldObjName);
      }
      /** refTypeName **/
      if (refTypeName != null && !"".equals(refTypeName)) {
        // refTypeName is written independently of the entity link.
        elementAction.setAttribute("refTypeName", refTypeName);
      }

      // The element is created by doc but not attached to it; the caller must insert it.
      return elementAction;
    } catch (Exception e) {
      // Any DOM or child-serialization failure is rethrown with the action name.
      throw new WADModelException("serialize Action failed(actionName:" + this.actionName + ").", e);
    }
  }

  /**
   * serialize data structure(InputStructure) and create new XMLnode.
   * 
   * @param doc
   *          Document
   * @param elementAction
   *          Element
   * @param is
   *          InputStructure
   * @return Node
   */
  private Node serializeInputStructure(Document doc, Element elementAction, InputStructure is) {
    try {
      LogHelper.debug("start serialize inputData config items", this.getClass());
      // A null structure writes nothing. Each entry is cast to InputData, so the structure must
      // hold only InputData objects.
      for (int iInput = 0; is != null && iInput < is.size(); iInput++) {
        elementAction.appendChild(((InputData) is.get(iInput)).serialize(doc));
      }
      // The returned element is the same one that was passed in; serialize ignores it.
      return elementAction;
    } catch (Exception e) {
      throw new WADModelException("serialize InputStructure failed(actionName:" + this.actionName
          + ").", e);
    }
  }

  /**
   * serialize data structure(OutputStructure) and create new XMLnode.
   * 
   * @param doc
   *          Document
   * @param elementAction
   *          Element
   * @param os
   *          OutputStructure
   * @return Node
   */
  private Node serializeOutputStructure(Document doc, Element elementAction, OutputStructure os) {
    try {
      LogHelper.debug("start serialize outputData config items", this.getClass());
      // Entries must be OutputData objects and are appended in structure order after the sql and
      // Argument elements.
      for (int iOut = 0; os != null && iOut < os.size(); iOut++) {
        elementAction.appendChild(((OutputData) os.get(iOut)).serialize(doc));
      }
      return elementAction;
    } catch (Exception e) {
      throw new WADModelException("serialize OutputStructure failed(actionName:" + this.actionName
          + ").", e);
    }
  }

  /**
   * serialize argument and create new XMLnode.
   * 
   * @param doc
   *          Document
   * @param elementAction
   *          Element
   * @return Node
   */
  private Node serializeArgument(Document doc, Element elementAction) {
    try {
	LogHelper.debug("start serialize Argument config items", this.getClass());
	// Arguments are written for any action type, while the constructor reads Argument children
	// only for OUT_CALL.
	for (int iArgument = 0; argument != null && iArgument < argument.size(); iArgument++) {
		elementAction.appendChild(
			((Argument) argument.get(iArgument)).serialize(doc));
	  }
	return elementAction;
    } catch (Exception e) {
		throw new WADModelException(
			"serialize Argument failed(actionName:" + this.actionName + ").",
			e);
    }
  }

  /**
   * @return Returns the actionName.
   */
  public String getActionName() {
    return actionName;
  }

  /**
   * @param actionName
   *          The actionName to set.
   */
  public void setActionName(String actionName) {
    this.actionName = actionName;
  }

  /**
   * @return Returns the actionType.
   */
  public int getActionType() {
    return actionType;
  }

  /**
   * @param actionType
   *          The actionType to set.
   */
  public void setActionType(int actionType) {
    // Changing the type changes which attributes and sql elements serialize writes, and which
    // getSql results a later re-parse would default for SELECT.
    this.actionType = actionType;
  }

  /**
   * @return Returns the disable.
   */
  public String getDisable() {
    return disable;
  }

  /**
   * @param disable
   *          The disable to set.
   */
  public void setDisable(String disable) {
    // Any string is accepted; serialize writes it as is.
    this.disable = disable;
  }

  /**
   * @return Returns the transaction.
   */
  public boolean isTransaction() {
    return transaction;
  }

  /**
   * @param transaction
   *          The transaction to set.
   */
  public void setTransaction(boolean transaction) {
    this.transaction = transaction;
  }

  /**
   * @return Returns the tableName.
   */
  public String getTableName() {
    return tableName;
  }

  /**
   * @param tableName
   *          The tableName to set.
   */
  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  /**
   * @return Returns the multivalue.
   */
  public boolean isMultivalue() {
    return multivalue;
  }

  /**
   * @param multivalue
   *          The multivalue to set.
   */
  public void setMultivalue(boolean multivalue) {
    this.multivalue = multivalue;
  }

  /**
   * @return Returns the dbConfigAlias.
   */
  public String getDbConfigAlias() {
    return dbConfigAlias;
  }

  /**
   * @param dbConfigAlias
   *          The dbConfigAlias to set.
   */
  public void setDbConfigAlias(String dbConfigAlias) {
    this.dbConfigAlias = dbConfigAlias;
  }

  /**
   * @return Returns the orderBy.
   */
  public String getOrderBy() {
    return orderBy;
  }

  /**
   * @param orderBy
   *          The orderBy to set.
   */
  public void setOrderBy(String orderBy) {
    this.orderBy = orderBy;
  }

  /**
   * @return Returns the orderByMapName.
   */
  public String getOrderByMapName() {
    return orderByMapName;
  }

  /**
   * @param orderByMapName
   *          The orderByMapName to set.
   */
  public void setOrderByMapName(String orderByMapName) {
    this.orderByMapName = orderByMapName;
  }

  /**
   * @return Returns the paging.
   */
  public boolean isPaging() {
    return paging;
  }

  /**
   * @param paging
   *          The paging to set.
   */
  public void setPaging(boolean paging) {
    // Turning paging off also stops serialize from writing the three page map names.
    this.paging = paging;
  }

  /**
   * @return Returns the pageSizeMapName.
   */
  public String getPageSizeMapName() {
    return pageSizeMapName;
  }

  /**
   * @param pageSizeMapName
   *          The pageSizeMapName to set.
   */
  public void setPageSizeMapName(String pageSizeMapName) {
    this.pageSizeMapName = pageSizeMapName;
  }

  /**
   * @return Returns the currentPageMapName.
   */
  public String getCurrentPageMapName() {
    return currentPageMapName;
  }

  /**
   * @param currentPageMapName
   *          The currentPageMapName to set.
   */
  public void setCurrentPageMapName(String currentPageMapName) {
    this.currentPageMapName = currentPageMapName;
  }

  /**
   * @return Returns the maxRowsMapName.
   */
  public String getMaxRowsMapName() {
    return maxRowsMapName;
  }

  /**
   * @param maxRowsMapName
   *          The maxRowsMapName to set.
   */
  public void setMaxRowsMapName(String maxRowsMapName) {
    this.maxRowsMapName = maxRowsMapName;
  }

  /**
   * @return Returns the likeQueryMapName.
   */
  public String getLikeQueryMapName() {
    return likeQueryMapName;
  }

  /**
   * @param likeQueryMapName
   *          The likeQueryMapName to set.
   */
  public void setLikeQueryMapName(String likeQueryMapName) {
    this.likeQueryMapName = likeQueryMapName;
  }

  /**
   * @return Returns the classPath.
   */
  public String getClassPath() {
    return classPath;
  }

  /**
   * @param classPath
   *          The classPath to set.
   */
  public void setClassPath(String classPath) {
    this.classPath = classPath;
  }

  /**
   * @return Returns the methodName.
   */
  public String getMethodName() {
    return methodName;
  }

  /**
   * @param methodName
   *          The methodName to set.
   */
  public void setMethodName(String methodName) {
    this.methodName = methodName;
  }

  /**
   * @return Returns the description.
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description
   *          The description to set.
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @return Returns the autoInput.
   */
  public boolean isAutoInput() {
    return autoInput;
  }

  /**
   * @param autoInput
   *          The autoInput to set.
   */
  public void setAutoInput(boolean autoInput) {
    // Setting this after construction has no effect on input, which parseInputStructure built once
    // in the constructor.
    this.autoInput = autoInput;
  }

  /**
   * @return Returns the autoOutput.
   */
  public boolean isAutoOutput() {
    return autoOutput;
  }

  /**
   * @param autoOutput
   *          The autoOutput to set.
   */
  public void setAutoOutput(boolean autoOutput) {
    this.autoOutput = autoOutput;
  }

  /**
   * @return omitBlank
   */
  public boolean isOmitBlank() {
    return omitBlank;
  }

  /**
   * @param omitBlank
   */
  public void setOmitBlank(boolean omitBlank) {
    this.omitBlank = omitBlank;
  }

  /**
   * @return Returns the sqlsDbType.
   */
  public int[] getSqlsDbType() {
    return sqlsDbType;
  }

  /**
   * @param sqlsDbType
   *          The sqlsDbType to set.
   */
  public void setSqlsDbType(int[] sqlsDbType) {
    // Replaces only the type array; it must stay the same length as sqls for type lookups in
    // getSql and getSqls.
    this.sqlsDbType = sqlsDbType;
  }

  /**
   * @return Returns the input.
   */
  public InputStructure getInput() {
    // Returns null for an Action made with the no-argument constructor until setInput is called.
    return input;
  }

  /**
   * @param input
   *          The input to set.
   */
  public void setInput(InputStructure input) {
    this.input = input;
  }

  /**
   * @return Returns the output.
   */
  public OutputStructure getOutput() {
    return output;
  }

  /**
   * @param output
   *          The output to set.
   */
  public void setOutput(OutputStructure output) {
    this.output = output;
  }

  /**
   * @return Returns the argument.
   */
  public BaseStructure getArgument() {
    return argument;
  }

  /**
   * @param argument
   *          The argument to set.
   */
  public void setArgument(BaseStructure argument) {
    // The replacement is what serializeArgument writes, and a null value writes no Argument
    // elements.
    this.argument = argument;
  }
}
