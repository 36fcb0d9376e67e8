/*
 * Resolves the runtime value of each action input item (InputData) from the HTTP request,
 * including multipart file parts, from the session, from the action's bridge, from configured
 * constants, or by generating one (system date, UUID, a reflective call, max-plus-one keys,
 * database sequences). parseInputData is the entry point: it first applies request-driven
 * comparison overrides, then parseReferencedInputData dispatches on sourceType and falls back
 * through bridge, session and request. After that it recurses into child items, converts date
 * formats and optionally collapses several values into one. parseCreativeInputData fills generated
 * values at a given multivalue index, and createLevelFlag and createOrderNumber build SQL through
 * getDicAtt to compute the next hierarchical code. Every method mutates the InputData it receives
 * and returns that same object, and the upload handling also rewrites sibling CREATE items in
 * actionHelper.input.
 */
package wad2.helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import wad2.dbaccess.DB;
import wad2.model.ActionType;
import wad2.model.BridgeData;
import wad2.model.BridgeStructure;
import wad2.model.ComparisonType;
import wad2.model.CreativeData;
import wad2.model.CustomizePKPart;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.model.ValueType;
import wad2.model.inputdata.ICreateCallMethodStandard;
import wad2.util.BinaryRequest;
import wad2.util.DBType;
import wad2.util.DateEx;
import wad2.util.StringProcess;
import wad2.util.ustc.UuidGenerate;
import wad2.model.SourceType;

// 处理ActionHelper的InputStructure的DataItem的组装,获得最终输入值
public class DataItemParse
{
	/**
	 * Prefix joined to an item's inputName to form the outer parameter that overrides its
	 * comparison mode. For inputName "age", adjustComparison and adjustSwitchEaL both read the
	 * parameter "wadCMPage".
	 */
	private static String wadCMPPrefix = "wadCMP";

