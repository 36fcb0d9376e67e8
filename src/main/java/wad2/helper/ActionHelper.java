package wad2.helper;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.dbaccess.DB;
import wad2.dbaccess.SQLStructure;
import wad2.exception.WADException;
import wad2.model.Action;
import wad2.model.ActionType;
import wad2.model.Argument;
import wad2.model.BridgeData;
import wad2.model.BridgeStructure;
import wad2.model.ComparisonType;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.model.OutputData;
import wad2.model.OutputStructure;
import wad2.tools.datasource.DSHelper;
import wad2.util.BinaryRequest;
import wad2.util.ConfigValue;
import wad2.util.DBType;
import wad2.util.ObjectEx;
import wad2.util.StringProcess;
import wad2.model.SourceType;

public class ActionHelper extends Action {
	public String configFileName=""; //config file 
	public String functionName=""; //function name 
	public String functionDescription=""; //function description 
	
	public int pageSize=20;             //paging size in sql 
	public int maxRows=-1;              //limit count  
	
	public boolean isLike=false;        //whether to do like query in doSelect 
	public int likeQuery=-1;            //like query type form out 
	
	public HttpServletRequest request=null; //HTTP Request from out  
	public HttpServletResponse response=null;  //HTTP Response from out  
	public BinaryRequest binaryRequest=null;   //binary Request from out  
	public boolean binaryRequestFlag=false;    //if has binary Request 
	
	private Connection connection=null;        //connection for the do action   
	
	private FunctionHelper functionHelper;            //owner of the action   
	
	public List commandSql = new ArrayList();         //executed SQL statements 
	
	private boolean hasParseInputStructure=false;     //whether already parse input 
	
	//history value of object before update instead 
	public OutputStructure historyValues=null;
	
	//database type from connection 
	private int dbType=-1;
	
	private WADException wadException=null;
	
	/**
	 * To construct ActionHelper class by function model 
	 * @param parentFunctionHelper FunctionHelper is parent 
	 * @param actionModel Action's model
	 */
	public ActionHelper(FunctionHelper parentFunctionHelper, Action actionModel)  {
		//ActionHelper object's property assignment by Action model object   
		try{
			//copy properties from Action model to here 
			ObjectEx.copyObjectFields(this, actionModel);
			
			//copy from Function parent 
			this.functionHelper=parentFunctionHelper;
			// These are set after copying the model's fields, so the parent function's values take
			// precedence.
			this.configFileName=parentFunctionHelper.configFileName;
			this.functionDescription=parentFunctionHelper.description;
			this.functionName=parentFunctionHelper.functionName;
			this.binaryRequestFlag=parentFunctionHelper.isBinaryRequest();
			this.binaryRequest=parentFunctionHelper.getBinaryRequest();
			this.request=parentFunctionHelper.getRequest();
			this.response=parentFunctionHelper.getResponse();
			
			//about like query mode setting 
			String sCompareMode = this.getOuterParameter(likeQueryMapName);
			// A missing like-mode parameter leaves likeQuery at -1 and turns like matching off.
			if(sCompareMode!=null){
				int iCompareMode = ComparisonType.parseTypeName(sCompareMode);
				this.likeQuery = iCompareMode;
				if(ComparisonType.isLikeMode(iCompareMode)){
					this.isLike=true;
	            }else{
	            	this.isLike=false;
	            }
			}else{
				this.likeQuery=-1;
				this.isLike=false;
			}
		}catch(Exception e){
			throw new WADHelperException("construct ActionHelper class from action failed(actionName:"+actionModel.actionName+").",e);
		}
	}
	
	/**
	 * judge whether binary Request 
	 * @return Binary Request flag  
	 */
	public boolean isBinaryRequest(){
		return this.binaryRequestFlag;
	}
	
