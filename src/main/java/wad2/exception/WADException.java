/*
 * Unchecked exception whose message always starts with "WADException:". It can report its cause
 * chain either as the deepest message or as successive messages joined by CRLF, and its
 * printStackTrace logs through LogHelper instead of printing.
 */
package wad2.exception;

import wad2.helper.LogHelper;

public class WADException extends RuntimeException {
    static final long serialVersionUID = 99999931L;
    
    /**
	 * WADException
	 * 
	 * @param pStrExceptionMessage
	 *            错误信息
	 */
    public WADException(String pStrExceptionMessage) {
        super("WADException:"+pStrExceptionMessage);
    }

	/**
	 * WADException
	 * 
	 * @param pStrExceptionMessage
	 *            错误信息
	 * @param pThrowable
	 *            原因
	 */
    public WADException(String pStrExceptionMessage, Exception pThrowable) {
        super("WADException:"+pStrExceptionMessage, pThrowable);
    }

    /**
     * get root cause message
     *
     * @return root cause message
     */
    public String getRootMessage() {
		// Walks to the last cause; with no cause it returns this exception's own message.
		Throwable thr = this;
        while (thr.getCause() != null) {
            thr = thr.getCause();
        }
        return thr.getMessage();
    }
    
    /**
     * 返回完整的Cause信息。
     * 
     * @return 完整的Cause信息
     */
    public String getAllMessage(){
        return getMessage()+getNextStepMessage(this);
    }
    
    private String getNextStepMessage(Throwable pTh){
        if(pTh==null||pTh.getCause()==null){
            return "";
        }else{
            String sCause=pTh.getCause().getMessage();
            // The walk stops at the first cause whose message is null or empty, so messages
            // further down the chain are dropped.
            if(sCause==null||"".equals(sCause)){
                return "";
            }
            return "\r\n"+sCause+getNextStepMessage(pTh.getCause());
        }
    }
    public void printStackTrace() {
        LogHelper.error(getAllMessage(), this, null);
    }

    /**
     * Keeps the standard stack-trace printing available despite the override above.
     */
    public void printSuperStackTrace() {
        super.printStackTrace();
    }
}