	/**
	 * Steps run in a fixed order: comparison overrides (skipped for BLOB items), value resolution,
	 * children, date conversion, then single-value collapse. Date conversion must follow
	 * resolution because it rewrites whatever values resolution produced. The same object is
	 * returned.
	 */
	public static InputData parseInputData(InputData idata, ActionHelper actionHelper)
	{
		try
		{
			// valueType 4: BLOB内容
			if (idata.valueType != ValueType.BLOB)
			{
				// 调整比较方式
				idata = adjustComparison(idata, actionHelper);

				// 应用SwitchEaL
				idata = adjustSwitchEaL(idata, actionHelper);
			}

			// 外部传来数据（sourceType 7: CREATE）
			if ((idata.sourceType == SourceType.CREATE && !(idata.actionKey && actionHelper.actionType == ActionType.INSERT))
					|| parseReferencedInputData(idata, actionHelper) != null || (idata.omitblank && idata.sourceType == SourceType.CREATE))
			{
			}
			else
			{
				// The condition above is evaluated left to right. A CREATE item skips resolution
				// here unless it is the action key of an INSERT. Any other item is passed to
				// parseReferencedInputData, which fills idata as a side effect. This throw is
				// reached only if that call yields null and the item is not an omitblank CREATE.
				throw new WADHelperException("parse Referenced InputData's value is failed." + "(name=" + idata.name + ")");
			}

			// 递归处理子结构的DataItem
			if (idata.childInput != null && idata.childInput.size() > 0)
			{
				// Children are resolved after the parent, so the parent's final value list already
				// exists when a PARENT child is checked below.
				for (int nChild = 0; nChild < idata.childInput.size(); nChild++)
				{
					InputData idataChild = (InputData) idata.childInput.get(nChild);
					// The result is not written back into childInput. This relies on
					// parseInputData returning the same object it was given, which every path here
					// does.
					idataChild = parseInputData(idataChild, actionHelper);

					// 子项的sourceType为8时，继承父项的值
					if (idataChild.sourceType == SourceType.PARENT && idata.value != null && idata.value.size() > 0)
					{
						// The child receives the parent's ArrayList object itself, not a copy, so
						// later in-place edits to either list show in both.
						idataChild.value = idata.value;
					}
				}
			}

			// 对于输入的日期型数据(数据库中的日期型，以及格式为YYYYMMDD以及相关类型的字符串)，如果输入的日期格式与输出格式不一致，则调用相应函数进行格式转换
			idata = adjustDateFormat(idata);

			// 对于需要对于多值在业务逻辑中按照单值处理的情况进行处理
			if (idata.forceSinglevalue)
			{
				// The values are joined with commas into one string. For example, ["a","b","c"]
				// becomes ["a,b,c"]. A null or empty value becomes a fresh empty list, so later
				// callers can always call size().
				if (idata.value != null && idata.value.size() != 0)
				{
					String sSingleValue = StringProcess.ArrayList2String(idata.value, ",");
					idata.value = new ArrayList<Object>();
					idata.value.add(sSingleValue);
				}
				else
				{
					idata.value = new ArrayList<Object>();
				}
			}
		}
		catch (Exception e)
		{
			// Every failure is wrapped again with this item's inputName and actionName, including
			// the WADHelperException thrown above and failures from children. A failing child
			// therefore produces a chain of nested causes, one per level.
			throw new WADHelperException("parse InputData's value is failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName + ")."
					, e);
		}
		return idata;
	}

	/**
	 * Reads the item's value from the current HTTP request. For BLOB and CLOB items, a multipart
	 * request is tried first as file parts, then as plain text fields. Upload handling also writes
	 * the file name and file length into matching CREATE siblings. Other value types resolve
	 * through ValueSource, using a path held in value[0] or else the inputName.
	 */
	public static InputData parsePostInputData(InputData idata, ActionHelper actionHelper)
	{
		try
		{
			// valueType 4: BLOB内容, 6: CLOB内容
			if (idata.valueType == ValueType.BLOB || idata.valueType == ValueType.CLOB)
			{
				// The list is replaced before anything is read, so only what this call finds
				// survives. Configured constants or earlier values are discarded.
				idata.value = new ArrayList<Object>();

				// 抓取其相关的二进制数据，支持多值(multipart/form-data格式)
				if (idata.value.size() == 1)
				{
					// 处理单值
					if (actionHelper.isBinaryRequest())
					{
						if (actionHelper.getBinaryRequest() != null)
						{
							// 尝试接收文件，如果能接收到文件(根据文件名不为空)，就当成文件来接收数据，否则当成Lob里的数据来接收
							if ((idata.valueType == ValueType.BLOB || idata.valueType == ValueType.CLOB)
									&& actionHelper.getBinaryRequest().getWebFileDataParameter(idata.inputName) != null)
							{
								// A part counts as an uploaded file only when its path-qualified
								// name is non-empty. With no file chosen, nothing is stored and
								// the item is flagged omitblank instead.
								BinaryRequest.WebFileData wfd = actionHelper.getBinaryRequest().getWebFileDataParameter(idata.inputName);
								if (wfd.getFileNameWithPath() != null && !wfd.getFileNameWithPath().equals(""))
								{
									byte[] byteFile = wfd.getFileData();
									if (idata.valueType == ValueType.BLOB)
									{
										idata.value.add(byteFile);
									}
									else if (idata.valueType == ValueType.CLOB)
									{
										// new String(byte[]) decodes the bytes with the platform
										// default charset.
										idata.value.add(new String(byteFile));
									}
								}
								else
								{
									idata.omitblank = true;
								}
								// 在此处调整与此BLOB、CLOB内容关联的CREATE(fileName(7)、fileLength(8))的InputData项的值
								for (int iFind = 0; iFind < actionHelper.input.size(); iFind++)
								{
									// Scans the whole action input list for CREATE items whose
									// uploadFileObjectName equals this item's inputName.
									// createType 7 receives the file name, and createType 8
									// receives the byte length as a decimal string. For an upload
									// of a.png with 2048 bytes, these become ["a.png"] and
									// ["2048"]. With no file chosen, both get an empty list and
									// omitblank. parseCreativeInputData later leaves these values
									// untouched.
									InputData idataFind = (InputData) actionHelper.input.get(iFind);
									if (idataFind.sourceType == SourceType.CREATE)
									{
										if (idataFind.create.createType == 7 && idata.inputName.equals(idataFind.create.uploadFileObjectName))
										{
											if (wfd.getFileNameWithPath() != null && !wfd.getFileNameWithPath().equals(""))
											{
												idataFind.value = new ArrayList<Object>();
												idataFind.value.add(wfd.getFileName());
											}
											else
											{
												idataFind.value = new ArrayList<Object>();
												idataFind.omitblank = true;
											}
										}
										else if (idataFind.create.createType == 8
												&& idata.inputName.equals(idataFind.create.uploadFileObjectName))
										{
											if (wfd.getFileNameWithPath() != null && !wfd.getFileNameWithPath().equals(""))
											{
												idataFind.value = new ArrayList<Object>();
												idataFind.value.add(String.valueOf(wfd.getFileData().length));
											}
											else
											{
												idataFind.value = new ArrayList<Object>();
												idataFind.omitblank = true;
											}
										}
									}
								}
							}
							else
							{
								// The field had no file part, so it is read as a text parameter.
								// CLOB keeps the string, and BLOB stores getBytes() in the default
								// charset. A missing parameter leaves the value list empty.
								String strOfLob = actionHelper.getBinaryRequest().getParameter(idata.inputName);
								if (strOfLob == null)
								{
								}
								else
								{
									if (idata.valueType == ValueType.CLOB)
									{
										idata.value.add(strOfLob);
									}
									else
									{
										byte[] byteOfBlob = strOfLob.getBytes();
										idata.value.add(byteOfBlob);
									}
								}
							}
						}
					}
					else
					{
						if (actionHelper.request != null)
						{
							// The request is not multipart, so the LOB content can only arrive as
							// an ordinary text parameter.
							String strOfLobData = actionHelper.request.getParameter(idata.inputName);
							if (strOfLobData == null)
							{
							}
							else
							{
								if (idata.valueType == ValueType.CLOB)
								{
									idata.value.add(strOfLobData);
								}
								else
								{
									byte[] byteOfBlobData = strOfLobData.getBytes();
									idata.value.add(byteOfBlobData);
								}
							}
							// This warning is logged whenever a servlet request exists, whether or
							// not the parameter was found.
							LogHelper.warn("url parameter warning:input data is LOB, but not use binaryrequest." + "(name=" + idata.name + ")", DataItemParse.class);
						}

					}
				}
				else
				{
					// 从多值字段获取二进制数据
					if (actionHelper.isBinaryRequest())
					{
						if (actionHelper.getBinaryRequest() != null)
						{
							// 尝试接收文件，如果能接收到文件(根据文件名不为空)，就当成文件来接收数据，否则当成Lob里的数据来接收
							BinaryRequest.WebFileData[] wfd = null;
							// The assignment inside the condition fetches every file part sent
							// under inputName, in request order.
							if ((idata.valueType == ValueType.BLOB || idata.valueType == ValueType.CLOB)
									&& (wfd = actionHelper.getBinaryRequest().getWebFileDataParameterValues(idata.inputName)) != null)
							{
								ArrayList alValue = new ArrayList();
								// The flag stays true only if every part has an empty file name. A
								// single named file keeps all parts, including the data of unnamed
								// parts. With one part named a.txt and one unnamed, two values are
								// stored.
								boolean bOmitTheseLobs = true;
								for (int iValue = 0; wfd != null && iValue < wfd.length; iValue++)
								{
									if (bOmitTheseLobs == true)
									{
										if (wfd[iValue].getFileNameWithPath() == null || wfd[iValue].getFileNameWithPath().equals(""))
										{
										}
										else
										{
											bOmitTheseLobs = false;
										}
									}
									if (idata.valueType == ValueType.BLOB)
									{
										alValue.add(wfd[iValue].getFileData());
									}
									else if (idata.valueType == ValueType.CLOB)
									{
										alValue.add(new String(wfd[iValue].getFileData()));
									}
								}
								if (bOmitTheseLobs == false)
								{
									idata.value = alValue;
								}
								else
								{
									idata.omitblank = true;
								}

								// 在此处调整与此BLOB、CLOB内容关联的CREATE(fileName(7)、fileLength(8))的InputData项的值
								for (int iFind = 0; iFind < actionHelper.input.size(); iFind++)
								{
									// Same sibling update as the single-file case, but with one
									// entry per part, so the name and length lists line up index
									// for index with the value list. An unnamed part still
									// contributes its own name and length entries.
									InputData idataFind = (InputData) actionHelper.input.get(iFind);
									if (idataFind.sourceType == SourceType.CREATE)
									{
										if (idataFind.create.createType == 7 && idata.inputName.equals(idataFind.create.uploadFileObjectName))
										{
											if (bOmitTheseLobs == false)
											{
												idataFind.value = new ArrayList<Object>();
												for (int iValue = 0; wfd != null && iValue < wfd.length; iValue++)
												{
													idataFind.value.add(wfd[iValue].getFileName());
												}
											}
											else
											{
												idataFind.value = new ArrayList<Object>();
												idataFind.omitblank = true;
											}
										}
										else if (idataFind.create.createType == 8
												&& idata.inputName.equals(idataFind.create.uploadFileObjectName))
										{
											if (bOmitTheseLobs == false)
											{
												idataFind.value = new ArrayList<Object>();
												for (int iValue = 0; wfd != null && iValue < wfd.length; iValue++)
												{
													idataFind.value.add(String.valueOf(wfd[iValue].getFileData().length));
												}
											}
											else
											{
												idataFind.value = new ArrayList<Object>();
												idataFind.omitblank = true;
											}
										}
									}
								}
							}
							else
							{
								// Text fallback for several values: each String is stored as-is
								// for CLOB, or as default-charset bytes for BLOB. A null array
								// stores nothing.
								String[] strOfLobs = actionHelper.getBinaryRequest().getParameterValues(idata.inputName);
								for (int iValue = 0; strOfLobs != null && iValue < strOfLobs.length; iValue++)
								{
									if (idata.valueType == ValueType.CLOB)
									{
										idata.value.add(strOfLobs[iValue]);
									}
									else
									{
										byte[] byteOfBlobData = strOfLobs[iValue].getBytes();
										idata.value.add(byteOfBlobData);
									}
								}
							}
						}
					}
					else
					{
						if (actionHelper.request != null)
						{
							// Values come from a non-multipart request, and the warning below is
							// logged even when no values were found.
							String[] strOfLobDatas = actionHelper.request.getParameterValues(idata.inputName);
							for (int iValue = 0; strOfLobDatas != null && iValue < strOfLobDatas.length; iValue++)
							{
								if (idata.valueType == ValueType.CLOB)
								{
									idata.value.add(strOfLobDatas[iValue]);
								}
								else
								{
									byte[] byteOfBlobData = strOfLobDatas[iValue].getBytes();
									idata.value.add(byteOfBlobData);
								}
							}
							LogHelper.warn("url parameter warning:input data is BLOB, but not use binaryrequest." + "(name=" + idata.name + ")", DataItemParse.class);
						}
					}
				}
			}
			else
			{
				// Lookup order for non-LOB items: value[0] as a "#request." path, then value[0] as
				// a plain key, then inputName. For example, ["#request.user.id"] looks up
				// "user.id", and ["uid"] looks up "uid". value[0] must be a String, otherwise the
				// cast throws and the catch below wraps it.
				Object objRequestValue = null;

				// 若值以"#request."打头，按照其后的路径从request取值
				if (idata.value != null && idata.value.size() > 0)
				{
					String sValuePath = (String) idata.value.get(0);

					// 参考源数据从url取值
					if (sValuePath != null && sValuePath.startsWith("#request."))
					{
						idata.value = new ArrayList<Object>();
						ValueSource vs = null;
						if (actionHelper.isBinaryRequest())
						{
							vs = new ValueSource(actionHelper.binaryRequest, null);
						}
						else
						{
							vs = new ValueSource(actionHelper.request, null);
						}
						// Only the text after the "#request." prefix is passed to getRequestValue.
						objRequestValue = vs.getRequestValue(sValuePath.substring("#request.".length()));
					}
					else if (sValuePath != null && !sValuePath.equals(""))
					{
						idata.value = new ArrayList<Object>();

						ValueSource vs = null;
						if (actionHelper.isBinaryRequest())
						{
							vs = new ValueSource(actionHelper.binaryRequest, null);
						}
						else
						{
							vs = new ValueSource(actionHelper.request, null);
						}
						objRequestValue = vs.getRequestValue(sValuePath);
					}
				}

				// Reached when value was empty, value[0] was null or "", or the path lookup
				// returned null. The item's own inputName is then used as the key.
				if (objRequestValue == null)
				{
					ValueSource vs = null;
					if (actionHelper.isBinaryRequest())
					{
						vs = new ValueSource(actionHelper.binaryRequest, null);
					}
					else
					{
						vs = new ValueSource(actionHelper.request, null);
					}
					objRequestValue = vs.getRequestValue(idata.inputName);
				}

				// 对Object对象使用转型到其它数据类型时，无法失败，用Object对象作为载体返回，根据个性进行处理
				if (objRequestValue instanceof Object[])
				{
					// The result is normalised into a list. Arrays are copied element by element,
					// an ArrayList is adopted as the same object, and any other object becomes a
					// single element. A null result gives an empty list. For example,
					// String[]{"1","2"} becomes ["1","2"].
					ArrayList alValue = new ArrayList();
					for (int iValue = 0; objRequestValue != null && iValue < ((Object[]) objRequestValue).length; iValue++)
					{
						alValue.add(((Object[]) objRequestValue)[iValue]);
					}
					idata.value = alValue;
				}
				else if (objRequestValue instanceof ArrayList)
				{
					idata.value = new ArrayList<Object>();
					if (objRequestValue != null)
					{
						idata.value = (ArrayList) objRequestValue;
					}
				}
				else
				{
					idata.value = new ArrayList<Object>();
					if (objRequestValue != null)
					{
						idata.value.add(objRequestValue);
					}
				}
			}
		}
		catch (Exception e)
		{
			// The wrapped message names the item and action. Callers such as
			// parseReferencedInputData catch this and fall back to other sources.
			throw new WADHelperException("parse get/post inputData's value is failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
					+ ").", e);
		}
		return idata;
	}

	/**
	 * Mirrors the non-LOB request lookup, but against the session: value[0] as a "#session." path,
	 * then value[0] as a name, then inputName. The ValueSource is always built from
	 * actionHelper.request, even when the request is multipart.
	 */
	public static InputData parseSessionInputData(InputData idata, ActionHelper actionHelper)
	{
		try
		{
			Object objSessionValue = null;

			// 若值以"#session."打头，按照其后的路径从session取值
			if (idata.value != null && idata.value.size() > 0)
			{
				String sValuePath = (String) idata.value.get(0);

				ValueSource vs = new ValueSource(actionHelper.request, null);
				// 参考源数据从session取值
				if (sValuePath != null && sValuePath.startsWith("#session."))
				{
					idata.value = new ArrayList<Object>();
					// Only the text after the "#session." prefix is used as the attribute path.
					objSessionValue = vs.getSessionValue(sValuePath.substring("#session.".length()));
				}
				else if (sValuePath != null && !sValuePath.equals(""))
				{
					idata.value = new ArrayList<Object>();
					objSessionValue = vs.getSessionValue(sValuePath);
				}
			}

			if (objSessionValue == null)
			{
				ValueSource vs = new ValueSource(actionHelper.request, null);
				// A missing or unresolved path falls back to the session attribute named by
				// inputName.
				objSessionValue = vs.getSessionValue(idata.inputName);
			}

			// 对Object对象使用转型到其它数据类型时，无法失败，用Object对象作为载体返回，根据个性进行处理
			if (objSessionValue instanceof Object[])
			{
				// Normalised exactly as in parsePostInputData: arrays are copied, an ArrayList is
				// adopted, a single object is wrapped, and null gives an empty list.
				ArrayList alValue = new ArrayList();
				for (int iValue = 0; objSessionValue != null && iValue < ((Object[]) objSessionValue).length; iValue++)
				{
					alValue.add(((Object[]) objSessionValue)[iValue]);
				}
				idata.value = alValue;
			}
			else if (objSessionValue instanceof ArrayList)
			{
				idata.value = new ArrayList<Object>();
				if (objSessionValue != null)
				{
					idata.value = (ArrayList) objSessionValue;
				}
			}
			else
			{
				idata.value = new ArrayList<Object>();
				if (objSessionValue != null)
				{
					idata.value.add(objSessionValue);
				}
			}
		}
		catch (Exception e)
		{
			throw new WADHelperException("parse session InputData's value is failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
					+ ").", e);
		}
		return idata;
	}

	/**
	 * Looks up the bridge by inputName, qualified by the item's actionName when it has one. The
	 * value is replaced only when the bridge holds a non-null list, and it is assigned by
	 * reference. Otherwise idata keeps its current value, so callers test value.size() afterwards.
	 */
	public static InputData parseBridgeInputData(InputData idata, ActionHelper actionHelper)
	{
		try
		{
			BridgeData bData = null;
			if (actionHelper.getBridge() != null)
			{
				if (idata.actionName != null && !idata.actionName.equals(""))
				{
					bData = actionHelper.getBridge().getBridgeData(idata.inputName, idata.actionName);
				}
				else
				{
					bData = actionHelper.getBridge().getBridgeData(idata.inputName);
				}
			}
			if (bData != null && bData.value != null)
			{
				idata.value = bData.value;
			}
		}
		catch (Exception e)
		{
			throw new WADHelperException("parse bridge InputData's value is failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
					+ ").", e);
		}
		return idata;
	}

	// 外部传来数据
	public static InputData parseReferencedInputData(InputData idata, ActionHelper actionHelper)
	{
		// Dispatches on sourceType and returns idata on every path except an unsupported type,
		// which throws. Request and session types fall back to the bridge. CREATE tries its own
		// value, then the bridge, then the request. UNKNOWN tries its own value, then the bridge,
		// the session and the request.
		try
		{
			// 单值且为取值路径时，按路径取值
			if ((idata.sourceType == SourceType.GET || idata.sourceType == SourceType.POST || idata.sourceType == SourceType.REQUEST
					|| idata.sourceType == SourceType.SESSION || idata.sourceType == SourceType.UNKNOWN)
					&& idata.value != null
					&& idata.value.size() == 1
					&& idata.value.get(0) != null)
			{
				// Shortcut for a single non-null value that ValueSource recognises as a path. The
				// source kind is the text between the first character and the first dot, and the
				// rest is the name. For "#session.user.id", indexOf(".") is 8, giving "session"
				// and "user.id".
				ValueSource vs = new ValueSource(actionHelper.request, null);
				if (vs.isValuePath(idata.value.get(0) + "") == true)
				{
					String sValuePath = idata.value.get(0) + "";
					String sSourceTypeName = sValuePath.substring(1, sValuePath.indexOf("."));
					String sSourceName = sValuePath.substring(sValuePath.indexOf(".") + 1);

					Object objRequestValue = vs.getValueBySourceType(sSourceName, sSourceTypeName);

					// 对Object对象使用转型到其它数据类型时，无法失败，用Object对象作为载体返回，根据个性进行处理
					if (objRequestValue instanceof Object[])
					{
						ArrayList alValue = new ArrayList();
						for (int iValue = 0; objRequestValue != null && iValue < ((Object[]) objRequestValue).length; iValue++)
						{
							alValue.add(((Object[]) objRequestValue)[iValue]);
						}
						idata.value = alValue;
					}
					else if (objRequestValue instanceof ArrayList)
					{
						idata.value = new ArrayList<Object>();
						if (objRequestValue != null)
						{
							idata.value = (ArrayList) objRequestValue;
						}
					}
					else
					{
						idata.value = new ArrayList<Object>();
						if (objRequestValue != null)
						{
							// Inserting at index 0 of a fresh empty list is the same as appending.
							idata.value.add(0, objRequestValue);
						}
					}

					// sourceType is overwritten with the literal 4 before returning, so later code
					// sees that value instead of the configured one.
					idata.sourceType = 4;
					return idata;
				}
			}

			// Constant values are kept as configured. When valueType is 4, each String entry
			// becomes its default-charset bytes, while null and non-String entries are copied
			// unchanged. For example, ["abc", null] becomes [bytes of "abc", null].
			if (idata.sourceType == SourceType.CONSTANT)
			{
				// 如果是BLOB内容类型，将字符串数据转换成byte数据，待后继插入数据库
				if (4 == idata.valueType && idata.value != null)
				{
					ArrayList alBinValues = new ArrayList();
					for (int iValue = 0; iValue < idata.value.size(); iValue++)
					{
						Object oStrOfBlobData = idata.value.get(iValue);
						if (oStrOfBlobData != null && oStrOfBlobData instanceof String)
						{
							byte[] byteOfBlobData = ((String) oStrOfBlobData).getBytes();
							alBinValues.add(byteOfBlobData);
						}
						else
						{
							alBinValues.add(idata.value.get(iValue));
						}
					}
					idata.value = alBinValues;
				}

				return idata;
			}

			if (idata.sourceType == SourceType.GET || idata.sourceType == SourceType.POST || idata.sourceType == SourceType.REQUEST)
			{
				try
				{
					// Errors are only logged here, so resolution continues with the bridge. The
					// check below needs value to be non-null and treats an empty list, or a null
					// first element, as not found.
					idata = parsePostInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
					LogHelper.error("parse post inputdata error" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName + ")."
							, e
							, DataItemParse.class);
				}
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					return idata;
				}
				else
				{
					// 对于未在post中找到的数据，认为是空或者是另外的形式，转向bridge
					LogHelper.warn("can't find post inputdata, auto-switch to bridge" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
							+ ").", DataItemParse.class);
				}
				// The bridge result is returned even when the bridge has nothing. The value then
				// stays as the request parse left it.
				return parseBridgeInputData(idata, actionHelper);
			}
			else if (idata.sourceType == SourceType.SESSION)
			{
				try
				{
					// As with request items, a session failure is only logged, and a missing or
					// null first value hands over to the bridge.
					idata = parseSessionInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
					LogHelper.error("parse session inputdata error" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName + ")."
							, e
							, DataItemParse.class);
				}
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					return idata;
				}
				else
				{
					// 对于未在session中找到的数据，认为是空或者是另外的形式，转向bridge
					LogHelper.warn("can't find session inputdata, auto-switch to bridge" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
							+ ").", DataItemParse.class);
				}
				return parseBridgeInputData(idata, actionHelper);
			}
			else if (idata.sourceType == SourceType.BRIDGE)
			{
				// BRIDGE items are read from the bridge only, with no request or session fallback.
				return parseBridgeInputData(idata, actionHelper);
			}
			else if (idata.sourceType == SourceType.PARENT)
			{
				// 不进行处理
				return idata;
			}
			else if (idata.sourceType == SourceType.CREATE)
			{
				// A CREATE item that already holds a value keeps it, for example the file name or
				// length written by the upload handling in parsePostInputData. The value list must
				// not be null at this point.
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					return idata;
				}
				else
				{
					LogHelper.warn("CREATE sourceType, find value by bridge->request" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
							+ ").", DataItemParse.class);
				}
				try
				{
					// Exceptions from each fallback source are swallowed without logging, so a
					// failing source just moves the search on to the next one.
					idata = parseBridgeInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
				}
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					LogHelper.warn("CREATE sourceType, get value from bridge by bridge->request" + "(inputName:" + idata.inputName + ",actionName:"
							+ actionHelper.actionName + ").", DataItemParse.class);
					return idata;
				}
				try
				{
					idata = parsePostInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
				}
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					LogHelper.warn("CREATE sourceType, get value from request by bridge->request" + "(inputName:" + idata.inputName + ",actionName:"
							+ actionHelper.actionName + ").", DataItemParse.class);
					return idata;
				}
				LogHelper.warn("CREATE sourceType, can not find the value by bridge->request" + "(inputName:" + idata.inputName + ",actionName:"
						+ actionHelper.actionName + ").", DataItemParse.class);
				return idata;
			}
			else if (idata.sourceType == SourceType.UNKNOWN)
			{
				// UNKNOWN items search the bridge, then the session, then the request. The first
				// source that yields a non-null first value wins.
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					return idata;
				}
				else
				{
					LogHelper.warn("Unknown sourceType, find value by bridge->session->request" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
							+ ").", DataItemParse.class);
				}
				try
				{
					idata = parseBridgeInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
				}
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					LogHelper.warn("Unknown sourceType, get value from bridge by bridge->session->request" + "(inputName:" + idata.inputName + ",actionName:"
							+ actionHelper.actionName + ").", DataItemParse.class);
					return idata;
				}
				try
				{
					idata = parseSessionInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
				}
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					LogHelper.warn("Unknown sourceType, get value from session by bridge->session->request" + "(inputName:" + idata.inputName + ",actionName:"
							+ actionHelper.actionName + ").", DataItemParse.class);
					return idata;
				}
				try
				{
					idata = parsePostInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
				}
				if (idata.value.size() > 0 && idata.value.get(0) != null)
				{
					LogHelper.warn("Unknown sourceType, get value from request by bridge->session->request" + "(inputName:" + idata.inputName + ",actionName:"
							+ actionHelper.actionName + ").", DataItemParse.class);
					return idata;
				}
				LogHelper.warn("Unknown sourceType, can not find value by bridge->session->request" + "(inputName:" + idata.inputName + ",actionName:"
						+ actionHelper.actionName + ").", DataItemParse.class);
				return idata;
			}
			else
			{
				// Thrown inside the try, so the catch below wraps it a second time with the same
				// item and action names.
				throw new WADHelperException("Unsupport sourceType, can't find inputdata" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
						+ ").");
			}

		}
		catch (Exception e)
		{
			throw new WADHelperException("parse reference InputData's value is failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
					+ ").", e);
		}
	}

	/**
	 * Generates a value according to create.createType and stores it at indexMultivalue, where -1
	 * means append. Type 1 gives the system date string, 5 a UUID, 2 the result of a reflective
	 * call, and 3 a max-plus-one key. Type 4 gives a sequence number behind an optional prefix.
	 * Type 6 stores a placeholder, and types 7 and 8 only set omitblank.
	 */
	public static InputData parseCreativeInputData(InputData idata, ActionHelper actionHelper, int indexMultivalue)
	{
		try
		{
			CreativeData create = idata.create;
			// For createType 6 no branch replaces this bare Object, so that placeholder is what
			// gets stored below.
			Object objValue = new Object();

			// 可选的，先尝试从bridge、request获取已有的值，获取不到再进行生成
			if (create.notToCreateWithValue == true)
			{
				try
				{
					idata = parseBridgeInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
				}
				// get(indexMultivalue) is evaluated only when the list is non-empty. An index of
				// -1 reads the first value. An index one past the end throws here, and the outer
				// catch turns that into a WADHelperException.
				if (idata.value.size() > 0 && idata.value.get(indexMultivalue == -1 ? 0 : indexMultivalue) != null)
				{
					LogHelper.warn("Parse creative inputData with flag notToCreateWithValue, get value from bridge by bridge->request" + "(inputName:" + idata.inputName
							+ ",actionName:" + actionHelper.actionName + ").", DataItemParse.class);
					return idata;
				}
				try
				{
					idata = parsePostInputData(idata, actionHelper);
				}
				catch (Exception e)
				{
				}
				if (idata.value.size() > 0 && idata.value.get(indexMultivalue == -1 ? 0 : indexMultivalue) != null)
				{
					LogHelper.warn("Parse creative inputData with flag notToCreateWithValue, get value from request by bridge->request" + "(inputName:"
							+ idata.inputName + ",actionName:" + actionHelper.actionName + ").", DataItemParse.class);
					return idata;
				}

				// Falling through means generation proceeds using whatever value list the two
				// lookups left behind.
				LogHelper.warn("Parse creative inputData with flag notToCreateWithValue, can not find the value by bridge->request" + "(inputName:" + idata.inputName
						+ ",actionName:" + actionHelper.actionName + ").", DataItemParse.class);
			}

			// 如果有必要，自动生成数据
			if (create.createType == 1)
			{
				// 取系统日期
				String sDatetimeFormat = create.datatimeFormat;
				// An empty datatimeFormat falls back to ValueType.DATE_DEFAULT_FORMAT.
				if ("".equals(sDatetimeFormat))
				{
					sDatetimeFormat = ValueType.DATE_DEFAULT_FORMAT;
				}

				String strSysDate = DateEx.transDate2String(new Date(), sDatetimeFormat);
				// inputDateFormat is set only when none was configured and an output dateFormat
				// exists. This lets adjustDateFormat at the end convert the generated string from
				// the creation format to dateFormat.
				if ((idata.inputDateFormat == null || "".equals(idata.inputDateFormat)) && idata.dateFormat != null && !"".equals(idata.dateFormat))
				{
					idata.inputDateFormat = sDatetimeFormat;
				}
				// valueType 8: 只有日期
				if (idata.valueType == ValueType.DATE_ONLY && sDatetimeFormat.indexOf(" ") > 0)
				{
					// For date-only items, the part of the format before the first space is used,
					// and it also becomes inputDateFormat. For example, "yyyy-MM-dd HH:mm:ss"
					// becomes "yyyy-MM-dd".
					strSysDate = DateEx.transDate2String(new Date(), sDatetimeFormat.substring(0, sDatetimeFormat.indexOf(" ")));
					idata.inputDateFormat = sDatetimeFormat.substring(0, sDatetimeFormat.indexOf(" "));
				}
				objValue = strSysDate;
				LogHelper.debug("create the System Datetime '" + strSysDate + "'", DataItemParse.class);
			}
			else if (create.createType == 5)
			{
				objValue = UuidGenerate.generatorWithout();
				LogHelper.debug("GET_GUID Message:" + objValue, DataItemParse.class);
			}
			else if (create.createType == 2)
			{
				LogHelper.debug("reflectingly invoke class:" + create.classPath + " method:" + create.methodName, DataItemParse.class);
				// 通过反射调用方法获取返回数据
				LogHelper.debug("construct the param for reflectingly invoke.", DataItemParse.class);

				Class cls = Class.forName(create.classPath, false, DataItemParse.class.getClassLoader());

				// The configured class needs a public no-arg constructor and must implement
				// ICreateCallMethodStandard; any other class is refused before it is initialised
				// or instantiated, since a request's wadAuto rule can name it.
				if (!ICreateCallMethodStandard.class.isAssignableFrom(cls))
				{
					throw new ClassCastException(cls.getName());
				}
				ICreateCallMethodStandard callMethod = (ICreateCallMethodStandard) cls.newInstance();

				// The implementation receives the servlet request, the bridge and this item, and
				// whatever it returns becomes the generated value.
				Object objReturn = callMethod.execute(actionHelper.getRequest(), actionHelper.getBridge(), idata);

				// 若返回是数字，且指定了长度，将此数字补齐到指定长度
				objValue = objReturn;
				boolean bIsNumber = false;
				try
				{
					// Padding applies only when the result is a String that parses as an int. Any
					// other result, including non-String objects that fail the cast, is stored as
					// returned. For example, "42" with length 5 is padded by
					// StringProcess.numberToString to length 5.
					Integer.parseInt((String) objValue);
					bIsNumber = true;
				}
				catch (Exception e)
				{
				}
				if (bIsNumber && create.length > 0)
				{
					objValue = StringProcess.numberToString(Integer.parseInt((String) objValue), create.length);
				}
			}
			else if (create.createType == 3)
			{
				String strMaxID = "";
				String strSQL = "";

				LogHelper.debug("*******lock table " + actionHelper.tableName + " for AutoPrimaryKey operation", DataItemParse.class);

				LogHelper.debug("*******AutoPKey:common?" + create.isCommonAutoPK(), DataItemParse.class);

				// 递增型主键
				if (create.isCommonAutoPK())// 公用自动递增型主键
				{
					// 取当前最大值
					strSQL = DBType.getMaxValueSql(actionHelper.getConnection(), actionHelper.tableName, idata.name);
					// The shared form takes the current maximum of column idata.name over the
					// whole table, using SQL built by DBType, and reads it from column MAX_VALUE.
					OutputStructure osMaxID = new OutputStructure(DB.query(actionHelper.getConnection(), strSQL));

					strMaxID = osMaxID.getSinglevalueString("MAX_VALUE", 0) + "";
					LogHelper.debug("maxid:" + strMaxID, DataItemParse.class);
					// A null maximum, as on an empty table, concatenates to "null", and that or an
					// empty string starts at 1. Otherwise the value is parsed as a long and
					// increased. For example, "41" becomes "42". A non-numeric maximum throws
					// NumberFormatException, which is wrapped below.
					if (strMaxID.equals("") || strMaxID.toUpperCase().equals("NULL"))
					{
						strMaxID = "1";
					}
					else
					{
						strMaxID = String.valueOf(Long.parseLong(strMaxID) + 1);
					}

					objValue = strMaxID;
					LogHelper.debug("???pk length:" + create.length, DataItemParse.class);
					if (create.length > 0)
					{
						objValue = StringProcess.numberToString(strMaxID, create.length);
					}
					else
					{
						objValue = strMaxID;
					}
				}
				else
				{
					LogHelper.debug("******Begin customize PK part parse:", DataItemParse.class);
					// The customised form builds a prefix from the configured parts and then asks
					// for the maximum only among keys with that prefix.
					String strPrefix = parseAutoPrefix(create, actionHelper, indexMultivalue);
					LogHelper.debug("******customize PK part parse complete,prefix:" + strPrefix, DataItemParse.class);
					// 取当前前缀下的最大值
					strSQL = DBType.getMaxValueSql(actionHelper.getConnection(), actionHelper.tableName, idata.name, strPrefix, create.customizePKStructure);

					OutputStructure osMaxID = new OutputStructure(DB.query(actionHelper.getConnection(), strSQL));
					LogHelper.debug("=========================", DataItemParse.class);
					LogHelper.debug(osMaxID.toString(), DataItemParse.class);

					strMaxID = "1";
					strMaxID = osMaxID.getSinglevalue("MAX_VALUE", 0) + "";
					LogHelper.debug("maxid:" + strMaxID, DataItemParse.class);
					if (strMaxID.equals("") || strMaxID.toUpperCase().equals("NULL"))
					{
						strMaxID = "1";
					}
					else
					{
						strMaxID = String.valueOf(Long.parseLong(strMaxID) + 1);
					}

					// lengthOfAuto, when set, fixes the width of the numeric part. Otherwise
					// length is the total width, so the numeric part gets length minus the prefix
					// length. With prefix "AB" and length 8, the next number is given width 6 by
					// numberToString.
					if (create.length > 0 || create.lengthOfAuto > 0)
					{
						if (create.lengthOfAuto > 0)
						{
							objValue = strPrefix + StringProcess.numberToString(strMaxID, create.lengthOfAuto);
						}
						else
						{
							objValue = strPrefix + StringProcess.numberToString(strMaxID, create.length - strPrefix.length());
						}
					}
					else
					{
						objValue = strPrefix + strMaxID;
					}
				}
			}
			else if (create.createType == 4)
			{
				LogHelper.debug("******Begin customize PK part parse:", DataItemParse.class);
				// The prefix is built the same way as for type 3, while the number comes from the
				// named database sequence, read from column NEXTVAL.
				String strPrefix = parseAutoPrefix(create, actionHelper, indexMultivalue);
				LogHelper.debug("******customize PK part parse complete,prefix:" + strPrefix, DataItemParse.class);

				String strGetSequenceNoSQL = DBType.getSequenceNextValueSql(actionHelper.getConnection(), create.sequenceName);
				OutputStructure osMaxID = new OutputStructure(DB.query(actionHelper.getConnection(), strGetSequenceNoSQL));
				String strSeqNo = osMaxID.getSinglevalue("NEXTVAL", 0) + "";// get the next value of the sequence

				// The width rules are the same as for customised keys: lengthOfAuto wins,
				// otherwise length minus the prefix length is used, otherwise there is no padding.
				if (create.length > 0 || create.lengthOfAuto > 0)
				{
					if (create.lengthOfAuto > 0)
					{
						objValue = strPrefix + StringProcess.numberToString(strSeqNo, create.lengthOfAuto);
					}
					else
					{
						objValue = strPrefix + StringProcess.numberToString(strSeqNo, create.length - strPrefix.length());
					}
				}
				else
				{
					objValue = strPrefix + strSeqNo;
				}

				LogHelper.debug("Get sequence no of '" + create.sequenceName + "': " + strSeqNo, DataItemParse.class);

			}
			else if (create.createType == 6)
			{
				// 只占位，不生成数据
			}
			else if (create.createType == 7)
			{
				// Types 7 and 8 only set omitblank here. Their values come from the upload
				// handling in parsePostInputData and are not overwritten below.
				idata.omitblank = true;
			}
			else if (create.createType == 8)
			{
				idata.omitblank = true;
			}
			else
			{
				// Unknown types are wrapped by the catch below, like every other failure in this
				// method.
				throw new WADHelperException("Unknown createType.");
			}

			// Storage rule: a null list or type 7 or 8 stores nothing. An index of -1, or one at
			// or beyond the list size, appends. Otherwise the value at that index is replaced.
			// With size 3, index 1 replaces the second value, and index 3 appends a fourth.
			if (idata.value == null || create.createType == 7 || create.createType == 8)
			{
			}
			else if (idata.value.size() > indexMultivalue && indexMultivalue != -1)
			{
				// 将数据注入到InputData中
				idata.value.set(indexMultivalue, objValue);
			}
			else
			{
				// 将数据注入到InputData中
				idata.value.add(objValue);
			}

			// 对于输入的日期型数据，如果输入的日期格式与输出格式不一致，则调用相应函数进行格式转换
			idata = adjustDateFormat(idata);

		}
		catch (Exception e)
		{
			throw new WADHelperException("parse creative InputData's value is failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
					+ ").", e);
		}
		return idata;
	}

	/**
	 * Concatenates the part values in customizePKStructure order. Kind 1 and 2 parts read request
	 * parameters, 3 a session attribute, and 4 the bridge. Kind 6 formats the current date with
	 * cpkp.format, and kind 7 uses cpkp.format as literal text. Parts are mutated through
	 * setValue, and a kind that finds nothing keeps the value from an earlier call.
	 */
	private static String parseAutoPrefix(CreativeData create, ActionHelper actionHelper, int indexMultivalue) throws WADHelperException
	{
		String strPrefix = "";
		for (int partI = 0; partI < create.customizePKStructure.size(); partI++)
		{
			CustomizePKPart cpkp = (CustomizePKPart) create.customizePKStructure.get(partI);
			LogHelper.debug("******cpkp:" + partI + " source type:" + cpkp.sourceType + " inputName:" + cpkp.inputName + " index:" + indexMultivalue, DataItemParse.class);

			switch (cpkp.sourceType)
			{
				case -1:
					throw new WADHelperException("Parse Customize PK: Unknown CustomizePKPartType");
				case 1:
				case 2:
				{
					// Index -1 means single-valued, so the first parameter value is used. A
					// multipart request is read through the binary request.
					if (-1 == indexMultivalue)
					{
						if (actionHelper.isBinaryRequest() && actionHelper.getBinaryRequest() != null)
						{
							cpkp.setValue(actionHelper.getBinaryRequest().getParameter(cpkp.inputName));
						}
						else
						{
							if (actionHelper.request != null)
							{
								cpkp.setValue(actionHelper.request.getParameter(cpkp.inputName));
							}
						}
					}
					else
					{
						// 从request多值字段获取数据
						String[] sValues = null;
						if (actionHelper.isBinaryRequest() && actionHelper.getBinaryRequest() != null)
						{
							sValues = actionHelper.getBinaryRequest().getParameterValues(cpkp.inputName);
						}
						else
						{
							if (actionHelper.request != null)
							{
								sValues = actionHelper.request.getParameterValues(cpkp.inputName);
							}
						}

						if (sValues != null)
						{
							// Pairing rule, with the same rule for session and bridge parts. With
							// 3 values, index 2 takes the third. With 1 value, every index reuses
							// it. With 2 values, index 5 throws.
							if (sValues.length > indexMultivalue)
							{
								cpkp.setValue(sValues[indexMultivalue]);
							}
							else if (sValues.length == 1)
							{
								cpkp.setValue(sValues[0]);
							}
							else
							{
								throw new WADHelperException("Unpair multivalue(" + cpkp.inputName + ":" + indexMultivalue + "/" + sValues.length + ").");
							}
						}
					}
					break;
				}
				case 3:
				{
					if (-1 == indexMultivalue)
					{
						// The attribute is cast to String, so a non-String attribute throws
						// ClassCastException, which is wrapped by the caller.
						cpkp.setValue((String) actionHelper.request.getSession().getAttribute(cpkp.inputName));
					}
					else
					{
						if (actionHelper.request.getSession().getAttribute(cpkp.inputName) instanceof Object[])
						{
							// An Object[] attribute is cast to String[]. An array whose runtime
							// type is not String[] fails this cast.
							String[] sessionValues = (String[]) actionHelper.request.getSession().getAttribute(cpkp.inputName);

							if (sessionValues.length > indexMultivalue)
							{
								cpkp.setValue(sessionValues[indexMultivalue]);
							}
							else if (sessionValues.length == 1)
							{
								cpkp.setValue(sessionValues[0]);
							}
							else
							{
								throw new WADHelperException("Unpair multivalue(" + cpkp.inputName + ":" + indexMultivalue + "/" + sessionValues.length + ").");
							}
						}
						else
						{
							cpkp.setValue((String) actionHelper.request.getSession().getAttribute(cpkp.inputName));
						}
					}
					break;
				}
				case 4:
				{
					// The bridge is searched by name alone, without an action name. A missing
					// entry leaves the part's value unchanged.
					if (actionHelper.getBridge() != null && actionHelper.getBridge().getBridgeData(cpkp.inputName) != null)
					{
						BridgeData bData = actionHelper.getBridge().getBridgeData(cpkp.inputName);
						if (-1 == indexMultivalue)
						{
							// Index -1 reads the first bridge value. An empty or null list throws,
							// and the caller wraps the exception.
							cpkp.setValue((String) bData.value.get(0));
						}
						else
						{
							ArrayList alValues = bData.value;
							if (alValues != null && alValues.size() > indexMultivalue)
							{
								cpkp.setValue((String) alValues.get(indexMultivalue));
							}
							else if (alValues != null && alValues.size() == 1)
							{
								cpkp.setValue((String) alValues.get(0));
							}
							else
							{
								throw new WADHelperException("Unpair multivalue(" + cpkp.inputName + ":" + indexMultivalue + "/"
										+ (alValues == null ? "null" : alValues.size() + "") + ").");
							}
						}
					}
					break;
				}
				case 6:
				{
					// The current date is formatted with the part's own format string.
					cpkp.setValue(DateEx.transDate2String(new Date(), cpkp.format));
					break;
				}
				case 7:
				{
					// The format field holds the literal text, which is copied into the prefix
					// unchanged.
					cpkp.setValue(cpkp.format);
					break;
				}
			}

			LogHelper.debug("******customize PK part parse one success,index:" + partI, DataItemParse.class);
			// String concatenation turns a null part value into the text "null" in the prefix.
			strPrefix = strPrefix + cpkp.getValue();
		}
		return strPrefix;
	}

	/**
	 * Builds the next hierarchical code, where each level ends in 'x'. It selects rows that are
	 * direct children of the parent code, or top-level rows when there is no parent. It then takes
	 * the maximum numeric segment plus one and returns parent + number + "x". This is an instance
	 * method, unlike the static resolvers.
	 */
	public String createLevelFlag(InputData idata, ActionHelper actionHelper, int indexMultivalue)
	{
		try
		{

			LogHelper.debug("*******lock table " + actionHelper.tableName + " for autoLevelFlag operation", DataItemParse.class);

			String maxCode = "", maxOrder = "";
			String tabName = actionHelper.tableName;
			String colName = "";
			String whereClause = "";

			String sParentCode = "";

			// 父代码
			if (indexMultivalue >= 0)
			{
				// If the requested index is out of range, the first value is used. When the list
				// is empty, the parent code stays empty and the top level is used.
				if (idata.value.size() > indexMultivalue)
				{
					sParentCode = idata.value.get(indexMultivalue) + "";
				}
				else if (idata.value.size() == 0)
				{
					sParentCode = "";
				}
				else if (idata.value.size() > 0)
				{
					sParentCode = idata.value.get(0) + "";
				}
			}

			// 得到当前顶级代码,在子表中要加同自己相同PCODE的条件（DBType 2: SQL Server）
			switch (actionHelper.getDBType())
			{
				// Case 2 builds the same query as the default branch, but with LEN, LEFT,
				// CHARINDEX and REVERSE.
				case 2:
				{
					if (sParentCode.equals(""))
					{
						// For a top-level code, no 'x' may appear before the final character. For
						// "3x2x", LEFT(...,3) is "3x2" and REVERSE gives "2x3". CHARINDEX is 2 and
						// 4-2 equals the parent length 2, so the child test passes.
						whereClause = "where CHARINDEX('x',LEFT(" + idata.name + ",LEN(" + idata.name + ")-1)) = 0";
					}
					else
					{
						// Quotes in the parent code are doubled before the code is placed inside
						// the SQL string literal.
						whereClause = "where LEFT(" + idata.name + "," + sParentCode.length() + ") = '" + sParentCode.replace("'", "''") + "' " + "and LEN(" + idata.name + ") > "
								+ sParentCode.length() + " " + "and LEN(" + idata.name + ") - CHARINDEX('x',REVERSE(" + "LEFT(" + idata.name + ",LEN(" + idata.name
								+ ")-1)) ) = " + sParentCode.length() + " ";
					}

					colName = "(MAX(CAST(" + "SUBSTRING(" + idata.name + "," + sParentCode.length() + "+1 ,LEN(" + idata.name + ")-1-" + sParentCode.length()
							+ ") AS NUMERIC )+1))";
					break;
				}
				default:
				{
					if (sParentCode.equals(""))
					{
						// INSTR with start -2 searches backward from the second-to-last character,
						// so top-level codes such as "5x" give 0. For "3x2x" the backward search
						// finds the 'x' at 2, which matches the parent "3x".
						whereClause = "where INSTR(" + idata.name + ",'x',-2) = 0";
					}
					else
					{
						whereClause = "where SUBSTR(" + idata.name + ",1," + sParentCode.length() + ") = '" + sParentCode.replace("'", "''") + "' " + "and LENGTH(" + idata.name + ") > "
								+ sParentCode.length() + " " + "and INSTR(" + idata.name + ",'x',-2) = " + sParentCode.length() + " ";
					}

					// The segment between the parent and the trailing 'x' is taken as a number.
					// For "3x2x" with parent "3x", SUBSTR(name,3,4-1-2) is "2". The maximum is 2,
					// giving 3, so the result is "3x3x".
					colName = "(MAX(TO_NUMBER(SUBSTR(" + idata.name + "," + sParentCode.length() + "+1 ,LENGTH(" + idata.name + ")-1-" + sParentCode.length() + ")"
							+ ")+1))";
					break;
				}
			}

			maxCode = getDicAtt(tabName, colName, whereClause);

			// An empty table yields a null maximum, which getDicAtt returns as "null", so
			// numbering starts at 1, as in "1x" or "3x1x".
			if (maxCode == null || maxCode.equals("") || maxCode.equalsIgnoreCase("null"))
				maxCode = "1";
			if (maxOrder == null || maxOrder.equals(""))
				maxOrder = "1";
			String strReturn = sParentCode + maxCode + 'x';
			return strReturn;
		}
		catch (Exception e)
		{
			throw new WADHelperException("create LevelFlag is failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName + ").", e);
		}
	} // createLevelFlag

	/**
	 * Runs the same child-selection query as createLevelFlag, but returns only the next number.
	 * With children "3x1x" and "3x2x" under "3x" it returns "3", and "1" when there are no
	 * children.
	 */
	public String createOrderNumber(InputData idata, ActionHelper actionHelper, int indexMultivalue)
	{
		try
		{

			LogHelper.debug("*******lock table " + actionHelper.tableName + " for autoLevelFlag operation", DataItemParse.class);

			String maxCode = "", maxOrder = "";
			String tabName = actionHelper.tableName;
			String colName = "";
			String whereClause = "";

			String sParentCode = "";

			// 父代码
			if (indexMultivalue >= 0)
			{
				if (idata.value.size() > indexMultivalue)
				{
					sParentCode = idata.value.get(indexMultivalue) + "";
				}
				else if (idata.value.size() == 0)
				{
					sParentCode = "";
				}
				else if (idata.value.size() > 0)
				{
					sParentCode = idata.value.get(0) + "";
				}
			}

			// 得到当前顶级代码,在子表中要加同自己相同PCODE的条件（DBType 2: SQL Server）
			switch (actionHelper.getDBType())
			{
				case 2:
				{
					if (sParentCode.equals(""))
					{
						whereClause = "where CHARINDEX('x',LEFT(" + idata.name + ",LEN(" + idata.name + ")-1)) = 0";
					}
					else
					{
						whereClause = "where LEFT(" + idata.name + "," + sParentCode.length() + ") = '" + sParentCode.replace("'", "''") + "' " + "and LEN(" + idata.name + ") > "
								+ sParentCode.length() + " " + "and LEN(" + idata.name + ") - CHARINDEX('x',REVERSE(" + "LEFT(" + idata.name + ",LEN(" + idata.name
								+ ")-1)) ) = " + sParentCode.length() + " ";
					}

					colName = "(MAX(CAST(" + "SUBSTRING(" + idata.name + "," + sParentCode.length() + "+1 ,LEN(" + idata.name + ")-1-" + sParentCode.length()
							+ ") AS NUMERIC )+1))";
					break;
				}
				default:
				{
					if (sParentCode.equals(""))
					{
						whereClause = "where INSTR(" + idata.name + ",'x',-2) = 0";
					}
					else
					{
						whereClause = "where SUBSTR(" + idata.name + ",1," + sParentCode.length() + ") = '" + sParentCode.replace("'", "''") + "' " + "and LENGTH(" + idata.name + ") > "
								+ sParentCode.length() + " " + "and INSTR(" + idata.name + ",'x',-2) = " + sParentCode.length() + " ";
					}

					colName = "(MAX(TO_NUMBER(SUBSTR(" + idata.name + "," + sParentCode.length() + "+1 ,LENGTH(" + idata.name + ")-1-" + sParentCode.length() + ")"
							+ ")+1))";
					break;
				}
			}

			// 得到当前顶级代码的最大序号,在子表中要加同自己相同PCODE的条件
			maxOrder = getDicAtt(tabName, colName, whereClause);

			if (maxCode == null || maxCode.equals(""))
				maxCode = "1";
			// The "null" text produced by getDicAtt for an empty result is also treated as no
			// maximum.
			if (maxOrder == null || maxOrder.equals("") || maxOrder.equalsIgnoreCase("null"))
				maxOrder = "1";
			String strReturn = maxOrder;
			return strReturn;
		}
		catch (Exception e)
		{
			throw new WADHelperException("create OrderNumber is failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName + ").", e);
		}
	}

	/**
	 * Reads the outer parameter wadCMP plus inputName. A numeric value is parsed as an int code,
	 * and anything else goes through ComparisonType.parseTypeName. A code is accepted only if
	 * getTypeName and parseTypeName round-trip to a known type. Otherwise only a warning is logged
	 * and the configured comparison stays.
	 */
	private static InputData adjustComparison(InputData idata, ActionHelper actionHelper)
	{
		try
		{
			String strComparisorParamName = actionHelper.getOuterParameter(wadCMPPrefix + idata.inputName);

			if (strComparisorParamName != null)
			{
				// 视为取整数值比较方式，若解析失败，则尝试对是否输入字符串形式加以验证
				int iComparisor = -1;
				try
				{
					iComparisor = Integer.parseInt(strComparisorParamName);
				}
				catch (Exception e)
				{
					iComparisor = ComparisonType.parseTypeName(strComparisorParamName);
				}

				if (ComparisonType.parseTypeName(ComparisonType.getTypeName(iComparisor)) == -1)
				{
					// 未知的比较方式
					LogHelper.warn("Unknown comparison type:" + wadCMPPrefix + idata.inputName + "=" + strComparisorParamName, DataItemParse.class);
				}
				else
				{
					// 使用参数中要求对比方式
					idata.comparison = iComparisor;
				}
			}
		}
		catch (Exception e)
		{
			throw new WADHelperException("adjust Comparision from request parameter failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName
					+ ").", e);
		}
		return idata;
	}

	private static InputData adjustSwitchEaL(InputData idata, ActionHelper actionHelper)
	{
		try
		{
			// The same parameter as in adjustComparison is checked. Its presence alone disables
			// this adjustment, even when its value was rejected there.
			String strComparisorParamName = actionHelper.getOuterParameter(wadCMPPrefix + idata.inputName);
			if (strComparisorParamName != null)
			{
				// 视为通过request人工修改指定比较方式，已经修改，不再进行此处的查询方式修改
			}
			else
			{
				// 如果允许，当查询类型为字符串型(valueType 1)，且开启了SwitchEaL开关，进行相应将等号转义为LIKE进行查询的操作
				if (1 == idata.valueType && idata.switchEaL)
				{
					// Only String items (valueType 1) with switchEaL set are affected, and only
					// when both the action's likeQuery and the item's comparison belong to the
					// equals/like family. The item then takes the action's likeQuery.
					if (ComparisonType.isEqualsOrLikeMode(actionHelper.likeQuery) && ComparisonType.isEqualsOrLikeMode(idata.comparison))
					{
						// 使用action统一的LIKE设置
						idata.comparison = actionHelper.likeQuery;
					}
				}
			}
		}
		catch (Exception e)
		{
			throw new WADHelperException("adjust SwitchEaL failed" + "(inputName:" + idata.inputName + ",actionName:" + actionHelper.actionName + ").", e);
		}
		return idata;
	}

	/**
	 * Rewrites every value from inputDateFormat to dateFormat. A null or empty value list, or no
	 * inputDateFormat, leaves the item unchanged. A missing dateFormat is filled permanently with
	 * a default chosen by valueType. Formats are compared case-insensitively, and each value is
	 * converted from its string form, so null becomes "null".
	 */
	private static InputData adjustDateFormat(InputData iData)
	{
		if (iData != null && iData.value != null && iData.value.size() != 0)
		{
			// null 或 "",表示此项不需要转换
			if (iData.inputDateFormat == null || "".equals(iData.inputDateFormat))
			{
				return iData;
			}

			// 未指定输出格式时，按valueType使用默认格式（3: 日期时间, 8: 只有日期, 9: 只有时间）
			if (iData.dateFormat == null || "".equals(iData.dateFormat))
			{
				switch (iData.valueType)
				{
					case 3:
					{
						iData.dateFormat = ValueType.DATE_DEFAULT_FORMAT;
						break;
					}
					case 8:
					{
						iData.dateFormat = ValueType.DATE_ONLY_DEFAULT_FORMAT;
						break;
					}
					case 9:
					{
						iData.dateFormat = ValueType.TIME_ONLY_DEFAULT_FORMAT;
						break;
					}
					default:
					{
						iData.dateFormat = ValueType.DATE_DEFAULT_FORMAT;
						break;
					}
				}
			}

			// 格式一致
			if (iData.inputDateFormat.equalsIgnoreCase(iData.dateFormat))
			{
				return iData;
			}

			// The converted strings go into a new list, so callers holding the old list, such as a
			// PARENT child sharing it, keep the unconverted values.
			ArrayList alNewValues = new ArrayList();

			for (int iIndex = 0; iIndex < iData.value.size(); iIndex++)
			{
				String sInputValue = iData.value.get(iIndex) + "";

				sInputValue = DateEx.transDateStringFormat(sInputValue, iData.inputDateFormat, iData.dateFormat);

				alNewValues.add(sInputValue);
			}

			iData.value = alNewValues;
		}
		return iData;
	}

	// 得到某个字段在字典中的值
	public String getDicAtt(String tabName, String colName, String whereClause)
	{
		try
		{
			HashMap ha = new HashMap();
			// The statement is "select <colName> as COL_NAME from <tabName> <whereClause>", and
			// the first row's COL_NAME is returned. DB.query is called without actionHelper's
			// connection. A null result comes back as the text "null".
			String sqlClause = "select " + colName + " as COL_NAME " + "from " + tabName + " " + whereClause;
			ha = DB.query(sqlClause);
			OutputStructure os = new OutputStructure(ha);
			return os.getSinglevalueString("COL_NAME", 0) + "";
		}
		catch (Exception e)
		{
			throw new WADHelperException("get DicAtt failed" + "(tabName:" + tabName + ",colName:" + colName
					+ ").", e);
		}
	}

	public static InputStructure parseInputStructure(ActionHelper actionHelper)
	{
		try
		{
			// The true flag is passed through to ActionHelper.parseInputStructure. Its failures
			// are wrapped with the action name, and actionHelper.input is returned after the call.
			actionHelper.parseInputStructure(true);
		}
		catch (Exception e)
		{
			throw new WADHelperException("parse InputStructure's value failed" + "(actionName:" + actionHelper.actionName + ").", e);
		}
		return actionHelper.input;
	}

	public static BridgeStructure constructBridgeStructure(ActionHelper actionHelper, OutputStructure osReturn) throws WADHelperException
	{
		// Pure delegation: the helper is passed both as receiver and as argument, together with
		// the query output.
		return actionHelper.constructBridgeStructure(actionHelper, osReturn);
	}

}