	/**
	 * To Do Action by sent Action Type 
	 * @return output result data store online   
	 */
	public OutputStructure doAction(){
		// Commit, rollback and close happen here only when omitDbCommit is off and the action
		// isn't transactional. Otherwise the connection is left open and uncommitted for the
		// owning function.
		try{
			OutputStructure osReturn=null;
			
			LogHelper.debug("start action '"+this.actionName+"'("+this.description+")",this.getClass());
			
			//start parse, check & init Value in the action
			this.parseInputStructure(false);
			
			//do action 
			if(this.actionType==ActionType.INSERT){
				osReturn=this.doInsert();
			}else if(this.actionType==ActionType.UPDATE){
				osReturn=this.doUpdate();
			}else if(this.actionType==ActionType.DELETE){
				osReturn=this.doDelete();
			}else if(this.actionType==ActionType.SELECT){
				osReturn=this.doSelect();
			}else if(this.actionType==ActionType.SQL){
				osReturn=this.doSql();
			}else if(this.actionType==ActionType.OUT_CALL){
				osReturn=this.doOutCall();
			}
			if(osReturn!=null){
				// Output names are rewritten per autoOutput before the output is handed to the
				// bridge. A false result aborts the action and, through the catch, rolls it back.
				if(!osReturn.coverOutputName(this.autoOutput)){
					throw new WADHelperException("cover outputData is failed!");
				} 
			
				//construct bridge structure
				this.constructBridgeStructure(this,osReturn);
			}
			
			String sBridgeDataString = this.getBridge().toString();
			// Large bridges are logged only up to their first 1000 characters.
			if(sBridgeDataString.length()>1000){
				LogHelper.debug("Bridge structure is too big, first 1000 char is "+this.getBridge().toString().substring(0, 1000),this.getClass());
			}else{
				LogHelper.debug("Bridge structure is "+this.getBridge().toString(),this.getClass());
			}
			
			//commit connection
			if (!this.getFunctionHelper().omitDbCommit){
				if (!this.transaction){
					if (connection!=null) {
						// An auto-commit connection is switched to manual just for the commit and
						// then switched back. Failures to switch are only logged, but a failed
						// commit ends the action with an exception.
						if (connection.getAutoCommit()) {  
							try {
								connection.setAutoCommit(false);  
							} catch(Exception e){
								LogHelper.warn("can't set un-autoCommit to connection",this.getClass());
							}
							LogHelper.debug("*****Commit action operation(transaction=false).  *****", this.getClass());
							LogHelper.debug("*******************************************************", null);
							LogHelper.debug("", null);
							try{
								connection.commit();
							}catch(Exception ex){
								throw new WADHelperException("commit connection failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",ex);
							}
							try {
								connection.setAutoCommit(true);  
							} catch(Exception e){
								LogHelper.warn("can't set autoCommit to connection",this.getClass());
							}	
						} else {
							LogHelper.debug("*****Commit action operation(transaction=false).  *****", this.getClass());
							LogHelper.debug("*******************************************************", null);
							LogHelper.debug("", null);
							connection.commit();
						}
					}
				}
			}		
			
			return osReturn;
		}catch(Exception e){
			//rollback connection
			if ( !this.getFunctionHelper().omitDbCommit ){
				// Rollback uses the same conditions as the commit above. Transactional actions
				// leave undoing to the owning function.
				if (!this.transaction){
					if (connection!=null) {
						LogHelper.error("*****Rollback action operation(transaction=false).  *****", this.getClass());
						LogHelper.error("*******************************************************", null);
						LogHelper.error("", null);
						try {
							connection.rollback();
						}catch(Exception ex){
							throw new WADHelperException("rollback connection failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",ex);
						}	
					}
				}
			}
			throw new WADHelperException("do Action failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
		}finally {
			//close connection
			if ( !this.getFunctionHelper().omitDbCommit )
				if (!this.transaction)
					if (connection!=null) 
						DB.closeConnection(connection);
		}
	}
	
	/**
	 * make up the OrderBy phrase for SQL, is called after parseInputStructure() 
	 * @return SQL string which are attached a orderBy phrase
	 */
	protected String applyOrderByClause(String strSQL){
		//make the up OrderBy phrase for SQL
		try{
			// omitOrderBy also drops the configured orderBy, not only the request's.
			if (this.getFunctionHelper().omitOrderBy) return strSQL;
			
			String strTmp = "";
			String strOrderBy = "";
			strTmp = this.getOuterParameter(orderByMapName);
			
			if (strTmp!=null && !strTmp.equals("")) {
				ArrayList alOrderBy = StringProcess.String2ArrayList(strTmp, ',');
			
				//support columns getting from Input or OutStructure
				LogHelper.debug("transform orderby from OutputStructure or InputStructure",this.getClass());
				InputStructure is = this.input;
				OutputStructure os = this.output;
				ArrayList alAccepted = new ArrayList();
			
				for (int iOrderBy=0;alOrderBy!=null && iOrderBy<alOrderBy.size();iOrderBy++){
					ArrayList alSubOrderBy = StringProcess.String2ArrayList((alOrderBy.get(iOrderBy)+"").trim(),' ');
					
					if ( alSubOrderBy!=null && alSubOrderBy.size()>0 ){
						String sObjectName = alSubOrderBy.get(0)+"";
						boolean bKnownName = os.containsKey(sObjectName) || is.containsKey(sObjectName);
						if ( !isOrderByTerm(alSubOrderBy, bKnownName) ) {
							LogHelper.warn("ignore invalid order by term:"+alOrderBy.get(iOrderBy),this.getClass());
							continue;
						}
						// Name lookup order: the output structure first, then autoOutput's
						// object-to-column conversion, then the input structure, then autoInput.
						// When autoOutput is on, input names are converted and never looked up in
						// the InputStructure. A name matching none of these stays as given.
						if ( os.containsKey(sObjectName) ){
							OutputData odata = os.getOutputData(sObjectName);
							if ( odata != null ) {
								alSubOrderBy.set(0,odata.getOrderByName());
							}
						} else if ( this.autoOutput ) {
							alSubOrderBy.set(0,StringProcess.ObjectName2ColumnName(sObjectName));
						} else if ( is.containsKey(sObjectName) ){
							InputData idata=is.getInputData(sObjectName);
							if (idata!=null) {
								alSubOrderBy.set(0,idata.name);
							}
						} else if ( this.autoInput ) {
							alSubOrderBy.set(0,StringProcess.ObjectName2ColumnName(sObjectName));
						}
						alAccepted.add(StringProcess.ArrayList2String(alSubOrderBy," "));
					}
				}
			
				strOrderBy = StringProcess.ArrayList2String(alAccepted, ",");
				// Terms from the request come before the configured orderBy. Combined with the
				// duplicate removal below, a request term overrides a configured term on the same
				// column.
				strOrderBy = (this.orderBy == null || this.orderBy.equals("")) ? strOrderBy : strOrderBy + "," + this.orderBy;
			} else {
				// Without a request parameter the configured orderBy is used alone, but it still
				// goes through duplicate removal.
				strOrderBy = this.orderBy;
			}
        
			//clean same OrderBy 
			ArrayList alOrderBy = StringProcess.String2ArrayList(strOrderBy, ",");
			// Two terms count as the same when the text before their first space matches, ignoring
			// case; the later one is removed and the first kept. For example "name DESC,ID,Name
			// ASC" becomes "name DESC,ID". Terms whose column part is the text "null" are never
			// removed. nTwo is stepped back after a removal so the entry that moves into its slot
			// is still checked.
			for (int nOne=0; alOrderBy!=null && nOne<(alOrderBy.size()-1); nOne++) {
				for (int nTwo=(nOne+1); nTwo<alOrderBy.size(); nTwo++) {
					String sOne = alOrderBy.get(nOne)+"";
					String sTwo = alOrderBy.get(nTwo)+"";
					if (sOne.indexOf(' ')>=0) {
						sOne = sOne.substring(0, sOne.indexOf(' '));
					}
					if (sTwo.indexOf(' ')>=0) {
						sTwo = sTwo.substring(0, sTwo.indexOf(' '));
					}
					if (!sOne.equals("null") && sOne.equalsIgnoreCase(sTwo)) {
						alOrderBy.remove(nTwo);
						nTwo--;
					}
				}
			}
			strOrderBy = StringProcess.ArrayList2String(alOrderBy, ",");
			
			//reject from ArrayList to String Oder-By	
			if (strOrderBy != null && !strOrderBy.equals("")) {
				strSQL = strSQL + " ORDER BY " + strOrderBy;
			}  
			return strSQL;
		}catch(Exception e){
			throw new WADHelperException("apply OrderBy Clause failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
		}
	}
	
	/**
	 * Accepts a term only if anything after the column is blank, ASC or DESC, in any case. A name
	 * not found in the input or output structure must also be non-empty and made only of letters,
	 * digits, '_', '.' and '$'. Known names skip the character check because they are replaced by
	 * the configured column below.
	 */
	private static boolean isOrderByTerm(ArrayList alTerm, boolean bKnownName){
		String sName = alTerm.get(0)+"";
		if ( !bKnownName ) {
			if ( sName.length()==0 ) return false;
			for (int i=0; i<sName.length(); i++) {
				char c = sName.charAt(i);
				if ( !Character.isLetterOrDigit(c) && c!='_' && c!='.' && c!='$' ) return false;
			}
		}
		for (int i=1; i<alTerm.size(); i++) {
			String sToken = (alTerm.get(i)+"").trim();
			if ( sToken.length()>0 && !sToken.equalsIgnoreCase("ASC") && !sToken.equalsIgnoreCase("DESC") ) return false;
		}
		return true;
	}
	
	/**
	 * To do SELECT action 
	 * @return output result data store online   
	 */
	protected OutputStructure doSelect(){
		String strSQL="";
		try{
			//start parse, check & init Value in the action
			this.parseInputStructure(false);
			
			LogHelper.debug("do SELECT action...",this.getClass());
			
			strSQL=this.constructSQLStatement();
			
			this.output = this.doSelect(strSQL);
			
			if(this.getFunctionHelper().enableWadLog){
				LogHelper.log(this,strSQL,output.getResultFlag(),this.getClass());
			}
			return this.output;
		}catch(Exception e){
			this.wadException=new WADHelperException("do Select Action failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
			if(this.getFunctionHelper().enableWadLog){
				LogHelper.log(this,strSQL,false,this.getClass());
			}
			throw this.wadException;
		}
	}

	/**
	 * To do SELECT action 
	 * @return output result data store online   
	 */
	protected OutputStructure doSelect(String strSQL) {
		try{
			//get table data
			int iCurrentPage = 1;
			int iPageSize = ConfigValue.getApplicationPageSize();
			int iMaxRows = ConfigValue.getApplicationMaxRows();
			String strTmp = "";

			// With paging, page size, current page and max rows may come from outer parameters.
			// Defaults come from the application config, and a non-numeric value is logged and the
			// default kept.
			if ( this.paging ){
				strTmp = this.getOuterParameter(pageSizeMapName);
				try {
					if (strTmp!=null) iPageSize = Integer.parseInt(strTmp);
				} catch (NumberFormatException ex) {
					LogHelper.error(this.getClass().getName()+"PageSize is not number", ex,this.getClass());
				}
		    	
				strTmp = this.getOuterParameter(currentPageMapName);
				try {
					if (strTmp!=null) iCurrentPage = Integer.parseInt(strTmp);
				} catch(NumberFormatException ex) {
					LogHelper.error(this.getClass().getName()+"CurrentPage is not number", ex,this.getClass());
				}
				
				strTmp = this.getOuterParameter(maxRowsMapName);
				try {
					if (strTmp!=null) iMaxRows = Integer.parseInt(strTmp);
				} catch (NumberFormatException ex)	{
					LogHelper.error(this.getClass().getName()+"MaxRows is not number", ex,this.getClass());
				}			
				
				// The SQL is always recorded. Under omitDbCommit it isn't run, and the output
				// keeps whatever it held.
				this.commandSql.add(strSQL);
				if ( !this.getFunctionHelper().omitDbCommit ){
					this.output.initResultSet(DB.query(this.getConnection(), strSQL, iMaxRows, iPageSize, iCurrentPage));
				}
			} else {
				
				// Without paging, the configured max rows is ignored. The limit is -1 unless an
				// outer parameter supplies one.
				iMaxRows=-1;
				
				strTmp = this.getOuterParameter(maxRowsMapName);
				try {
					if (strTmp!=null) iMaxRows = Integer.parseInt(strTmp);
				} catch (NumberFormatException ex)	{
					LogHelper.error(this.getClass().getName()+"MaxRows is not number", ex,this.getClass());
				}					
				
				this.commandSql.add(strSQL);
				if ( !this.getFunctionHelper().omitDbCommit ){
					this.output.initResultSet(DB.query(this.getConnection(), strSQL, iMaxRows));
				}
			}
			return this.output;
		}catch(Exception e){
			throw new WADHelperException("do Select Action by sql failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
		}
	}

	/**
	 * To do DELETE action 
	 * @return output result data store online   
	 */
	protected OutputStructure doDelete(){
		String strSQL="";
		try{
			LogHelper.debug("do DELETE action...",this.getClass());
		
			//start parse, check & init Value in the action
			this.parseInputStructure(false);
			
			InputStructure is = this.input;
			// If any actionKey input not marked omitblank has no values, the whole delete is
			// skipped. No SQL is run and an empty result is returned.
			for(int iIn=0;iIn<is.size();iIn++){
				InputData idata = is.getInputData(is.keyList()[iIn]);
				if(!idata.omitblank && idata.actionKey){
					if(idata.value==null || idata.value.size()==0){
						LogHelper.debug("No multiple value in delete action, omit this action.("+idata.inputName+")",this.getClass());
						this.output.initResultSet();
						return this.output;
					}
				}
			}
        
			strSQL=DataItemTransSQL.getDeleteStatement(this);
        
			this.commandSql.add(strSQL);
			if ( !this.getFunctionHelper().omitDbCommit ) this.output.initResultSet(DB.command(this.getConnection(), strSQL));
			if(this.getFunctionHelper().enableWadLog){
				LogHelper.log(this,strSQL,output.getResultFlag(),this.getClass());
			}
			return this.output;
		}catch(Exception e){
			this.wadException=new WADHelperException("do Delete Action failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
			if(this.getFunctionHelper().enableWadLog){
				LogHelper.log(this,strSQL,false,this.getClass());
			}
			throw this.wadException;
		}
	}
	/**
	 * To do COMMON SQL action 
	 * @return output result data store online   
	 */
	protected OutputStructure doSql(){
		String strSQL="";
		try{
			//start parse, check & init Value in the action
			this.parseInputStructure(false);
			
			strSQL = this.constructSQLStatement();

			// The first six characters of the trimmed SQL decide the route. Only SELECT goes
			// through doSelect and its paging.
			if (!strSQL.trim().substring(0, 6).equalsIgnoreCase("SELECT")){
				LogHelper.warn("do Common SQL(UPDATE/INSERT/DELETE) action",this.getClass());
				
				InputStructure is = this.input;
				// A non-SELECT statement runs only when every input has at least one value. A
				// single empty input cancels it with an empty result.
				for(int iIn=0;iIn<is.size();iIn++){
					InputData idata = is.getInputData(is.keyList()[iIn]);
					if(idata.value==null || idata.value.size()==0){
						LogHelper.debug("No multivalue in commonCommand action want to do.("+idata.inputName+")",this.getClass());
						this.output.initResultSet();
						return this.output;
					}
				}
				
				this.commandSql.add(strSQL);
				
				if ( !this.getFunctionHelper().omitDbCommit ) {
					this.output.initResultSet(DB.command(this.getConnection(), strSQL));
				}
				if(this.getFunctionHelper().enableWadLog){
					LogHelper.log(this,strSQL,output.getResultFlag(),this.getClass());
				}
			} else {
				LogHelper.debug("do Common SQL(SELECT) action",this.getClass());
				
				this.output=this.doSelect(strSQL);
				if(this.getFunctionHelper().enableWadLog){
					LogHelper.log(this,strSQL,output.getResultFlag(),this.getClass());
				}
			}
			return this.output;
		}catch(Exception e){
			this.wadException=new WADHelperException("do Sql Action failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
			if(this.getFunctionHelper().enableWadLog){
				LogHelper.log(this,strSQL,false,this.getClass());
			}
			throw this.wadException;
		}
	}

	/**
	 * To do OutCall action<br>
	 * the OutCall target method returns two kinds of types:<br>
	 * 1.OutputStructure,<br> 
	 * 2.other type<br> 
	 * @return OutCall Action's result data
	 */
	protected OutputStructure doOutCall(){
		try{
			Object objReturn=null;
		
			//start parse, check & init Value in the action
			this.parseInputStructure(false);
			LogHelper.debug("do OUT_CALL action...", this.getClass());
			LogHelper.debug("reflectingly invoke class:"+this.classPath+" method:"+this.methodName,this.getClass());
	        
			// Each configured argument gives one parameter type, loaded by class name, and one
			// value, taken from the input structure by sourceName, in declaration order.
			if (this.argument.size()!=0){
				Class[] clsParam=new Class[this.argument.size()];
				Object objParam[]=new Object[this.argument.size()];
	                    
				for (int iArgu=0;iArgu<argument.size();iArgu++) {
					Argument arg=(Argument)argument.get(iArgu);
					try{
						clsParam[iArgu]=Class.forName(arg.argumentType);
					} catch (ClassNotFoundException notFound) {
						LogHelper.error("ClassNotFound",notFound,this.getClass());
					}
					objParam[iArgu]=this.input.get(arg.sourceName);
				}
	        
				Class cls=Class.forName(this.classPath);
				Method mtd=cls.getMethod(this.methodName, clsParam);
				// A new target instance is created for every call, so the class needs an
				// accessible no-argument constructor.
				objReturn=mtd.invoke(cls.newInstance(), objParam);
			} else {
				// With no arguments, the target method must take exactly one parameter of this
				// object's runtime class and receives this helper.
				Class[] clsParam=new Class[1];
				Object objParam[]=new Object[1];
	        
				clsParam[0]=this.getClass();
				objParam[0]=this;
	        
				Class cls=Class.forName(this.classPath);
				Method mtd=cls.getMethod(this.methodName, clsParam);
				objReturn=mtd.invoke(cls.newInstance(), objParam);
			}
	        
			OutputStructure osReturn=null;
			// A return value that isn't an OutputStructure fails the cast and, like null, falls
			// back to this action's own output.
			try{
				osReturn = (OutputStructure)objReturn;
			}catch(Exception e){
				LogHelper.warn(this.getClass().getName()+" result of doOutCall is not OutputStructure.", this.getClass());
				osReturn = this.output;
			}
			if(osReturn==null){
				osReturn = this.output;
			}
			
			if(this.getFunctionHelper().enableWadLog){
				LogHelper.log(this,"OUT_CALL,class:"+this.classPath+",method:"+this.methodName,osReturn.getResultFlag(),this.getClass());
			}
			
			return osReturn;
		}catch(Exception e){
			this.wadException=new WADHelperException("do OutCall Action failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
			if(this.getFunctionHelper().enableWadLog){
				LogHelper.log(this,"OUT_CALL,class:"+this.classPath+",method:"+this.methodName,false,this.getClass());
			}
			throw this.wadException;
		}
	}

	/**
	 * To judge multivalue's pair is correct<br>
	 * the rule is:<br> 
	 * 1.all of the multivalue's size must be same;<br>
	 * 2.null or single value item don't care number;<br>
	 * 3.if no multivalue but single, return 1
	 * 
	 * @return match count of the multivalue pair
	 */
	private int judgeMultivaluePair(){
		// Works out how many rows a multivalue action writes. Empty inputs are ignored, and single
		// values are reused on every row. Multivalues must all have the same size. For example
		// sizes 0,1,3,3 give 3, while sizes 1,3,2 throw with "x(2,expected:3)". The result is -1
		// when every input is empty and none has source type CREATE.
		int nMultipleCount = -1;  //the correct count of multivalue 
		
		String strNullValueMsg = "";                       //like "id1,id2," null  
		String strSinglevalueMsg = "";                     //like "id3,id4," single  = 1
		String strMultivalueMsg = "";                      //like "id5,id6," same multiple 
		String strUnpairColumnMsg = "";                    //unpaired multivalue 
        
		for (int i=0; i<this.input.size(); i++) {
			InputData idata = this.input.getInputData(this.input.keyList()[i]);
			
			if ( idata.value == null || idata.value.size()==0 ) {
				strNullValueMsg += idata.inputName + ",";
			} else if ( idata.value.size() == 1 ) {
				strSinglevalueMsg += idata.inputName + ",";
				if ( nMultipleCount == -1 ) {
					nMultipleCount = 1; //single value initial multiple is 1 
				}
			} else {
				strMultivalueMsg += idata.inputName + ",";
                
				// A count of 1 only comes from single values, so the first multivalue replaces it
				// rather than being reported as unpaired.
				if ( nMultipleCount == -1 || nMultipleCount == 1 ) {
					nMultipleCount = idata.value.size();
				} else if ( nMultipleCount != idata.value.size() ) {
					strUnpairColumnMsg += idata.inputName + "(" + idata.value.size() + ",expected:"+nMultipleCount+")" + ",";
				}
			}
			
			//source type 7 always takes part in the action  
			if ( idata.sourceType == SourceType.CREATE && nMultipleCount == -1 ) {
				nMultipleCount = 1;
			}
		}
        
		if ( nMultipleCount > 1 ) {
			if ( !"".equals(strNullValueMsg) ) {
				LogHelper.debug("null value:"+strNullValueMsg,this.getClass());
			}
			if ( !"".equals(strSinglevalueMsg) ) {
				LogHelper.debug("single value:"+strSinglevalueMsg,this.getClass());
			}
			if ( !"".equals(strMultivalueMsg) ) {
				LogHelper.debug("multivalue value("+nMultipleCount+"):"+strMultivalueMsg,this.getClass());
			}
		}
        
		if ( !"".equals(strUnpairColumnMsg) ) {
			throw new WADHelperException("Unpair multivalue:"+strUnpairColumnMsg);
		}
        
		return nMultipleCount;
	}

	/**
	 * To do Update action
	 * 
	 * @return output result data store online   
	 */
	protected OutputStructure doUpdate(){
		SQLStructure ssSQL=null;
		int iCount=-1;
		try{
			LogHelper.debug("do UPDATE action...",this.getClass());
		
			//start parse, check & init Value in the action
			this.parseInputStructure(false);
			
			// The history structure takes its column names and formats from the inputs before any
			// row is changed. Each row's query result is renamed to match it.
			if ( this.getFunctionHelper().enableWadLog  && !this.getFunctionHelper().omitDbCommit) {
				//get before update history value
				this.historyValues = new OutputStructure();
				for (int i=0; i<this.input.size(); i++){
					InputData idata = this.input.getInputData(this.input.keyList()[i]);
					OutputData odata = new OutputData();
					odata.name = idata.name;
					odata.outputName = idata.inputName;
					odata.description = idata.description;
					odata.outputFormat = idata.inputDateFormat;
					odata.valueType = idata.valueType;
					this.historyValues.put(odata);
				}
			}
			
			LogHelper.debug("do multivalue Update action...",this.getClass());
        
			//业务判断Action内，用字段总数判断 
			int nMultivalueCount = judgeMultivaluePair();
			if ( nMultivalueCount > 0 ){
				LogHelper.debug("multiple count is "+String.valueOf(nMultivalueCount),this.getClass());
				for (iCount=0;iCount<nMultivalueCount;iCount++) {
					LogHelper.debug("do NO."+String.valueOf(iCount)+" Update action",this.getClass());
            
					ssSQL = DataItemTransSQL.getUpdateStatement(this,iCount);
					this.commandSql.add(ssSQL.CommandSQLString);
					this.commandSql.add(ssSQL.QuerySQLString);
            
					// The before-image query must run before the command on the same row. Run
					// afterwards, it would capture the updated values.
					if ( this.getFunctionHelper().enableWadLog  && !this.getFunctionHelper().omitDbCommit ) {
						OutputStructure osOneHistory = new OutputStructure();
						osOneHistory.initResultSet(DB.query(this.getConnection(), ssSQL.QuerySQLString));
						osOneHistory.coverOutputName(this.historyValues);
						this.historyValues.appendOutput(osOneHistory);
					}
            
					if (!this.getFunctionHelper().omitDbCommit) this.output.initResultSet(DB.command(this.getConnection(), ssSQL));
					if (this.getFunctionHelper().enableWadLog && !this.getFunctionHelper().omitDbCommit) LogHelper.log(this,"["+iCount+"]"+ssSQL.CommandSQLString,this.output.getResultFlag(),this.getClass());
            
					// As in doInsert, an unsuccessful row ends the loop without an exception, so
					// earlier rows stay applied.
					if (this.output==null || !this.output.success()) break;
				}
			}else{
				LogHelper.warn("No multivalue in update action, cancel the action.",this.getClass());
				this.output.initResultSet();
			}
			return this.output;
		}catch(Exception e){
			this.wadException=new WADHelperException("do Update Action failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
			if(this.getFunctionHelper().enableWadLog && !this.getFunctionHelper().omitDbCommit){
				LogHelper.log(this,"["+iCount+"]"+(ssSQL!=null?ssSQL.CommandSQLString:"no sql"),false,this.getClass());
			}
			throw this.wadException;
		}
	}
	
	/**
	 * parse the input structure's element, check&init the value<br>
	 * before any operation of actions, should call this method to<br>
	 * check the convert all values in the input structure<br>
	 * 
	 * @exception WADHelperException
	 * @see DataItemParse
	 */
	public void parseInputStructure(boolean forceParse) throws WADHelperException{
		//start dealwith the each inputData in the action
		if ( !hasParseInputStructure || forceParse ) {
			try{
				LogHelper.debug("start parse InputStructure's value.", this.getClass());
				InputStructure is = this.input;	
				// parseInputData's return value is not stored back, so parsing takes effect only
				// through changes to the existing InputData objects.
				for(int nIn=0;nIn<is.size();nIn++){
					InputData idata = is.getInputData(is.keyList()[nIn]);
					
					//this is parseInputStructure method's key point 
					idata = DataItemParse.parseInputData(idata, this);
				}
			}catch(Exception e){
				throw new WADHelperException("parse InputStructure Action failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
			}
			// Set only after every input has parsed. A failure leaves the flag false, so the next
			// call parses again.
			this.hasParseInputStructure=true;
		}
	}

	/**
	 * To do INSERT action<br>
	 * each row of the multivalue input is inserted, or updated when<br>
	 * all of its actionKeys have values and a matching record exists.<br>
	 * 
	 * @return output result data store online   
	 */
	protected OutputStructure doInsert(){
		SQLStructure ssSQL=null;
		int iCount=-1;
		try{
			LogHelper.debug("do INSERT_OR_UPDATE action(auto-multiple)...", this.getClass());
			//start parse, check & init Value in the action
			this.parseInputStructure(false);
        
			int nMultivalueCount = judgeMultivaluePair();
        
			if ( nMultivalueCount <= 0 ) {
				LogHelper.debug("No multivalue in insertOrUpdate action, cancel the action.",this.getClass());
				this.output.initResultSet();
			} else{
				LogHelper.debug("multiple count is "+String.valueOf(nMultivalueCount),this.getClass());
            
				for (iCount = 0; iCount < nMultivalueCount; iCount ++) {
					LogHelper.debug("do NO."+String.valueOf(iCount)+" InsertOrUpdate action",this.getClass());
            
					// A row is updated only if it has at least one actionKey and every actionKey
					// has a non-null, non-empty value at this row index. Otherwise it is inserted.
					// An actionKey with source type CREATE forces the update without checking that
					// the record exists.
					boolean bCanDoUpdate=false;
					boolean bMustDoUpdate=false;
					for (int i=0; i<this.input.size(); i++) {
						InputData idata = this.input.getInputData(this.input.keyList()[i]);
        			
						if(idata.actionKey){
							if(idata.sourceType==SourceType.CREATE){
								bMustDoUpdate=true;
							}
							bCanDoUpdate=true;
							if(idata.value==null 
									|| idata.value.size()<=iCount 
									|| idata.value.get(iCount)==null 
									|| "".equals(idata.value.get(iCount))){
								bCanDoUpdate=false;
								break;
							}
						}
					}
        			
					if(bCanDoUpdate){
						LogHelper.debug("insertOrUpdate judge:all actionKeys exist values, try to switch update action",this.getClass());
						ssSQL = DataItemTransSQL.getUpdateStatement(this,iCount);	
						if(!bMustDoUpdate){
							LogHelper.debug("insertOrUpdate judge:count by actionKeys before update",this.getClass());
							//count check
							String sCountTestSql = "SELECT COUNT(*) NM_TOTAL_COUNT FROM ( "+ssSQL.QuerySQLString+" ) TEMP";
							// The update's query SQL is wrapped in a COUNT. A result of exactly
							// "0" switches this row back to an insert.
							OutputStructure osTest = new OutputStructure(DB.query(this.getConnection(), sCountTestSql));
							if("0".equals(osTest.getSinglevalueString("NM_TOTAL_COUNT", 0))){
								LogHelper.debug("insertOrUpdate judge:counter is 0, switch back to insert action",this.getClass());
								ssSQL = DataItemTransSQL.getInsertStatement(this,iCount);
							}
						}else{
							LogHelper.debug("insertOrUpdate judge:exist actionKey is creative, force to update action",this.getClass());
						}
					}else{
						ssSQL = DataItemTransSQL.getInsertStatement(this,iCount);
					}
				
					// When omitBlank is set and the built SQL is flagged as omissible, the row is
					// skipped, the output is reset and the loop moves on to the next row.
					if (this.omitBlank && ssSQL.isOmitSQL) {
						LogHelper.warn("omit blank insert (all of values is null)", this.getClass());
						this.output.initResultSet();
					} else {
						this.commandSql.add(ssSQL.CommandSQLString);
						this.commandSql.add(ssSQL.QuerySQLString);
						if (!this.getFunctionHelper().omitDbCommit) this.output.initResultSet(DB.command(this.getConnection(), ssSQL));
						if (this.getFunctionHelper().enableWadLog) LogHelper.log(this,"["+iCount+"]"+ssSQL.CommandSQLString,this.output.getResultFlag(),this.getClass());
					
						// Stopping on the first unsuccessful row doesn't throw. doAction then
						// still commits the rows already written when the action isn't
						// transactional.
						if (this.output==null || !this.output.success()) break;
					}
				}
			}
			return this.output;
		}catch(Exception e){
			this.wadException=new WADHelperException("do Insert Action failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
			if(this.getFunctionHelper().enableWadLog){
				LogHelper.log(this,"["+iCount+"]"+(ssSQL!=null?ssSQL.CommandSQLString:"no sql"),false,this.getClass());
			}
			throw this.wadException;
		}
	}

	/**
	 * To construct SQL Statement from Action<br>
	 * 1.SELECT Statement(doSelect)<br>
	 * 2.SQL Statement(doSql)<br>
	 * 
	 * @return SQL statement   
	 * @exception WADHelperException
	 * @see FunctionHelper
	 * @see DataItemTransSQL
	 */
	public String constructSQLStatement(){
		String strSQL="";
		try{
			//parse Input structure column values   
			this.parseInputStructure(false);
			
			//to construct SQL statement to do action
			if(this.actionType==ActionType.SELECT){
				strSQL = DataItemTransSQL.getSelectStatement(this);
				
				//to make up the OrderBy phrase for SQL
				strSQL = this.applyOrderByClause(strSQL);
			}else if(this.actionType==ActionType.SQL){
				// Every input of a plain SQL action is switched to replace mode before the
				// statement is built.
				for(int iIn=0;iIn<this.input.size();iIn++){
					InputData idata = this.input.getInputData(this.input.keyList()[iIn]);
					idata.replace=true;
				}
				strSQL = DataItemTransSQL.getCommonStatement(this);
			
				// Statements shorter than six characters are rejected. The SELECT check below
				// needs that length.
				if ( strSQL.trim().length() < 6 ) {
					throw new WADHelperException("the Common SQL is abnormal!<"+strSQL+">");
				}
				if ( strSQL.length()>6 && strSQL.trim().substring(0, 6).equalsIgnoreCase("SELECT") ) {
					strSQL = this.applyOrderByClause(strSQL);
				}
			}
			return strSQL;
		}catch(Exception e){
			throw new WADHelperException("construct SQLStatement failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
		}
	}
	
	/**
	 * To construct BridgeStructure for this Action's output<br>
	 * each function has a BridgeStructure to transfer the flow of data<br>
	 * @return BridgeStructure of the owner function
	 * @see BridgeStructure
	 */
	public BridgeStructure constructBridgeStructure(){
		return this.constructBridgeStructure(this,this.output);
	}

	/**
	 * To put the bridged inputs and the output of the action into the BridgeStructure
	 * @param action ActionHelper object  
	 * @param osReturn OutputStructure object  
	 * @return BridgeStructure object  
	 */
	public BridgeStructure constructBridgeStructure(ActionHelper action,OutputStructure osReturn){
		try{
			// add input structure to bridge
	        LogHelper.debug("start parse construct BridgeStructure",this.getClass());
	        
	        //start dealwith the each inputData in the action
	        
	        LogHelper.debug("InputStructure -> bridgeData by NEEDED",this.getClass());
	        InputStructure is = action.input;
			for(int nIn=0;nIn<is.size();nIn++){
				InputData idata = is.getInputData(is.keyList()[nIn]);
				// Only inputs flagged bridge are copied, under their inputName and sharing the
				// same value list object. The output is stored under the action name.
				if(idata.bridge){
					//construct BridgeData set data and element
					BridgeData bdata = new BridgeData();
					bdata.name=idata.inputName;
					bdata.value=idata.value;
					
					//add bridge data into bridge structure 
					action.getBridge().put(bdata);
				}
			}
	        
			// Only the first 100 characters of the output text are logged.
			String sOutput = osReturn+"";
			LogHelper.debug("output -> bridge("+action.actionName+","+sOutput.substring(0,Math.min(100,sOutput.length()))+"...)",this.getClass());
			action.getBridge().putOutput(action.actionName, osReturn);
	               
	        return action.getBridge();
		}catch(Exception e){
			throw new WADHelperException("construct BridgeStructure failed(actionName:"+this.actionName+",functionName:"+this.functionName+",filename:"+this.configFileName+").",e);
		}
	}	
	
	/**
	 * To get HTTP Request object 
	 * @return request 
	 */
	public HttpServletRequest getRequest(){
		return this.request;
	}
	
	/**
	 * To get Binary Request object 
	 * @return binaryRequest 
	 */
	public BinaryRequest getBinaryRequest(){
		return this.binaryRequest;
	}	
	
	/**
	 * To get BridgeStructure object
	 * @return BridgeStructure object  
	 */
	public BridgeStructure getBridge(){
		if(this.getFunctionHelper()!=null)
			return this.getFunctionHelper().getBridge();
		else return null;
	}
	
	/**
	 * To get the table name 
	 * @return table name 
	 */
	public String getTableName(){
		return this.tableName;
	}
	
	/**
	 * To judge whether like query mode 
	 * @return like query flag
	 */
	public boolean isLike(){
		return this.isLike;
	}

	/**
	 * get HttpRequest paramter or binary Request paramter
	 * @return paramater value
	 */
	public String getRequestParameter(String sParameterName){
		if(this.isBinaryRequest()) return this.getBinaryRequest().getParameter(sParameterName);
		else{
			if(this.request!=null) return this.request.getParameter(sParameterName);
			else return null;
		}
	}

	/**
	 * get HttpRequest paramter or binary Request paramter
	 * @return paramater value
	 */
	public String[] getRequestParameterValues(String sParameterName){
		if(this.isBinaryRequest()) return this.getBinaryRequest().getParameterValues(sParameterName);
		else{
			if(this.request!=null) return this.request.getParameterValues(sParameterName);
			else return null;
		}
	}
	
	public String getSql(){
		return getSql(getDBType());
	}
	
	public String[] getSqls(int iDbType){
		return super.getSqls(getDBType());
	}
	
	public int getDBType(){
		// The database type is worked out once and cached.
		if(this.dbType==DBType.UNKNOWN){
			if(this.datasource!=null&&!this.datasource.equals("")){
				this.dbType=(new DSHelper()).getWadDbType(this.datasource);
			}else{
				Connection con=null;
				try{
					con=this.getConnection();
				}catch(RuntimeException e){
				}
				// A failed connection lookup is swallowed, and the type becomes 0.
				if(con==null) this.dbType=0;
				else this.dbType=DBType.parseDBType(con);
			}
		}
		
		return this.dbType;
	}

	public Connection getConnection(){
		// The first connection obtained is kept for the whole action. connDatasource must
		// therefore be called before the first use to take effect.
		if(connection==null){
			// An explicit datasource wins. Otherwise dbConfigAlias is used through the connection
			// house when DSHelper knows it, and through the function's own connection when it
			// doesn't.
			if(this.datasource!=null&&!this.datasource.equals("")){
				connection=this.getFunctionHelper().getConnectHouse().getTransactionDataSourceConnection(this.transaction,this.datasource);
			}else{
				DSHelper dsHelper = new DSHelper();
				DataSourceHelper dsh = dsHelper.getDataSource(dbConfigAlias);
				if(null!=dsh)
					connection=this.getFunctionHelper().getConnectHouse().getTransactionDataSourceConnection(this.transaction,this.dbConfigAlias);
				else
					connection=this.getFunctionHelper().getTransactionConnection(this.transaction,this.dbConfigAlias);
			}			
		}
		
		return connection;
	}
	
	private String datasource="";
	
	public void connDatasource(String ds){
		this.datasource=ds;
	}
	
	/**
	 * To get Action's description
	 * @return Action's description 
	 */
	public String getActionDescription(){
		String strDescription="";
		strDescription += "ConfigFile:"+this.configFileName+",";
		strDescription += "FunctionName:"+this.functionName+",";
		strDescription += "FunctionDesc:"+this.functionDescription+",";
		strDescription += "ActionName:"+this.actionName+",";
		strDescription += "ActionDesc:"+this.description+",";
        
		// The trailing comma is replaced by a period. For example "...,ActionDesc:x," becomes
		// "...,ActionDesc:x.".
		if ( 0 < strDescription.length() ) {
			strDescription = strDescription.substring(0, strDescription.length()-1);
			strDescription += ".";
		}
        
		return strDescription;
	}

	/**
	 * To get parameter from the out<br>
	 * binary request first when flagged, else HTTP request then bridge<br>
	 * @param parameterName String paramter name 
	 * @return parameter for String  
	 * @see BridgeStructure
	 * @see BinaryRequest
	 */
	protected String getOuterParameter(String parameterName){
		String sReturnParam=null;
		
		// For binary requests only the binary parameters are read. The HTTP request and the bridge
		// are not consulted.
		if(this.binaryRequestFlag){
			if(this.binaryRequest!=null)
				sReturnParam=this.binaryRequest.getParameter(parameterName);
		}else{
			//get out paramter from http request
			if(this.request!=null)
				sReturnParam=this.request.getParameter(parameterName);
			
			//get from Bridge paramter 
			if(sReturnParam==null&&this.getBridge()!=null && this.getBridge().containsKey(parameterName))
				sReturnParam=this.getBridge().getString(parameterName);
		}
		    
		return sReturnParam; 
	}
	
	public FunctionHelper getFunctionHelper() {
		return functionHelper;
	}

	public boolean hasParseInputStructure() {
		return hasParseInputStructure;
	}	
	
	public WADException getWADException(){
		return this.wadException;
	}
}
