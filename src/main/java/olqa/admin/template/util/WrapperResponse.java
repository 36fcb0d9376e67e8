/*
 * Servlet response wrapper that captures everything written to it in an in-memory CharArrayWriter
 * instead of passing it to the wrapped response. Both getWriter and getOutputStream feed the same
 * buffer. Callers read the captured text with getContent or copy it to another writer with
 * writeResponse.
 */
package olqa.admin.template.util;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class WrapperResponse extends HttpServletResponseWrapper {

    private CharArrayWriter output;

    public String getContent() {
        return output.toString();
    }

    public WrapperResponse(HttpServletResponse response){
        super(response);
        output = new CharArrayWriter();
    }

    /**
     * Each call returns a new PrintWriter, but every one writes into the same shared buffer.
     */
    public java.io.PrintWriter getWriter(){
		return new PrintWriter(output);        
    	
    }

    public ServletOutputStream getOutputStream() throws java.io.IOException{
        return new ServletOutputStream(){
            public void write(int b)
                throws IOException {
                    output.write(b);
            }
            public void write(byte[] b)
                    throws IOException {
                    // Byte arrays are decoded as GBK before being stored as characters.
                    output.write(new String(b, "GBK"));
            }
            public void write(byte[] b, int off, int len)
                    throws IOException {
                    output.write(new String(b, off, len, "GBK"));
            }
        };
    }

    /**
     * Copies the whole buffer without clearing it, so calling it again repeats the same text.
     */
    public void writeResponse(PrintWriter out){
        out.print(output.toCharArray());
    }
}
